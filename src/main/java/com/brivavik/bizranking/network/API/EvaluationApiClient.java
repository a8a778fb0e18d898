/*
 * Wraps the evaluation endpoints of a lazily built Retrofit service as static methods. Each method
 * packs plain arguments into a request object and starts the call asynchronously through
 * ApiClient. The service proxy lives in one static field, created on first use from ApiClient's
 * Retrofit instance and shared by every method. Six methods wrap the caller's ResponseCallBack in
 * an anonymous RetrofitCallBack that forwards success and error unchanged. Three hand the caller's
 * RetrofitCallBack straight to ApiClient, and uploadPlayRecord sends a request whose result nobody
 * receives. Every method returns void, so results arrive only through callbacks.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.EvaluationIdPagingRequest;
import com.brivavik.bizranking.network.request.EvaluationIdRequest;
import com.brivavik.bizranking.network.request.FindByExternalCategoryRequest;
import com.brivavik.bizranking.network.request.UploadPlayRecordRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.EvaluationSampleViewGroupListResponse;
import com.brivavik.bizranking.network.response.EvaluationSampleViewListResponse;
import com.brivavik.bizranking.network.response.FindByExternalCategoryResponse;
import com.brivavik.bizranking.network.response.GetEvaluationDetailResponse;
import com.brivavik.bizranking.network.response.GetEvaluationVideoDetailResponse;
import com.brivavik.bizranking.network.response.ListCategoriesAndRecommendationsResponse;
import com.brivavik.bizranking.network.response.ListHighCommissionGoodsResponse;
import com.brivavik.bizranking.network.response.MultiEvaluationDisplayViewListResponse;
import com.brivavik.bizranking.network.response.SklListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;

/**
 * 评测
 */
public class EvaluationApiClient {
    /**
     * Cached service proxy shared by all methods here. Nothing in this class resets it, so it
     * stays bound to the Retrofit instance ApiClient returned on first use.
     */
    private static EvaluationAPI evaluationAPI;

    /**
     * Returns the cached proxy, creating it on the first call. The second null check inside the
     * lock matters when two threads both saw null: only the first to take the lock builds a proxy,
     * and the other reuses it. ApiClient must already be able to supply its Retrofit instance when
     * any method here first runs.
     */
    private static EvaluationAPI getEvaluationAPI() {
        if (evaluationAPI == null) {
            synchronized (EvaluationApiClient.class) {
                if (evaluationAPI == null) {
                    evaluationAPI = ApiClient.getInstance().getRetrofit().create(EvaluationAPI.class);
                }
            }
        }
        return evaluationAPI;
    }

    /**
     * {@link EvaluationAPI#getEvaluationDetail(EvaluationIdRequest)}
     */
    public static void getEvaluationDetail(String evaluationId, final String tag, final ResponseCallBack<GetEvaluationDetailResponse> callBack) {
        // callBack must be non-null, because it is dereferenced when either outcome arrives. The
        // adapter only forwards the outcome, and the caller's tag travels with the call to
        // ApiClient.enqueueWithTag.
        final Call<GetEvaluationDetailResponse> call = getEvaluationAPI().getEvaluationDetail(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetEvaluationDetailResponse>() {
            @Override
            public void onSuccess(GetEvaluationDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * {@link EvaluationAPI#getEvaluationVideoDetail(EvaluationIdRequest)}
     */
    public static void getEvaluationVideoDetail(String evaluationId, final String tag, RetrofitCallBack<GetEvaluationVideoDetailResponse> back) {
        // Unlike getEvaluationDetail, this method passes the caller's RetrofitCallBack to
        // ApiClient as is, with no adapter in between.
        final Call<GetEvaluationVideoDetailResponse> call = getEvaluationAPI().getEvaluationVideoDetail(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * {@link EvaluationAPI#listCategoriesAndRecommendations(VoidRequest)}
     */
    public static void listCategoriesAndRecommendations(final String tag, final ResponseCallBack<ListCategoriesAndRecommendationsResponse> callBack) {
        // VoidRequest carries no arguments; the call still goes through the same tagged enqueue as
        // the others.
        final Call<ListCategoriesAndRecommendationsResponse> call = getEvaluationAPI().listCategoriesAndRecommendations(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCategoriesAndRecommendationsResponse>() {
            @Override
            public void onSuccess(ListCategoriesAndRecommendationsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getSklList(String evaluationId, final String tag, RetrofitCallBack<SklListResponse> back) {
        // Sends the same evaluation-id request as the detail calls, but to
        // listEvaluationRelatedSKL. The caller's RetrofitCallBack is passed through unwrapped.
        final Call<SklListResponse> call = getEvaluationAPI().listEvaluationRelatedSKL(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }


    /**
     * {@link EvaluationAPI#listEvaluationSampleViews(EvaluationIdRequest)}
     */
    public static void listEvaluationSampleViews(String evaluationId, final String tag, final ResponseCallBack<EvaluationSampleViewListResponse> callBack) {
        // The request goes to listEvaluationSamplesGoods on the service, keyed only by the
        // evaluation id.
        final Call<EvaluationSampleViewListResponse> call = getEvaluationAPI().listEvaluationSamplesGoods(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<EvaluationSampleViewListResponse>() {
            @Override
            public void onSuccess(EvaluationSampleViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * {@link EvaluationAPI#listHighCommissionGoods(EvaluationIdRequest)}
     */
    public static void listHighCommissionGoods(String evaluationId, final String tag, final ResponseCallBack<ListHighCommissionGoodsResponse> callBack) {
        // The evaluation id is the only input, and the response is forwarded as received with no
        // filtering here.
        final Call<ListHighCommissionGoodsResponse> call = getEvaluationAPI().listHighCommissionGoods(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListHighCommissionGoodsResponse>() {
            @Override
            public void onSuccess(ListHighCommissionGoodsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * {@link EvaluationAPI#listEvaluationSampleViewGroups(EvaluationIdRequest)}
     */
    public static void listEvaluationSampleViewGroups(String evaluationId, final String tag, final ResponseCallBack<EvaluationSampleViewGroupListResponse> callBack) {
        // Calls listSampleGroups with the same kind of EvaluationIdRequest used by the flat sample
        // list above.
        final Call<EvaluationSampleViewGroupListResponse> call = getEvaluationAPI().listSampleGroups(new EvaluationIdRequest(evaluationId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<EvaluationSampleViewGroupListResponse>() {
            @Override
            public void onSuccess(EvaluationSampleViewGroupListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * {@link EvaluationAPI#listMultiEvaluationDisplayViews(EvaluationIdPagingRequest)}
     */
    public static void listMultiEvaluationDisplayViews(String evaluationId, int pageNum, int pageSize, final String tag, RetrofitCallBack<MultiEvaluationDisplayViewListResponse> back) {
        // pageNum and pageSize go into the request unchanged, so a call with 2 and 10 sends
        // exactly 2 and 10. No offset is computed and no paging state is kept here. The request
        // goes to loadMoreRelatedEvaluationVideo.
        final Call<MultiEvaluationDisplayViewListResponse> call = getEvaluationAPI().loadMoreRelatedEvaluationVideo(new EvaluationIdPagingRequest(evaluationId, pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * {@link EvaluationAPI#uploadPlayRecord(UploadPlayRecordRequest)}
     */
    public static void uploadPlayRecord(String evaluationId, int playTime, boolean hasCompleted) {
        // Uses ApiClient.enqueue rather than enqueueWithTag, so no tag accompanies this call. Both
        // callback bodies are empty, so the caller learns of neither success nor failure.
        final Call<VoidResponse> call = getEvaluationAPI().uploadPlayRecord(new UploadPlayRecordRequest(evaluationId, playTime, hasCompleted));
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {

            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    /**
     * All five filter values, including cursor, are copied as given into one
     * FindByExternalCategoryRequest. This class keeps no cursor or page state between calls, so
     * any continuation value must come from the caller each time.
     */
    public static void findByExternalCategory(final int type, final long categoryId, final int level, final int orderRule, final String cursor, final String tag, final ResponseCallBack<FindByExternalCategoryResponse> callBack) {
        final Call<FindByExternalCategoryResponse> call = getEvaluationAPI().findByExternalCategory(new FindByExternalCategoryRequest(type, categoryId, level, orderRule, cursor));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FindByExternalCategoryResponse>() {
            @Override
            public void onSuccess(FindByExternalCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
}
