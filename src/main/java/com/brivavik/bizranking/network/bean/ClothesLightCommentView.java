/*
 * Holds a lightweight goods comment with its creator, goods and listing ids, images, price, sale
 * properties and a star flag. All fields are read-only except the star flag, which setStar
 * replaces.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class ClothesLightCommentView {
    private String brandId;
    private String comment;
    private String couponUrl;
    private Editor creator;
    private Long goodsId;
    private String goodsTitle;
    private Integer id;
    private List<String> imageUrls;
    private String link;
    private BigDecimal price;
    private String spuId;
    private String skuId;
    private Boolean isStar;
    private String subTitle;
    private Integer userType;
    private List<String> saleProperties;

    public String getBrandId() {
        return brandId;
    }

    public String getComment() {
        return comment;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public Editor getCreator() {
        return creator;
    }

    /**
     * Turns the BigDecimal price into a double, giving 0 when price is null.
     */
    public double getDoublePrice() {
        return price == null ? 0 : price.doubleValue();
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public Integer getId() {
        return id;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getLink() {
        return link;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public List<String> getSaleProperties() {
        return saleProperties;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    /**
     * Returns the boxed flag as stored, so it may be null; unboxing it straight into a boolean
     * would then throw.
     */
    public Boolean getStar() {
        return isStar;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Gives -1 when userType is absent, so callers see -1 rather than null.
     */
    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    public void setStar(Boolean star) {
        isStar = star;
    }
}
