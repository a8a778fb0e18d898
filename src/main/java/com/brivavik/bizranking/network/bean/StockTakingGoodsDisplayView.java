/*
 * Read-only goods entry on a stock-taking page, holding photo, link, title, price, discount info
 * and the owning page's id, title and target type. Fields are filled externally and exposed
 * through getters. Some getters replace null boxed numbers with defaults, while others return the
 * boxed value as is.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class StockTakingGoodsDisplayView {

    private Long sklId;

    private Integer goodsId;

    private String photoUrl;

    private String link;

    private String title;

    private String highlight;

    private Integer userType;

    private String responsibleId;

    private BigDecimal price;

    private Integer responsibleType;

    private String spuId;

    private Integer pageId;

    private String pageTitle;

    private Integer pageTargetType;

    private DiscountInfo discountInfo;

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getHighlight() {
        return highlight;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public Integer getPageId() {
        return pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getLink() {
        return link;
    }

    public String getResponsibleId() {
        return responsibleId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getSklId() {
        return sklId;
    }

    public String getSpuId() {
        return spuId;
    }

    /**
     * Converts the BigDecimal to double, so values needing more precision than a double are
     * rounded. A null price reads as 0.
     */
    public double getPrice() {
        return price==null?0:price.doubleValue();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null userType reads as -1, so a missing type can be told apart from type 0.
     */
    public int getUserType() {
        return userType==null?-1:userType;
    }

    /**
     * A null pageTargetType reads as 0.
     */
    public int getPageTargetType() {
        return pageTargetType==null?0:pageTargetType;
    }

    /**
     * Returned boxed without a default, so callers must handle null here, unlike userType and
     * pageTargetType.
     */
    public Integer getResponsibleType() {
        return responsibleType;
    }
}
