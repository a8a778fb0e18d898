/*
 * Wraps each live-room query in a static method that builds a request body, gets a Call from one
 * shared DouDianAPI proxy and hands it to ApiClient.enqueueWithTag with the caller's tag and
 * RetrofitCallBack. The proxy is created on first use from ApiClient's Retrofit instance, so no
 * setup call is needed first. Results and errors reach the caller only through the callback, since
 * every method returns void.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.request.PageLiveRoomProductRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.StringAuthorBuyinIdRequest;
import com.brivavik.bizranking.network.response.HasFlashProductResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomDisplayViewListResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemCategoryViewListResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemViewListResponse;

import retrofit2.Call;

/**
 * 抖电相关
 */

public class DouDianLiveRoomService {

    /**
     * Shared Retrofit proxy; null until the first getApi call, then reused by all six query
     * methods.
     */
    private static DouDianAPI api;

    /**
     * The outer null test skips the lock once the proxy exists; the inner test under the class
     * lock stops a second early caller from creating another proxy.
     */
    private static DouDianAPI getApi() {
        if (api == null) {
            synchronized (DouDianLiveRoomService.class) {
                if (api == null) {
                    api = ApiClient.getInstance().getRetrofit().create(DouDianAPI.class);
                }
            }
        }
        return api;
    }

    /**
     * 查询抖音号对应的直播间是否有秒杀专区的商品
     */
    public static void getFlashProductStatus(String authorBuyinId, String tag, RetrofitCallBack<HasFlashProductResponse> callBack) {
        Call<HasFlashProductResponse> call = getApi().hasFlashProduct(new StringAuthorBuyinIdRequest(authorBuyinId));
        // The tag travels with the call into ApiClient, which dispatches it and reports success or
        // error to callBack.
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * 查询直播间商品分类。
     */
    public static void getLiveRoomProductCategories(String authorBuyinId, String tag, RetrofitCallBack<TikTokLiveRoomProductItemCategoryViewListResponse> callBack) {
        Call<TikTokLiveRoomProductItemCategoryViewListResponse> call = getApi().getRemoteLiveRoomProductCategory(new StringAuthorBuyinIdRequest(authorBuyinId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * 查询直播间秒杀专区商品
     */
    public static void getLiveRoomProducts(String authorBuyinId, Integer page, Integer pageSize, String tag, RetrofitCallBack<TikTokLiveRoomProductItemViewListResponse> callBack){
        // No category is sent: the three-argument PageLiveRoomProductRequest is used and the call
        // goes to the flash-product endpoint, unlike getLiveRoomProductsByCategory.
        Call<TikTokLiveRoomProductItemViewListResponse> call = getApi().pageLiveRoomFlashProduct(new PageLiveRoomProductRequest(authorBuyinId, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * 查询直播间分类下的商品
     */
    public static void getLiveRoomProductsByCategory(String authorBuyinId, Long categoryId, Integer page, Integer pageSize, String tag, RetrofitCallBack<TikTokLiveRoomProductItemViewListResponse> callBack){
        // Same response type as getLiveRoomProducts, but the four-argument request adds categoryId
        // and targets the general product endpoint.
        Call<TikTokLiveRoomProductItemViewListResponse> call = getApi().pageLiveRoomProduct(new PageLiveRoomProductRequest(authorBuyinId, categoryId, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * 查询下播的直播间信息
     */
    public static void getLiveRoomDisplays(int page, int pageSize, String tag, RetrofitCallBack<TikTokLiveRoomDisplayViewListResponse> callBack){
        // page and pageSize are primitive ints here, so they cannot be null, unlike the Integer
        // parameters of the product queries.
        Call<TikTokLiveRoomDisplayViewListResponse> call = getApi().pageOfflineFeaturedLiveRoom(new PageSizeRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * 查询开播的直播间信息
     */
    public static void getLiveRoomDisplayPage(int page, int pageSize, String tag, RetrofitCallBack<TikTokLiveRoomDisplayViewListResponse> callBack){
        // Differs from getLiveRoomDisplays only in using the online endpoint; both return the same
        // display list type.
        Call<TikTokLiveRoomDisplayViewListResponse> call = getApi().pageOnlineFeaturedLiveRoom(new PageSizeRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }
}
