/*
 * Holds one purchasing channel for an item: a final price kept as a string, a coupon amount off, a
 * member cashback, coupon and click links, merchant details and several end or start times. The
 * price getters parse zkFinalPriceWap as a float, combine it with off and memberCashback, and pass
 * the result to PlatformUtil to build display strings. The predicates for merchant info, a valid
 * coupon and cart support read these same fields. getClickUrl is the only getter that changes
 * state.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.io.Serializable;

/**
 * 采购通道
 */
public class PurchasingChannel implements Serializable {

    private boolean authenticated;
    private float memberCashback;
    private String clickUrl;
    private String couponClickUrl;
    private String couponInfo;
    private String itemIdText;
    private String nick;
    private Long numIid;
    private float off;
    private boolean overseasAuthenticated;
    private String pictUrl;
    private String provcity;
    private String purchasingChannelId;
    private Long shopId;
    private String specialOffer;
    private String tag;
    private String title;
    private String tkRate;
    private int userType;
    private int volume;
    private String zkFinalPriceWap;
    private long groupPurchaseEndTime;
    private long eventStartTime;
    private long eventEndTime;
    private long couponEndTime;

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * The accessors are named cashback while the field is memberCashback, so anything that maps by
     * field name sees memberCashback.
     */
    public float getCashback() {
        return memberCashback;
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(memberCashback));
    }

    /**
     * A value that begins with "//" has "https:" prepended, and the result is written back into
     * the field. Later calls and serialization therefore see the prefixed form, and the startsWith
     * check keeps the prefix from being added a second time.
     */
    public String getClickUrl() {
        if(clickUrl != null && clickUrl.startsWith("//")){
            clickUrl = "https:" + clickUrl;
        }
        return clickUrl;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getCouponOffStr(){
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(off));
    }

    public String getItemIdText() {
        return itemIdText;
    }

    /**
     * A null or empty itemIdText gives 0, and so does text that does not parse: "12345" gives
     * 12345, while "12a" gives 0. A result of 0 therefore cannot be told apart from a real id of
     * 0.
     */
    public long getLongItemIdText() {
        if (!TextUtils.isEmpty(itemIdText)) {
            try {
                return Long.parseLong(itemIdText);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getNick() {
        return nick;
    }

    public Long getNumIid() {
        return numIid;
    }

    public float getOff() {
        return off;
    }

    /**
     * Parses zkFinalPriceWap, subtracts off and memberCashback, then formats the result. For a
     * price of 99.9 with off 10 and cashback 2.5, the float is about 87.4 before formatting. The
     * result is negative when off plus cashback exceeds the price. A null price throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public String getActPriceAfterCashback(){
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(Float.parseFloat(zkFinalPriceWap) - off - memberCashback));
    }

    public String getOriginalPrice(){
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(Float.parseFloat(zkFinalPriceWap)));
    }

    /**
     * Uses the same parse as getOriginalPrice but skips formatting, so it has the same requirement
     * that zkFinalPriceWap holds a number.
     */
    public float getFloatOriPrice(){
        return Float.parseFloat(zkFinalPriceWap);
    }

    public boolean isOverseasAuthenticated() {
        return overseasAuthenticated;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getProvcity() {
        return provcity;
    }

    public String getPurchasingChannelId() {
        return purchasingChannelId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getSpecialOffer() {
        return specialOffer;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTkRate() {
        return tkRate;
    }

    public int getUserType() {
        return userType;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Unlike the other price getters, this one does not parse first, so non-numeric text reaches
     * subZeroAndDot instead of throwing here.
     */
    public String getZkFinalPriceWap() {
        return PlatformUtil.subZeroAndDot(zkFinalPriceWap);
    }

    public long getGroupPurchaseEndTime() {
        return groupPurchaseEndTime;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    /**
     * Returns true when UserTypeMap gives a non-empty name for this userType, or when nick is
     * non-empty. Either source alone is enough.
     */
    public boolean isHaveMerchantInfo() {
        return !TextUtils.isEmpty(UserTypeMap.getUserTypeName(getUserType())) || !TextUtils.isEmpty(nick);
    }

    /**
     * Returns true only when all three hold: couponInfo is non-empty, couponClickUrl is non-empty
     * and off is strictly positive. An off of 0 fails even when both strings are present.
     */
    public boolean isHaveValidCoupon() {
        return !(TextUtils.isEmpty(couponInfo) || TextUtils.isEmpty(couponClickUrl) || off <= 0);
    }

    /**
     * Only the codes 0, 1, 99 and 101 return true. Because userType is a primitive, a channel that
     * never had it set reads 0 and so counts as supported.
     */
    public boolean isSupportAddShoppingCart(){
        return userType == 0 || userType == 1
                || userType == 101 || userType == 99;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setCashback(float memberCashback) {
        this.memberCashback = memberCashback;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNumIid(Long numIid) {
        this.numIid = numIid;
    }

    public void setOff(float off) {
        this.off = off;
    }

    public void setOverseasAuthenticated(boolean overseasAuthenticated) {
        this.overseasAuthenticated = overseasAuthenticated;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public void setPurchasingChannelId(String purchasingChannelId) {
        this.purchasingChannelId = purchasingChannelId;
    }

    public void setSpecialOffer(String specialOffer) {
        this.specialOffer = specialOffer;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setZkFinalPriceWap(String zkFinalPriceWap) {
        this.zkFinalPriceWap = zkFinalPriceWap;
    }

    public void setGroupPurchaseEndTime(long groupPurchaseEndTime) {
        this.groupPurchaseEndTime = groupPurchaseEndTime;
    }

    public void setEventStartTime(long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setEventEndTime(long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }
}
