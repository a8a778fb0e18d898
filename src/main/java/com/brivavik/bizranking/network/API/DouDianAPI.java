/*
 * Declares the live-room shopping endpoints as a Retrofit service. Each method is a POST under
 * app/douDian/ whose @Body request is serialized into the body, and it returns a Call that sends
 * nothing until execute() or enqueue(). Featured rooms are paged through PageSizeRequest, and a
 * single room's products are requested with PageLiveRoomProductRequest or
 * StringAuthorBuyinIdRequest.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.PageLiveRoomProductRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.StringAuthorBuyinIdRequest;
import com.brivavik.bizranking.network.response.HasFlashProductResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomDisplayViewListResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemCategoryViewListResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomProductItemViewListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The flash and regular product pages take the same request type and return the same response
 * type, so one parser can serve both; the online and offline featured-room pages pair up the same
 * way. The getRemoteLiveRoomProductCategory method posts to listLiveRoomProductCategory, so search
 * for the path, not the method name.
 */
public interface DouDianAPI {
    /***
     * 获取某个直播间对应的闪购产品 item 列表
     */
    @POST("app/douDian/pageLiveRoomFlashProduct")
    Call<TikTokLiveRoomProductItemViewListResponse> pageLiveRoomFlashProduct(@Body PageLiveRoomProductRequest request);


    /***
     * 获取某个直播间对应的产品分类列表
     */
    @POST("app/douDian/listLiveRoomProductCategory")
    Call<TikTokLiveRoomProductItemCategoryViewListResponse> getRemoteLiveRoomProductCategory(@Body StringAuthorBuyinIdRequest request);

    /***
     * 获取线下热门直播间列表
     */
    @POST("app/douDian/pageOfflineFeaturedLiveRoom")
    Call<TikTokLiveRoomDisplayViewListResponse> pageOfflineFeaturedLiveRoom(@Body PageSizeRequest request);

    /***
     * 获取某个直播间对应的商品 item 列表
     */
    @POST("app/douDian/pageLiveRoomProduct")
    Call<TikTokLiveRoomProductItemViewListResponse> pageLiveRoomProduct(@Body PageLiveRoomProductRequest request);

    /***
     * 获取线上热门直播间列表
     */
    @POST("app/douDian/pageOnlineFeaturedLiveRoom")
    Call<TikTokLiveRoomDisplayViewListResponse> pageOnlineFeaturedLiveRoom(@Body PageSizeRequest request);

    /***
     * 判断是否有闪购产品
     */
    @POST("app/douDian/hasFlashProduct")
    Call<HasFlashProductResponse> hasFlashProduct(@Body StringAuthorBuyinIdRequest request);


}
