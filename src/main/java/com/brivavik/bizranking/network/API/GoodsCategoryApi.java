package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CategoryIdListResponse;

import retrofit2.Call;

public class GoodsCategoryApi {

    private static IntelligentRecommendationAPI intelligentRecommendationApi;

    public static void listCategoryIdOfTopFiftyFavoriteGoods(String tag, final ResponseCallBack<CategoryIdListResponse> callBack) {
        Call<CategoryIdListResponse> call = getIntelligentRecommendationApi().listCategoryIdOfTopFiftyFavoriteGoods(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CategoryIdListResponse>() {
            @Override
            public void onSuccess(CategoryIdListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static IntelligentRecommendationAPI getIntelligentRecommendationApi() {
        if (intelligentRecommendationApi == null) {
            synchronized (GoodsCategoryApi.class) {
                if (intelligentRecommendationApi == null) {
                    intelligentRecommendationApi = ApiClient.getInstance().getRetrofit().create(IntelligentRecommendationAPI.class);
                }
            }
        }
        return intelligentRecommendationApi;
    }
}
