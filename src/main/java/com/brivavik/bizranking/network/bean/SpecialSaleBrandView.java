/*
 * Brand entry for a special sale: id, name, logo, a list of discounts and a list of coupon face
 * values. getCouponOffs turns the stored floats into strings. Every other accessor passes its
 * field through unchanged.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialSaleBrandView implements Serializable{

    /**
     * 品牌id
     */
    private String brandId;

    /**
     * 品牌名称
     */
    private String name;

    /**
     * 品牌详情图片链接
     */
    private String logo;

    /**
     * 折扣列表
     */
    private List<DiscountView> discounts;

    /**
     * 优惠券面额列表
     */
    private List<Float> couponOffs;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Builds a new list on each call, so changing it does not affect couponOffs. Null entries are
     * skipped, and each remaining Float goes through String.valueOf unformatted, so 5f becomes
     * "5.0". A null couponOffs yields an empty list rather than null.
     */
    public List<String> getCouponOffs() {
        List<String> list = new ArrayList<>();
        if (couponOffs == null) {
            return list;
        }
        for (Float f : couponOffs) {
            if(f!=null){
                list.add(String.valueOf(f));
            }
        }
        return list;
    }

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setCouponOffs(List<Float> coupons) {
        this.couponOffs = coupons;
    }
}
