/*
 * Retrofit service for the manual-operation goods endpoints. Each method posts its own request
 * type as the body to a .do path relative to the base URL and returns an unexecuted Call for the
 * caller to execute or enqueue.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AcquireTljRequest;
import com.brivavik.bizranking.network.request.GetMoreFavourManualOperationGoodsRequest;
import com.brivavik.bizranking.network.request.OperationGoodsIdRequest;
import com.brivavik.bizranking.network.response.AcquireTljResponse;
import com.brivavik.bizranking.network.response.GetManualOperationGoodsDetailResponse;
import com.brivavik.bizranking.network.response.ManualOperationGoodsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ManualOperationGoodsAPI {

    /**
     * AcquireTljRequest and AcquireTljResponse are used as declared; their fields are not shown
     * here.
     */
    @POST("app/manualOperationGoods/acquireTlj.do")
    Call<AcquireTljResponse> acquireTlj(@Body AcquireTljRequest request);

    @POST("app/manualOperationGoods/getManualOperationGoodsDetail.do")
    Call<GetManualOperationGoodsDetailResponse> getManualOperationGoodsDetail(@Body OperationGoodsIdRequest request);

    /**
     * Returns ManualOperationGoodsResponse, a different type from the single-item detail response.
     */
    @POST("app/manualOperationGoods/getMoreFavourManualOperationGoods.do")
    Call<ManualOperationGoodsResponse> getMoreFavourManualOperationGoods(@Body GetMoreFavourManualOperationGoodsRequest request);
}
