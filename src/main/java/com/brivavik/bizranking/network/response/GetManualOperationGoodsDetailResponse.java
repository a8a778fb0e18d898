/*
 * Wraps one ManualOperationGoods detail object from a response; the getter returns it unchanged,
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ManualOperationGoods;

public class GetManualOperationGoodsDetailResponse {

    private ManualOperationGoods detailInfo;

    public ManualOperationGoods getDetailInfo() {
        return detailInfo;
    }
}
