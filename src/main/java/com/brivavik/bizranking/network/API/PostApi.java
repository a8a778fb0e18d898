/*
 * Static entry points that add a dialog question or delete dialog, post and comment items. Each
 * public method wraps its identifier (or the dialog id and question text) in a request object and
 * gets a Call<VoidResponse> from a lazily created CommunityAPI proxy. It then queues the Call
 * through ApiClient.enqueueWithTag with the caller's tag. An anonymous RetrofitCallBack passes
 * success and error unchanged to the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddDialogQuestionRequest;
import com.brivavik.bizranking.network.request.BlankMessageRequest;
import com.brivavik.bizranking.network.request.CommentIdRequest;
import com.brivavik.bizranking.network.request.DeletePostCommentRequest;
import com.brivavik.bizranking.network.request.DeleteSpecialTopicPostRequest;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;

public class PostApi {

    /**
     * Shared CommunityAPI proxy. It stays null until getCommunityApi first builds it from
     * ApiClient's Retrofit instance.
     */
    private static CommunityAPI communityApi;

    /**
     * Puts dialogId and the question text, in that order, into one AddDialogQuestionRequest.
     */
    public static void addQuestion(String dialogId, String question, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getCommunityApi().addDialogQuestion(new AddDialogQuestionRequest(dialogId, question));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends commentId inside a CommentIdRequest to the proxy's deleteDialogQuestion.
     */
    public static void deleteDialogQuestion(String commentId, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getCommunityApi().deleteDialogQuestion(new CommentIdRequest(commentId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Goes through the proxy's deleteDialogAnswer and carries commentId inside a
     * BlankMessageRequest, not the CommentIdRequest that deleteDialogQuestion uses.
     */
    public static void deleteDialogReply(String commentId, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getCommunityApi().deleteDialogAnswer(new BlankMessageRequest(commentId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Maps to the proxy's deleteSpecialTopicPost, so the postId given here is sent as a
     * DeleteSpecialTopicPostRequest.
     */
    public static void deletePost(String postId, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getCommunityApi().deleteSpecialTopicPost(new DeleteSpecialTopicPostRequest(postId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Unlike the dialog deletions, this wraps commentId in a DeletePostCommentRequest.
     */
    public static void deletePostComment(String commentId, String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getCommunityApi().deletePostComment(new DeletePostCommentRequest(commentId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Creates the proxy lazily and checks again under the PostApi class lock. A thread that waited
     * on the lock therefore reuses the proxy set by the thread before it and does not create
     * another.
     */
    private static CommunityAPI getCommunityApi() {
        if (communityApi == null) {
            synchronized (PostApi.class) {
                if (communityApi == null) {
                    communityApi = ApiClient.getInstance().getRetrofit().create(CommunityAPI.class);
                }
            }
        }
        return communityApi;
    }
}
