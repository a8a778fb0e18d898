/*
 * Declares the Retrofit endpoints for goods across shopping platforms: search settings per scene,
 * per-platform goods queries, search by keyword, link or command, link pattern lists, and lookups
 * of goods info, specifications and labels by link or by parameters. Every method is a POST whose
 * request object is serialized as the body. Several endpoints share request or response types, so
 * one request object can feed more than one call. Each method returns an unsent Call that the
 * caller must execute or enqueue.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.FetchGoodsInfoRequest;
import com.brivavik.bizranking.network.request.FetchGoodsItemsByParamRequest;
import com.brivavik.bizranking.network.request.FetchJDShoppingListRequest;
import com.brivavik.bizranking.network.request.FetchTbGoodsBaseInfoRequest;
import com.brivavik.bizranking.network.request.GetSearchSettingBySceneRequest;
import com.brivavik.bizranking.network.request.QueryKuaishouGoodsRequest;
import com.brivavik.bizranking.network.request.QueryPlatformGoodsRequest;
import com.brivavik.bizranking.network.request.SearchByGuiderankSceneRequest;
import com.brivavik.bizranking.network.request.SearchCommandOnPlatformsRequest;
import com.brivavik.bizranking.network.request.SearchKeywordOnPlatformsRequest;
import com.brivavik.bizranking.network.request.SearchLinkOnPlatformsRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DataPageDiscountViewResponse;
import com.brivavik.bizranking.network.response.DiscountViewDataListResponse;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.network.response.FetchGoodsInfoResponse;
import com.brivavik.bizranking.network.response.FetchGoodsItemsResponse;
import com.brivavik.bizranking.network.response.FetchTbGoodsBaseInfoResponse;
import com.brivavik.bizranking.network.response.GetSearchSettingBySceneResponse;
import com.brivavik.bizranking.network.response.GoodsDiscountViewResponse;
import com.brivavik.bizranking.network.response.LabelInfosResponse;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.network.response.QueryPddGoodsResponse;
import com.brivavik.bizranking.network.response.QuerySuningGoodsResponse;
import com.brivavik.bizranking.network.response.SearchGoodsOnPlatformsResponse;
import com.brivavik.bizranking.network.response.SearchMultiByKeywordOnPlatformsResponse;
import com.brivavik.bizranking.network.response.SearchMultiByLinkOnPlatformsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PlatformGoodsAPI {
    /**
     * Search settings are requested by scene; searchByGuiderankScene below is also scene-keyed but
     * returns a goods list.
     */
    @POST("app/platformGoods/getSearchSettingByScene")
    Call<GetSearchSettingBySceneResponse> getSearchSettingByScene(@Body GetSearchSettingBySceneRequest getSearchSettingBySceneRequest);

    /**
     * Returns DiscountViewDataListResponse, the same list type as searchByGuiderankScene.
     */
    @POST("app/platformGoods/fetchJDShoppingList")
    Call<DiscountViewDataListResponse> fetchJDShoppingList(@Body FetchJDShoppingListRequest fetchJDShoppingListRequest);

    /**
     * This call, the other query...Goods call that returns its own response type, and
     * queryVipGoods all take QueryPlatformGoodsRequest, so the same request object fits all three,
     * but each returns a different response type.
     */
    @POST("app/platformGoods/queryPddGoods.do")
    Call<QueryPddGoodsResponse> queryPddGoods(@Body QueryPlatformGoodsRequest queryPlatformGoodsRequest);

    /**
     * Unlike the other query calls, it takes its own QueryKuaishouGoodsRequest and returns a
     * string-cursor list, so paging continues from a cursor rather than from a page.
     */
    @POST("app/platformGoods/queryKuaishouGoods.do")
    Call<DiscountViewListStringCursorResponse> queryKuaishouGoods(@Body QueryKuaishouGoodsRequest queryKuaishouGoodsRequest);

    @POST("app/platformGoods/querySuningGoods.do")
    Call<QuerySuningGoodsResponse> querySuningGoods(@Body QueryPlatformGoodsRequest queryPlatformGoodsRequest);

    @POST("app/platformGoods/searchByGuiderankScene")
    Call<DiscountViewDataListResponse> searchByGuiderankScene(@Body SearchByGuiderankSceneRequest searchByGuiderankSceneRequest);

    /**
     * searchLinkOnPlatforms and searchMultiByLinkOnPlatforms take the same
     * SearchLinkOnPlatformsRequest; the single form returns SearchGoodsOnPlatformsResponse and the
     * multi form its own multi response.
     */
    @POST("app/platformGoods/searchLinkOnPlatforms.do")
    Call<SearchGoodsOnPlatformsResponse> searchLinkOnPlatforms(@Body SearchLinkOnPlatformsRequest searchLinkOnPlatformsRequest);

    /**
     * The keyword pair mirrors the link pair: this multi form and searchKeywordOnPlatforms below
     * share SearchKeywordOnPlatformsRequest but return different types.
     */
    @POST("app/platformGoods/searchMultiByKeywordOnPlatforms.do")
    Call<SearchMultiByKeywordOnPlatformsResponse> searchMultiByKeywordOnPlatforms(@Body SearchKeywordOnPlatformsRequest searchKeywordOnPlatformsRequest);

    /**
     * Returns a DataPage-style discount view response instead of the platform-specific types used
     * by the other query calls.
     */
    @POST("app/platformGoods/queryVipGoods.do")
    Call<DataPageDiscountViewResponse> queryVipGoods(@Body QueryPlatformGoodsRequest queryPlatformGoodsRequest);

    /**
     * A command search yields a single GoodsDiscountViewResponse rather than a list.
     */
    @POST("app/platformGoods/searchCommandOnPlatforms")
    Call<GoodsDiscountViewResponse> searchCommandOnPlatforms(@Body SearchCommandOnPlatformsRequest searchCommandOnPlatformsRequest);

    @POST("app/platformGoods/searchMultiByLinkOnPlatforms.do")
    Call<SearchMultiByLinkOnPlatformsResponse> searchMultiByLinkOnPlatforms(@Body SearchLinkOnPlatformsRequest searchLinkOnPlatformsRequest);

    @POST("app/platformGoods/searchKeywordOnPlatforms.do")
    Call<SearchGoodsOnPlatformsResponse> searchKeywordOnPlatforms(@Body SearchKeywordOnPlatformsRequest searchKeywordOnPlatformsRequest);

    /**
     * Takes only a VoidRequest, so the pattern list does not depend on any caller input.
     */
    @POST("app/platformGoods/listGoodsLinkPatterns.do")
    Call<ListGoodsLinkPatternsResponse> listGoodsLinkPatterns(@Body VoidRequest voidRequest);

    /**
     * 按链接获取商品信息
     */
    @POST("app/platformGoods/fetchGoodsInfo.do")
    Call<FetchGoodsInfoResponse> fetchGoodsInfo(@Body FetchGoodsInfoRequest request);

    /**
     * 按链接获取商品规格列表
     */
    @POST("app/platformGoods/fetchGoodsItemsByLink.do")
    Call<FetchGoodsItemsResponse> fetchGoodsItemsByLink(@Body FetchGoodsInfoRequest request);

    /**
     * 按链接获取淘宝商品基本信息
     */
    @POST("app/platformGoods/fetchTbGoodsBaseInfo.do")
    Call<FetchTbGoodsBaseInfoResponse> fetchTbGoodsBaseInfo(@Body FetchTbGoodsBaseInfoRequest request);

    /**
     * 按商品、规格和店铺获取商品规格列表
     */
    @POST("app/platformGoods/fetchGoodsItemsByParam.do")
    Call<FetchGoodsItemsResponse> fetchGoodsItemsByParam(@Body FetchGoodsItemsByParamRequest request);

    /**
     * 商品的标签信息
     */
    @POST("app/platformGoods/getLabelInfos.do")
    Call<LabelInfosResponse> getLabelInfos(@Body FetchGoodsItemsByParamRequest request);
}
