/*
 * Declares Retrofit POST endpoints for book rankings: ranking lists, banners, issues, category
 * groups and ranking detail. Each posts a request object as the body and returns an unexecuted
 * Call.
 */
package com.brivavik.bizranking.network.API;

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
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * listPageBanner and getIssueList post an empty VoidRequest; getCategoryListGroup takes an
 * IssueRequest. getRankingList is the only path here without ".do".
 */
public interface BookRankingAPI {

    // 获取榜单列表
    @POST("app/bookRanking/getRankingList")
    Call<GetBookRankingListResponse> getRankingList(@Body GetBookRankingListRequest request);

    // 查询页面Banner
    @POST("app/bookRanking/listPageBanner.do")
    Call<PageBannersResponse> listPageBanner(@Body VoidRequest empty);

    // 获取期次列表
    @POST("app/bookRanking/getIssueList.do")
    Call<GetIssueListResponse> getIssueList(@Body VoidRequest empty);

    // 获取分类分组列表
    @POST("app/bookRanking/getCategoryListGroup.do")
    Call<GetCategoryListGroupResponse> getCategoryListGroup(@Body IssueRequest request);

    // 获取榜单详情
    @POST("app/bookRanking/getRankingDetail.do")
    Call<GetBookRankingDetailResponse> getRankingDetail(@Body RankingIdRequest request);
}
