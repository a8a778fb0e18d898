/*
 * Turns plain string ids into AIGoodsRankingAPI calls and hands each one to the shared ApiClient
 * for asynchronous execution with a caller-supplied tag. The Retrofit proxy is created on first
 * use and then reused by all four request methods, so no setup call is needed first. Results reach
 * the caller only through the supplied RetrofitCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.response.AIGoodsRankingVOListResponse;
import com.brivavik.bizranking.network.response.AISpecialGoodsItemVOListResponse;
import com.brivavik.bizranking.network.response.GetAIGoodsRankingDetailResponse;

import retrofit2.Call;

public class AIGoodsRankingCalls {
     /**
      * Volatile so that a thread seeing a non-null value in the unsynchronized first check also
      * sees the fully created proxy.
      */
     private static volatile AIGoodsRankingAPI aiGoodsRankingApi;

    /**
     * Double-checked locking: the lock is taken only while the proxy is still null, and the second
     * check stops two racing threads from both creating it.
     */
    private static AIGoodsRankingAPI getAiGoodsRankingApi() {
        if (aiGoodsRankingApi == null) {
            synchronized (AIGoodsRankingCalls.class) {
                if (aiGoodsRankingApi == null) {
                    aiGoodsRankingApi = ApiClient.getInstance().getRetrofit().create(AIGoodsRankingAPI.class);
                }
            }
        }
        return aiGoodsRankingApi;
    }



    public static void getAIGoodsRankingDetail(String Id, String tag, RetrofitCallBack<GetAIGoodsRankingDetailResponse> callBack) {
        Call<GetAIGoodsRankingDetailResponse> call = getAiGoodsRankingApi().getAiGoodsRankingDetail(Id);
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);

    }

    public static void listSpecialGoodsItems(String Id, String tag, RetrofitCallBack<AISpecialGoodsItemVOListResponse> callBack) {
        // Note the endpoint mapping: this wraps getCostEffectiveDetail, while
        // listSpecialGoodsItemsByKey wraps getRepresentativeWorkDetail, though both return the
        // same response type.
        Call<AISpecialGoodsItemVOListResponse> call = getAiGoodsRankingApi().getCostEffectiveDetail(Id);
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);

    }


    public static void listSpecialGoodsItemsByKey(String Id, String tag, RetrofitCallBack<AISpecialGoodsItemVOListResponse> callBack) {
        Call<AISpecialGoodsItemVOListResponse> call = getAiGoodsRankingApi().getRepresentativeWorkDetail(Id);
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    public static void listAIGoodsRanking(String Id, String tag, RetrofitCallBack<AIGoodsRankingVOListResponse> callBack) {
        Call<AIGoodsRankingVOListResponse> call = getAiGoodsRankingApi().listAiGoodsRanking(Id);
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);

    }
}
