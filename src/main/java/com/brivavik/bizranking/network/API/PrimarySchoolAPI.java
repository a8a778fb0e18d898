/*
 * Declares the POST endpoints for primary school data: one school's info, a ranking, the
 * sub-ranking items within a ranking, and a city's school directories. Each takes a small id or
 * city-code request object as its body. IntRankingSubRankingIdRequest names both a ranking and a
 * sub-ranking id.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntRankingSubRankingIdRequest;
import com.brivavik.bizranking.network.request.IntegerIdRequest;
import com.brivavik.bizranking.network.response.ListPrimarySchoolDirectoriesResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolSubRankingGloablViewListResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolViewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PrimarySchoolAPI {

    /**
     * The school is identified through a generic IntegerIdRequest.
     */
    @POST("app/primarySchool/getPrimarySchoolInfo")
    Call<PrimarySchoolViewResponse> getPrimarySchoolInfo(@Body IntegerIdRequest primarySchoolIdRequest);

    @POST("app/primarySchool/getPrimarySchoolRanking")
    Call<PrimarySchoolRankingViewResponse> getPrimarySchoolRanking(@Body IntRankingIdRequest rankingIdRequest);

    /**
     * The path is singular, listPrimarySchoolSubRankingItem, but the method name is plural; only
     * the path reaches the server.
     */
    @POST("app/primarySchool/listPrimarySchoolSubRankingItem")
    Call<PrimarySchoolSubRankingGloablViewListResponse> listPrimarySchoolSubRankingItems(@Body IntRankingSubRankingIdRequest rankingSubRankingIdRequest);

    /**
     * Only this path ends in ".do"; it is sent verbatim.
     */
    @POST("app/primarySchool/listPrimarySchoolDirectories.do")
    Call<ListPrimarySchoolDirectoriesResponse> listPrimarySchoolDirectories(@Body CityCodeRequest cityCodeRequest);
}
