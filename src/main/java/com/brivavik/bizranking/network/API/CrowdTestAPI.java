/*
 * Declares Retrofit POST endpoints under app/crowdTest/ for crowd tests. These cover reading a
 * test and its results; listing the user's tests, inactive tests and reports by type; applying to
 * a test; and reading, adding and deleting report comments. Read calls return typed responses.
 * Applying returns BooleanResultResponse, and adding or deleting a comment returns
 * IntResultResponse, so those outcomes arrive as a result value in the body.
 */
package com.brivavik.bizranking.network.API;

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
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CrowdTestAPI {

    /**
     * getCrowdTestById and listCrowdTestResult take the same TestIdRequest, so one request object
     * can serve both, though each call needs its own Call.
     */
    @POST("app/crowdTest/getCrowdTestById.do")
    Call<GetCrowdTestByIdResponse> getCrowdTestById(
            @Body
                    TestIdRequest request
    );

    @POST("app/crowdTest/listCrowdTestResult.do")
    Call<ListCrowdTestResultResponse> listCrowdTestResult(
            @Body
                    TestIdRequest request
    );

    @POST("app/crowdTest/listMyCrowdTest.do")
    Call<CrowdTestListResponse> listMyCrowdTest(
            @Body
                    ListMyCrowdTestRequest request
    );

    /**
     * Returns BooleanResultResponse, the same type that CommonAPI.updatePushSwitch and
     * setUserCommonSetting use.
     */
    @POST("app/crowdTest/requestCrowdTest.do")
    Call<BooleanResultResponse> requestCrowdTest(
            @Body
                    TestIdReasonRequest request
    );

    @POST("app/crowdTest/getCrowdTestReportDetail.do")
    Call<GetCrowdTestReportDetailResponse> getCrowdTestReportDetail(
            @Body
                    ReportIdRequest request
    );

    /**
     * Each page of comments needs a new Call from this method, because a Call that has already run
     * cannot be reused.
     */
    @POST("app/crowdTest/listReportComment.do")
    Call<ListReportCommentResponse> listReportComment(
            @Body
                    ReportIdPagingRequest request
    );

    @POST("app/crowdTest/addReportComment.do")
    Call<IntResultResponse> addReportComment(
            @Body
                    AddReportCommentRequest request
    );

    /**
     * Answers with IntResultResponse, the same type as addReportComment, so one handler can read
     * the result of both comment operations.
     */
    @POST("app/crowdTest/deleteReportComment.do")
    Call<IntResultResponse> deleteReportComment(
            @Body
                    CommentIdRequest request
    );

    @POST("app/crowdTest/getCrowdTestPageData.do")
    Call<GetCrowdTestPageDataResponse> getCrowdTestPageData(
            @Body
                    VoidRequest request
    );

    /**
     * Returns ListCrowdTestResponse, which is a different type from the CrowdTestListResponse of
     * listMyCrowdTest; the two lists cannot stand in for each other in callers.
     */
    @POST("app/crowdTest/listInactiveCrowdTest.do")
    Call<ListCrowdTestResponse> listInactiveCrowdTest(
            @Body
                    LimitOffsetRequest request
    );

    @POST("app/crowdTest/listCrowdTestReportByType.do")
    Call<ListCrowdTestReportsResopnse> listCrowdTestReportByType(
            @Body
                    TypeLimitOffsetRequest request
    );
}
