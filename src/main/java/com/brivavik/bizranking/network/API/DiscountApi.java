/*
 * Groups special-sale and discount calls against SpecialSaleAPI, plus one ranking-coupon call
 * against CouponAPI, as static asynchronous wrappers. Each public method packs its arguments into
 * a request body, takes a Call from a lazily created proxy, and queues it on ApiClient under the
 * caller's tag. The response or CustomException goes to the caller's ResponseCallBack unchanged.
 * Two methods share the getFirstPage endpoint and differ only in the request constructor they use.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.BrandIdWithPagingRequest;
import com.brivavik.bizranking.network.request.CategoryIdBrandIdPagingRequest;
import com.brivavik.bizranking.network.request.FirstPageSeenSpecialSaleIdSetRequest;
import com.brivavik.bizranking.network.request.GetDiscountRelatedInfoRequest;
import com.brivavik.bizranking.network.request.ListRecommendedCouponByRankingIdRequest;
import com.brivavik.bizranking.network.request.ListSpecialSalePageRecommendRequest;
import com.brivavik.bizranking.network.request.PageRecommendedItemsRequest;
import com.brivavik.bizranking.network.request.QueryTpwdRequest;
import com.brivavik.bizranking.network.request.SpecialSaleGetFirstPageRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CouponsResponse;
import com.brivavik.bizranking.network.response.GetDiscountRelatedInfoResponse;
import com.brivavik.bizranking.network.response.GetJDSecKillDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.ListSpecialSalePageRecommendResponse;
import com.brivavik.bizranking.network.response.ListTbkRecommendDiscountResponse;
import com.brivavik.bizranking.network.response.QueryTpwdResponse;
import com.brivavik.bizranking.network.response.SpecialSaleResponse;

import java.util.List;

import retrofit2.Call;

/**
 * 特卖和优惠
 */
public class DiscountApi {

    /**
     * This class's own SpecialSaleAPI proxy, created by getSpecialSaleApi and held apart from the
     * field CommentApi keeps.
     */
    private static SpecialSaleAPI specialSaleApi;

    /**
     * Only listRankingCoupons uses this proxy.
     */
    private static CouponAPI couponApi;

    public static void getDiscountRelatedInfo(int filterItemId, String targetId, String rankingId, String brandId, int offset, int limit, String tag, final ResponseCallBack<GetDiscountRelatedInfoResponse> callBack) {
        // filterItemId is an int code passed through untouched. The three String ids, offset and
        // limit go to the request in the same order as this method's parameters.
        Call<GetDiscountRelatedInfoResponse> call = getSpecialSaleApi().getDiscountRelatedInfo(new GetDiscountRelatedInfoRequest(filterItemId, targetId, rankingId, brandId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetDiscountRelatedInfoResponse>() {
            @Override
            public void onSuccess(GetDiscountRelatedInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getDiscountsByBrand(String brandId, int offset, int limit, String tag, final ResponseCallBack<ListDiscountViewResponse> callBack) {
        // brandId, offset and limit map one-to-one onto BrandIdWithPagingRequest.
        Call<ListDiscountViewResponse> call = getSpecialSaleApi().listDiscountByBrandId(new BrandIdWithPagingRequest(brandId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListDiscountViewResponse>() {
            @Override
            public void onSuccess(ListDiscountViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getDiscountsByCategory(String categoryId, String brandId, int offset, int limit, String tag, final ResponseCallBack<ListDiscountViewResponse> callBack) {
        // Returns the same ListDiscountViewResponse as getDiscountsByBrand, but from
        // listDiscountByCategoryId, with categoryId first and brandId as an extra filter.
        Call<ListDiscountViewResponse> call = getSpecialSaleApi().listDiscountByCategoryId(new CategoryIdBrandIdPagingRequest(categoryId, brandId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListDiscountViewResponse>() {
            @Override
            public void onSuccess(ListDiscountViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getFirstPageSpecialSale(List<Long> favoriteCategoryIdList, String tag, final ResponseCallBack<SpecialSaleResponse> callBack) {
        // Uses the one-argument SpecialSaleGetFirstPageRequest constructor.
        // getTopVolumeSpecialSale reaches this same getFirstPage endpoint with a three-argument
        // one.
        Call<SpecialSaleResponse> call = getSpecialSaleApi().getFirstPage(new SpecialSaleGetFirstPageRequest(favoriteCategoryIdList));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpecialSaleResponse>() {
            @Override
            public void onSuccess(SpecialSaleResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getJDSecKillDetail(String tag, final ResponseCallBack<GetJDSecKillDetailResponse> callBack) {
        // Empty VoidRequest body, since the method takes no input beyond tag and callback.
        Call<GetJDSecKillDetailResponse> call = getSpecialSaleApi().getJDSecKillDetail(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetJDSecKillDetailResponse>() {
            @Override
            public void onSuccess(GetJDSecKillDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getOtherPageSpecialSale(List<Integer> firstPageSeenSpecialSaleIdSet, int offset, int limit, String tag, final ResponseCallBack<SpecialSaleResponse> callBack) {
        // The id list here is List<Integer>, while the first-page category list is List<Long>. The
        // list, offset and limit go to the request in that order against getOtherPage.
        Call<SpecialSaleResponse> call = getSpecialSaleApi().getOtherPage(new FirstPageSeenSpecialSaleIdSetRequest(firstPageSeenSpecialSaleIdSet, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpecialSaleResponse>() {
            @Override
            public void onSuccess(SpecialSaleResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getTopVolumeSpecialSale(List<Long> favoriteCategoryIdList, int typeFromPush, String idFromPush, String tag, final ResponseCallBack<SpecialSaleResponse> callBack) {
        // Adds typeFromPush and idFromPush to the first-page request. It returns
        // SpecialSaleResponse from the same getFirstPage endpoint as getFirstPageSpecialSale.
        Call<SpecialSaleResponse> call = getSpecialSaleApi().getFirstPage(new SpecialSaleGetFirstPageRequest(favoriteCategoryIdList, typeFromPush, idFromPush));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpecialSaleResponse>() {
            @Override
            public void onSuccess(SpecialSaleResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listRankingCoupons(String rankingId, int offset, int limit, String tag, final ResponseCallBack<CouponsResponse> callBack) {
        // The one call routed to CouponAPI. It returns CouponsResponse, not the
        // ListCouponsResponse used by CouponApi.
        Call<CouponsResponse> call = getCouponApi().listRecommendedCouponByRankingId(new ListRecommendedCouponByRankingIdRequest(rankingId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CouponsResponse>() {
            @Override
            public void onSuccess(CouponsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listRecommendDiscounts(int page, int size, String tag, final ResponseCallBack<ListTbkRecommendDiscountResponse> callBack) {
        // Paged by page and size rather than offset and limit, and PageRecommendedItemsRequest
        // takes them in that order.
        Call<ListTbkRecommendDiscountResponse> call = getSpecialSaleApi().listTbkRecommendDiscount(new PageRecommendedItemsRequest(page, size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListTbkRecommendDiscountResponse>() {
            @Override
            public void onSuccess(ListTbkRecommendDiscountResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listSpecialSalePageRecommend(int scene, int offset, int limit, String tag, final ResponseCallBack<ListSpecialSalePageRecommendResponse> callBack) {
        // scene is an int code passed through untouched, ahead of offset and limit.
        Call<ListSpecialSalePageRecommendResponse> call = getSpecialSaleApi().listSpecialSalePageRecommend(new ListSpecialSalePageRecommendRequest(scene, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpecialSalePageRecommendResponse>() {
            @Override
            public void onSuccess(ListSpecialSalePageRecommendResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void queryTpwd(String password, boolean fromClipboard, String tag, final ResponseCallBack<QueryTpwdResponse> callBack) {
        // The password text and the fromClipboard flag go together into one QueryTpwdRequest, with
        // no parsing or trimming of the text here.
        Call<QueryTpwdResponse> call = getSpecialSaleApi().queryTpwd(new QueryTpwdRequest(password, fromClipboard));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<QueryTpwdResponse>() {
            @Override
            public void onSuccess(QueryTpwdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Double-checked creation under the DiscountApi.class lock. getCouponApi takes the same lock,
     * so the two proxies are never being built at the same moment.
     */
    private static SpecialSaleAPI getSpecialSaleApi() {
        if (specialSaleApi == null) {
            synchronized (DiscountApi.class) {
                if (specialSaleApi == null) {
                    specialSaleApi = ApiClient.getInstance().getRetrofit().create(SpecialSaleAPI.class);
                }
            }
        }
        return specialSaleApi;
    }

    /**
     * Same pattern for CouponAPI. The inner null check stops a thread that waited on the lock from
     * replacing a proxy another thread just built.
     */
    private static CouponAPI getCouponApi() {
        if (couponApi == null) {
            synchronized (DiscountApi.class) {
                if (couponApi == null) {
                    couponApi = ApiClient.getInstance().getRetrofit().create(CouponAPI.class);
                }
            }
        }
        return couponApi;
    }
}
