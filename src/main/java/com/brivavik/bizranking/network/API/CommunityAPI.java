/*
 * Declares Retrofit POST endpoints under app/community/ for community interaction. These cover
 * starring, liking, reporting and sharing targets, question-and-answer dialogs with their
 * questions and answers, and special-topic posts with their comments. Every adding, deleting,
 * starring, liking, reporting or sharing call returns VoidResponse, while the read calls return
 * typed detail or list responses. Starring and liking each have a separate cancel endpoint with
 * its own request type.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddDialogAnswerRequest;
import com.brivavik.bizranking.network.request.AddDialogQuestionRequest;
import com.brivavik.bizranking.network.request.AddPostCommentRequest;
import com.brivavik.bizranking.network.request.BlankMessageRequest;
import com.brivavik.bizranking.network.request.CancelLikeRequest;
import com.brivavik.bizranking.network.request.CancelStarByIdRequest;
import com.brivavik.bizranking.network.request.CommentIdRequest;
import com.brivavik.bizranking.network.request.DeletePostCommentRequest;
import com.brivavik.bizranking.network.request.DeleteSpecialTopicPostRequest;
import com.brivavik.bizranking.network.request.DialogIdRequest;
import com.brivavik.bizranking.network.request.DialogIdWithPagingRequest;
import com.brivavik.bizranking.network.request.DialogRequest;
import com.brivavik.bizranking.network.request.GetCommentsByPostIdRequest;
import com.brivavik.bizranking.network.request.LikeRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.PostIdRequest;
import com.brivavik.bizranking.network.request.ReportRequest;
import com.brivavik.bizranking.network.request.ShareCountRequest;
import com.brivavik.bizranking.network.request.ToStarByIdRequest;
import com.brivavik.bizranking.network.response.CommentListResponse;
import com.brivavik.bizranking.network.response.DialogListResponse;
import com.brivavik.bizranking.network.response.DialogResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicPostByIdResponse;
import com.brivavik.bizranking.network.response.MyDialogQuestionListResponse;
import com.brivavik.bizranking.network.response.QuestionAndAnswerListResponse;
import com.brivavik.bizranking.network.response.RelatedContentResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommunityAPI {

    /**
     * The cancel endpoints take their own request types (CancelStarByIdRequest,
     * CancelLikeRequest), so undoing an action needs a new request object rather than the one sent
     * to star or like.
     */
    @POST("app/community/toStarById.do")
    Call<VoidResponse> starById(@Body ToStarByIdRequest request);

    @POST("app/community/cancelStarById.do")
    Call<VoidResponse> cancelStarById(@Body CancelStarByIdRequest request);

    @POST("app/community/toLike.do")
    Call<VoidResponse> like(@Body LikeRequest request);

    @POST("app/community/cancelLike.do")
    Call<VoidResponse> cancelLike(@Body CancelLikeRequest request);

    @POST("app/community/reportTargetById.do")
    Call<VoidResponse> reportTargetById(@Body ReportRequest request);

    /**
     * Sends ShareCountRequest and expects VoidResponse, so the updated count is not returned by
     * this call.
     */
    @POST("app/community/increaseShareCount.do")
    Call<VoidResponse> increaseShareCount(@Body ShareCountRequest request);

    /**
     * addDialogQuestion and addDialogAnswer both return VoidResponse rather than a typed item, so
     * the new entry appears to callers only through a later list call.
     */
    @POST("app/community/addDialogQuestion.do")
    Call<VoidResponse> addDialogQuestion(@Body AddDialogQuestionRequest request);

    @POST("app/community/addDialogAnswer.do")
    Call<VoidResponse> addDialogAnswer(@Body AddDialogAnswerRequest request);

    /**
     * Takes BlankMessageRequest, while deleteDialogQuestion takes CommentIdRequest, so the answer
     * delete and the question delete in a dialog are built from different request types.
     */
    @POST("app/community/deleteDialogAnswer.do")
    Call<VoidResponse> deleteDialogAnswer(@Body BlankMessageRequest request);

    @POST("app/community/deleteSpecialTopicPost.do")
    Call<VoidResponse> deleteSpecialTopicPost(@Body DeleteSpecialTopicPostRequest request);

    @POST("app/community/deletePostComment.do")
    Call<VoidResponse> deletePostComment(@Body DeletePostCommentRequest request);

    /**
     * 问答详情
     */
    @POST("app/community/getDialogById.do")
    Call<DialogResponse> getDialogById(@Body DialogIdRequest request);

    /**
     * 问答下分页的提问和回答
     */
    @POST("app/community/listDialogQuestionAndAnswer.do")
    Call<QuestionAndAnswerListResponse> listDialogQuestionAndAnswer(@Body DialogIdWithPagingRequest request);

    /**
     * 问答的相关内容
     */
    @POST("app/community/listDialogRelatedContent.do")
    Call<RelatedContentResponse> listDialogRelatedContent(@Body DialogIdRequest request);

    /**
     * 分页的问答列表
     */
    @POST("app/community/listDialog.do")
    Call<DialogListResponse> listDialog(@Body LimitOffsetRequest request);

    /**
     * 我的提问
     */
    @POST("app/community/listMyDialogQuestion.do")
    Call<MyDialogQuestionListResponse> listMyDialogQuestion(@Body LimitOffsetRequest request);

    /**
     * 发布问答
     */
    @POST("app/community/addDialog.do")
    Call<VoidResponse> addDialog(@Body DialogRequest request);

    /**
     * Takes CommentIdRequest, the same request type that CrowdTestAPI.deleteReportComment uses.
     */
    @POST("app/community/deleteDialogQuestion.do")
    Call<VoidResponse> deleteDialogQuestion(@Body CommentIdRequest request);

    /**
     * 话题帖子详情
     */
    @POST("app/community/getSpecialTopicPostById.do")
    Call<GetSpecialTopicPostByIdResponse> getSpecialTopicPostById(@Body PostIdRequest request);

    /**
     * 帖子下分页的评论
     */
    @POST("app/community/listCommentByPostId.do")
    Call<CommentListResponse> listCommentByPostId(@Body GetCommentsByPostIdRequest request);

    /**
     * Returns VoidResponse, so the body carries no new comment. A caller that wants to show it
     * must fetch listCommentByPostId again or add the comment locally.
     */
    @POST("app/community/addPostComment.do")
    Call<VoidResponse> addPostComment(@Body AddPostCommentRequest request);
}
