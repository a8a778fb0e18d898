/*
 * Pages multi-evaluation listings from several endpoints, all returning MultiEvaluationResponse:
 * evaluation videos, fresh and recommended lists, and lists filtered by first or second level
 * category with coordinates. The Retrofit proxy is created lazily once and shared by every method.
 * Each method builds a request object, obtains a Call and enqueues it under the caller's TAG. It
 * wraps the caller's ResponseCallBack in a RetrofitCallBack that passes success and error through
 * unchanged. No method blocks, and results arrive only through the callback.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.PageMultiEvaluationByFirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.PageMultiEvaluationBySecondCategoryIdRequest;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;

import retrofit2.Call;

public class MultiEvaluationRequests {
    private static volatile MultiEvaluationAPI multiEvaluationAPI;

    /**
     * This uses the same double-checked pattern as the other request classes: a volatile read on
     * the fast path, and a lock on this class only while the proxy is unset.
     */
    private static MultiEvaluationAPI getMultiEvaluationAPI() {
        if (multiEvaluationAPI == null) {
            synchronized (MultiEvaluationRequests.class) {
                if (multiEvaluationAPI == null) {
                    multiEvaluationAPI = ApiClient.getInstance().getRetrofit().create(MultiEvaluationAPI.class);
                }
            }
        }
        return multiEvaluationAPI;
    }


    /**
     * 测评视频查询
     * @param limit 返回数量
     * @param offset offset 起始位置
     */
    public static void listMultiEvaluations(int limit, int offset, final String TAG, final ResponseCallBack<MultiEvaluationResponse> callback) {
        // limit and offset go straight into a LimitOffsetRequest for the evaluation video
        // endpoint.
        Call<MultiEvaluationResponse> call = getMultiEvaluationAPI().pageEvaluationVideo(new LimitOffsetRequest(limit, offset));
        // Wrapping lets callers keep the ResponseCallBack interface. The adapter only forwards, so
        // a null callback would fail only when the reply arrives.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(CustomException ex) {
                callback.onError(ex);
            }
        }, TAG);
    }

    /**
     * 测评列表查询（分页）
     * @param pageSize 返回数量
     * @param currentPage 起始位置
     */
    public static void listMultiEvaluationsByPage(int pageSize, int currentPage, final String TAG, final ResponseCallBack<MultiEvaluationResponse> callback) {
        // pageSize and currentPage reuse LimitOffsetRequest, filling its limit and offset
        // positions in that order. For example, pageSize 10 and currentPage 2 are sent as 10 and
        // 2.
        Call<MultiEvaluationResponse> call = getMultiEvaluationAPI().pageFreshMultiEvaluation(new LimitOffsetRequest(pageSize, currentPage));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(CustomException ex) {
                callback.onError(ex);
            }
        }, TAG);
    }

    /**
     * 按一级分类查询测评列表（分页）
     * @param businessCategoryId 分类id
     * @param pageSize 返回数量
     * @param currentPage 起始位置
     */
    public static void pageMultiEvaluationByFirstCategoryId(String businessCategoryId, int pageSize, int currentPage, String lng, String lat,final String TAG, final ResponseCallBack<MultiEvaluationResponse> callback) {
        // The category id, paging values and the lng/lat strings are passed in constructor order.
        // The coordinates stay strings here and are neither parsed nor checked.
        Call<MultiEvaluationResponse> call = getMultiEvaluationAPI().pageMultiEvaluationByFirstCategoryId(new PageMultiEvaluationByFirstCategoryIdRequest(businessCategoryId, pageSize, currentPage,lng,lat));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(CustomException ex) {
                callback.onError(ex);
            }
        }, TAG);
    }


    /**
     * 按二级分类查询测评列表（分页）
     * @param businessCategoryId 分类id
     * @param pageSize 返回数量
     * @param currentPage 起始位置
     */
    public static void pageMultiEvaluationBySecondCategoryId(String businessCategoryId, int pageSize, int currentPage, String lng, String lat,final String TAG, final ResponseCallBack<MultiEvaluationResponse> callback) {
        // This differs from the first-level variant only in the endpoint and the request type. The
        // argument order is identical.
        Call<MultiEvaluationResponse> call = getMultiEvaluationAPI().pageMultiEvaluationBySecondCategoryId(new PageMultiEvaluationBySecondCategoryIdRequest(businessCategoryId, pageSize, currentPage,lng,lat));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(CustomException ex) {
                callback.onError(ex);
            }
        }, TAG);
    }

    /**
     * 推荐测评查询
     * @param pageSize 返回数量
     * @param currentPage 起始位置
     */
    public static void listMultiEvaluationsByOffset(int pageSize, int currentPage, final String TAG, final ResponseCallBack<MultiEvaluationResponse> callback) {
        // The recommended list also reuses LimitOffsetRequest, with pageSize in the limit slot and
        // currentPage in the offset slot.
        Call<MultiEvaluationResponse> call = getMultiEvaluationAPI().pageRecommendedMultiEvaluation(new LimitOffsetRequest(pageSize, currentPage));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(CustomException ex) {
                callback.onError(ex);
            }
        }, TAG);
    }

}
