/*
 * Retrofit service for the comparison endpoints. Each method posts its request object as the body
 * to a path relative to the base URL and returns an unexecuted Call that the caller runs. Paths
 * are sent exactly as written: most end in .do, while getComparisonGoodsRelatedInfo,
 * searchComparisonGoodsBrandByCategoryId and getComparisonRealTimeResponse carry no suffix.
 * Several endpoints share request or response types, so those objects can be reused across calls.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AppraiseRequest;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.request.GetSpecInfoByGoodsInfoRequest;
import com.brivavik.bizranking.network.request.ListSuggestedGoodsRequest;
import com.brivavik.bizranking.network.request.LongGoodsIdRequest;
import com.brivavik.bizranking.network.request.LongGoodsIdSpecIdRequest;
import com.brivavik.bizranking.network.request.LongRequestIdRequest;
import com.brivavik.bizranking.network.request.LongResponseIdRequest;
import com.brivavik.bizranking.network.request.PageMyRequestRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsBrandByCategoryIdRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsBrandRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsCategoryRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ComparisonGoodsRelatedInfoViewResponse;
import com.brivavik.bizranking.network.response.ComparisonPageMyRequestResponse;
import com.brivavik.bizranking.network.response.ComparisonRequestViewResponse;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.ComparisonResponseViewResponse;
import com.brivavik.bizranking.network.response.GetSpecInfoByGoodsInfoResponse;
import com.brivavik.bizranking.network.response.ListComparisonHotConsultResponse;
import com.brivavik.bizranking.network.response.ListComparisonHotSearchCategoryResponse;
import com.brivavik.bizranking.network.response.ListStaffsResponse;
import com.brivavik.bizranking.network.response.ListSuggestedGoodsResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsBrandResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsCategoryResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ComparisonAPI {
    /**
     * Returns the same ComparisonResponseViewResponse as getComparisonRealTimeResponse, so one
     * result view can render either reply.
     */
    @POST("app/comparison/getResponseById.do")
    Call<ComparisonResponseViewResponse> getResponseById(@Body LongResponseIdRequest request);

    @POST("app/comparison/listDisplayStaffView.do")
    Call<ListStaffsResponse> listDisplayStaffView(@Body VoidRequest request);

    /**
     * The Java name differs from the path, which is request.do.
     */
    @POST("app/comparison/request.do")
    Call<ComparisonResponse> submitComparison(@Body ComparisonRequest request);

    /**
     * Posted without the .do suffix.
     */
    @POST("app/comparison/getComparisonGoodsRelatedInfo")
    Call<ComparisonGoodsRelatedInfoViewResponse> getComparisonGoodsRelatedInfo(@Body LongGoodsIdRequest request);

    @POST("app/comparison/listComparisonHotSearchCategory.do")
    Call<ListComparisonHotSearchCategoryResponse> listComparisonHotSearchCategory(@Body VoidRequest request);

    @POST("app/comparison/getSpecInfoByGoodsInfo.do")
    Call<GetSpecInfoByGoodsInfoResponse> getSpecInfoByGoodsInfo(@Body GetSpecInfoByGoodsInfoRequest request);

    @POST("app/comparison/searchComparisonGoods.do")
    Call<SearchComparisonGoodsResponse> searchComparisonGoods(@Body SearchComparisonGoodsRequest request);

    /**
     * Uses the same LongRequestIdRequest as blankRequest.
     */
    @POST("app/comparison/getRequestById.do")
    Call<ComparisonRequestViewResponse> getRequestById(@Body LongRequestIdRequest request);

    /**
     * Returns VoidResponse, as appraiseRequest does, so the caller learns only the response
     * envelope, with no payload type.
     */
    @POST("app/comparison/checkQualification.do")
    Call<VoidResponse> checkQualification(@Body VoidRequest request);

    /**
     * Posted without the .do suffix; it returns the same SearchComparisonGoodsBrandResponse as
     * searchComparisonGoodsBrand.
     */
    @POST("app/comparison/searchComparisonGoodsBrandByCategoryId")
    Call<SearchComparisonGoodsBrandResponse> searchComparisonGoodsBrandByCategoryId(@Body SearchComparisonGoodsBrandByCategoryIdRequest request);

    @POST("app/comparison/pageMyRequest.do")
    Call<ComparisonPageMyRequestResponse> pageMyRequest(@Body PageMyRequestRequest request);

    @POST("app/comparison/searchComparisonGoodsCategory.do")
    Call<SearchComparisonGoodsCategoryResponse> searchComparisonGoodsCategory(@Body SearchComparisonGoodsCategoryRequest request);

    /**
     * Takes the same request id type as getRequestById but returns a BooleanResultResponse.
     */
    @POST("app/comparison/blankRequest.do")
    Call<BooleanResultResponse> blankRequest(@Body LongRequestIdRequest request);

    /**
     * Posted without the .do suffix; the request carries both a goods id and a spec id.
     */
    @POST("app/comparison/getComparisonRealTimeResponse")
    Call<ComparisonResponseViewResponse> getComparisonRealTimeResponse(@Body LongGoodsIdSpecIdRequest request);

    /**
     * Sends a VoidRequest body, like listDisplayStaffView and listComparisonHotSearchCategory.
     */
    @POST("app/comparison/listComparisonHotConsult.do")
    Call<ListComparisonHotConsultResponse> listComparisonHotConsult(@Body VoidRequest request);

    @POST("app/comparison/listSuggestedGoods.do")
    Call<ListSuggestedGoodsResponse> listSuggestedGoods(@Body ListSuggestedGoodsRequest request);

    @POST("app/comparison/searchComparisonGoodsBrand.do")
    Call<SearchComparisonGoodsBrandResponse> searchComparisonGoodsBrand(@Body SearchComparisonGoodsBrandRequest request);

    @POST("app/comparison/appraiseRequest.do")
    Call<VoidResponse> appraiseRequest(@Body AppraiseRequest request);
}
