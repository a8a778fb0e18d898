/*
 * Declares four POST endpoints under app/subscribeGoods/: paging subscribed goods, subscribing
 * from a discount-view list, saving a price threshold and removing by goods id. None of the paths
 * ends in .do.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.DiscountViewListRequest;
import com.brivavik.bizranking.network.request.IntGoodsIdRequest;
import com.brivavik.bizranking.network.request.PageSubscribedGoodsRequest;
import com.brivavik.bizranking.network.request.SaveSubscribedGoodsPriceThresholdRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.PageSubscribedGoodsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SubscribeGoodsAPI {
    @POST("app/subscribeGoods/pageSubscribedGoods")
    Call<PageSubscribedGoodsResponse> pageSubscribedGoods(@Body PageSubscribedGoodsRequest request);

    /**
     * This and the next two return only a BooleanResultResponse, so callers get a boolean result,
     * not an updated list.
     */
    @POST("app/subscribeGoods/subscribeGoodsByDiscountViewList")
    Call<BooleanResultResponse> subscribeGoodsByDiscountViewList(@Body DiscountViewListRequest request);

    @POST("app/subscribeGoods/saveSubscribedGoodsPriceThreshold")
    Call<BooleanResultResponse> saveSubscribedGoodsPriceThreshold(@Body SaveSubscribedGoodsPriceThresholdRequest request);

    /**
     * Removal is keyed by an int goods id, while subscribing goes by a discount-view list.
     */
    @POST("app/subscribeGoods/removeSubscribeGoods")
    Call<BooleanResultResponse> removeSubscribeGoods(@Body IntGoodsIdRequest request);
}
