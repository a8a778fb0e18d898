package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.response.GetCategoryExplainResponse;

import retrofit2.Call;

public class CategoryExplainApi {

    private static RankingAPI rankingApi;

    public static void getCategoryExplain(String rankingId, String tag, final ResponseCallBack<GetCategoryExplainResponse> callBack) {
        Call<GetCategoryExplainResponse> call = getRankingApi().getCategoryExplainV2(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCategoryExplainResponse>() {
            @Override
            public void onSuccess(GetCategoryExplainResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static RankingAPI getRankingApi() {
        if (rankingApi == null) {
            synchronized (CategoryExplainApi.class) {
                if (rankingApi == null) {
                    rankingApi = ApiClient.getInstance().getRetrofit().create(RankingAPI.class);
                }
            }
        }
        return rankingApi;
    }
}
