/*
 * Queues one brand-ranking lookup filtered by external category through ApiClient. The
 * BrandRankingAPI proxy is created on first use and cached in a static field. The caller's
 * ResponseCallBack gets the result through a forwarding RetrofitCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.BRFindByExternalCategoryRequest;
import com.brivavik.bizranking.network.response.BRFindByExternalCategoryResponse;

import retrofit2.Call;

public class BrandRankingRequests {

    /**
     * Null until the first request; after that, all later calls in this class share it.
     */
    private static BrandRankingAPI brandRankingApi;

    /**
     * page and categoryId are primitives and cannot be null, while externalCategoryId is a boxed
     * Long that can be. All four values go into BRFindByExternalCategoryRequest in the order page,
     * categoryId, externalCategoryId, externalCategoryName.
     */
    public static void loadBrandRankingByExternalCategory(final int page,
                                                          final long categoryId,
                                                          final Long externalCategoryId,
                                                          final String externalCategoryName,
                                                          String tag,
                                                          final ResponseCallBack<BRFindByExternalCategoryResponse> callBack) {
        Call<BRFindByExternalCategoryResponse> call = getBrandRankingApi().findByExternalCategory(new
                BRFindByExternalCategoryRequest(page, categoryId, externalCategoryId, externalCategoryName));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BRFindByExternalCategoryResponse>() {
            @Override
            public void onSuccess(BRFindByExternalCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Double-checked creation under the class lock. The inner null test keeps a thread that waited
     * on the lock from building a second proxy.
     */
    private static BrandRankingAPI getBrandRankingApi() {
        if (brandRankingApi == null) {
            synchronized (BrandRankingRequests.class) {
                if (brandRankingApi == null) {
                    brandRankingApi = ApiClient.getInstance().getRetrofit().create(BrandRankingAPI.class);
                }
            }
        }
        return brandRankingApi;
    }
}
