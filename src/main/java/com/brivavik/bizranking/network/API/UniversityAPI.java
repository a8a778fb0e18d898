/*
 * Declares Retrofit POST endpoints under app/university/ for the directory list, ranking items by
 * ranking or by province, university detail and ranking lookup. Only listUniversityDirectories has
 * the .do suffix, and paths are sent exactly as written.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.IntRankingIdPageRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntUniversityIdRequest;
import com.brivavik.bizranking.network.request.ListRankingItemByProvinceIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ListUniversityDirectoriesResponse;
import com.brivavik.bizranking.network.response.UniversityRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.UniversityRankingViewResponse;
import com.brivavik.bizranking.network.response.UniversityViewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UniversityAPI {

    @POST("app/university/listUniversityDirectories.do")
    Call<ListUniversityDirectoriesResponse> listUniversityDirectories(@Body VoidRequest request);

    /**
     * Paged by ranking id; listRankingItemByProvinceId returns the same
     * UniversityRankingGlobalViewListResponse, so one parser covers both.
     */
    @POST("app/university/listRankingItem")
    Call<UniversityRankingGlobalViewListResponse> listRankingItem(@Body IntRankingIdPageRequest request);

    @POST("app/university/listRankingItemByProvinceId")
    Call<UniversityRankingGlobalViewListResponse> listRankingItemByProvinceId(@Body ListRankingItemByProvinceIdRequest request);

    @POST("app/university/getDetail")
    Call<UniversityViewResponse> getDetail(@Body IntUniversityIdRequest request);

    /**
     * Unpaged lookup by a ranking id, returning one ranking view instead of its items.
     */
    @POST("app/university/getRankingById")
    Call<UniversityRankingViewResponse> getRankingById(@Body IntRankingIdRequest request);
}
