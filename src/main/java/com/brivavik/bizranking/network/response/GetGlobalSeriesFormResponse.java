/*
 * Series form response with an id, a samePoint string, a series title and per-goods unique points.
 * The id is a primitive int, so it reads 0 when absent; the other fields may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GoodsUniquePoint;

import java.util.List;

public class GetGlobalSeriesFormResponse {
    private int id;
    private String samePoint;
    private String seriesTitle;
    private List<GoodsUniquePoint> goodsUniquePoints;

    public List<GoodsUniquePoint> getGoodsUniquePoints() {
        return goodsUniquePoints;
    }

    public int getId() {
        return id;
    }

    public String getSamePoint() {
        return samePoint;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }
}
