/*
 * Retrofit service for the member's favourite goods; each method posts its request as the body and
 * returns an unexecuted Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.FavorGoodRequest;
import com.brivavik.bizranking.network.request.IdListRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ListFavoriteGoodsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MemberGoodFavoriteAPI {
    /**
     * Takes an IdListRequest, so several favourites can be sent in one call.
     */
    @POST("app/memberGoodFavorite/removeFavoriteGoods.do")
    Call<BooleanResultResponse> removeFavoriteGoods(@Body IdListRequest request);

    /**
     * Sends a VoidRequest body and returns the list in ListFavoriteGoodsResponse.
     */
    @POST("app/memberGoodFavorite/listFavoriteGoods.do")
    Call<ListFavoriteGoodsResponse> listFavoriteGoods(@Body VoidRequest request);

    @POST("app/memberGoodFavorite/favorGood.do")
    Call<BooleanResultResponse> favorGood(@Body FavorGoodRequest request);
}
