/*
 * A shop linked to a red envelope, Serializable so it can travel inside ShopRewardDetailView.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ShopRedEnvelopeRelationship implements Serializable {
    private Integer id;// <Integer> 店铺ID
    private String shopId;
    private String shopName;// <String> 店铺名称
    private String shopUrl;
    private Integer userType; //用户类型

    /**
     * Unboxes with a fallback so callers never see null: a missing id reads as 0.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getUserType() {
        // A missing userType reads as -1 rather than 0.
        return userType == null ? -1 : userType;
    }
}
