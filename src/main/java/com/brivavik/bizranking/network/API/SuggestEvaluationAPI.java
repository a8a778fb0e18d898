/*
 * Retrofit service for suggestion and evaluation endpoints. Each method posts its request as the
 * body and returns an unexecuted Call; the two add endpoints differ only in request type and share
 * BooleanResultResponse.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddBusinessSuggestRequest;
import com.brivavik.bizranking.network.request.AddPersonalSuggestRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.SuggestEvaluationViewListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SuggestEvaluationAPI {
    @POST("app/suggestEvaluation/addPersonalSuggest.do")
    Call<BooleanResultResponse> addPersonalSuggest(@Body AddPersonalSuggestRequest request);

    @POST("app/suggestEvaluation/addBusinessSuggest.do")
    Call<BooleanResultResponse> addBusinessSuggest(@Body AddBusinessSuggestRequest request);

    /**
     * Sends a VoidRequest body and returns the list as a SuggestEvaluationViewListResponse.
     */
    @POST("app/suggestEvaluation/listMySuggestEvaluation.do")
    Call<SuggestEvaluationViewListResponse> listMySuggestEvaluation(@Body VoidRequest request);
}
