/*
 * Declares Retrofit POST endpoints under app/city/ for city-level content: content categories by
 * area code, nearby and random-area search, city rankings, single businesses and business
 * listings. Each method sends its one request object as the serialized body and returns a Call
 * that does nothing until it is executed or enqueued. The interface keeps no state between calls.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AdCodeRequest;
import com.brivavik.bizranking.network.request.BusinessIdRequest;
import com.brivavik.bizranking.network.request.GetCityPageDataRequest;
import com.brivavik.bizranking.network.request.GetCityRankingByIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.SearchAroundRequest;
import com.brivavik.bizranking.network.request.SearchRandAreaRequest;
import com.brivavik.bizranking.network.response.BusinessListResponse;
import com.brivavik.bizranking.network.response.GetBusinessByIdResponse;
import com.brivavik.bizranking.network.response.GetCityRankingByIdResponse;
import com.brivavik.bizranking.network.response.ListBusinessResponse;
import com.brivavik.bizranking.network.response.ListCityRankingCategoriesResponse;
import com.brivavik.bizranking.network.response.SearchAroundResponse;
import com.brivavik.bizranking.network.response.SearchRandAreaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CityAPI {

    @POST("app/city/listCityContentCategories.do")
    Call<ListCityRankingCategoriesResponse> listCityContentCategories(
            @Body
                    AdCodeRequest request
    );

    @POST("app/city/searchAround.do")
    Call<SearchAroundResponse> searchAround(
            @Body
                    SearchAroundRequest request
    );

    @POST("app/city/getCityRankingById.do")
    Call<GetCityRankingByIdResponse> getCityRankingById(
            @Body
                    GetCityRankingByIdRequest request
    );

    @POST("app/city/getBusinessById.do")
    Call<GetBusinessByIdResponse> getBusinessById(
            @Body
                    BusinessIdRequest request
    );

    /**
     * Takes the same RankingIdRequest type as the ranking calls in CarAPI and CommonAPI, so one
     * ranking id object can serve all of them.
     */
    @POST("app/city/listRankingBusinessWithSubbranch.do")
    Call<ListBusinessResponse> listRankingBusinessWithSubbranch(
            @Body
                    RankingIdRequest request
    );

    /**
     * Takes GetCityPageDataRequest but answers with BusinessListResponse, which is a different
     * type from the ListBusinessResponse of listRankingBusinessWithSubbranch; callers cannot pass
     * one where the other is expected.
     */
    @POST("app/city/listCityAroundContent.do")
    Call<BusinessListResponse> listCityAroundContent(
            @Body
                    GetCityPageDataRequest request
    );
    @POST("app/city/searchRandArea.do")
    Call<SearchRandAreaResponse> searchRandArea(
            @Body
                    SearchRandAreaRequest request
    );
}
