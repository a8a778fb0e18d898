/*
 * Groups PidFlRate values by page, one field per screen plus OtherPage. All eleven fields have
 * matching getters and no setters, so a page absent from the data reads back as null.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BaichuanPidFlRates {

    /**
     * Field names begin with a capital letter; each getter still follows the getXxx pattern for
     * its field.
     */
    private PidFlRate HomePage;
    private PidFlRate RankingPage;
    private PidFlRate RankingRecentDiscountPage;
    private PidFlRate RankingOldDiscountPage;
    private PidFlRate ClipBoardPage;
    private PidFlRate ProductPage;
    private PidFlRate DiscountPage;
    private PidFlRate OtherPage;
    private PidFlRate RankingBpPage;
    private PidFlRate SpecialSalePage;
    private PidFlRate SpecialSaleTbPage;

    public PidFlRate getClipBoardPage() {
        return ClipBoardPage;
    }

    public PidFlRate getDiscountPage() {
        return DiscountPage;
    }

    public PidFlRate getHomePage() {
        return HomePage;
    }

    public PidFlRate getOtherPage() {
        return OtherPage;
    }

    public PidFlRate getProductPage() {
        return ProductPage;
    }

    public PidFlRate getRankingBpPage() {
        return RankingBpPage;
    }

    public PidFlRate getRankingOldDiscountPage() {
        return RankingOldDiscountPage;
    }

    public PidFlRate getRankingPage() {
        return RankingPage;
    }

    public PidFlRate getRankingRecentDiscountPage() {
        return RankingRecentDiscountPage;
    }

    public PidFlRate getSpecialSalePage() {
        return SpecialSalePage;
    }

    public PidFlRate getSpecialSaleTbPage() {
        return SpecialSaleTbPage;
    }
}
