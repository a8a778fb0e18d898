/*
 * Wraps one remote evaluation-paging call. The static method builds a PageGuide90EvaluationRequest
 * and takes a Call from a lazily created Retrofit service proxy. It then hands that Call, the
 * caller's tag and a forwarding callback to the shared ApiClient. The proxy is created once and
 * reused by every later call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.PageGuide90EvaluationRequest;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;

import retrofit2.Call;

public class EvaluationApi {

    private static MultiEvaluationAPI multiEvaluationApi;

    /**
     * Only offset, limit and the two topEvaluation values go into the request body; tag is passed
     * to ApiClient alongside the Call and never reaches the request.
     */
    public static void pageGuide90Evaluation(int offset, int limit, String topEvaluationType, String topEvaluationId, String tag, final ResponseCallBack<MultiEvaluationResponse> callBack) {
        Call<MultiEvaluationResponse> call = getMultiEvaluationApi().pageGuide90Evaluation(new PageGuide90EvaluationRequest(offset, limit, topEvaluationType, topEvaluationId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static MultiEvaluationAPI getMultiEvaluationApi() {
        if (multiEvaluationApi == null) {
            synchronized (EvaluationApi.class) {
                // The check is repeated under the class lock so that a thread that waited on the
                // lock does not create a second proxy.
                if (multiEvaluationApi == null) {
                    multiEvaluationApi = ApiClient.getInstance().getRetrofit().create(MultiEvaluationAPI.class);
                }
            }
        }
        return multiEvaluationApi;
    }
}
