/*
 * Serves the multi-ranking screens: a ranking page, pages and brand details for items inside a
 * sub-ranking and for items with no ranking, item lists for both, car series and model details, a
 * purchase guide page, and a brand's offline shops. The sub-ranking and non-ranking endpoints
 * mirror each other: each pair returns the same response type, and both page endpoints take
 * IntGlobalIdRequest, so callers can reuse one parser for either kind. Nine of the twelve methods
 * send a serialized request body, while the three series and model lookups send a single int as a
 * URL query parameter instead.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CategoryIdRequest;
import com.brivavik.bizranking.network.request.CommonNonRankingRequest;
import com.brivavik.bizranking.network.request.CommonRankingRequest;
import com.brivavik.bizranking.network.request.CommonSubRankingRequest;
import com.brivavik.bizranking.network.request.GetNonRankingBrandDetailRequest;
import com.brivavik.bizranking.network.request.GetOfflineShopInfoRequest;
import com.brivavik.bizranking.network.request.GetSubRankingBrandDetailRequest;
import com.brivavik.bizranking.network.request.IntGlobalIdRequest;
import com.brivavik.bizranking.network.response.GetGlobalSeriesDetailResponse;
import com.brivavik.bizranking.network.response.GetGlobalSeriesFormResponse;
import com.brivavik.bizranking.network.response.GetGlobalSeriesModelDetailResponse;
import com.brivavik.bizranking.network.response.GetOfflineShopInfoResponse;
import com.brivavik.bizranking.network.response.GetPurchaseGuidePageDetailResponse;
import com.brivavik.bizranking.network.response.MultiRankingPageResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalPageResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MultiRankingAPI{

    /**
     * The ranking page takes CommonRankingRequest, while the list endpoints take
     * CommonSubRankingRequest and CommonNonRankingRequest, giving one request type per level.
     */
    @POST("app/multiRanking/getMultiRankingPage")
    Call<MultiRankingPageResponse> getMultiRankingPage(@Body CommonRankingRequest request);

    /**
     * getNonRankingGlobalPage matches this with the same IntGlobalIdRequest and
     * SubRankingGlobalPageResponse. Only the path tells the server which kind of item the global
     * id refers to.
     */
    @POST("app/multiRanking/getSubRankingGlobalPage")
    Call<SubRankingGlobalPageResponse> getSubRankingGlobalPage(@Body IntGlobalIdRequest request);

    /**
     * Shares SubRankingGlobalViewResponse with getNonRankingBrandDetail, so the same brand detail
     * view can render either result.
     */
    @POST("app/multiRanking/getSubRankingBrandDetail")
    Call<SubRankingGlobalViewResponse> getSubRankingBrandDetail(@Body GetSubRankingBrandDetailRequest request);

    /**
     * 查询子榜单条目列表
     */
    @POST("app/multiRanking/listSubRankingGlobals")
    Call<SubRankingGlobalViewListResponse> listSubRankingGlobals(@Body CommonSubRankingRequest request);

    /**
     * 车系表单
     */
    @POST("app/multiRanking/getGlobalSeriesForm")
    Call<GetGlobalSeriesFormResponse> getGlobalSeriesForm(@Query("seriesId") int seriesId);

    /**
     * 车系详情
     */
    @POST("app/multiRanking/getGlobalSeriesDetail")
    Call<GetGlobalSeriesDetailResponse> getGlobalSeriesDetail(@Query("globalId") int globalId);

    /**
     * 车型详情
     */
    @POST("app/multiRanking/getGlobalSeriesModelDetail")
    Call<GetGlobalSeriesModelDetailResponse> getGlobalSeriesModelDetail(@Query("modelId") int modelId);

    /**
     * 查询无榜单条目列表
     */
    @POST("app/multiRanking/listNonRankingGlobals")
    Call<SubRankingGlobalViewListResponse> listNonRankingGlobals(@Body CommonNonRankingRequest request);

    /**
     * 无榜单条目页面
     */
    @POST("app/multiRanking/getNonRankingGlobalPage")
    Call<SubRankingGlobalPageResponse> getNonRankingGlobalPage(@Body IntGlobalIdRequest request);

    /**
     * 无榜单品牌详情
     */
    @POST("app/multiRanking/getNonRankingBrandDetail")
    Call<SubRankingGlobalViewResponse> getNonRankingBrandDetail(@Body GetNonRankingBrandDetailRequest request);

    /**
     * 获取购买指南页详情
     *
     * @param request categoryId
     */
    @POST("app/multiRanking/getPurchaseGuidePageDetail")
    Call<GetPurchaseGuidePageDetailResponse> getPurchaseGuidePageDetail(@Body CategoryIdRequest request);

    /**
     * 查询子榜单品牌的线下门店信息
     */
    @POST("app/multiRanking/getSubRankingBrandOfflineShopPage")
    Call<GetOfflineShopInfoResponse> getSubRankingBrandOfflineShopPage(@Body GetOfflineShopInfoRequest request);
}
