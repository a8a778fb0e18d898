/*
 * Product record under the name Spu that gathers photos, specification groups, attributes, SKUs, a
 * shopping event, coupons, a rank discount and service guarantees. Its getters and setters pass
 * fields through as stored. The exception is minPrice, which is kept as an integer in hundredths
 * and read back as a float in whole units or as a formatted string. It implements Serializable, so
 * every referenced bean type must be Serializable too, or Java serialization of an Spu throws
 * NotSerializableException.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.util.List;

public class Spu implements Serializable{

    private boolean stared;

    private String spuId;

    private String title;

    private String subTitle;

    private String faq;

    private int platformType;

    /**
     * Price in hundredths: 1999 stored here reads back as 19.99 from getMinPrice.
     */
    private int minPrice;

    private String summary;

    private String detailPage;

    private int state;

    private String description;

    private String rankingId;

    private String brandId;

    /**
     * The collection fields below are stored and returned by reference, so a caller that changes a
     * returned list also changes this Spu.
     */
    private List<String> photoUrls;

    private List<SpecificationGroup> specificationGroups;

    private List<SpuAttribute> attributes;

    private List<Sku> skus;

    private ShoppingEventSpuItem shoppingEvent;

    private List<ShoppingCoupon> coupons;

    private ShoppingRankDiscount rankDiscount;

    private List<String> serviceGuarantees;

    public List<SpuAttribute> getAttributes() {
        return attributes;
    }

    public String getBrandId() {
        return brandId;
    }

    public List<ShoppingCoupon> getCoupons() {
        return coupons;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public String getFaq() {
        return faq;
    }

    /**
     * Divides by 100f, so 1999 becomes 19.99f and 2000 becomes 20.0f. Integer values above 2^24
     * lose precision in float.
     */
    public float getMinPrice() {
        return minPrice /100f;
    }

    /**
     * Converts the float with String.valueOf, for example 1990 giving "19.9" and 2000 giving
     * "20.0", then hands it to PlatformUtil.subZeroAndDot for display.
     */
    public String getStrMinPrice() {
        return PlatformUtil.subZeroAndDot(String.valueOf(getMinPrice()));
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getPlatformType() {
        return platformType;
    }

    public ShoppingRankDiscount getRankDiscount() {
        return rankDiscount;
    }

    public String getRankingId() {
        return rankingId;
    }

    public List<String> getServiceGuarantees() {
        return serviceGuarantees;
    }

    public ShoppingEventSpuItem getShoppingEvent() {
        return shoppingEvent;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public List<SpecificationGroup> getSpecificationGroups() {
        return specificationGroups;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStared() {
        return stared;
    }


    public int getState() {
        return state;
    }


    public void setAttributes(List<SpuAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCoupons(List<ShoppingCoupon> coupons) {
        this.coupons = coupons;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailPage(String detailPage) {
        this.detailPage = detailPage;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    /**
     * Takes the raw hundredths value, so passing 19 meaning 19 units would read back as 0.19.
     */
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setRankDiscount(ShoppingRankDiscount rankDiscount) {
        this.rankDiscount = rankDiscount;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setServiceGuarantees(List<String> serviceGuarantees) {
        this.serviceGuarantees = serviceGuarantees;
    }

    public void setShoppingEvent(ShoppingEventSpuItem shoppingEvent) {
        this.shoppingEvent = shoppingEvent;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public void setSpecificationGroups(List<SpecificationGroup> specificationGroups) {
        this.specificationGroups = specificationGroups;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
