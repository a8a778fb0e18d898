/*
 * Holds a seckill event's name, end time and two lists of discount views. endTime is a primitive
 * long that defaults to 0 unless set, while the lists and the name may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class GetJDSecKillDetailResponse {

    private String name;
    private long endTime;
    private List<DiscountView> secKillGoods;
    private List<DiscountView> recommendedPurchases;

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public List<DiscountView> getRecommendedPurchases() {
        return recommendedPurchases;
    }

    public List<DiscountView> getSecKillGoods() {
        return secKillGoods;
    }
}
