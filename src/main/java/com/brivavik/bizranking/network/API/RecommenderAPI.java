/*
 * Exposes a single Retrofit POST that fetches one page of recommended feed items of a given type,
 * returned as an unstarted Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.PageRecommendedFeedByTypeRequest;
import com.brivavik.bizranking.network.response.PageRecommendedFeedByTypeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecommenderAPI {
    //分页获取推荐信息
    @POST("app/recommender/pageRecommendedFeedByType")
    Call<PageRecommendedFeedByTypeResponse> pageRecommendedFeedByType(@Body PageRecommendedFeedByTypeRequest body);
}
