/*
 * Retrofit service for the brand-dynamics endpoints. Each method posts its request object as the
 * body to a path relative to the Retrofit base URL and returns an unexecuted Call, which the
 * caller must execute or enqueue. How the body and the reply are converted depends on the
 * converter the Retrofit instance was built with.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.JuIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.RecommendIdRequest;
import com.brivavik.bizranking.network.request.SetPushTypeRequest;
import com.brivavik.bizranking.network.request.SetSubscribeObservedRequest;
import com.brivavik.bizranking.network.request.SubscribeGlobalBatchRequest;
import com.brivavik.bizranking.network.request.SubscribeGlobalByBrandIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanSuccessfulResponse;
import com.brivavik.bizranking.network.response.BrandDynamicListResponse;
import com.brivavik.bizranking.network.response.GetThemeByRecommendIdResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListBrandSubscribesResponse;
import com.brivavik.bizranking.network.response.ListMySubscriptionsResponse;
import com.brivavik.bizranking.network.response.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BrandDynamicsAPI {
    /**
     * Shares LimitOffsetRequest and BrandDynamicListResponse with listTodayBrandDynamic, so the
     * same paging request and list handling fit both paths.
     */
    @POST("app/brandDynamics/listOldBrandDynamic.do")
    Call<BrandDynamicListResponse> listOldBrandDynamic(@Body LimitOffsetRequest request);

    @POST("app/brandDynamics/getThemeByRecommendId.do")
    Call<GetThemeByRecommendIdResponse> getThemeByRecommendId(@Body RecommendIdRequest request);

    /**
     * Sends a VoidRequest body, as listBrandSubscribes does.
     */
    @POST("app/brandDynamics/listMySubscriptions.do")
    Call<ListMySubscriptionsResponse> listMySubscriptions(@Body VoidRequest request);

    @POST("app/brandDynamics/setSubscribeObserved.do")
    Call<BooleanSuccessfulResponse> setSubscribeObserved(@Body SetSubscribeObservedRequest request);

    /**
     * Returns IntResultResponse, the same type as setPushType.
     */
    @POST("app/brandDynamics/subscribeGlobalByBrandId.do")
    Call<IntResultResponse> subscribeGlobalByBrandId(@Body SubscribeGlobalByBrandIdRequest request);

    @POST("app/brandDynamics/listTodayBrandDynamic.do")
    Call<BrandDynamicListResponse> listTodayBrandDynamic(@Body LimitOffsetRequest request);

    @POST("app/brandDynamics/listBrandSubscribes.do")
    Call<ListBrandSubscribesResponse> listBrandSubscribes(@Body VoidRequest request);

    /**
     * Takes a JuIdRequest and returns the plain ResultResponse shared with both batch endpoints.
     */
    @POST("app/brandDynamics/readBrandDynamic.do")
    Call<ResultResponse> readBrandDynamic(@Body JuIdRequest request);

    /**
     * This endpoint and cancelSubscribeGlobalBatch take the same SubscribeGlobalBatchRequest and
     * return ResultResponse, so one built request fits either path.
     */
    @POST("app/brandDynamics/subscribeGlobalBatch.do")
    Call<ResultResponse> subscribeGlobalBatch(@Body SubscribeGlobalBatchRequest request);

    @POST("app/brandDynamics/cancelSubscribeGlobalBatch.do")
    Call<ResultResponse> cancelSubscribeGlobalBatch(@Body SubscribeGlobalBatchRequest request);

    @POST("app/brandDynamics/setPushType.do")
    Call<IntResultResponse> setPushType(@Body SetPushTypeRequest request);
}
