/*
 * Wraps coupon-listing endpoints of CouponAPI as static asynchronous calls. Each method fills a
 * request body, gets a Call from one lazily created proxy, and queues it on ApiClient with the
 * caller's tag. The response or CustomException is relayed to the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.ListCouponByFirstCategoryIdsRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ListCouponsResponse;

import retrofit2.Call;

public class CouponApi {

    /**
     * Created on first use by getCouponApi and read only through it. This class keeps its own
     * CouponAPI proxy, apart from the one DiscountApi holds.
     */
    private static CouponAPI couponApi;

    public static void listCouponByFirstCategoryIds(String[] firstCategoryIds, int offset, int limit, String tag, final ResponseCallBack<ListCouponsResponse> callBack) {
        // firstCategoryIds is an array handed to the request constructor along with offset and
        // limit, in the same order as this method's parameters.
        Call<ListCouponsResponse> call = getCouponApi().listCouponByFirstCategoryIds(new ListCouponByFirstCategoryIdsRequest(firstCategoryIds, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCouponsResponse>() {
            @Override
            public void onSuccess(ListCouponsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listHotCoupons(int offset, int limit, String tag, final ResponseCallBack<ListCouponsResponse> callBack) {
        // LimitOffsetRequest takes limit first. For example, listHotCoupons(20, 10, ...) sends
        // limit 10 and offset 20, so keep the swap when changing either signature.
        Call<ListCouponsResponse> call = getCouponApi().listHotCoupons(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCouponsResponse>() {
            @Override
            public void onSuccess(ListCouponsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listMyPackageCoupon(String tag, final ResponseCallBack<ListCouponsResponse> callBack) {
        // No paging or filter arguments, so an empty VoidRequest is the whole body.
        Call<ListCouponsResponse> call = getCouponApi().listMyPackageCoupon(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCouponsResponse>() {
            @Override
            public void onSuccess(ListCouponsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listSelection(int offset, int limit, String tag, final ResponseCallBack<ListCouponsResponse> callBack) {
        // Same limit-then-offset swap as listHotCoupons.
        Call<ListCouponsResponse> call = getCouponApi().listSelection(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCouponsResponse>() {
            @Override
            public void onSuccess(ListCouponsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Checks for null both outside and inside the class lock. Two threads arriving together
     * therefore end up with one proxy, and later calls skip the lock.
     */
    private static CouponAPI getCouponApi() {
        if (couponApi == null) {
            synchronized (CouponApi.class) {
                if (couponApi == null) {
                    couponApi = ApiClient.getInstance().getRetrofit().create(CouponAPI.class);
                }
            }
        }
        return couponApi;
    }
}
