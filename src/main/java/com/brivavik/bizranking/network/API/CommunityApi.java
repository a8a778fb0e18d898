/*
 * Exposes the app's community endpoints (post comments, dialogs and their questions, likes, stars,
 * shares, reports) as static methods. Each method builds a request body from its arguments and
 * obtains the call from one Retrofit service shared by all of them. It then hands the call to
 * ApiClient and relays onSuccess or onError to the caller's ResponseCallBack. Tagged methods pass
 * a tag to enqueueWithTag, while cancelLike, cancelStar, report and star use plain enqueue and
 * countShare enqueues the Call itself. star and cancelStar also post an EventMessage on the
 * default EventBus after success.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.bean.Dialog;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddPostCommentRequest;
import com.brivavik.bizranking.network.request.CancelLikeRequest;
import com.brivavik.bizranking.network.request.CancelStarByIdRequest;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Static calls for likes, stars, shares and reports. Most are enqueued through ApiClient without a
 * tag; like is the only one tagged.
 */
public class CommunityApi {

    /**
     * Passes the caller's tag straight to enqueueWithTag. VoidResponse means a successful call
     * hands the caller no data beyond the response object itself.
     */
    public static void addPostComment(String postId, String replyCommentId, String content, String tag, final ResponseCallBack<VoidResponse> callBack) {
        // postId, replyCommentId and content reach AddPostCommentRequest in the same order as the
        // parameters.
        Call<VoidResponse> call = getCommunityApi().addPostComment(new AddPostCommentRequest(postId, replyCommentId, content));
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
     * Uses plain enqueue with no tag. Unlike cancelStar, it posts nothing on the EventBus when it
     * succeeds.
     */
    public static void cancelLike(int type, String id, final ResponseCallBack<VoidResponse> callBack) {
        // CancelLikeRequest takes type then id, the same order as LikeRequest in like, so a like
        // and its cancel can be built from the same pair of values.
        CancelLikeRequest request = new CancelLikeRequest(type, id);
        Call<VoidResponse> call = getCommunityApi().cancelLike(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * This method takes id before type, the reverse of cancelLike and like. It keeps that order
     * when building CancelStarByIdRequest.
     */
    public static void cancelStar(String id, int type, final ResponseCallBack<VoidResponse> callBack) {
        CancelStarByIdRequest request = new CancelStarByIdRequest(id, type);
        Call<VoidResponse> call = getCommunityApi().cancelStarById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
                // Sent only on success, and only after the caller's onSuccess has returned. star
                // sends the same EventMessage(40).
                EventBus.getDefault().post(new EventMessage(40));
            }
        });
    }

    /**
     * volatile is what makes the unlocked read in getCommunityApi correct: a thread that sees a
     * non-null value also sees the fully built service. Without it, double-checked locking could
     * hand out a partly constructed object.
     */
    private static volatile CommunityAPI communityApi;

    /**
     * Returns without locking once the service exists. The check inside the lock makes sure only
     * one instance is ever created.
     */
    private static CommunityAPI getCommunityApi() {
        if (communityApi != null) {
            return communityApi;
        }
        synchronized (CommunityApi.class) {
            if (communityApi == null) {
                // Retrofit's create builds a proxy from the CommunityAPI interface. It uses
                // ApiClient's Retrofit instance, so every call here shares that client's base URL,
                // converters and HTTP stack.
                communityApi = ApiClient.getInstance().getRetrofit().create(CommunityAPI.class);
            }
            return communityApi;
        }
    }

    /**
     * Enqueued without a tag of its own, under ApiClient.NORMAL_TAG.
     */
    public static void createDialog(String photoUrl, String title, String descr, final ResponseCallBack<VoidResponse> callBack) {
        // The three fields are wrapped in a Dialog, which is then wrapped in a DialogRequest, in
        // the order photoUrl, title, descr.
        Call<VoidResponse> call = getCommunityApi().addDialog(new DialogRequest(new Dialog(photoUrl, title, descr)));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, ApiClient.NORMAL_TAG);
    }

    /**
     * Fire-and-forget: there is no callback parameter, so callers cannot learn whether the share
     * count changed. Because the call bypasses ApiClient, no tag is attached to it.
     */
    public static void countShare(int type, String id) {
        // The request constructor takes id before type, the reverse of this method's parameters.
        ShareCountRequest request = new ShareCountRequest(id, type);
        // Enqueued on the Call directly rather than through ApiClient, with no caller callback;
        // both success and failure are dropped.
        getCommunityApi().increaseShareCount(request).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {

            }

            @Override
            public void onSuccess(VoidResponse response) {

            }
        });
    }

    /**
     * The method takes offset before limit, but GetCommentsByPostIdRequest takes limit, offset,
     * postId. For example, listCommentsByPostId("p", 20, 10, t, cb) builds the request with (10,
     * 20, "p").
     */
    public static void listCommentsByPostId(String postId, int offset, int limit, String tag, final ResponseCallBack<CommentListResponse> callBack) {
        // The arguments are reordered here. Keep this order if the request class changes, because
        // both int values are accepted in either position.
        Call<CommentListResponse> call = getCommunityApi().listCommentByPostId(new GetCommentsByPostIdRequest(limit, offset, postId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Unlike LimitOffsetRequest, DialogIdWithPagingRequest takes offset before limit, matching
     * this method's parameters.
     */
    public static void listDialogQuestionAndAnswers(String dialogId, int offset, int limit, String tag, final ResponseCallBack<QuestionAndAnswerListResponse> callBack) {
        // offset and limit go through unchanged. For example, (d, 0, 20) requests the first 20
        // items for dialog d, if the server reads them as their names suggest.
        Call<QuestionAndAnswerListResponse> call = getCommunityApi().listDialogQuestionAndAnswer(new DialogIdWithPagingRequest(dialogId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<QuestionAndAnswerListResponse>() {
            @Override
            public void onSuccess(QuestionAndAnswerListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Needs only the dialog id. It builds the same DialogIdRequest that getDialogById uses, but
     * calls a different endpoint.
     */
    public static void listDialogRelatedContents(String dialogId, String tag, final ResponseCallBack<RelatedContentResponse> callBack) {
        Call<RelatedContentResponse> call = getCommunityApi().listDialogRelatedContent(new DialogIdRequest(dialogId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RelatedContentResponse>() {
            @Override
            public void onSuccess(RelatedContentResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Enqueued without a tag of its own, under ApiClient.NORMAL_TAG.
     */
    public static void listDialogs(int offset, int limit, final ResponseCallBack<DialogListResponse> callBack) {
        // LimitOffsetRequest takes limit first, so the parameters are swapped here. For example,
        // listDialogs(0, 20, cb) builds LimitOffsetRequest(20, 0).
        Call<DialogListResponse> call = getCommunityApi().listDialog(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DialogListResponse>() {
            @Override
            public void onSuccess(DialogListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, ApiClient.NORMAL_TAG);
    }

    /**
     * Unlike listDialogs, this takes a caller tag. It builds its body the same way, with limit and
     * offset swapped into LimitOffsetRequest.
     */
    public static void listMyDialogQuestions(int offset, int limit, String tag, final ResponseCallBack<MyDialogQuestionListResponse> callBack) {
        // listMyDialogQuestions(40, 20, ...) becomes LimitOffsetRequest(20, 40). The request
        // carries no user or dialog id.
        Call<MyDialogQuestionListResponse> call = getCommunityApi().listMyDialogQuestion(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MyDialogQuestionListResponse>() {
            @Override
            public void onSuccess(MyDialogQuestionListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses plain enqueue with no tag and posts no EventBus message. The caller's callback is the
     * only signal of the outcome.
     */
    public static void report(String id, int reason, int type, final ResponseCallBack<VoidResponse> callBack) {
        // The constructor order is type, id, reason, unlike this method's id, reason, type. All
        // are passed by position, and the two ints can be swapped without a compile error.
        ReportRequest request = new ReportRequest(type, id, reason);
        Call<VoidResponse> call = getCommunityApi().reportTargetById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * The tag is forwarded unchanged, so the caller decides which ApiClient group this load
     * belongs to.
     */
    public static void getDialogById(String dialogId, String tag, final ResponseCallBack<DialogResponse> callBack) {
        Call<DialogResponse> call = getCommunityApi().getDialogById(new DialogIdRequest(dialogId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DialogResponse>() {
            @Override
            public void onSuccess(DialogResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Wraps only the post id in a PostIdRequest. The typed response is relayed to the caller as
     * is.
     */
    public static void getSpecialTopicPostById(String postId, String tag, final ResponseCallBack<GetSpecialTopicPostByIdResponse> callBack) {
        Call<GetSpecialTopicPostByIdResponse> call = getCommunityApi().getSpecialTopicPostById(new PostIdRequest(postId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSpecialTopicPostByIdResponse>() {
            @Override
            public void onSuccess(GetSpecialTopicPostByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * There is no separate tag parameter: requestId fills that role. Calls given the same
     * requestId share one ApiClient tag.
     */
    public static void like(int type, String id, String requestId, final ResponseCallBack<VoidResponse> callBack) {
        // Same (type, id) order as cancelLike, though star and cancelStar put id first.
        LikeRequest request = new LikeRequest(type, id);
        Call<VoidResponse> call = getCommunityApi().like(request);
        // The caller's requestId is used as the ApiClient tag.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        }, requestId);
    }

    /**
     * Mirrors cancelStar: same parameter order and the same plain enqueue with no tag.
     */
    public static void star(String id, int type, final ResponseCallBack<VoidResponse> callBack) {
        // ToStarByIdRequest receives id then type, matching this method's parameters.
        ToStarByIdRequest request = new ToStarByIdRequest(id, type);
        Call<VoidResponse> call = getCommunityApi().starById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
                // The EventBus post runs after the caller's onSuccess returns. If that callback
                // throws, the event is not posted. The message carries the same 40 as in
                // cancelStar, so subscribers receive it for both starring and unstarring.
                EventBus.getDefault().post(new EventMessage(40));
            }
        });
    }

}
