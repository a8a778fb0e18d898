/*
 * Static entry points for crowd-test requests. Each public method builds a request object from its
 * arguments, gets a Retrofit Call from a CrowdTestAPI that is created on first use, and queues the
 * Call on ApiClient under the caller's tag. Results come back through an anonymous
 * RetrofitCallBack that passes success and error unchanged to the caller's ResponseCallBack, so
 * callers never handle Retrofit types. The only shared state is the cached CrowdTestAPI, which
 * getCrowdTestApi builds from ApiClient's Retrofit. No method depends on another being called
 * first.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddReportCommentRequest;
import com.brivavik.bizranking.network.request.CommentIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.ListMyCrowdTestRequest;
import com.brivavik.bizranking.network.request.ReportIdPagingRequest;
import com.brivavik.bizranking.network.request.ReportIdRequest;
import com.brivavik.bizranking.network.request.TestIdReasonRequest;
import com.brivavik.bizranking.network.request.TestIdRequest;
import com.brivavik.bizranking.network.request.TypeLimitOffsetRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CrowdTestListResponse;
import com.brivavik.bizranking.network.response.GetCrowdTestByIdResponse;
import com.brivavik.bizranking.network.response.GetCrowdTestPageDataResponse;
import com.brivavik.bizranking.network.response.GetCrowdTestReportDetailResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListCrowdTestReportsResopnse;
import com.brivavik.bizranking.network.response.ListCrowdTestResponse;
import com.brivavik.bizranking.network.response.ListCrowdTestResultResponse;
import com.brivavik.bizranking.network.response.ListReportCommentResponse;

import retrofit2.Call;

/**
 * 众测API Service层
 */

public class CrowdTestService {

    /**
     * Cached Retrofit proxy, null until the first request. Because it is volatile, the unlocked
     * null check in getCrowdTestApi sees a fully assigned reference even when another thread wrote
     * it.
     */
    private static volatile CrowdTestAPI crowdTestApi;


    /**
     * 提交回复
     *
     * @param reportId         被回复的报告ID
     * @param content          回复的内容
     * @param replyTo          回复给某个评论的ID
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void addReportComment(String reportId, String content, String replyTo, String tag, final ResponseCallBack<IntResultResponse> responseCallBack) {
        // Each method follows the same pattern. It builds a typed request from the arguments,
        // creates the Call and hands it to ApiClient with the caller's tag unchanged.
        Call<IntResultResponse> call = getCrowdTestApi().addReportComment(new AddReportCommentRequest(reportId, content, replyTo));
        // The anonymous adapter turns ApiClient's RetrofitCallBack into the caller's
        // ResponseCallBack. responseCallBack is captured here but only dereferenced when a result
        // arrives, so a null callback throws NullPointerException inside onSuccess or onError, not
        // at this call.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * 删除评论
     *
     * @param commentId        评论ID
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void deleteComment(String commentId, String tag, final ResponseCallBack<IntResultResponse> responseCallBack) {
        // Sent to the deleteReportComment endpoint. The IntResultResponse is handed over without
        // reading its value, so interpreting the number is left to the caller.
        Call<IntResultResponse> call = getCrowdTestApi().deleteReportComment(new CommentIdRequest(commentId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);

    }


    /**
     * 获取众测API
     *
     * @return CrowdTestAPI
     */
    private static CrowdTestAPI getCrowdTestApi() {
        // Fast path: once the proxy exists, it is returned without taking the class lock.
        if (crowdTestApi != null) {
            return crowdTestApi;
        }
        synchronized (CrowdTestService.class) {
            // Second check under the lock. If two threads both saw null above, the one that enters
            // second finds the proxy the first one created and returns it, so create runs only
            // once.
            if (crowdTestApi != null) {
                return crowdTestApi;
            } else {
                // Built from the Retrofit that ApiClient returns at first use. If
                // getRetrofit later returns a different instance, this cached API keeps using the
                // first one.
                crowdTestApi = ApiClient.getInstance().getRetrofit().create(CrowdTestAPI.class);
                return crowdTestApi;
            }
        }
    }

    /**
     * @param testId           请求ID
     * @param tag              TAG
     * @param responseCallBack 回调
     * @description 根据众测ID获取众测信息
     */
    public static void getCrowdTestById(String testId, String tag, final ResponseCallBack<GetCrowdTestByIdResponse> responseCallBack) {
        // TestIdRequest wraps the id. listCrowdTestResults sends the same request type, so both
        // endpoints take the same body.
        Call<GetCrowdTestByIdResponse> call = getCrowdTestApi().getCrowdTestById(new TestIdRequest(testId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCrowdTestByIdResponse>() {
            @Override
            public void onSuccess(GetCrowdTestByIdResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * 获取Crowd Test 页面的数据
     *
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void getCrowdTestPageData(String tag, final ResponseCallBack<GetCrowdTestPageDataResponse> responseCallBack) {
        // A VoidRequest is sent because this endpoint takes no values from the caller.
        Call<GetCrowdTestPageDataResponse> call = getCrowdTestApi().getCrowdTestPageData(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCrowdTestPageDataResponse>() {
            @Override
            public void onSuccess(GetCrowdTestPageDataResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


    /**
     * 获取测评报告详细信息
     *
     * @param reportId         报告ID
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void getCrowdTestReportDetail(String reportId, String tag, final ResponseCallBack<GetCrowdTestReportDetailResponse> responseCallBack) {
        // Each call of this method creates a new Call. A Retrofit Call can run only once, so
        // repeating the request means calling the method again.
        Call<GetCrowdTestReportDetailResponse> call = getCrowdTestApi().getCrowdTestReportDetail(new ReportIdRequest(reportId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCrowdTestReportDetailResponse>() {
            @Override
            public void onSuccess(GetCrowdTestReportDetailResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * @param type             类型
     * @param limit            数量
     * @param offset           偏移
     * @param tag              TAG
     * @param responseCallBack 回调
     * @description 分页获取众测报告
     */
    public static void listCrowdTestReports(int type, int limit, int offset, String tag, final ResponseCallBack<ListCrowdTestReportsResopnse> responseCallBack) {
        // type, limit and offset go into TypeLimitOffsetRequest in signature order. For example,
        // type 1, limit 20, offset 40 is sent as exactly those three numbers, with no paging
        // arithmetic done here.
        Call<ListCrowdTestReportsResopnse> call = getCrowdTestApi().listCrowdTestReportByType(new TypeLimitOffsetRequest(type, limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCrowdTestReportsResopnse>() {
            @Override
            public void onSuccess(ListCrowdTestReportsResopnse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


    /**
     * 获取众测结果
     */
    public static void listCrowdTestResults(String testId, String tag, final ResponseCallBack<ListCrowdTestResultResponse> responseCallBack) {
        // Uses the same TestIdRequest as getCrowdTestById but goes to the listCrowdTestResult
        // endpoint.
        Call<ListCrowdTestResultResponse> call = getCrowdTestApi().listCrowdTestResult(new TestIdRequest(testId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCrowdTestResultResponse>() {
            @Override
            public void onSuccess(ListCrowdTestResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * 获取众测列表
     */
    public static void listCrowdTests(int limit, int offset, String tag, final ResponseCallBack<ListCrowdTestResponse> responseCallBack) {
        // Goes to the API's listInactiveCrowdTest method with a plain LimitOffsetRequest. Unlike
        // listMyCrowdTests, no type filter is sent.
        Call<ListCrowdTestResponse> call = getCrowdTestApi().listInactiveCrowdTest(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCrowdTestResponse>() {
            @Override
            public void onSuccess(ListCrowdTestResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


    /**
     * 获取我的众测
     *
     * @param type             类型
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void listMyCrowdTests(int type, int limit, int offset, String tag, final ResponseCallBack<CrowdTestListResponse> responseCallBack) {
        // ListMyCrowdTestRequest takes type, limit and offset in signature order. The response is
        // CrowdTestListResponse, a different type from the ListCrowdTestResponse returned by
        // listCrowdTests.
        Call<CrowdTestListResponse> call = getCrowdTestApi().listMyCrowdTest(new ListMyCrowdTestRequest(type, limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CrowdTestListResponse>() {
            @Override
            public void onSuccess(CrowdTestListResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


    /**
     * 获取测评点评
     *
     * @param reportId         测评ID
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void listReportComments(String reportId, int limit, int offset, String tag, final ResponseCallBack<ListReportCommentResponse> responseCallBack) {
        // Comments are fetched per report: reportId chooses the report, and the two paging values
        // go into a ReportIdPagingRequest, not the ReportIdRequest that getCrowdTestReportDetail
        // sends.
        Call<ListReportCommentResponse> call = getCrowdTestApi().listReportComment(new ReportIdPagingRequest(reportId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListReportCommentResponse>() {
            @Override
            public void onSuccess(ListReportCommentResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * 提交申请原因
     *
     * @param testId           测试ID
     * @param reason           申请原因
     * @param status           申请状态
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void submitTestReason(String testId, String reason, int status, String tag, final ResponseCallBack<BooleanResultResponse> responseCallBack) {
        // testId, reason and status travel together to requestCrowdTest. status is passed on
        // without any check here, and the reply is a BooleanResultResponse rather than the
        // IntResultResponse of the comment calls.
        Call<BooleanResultResponse> call = getCrowdTestApi().requestCrowdTest(new TestIdReasonRequest(testId, reason, status));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


}
