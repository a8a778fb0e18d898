/*
 * Declares the restaurant service's endpoints as Retrofit POST calls, mirroring the recreation
 * interface: city list, home page, filter options, search, search suggestions, suggestion-type
 * identification and detail. Each method takes one @Body request and returns an unstarted Call.
 * The city list reuses GetCityServiceCitiesResponse, the same response type as the recreation city
 * list, and the suggestion-type call reuses the recreation request and response types. A change to
 * those shared classes therefore affects both services. Only getRestaurantDetail posts to a path
 * without the .do suffix.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetRestaurantCitiesRequest;
import com.brivavik.bizranking.network.request.GetRestaurantFilterInfoRequest;
import com.brivavik.bizranking.network.request.GetRestaurantPageRequest;
import com.brivavik.bizranking.network.request.GetSearchRestaurantSuggestRequest;
import com.brivavik.bizranking.network.request.IdentifySearchSuggestTypeRequest;
import com.brivavik.bizranking.network.request.IntRestaurantIdRequest;
import com.brivavik.bizranking.network.request.SearchRestaurantRequest;
import com.brivavik.bizranking.network.response.CityServiceRestaurantViewResponse;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRestaurantFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRestaurantPageResponse;
import com.brivavik.bizranking.network.response.GetSearchRestaurantSuggestResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRestaurantResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RestaurantAPI {
    /**
     * The Java name is getRestaurantSearchSuggest, but the path is
     * app/restaurant/getSearchSuggest.do. Unlike the recreation variant, it has its own request
     * type, GetSearchRestaurantSuggestRequest.
     */
    @POST("app/restaurant/getSearchSuggest.do")
    Call<GetSearchRestaurantSuggestResponse> getRestaurantSearchSuggest(
            @Body GetSearchRestaurantSuggestRequest body
    );

    //获取餐厅城市列表
    @POST("app/restaurant/getRestaurantCities.do")
    Call<GetCityServiceCitiesResponse> getRestaurantCities(
            @Body GetRestaurantCitiesRequest body
    );

    //获取餐厅首页信息
    @POST("app/restaurant/getRestaurantPage.do")
    Call<GetRestaurantPageResponse> getRestaurantPage(
            @Body GetRestaurantPageRequest body
    );

    //搜索餐厅
    @POST("app/restaurant/searchRestaurant.do")
    Call<SearchRestaurantResponse> searchRestaurant(
            @Body SearchRestaurantRequest body
    );

    //获取餐饮过滤项
    @POST("app/restaurant/getRestaurantFilterInfo.do")
    Call<GetRestaurantFilterInfoResponse> getRestaurantFilterInfo(
            @Body GetRestaurantFilterInfoRequest body
    );

    //获取餐厅服务详情
    @POST("app/restaurant/getRestaurantDetail")
    Call<CityServiceRestaurantViewResponse> getRestaurantDetail(
            @Body IntRestaurantIdRequest body
    );

    /**
     * Identical in signature to RecreationAPI.identifySearchSuggestType. Only the app/restaurant
     * prefix in the path separates the two, so they cannot be told apart by their Java types.
     */
    @POST("app/restaurant/identifySearchSuggestType.do")
    Call<IdentifySearchSuggestTypeResponse> identifySearchSuggestType(@Body IdentifySearchSuggestTypeRequest body);

}
