/*
 * Serializable product SKU bean holding prices, inventory, event timing, and its parent product's
 * id, state and title. Prices are ints, and each price getter returns them divided by 100 as a
 * float. isEventValid decides whether the event applies at a given time, and getActPrice uses that
 * to choose between eventPrice and presentPrice.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Sku implements Serializable {
    private long         eventEndTime;          //活动结束时间
    private int          eventPrice;            //活动价
    private long         eventStartTime;        //活动开始时间
    private String       eventTag;              //活动标签
    private long         inventory;             //库存
    private int          origPrice;             //商品原始价格
    private String       photoUrl;
    private int    platformType;
    private int          presentPrice;          //现价
    /**
     * route is stored and returned as the given list; its numbers are not interpreted here.
     */
    private List<Integer> route;
    private String       skuId;
    private List<String> specification;   //商品属性
    private String       spuId;                //所属商品ID
    private int          spuState;            //商品状态
    private String       spuTitle;

    /**
     * Returns the event price when isEventValid(actTime) holds, otherwise the present price. With
     * eventPrice 1500 and presentPrice 1999, a time inside the event gives 15.0f and a time
     * outside gives about 19.99f.
     */
    public float getActPrice(long actTime) {
        if (isEventValid(actTime)) {
            return getEventPrice();
        }
        return getPresentPrice();
    }

    public long getEventEndTime() {
        return this.eventEndTime;
    }

    /**
     * Casting to float before dividing avoids integer division, so 1999 gives about 19.99f rather
     * than 19.
     */
    public float getEventPrice() {
        return ((float) this.eventPrice) / 100.0f;
    }

    public long getEventStartTime() {
        return this.eventStartTime;
    }

    public String getEventTag() {
        return this.eventTag;
    }

    /**
     * Raw stock count with no scaling; ShoppingOrder compares it against sale counts to find
     * shortages.
     */
    public long getInventory() {
        return this.inventory;
    }

    public float getOrigPrice() {
        return ((float) this.origPrice) / 100.0f;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public int getPlatformType() {
        return this.platformType;
    }

    public float getPresentPrice() {
        return ((float) this.presentPrice) / 100.0f;
    }

    public List<Integer> getRoute() {
        return this.route;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public List<String> getSpecification() {
        return this.specification;
    }

    public String getSpuId() {
        return this.spuId;
    }

    public int getSpuState() {
        return this.spuState;
    }

    public String getSpuTitle() {
        return this.spuTitle;
    }

    /**
     * Needs a non-empty eventTag and an actTime within [eventStartTime, eventEndTime], with both
     * ends inclusive. With start 100 and end 200, times 100 and 200 pass and 201 fails. A null or
     * empty tag disables the event whatever the times are.
     */
    public boolean isEventValid(long actTime) {
        return !TextUtils.isEmpty(this.eventTag) && actTime >= this.eventStartTime && actTime <= this.eventEndTime;
    }

    public void setEventEndTime(long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setEventPrice(int eventPrice) {
        this.eventPrice = eventPrice;
    }

    public void setEventStartTime(long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public void setInventory(long inventory) {
        this.inventory = inventory;
    }

    public void setOrigPrice(int origPrice) {
        this.origPrice = origPrice;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setPresentPrice(int presentPrice) {
        this.presentPrice = presentPrice;
    }

    public void setRoute(List<Integer> route) {
        this.route = route;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSpecification(List<String> specification) {
        this.specification = specification;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public void setSpuState(int spuState) {
        this.spuState = spuState;
    }

    public void setSpuTitle(String spuTitle) {
        this.spuTitle = spuTitle;
    }
}
