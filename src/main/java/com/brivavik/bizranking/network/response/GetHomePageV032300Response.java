/*
 * Holds the home page payload and cleans several lists as they are read. Banner and insurance
 * promotion getters build new lists of non-null entries whose isValid is true, and group buying
 * and new evaluations go through ListUtils.removeNullObject. getShortCuts prunes the stored
 * shortcut list in place using init data from BizrankingPreHelper. The remaining getters return
 * fields unchanged.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.CountdownBannerView;
import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.network.bean.FirstDailyDealActivity;
import com.brivavik.bizranking.network.bean.GroupBuyingView;
import com.brivavik.bizranking.network.bean.InsurancePromotionLineView;
import com.brivavik.bizranking.network.bean.MultiCountdownBannerView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.utils.ListUtils;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.List;

public class GetHomePageV032300Response {

    private List<PageBanner> multiPlatformBanner;
    private FirstDailyDealActivity firstDailyDealActivity;
    private List<GroupBuyingView> groupBuyingList;
    private List<MultiEvaluationHomeDisplayView> newEvaluations;
    private List<FeaturePromotion> shortCuts;
    private CountdownBannerView countdownBanner;
    private String specialSaleBannerPhotoUrl;
    private String freeToPayBannerPhotoUrl;
    private MultiEvaluationHomeDisplayView guide90Evaluation;
    private List<PageBanner> banners;
    private List<InsurancePromotionLineView> insurancePromotions;
    private MultiCountdownBannerView multiCountdownBanner;

    /**
     * Returns a new list, never null; null banners and those whose isValid is false are skipped,
     * and an absent field yields an empty list.
     */
    public List<PageBanner> getBanners() {
        List<PageBanner> list = new ArrayList<>();
        if (null != banners && !banners.isEmpty()) {
            for (PageBanner item : banners) {
                if (null != item && item.isValid()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public CountdownBannerView getCountdownBanner() {
        return countdownBanner;
    }

    public FirstDailyDealActivity getFirstDailyDealActivity() {
        return firstDailyDealActivity;
    }

    public String getFreeToPayBannerPhotoUrl() {
        return freeToPayBannerPhotoUrl;
    }

    public List<GroupBuyingView> getGroupBuyingList() {
        return ListUtils.removeNullObject(groupBuyingList);
    }

    public MultiEvaluationHomeDisplayView getGuide90Evaluation() {
        return guide90Evaluation;
    }

    /**
     * Same rule as getBanners: a new list of non-null entries whose isValid is true.
     */
    public List<InsurancePromotionLineView> getInsurancePromotions() {
        List<InsurancePromotionLineView> list = new ArrayList<>();
        if (null != insurancePromotions && !insurancePromotions.isEmpty()) {
            for (InsurancePromotionLineView item : insurancePromotions) {
                if (null != item && item.isValid()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public MultiCountdownBannerView getMultiCountdownBanner() {
        return multiCountdownBanner;
    }

    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }

    public List<MultiEvaluationHomeDisplayView> getNewEvaluations() {
        return ListUtils.removeNullObject(newEvaluations);
    }

    /**
     * Unlike the other getters, this mutates the shortCuts field itself and returns it, so
     * removals persist across calls and the result is null when the field is null. Entries with an
     * empty target id are kept. For example target ids ["3", "abc", "19", ""] with init data
     * present and the face-analyze switch off leave ["3", ""].
     */
    public List<FeaturePromotion> getShortCuts() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (null != shortCuts && !shortCuts.isEmpty()) {
            // Walking from the end lets remove(i) run without shifting entries not yet visited.
            for (int i=shortCuts.size()-1;i>=0;i--) {
                if(null == shortCuts.get(i)) {
                    shortCuts.remove(i);
                } else {
                    if (!TextUtils.isEmpty(shortCuts.get(i).getTargetId())) {
                        try {
                            int operation = Integer.parseInt(shortCuts.get(i).getTargetId());
                            // Operation 19 is kept when no init data is stored.
                            if (operation == 19 && null != initData && !initData.isFaceAnalyzeSwitchOn()) {
                                shortCuts.remove(i);
                            }
                        } catch (NumberFormatException e) {
                            // A target id that is not an integer drops the shortcut.
                            shortCuts.remove(i);
                        }
                    }
                }
            }
        }
        return shortCuts;
    }

    public String getSpecialSaleBannerPhotoUrl() {
        return specialSaleBannerPhotoUrl;
    }
}
