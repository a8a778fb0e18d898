/*
 * Discount detail response holding the discount itself, brand and leaf category data, shop info,
 * detail page strings, related discounts and items, and the stared, brandSubscribed and
 * parseTbHtmlSuccessed flags. Getters return the fields as stored, with no null handling.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.TBShopInfo;

import java.util.List;

public class GetDiscountDetailResponse {
    /**
     * The three flags are primitives, so each reads false until it is set.
     */
    private boolean stared;
    private boolean parseTbHtmlSuccessed;
    private boolean brandSubscribed;
    /**
     * catLeafId, catLeafName, externalBrandName, shopInfo and relatedItems have getters but no
     * setters, so only reflective population, such as a JSON mapper, fills them.
     */
    private Long catLeafId;
    private String catLeafName;
    private String brandPhotoUrl;
    private String brandName;
    private String externalBrandName;
    private List<String> detailPage;
    private DiscountView discount;
    private List<DiscountView> relatedDiscounts;
    private TBShopInfo shopInfo;
    private List<DiscountView> relatedItems;

    public String getBrandName() {
        return brandName;
    }

    public String getBrandPhotoUrl() {
        return brandPhotoUrl;
    }

    /**
     * The id is boxed, so this returns null rather than 0 when it is absent.
     */
    public Long getCatLeafId() {
        return catLeafId;
    }

    public String getCatLeafName() {
        return catLeafName;
    }

    public List<String> getDetailPage() {
        return detailPage;
    }

    public DiscountView getDiscount() {
        return discount;
    }

    public String getExternalBrandName() {
        return externalBrandName;
    }

    public List<DiscountView> getRelatedDiscounts() {
        return relatedDiscounts;
    }

    /**
     * relatedItems and relatedDiscounts are separate lists of the same view type; each is returned
     * as stored and may be null.
     */
    public List<DiscountView> getRelatedItems() {
        return relatedItems;
    }

    public TBShopInfo getShopInfo() {
        return shopInfo;
    }

    public boolean isBrandSubscribed() {
        return brandSubscribed;
    }

    public boolean isParseTbHtmlSuccessed() {
        return parseTbHtmlSuccessed;
    }

    public boolean isStared() {
        return stared;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandPhotoUrl(String brandPhotoUrl) {
        this.brandPhotoUrl = brandPhotoUrl;
    }

    public void setBrandSubscribed(boolean brandSubscribed) {
        this.brandSubscribed = brandSubscribed;
    }

    public void setDetailPage(List<String> detailPage) {
        this.detailPage = detailPage;
    }

    public void setDiscount(DiscountView discount) {
        this.discount = discount;
    }

    public void setParseTbHtmlSuccessed(boolean parseTbHtmlSuccessed) {
        this.parseTbHtmlSuccessed = parseTbHtmlSuccessed;
    }

    public void setRelatedDiscounts(List<DiscountView> relatedDiscounts) {
        this.relatedDiscounts = relatedDiscounts;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
