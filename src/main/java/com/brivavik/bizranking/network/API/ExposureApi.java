/*
 * Submits user exposure suggestions, for a merchant or from a personal point of view, and lists
 * the current user's own suggestions. Each static method packs its arguments into a request object
 * and asks a shared, lazily built SuggestEvaluationAPI proxy for a Call. It queues that Call
 * through ApiClient with a tag and a callback adapter that relays onSuccess and onError to the
 * caller's ResponseCallBack. The three methods do not depend on each other and can be called in
 * any order.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddBusinessSuggestRequest;
import com.brivavik.bizranking.network.request.AddPersonalSuggestRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.SuggestEvaluationViewListResponse;

import java.util.List;

import retrofit2.Call;

public class ExposureApi {

    private static SuggestEvaluationAPI suggestEvaluationApi;

    /**
     * All nine content arguments go into AddBusinessSuggestRequest in parameter order, while tag
     * and callBack stay out of the body. This merchant path is the only one here that carries
     * contact and company details.
     */
    public static void commitMerchantExposure(boolean hasOnlineStore, String link, String productName, String reason, int contactType, String contactNum, String companyName, String homePage, List<String> photoUrls, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getSuggestEvaluationApi().addBusinessSuggest(new AddBusinessSuggestRequest(hasOnlineStore, link, productName, reason, contactType, contactNum, companyName, homePage, photoUrls));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void commitPersonalExposure(String link, boolean hasUsed, String reason, List<String> photoUrls, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // The personal request carries only link, hasUsed, reason and photoUrls, in that order.
        // photoUrls is handed to the constructor without any check here, so a null list is passed
        // on.
        Call<BooleanResultResponse> call = getSuggestEvaluationApi().addPersonalSuggest(new AddPersonalSuggestRequest(link, hasUsed, reason, photoUrls));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getSuggestEvaluations(String tag, final ResponseCallBack<SuggestEvaluationViewListResponse> callBack) {
        // Listing needs no input, so an empty VoidRequest forms the body, and the result arrives
        // as a SuggestEvaluationViewListResponse.
        Call<SuggestEvaluationViewListResponse> call = getSuggestEvaluationApi().listMySuggestEvaluation(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SuggestEvaluationViewListResponse>() {
            @Override
            public void onSuccess(SuggestEvaluationViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static SuggestEvaluationAPI getSuggestEvaluationApi() {
        if (suggestEvaluationApi == null) {
            // The class lock plus the second null check keep create from running twice when
            // threads race on first use.
            synchronized (ExposureApi.class) {
                if (suggestEvaluationApi == null) {
                    suggestEvaluationApi = ApiClient.getInstance().getRetrofit().create(SuggestEvaluationAPI.class);
                }
            }
        }
        return suggestEvaluationApi;
    }
}
