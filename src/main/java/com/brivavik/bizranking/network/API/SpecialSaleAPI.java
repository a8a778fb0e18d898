/*
 * Declares the Retrofit endpoints for the special-sale area: each method maps to one POST under
 * app/specialSale/, and its argument is serialized as the request body by the converter of the
 * Retrofit instance. Calling a method only builds a Call; nothing is sent until that Call is
 * executed or enqueued, and each Call can run once. Endpoints that take no parameters still send a
 * VoidRequest body. getOtherPage's body carries the ids of sales already shown, so it follows a
 * getFirstPage call. Several endpoints share request or response types, so a change to one of
 * those classes affects every endpoint that uses it.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.FlashSaleResponse;
import com.brivavik.bizranking.network.request.BrandIdWithPagingRequest;
import com.brivavik.bizranking.network.request.CategoryIdBrandIdPagingRequest;
import com.brivavik.bizranking.network.request.FirstPageSeenSpecialSaleIdSetRequest;
import com.brivavik.bizranking.network.request.GetDiscountInfoByItemIdRequest;
import com.brivavik.bizranking.network.request.GetDiscountRelatedInfoRequest;
import com.brivavik.bizranking.network.request.GetTaobaoItemDetailRequest;
import com.brivavik.bizranking.network.request.GroupIdSortTypePagingRequest;
import com.brivavik.bizranking.network.request.ItemIdTextRequest;
import com.brivavik.bizranking.network.request.ListSpecialSalePageRecommendRequest;
import com.brivavik.bizranking.network.request.MyChannelSettingRequest;
import com.brivavik.bizranking.network.request.PageRecommendedItemsRequest;
import com.brivavik.bizranking.network.request.QueryTpwdRequest;
import com.brivavik.bizranking.network.request.SaleIdRequest;
import com.brivavik.bizranking.network.request.SearchTBKCouponRequest;
import com.brivavik.bizranking.network.request.SetIdRequest;
import com.brivavik.bizranking.network.request.SpecialSaleGetFirstPageRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CouponsListResponse;
import com.brivavik.bizranking.network.response.DiscountViewResponse;
import com.brivavik.bizranking.network.response.GetDiscountRelatedInfoResponse;
import com.brivavik.bizranking.network.response.GetJDItemDetailResponse;
import com.brivavik.bizranking.network.response.GetJDSecKillDetailResponse;
import com.brivavik.bizranking.network.response.GetTaobaoItemDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.ListFree2PayPurchaseResponse;
import com.brivavik.bizranking.network.response.ListSpecialSalePageRecommendResponse;
import com.brivavik.bizranking.network.response.ListTbkRecommendDiscountResponse;
import com.brivavik.bizranking.network.response.OverSeasProductSetResponse;
import com.brivavik.bizranking.network.response.QueryTpwdResponse;
import com.brivavik.bizranking.network.response.RecommendedMerchandiseSetResponse;
import com.brivavik.bizranking.network.response.SpecialOffersListResponse;
import com.brivavik.bizranking.network.response.SpecialSaleResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit's create turns this interface into an implementation. Every path here is relative and
 * resolves against the Retrofit base URL, and every one ends in .do.
 */
public interface SpecialSaleAPI {

    @POST("app/specialSale/getTaobaoItemDetail.do")
    Call<GetTaobaoItemDetailResponse> getTaobaoItemDetail(@Body GetTaobaoItemDetailRequest request);

    /**
     * Returns the same ListDiscountViewResponse as listDiscountByBrandId and
     * listDiscountByCategoryId, so one list parser can serve all three.
     */
    @POST("app/specialSale/searchTBKCoupon.do")
    Call<ListDiscountViewResponse> searchTBKCoupon(@Body SearchTBKCouponRequest request);

    /**
     * Takes a single-item request and returns one DiscountViewResponse, the singular counterpart
     * of the list endpoints.
     */
    @POST("app/specialSale/getDiscountInfoByItemId.do")
    Call<DiscountViewResponse> getDiscountInfoByItemId(@Body GetDiscountInfoByItemIdRequest request);

    /**
     * Unlike the other item-detail endpoint, the id here travels in the generic ItemIdTextRequest.
     */
    @POST("app/specialSale/getJDItemDetail.do")
    Call<GetJDItemDetailResponse> getJDItemDetail(@Body ItemIdTextRequest request);


    /**
     * Parameterless endpoint; the VoidRequest still becomes a request body, so its serialized form
     * is what the server receives.
     */
    @POST("app/specialSale/listFree2PayPurchase.do")
    Call<ListFree2PayPurchaseResponse> listFree2PayPurchase(@Body VoidRequest request);

    /**
     * Shares GroupIdSortTypePagingRequest with listRecommendedCouponByGroupId below, so the same
     * request object can drive both, but the two return different list types.
     */
    @POST("app/specialSale/listRecommendedSpecialOfferByGroupId.do")
    Call<SpecialOffersListResponse> listRecommendedSpecialOfferByGroupId(@Body GroupIdSortTypePagingRequest request);

    @POST("app/specialSale/listRecommendedCouponByGroupId.do")
    Call<CouponsListResponse> listRecommendedCouponByGroupId(@Body GroupIdSortTypePagingRequest request);

    /**
     * 保存我的优惠频道排序
     */
    @POST("app/specialSale/updateMyDiscountChannelSetting.do")
    Call<BooleanResultResponse> updateMyDiscountChannelSetting(@Body MyChannelSettingRequest request);

    /**
     * Paged by brand; the category endpoint below uses CategoryIdBrandIdPagingRequest, which adds
     * a category id to the brand and paging fields.
     */
    @POST("app/specialSale/listDiscountByBrandId.do")
    Call<ListDiscountViewResponse> listDiscountByBrandId(@Body BrandIdWithPagingRequest request);

    @POST("app/specialSale/listDiscountByCategoryId.do")
    Call<ListDiscountViewResponse> listDiscountByCategoryId(@Body CategoryIdBrandIdPagingRequest request);

    /**
     * 特卖首页，推送打开时带上推送的类型和id
     */
    @POST("app/specialSale/getFirstPage.do")
    Call<SpecialSaleResponse> getFirstPage(@Body SpecialSaleGetFirstPageRequest request);

    /**
     * 特卖后续页，排除首页已展示的特卖
     */
    @POST("app/specialSale/getOtherPage.do")
    Call<SpecialSaleResponse> getOtherPage(@Body FirstPageSeenSpecialSaleIdSetRequest request);

    /**
     * 京东秒杀
     */
    @POST("app/specialSale/getJDSecKillDetail.do")
    Call<GetJDSecKillDetailResponse> getJDSecKillDetail(@Body VoidRequest request);

    /**
     * Paged recommendations driven by PageRecommendedItemsRequest, returning a list type of its
     * own rather than ListDiscountViewResponse.
     */
    @POST("app/specialSale/listTbkRecommendDiscount.do")
    Call<ListTbkRecommendDiscountResponse> listTbkRecommendDiscount(@Body PageRecommendedItemsRequest request);

    /**
     * Recommendations for the special-sale page; the request type is used only by this endpoint.
     */
    @POST("app/specialSale/listSpecialSalePageRecommend.do")
    Call<ListSpecialSalePageRecommendResponse> listSpecialSalePageRecommend(@Body ListSpecialSalePageRecommendRequest request);

    /**
     * 解析淘口令
     */
    @POST("app/specialSale/queryTpwd.do")
    Call<QueryTpwdResponse> queryTpwd(@Body QueryTpwdRequest request);

    /**
     * 优惠的相似商品
     */
    @POST("app/specialSale/getDiscountRelatedInfo.do")
    Call<GetDiscountRelatedInfoResponse> getDiscountRelatedInfo(@Body GetDiscountRelatedInfoRequest request);

    /**
     * 限时特卖
     */
    @POST("app/specialSale/getFlashSale.do")
    Call<FlashSaleResponse> getFlashSale(@Body SaleIdRequest request);

    /**
     * 海外商品合集
     */
    @POST("app/specialSale/getOverSeasProductSet.do")
    Call<OverSeasProductSetResponse> getOverSeasProductSet(@Body SetIdRequest request);

    /**
     * 推荐商品合集
     */
    @POST("app/specialSale/getRecommendedMerchandiseSet.do")
    Call<RecommendedMerchandiseSetResponse> getRecommendedMerchandiseSet(@Body SetIdRequest request);
}
