/*
 * Retrofit service for the coupon endpoints; each method posts its request as the body and returns
 * an unexecuted Call. Most return ListCouponsResponse, apart from the category list and the
 * ranking-based recommendation.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.ListCouponByFirstCategoryIdsRequest;
import com.brivavik.bizranking.network.request.ListRecommendedCouponByRankingIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CouponsResponse;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.ListCouponsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponAPI {
    /**
     * Takes the same LimitOffsetRequest as listHotCoupons.
     */
    @POST("app/coupon/listSelection.do")
    Call<ListCouponsResponse> listSelection(@Body LimitOffsetRequest request);

    @POST("app/coupon/listCouponByFirstCategoryIds.do")
    Call<ListCouponsResponse> listCouponByFirstCategoryIds(@Body ListCouponByFirstCategoryIdsRequest request);

    @POST("app/coupon/listHotCoupons.do")
    Call<ListCouponsResponse> listHotCoupons(@Body LimitOffsetRequest request);

    @POST("app/coupon/listHasCouponFirstCategories.do")
    Call<ListCategoriesResponse> listHasCouponFirstCategories(@Body VoidRequest request);

    /**
     * Sends a VoidRequest body and returns the same ListCouponsResponse as the paged lists.
     */
    @POST("app/coupon/listMyPackageCoupon.do")
    Call<ListCouponsResponse> listMyPackageCoupon(@Body VoidRequest request);

    /**
     * Returns CouponsResponse, not the ListCouponsResponse used by the other coupon lists.
     */
    @POST("app/coupon/listRecommendedCouponByRankingId.do")
    Call<CouponsResponse> listRecommendedCouponByRankingId(@Body ListRecommendedCouponByRankingIdRequest request);
}
