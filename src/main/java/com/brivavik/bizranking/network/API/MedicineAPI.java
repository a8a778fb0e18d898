/*
 * Provides three medicine lookups: first-level categories, a ranking by id, and the root category
 * of a category id. Each posts its request as the body under app/medicine and returns a Call that
 * runs once when executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CategoryIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.MedicineRankingResponse;
import com.brivavik.bizranking.network.response.RootCategoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Takes RankingIdRequest and CategoryIdRequest here, not the Int-prefixed id requests the other
 * ranking interfaces use.
 */
public interface MedicineAPI {

    /**
     * 查询药品一级分类列表
     * @param request 空
     */
    @POST("app/medicine/listMedicineFirstCategories.do")
    Call<ListCategoriesResponse> listMedicineFirstCategories(@Body VoidRequest request);

    /**
     * 根据id获取榜单信息
     * @param request 榜单id
     */
    @POST("app/medicine/getRankingById.do")
    Call<MedicineRankingResponse> getRankingById(@Body RankingIdRequest request);

    /**
     * 根据分类id获取根分类信息
     * @param request 分类id
     */
    @POST("app/medicine/getMedicineRootCategory.do")
    Call<RootCategoryResponse> getMedicineRootCategory(@Body CategoryIdRequest request);
}
