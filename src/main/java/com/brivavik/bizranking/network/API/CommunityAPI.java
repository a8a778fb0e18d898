package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddDialogAnswerRequest;
import com.brivavik.bizranking.network.request.AddDialogQuestionRequest;
import com.brivavik.bizranking.network.request.BlankMessageRequest;
import com.brivavik.bizranking.network.request.CancelLikeRequest;
import com.brivavik.bizranking.network.request.CancelStarByIdRequest;
import com.brivavik.bizranking.network.request.DeletePostCommentRequest;
import com.brivavik.bizranking.network.request.DeleteSpecialTopicPostRequest;
import com.brivavik.bizranking.network.request.LikeRequest;
import com.brivavik.bizranking.network.request.ReportRequest;
import com.brivavik.bizranking.network.request.ShareCountRequest;
import com.brivavik.bizranking.network.request.ToStarByIdRequest;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for community actions. Star and like each have a separate cancel endpoint, so
 * undoing one means calling its matching cancel. Every call replies with a VoidResponse.
 */
public interface CommunityAPI {

    @POST("app/community/toStarById.do")
    Call<VoidResponse> starById(@Body ToStarByIdRequest request);

    @POST("app/community/cancelStarById.do")
    Call<VoidResponse> cancelStarById(@Body CancelStarByIdRequest request);

    @POST("app/community/toLike.do")
    Call<VoidResponse> like(@Body LikeRequest request);

    @POST("app/community/cancelLike.do")
    Call<VoidResponse> cancelLike(@Body CancelLikeRequest request);

    /**
     * Only success or failure comes back; no report id is returned.
     */
    @POST("app/community/reportTargetById.do")
    Call<VoidResponse> reportTargetById(@Body ReportRequest request);

    /**
     * A separate call from sharing itself, so the count goes up only when the client sends it.
     */
    @POST("app/community/increaseShareCount.do")
    Call<VoidResponse> increaseShareCount(@Body ShareCountRequest request);

    @POST("app/community/addDialogQuestion.do")
    Call<VoidResponse> addDialogQuestion(@Body AddDialogQuestionRequest request);

    @POST("app/community/addDialogAnswer.do")
    Call<VoidResponse> addDialogAnswer(@Body AddDialogAnswerRequest request);

    @POST("app/community/deleteDialogAnswer.do")
    Call<VoidResponse> deleteDialogAnswer(@Body BlankMessageRequest request);

    @POST("app/community/deleteSpecialTopicPost.do")
    Call<VoidResponse> deleteSpecialTopicPost(@Body DeleteSpecialTopicPostRequest request);

    @POST("app/community/deletePostComment.do")
    Call<VoidResponse> deletePostComment(@Body DeletePostCommentRequest request);
}
