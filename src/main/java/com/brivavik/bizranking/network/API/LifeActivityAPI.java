/*
 * Lists life-service activity information and generates links for activities, products and
 * specific platforms. Each generate method posts its own request type under app/lifeActivity and
 * gets back a matching response type. The request object is serialized as the body, and nothing is
 * sent until the returned Call is executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.GenerateMeituanUrlRequest;
import com.brivavik.bizranking.network.request.GenerateActivityUrlRequest;
import com.brivavik.bizranking.network.request.GenerateDouyingGroupBuyingPromotionUrlRequest;
import com.brivavik.bizranking.network.request.GenerateProductUrlRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GenerateActivityUrlResponse;
import com.brivavik.bizranking.network.response.GenerateDouyinGroupBuyingPromotionUrlResponse;
import com.brivavik.bizranking.network.response.GenerateMeituanUrlResponse;
import com.brivavik.bizranking.network.response.GenerateProductUrlResponse;
import com.brivavik.bizranking.network.response.ListLifeActivityInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Holds no state, so these endpoints can be called independently and in any order on the client
 * side.
 */
public interface LifeActivityAPI{

    /**
     * 获取生活服务平台活动信息列表
     */
    @POST("app/lifeActivity/listLifeActivityInfo.do")
    Call<ListLifeActivityInfoResponse> listLifeActivityInfo(@Body VoidRequest request);

    @POST("app/lifeActivity/generateActivityUrl.do")
    Call<GenerateActivityUrlResponse> generateActivityUrl(@Body GenerateActivityUrlRequest request);

    @POST("app/lifeActivity/generateProductUrl.do")
    Call<GenerateProductUrlResponse> generateProductUrl(@Body GenerateProductUrlRequest request);

    /**
     * This request type comes from the network.bean package, unlike the network.request types used
     * elsewhere, but the converter serializes it into the body the same way.
     */
    @POST("app/lifeActivity/generateMeituanUrl")
    Call<GenerateMeituanUrlResponse> generateMeituanUrl(@Body GenerateMeituanUrlRequest request);

    /**
     * This path has no .do suffix, unlike the first three endpoints, and Retrofit sends it exactly
     * as written.
     */
    @POST("app/lifeActivity/generateDouyinGroupBuyingPromotionUrl")
    Call<GenerateDouyinGroupBuyingPromotionUrlResponse> generateDouyinGroupBuyingPromotionUrl(@Body GenerateDouyingGroupBuyingPromotionUrlRequest request);
}
