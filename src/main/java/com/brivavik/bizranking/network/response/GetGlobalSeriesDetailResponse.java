/*
 * AI series detail response holding an id, a title, a brand logo, a description and a list of
 * series display views, all returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AIGlobalSeriesDisplayView;

import java.util.List;

/**
 * @description 获取AI分类详情
 */

public class GetGlobalSeriesDetailResponse {
    /**
     * The id is boxed, so getGlobalId returns null rather than 0 when it is absent.
     */
    private Integer globalId;
    private String title;//标题
    private String brandLogo;//品牌logo
    private String description;//描述
    private List<AIGlobalSeriesDisplayView> series;//系列列表

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getDescription() {
        return description;
    }

    public Integer getGlobalId() {
        return globalId;
    }

    public List<AIGlobalSeriesDisplayView> getSeries() {
        return series;
    }

    public String getTitle() {
        return title;
    }

}
