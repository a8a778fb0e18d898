/*
 * Static wrappers for the discount and sale endpoints of SpecialSaleAPI. Each method builds a
 * request object, gets a call from a lazily created proxy and queues it with ApiClient under the
 * caller's tag. It then passes onSuccess and onError unchanged to the caller's ResponseCallBack.
 * The Taobao coupon search has three entry points. searchTbkCoupon calls searchTbkCouponFiltered
 * with the extra filters turned off, while searchTbkCouponAdvanced uses a different
 * SearchTBKCouponRequest constructor that takes a string sellerId and a probation flag. No method
 * here stores or transforms a response.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetDiscountInfoByItemIdRequest;
import com.brivavik.bizranking.network.request.GetTaobaoItemDetailRequest;
import com.brivavik.bizranking.network.request.ItemIdTextRequest;
import com.brivavik.bizranking.network.request.SearchTBKCouponRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DiscountViewResponse;
import com.brivavik.bizranking.network.response.GetJDItemDetailResponse;
import com.brivavik.bizranking.network.response.GetTaobaoItemDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.ListFree2PayPurchaseResponse;
import com.brivavik.bizranking.network.request.SaleIdRequest;
import com.brivavik.bizranking.network.bean.FlashSaleResponse;
import com.brivavik.bizranking.network.request.SetIdRequest;
import com.brivavik.bizranking.network.response.OverSeasProductSetResponse;
import com.brivavik.bizranking.network.response.RecommendedMerchandiseSetResponse;

import retrofit2.Call;

/**
 * 特价API
 */

public class SpecialSaleRequests {
    /**
     * Shared proxy, created on demand by getSpecialSaleApi and reused by every request method.
     */
    private static SpecialSaleAPI specialSaleApi;

    /**
     * Checks for null, then checks again while holding the class lock, so callers racing on the
     * first use build only one instance from ApiClient's Retrofit.
     */
    private static SpecialSaleAPI getSpecialSaleApi() {
        if (specialSaleApi == null) {
            synchronized (SpecialSaleRequests.class) {
                if (specialSaleApi == null) {
                    specialSaleApi = ApiClient.getInstance().getRetrofit().create(SpecialSaleAPI.class);
                }
            }
        }
        return specialSaleApi;
    }

    /**
     * 获取优惠详情
     * @param id
     * @param itemIdText
     * @param tag
     * @param callBack
     */
    public static void getDiscountInfo(int id, String itemIdText, String tag, final ResponseCallBack<DiscountViewResponse> callBack) {
        // id and itemIdText are sent together in a GetDiscountInfoByItemIdRequest. This method
        // does not choose which of the two identifies the item.
        Call<DiscountViewResponse> call = getSpecialSaleApi().getDiscountInfoByItemId(new GetDiscountInfoByItemIdRequest(id,itemIdText));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DiscountViewResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(DiscountViewResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);

    }

    public static void getJdItemDetail(String itemIdText, String tag, final ResponseCallBack<GetJDItemDetailResponse> callBack) {
        // Only the item text identifier is sent, wrapped in an ItemIdTextRequest, and the JD
        // detail response is passed on unchanged.
        Call<GetJDItemDetailResponse> call = getSpecialSaleApi().getJDItemDetail(new ItemIdTextRequest(itemIdText));//retrofit网络请求
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetJDItemDetailResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(GetJDItemDetailResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * 获取淘宝商品详情
     * @param numIid
     * @param numIidLong
     * @param itemIdText
     * @param sellerId
     * @param userId
     * @param tag
     * @param callBack
     */
    public static void getTaobaoItemDetail(String numIid, Long numIidLong, String itemIdText, Long sellerId, String userId, String tag, final ResponseCallBack<GetTaobaoItemDetailResponse> callBack) {
        // All five identifiers go into one request, including both the String numIid and the Long
        // numIidLong. Nothing here requires any of them to be set, so null boxed values pass
        // straight through.
        Call<GetTaobaoItemDetailResponse> call = getSpecialSaleApi().getTaobaoItemDetail(new GetTaobaoItemDetailRequest(numIid,numIidLong,itemIdText,sellerId,userId));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetTaobaoItemDetailResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(GetTaobaoItemDetailResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);

    }

    /**
     * @param tag
     * @param callBack
     */
    public static void listFree2PayPurchase(String tag, final ResponseCallBack<ListFree2PayPurchaseResponse> callBack) {
        // Takes no parameters. A new VoidRequest is sent on each call.
        Call<ListFree2PayPurchaseResponse> call = getSpecialSaleApi().listFree2PayPurchase(new VoidRequest());

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListFree2PayPurchaseResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(ListFree2PayPurchaseResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);

    }

    /**
     * 搜索淘宝商品
     * @param keyWords
     * @param pageNo
     * @param pageSize
     * @param pageSort
     * @param tmall
     * @param brand
     * @param tag
     * @param callBack
     */
    public static void searchTbkCoupon(String keyWords, int pageNo, int pageSize, int pageSort, boolean tmall, Long brand, String tag, final ResponseCallBack<ListDiscountViewResponse> callBack) {
        // Calls searchTbkCouponFiltered with hasCoupon and needFree set to false and sellerId set
        // to null. For example, searchTbkCoupon("x", 1, 20, 0, false, null, tag, cb) builds the
        // same request as searchTbkCouponFiltered("x", 1, 20, 0, false, null, false, false, null,
        // tag, cb).
        searchTbkCouponFiltered(keyWords, pageNo, pageSize, pageSort, tmall, brand, false, false, null, tag, callBack);
    }

    /**
     * 搜索淘宝商品
     * 在基础的搜索功能之上增加高级搜索功能
     * @param keyWords
     * @param pageNo
     * @param pageSize
     * @param pageSort
     * @param tmall
     * @param brand
     * @param hasCoupon
     * @param needFree
     * @param sellerId
     * @param tag
     * @param callBack
     */
    public static void searchTbkCouponFiltered(String keyWords, int pageNo, int pageSize, int pageSort, boolean tmall, Long brand, boolean hasCoupon, boolean needFree, Long sellerId, String tag, final ResponseCallBack<ListDiscountViewResponse> callBack) {
        // Arguments reach the nine-argument request constructor in the order tmall, brand,
        // hasCoupon, needFree, sellerId, with sellerId as a Long that may be null.
        Call<ListDiscountViewResponse> call = getSpecialSaleApi().searchTBKCoupon(new SearchTBKCouponRequest(keyWords, pageNo, pageSize, pageSort, tmall, brand, hasCoupon, needFree, sellerId));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListDiscountViewResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(ListDiscountViewResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * 搜索淘宝商品
     * 在基础的搜索功能之上增加高级搜索功能
     * @param keyWords
     * @param pageNo
     * @param pageSize
     * @param pageSort
     * @param tmall
     * @param brand  品牌Id
     * @param hasCoupon
     * @param needFree
     * @param sellerId
     * @param tag
     * @param callBack
     */
    public static void searchTbkCouponAdvanced(String keyWords, int pageNo, int pageSize, int pageSort, boolean tmall,boolean hasCoupon , Long brand, boolean needFree, String sellerId, Boolean probation, String tag, final ResponseCallBack<ListDiscountViewResponse> callBack) {
        // The order differs from searchTbkCouponFiltered: hasCoupon comes before brand, sellerId
        // is a String, and probation is a Boolean that may be null. These ten arguments select a
        // different SearchTBKCouponRequest constructor, so swapping arguments between the two
        // search methods is not safe.
        Call<ListDiscountViewResponse> call = getSpecialSaleApi().searchTBKCoupon(new SearchTBKCouponRequest(keyWords, pageNo, pageSize, pageSort, tmall, hasCoupon, brand, needFree, sellerId,probation));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListDiscountViewResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(ListDiscountViewResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    public static void getFlashSale(String saleId, String tag, final ResponseCallBack<FlashSaleResponse> callBack) {
        // saleId is a String wrapped in a SaleIdRequest. FlashSaleResponse comes from the bean
        // package, not the response package used by the other methods.
        Call<FlashSaleResponse> call = getSpecialSaleApi().getFlashSale(new SaleIdRequest(saleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FlashSaleResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(FlashSaleResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    public static void getOverSeasProductSet(String setId, String tag, final ResponseCallBack<OverSeasProductSetResponse> callBack) {
        // getOverSeasProductSet and getRecommendedMerchandiseSet both wrap setId in the same
        // SetIdRequest type. They differ only in the endpoint they call and the response type they
        // return.
        Call<OverSeasProductSetResponse> call = getSpecialSaleApi().getOverSeasProductSet(new SetIdRequest(setId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<OverSeasProductSetResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(OverSeasProductSetResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    public static void getRecommendedMerchandiseSet(String setId, String tag, final ResponseCallBack<RecommendedMerchandiseSetResponse> callBack) {
        Call<RecommendedMerchandiseSetResponse> call = getSpecialSaleApi().getRecommendedMerchandiseSet(new SetIdRequest(setId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RecommendedMerchandiseSetResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(RecommendedMerchandiseSetResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }
}
