/*
 * Static helpers that turn book-ranking queries into Retrofit calls and queue them through the
 * shared ApiClient. Each public method builds a request object from its arguments and gets a call
 * from the BookRankingAPI proxy. It then passes that call, a callback and the caller's tag to
 * enqueueWithTag. All methods share one lazily created proxy in a static field, so whichever
 * request runs first creates it. Results arrive only through the caller's ResponseCallBack, which
 * a small RetrofitCallBack adapter feeds.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetBookRankingListRequest;
import com.brivavik.bizranking.network.request.IssueRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetBookRankingDetailResponse;
import com.brivavik.bizranking.network.response.GetBookRankingListResponse;
import com.brivavik.bizranking.network.response.GetCategoryListGroupResponse;
import com.brivavik.bizranking.network.response.GetIssueListResponse;
import com.brivavik.bizranking.network.response.PageBannersResponse;

import retrofit2.Call;

public class BookRankingRequests {
    /**
     * Null until the first call to getBookRankingApi and never reset in this class afterwards.
     */
    private static BookRankingAPI bookRankingApi;

    /**
     * The outer null test skips the lock once the proxy exists. The inner test, run under the
     * class lock, stops a thread that waited on the lock from building a second proxy.
     */
    private static BookRankingAPI getBookRankingApi() {
        if (bookRankingApi == null) {
            synchronized (BookRankingRequests.class) {
                if (bookRankingApi == null) {
                    // Retrofit's create returns a dynamic proxy implementing BookRankingAPI. Every
                    // endpoint below is served by whatever Retrofit instance ApiClient held at the
                    // moment of this first call.
                    bookRankingApi = ApiClient.getInstance().getRetrofit().create
                            (BookRankingAPI.class);
                }
            }
        }
        return bookRankingApi;
    }

    /**
     * Wraps rankingId in a RankingIdRequest. The detail or the error reaches callBack
     * asynchronously, never as a return value.
     */
    public static void loadRankingDetail(String rankingId, String tag, final ResponseCallBack<GetBookRankingDetailResponse> callBack) {
        Call<GetBookRankingDetailResponse> call = getBookRankingApi().getRankingDetail(new RankingIdRequest(rankingId));
        // The adapter adds no handling of its own: onSuccess and onError pass through unchanged to
        // the caller's ResponseCallBack.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetBookRankingDetailResponse>() {
            @Override
            public void onSuccess(GetBookRankingDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * page and pageSize are boxed Integers passed straight into GetBookRankingListRequest, so a
     * null argument is not replaced with a default here.
     */
    public static void loadRankingList(Integer page, Integer pageSize, String tag, final ResponseCallBack<GetBookRankingListResponse> callBack) {
        Call<GetBookRankingListResponse> call = getBookRankingApi().getRankingList(new GetBookRankingListRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetBookRankingListResponse>() {
            @Override
            public void onSuccess(GetBookRankingListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The issue is identified only by the issueId carried in an IssueRequest.
     */
    public static void loadIssueCategoryGroups(String issueId, String tag, final ResponseCallBack<GetCategoryListGroupResponse> callBack) {
        Call<GetCategoryListGroupResponse> call = getBookRankingApi().getCategoryListGroup(new IssueRequest(issueId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCategoryListGroupResponse>() {
            @Override
            public void onSuccess(GetCategoryListGroupResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no query values, but a fresh VoidRequest is still sent as the request object.
     */
    public static void loadIssueList(String tag, final ResponseCallBack<GetIssueListResponse> callBack) {
        Call<GetIssueListResponse> call = getBookRankingApi().getIssueList(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetIssueListResponse>() {
            @Override
            public void onSuccess(GetIssueListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Same empty-request pattern as loadIssueList, but it calls the listPageBanner endpoint
     * method.
     */
    public static void loadBanners(String tag,
                                   final ResponseCallBack<PageBannersResponse> callBack) {
        Call<PageBannersResponse> call = getBookRankingApi().listPageBanner(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageBannersResponse>() {
            @Override
            public void onSuccess(PageBannersResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
}
