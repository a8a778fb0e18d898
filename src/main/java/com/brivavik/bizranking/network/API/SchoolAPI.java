/*
 * Declares the school service's endpoints as Retrofit POST calls: search suggestions, a
 * per-province search directory, school search, school-ranking search and general search. Each
 * method takes one @Body request and returns an unstarted Call. No path in this interface ends in
 * .do.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ProvinceIdCityIdInputRequest;
import com.brivavik.bizranking.network.request.SchoolGeneralSearchRequest;
import com.brivavik.bizranking.network.request.SearchSchoolRankingRequest;
import com.brivavik.bizranking.network.request.SearchSchoolRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ProvinceDirectoryViewListResponse;
import com.brivavik.bizranking.network.response.SchoolGeneralSearchResponse;
import com.brivavik.bizranking.network.response.SchoolRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.SchoolSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.SchoolSearchSuggestListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SchoolAPI {
    /**
     * The Java name is getSchoolSearchSuggest, but the path is app/school/getSearchSuggest. The
     * request carries province and city ids rather than the search-input types the other services
     * use.
     */
    @POST("app/school/getSearchSuggest")
    Call<SchoolSearchSuggestListResponse> getSchoolSearchSuggest(
            @Body ProvinceIdCityIdInputRequest body
    );

    //获取按省份划分的搜索目录
    @POST("app/school/listSearchDirectory")
    Call<ProvinceDirectoryViewListResponse> listSearchDirectory(
            @Body VoidRequest body
    );

    @POST("app/school/searchSchool")
    Call<SchoolSearchDisplayViewDataPageResponse> searchSchool(
            @Body SearchSchoolRequest body
    );

    @POST("app/school/searchSchoolRanking")
    Call<SchoolRankingSearchDisplayViewDataPageResponse> searchSchoolRanking(
            @Body SearchSchoolRankingRequest body
    );


    /**
     * The Java name is schoolGeneralSearch, but the path is app/school/generalSearch, parallel to
     * the scenic-area general search but with its own request and response types.
     */
    @POST("app/school/generalSearch")
    Call<SchoolGeneralSearchResponse> schoolGeneralSearch(
            @Body SchoolGeneralSearchRequest body
    );
}
