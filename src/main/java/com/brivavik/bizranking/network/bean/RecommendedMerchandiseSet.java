/*
 * Holds one curated merchandise set as a mutable bean. It carries set-level display data (title,
 * summary, colours, image URLs, a home-page photo flag) and three lists: Spu items shown in the
 * themed view, ShoppingCoupon entries, and RecommendedMerchandiseSetPart sections that each carry
 * their own Spu list. Every getter returns the stored reference and every setter replaces it, with
 * no checks or defaults. Any field therefore reads null until it is set, so callers must
 * null-check both the lists and the boxed values.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * Feature:优选货品集合
 */
public class RecommendedMerchandiseSet {
    private List<Spu> displaySpuViews;//主题视图下的商品
    private List<ShoppingCoupon> shoppingCoupons;//优惠券
    private List<RecommendedMerchandiseSetPart> parts;//商品列表
    private String setId;//id
    private String title;//标题
    private String couponBackgroundColor;//优惠券背景色
    private String eventSummaryImgUrl;//事件摘要
    private String eventDetailImgUrl;//事件详情
    private String photoUrl;//商品图片
    /**
     * Boxed Boolean, so it has three states; unboxing a null value in a condition throws
     * NullPointerException, so compare with Boolean.TRUE or null-check first.
     */
    private Boolean showHomePagePhoto;//是否显示首页图片
    /**
     * Boxed Byte and Integer rather than primitives, so these stay null when never set, unlike the
     * int type in RecommendedPurchasingSet, which defaults to 0.
     */
    private Byte type;
    private Integer state;

    private String summary;
    private String pageColor;//页面颜色

    public String getCouponBackgroundColor() {
        return couponBackgroundColor;
    }

    public List<Spu> getDisplaySpuViews() {
        return displaySpuViews;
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
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * set.
     */
    public List<RecommendedMerchandiseSetPart> getParts() {
        return parts;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSetId() {
        return setId;
    }

    public List<ShoppingCoupon> getShoppingCoupons() {
        return shoppingCoupons;
    }

    public Boolean getShowHomePagePhoto() {
        return showHomePagePhoto;
    }

    public Integer getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Byte getType() {
        return type;
    }

    public void setCouponBackgroundColor(String couponBackgroundColor) {
        this.couponBackgroundColor = couponBackgroundColor;
    }

    public void setDisplaySpuViews(List<Spu> displaySpuViews) {
        this.displaySpuViews = displaySpuViews;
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

    public void setParts(List<RecommendedMerchandiseSetPart> parts) {
        this.parts = parts;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setShoppingCoupons(List<ShoppingCoupon> shoppingCoupons) {
        this.shoppingCoupons = shoppingCoupons;
    }

    public void setShowHomePagePhoto(Boolean showHomePagePhoto) {
        this.showHomePagePhoto = showHomePagePhoto;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
