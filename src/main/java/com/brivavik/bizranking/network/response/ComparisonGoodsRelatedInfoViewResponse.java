/*
 * Wraps one comparison goods related info view and returns it as stored, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonGoodsRelatedInfoView;

public class ComparisonGoodsRelatedInfoViewResponse {

    private ComparisonGoodsRelatedInfoView goodsRelatedInfo;

    public ComparisonGoodsRelatedInfoView getGoodsRelatedInfo() {
        return goodsRelatedInfo;
    }
}
