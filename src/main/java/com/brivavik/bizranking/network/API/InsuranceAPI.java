package com.brivavik.bizranking.network.API;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 保险
 */
public interface InsuranceAPI {

    /**
     * 获取保险页面.
     *
     * @param tag 请求标签.
     * @return 调用{@link GetInsurancePageResponse}.
     */
    @POST("app/insurance/getInsurancePage.do")
    Call<GetInsurancePageResponse> getInsurancePage(@Body VoidRequest tag);

    /**
     * 获得保险分类列表.
     *
     * @param tag 请求标签.
     * @return 调用{@link ListInsuranceCategoriesResponse}.
     */
    @POST("app/insurance/listInsuranceCategoryDisplayView.do")
    Call<ListInsuranceCategoriesResponse> listInsuranceCategoryDisplayView(@Body VoidRequest tag);

    /** 根据id获取文章.
     *
     * @param tag 请求tag.
     * @return 调用{@link GetArticleByIdResponse}.
     */
    @POST("app/insurance/getArticleById.do")
    Call<GetArticleByIdResponse> getArticleById(@Body GetArticleByIdRequest tag);

    /**
     * 展开指定的一级目录.
     *
     * @param tag 请求标签中,id为展开的目录id.
     * @return 调用{@link ExpandFirstCategoryResponse}.
     */
    @POST("app/insurance/expandFirstCategory.do")
    Call<ExpandFirstCategoryResponse> expandFirstCategory(@Body IntFirstCategoryIdRequest tag);

    /**
     * 拉取测试.
     *
     * @param request 请求tag.
     * @return 调用{@link InsuranceTestViewResponse}.
     */
    @POST("app/insurance/fetchInsuranceTest")
    Call<InsuranceTestViewResponse> fetchInsuranceTest(@Body VoidRequest request);

    /**
     * 重做测试.
     *
     * @param request 请求tag.
     * @return 调用{@link BooleanResultResponse}.
     */
    @POST("app/insurance/retestInsuranceTest")
    Call<BooleanResultResponse> retestInsuranceTest(@Body VoidRequest request);

    /**
     * 获取测试结果.
     *
     * @param request 请求tag.
     * @return 调用{@link InsuranceTestGradeViewResponse}.
     */
    @POST("app/insurance/fetchInsuranceTestGrade")
    Call<InsuranceTestGradeViewResponse> fetchInsuranceTestGrade(@Body VoidRequest request);

    /**
     * 提交测试.
     *
     * @param request 请求tag.
     * @return 调用{@link BooleanResultResponse}.
     */
    @POST("app/insurance/submitInsuranceTest") Call<BooleanResultResponse> submitInsuranceTest(@Body SubmitInsuranceTestRequest request);

    /**
     * 获取全局榜单信息.
     *
     * @param tag 请求标签.
     * @return 调用{@link InsuranceRankingViewResponse}.
     */
    @POST("app/insurance/getRankingInfo")
    Call<InsuranceRankingViewResponse> getRankingInfo(@Body IntRankingIdRequest tag);

    /**
     * 根据二级榜单Id获取榜单信息.
     *
     * @param tag 请求标签.
     * @return 调用{@link InsuranceSubRankingGlobalViewListResponse}.
     */
    @POST("app/insurance/getSubRankingInfo") Call<InsuranceSubRankingGlobalViewListResponse> getSubRankingInfo(@Body IntSubRankingIdRequest tag);

    /** 根据全局榜单id拉取小编点评.
     *
     * @param tag 请求标签.
     * @return 调用{@link StringCommentResponse}.
     */
    @POST("app/insurance/getEditorCommentByGlobalId") Call<StringCommentResponse> getEditorCommentByGlobalId(@Body IntGlobalIdRequest tag);

    /** 获取资讯头条列表.
     *
     * @param request 请求tag.
     * @return 调用{@link GetInsuranceHeadlineListResponse}.
     */
    @POST("app/insurance/getInsuranceHeadlineList.do")
    Call<GetInsuranceHeadlineListResponse> getInsuranceHeadlineList(@Body VoidRequest request);

    /** 获取资讯头条详细内容.
     *
     * @param tag 请求tag.
     * @return 调用{@link GetInsuranceHeadlineResponse}.
     */
    @POST("app/insurance/getInsuranceHeadlineById.do")
    Call<GetInsuranceHeadlineResponse> getInsuranceHeadlineById(@Body HeadlineIdRequest tag);

    /** 获取资讯头条列表分页.
     *
     * @param tag 请求tag.
     * @return 调用{@link GetInsuranceHeadlinePageResponse}.
     */
    @POST("app/insurance/getInsuranceHeadlinePage.do") Call<GetInsuranceHeadlinePageResponse> getInsuranceHeadlinePage(@Body GetInsuranceHeadlinePageRequest tag);

    /**
     * 获取保险咨询顾问会话信息.
     *
     * @param tag 要查询的会话 id.
     * @return 调用{@link GetInsuranceMessageConversationInfoResponse}.
     */
    @POST("app/insurance/getInsuranceMessageConversationInfo.do") Call<GetInsuranceMessageConversationInfoResponse> getInsuranceMessageConversationInfo(@Body GetInsuranceMessageConversationInfoRequest tag);

    /**
     * 发送自动回复系统消息.
     *
     * @param tag 自动回复的会话id.
     * @return 调用{@link IMMessageResponse}.
     */
    @POST("app/insurance/sendAutoReplySystemMessage.do") Call<IMMessageResponse> sendAutoReplySystemMessage(@Body SendAutoReplySystemMessageRequest tag);

}
