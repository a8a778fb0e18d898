/*
 * Wraps a few home and special-sale endpoints as static calls that return at once. Each public
 * method packs its arguments into a request object, gets a Call from a lazily created Retrofit
 * service proxy, and hands it to the shared ApiClient along with the caller's tag. An anonymous
 * RetrofitCallBack passes the success response or the CustomException to the caller's
 * ResponseCallBack unchanged. The two proxies live in static fields and are built on first use, so
 * methods can be called in any order without set-up.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AttitudeIdRequest;
import com.brivavik.bizranking.network.request.GroupIdSortTypePagingRequest;
import com.brivavik.bizranking.network.request.MyChannelSettingRequest;
import com.brivavik.bizranking.network.request.PageIdPagingRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CouponsListResponse;
import com.brivavik.bizranking.network.response.GetGuideAttitudeByIdResponse;
import com.brivavik.bizranking.network.response.ProductInfosResponse;
import com.brivavik.bizranking.network.response.SpecialOffersListResponse;

import retrofit2.Call;

public class CommentApi {

    /**
     * Cached HomeAPI proxy that stays null until getHomeApi first runs. Read it only through that
     * getter so the lazy creation is not bypassed.
     */
    private static HomeAPI homeApi;

    private static SpecialSaleAPI specialSaleApi;

    public static void getGuideAttitudeById(String attitudeId, String componentId, String tag, final ResponseCallBack<GetGuideAttitudeByIdResponse> callBack) {
        // Both ids go into one AttitudeIdRequest body. Nothing is sent until enqueueWithTag below
        // queues the Call.
        Call<GetGuideAttitudeByIdResponse> call = getHomeApi().getGuideAttitudeById(new AttitudeIdRequest(attitudeId, componentId));
        // The tag goes with the Call into ApiClient, and the callback adapts RetrofitCallBack to
        // the caller's ResponseCallBack. A null callBack is not caught here; it throws
        // NullPointerException only when a result arrives.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetGuideAttitudeByIdResponse>() {
            @Override
            public void onSuccess(GetGuideAttitudeByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getSpecialOffersList(int offset, int limit, int sortType, String groupId, String tag, final ResponseCallBack<SpecialOffersListResponse> callBack) {
        // The request constructor takes groupId and sortType first and offset before limit, which
        // is the reverse of this method's parameters. Keep the mapping by name when editing either
        // signature.
        Call<SpecialOffersListResponse> call = getSpecialSaleApi().listRecommendedSpecialOfferByGroupId(new GroupIdSortTypePagingRequest(groupId, sortType, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpecialOffersListResponse>() {
            @Override
            public void onSuccess(SpecialOffersListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listProductByAttitudePageId(String pageId, int offset, int limit, String tag, final ResponseCallBack<ProductInfosResponse> callBack) {
        Call<ProductInfosResponse> call = getHomeApi().listProductByAttitudePageId(new PageIdPagingRequest(pageId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ProductInfosResponse>() {
            @Override
            public void onSuccess(ProductInfosResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listRecommendedCoupons(int offset, int limit, int sortType, String groupId, String tag, final ResponseCallBack<CouponsListResponse> callBack) {
        // Same argument mapping as getSpecialOffersList, but against the coupon endpoint of the
        // same service.
        Call<CouponsListResponse> call = getSpecialSaleApi().listRecommendedCouponByGroupId(new GroupIdSortTypePagingRequest(groupId, sortType, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CouponsListResponse>() {
            @Override
            public void onSuccess(CouponsListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void updateMyChannelSetting(String categoryIds, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // categoryIds is one String passed straight into MyChannelSettingRequest. No splitting or
        // checking is done here.
        Call<BooleanResultResponse> call = getSpecialSaleApi().updateMyDiscountChannelSetting(new MyChannelSettingRequest(categoryIds));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Double-checked lazy creation. The outer null test skips the lock once the proxy exists, and
     * the inner test stops a thread that waited on the lock from building a second proxy.
     */
    private static HomeAPI getHomeApi() {
        if (homeApi == null) {
            // Both getters lock CommentApi.class, so while one proxy is being built the other
            // cannot be.
            synchronized (CommentApi.class) {
                if (homeApi == null) {
                    homeApi = ApiClient.getInstance().getRetrofit().create(HomeAPI.class);
                }
            }
        }
        return homeApi;
    }

    /**
     * Builds this class's own SpecialSaleAPI proxy from ApiClient's Retrofit instance and keeps it
     * in a field separate from the one DiscountApi holds.
     */
    private static SpecialSaleAPI getSpecialSaleApi() {
        if (specialSaleApi == null) {
            synchronized (CommentApi.class) {
                if (specialSaleApi == null) {
                    specialSaleApi = ApiClient.getInstance().getRetrofit().create(SpecialSaleAPI.class);
                }
            }
        }
        return specialSaleApi;
    }
}
