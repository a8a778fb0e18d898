/*
 * Extends PurchasingView with recommendation data: a rate, a recommendation timestamp, and
 * optional product and brand rankings. It adds helpers that format the time and test which
 * optional pieces are present. Five nested comparators give sort orders over these views: by
 * ranking, by sales volume descending, by final price either way, and by discount rate descending.
 * Nulls in sequences and volumes are mapped to fixed values before comparing.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class RecommendedPurchasingView extends PurchasingView {
    private int rate;
    private Long recommendedTime;

    private String brandRankingName;
    private Integer brandSeq;

    private String productRankingName;
    private Integer productSeq;

    public String getBrandRankingName() {
        return brandRankingName;
    }

    public Integer getBrandSeq() {
        return brandSeq;
    }

    /**
     * Null-safe form of getBrandSeq in which a missing brand sequence reads 0, whereas
     * RankingComparator treats a missing one as Integer.MAX_VALUE.
     */
    public int getIntBrandSeq() {
        return brandSeq == null ? 0 : brandSeq;
    }

    public String getProductRankingName() {
        return productRankingName;
    }

    public Integer getProductSeq() {
        return productSeq;
    }

    public int getRate() {
        return rate;
    }

    public Long getRecommendedTime() {
        return recommendedTime;
    }

    /**
     * Precondition: recommendedTime must be set, since TimeUtil.isToday and new Date both take it
     * after unboxing. Today shows HH:mm, any other day MM-dd, in the device's default time zone.
     */
    public String getRecommendedTimeStr(){
        SimpleDateFormat sdf = null;
        if(TimeUtil.isToday(recommendedTime)){
            sdf = new SimpleDateFormat("HH:mm");
        }else {
            sdf = new SimpleDateFormat("MM-dd");
        }
        return sdf.format(new Date(recommendedTime));
    }

    public boolean isHaveMerchantInfo(){
        // True when any one of three merchant details exists: a non-empty user type name from
        // UserTypeMap, a non-empty merchant nick, or a set recommendation time.
        return !TextUtils.isEmpty(UserTypeMap.getUserTypeName(getUserType())) || !TextUtils.isEmpty(getMerchantNick()) || recommendedTime != null;
    }

    public boolean isHaveRankingSeq(){
        // && binds tighter than ||, so this is true when either pair is complete, meaning a
        // non-empty name with its sequence set. For example, a product name with a null productSeq
        // still passes if the brand name is set and brandSeq is 3.
        return !TextUtils.isEmpty(productRankingName) && productSeq != null || (!TextUtils.isEmpty(brandRankingName) && brandSeq != null);
    }

    public void setBrandRankingName(String brandRankingName) {
        this.brandRankingName = brandRankingName;
    }

    public void setBrandSeq(Integer brandSeq) {
        this.brandSeq = brandSeq;
    }

    public void setProductRankingName(String productRankingName) {
        this.productRankingName = productRankingName;
    }

    public void setProductSeq(Integer productSeq) {
        this.productSeq = productSeq;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRecommendedTime(Long recommendedTime) {
        this.recommendedTime = recommendedTime;
    }

    public static class RankingComparator implements Comparator<RecommendedPurchasingView>{

        @Override
        public int compare(RecommendedPurchasingView o1, RecommendedPurchasingView o2) {
            int o1BrandSeq = 0;
            int o1ProductSeq = 0;
            int o2BrandSeq = 0;
            int o2ProductSeq = 0;

            // A missing sequence becomes Integer.MAX_VALUE, so views with no ranking at all sort
            // after every ranked one.
            o1ProductSeq = o1.getProductSeq() == null ? Integer.MAX_VALUE : o1.getProductSeq();
            o1BrandSeq = o1.getBrandSeq() == null ? Integer.MAX_VALUE : o1.getBrandSeq();

            o2ProductSeq = o2.getProductSeq() == null ? Integer.MAX_VALUE : o2.getProductSeq();
            o2BrandSeq = o2.getBrandSeq() == null ? Integer.MAX_VALUE : o2.getBrandSeq();

            // 优先按商品排名排序，无商品排名时取品牌排名
            int o1Seq = o1ProductSeq == Integer.MAX_VALUE ? o1BrandSeq : o1ProductSeq;
            int o2Seq = o2ProductSeq == Integer.MAX_VALUE ? o2BrandSeq : o2ProductSeq;

            // Example: A has productSeq 2 and B has only brandSeq 2. Both primary keys are 2, so
            // the tie falls to productSeq, and A (2 < MAX_VALUE) comes first.
            if(o1Seq > o2Seq){
                return 1;
            }else if(o1Seq < o2Seq){
                return -1;
            }else if(o1ProductSeq > o2ProductSeq){
                return 1;
            }else if(o1ProductSeq < o2ProductSeq){
                return -1;
            }else if(o1BrandSeq > o2BrandSeq){
                return 1;
            }else if(o1BrandSeq < o2BrandSeq){
                return -1;
            }else{
                // Only when all three keys match, including two unranked views, does order fall to
                // the target ids' own compareTo; a null target id on o1 throws here.
                return o1.getTargetId().compareTo(o2.getTargetId());
            }
        }
    }

    public static class SalesVolumeDescComparator implements Comparator<RecommendedPurchasingView>{

        @Override
        public int compare(RecommendedPurchasingView o1, RecommendedPurchasingView o2) {
            long o1Volume = 0;
            long o2Volume = 0;
            // A null volume counts as 0, and the return values are inverted so higher volume sorts
            // first, e.g. 500 before 120.
            o1Volume = o1.getVolume() == null ? 0 : o1.getVolume();
            o2Volume = o2.getVolume() == null ? 0 : o2.getVolume();
            if(o1Volume < o2Volume) {
                return 1;
            }else if(o1Volume == o2Volume){
                return 0;
            }else{
                return -1;
            }
        }
    }

    public static class PriceAscComparator implements Comparator<RecommendedPurchasingView>{

        @Override
        public int compare(RecommendedPurchasingView o1, RecommendedPurchasingView o2) {
            return Float.compare(o1.getFloatFinalPrice(), o2.getFloatFinalPrice());
        }
    }

    public static class PriceDescComparator implements Comparator<RecommendedPurchasingView>{

        @Override
        public int compare(RecommendedPurchasingView o1, RecommendedPurchasingView o2) {
            // Arguments are swapped relative to PriceAscComparator, which reverses the order so
            // the highest final price comes first.
            return Float.compare(o2.getFloatFinalPrice(), o1.getFloatFinalPrice());
        }
    }

    public static class OfferDescComparator implements Comparator<RecommendedPurchasingView>{

        @Override
        public int compare(RecommendedPurchasingView o1, RecommendedPurchasingView o2) {
            float o1StandardPrice = o1.getFloatOff();
            float o2StandardPrice = o2.getFloatOff();
            // The variables first hold the off amount and then become final price plus off, the
            // pre-discount price. For example, final 80 with off 20 gives 100 and rate 0.2, which
            // ranks above a rate of 0.1. A zero sum gives rate 0 instead of NaN or infinity.
            o1StandardPrice = o1.getFloatFinalPrice() + o1StandardPrice;
            o2StandardPrice = o2.getFloatFinalPrice() + o2StandardPrice;
            float o1Rate = o1StandardPrice == 0.0F ? 0.0F : o1.getFloatOff() / o1StandardPrice;
            float o2Rate = o2StandardPrice == 0.0F ? 0.0F : o2.getFloatOff() / o2StandardPrice;
            return Float.compare(o2Rate, o1Rate);
        }
    }

}
