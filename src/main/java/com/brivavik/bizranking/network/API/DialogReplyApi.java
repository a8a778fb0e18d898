/*
 * Sends a dialog answer through the community service and pages published comments through the
 * personal service. Each is a static asynchronous call queued on ApiClient under the caller's tag,
 * with results forwarded to the caller's ResponseCallBack. One lazily created proxy is cached per
 * service.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddDialogAnswerRequest;
import com.brivavik.bizranking.network.request.ListCommentMessageWithPagingRequest;
import com.brivavik.bizranking.network.response.GetMyPublishCommentResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;

public class DialogReplyApi {

    private static CommunityAPI communityApi;

    private static PersonalAPI personalApi;

    public static void addReply(String dialogId, String answer, String replyQuestionId, String tag, final ResponseCallBack<VoidResponse> callBack) {
        // AddDialogAnswerRequest takes answer before dialogId, the reverse of this method. Both
        // are Strings, so mixing them up would still compile; replyQuestionId stays last in both.
        Call<VoidResponse> call = getCommunityApi().addDialogAnswer(new AddDialogAnswerRequest(answer, dialogId, replyQuestionId));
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

    public static void getMyPublishComments(int offset, int limit, String tag, final ResponseCallBack<GetMyPublishCommentResponse> callBack) {
        // The request takes limit before offset, opposite to this method's offset-first
        // parameters.
        Call<GetMyPublishCommentResponse> call = getPersonalApi().listMyPublishComment(new ListCommentMessageWithPagingRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyPublishCommentResponse>() {
            @Override
            public void onSuccess(GetMyPublishCommentResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static CommunityAPI getCommunityApi() {
        if (communityApi == null) {
            // Both getters share the DialogReplyApi.class lock, and the repeated null check inside
            // it keeps each proxy to a single creation.
            synchronized (DialogReplyApi.class) {
                if (communityApi == null) {
                    communityApi = ApiClient.getInstance().getRetrofit().create(CommunityAPI.class);
                }
            }
        }
        return communityApi;
    }

    private static PersonalAPI getPersonalApi() {
        if (personalApi == null) {
            synchronized (DialogReplyApi.class) {
                if (personalApi == null) {
                    personalApi = ApiClient.getInstance().getRetrofit().create(PersonalAPI.class);
                }
            }
        }
        return personalApi;
    }
}
