/*
 * Promotional offer with its activity and original prices kept as decimal text, plus timing,
 * cashback and recommendation data. Fields are set through the setters or by deserialization. The
 * price getters pass the text through PlatformUtil formatting. Derived getters parse that text to
 * compute the post-cashback price and the discount, and format brandRecommendTime as a short date
 * or time label.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Offer
 */
public class SpecialOffer {

    private Long juId;

    /**
     * Numeric item id kept as text; getLongItemIdText parses it on demand.
     */
    private String itemIdText;

    private Long numIid;

    private Long shopId;

    private String title;

    private String nick;

    private String photoUrl;

    private long startTime;

    private long endTime;

    /**
     * Decimal price strings; getActPriceAfterCashback and getDiscount parse them with
     * Float.parseFloat, so they must hold numeric text when those methods are called.
     */
    private String actPrice;

    private String origPrice;

    /**
     * Cashback amount in the same units as actPrice; subtracted in getActPriceAfterCashback and
     * formatted in getCashbackStr.
     */
    private float memberCashback;

    private long brandRecommendTime;

    private Boolean brandRecommended;

    private boolean recommended;

    private int userType;

    private String link;

    private long recommendTime;

    private Integer seq;

    private Long volume;

    private String CategoryName;

    private Integer platformType;

    public long getRecommendTime() {
        return recommendTime;
    }

    public String getLink() {
        return link;
    }

    public Long getJuId() {
        return juId;
    }

    public String getItemIdText() {
        return itemIdText;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so "123" gives 123 while "12a" gives 0. An id
     * of 0 therefore cannot be told apart from a missing one.
     */
    public long getLongItemIdText() {
        if(!TextUtils.isEmpty(itemIdText)){
            try{
                return Long.parseLong(itemIdText);
            }catch (NumberFormatException e){
                return 0;
            }

        }
        return 0;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getNick() {
        return nick;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getActPrice() {
        return PlatformUtil.subZeroAndDot(actPrice);
    }

    /**
     * Parses actPrice, subtracts memberCashback, rounds to two decimals and strips trailing zeros.
     * For example, "19.9" minus 5.0 gives about 14.9. A null actPrice makes Float.parseFloat throw
     * before any formatting happens.
     */
    public String getActPriceAfterCashback() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(Float.parseFloat(actPrice)-memberCashback));
    }

    /**
     * 折扣
     * @return
     */
    public String getDiscount(){
        // Computes actPrice divided by origPrice, times 10, then keeps one decimal. Act 80 and
        // orig 100 give 0.8 × 10 = 8, passed to keepOneDemical. Returns "" when either price is
        // null.
        if(actPrice!=null && origPrice!=null){
            return PlatformUtil.keepOneDemical(Float.parseFloat(actPrice)/Float.parseFloat(origPrice)*10);
        }
        return "";
    }

    public String getOrigPrice() {
        return PlatformUtil.subZeroAndDot(origPrice);
    }

    public float getCashback() {
        return memberCashback;
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(memberCashback));
    }


    public Boolean getBrandRecommended() {
        return brandRecommended;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public int getUserType() {
        return userType;
    }
    public Integer getSeq() {
        return seq;
    }


    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    /**
     * 是否支持加入购物车
     *
     * @return .
     *
     */
    public boolean isSupportAddShoppingCart(){
        // Only userType 0, 1, 99 and 101 return true; every other value returns false.
        return userType==0 || userType == 1 || userType == 101 || userType == 99;
    }

    public long getBrandRecommendTime() {
        return brandRecommendTime;
    }

    public String getRecommendedTimeStr() {

        // Formats brandRecommendTime, not recommendTime, as "HH:mm" when TimeUtil.isToday says it
        // falls today and as "MM-dd" otherwise. It uses a new SimpleDateFormat in the default
        // locale and time zone on each call.
        return new SimpleDateFormat(TimeUtil.isToday(brandRecommendTime) ? "HH:mm" : "MM-dd").format(new Date(brandRecommendTime));
    }

    /**
     * A null volume reads as 0.
     */
    public long getVolume() {
        return volume==null?0:volume;
    }

    public String getCategoryName() {
        return CategoryName;
    }


    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public void setJuId(Long juId) {
        this.juId = juId;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setActPrice(String actPrice) {
        this.actPrice = actPrice;
    }

    public void setOrigPrice(String origPrice) {
        this.origPrice = origPrice;
    }

    public void setCashback(float memberCashback) {
        this.memberCashback = memberCashback;
    }


    public void setBrandRecommended(Boolean brandRecommended) {
        this.brandRecommended = brandRecommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setBrandRecommendTime(long brandRecommendTime) {
        this.brandRecommendTime = brandRecommendTime;
    }

    public void setVolume(Long volume) {
        this.volume = volume;
    }

    /**
     * Writes the capitalised CategoryName field, which getCategoryName reads.
     */
    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
