/*
 * Declares the evaluation and evaluation-video endpoints as one Retrofit service. Every method is
 * a POST whose @Body object is serialized into the request body, and it returns a Call that runs
 * only on execute() or enqueue(). Path suffixes differ by group: most app/evaluation/ routes end
 * in .do, but the app/evaluationVideo/ routes and listEvaluationRelatedSKL have none, and the
 * suffix is part of each path. Most per-evaluation lookups take EvaluationIdRequest: video detail,
 * detail, sample goods, sample groups, high-commission goods and related SKL. The related-video
 * list instead pages through EvaluationIdPagingRequest.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.EvaluationIdPagingRequest;
import com.brivavik.bizranking.network.request.EvaluationIdRequest;
import com.brivavik.bizranking.network.request.FindByExternalCategoryRequest;
import com.brivavik.bizranking.network.request.FirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.UploadPlayRecordRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.EvaluationGroupListResponse;
import com.brivavik.bizranking.network.response.EvaluationSampleViewGroupListResponse;
import com.brivavik.bizranking.network.response.EvaluationSampleViewListResponse;
import com.brivavik.bizranking.network.response.FindByExternalCategoryResponse;
import com.brivavik.bizranking.network.response.GetEvaluationDetailResponse;
import com.brivavik.bizranking.network.response.GetEvaluationVideoDetailResponse;
import com.brivavik.bizranking.network.response.ListCategoriesAndRecommendationsResponse;
import com.brivavik.bizranking.network.response.ListEvaluationCategoriesResponse;
import com.brivavik.bizranking.network.response.ListHighCommissionGoodsResponse;
import com.brivavik.bizranking.network.response.MultiEvaluationDisplayViewListResponse;
import com.brivavik.bizranking.network.response.SklListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 此接口类合并了评测(Evaluation)和评测视频(EvaluationVideo)的接口
 */

public interface EvaluationAPI {

    /***
     * 上传视频播放记录
     */
    @POST("app/evaluationVideo/uploadPlayRecord")
    Call<VoidResponse> uploadPlayRecord(@Body UploadPlayRecordRequest request);

    /***
     * 获取评测视频详情
     */
    @POST("app/evaluationVideo/getEvaluationVideoDetail")
    Call<GetEvaluationVideoDetailResponse> getEvaluationVideoDetail(@Body EvaluationIdRequest request);

    /**
     * 获取评测详情
     */
    @POST("app/evaluation/getEvaluationDetail.do")
    Call<GetEvaluationDetailResponse> getEvaluationDetail(@Body EvaluationIdRequest request);

    /***
     * 获取评测样品的商品列表
     */
    @POST("app/evaluation/listEvaluationSamplesGoods.do")
    Call<EvaluationSampleViewListResponse> listEvaluationSamplesGoods(@Body EvaluationIdRequest request);

    /***
     * 按externalCategoryId查找对应分类
     */
    @POST("app/evaluation/findByExternalCategory.do")
    Call<FindByExternalCategoryResponse> findByExternalCategory(@Body FindByExternalCategoryRequest request);

    /***
     * 获取高佣商品列表
     */
    @POST("app/evaluation/listHighCommissionGoods.do")
    Call<ListHighCommissionGoodsResponse> listHighCommissionGoods(@Body EvaluationIdRequest request);

    /***
     * 此接口返回所有分类以及对应分类下的Recommendations信息的列表
     */
    @POST("app/evaluation/listCategoriesAndRecommendations.do")
    Call<ListCategoriesAndRecommendationsResponse> listCategoriesAndRecommendations(@Body VoidRequest request);

    /**
     * 获取评测样品分组列表
     */
    @POST("app/evaluation/listSampleGroups.do")
    Call<EvaluationSampleViewGroupListResponse> listSampleGroups(@Body EvaluationIdRequest request);

    /**
     * 分页加载更多相关的评测视频列表
     */
    @POST("app/evaluationVideo/loadMoreRelatedEvaluationVideo")
    Call<MultiEvaluationDisplayViewListResponse> loadMoreRelatedEvaluationVideo(
            @Body EvaluationIdPagingRequest request);


    /**
     * 返回评测报告关联的标品
     */
    @POST("app/evaluation/listEvaluationRelatedSKL")
    Call<SklListResponse> listEvaluationRelatedSKL(@Body EvaluationIdRequest request);

    /**
     * Takes only a VoidRequest body, like listCategoriesAndRecommendations, but returns its own
     * ListEvaluationCategoriesResponse, so the two category lists are parsed into different types.
     */
    @POST("app/evaluation/listEvaluationCategories.do")
    Call<ListEvaluationCategoriesResponse> listEvaluationCategories(@Body VoidRequest request);

    /**
     * Returns evaluations grouped under one first-level category, chosen by the
     * FirstCategoryIdRequest body. Its EvaluationGroupListResponse differs from the sample-group
     * list that listSampleGroups returns for a single evaluation.
     */
    @POST("app/evaluation/listEvaluationsByFirstCategory.do")
    Call<EvaluationGroupListResponse> listEvaluationsByFirstCategory(@Body FirstCategoryIdRequest request);
}
