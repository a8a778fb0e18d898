/*
 * Serializable core record of one comparison goods item: ids, brand, alias, title, photo,
 * keywords, creation time, grade and category, price range, series, hot and event flags, a
 * recommended score, and sale properties kept as lists of strings. Fields are read only through
 * getters; only getMinPrice converts its value, while the maximum price is returned as the raw
 * BigDecimal.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ComparisonGoodsView implements Serializable {
    private Long goodsId;
    private String brandId;
    private String alias;
    private String title;
    private String photoUrl;
    private String propertyKeywords;
    /**
     * Primitive long, so a missing value reads as 0.
     */
    private long createTime;
    private Integer gradeId;
    private Integer thirdCategoryId;
    private BigDecimal minPrice;
    private BigDecimal maxPrice;
    private Long seriesId;
    private Boolean hot;
    /**
     * Byte holds only -128 to 127, so a recommended score must fit that range.
     */
    private Byte recommendedScore;
    private List<String> multipleSalePropertyJson;
    private List<String> singleSalePropertyJson;
    private Boolean hasEvent;

    public String getAlias() {
        return alias;
    }

    public String getBrandId() {
        return brandId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public Boolean getHasEvent() {
        return hasEvent;
    }

    public Boolean getHot() {
        return hot;
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        // Null reads as 0, and converting BigDecimal to float may round.
        return minPrice==null?0:minPrice.floatValue();
    }

    public List<String> getMultipleSalePropertyJson() {
        return multipleSalePropertyJson;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPropertyKeywords() {
        return propertyKeywords;
    }

    public Byte getRecommendedScore() {
        return recommendedScore;
    }

    public Long getSeriesId() {
        return seriesId;
    }

    public List<String> getSingleSalePropertyJson() {
        return singleSalePropertyJson;
    }

    public Integer getThirdCategoryId() {
        return thirdCategoryId;
    }

    public String getTitle() {
        return title;
    }
}
