/*
 * Declares the scenic-area service's endpoints as Retrofit POST calls. They cover province pages
 * and the provinces list, the national and full ranking lists, general search, paged searches of
 * areas and rankings, unreleased areas, area info, route detail, single-day route maps and search
 * suggestions. Every method takes one @Body request and returns an unstarted Call.
 * searchScenicAreaRanking and searchScenicArea take the same SearchCityInputPageRequest, and the
 * general search and suggestion calls both take SearchProvinceCityInputRequest, so one request
 * object can drive either call of each pair. Calls with no input, the national ranking and the
 * provinces list, still send a VoidRequest body. getScenicAreaInfo and getRouteDetail post to
 * paths without the .do suffix.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetProvinceScenicAreaPageRequest;
import com.brivavik.bizranking.network.request.GetRouteSingleDayMapRequest;
import com.brivavik.bizranking.network.request.IntRouteIdRequest;
import com.brivavik.bizranking.network.request.ListAllScenicAreaRankingItemRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.ScenicAreaIdRequest;
import com.brivavik.bizranking.network.request.SearchCityInputPageRequest;
import com.brivavik.bizranking.network.request.SearchProvinceCityInputRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetProvinceScenicAreaPageResponse;
import com.brivavik.bizranking.network.response.GetRouteDetailResponse;
import com.brivavik.bizranking.network.response.GetRouteSingleDayMapResponse;
import com.brivavik.bizranking.network.response.GetScenicAreaProvincesResponse;
import com.brivavik.bizranking.network.response.GetSearchScenicAreaSuggestResponse;
import com.brivavik.bizranking.network.response.ListAllScenicAreaRankingItemResponse;
import com.brivavik.bizranking.network.response.ListScenicAreaNationalRankingItemResponse;
import com.brivavik.bizranking.network.response.PageUnReleasedScenicAreaResponse;
import com.brivavik.bizranking.network.response.ScenicAreaGeneralSearchResponse;
import com.brivavik.bizranking.network.response.ScenicAreaViewResponse;
import com.brivavik.bizranking.network.response.SearchScenicAreaRankingResponse;
import com.brivavik.bizranking.network.response.SearchScenicAreaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScenicAreaAPI {

    //获取该省份的景区列表
    @POST("app/scenicArea/getProvinceScenicAreaPage.do")
    Call<GetProvinceScenicAreaPageResponse> getProvinceScenicAreaPage(
            @Body GetProvinceScenicAreaPageRequest body
    );

    //全国排行榜
    @POST("app/scenicArea/listScenicAreaNationalRankingItem.do")
    Call<ListScenicAreaNationalRankingItemResponse> listScenicAreaNationalRankingItem(
            @Body VoidRequest body
    );

    /**
     * The Java name is scenicAreaGeneralSearch, but the path is app/scenicArea/generalSearch.do.
     * Its body type is the same SearchProvinceCityInputRequest used by getScenicAreaSearchSuggest
     * below and by the recreation suggestion call.
     */
    @POST("app/scenicArea/generalSearch.do")
    Call<ScenicAreaGeneralSearchResponse> scenicAreaGeneralSearch(
            @Body SearchProvinceCityInputRequest body
    );

    //获取所有景区排行item
    @POST("app/scenicArea/listAllScenicAreaRankingItem.do")
    Call<ListAllScenicAreaRankingItemResponse> listAllScenicAreaRankingItem(
            @Body ListAllScenicAreaRankingItemRequest body
    );

    //搜索景区排行（分页）
    @POST("app/scenicArea/searchScenicAreaRanking.do")
    Call<SearchScenicAreaRankingResponse> searchScenicAreaRanking(
            @Body SearchCityInputPageRequest body
    );

    //获取未开放的景区列表
    @POST("app/scenicArea/pageUnReleasedScenicArea.do")
    Call<PageUnReleasedScenicAreaResponse> pageUnReleasedScenicArea(
            @Body PageSizeRequest body
    );

    /**
     * Fetches one scenic area's information by ScenicAreaIdRequest. The path has no .do suffix and
     * is sent exactly as written, so appending one would change the endpoint that is hit.
     */
    @POST("app/scenicArea/getScenicAreaInfo")
    Call<ScenicAreaViewResponse> getScenicAreaInfo(
            @Body ScenicAreaIdRequest body
    );

    //搜索景区
    @POST("app/scenicArea/searchScenicArea.do")
    Call<SearchScenicAreaResponse> searchScenicArea(
            @Body SearchCityInputPageRequest body
    );


    //获取路线详情
    @POST("app/scenicArea/getRouteDetail")
    Call<GetRouteDetailResponse> getRouteDetail(
            @Body IntRouteIdRequest body
    );

    //获取有景区的省份
    @POST("app/scenicArea/getScenicAreaProvinces.do")
    Call<GetScenicAreaProvincesResponse> getScenicAreaProvinces(
            @Body VoidRequest body
    );

    //获取单日路线地图
    @POST("app/scenicArea/getRouteSingleDayMap.do")
    Call<GetRouteSingleDayMapResponse> getRouteSingleDayMap(
            @Body GetRouteSingleDayMapRequest body
    );


    /**
     * The Java name is getScenicAreaSearchSuggest, but the path is
     * app/scenicArea/getSearchSuggest.do. The same path segment also appears under the recreation,
     * restaurant and ranking prefixes, so only the prefix tells these suggestion endpoints apart.
     */
    @POST("app/scenicArea/getSearchSuggest.do")
    Call<GetSearchScenicAreaSuggestResponse> getScenicAreaSearchSuggest(
            @Body SearchProvinceCityInputRequest body
    );

}
