package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.FaceAnalyzeRequest;
import com.brivavik.bizranking.network.request.FaceReportRequest;
import com.brivavik.bizranking.network.request.GetFaceProblemDetailRequest;
import com.brivavik.bizranking.network.request.IntItemIdRequest;
import com.brivavik.bizranking.network.request.ListProductSetByProblemRequest;
import com.brivavik.bizranking.network.request.LongReportIdRequest;
import com.brivavik.bizranking.network.request.RankingIdProductIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.AddToFaceListResponse;
import com.brivavik.bizranking.network.response.FaceAnalyzeResponse;
import com.brivavik.bizranking.network.response.FaceRankingInfoViewListResponse;
import com.brivavik.bizranking.network.response.FaceReportDetailResponse;
import com.brivavik.bizranking.network.response.GetFaceProblemDetailResponse;
import com.brivavik.bizranking.network.response.GetMyFaceListResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyReportInfoResponse;
import com.brivavik.bizranking.network.response.LongReportIdResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/***
 * 面部相关接口
 */

public interface FaceAPI {

    /***
     * 报告列表
     */
    @POST("app/face/listMyReportInfo.do")
    Call<ListMyReportInfoResponse> listMyReportInfo(@Body VoidRequest request);


    /***
     * 我的面部列表
     */
    @POST("app/face/getMyFaceList.do")
    Call<GetMyFaceListResponse> getMyFaceList(@Body VoidRequest request);


    /***
     * 删除列表项
     */
    @POST("app/face/removeFaceListItem.do")
    Call<IntResultResponse> removeFaceListItem(@Body IntItemIdRequest request);


    /***
     * 删除一个报告
     */
    @POST("app/face/removeReportById.do")
    Call<IntResultResponse> removeReportById(@Body LongReportIdRequest request);


    /***
     * 保存报告
     */
    @POST("app/face/saveReport.do")
    Call<LongReportIdResponse> saveReport(@Body FaceReportRequest request);


    /***
     * 获取面部问题详情
     */
    @POST("app/face/getFaceProblemDetail.do")
    Call<GetFaceProblemDetailResponse> getFaceProblemDetail(@Body GetFaceProblemDetailRequest request);


    /***
     * 根据问题返回商品集合
     */
    @POST("app/face/listProductSetByProblem.do")
    Call<FaceRankingInfoViewListResponse> listProductSetByProblem(@Body ListProductSetByProblemRequest request);

    /***
     * 添加进列表
     */
    @POST("app/face/add2FaceList.do")
    Call<AddToFaceListResponse> add2FaceList(@Body RankingIdProductIdRequest request);


    /***
     * 报告详情接口
     */
    @POST("app/face/getReportById.do")
    Call<FaceReportDetailResponse> getReportById(@Body LongReportIdRequest request);

    /***
     * 面部分析
     */
    @POST("app/face/faceAnalyze.do")
    Call<FaceAnalyzeResponse> faceAnalyze(@Body FaceAnalyzeRequest request);


}
