/*
 * Wraps a list of comparison-platform goods items under the field skls, exposed read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;

import java.util.List;

public class SklListResponse {

    private List<ComparisonPlatformGoodsItemView> skls;

    public List<ComparisonPlatformGoodsItemView> getSkls() {
        return skls;
    }
}
