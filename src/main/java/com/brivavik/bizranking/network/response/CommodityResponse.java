/*
 * Wraps a single Commodity, readable through one getter and never set here.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Commodity;

public class CommodityResponse {
    private Commodity commodity;

    public Commodity getCommodity() {
        return commodity;
    }
}
