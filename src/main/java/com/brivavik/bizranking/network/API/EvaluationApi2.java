/*
 * Exposes two evaluation-catalogue calls as static methods that share one lazily created Retrofit
 * service proxy. Each method builds its request object, gets a Call from the proxy and passes it
 * to ApiClient with the caller's tag. The caller's ResponseCallBack is wrapped in a
 * RetrofitCallBack that forwards success and error unchanged. No state is kept beyond the cached
 * proxy.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.EvaluationGroupListResponse;
import com.brivavik.bizranking.network.response.ListEvaluationCategoriesResponse;

import retrofit2.Call;

public class EvaluationApi2 {

    private static EvaluationAPI evaluationApi;

    public static void listEvaluationCategories(String tag, final ResponseCallBack<ListEvaluationCategoriesResponse> callBack) {
        // The category list takes no parameters, so an empty VoidRequest is sent as the body.
        Call<ListEvaluationCategoriesResponse> call = getEvaluationApi().listEvaluationCategories(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListEvaluationCategoriesResponse>() {
            @Override
            public void onSuccess(ListEvaluationCategoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * firstCategoryId is wrapped as it is in FirstCategoryIdRequest; nothing here checks it for
     * null or empty, so any such value goes on to the endpoint.
     */
    public static void listEvaluationsByFirstCategory(String firstCategoryId, String tag, final ResponseCallBack<EvaluationGroupListResponse> callBack) {
        Call<EvaluationGroupListResponse> call = getEvaluationApi().listEvaluationsByFirstCategory(new FirstCategoryIdRequest(firstCategoryId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<EvaluationGroupListResponse>() {
            @Override
            public void onSuccess(EvaluationGroupListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static EvaluationAPI getEvaluationApi() {
        if (evaluationApi == null) {
            // Locking on the class and checking again means that two threads seeing null at the
            // same moment still cause only one Retrofit create.
            synchronized (EvaluationApi2.class) {
                if (evaluationApi == null) {
                    evaluationApi = ApiClient.getInstance().getRetrofit().create(EvaluationAPI.class);
                }
            }
        }
        return evaluationApi;
    }
}
