/*
 * Declares one Retrofit POST endpoint for brand lists filtered by external category.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.BRFindByExternalCategoryRequest;
import com.brivavik.bizranking.network.response.BRFindByExternalCategoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The request object is posted as the body; the returned Call runs only when executed or enqueued.
 */
public interface BrandRankingAPI {

    // 获取品牌列表
    @POST("app/brandRanking/findByExternalCategory.do")
    Call<BRFindByExternalCategoryResponse> findByExternalCategory(@Body BRFindByExternalCategoryRequest request);
}
