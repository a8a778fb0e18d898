/*
 * Pages multi-evaluation content several ways: fresh, recommended, video, by first or second
 * category, and a guide feed. Every method returns the same MultiEvaluationResponse, so the caller
 * can handle each result with the same code. All are POSTs under app/multiEvaluation with the
 * request serialized as the body.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.PageGuide90EvaluationRequest;
import com.brivavik.bizranking.network.request.PageMultiEvaluationByFirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.PageMultiEvaluationBySecondCategoryIdRequest;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MultiEvaluationAPI {
    /**
     * Fresh, recommended and video feeds share LimitOffsetRequest, so paging them uses the same
     * limit and offset fields and only the path selects the feed.
     */
    @POST("app/multiEvaluation/pageFreshMultiEvaluation.do")
    Call<MultiEvaluationResponse> pageFreshMultiEvaluation(@Body LimitOffsetRequest request);

    @POST("app/multiEvaluation/pageMultiEvaluationByFirstCategoryId.do")
    Call<MultiEvaluationResponse> pageMultiEvaluationByFirstCategoryId(@Body PageMultiEvaluationByFirstCategoryIdRequest request);

    /**
     * The two category feeds differ only in which category level their request carries, and both
     * return the same response type.
     */
    @POST("app/multiEvaluation/pageMultiEvaluationBySecondCategoryId.do")
    Call<MultiEvaluationResponse> pageMultiEvaluationBySecondCategoryId(@Body PageMultiEvaluationBySecondCategoryIdRequest
                                                                                request);

    @POST("app/multiEvaluation/pageRecommendedMultiEvaluation.do")
    Call<MultiEvaluationResponse> pageRecommendedMultiEvaluation(@Body LimitOffsetRequest request);

    @POST("app/multiEvaluation/pageEvaluationVideo.do")
    Call<MultiEvaluationResponse> pageEvaluationVideo(@Body LimitOffsetRequest request);

    @POST("app/multiEvaluation/pageGuide90Evaluation.do")
    Call<MultiEvaluationResponse> pageGuide90Evaluation(@Body PageGuide90EvaluationRequest request);
}
