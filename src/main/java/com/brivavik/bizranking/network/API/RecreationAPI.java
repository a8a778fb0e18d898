/*
 * Declares the recreation service's endpoints as Retrofit POST calls: city list, home page, filter
 * options, search, search suggestions, suggestion-type identification and detail. Every method
 * takes exactly one @Body request and returns a Call that does nothing until executed or enqueued.
 * Several request and response types here are also used by sibling interfaces, so changing one of
 * them changes the wire format of those other services as well. Two paths, the detail call and
 * nothing else, lack the .do suffix and are sent exactly as written.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetRecreationPageRequest;
import com.brivavik.bizranking.network.request.GetSearchRecreationSuggestResponse;
import com.brivavik.bizranking.network.request.IdentifySearchSuggestTypeRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.IntRecreationIdRequest;
import com.brivavik.bizranking.network.request.LongitudeLatitudeCityCodeRequest;
import com.brivavik.bizranking.network.request.SearchProvinceCityInputRequest;
import com.brivavik.bizranking.network.request.SearchRecreationRequest;
import com.brivavik.bizranking.network.response.CityServiceRecreationViewResponse;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRecreationFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRecreationPageResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRecreationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecreationAPI {
    /**
     * The Java name is getRecreationSearchSuggest, but the path is
     * app/recreation/getSearchSuggest.do. The body type SearchProvinceCityInputRequest is the same
     * one ScenicAreaAPI uses for its suggestions and its general search.
     */
    @POST("app/recreation/getSearchSuggest.do")
    Call<GetSearchRecreationSuggestResponse> getRecreationSearchSuggest(
            @Body SearchProvinceCityInputRequest body
    );

    //获取娱乐服务详情
    @POST("app/recreation/getRecreationDetail")
    Call<CityServiceRecreationViewResponse> getRecreationDetail(
            @Body IntRecreationIdRequest body
    );

    //获取娱乐城市列表
    @POST("app/recreation/getRecreationCities.do")
    Call<GetCityServiceCitiesResponse> getRecreationCities(
            @Body LongitudeLatitudeCityCodeRequest body
    );

    //获取娱乐首页信息
    @POST("app/recreation/getRecreationPage.do")
    Call<GetRecreationPageResponse> getRecreationPage(
            @Body GetRecreationPageRequest body
    );

    //搜索娱乐
    @POST("app/recreation/searchRecreation.do")
    Call<SearchRecreationResponse> searchRecreation(
            @Body SearchRecreationRequest body
    );

    //获取娱乐过滤项
    @POST("app/recreation/getRecreationFilterInfo.do")
    Call<GetRecreationFilterInfoResponse> getRecreationFilterInfo(
            @Body IntCityIdRequest body
    );

    /**
     * Uses exactly the same request and response types as RestaurantAPI.identifySearchSuggestType.
     * The two calls differ only in their path prefix, app/recreation versus app/restaurant.
     */
    @POST("app/recreation/identifySearchSuggestType.do")
    Call<IdentifySearchSuggestTypeResponse> identifySearchSuggestType(@Body IdentifySearchSuggestTypeRequest body);

}
