/*
 * Holds one goods comment search result with brand, goods id and name, images, link, price and
 * subtitle. Unlike the neighbouring read-only views, every field has a setter, so instances can be
 * built or edited field by field.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class ClothesLightCommentSearchView {
    private String brandId;
    private String comment;
    private Long goodsId;
    private String goodsName;
    private Integer id;
    private List<String> imageUrls;
    private String link;
    private BigDecimal price;
    private String subTitle;

    public String getBrandId() {
        return brandId;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Converts the exact BigDecimal price to float and returns 0 when price is null. The float may
     * round; for example 19.99 becomes the nearest float, not exactly 19.99, while getPrice keeps
     * the exact value.
     */
    public float getFloatPrice() {
        return price == null ? 0 : price.floatValue();
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
