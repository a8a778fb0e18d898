/*
 * Exposes insurance endpoints as static methods. Each one builds a request object, creates a
 * Retrofit call from a lazily created proxy and enqueues it through the shared ApiClient. Several
 * methods send an empty request body and use their rankingId string only as the enqueue tag. The
 * earlier methods wrap the caller's ResponseCallBack in a RetrofitCallBack that forwards success
 * and error unchanged. The ranking, comment and test methods hand the caller's RetrofitCallBack
 * straight to ApiClient, and only submitInsuranceTest enqueues without a tag.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.InsuranceTestOptionModel;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetArticleByIdRequest;
import com.brivavik.bizranking.network.request.GetInsuranceHeadlinePageRequest;
import com.brivavik.bizranking.network.request.GetInsuranceMessageConversationInfoRequest;
import com.brivavik.bizranking.network.request.HeadlineIdRequest;
import com.brivavik.bizranking.network.request.IntFirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.IntGlobalIdRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntSubRankingIdRequest;
import com.brivavik.bizranking.network.request.SendAutoReplySystemMessageRequest;
import com.brivavik.bizranking.network.request.SubmitInsuranceTestRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ExpandFirstCategoryResponse;
import com.brivavik.bizranking.network.response.GetArticleByIdResponse;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlineListResponse;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlinePageResponse;
import com.brivavik.bizranking.network.response.GetInsuranceHeadlineResponse;
import com.brivavik.bizranking.network.response.GetInsuranceMessageConversationInfoResponse;
import com.brivavik.bizranking.network.response.GetInsurancePageResponse;
import com.brivavik.bizranking.network.response.IMMessageResponse;
import com.brivavik.bizranking.network.response.InsuranceRankingViewResponse;
import com.brivavik.bizranking.network.response.InsuranceSubRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.InsuranceTestGradeViewResponse;
import com.brivavik.bizranking.network.response.InsuranceTestViewResponse;
import com.brivavik.bizranking.network.response.ListInsuranceCategoriesResponse;
import com.brivavik.bizranking.network.response.StringCommentResponse;

import java.util.List;

import retrofit2.Call;

public class InsuranceRequests {

    /**
     * Volatile, so the unlocked read in getInsuranceApi sees a proxy that was fully written under
     * the lock.
     */
    private static volatile InsuranceAPI insuranceApi;

    /**
     * Returns the cached proxy, or creates it once under a class-level lock from the shared
     * Retrofit instance. The inner check stops a thread that waited on the lock from creating a
     * second proxy.
     */
    private static InsuranceAPI getInsuranceApi() {
        if(insuranceApi != null) {
            return insuranceApi;
        } else {
            synchronized (HomeApiClient.class) {
                if(insuranceApi != null) {
                    return insuranceApi;
                }
                // The proxy is created only here, and every later call reuses it.
                insuranceApi = ApiClient.getInstance().getRetrofit().create(InsuranceAPI.class);
                return insuranceApi;
            }

        }
    }

    /**
     * rankingId is not part of the request, which is an empty VoidRequest. It serves only as the
     * tag the call is enqueued under.
     */
    public static void getInsurancePage(String rankingId, final ResponseCallBack<GetInsurancePageResponse> callback) {
        Call<GetInsurancePageResponse>  call = getInsuranceApi().getInsurancePage(new VoidRequest());
        // This anonymous RetrofitCallBack only forwards: success goes to callback.onSuccess and
        // failure to callback.onError, with no caching or checks. Every ResponseCallBack method
        // below repeats the same forwarding wrapper.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetInsurancePageResponse>() {
            @Override
            public void onSuccess(GetInsurancePageResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, rankingId);
    }

    public static void expandFirstCategory(int categoryId, String tag, final ResponseCallBack<ExpandFirstCategoryResponse> callback) {
        // The int category id is wrapped in its request object, and the response goes to the
        // caller without inspection.
        Call<ExpandFirstCategoryResponse> call = getInsuranceApi().expandFirstCategory(new IntFirstCategoryIdRequest(categoryId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ExpandFirstCategoryResponse>() {
            @Override
            public void onSuccess(ExpandFirstCategoryResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Like getInsurancePage, this sends an empty request and uses rankingId only as the tag.
     */
    public static void getInsuranceHeadlineList(String rankingId, final ResponseCallBack<GetInsuranceHeadlineListResponse> callback) {
        Call<GetInsuranceHeadlineListResponse> call = getInsuranceApi().getInsuranceHeadlineList(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetInsuranceHeadlineListResponse>() {
            @Override
            public void onSuccess(GetInsuranceHeadlineListResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, rankingId);
    }

    /**
     * All four paging and filter values are boxed Integers passed to the request as given, so a
     * null argument reaches the request object as null.
     */
    public static void getInsuranceHeadlinePage(Integer pageIndex, Integer pageSize, Integer categoryId, Integer sortType, String tag, final ResponseCallBack<GetInsuranceHeadlinePageResponse> callback) {
        // The request is built inline from the four values in the order pageIndex, pageSize,
        // categoryId, sortType.
        Call<GetInsuranceHeadlinePageResponse> call= getInsuranceApi().getInsuranceHeadlinePage(new GetInsuranceHeadlinePageRequest(
                pageIndex,
                pageSize,
                categoryId,
                sortType
        ));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetInsuranceHeadlinePageResponse>() {
            @Override
            public void onSuccess(GetInsuranceHeadlinePageResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches one headline by id, putting the boxed headlineId into the request as it is.
     */
    public static void getInsuranceHeadline(Integer headlineId, String tag, final ResponseCallBack<GetInsuranceHeadlineResponse> callback) {
        Call<GetInsuranceHeadlineResponse> call = getInsuranceApi().getInsuranceHeadlineById(new HeadlineIdRequest(headlineId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetInsuranceHeadlineResponse>() {
            @Override
            public void onSuccess(GetInsuranceHeadlineResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches one article by its int id and forwards the response or error to the caller.
     */
    public static void getArticleById(int articleId, String tag, final ResponseCallBack<GetArticleByIdResponse> callback) {
        Call<GetArticleByIdResponse> call = getInsuranceApi().getArticleById(new GetArticleByIdRequest(articleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetArticleByIdResponse>() {
            @Override
            public void onSuccess(GetArticleByIdResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * userFlag is the only request field, and the conversation info response goes straight to the
     * callback.
     */
    public static void getInsuranceMessageConversationInfo(boolean userFlag
            , String tag, final ResponseCallBack<GetInsuranceMessageConversationInfoResponse> callback) {
        Call<GetInsuranceMessageConversationInfoResponse> call = getInsuranceApi()
                .getInsuranceMessageConversationInfo(new GetInsuranceMessageConversationInfoRequest(userFlag));
        ApiClient.getInstance().enqueueWithTag(call
                , new RetrofitCallBack<GetInsuranceMessageConversationInfoResponse>() {
            @Override
            public void onSuccess(GetInsuranceMessageConversationInfoResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Packs the nine message fields into one request in parameter order. The callback receives the
     * server's message response.
     */
    public static void sendAutoReplySystemMessage(Integer type
            , Long conversationId, String toUser, String fromUser, Boolean sendFlag
            , Integer status, String extraA, String extraB, Integer level
            , String tag, final ResponseCallBack<IMMessageResponse> callback) {
        // The request constructor takes its values by position, so any reordering of the
        // parameters here must be matched in the constructor.
        Call<IMMessageResponse> call = getInsuranceApi().sendAutoReplySystemMessage(new SendAutoReplySystemMessageRequest(
                type
                , conversationId
                , toUser
                , fromUser
                , sendFlag
                , status
                , extraA
                , extraB
                , level
        ));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IMMessageResponse>() {
            @Override
            public void onSuccess(IMMessageResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Sends an empty request to list the category display views, again using rankingId only as the
     * tag.
     */
    public static void listInsuranceCategories(String rankingId, final ResponseCallBack<ListInsuranceCategoriesResponse> callback) {
        Call<ListInsuranceCategoriesResponse> call = getInsuranceApi().listInsuranceCategoryDisplayView(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListInsuranceCategoriesResponse>() {
            @Override
            public void onSuccess(ListInsuranceCategoriesResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, rankingId);
    }

    /**
     * The caller's RetrofitCallBack goes to ApiClient directly, with no wrapping layer. The tag is
     * rankingTag, not rankingId.
     */
    public static void getInsuranceRankingView(int rankingId, String rankingTag, RetrofitCallBack<InsuranceRankingViewResponse> callback) {
        Call<InsuranceRankingViewResponse> call = getInsuranceApi().getRankingInfo(new IntRankingIdRequest(rankingId));
        // No wrapper is involved, so the caller's callback does all the handling itself. Callers
        // pass a RetrofitCallBack here, not a ResponseCallBack.
        ApiClient.getInstance().enqueueWithTag(call, callback, rankingTag);
    }

    /**
     * Uses the same direct-callback pattern as the ranking view, keyed by subRankingId and tagged
     * with subRankingTag.
     */
    public static void getInsuranceSubRankingGlobalViewList(int subRankingId, String subRankingTag, RetrofitCallBack<InsuranceSubRankingGlobalViewListResponse> callback) {
        Call<InsuranceSubRankingGlobalViewListResponse> call = getInsuranceApi().getSubRankingInfo(new IntSubRankingIdRequest(subRankingId));
        ApiClient.getInstance().enqueueWithTag(call, callback, subRankingTag);
    }

    /**
     * Looks up an editor comment through a global-id request built from editorCommentId.
     */
    public static void getComment(int editorCommentId, String commentTag, RetrofitCallBack<StringCommentResponse> callback) {
        Call<StringCommentResponse> call = getInsuranceApi().getEditorCommentByGlobalId(new IntGlobalIdRequest(editorCommentId));
        ApiClient.getInstance().enqueueWithTag(call, callback, commentTag);
    }

    /**
     * Sends an empty request, tagged with rankingId, and the caller's callback receives the grade
     * view.
     */
    public static void getInsuranceTestGradeView(String rankingId, final RetrofitCallBack<InsuranceTestGradeViewResponse> callback) {
        Call<InsuranceTestGradeViewResponse> call = getInsuranceApi().fetchInsuranceTestGrade(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callback, rankingId);
    }

    /**
     * Sends an empty request for the test itself, tagged with rankingId.
     */
    public static void getInsuranceTestView(String rankingId, final RetrofitCallBack<InsuranceTestViewResponse> callback) {
        Call<InsuranceTestViewResponse> call = getInsuranceApi().fetchInsuranceTest(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callback, rankingId);
    }

    /**
     * Sends the retest request with an empty body, and the callback receives a boolean result
     * response.
     */
    public static void getInsuranceBooleanResult(String rankingId, final RetrofitCallBack<BooleanResultResponse> callback) {
        Call<BooleanResultResponse> call = getInsuranceApi().retestInsuranceTest(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callback, rankingId);
    }

    /**
     * Wraps the chosen options in one submission request and enqueues it with no tag. It is the
     * only call in this class not grouped under a caller tag.
     */
    public static void submitInsuranceTest(List<InsuranceTestOptionModel> optionList, final RetrofitCallBack<BooleanResultResponse> callback) {
        Call<BooleanResultResponse> call = getInsuranceApi().submitInsuranceTest(new SubmitInsuranceTestRequest(optionList));
        ApiClient.getInstance().enqueue(call, callback);
    }

}
