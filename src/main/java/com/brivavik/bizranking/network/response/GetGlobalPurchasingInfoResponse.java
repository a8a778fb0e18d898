/*
 * Holds two lists, DiscountView and GlobalItem, plus a photo string and an int count for overseas
 * products. All accessors are plain and store or return references as given, so unset lists read
 * as null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.GlobalItem;

import java.util.List;

/**
 * Description : 获取扫货首页信息
 */
public class GetGlobalPurchasingInfoResponse {

    private List<DiscountView> discounts;
    private List<GlobalItem> globals;
    /**
     * A plain string; nothing here checks it.
     */
    private String overseasProductPhoto;
    /**
     * An int, so it reads 0 when never set; nothing here ties it to the size of globals.
     */
    private int overseasProductSize;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<GlobalItem> getGlobals() {
        return globals;
    }

    public String getOverseasProductPhoto() {
        return overseasProductPhoto;
    }

    public int getOverseasProductSize() {
        return overseasProductSize;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setGlobals(List<GlobalItem> globals) {
        this.globals = globals;
    }

    public void setOverseasProductPhoto(String overseasProductPhoto) {
        this.overseasProductPhoto = overseasProductPhoto;
    }

    public void setOverseasProductSize(int overseasProductSize) {
        this.overseasProductSize = overseasProductSize;
    }
}
