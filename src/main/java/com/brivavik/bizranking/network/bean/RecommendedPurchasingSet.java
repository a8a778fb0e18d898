/*
 * Holds one curated purchasing set, the PurchasingView-based counterpart of
 * RecommendedMerchandiseSet. It has the same set-level display strings plus lists of featured
 * PurchasingView items, Coupon entries and RecommendedPurchasingSetPart sections. Accessors store
 * and return references unchanged, with no copying or validation. It has no home-page photo flag
 * or state field, and its type is a primitive int.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * Feature:优选货品集合
 */
public class RecommendedPurchasingSet {
    /**
     * Set-level featured items, kept separate from the per-part item lists in parts; nothing here
     * links or deduplicates the two.
     */
    private List<PurchasingView> displayViews;//推荐商品
    private List<Coupon> coupons;//优惠券
    private List<RecommendedPurchasingSetPart> parts;//商品列表
    private String setId;//id
    private String title;//标题
    private String couponBackgroundColor;//优惠券背景色
    private String eventSummaryImgUrl;//事件摘要
    private String eventDetailImgUrl;//事件详情
    private String photoUrl;//商品图片
    /**
     * Primitive int, so an unset type reads 0 and cannot be told apart from an explicit 0; the
     * merchandise set uses a nullable Byte instead.
     */
    private int type;
    private String summary;
    private String pageColor;//页面颜色

    public String getCouponBackgroundColor() {
        return couponBackgroundColor;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<PurchasingView> getDisplayViews() {
        return displayViews;
    }

    public String getEventDetailImgUrl() {
        return eventDetailImgUrl;
    }

    public String getEventSummaryImgUrl() {
        return eventSummaryImgUrl;
    }

    public String getPageColor() {
        return pageColor;
    }

    /**
     * Returned by reference, so adding or removing parts through the result changes this set.
     */
    public List<RecommendedPurchasingSetPart> getParts() {
        return parts;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSetId() {
        return setId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCouponBackgroundColor(String couponBackgroundColor) {
        this.couponBackgroundColor = couponBackgroundColor;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setDisplayViews(List<PurchasingView> displayViews) {
        this.displayViews = displayViews;
    }

    public void setEventDetailImgUrl(String eventDetailImgUrl) {
        this.eventDetailImgUrl = eventDetailImgUrl;
    }

    public void setEventSummaryImgUrl(String eventSummaryImgUrl) {
        this.eventSummaryImgUrl = eventSummaryImgUrl;
    }

    public void setPageColor(String pageColor) {
        this.pageColor = pageColor;
    }

    public void setParts(List<RecommendedPurchasingSetPart> parts) {
        this.parts = parts;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
