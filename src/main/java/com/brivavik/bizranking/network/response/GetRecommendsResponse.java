/*
 * Wraps the list of ComponentItemView recommendations; the getter returns the stored list itself,
 * or null if never set, without copying or filtering it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentItemView;

import java.util.List;

/**
 * 获取品牌推荐响应
 */

public class GetRecommendsResponse {

    public List<ComponentItemView> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ComponentItemView> recommends) {
        this.recommends = recommends;
    }

    private List<ComponentItemView> recommends;
}
