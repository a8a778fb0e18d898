/*
 * Declares the ranking service's client endpoints as a Retrofit interface. Each method maps to one
 * POST whose relative path is resolved against the Retrofit instance's base URL, and its single
 * @Body argument is serialized into the request body by that instance's converter. Nothing here
 * sends a request. Each method returns an unstarted Call, which the caller runs with execute() or
 * enqueue(). A Call can be started only once, so a retry needs clone(). The interface holds no
 * state and imposes no call order of its own. Not every path shares the app/ranking prefix:
 * listRankingsV6 posts to app/common/searchFilterRanking.do.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddABRankingRecordRequest;
import com.brivavik.bizranking.network.request.BrandIdRequest;
import com.brivavik.bizranking.network.request.EventIdRequest;
import com.brivavik.bizranking.network.request.GetCustomRankingPageRequest;
import com.brivavik.bizranking.network.request.GetFirstCategoryQueueByUserRequest;
import com.brivavik.bizranking.network.request.GetOtherProductInfoRequest;
import com.brivavik.bizranking.network.request.GetProductInfoRequest;
import com.brivavik.bizranking.network.request.ListJDCommentRequest;
import com.brivavik.bizranking.network.request.ListRecommendedProductByChoiceRequest;
import com.brivavik.bizranking.network.request.ListSimpleRankingsByTypeRequest;
import com.brivavik.bizranking.network.request.NewsIdRequest;
import com.brivavik.bizranking.network.request.PageSearchRequest;
import com.brivavik.bizranking.network.request.ProductIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.RankingReportIdRequest;
import com.brivavik.bizranking.network.request.RootCategoryIdRequest;
import com.brivavik.bizranking.network.request.SearchRequest;
import com.brivavik.bizranking.network.request.SrIdRequest;
import com.brivavik.bizranking.network.request.UploadFirstCategoryQueueRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.FilterQuestionsListResponse;
import com.brivavik.bizranking.network.response.GetBrandDetailResponse;
import com.brivavik.bizranking.network.response.GetCategoryExplainResponse;
import com.brivavik.bizranking.network.response.GetDiscountNewsDetailResponse;
import com.brivavik.bizranking.network.response.GetFirstCategoryQueueByUserResponse;
import com.brivavik.bizranking.network.response.GetOtherProductInfoResponse;
import com.brivavik.bizranking.network.response.GetProductInfoDetailResponse;
import com.brivavik.bizranking.network.response.GetProductInfoResponse;
import com.brivavik.bizranking.network.response.GetRankingShopEventDetailResponse;
import com.brivavik.bizranking.network.response.GetRootCategoryByIdResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.ListHasFilterCategoryResponse;
import com.brivavik.bizranking.network.response.ListJDCommentResponse;
import com.brivavik.bizranking.network.response.ListRankingsResponse;
import com.brivavik.bizranking.network.response.ListRecommendedProductByChoiceResponse;
import com.brivavik.bizranking.network.response.ListSimpleRankingsResponse;
import com.brivavik.bizranking.network.response.ProductSetListResponse;
import com.brivavik.bizranking.network.response.ProductWithCouponViewListResponse;
import com.brivavik.bizranking.network.response.RankingGlobalPageV2Response;
import com.brivavik.bizranking.network.response.RankingReportIdResponse;
import com.brivavik.bizranking.network.response.SearchResponse;
import com.brivavik.bizranking.network.response.SearchSuggestResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RankingAPI {
    //获取榜单报告
    @POST("app/ranking/getRankingReportById.do")
    Call<RankingReportIdResponse> getRankingReportById(@Body RankingReportIdRequest body);

    //获取排行榜列表
    @POST("app/common/searchFilterRanking.do")
    Call<ListRankingsResponse> listRankingsV6(@Body PageSearchRequest body);

    /**
     * Fetches the newest rankings of a type. It shares both its request and response types with
     * listTopRankingsByType below, so the two differ only in path, and any change to
     * ListSimpleRankingsByTypeRequest or ListSimpleRankingsResponse alters both calls. The fully
     * qualified response name resolves to the same class as the import above.
     */
    @POST("app/ranking/listNewRankingsByType.do")
    Call<com.brivavik.bizranking.network.response.ListSimpleRankingsResponse> listNewRankingsByType(@Body ListSimpleRankingsByTypeRequest body);
    @POST("app/ranking/listTopRankingsByType.do")
    Call<com.brivavik.bizranking.network.response.ListSimpleRankingsResponse> listTopRankingsByType(@Body ListSimpleRankingsByTypeRequest request);

    //获取筛选条件
    @POST("app/ranking/listFilterQuestion.do")
    Call<FilterQuestionsListResponse> listFilterQuestion(@Body RankingIdRequest body);

    //获取榜单类别
    @POST("app/ranking/listTopFilterCategory.do")
    Call<com.brivavik.bizranking.network.response.ListCategoriesResponse> listTopFilterCategory(@Body VoidRequest body);

    //获取有筛选项的榜单类别
    @POST("app/ranking/listHasFilterCategoryV2.do")
    Call<ListHasFilterCategoryResponse> listHasFilterCategoryV2(@Body VoidRequest body);

    //获取该排行榜的类别说明
    @POST("app/ranking/getCategoryExplain.do")
    Call<GetCategoryExplainResponse> getCategoryExplainV2(@Body RankingIdRequest body);

    //获取排行榜某一项的综合信息
    @POST("app/ranking/getProductInfo.do")
    Call<GetProductInfoResponse> getProductInfo(@Body GetProductInfoRequest body);

    //获取商品详情
    @POST("app/ranking/getProductInfoDetail.do")
    Call<GetProductInfoDetailResponse> getProductInfoDetail(@Body ProductIdRequest body);

    //获取商品的其他信息
    @POST("app/ranking/getOtherProductInfo.do")
    Call<GetOtherProductInfoResponse> getOtherProductInfo(@Body GetOtherProductInfoRequest body);

    //获取京东评论
    @POST("app/ranking/listJDComment.do")
    Call<com.brivavik.bizranking.network.response.ListJDCommentResponse> listJDComment(@Body ListJDCommentRequest body);

    /**
     * Returns suggestions for a partial query and takes the same SearchRequest as search below.
     * One request object built from the user's input can therefore feed both the suggestion call
     * and the full search without conversion.
     */
    @POST("app/ranking/getSearchSuggest.do")
    Call<SearchSuggestResponse> getSearchSuggest(@Body SearchRequest body);

    /**
     * Full search against app/ranking/search.do. Each invocation creates a new, independent Call,
     * so starting a search does not cancel a getSearchSuggest Call still in flight. A caller that
     * wants only the latest result has to cancel stale Calls itself.
     */
    @POST("app/ranking/search.do")
    Call<com.brivavik.bizranking.network.response.SearchResponse> search(@Body SearchRequest body);

    //获取用户的一级类别队列
    @POST("app/ranking/getFirstCategoryQueueByUser.do")
    Call<GetFirstCategoryQueueByUserResponse> getFirstCategoryQueueByUser(@Body GetFirstCategoryQueueByUserRequest body);

    //上传用户的一级类别队列
    @POST("app/ranking/uploadFirstCategoryQueue.do")
    Call<IntResultResponse> uploadFirstCategoryQueue(@Body UploadFirstCategoryQueueRequest body);

    //根据选择获取推荐商品
    @POST("app/ranking/listRecommendedProductByChoice.do")
    Call<ListRecommendedProductByChoiceResponse> listRecommendedProductByChoice(@Body ListRecommendedProductByChoiceRequest body);


    //获取相关商品集
    @POST("app/ranking/listRelatedProductSets.do")
    Call<ProductSetListResponse> listRelatedProductSets(@Body SrIdRequest body);

    //获取商品集内的商品（含优惠券）
    @POST("app/ranking/listProductByProductSetId.do")
    Call<ProductWithCouponViewListResponse> listProductByProductSetId(@Body SrIdRequest body);


    //获取优惠提醒详情
    @POST("app/ranking/getDiscountNewsDetail.do")
    Call<GetDiscountNewsDetailResponse> getDiscountNewsDetail(@Body NewsIdRequest body);

    //获取品牌详情
    @POST("app/ranking/getBrandDetail.do")
    Call<GetBrandDetailResponse> getBrandDetail(@Body BrandIdRequest body);

    //获取榜单活动详情
    @POST("app/ranking/getRankingShopEventDetail.do")
    Call<GetRankingShopEventDetailResponse> getRankingShopEventDetail(@Body EventIdRequest body);

    //获取根类别
    @POST("app/ranking/getRootCategoryById.do")
    Call<GetRootCategoryByIdResponse> getRootCategoryById(@Body RootCategoryIdRequest body);

    //获取榜单页（按类别）
    @POST("app/ranking/getRankingGlobalPage.do")
    Call<RankingGlobalPageV2Response> getRankingGlobalPage(@Body GetCustomRankingPageRequest body);

    //记录榜单新版页面的设备
    @POST("app/ranking/addABRankingRecord.do")
    Call<VoidResponse> addABRankingRecord(@Body AddABRankingRecordRequest body);
}
