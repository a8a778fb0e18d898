/*
 * List-item data for one goods entry: ids, title, price figures, network evaluation score,
 * category, brand, photo and labels. Most getters return boxed values that may be null, but the
 * count getter and the custom-ranking getter turn null into 0 and false so callers can use them as
 * primitives.
 */
package com.brivavik.bizranking.network.bean;

public class ComparisonGoodsDisplayView {
    private Long goodsId;
    private Long seriesId;
    private String title;
    private Double minPrice;
    private Double networkEvaluateScore;
    private Integer thirdCategoryId;
    private String brandId;
    private String photoUrl;
    private Double maxPriceSpecLowestPrice;
    private Integer sklCount;
    private Boolean hasCustomRanking;
    private Integer gradeId;

    private String alias;
    private String brandSingleName;
    private String oneTag;

    public String getAlias() {
        return alias;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandSingleName() {
        return brandSingleName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public Double getMaxPriceSpecLowestPrice() {
        return maxPriceSpecLowestPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public Double getNetworkEvaluateScore() {
        return networkEvaluateScore;
    }

    public String getOneTag() {
        return oneTag;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getSeriesId() {
        return seriesId;
    }

    public int getSklCount() {
        // Unboxing a null Integer would throw, so null reads as 0.
        return sklCount==null?0:sklCount;
    }

    public Integer getThirdCategoryId() {
        return thirdCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasCustomRanking() {
        // Null reads as false instead of throwing on unboxing.
        return hasCustomRanking==null?false:hasCustomRanking;
    }
}
