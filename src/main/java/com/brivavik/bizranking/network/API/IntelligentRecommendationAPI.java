package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.FavoriteCategoryIdListRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CategoryIdListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 智能推荐
 */
public interface IntelligentRecommendationAPI {

    /**
     * 列出前50收藏商品所对应的分类ID
     * @param tag 请求tag.
     * @return 调用{@link CategoryIdListResponse}.
     */
    @POST("app/intelligentRecommendation/listCategoryIdOfTopFiftyFavoriteGoods.do") Call<CategoryIdListResponse> listCategoryIdOfTopFiftyFavoriteGoods(@Body VoidRequest tag);
    /**
     * 查找用户最爱的外部类目（带排名）.
     *
     * @param requestTag 请求标签.
     * @return 调用{@link CategoryIdListResponse}.
     */
    @POST("app/intelligentRecommendation/listFavoriteExternalCategoryWithRanking.do")
    Call<CategoryIdListResponse> listFavoriteExternalCategoryWithRanking(@Body FavoriteCategoryIdListRequest requestTag);

}
