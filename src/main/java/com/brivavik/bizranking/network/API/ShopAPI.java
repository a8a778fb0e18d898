/*
 * Declares one Retrofit POST that looks up the link for a shop by its id, returned as an unstarted
 * Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ShopIdRequest;
import com.brivavik.bizranking.network.response.ShopLinkResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShopAPI {
    //获取跳转店铺页的链接
    @POST("app/shop/getShopLinkByShopId.do")
    Call<ShopLinkResponse> getShopLinkByShopId(@Body ShopIdRequest body);
}
