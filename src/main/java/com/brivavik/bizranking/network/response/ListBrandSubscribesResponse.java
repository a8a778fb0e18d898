/*
 * Pairs the list of BrandSubscribe entries with an int pushType; the two are independent fields
 * with no logic connecting them.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandSubscribe;

import java.util.List;

/**
 * 关注列表响应
 */

public class ListBrandSubscribesResponse {
    private List<BrandSubscribe> brandSubscribes;
    /**
     * A primitive int is 0 when never set; this class defines no meaning for its values.
     */
    private int pushType;

    public List<BrandSubscribe> getBrandSubscribes() {
        return brandSubscribes;
    }

    public int getPushType() {
        return pushType;
    }

    public void setBrandSubscribes(List<BrandSubscribe> brandSubscribes) {
        this.brandSubscribes = brandSubscribes;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
