/*
 * Reads medicine ranking data: a ranking by id, the root category for a category id, and the list
 * of first-level categories. Every call takes its Retrofit Call from the MedicineAPI proxy that
 * getMedicineApi builds on first use. It hands that call, with the caller's tag, to the shared
 * ApiClient. An adapter then forwards onSuccess and onError to the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CategoryIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.MedicineRankingResponse;
import com.brivavik.bizranking.network.response.RootCategoryResponse;

import retrofit2.Call;

public class MedicineService {
    
    /**
     * Cached proxy shared by all three calls; it is null until getMedicineApi first runs.
     */
    private static MedicineAPI medicineApi;
    
    /**
     * The outer null test avoids locking once the proxy exists. The inner test, under the
     * MedicineService class lock, stops concurrent first callers from each creating a proxy.
     */
    private static MedicineAPI getMedicineApi() {
        if (medicineApi == null) {
            synchronized (MedicineService.class) {
                if (medicineApi == null) {
                    medicineApi = ApiClient.getInstance().getRetrofit().create(MedicineAPI.class);
                }
            }
        }
        return medicineApi;
    }
    
    /**
     * rankingId is a String, wrapped unchanged in RankingIdRequest and sent through the proxy's
     * getRankingById.
     */
    public static void getMedicineRanking(String rankingId, String tag, final ResponseCallBack<MedicineRankingResponse> callBack) {
        Call<MedicineRankingResponse> call = getMedicineApi().getRankingById(
                new RankingIdRequest(rankingId)
        );
        // The adapter only forwards results, so callBack must be non-null.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MedicineRankingResponse>() {
            @Override
            public void onSuccess(MedicineRankingResponse response) {
                callBack.onSuccess(response);
            }
            
            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }
    
    /**
     * categoryId is wrapped unchanged; the proxy method getMedicineRootCategory sends it.
     */
    public static void getRootCategory(String categoryId, String tag, final ResponseCallBack<RootCategoryResponse> callBack) {
        Call<RootCategoryResponse> call = getMedicineApi().getMedicineRootCategory(
                new CategoryIdRequest(categoryId)
        );
        // Both outcomes go straight to callBack, which is dereferenced either way.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RootCategoryResponse>() {
            @Override
            public void onSuccess(RootCategoryResponse response) {
                callBack.onSuccess(response);
            }
            
            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }
    
    /**
     * There is no filter to send, but the proxy method still takes a request object, so a new
     * VoidRequest fills that slot.
     */
    public static void listCategories(String tag, final ResponseCallBack<ListCategoriesResponse> callBack) {
        Call<ListCategoriesResponse> call = getMedicineApi().listMedicineFirstCategories(
                new VoidRequest()
        );
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCategoriesResponse>() {
            @Override
            public void onSuccess(ListCategoriesResponse response) {
                callBack.onSuccess(response);
            }
            
            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

}
