/*
 * Describes one evaluation item for display: raw price, coupon and cashback amounts, media, timing
 * and a type string. Getters turn nullable boxed fields into defaults (0, -1 or an empty string)
 * and build display strings through the PlatformUtil formatting helpers. The type check and the
 * video URL read the cached init data from BizrankingPreHelper. Identity for equals and hashCode
 * rests on evaluationId alone, so lists and sets treat two views with the same id as one item.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class MultiEvaluationDisplayView implements Serializable {
    private String evaluationId;
    private List<String> photoUrls;
    private List<EvaluationSampleView> sampleList;
    private BigDecimal price;
    private BigDecimal couponOff;
    private BigDecimal cashback;
    private Double duration;
    private String type;
    private Boolean isGuide90Type;
    private Integer numberOfSamples;
    private String videoId;
    private String goodsTitle;
    private String teamName;
    private long publishTime;
    private List<String> tags;
    private Long specialSaleEndTime;
    private String specialSaleSummary;
    private Integer userType;
    private String title;
    private String subTitle;
    private Boolean top;
    private long createTime;

    /**
     * Accepts the three sample-evaluation types in every case, and VIDEO only when init data is
     * cached and its video switch is on. A null type matches none of the constants, so the result
     * is false.
     */
    public static boolean isSupportedType(String type) {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        boolean enableVideo = (initData != null && initData.isEvaluationVideoSwitchOn());
        return Objects.equals(type, EvaluationType.SINGLE_SAMPLE_EVALUATION)
                || Objects.equals(type, EvaluationType.OLD_MULTI_SAMPLE_EVALUATION)
                || Objects.equals(type, EvaluationType.MULTI_SAMPLE_EVALUATION)
                || (Objects.equals(type, EvaluationType.VIDEO_EVALUATION) && enableVideo);
    }

    /**
     * Two views with the same evaluationId are equal whatever their other fields hold, and two
     * views with null ids are equal too. hashCode below hashes the same id, so the two methods
     * stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MultiEvaluationDisplayView) {
            MultiEvaluationDisplayView view = (MultiEvaluationDisplayView) o;
            if (view.getEvaluationId() == null) {
                return this.evaluationId == null;
            }
            return view.getEvaluationId().equals(this.evaluationId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(evaluationId);
    }

    /**
     * Subtracts both couponOff and cashback from price as floats, then formats the result. For
     * example, price 100, coupon 10 and cashback 5 give 85 before formatting. A null price gives
     * an empty string rather than 0.
     */
    public String getActPrice() {
        return price == null ? "" : PlatformUtil.subZeroAndDot(
                PlatformUtil.keepTwoDemical(price.floatValue() - getCouponOff() - getCashback()));
    }

    public float getCashback() {
        return cashback == null ? 0.0f : cashback.floatValue();
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getCashback()));
    }

    public float getCouponOff() {
        return couponOff == null ? 0.0f : couponOff.floatValue();
    }

    public String getCouponOffStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getCouponOff()));
    }

    public String getCoverUrl() {
        if (photoUrls != null && photoUrls.size() > 0) {
            return photoUrls.get(0);
        }
        return "";
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDurationStr() {
        if (duration == null) {
            return null;
        }
        // Divides duration by 60 and truncates both parts. For example, 125.7 gives min 2 and sec
        // 5, which is formatted as 2:05 with the seconds zero-padded.
        int min = (int) (duration / 60d);
        int sec = (int) (duration % 60d);
        return String.format("%d:%02d", min, sec);
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    /**
     * Subtracts only couponOff, not cashback. With price 100, coupon 10 and cashback 5 this
     * returns 90, while getActPrice works from 85.
     */
    public float getFloatActPrice() {
        return price == null ? 0.0f : (price.floatValue() - getCouponOff());
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public int getIntUserType() {
        return this.userType == null ? -1 : this.userType;
    }

    public int getNumberOfSamples() {
        return numberOfSamples == null ? 0 : numberOfSamples;
    }

    public String getOriPrice() {
        return price == null ? "" : PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(price.floatValue()));
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public float getPrice() {
        return price == null ? 0.0f : price.floatValue();
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<EvaluationSampleView> getSampleList() {
        return sampleList;
    }

    public Long getSpecialSaleEndTime() {
        return specialSaleEndTime;
    }

    public String getSpecialSaleSummary() {
        return specialSaleSummary;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTop() {
        return top;
    }

    public String getType() {
        return type;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Builds prefix + videoId + .mp4 from the cached init data. Returns an empty string when init
     * data is absent or its prefix is empty.
     */
    public String getVideoUrl() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null && !TextUtils.isEmpty(initData.getEvaluationVideoUrlPrefix())) {
            return initData.getEvaluationVideoUrlPrefix() + videoId + ".mp4";
        }
        return "";
    }

    public boolean isFresh(int days) {
        // Starting the product with 1000L keeps it in long arithmetic; for example, days 7 gives
        // 604800000 ms. A publishTime in the future makes the elapsed time negative, which also
        // counts as fresh.
        long dayInterval = 1000L * 60 * 60 * 24 * days;
        return (dayInterval >= (System.currentTimeMillis() - publishTime));
    }

    /**
     * A null isGuide90Type counts as false.
     */
    public boolean isGuide90() {
        return Objects.equals(isGuide90Type, true);
    }

    /**
     * Needs an end time that is still in the future and a non-empty summary. If either is missing,
     * no sale is ongoing.
     */
    public boolean isSpecialSaleOnGoing() {
        return specialSaleEndTime != null && specialSaleEndTime > System.currentTimeMillis()
                && !TextUtils.isEmpty(specialSaleSummary);
    }

    /**
     * These values are compared against type in isSupportedType. VIDEO_EVALUATION holds the string
     * VIDEO.
     */
    public interface EvaluationType {
        String SINGLE_SAMPLE_EVALUATION = "SINGLE_SAMPLE_EVALUATION";
        String OLD_MULTI_SAMPLE_EVALUATION = "OLD_MULTI_SAMPLE_EVALUATION";
        String MULTI_SAMPLE_EVALUATION = "MULTI_SAMPLE_EVALUATION";
        String VIDEO_EVALUATION = "VIDEO";
    }
}
