/*
 * Serializable product offer holding price, coupon, cashback, sales and image data. Money fields
 * are stored as BigDecimal but handed out as float, and the text item id can also be read as a
 * long, with each conversion falling back to 0 instead of failing. setItemIdText is the only
 * mutator, and it changes what both item id getters return.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LinkPurchaseView implements Serializable {
    private long couponEndTime;
    private BigDecimal couponOff;
    private long couponStartTime;
    private String detail;
    private String discountInfo;
    private String itemIdText;
    private String link;
    private float memberCashback;
    private Long numIid;
    private String photoUrl;
    private BigDecimal price;
    private List<String> smallImages;
    private int soldRate;
    private String summary;
    private String tag;
    private String title;
    private int userType;
    private int volume;

    public LinkPurchaseView() {
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public float getCouponOff() {
        // A null coupon becomes 0; otherwise floatValue can lose precision, for example 0.1 comes
        // back as the nearest float, about 0.1000000015.
        return couponOff == null ? 0 : couponOff.floatValue();
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public String getDetail() {
        return detail;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getItemIdText() {
        return itemIdText;
    }

    public String getLink() {
        return link;
    }

    public long getLongItemIdText(){
        // Empty or null text gives 0, and so does text that does not parse, such as "12a" or a
        // number beyond the long range, so a result of 0 cannot be told apart from a real id of 0.
        if(!TextUtils.isEmpty(itemIdText)) {
            try {
                return Long.parseLong(itemIdText);
            } catch (NumberFormatException e) {
                return 0;
            }
        }else{
            return 0;
        }
    }

    public float getMemberCashback() {
        return memberCashback;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public float getPrice() {
        // Same null-to-0 rule as getCouponOff; a price of 19.99 comes back as the nearest float
        // rather than exactly.
        return price == null ? 0 : price.floatValue();
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public int getSoldRate() {
        return soldRate;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        return userType;
    }

    public int getVolume() {
        return volume;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

}
