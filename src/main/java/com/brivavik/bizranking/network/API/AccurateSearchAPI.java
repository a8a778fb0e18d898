/*
 * Declares Retrofit POST endpoints for search suggestions, promotion words, keyword matching and
 * paged search results. Each method posts one request object as the body, serialized by the
 * converter of whatever Retrofit instance creates this interface. Each returns a Call that does
 * nothing until executed or enqueued, and a Call can be run only once.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetAccurateSuggestRequest;
import com.brivavik.bizranking.network.request.GetSearchLandingPageGoodsSetItemInfoRequest;
import com.brivavik.bizranking.network.request.IntPanCategoryIdRequest;
import com.brivavik.bizranking.network.request.ListCategoryNavigationGoodsRankingRequest;
import com.brivavik.bizranking.network.request.ListCategorySearchPromotionRequest;
import com.brivavik.bizranking.network.request.ListSearchPromotionRequest;
import com.brivavik.bizranking.network.request.SearchTargetToPromotionRequest;
import com.brivavik.bizranking.network.request.SearchWithParamsAndPageRequest;
import com.brivavik.bizranking.network.request.StringInputRequest;
import com.brivavik.bizranking.network.response.GetAccurateSuggestGroupResponse;
import com.brivavik.bizranking.network.response.GetAccurateSuggestResponse;
import com.brivavik.bizranking.network.response.GetSearchLandingPageGoodsSetItemInfoResponse;
import com.brivavik.bizranking.network.response.ListCategoryNavigationGoodsRankingResponse;
import com.brivavik.bizranking.network.response.MatchExtraResponse;
import com.brivavik.bizranking.network.response.SearchKeywordResponse;
import com.brivavik.bizranking.network.response.SearchPromotionViewListResponse;
import com.brivavik.bizranking.network.response.SearchSuggestListResponse;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths use three prefixes, accurateSearch, categoryNavigation and searchLandingPage, so every
 * path is resolved against the same base URL. Only searchTargetToPromotion ends in ".do".
 * listSearchPromotion and listCategorySearchPromotion both return SearchPromotionViewListResponse
 * but take different request types. StringInputRequest is shared by matchKeyword, matchExtra and
 * getSearchSuggest.
 */
public interface AccurateSearchAPI {

    //获取本地推荐搜索榜单及默认搜索词列表
    @POST("app/accurateSearch/getAccurateSuggestGroup")
    Call<GetAccurateSuggestGroupResponse> getAccurateSuggestGroup(@Body IntPanCategoryIdRequest request);
    //查询本地推荐搜索词列表
    @POST("app/accurateSearch/listSearchPromotion")
    Call<SearchPromotionViewListResponse> listSearchPromotion(@Body ListSearchPromotionRequest request);
    //查询本地推荐搜索词列表
    @POST("app/accurateSearch/listCategorySearchPromotion")
    Call<SearchPromotionViewListResponse> listCategorySearchPromotion(@Body ListCategorySearchPromotionRequest request);
    //获取搜索推广词对应目标
    @POST("app/accurateSearch/searchTargetToPromotion.do")
    Call<SearchTargetToPromotionResponse> searchTargetToPromotion(@Body SearchTargetToPromotionRequest request);
    //根据关键字、分页参数、筛选参数、排序参数查询品牌或分组列表
    @POST("app/accurateSearch/searchWithParamsAndPage")
    Call<SearchWithParamsResponse> searchWithParamsAndPage(@Body SearchWithParamsAndPageRequest request);
    //匹配关键字
    @POST("app/accurateSearch/matchKeyword")
    Call<SearchKeywordResponse> matchKeyword(@Body StringInputRequest request);
    //匹配年份、单品参数
    @POST("app/accurateSearch/matchExtra")
    Call<MatchExtraResponse> matchExtra(@Body StringInputRequest request);
    //根据分类Id、关键字、分页参数查询榜单列表
    @POST("app/categoryNavigation/listCategoryNavigationGoodsRanking")
    Call<ListCategoryNavigationGoodsRankingResponse> listCategoryNavigationGoodsRanking(@Body ListCategoryNavigationGoodsRankingRequest request);
    //获取搜索落地页GoodsSetItem详情
    @POST("app/searchLandingPage/getSearchLandingPageGoodsSetItemInfo")
    Call<GetSearchLandingPageGoodsSetItemInfoResponse> getSearchLandingPageGoodsSetItemInfo(@Body GetSearchLandingPageGoodsSetItemInfoRequest request);
    //根据关键词获取搜索提示数据
    @POST("app/accurateSearch/getAccurateSuggest")
    Call<GetAccurateSuggestResponse> getAccurateSuggest(@Body GetAccurateSuggestRequest request);
    //获取搜索建议列表
    @POST("app/accurateSearch/getSearchSuggest")
    Call<SearchSuggestListResponse> getSearchSuggest(@Body StringInputRequest request);

}
