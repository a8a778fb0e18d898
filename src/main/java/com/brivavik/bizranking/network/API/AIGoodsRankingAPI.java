/*
 * Declares Retrofit POST endpoints for AI goods rankings; each method returns a Call that sends
 * nothing until it is executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.response.AIGoodsRankingVOListResponse;
import com.brivavik.bizranking.network.response.AISpecialGoodsItemVOListResponse;
import com.brivavik.bizranking.network.response.GetAIGoodsRankingDetailResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method passes its single id as a URL query parameter, not a request body; only
 * getAiGoodsRankingDetail names it goodsRankingId.
 */
public interface AIGoodsRankingAPI {

    //获取单品代表作详情
    @POST("app/aiGoodsRanking/getRepresentativeWorkDetail")
    Call<AISpecialGoodsItemVOListResponse> getRepresentativeWorkDetail(@Query("rankingId") String rankingId);

    //获取神价比榜单详情
    @POST("app/aiGoodsRanking/getCostEffectiveDetail")
    Call<AISpecialGoodsItemVOListResponse> getCostEffectiveDetail(@Query("rankingId") String rankingId);

    //获取AI榜单列表
    @POST("app/aiGoodsRanking/listAiGoodsRanking")
    Call<AIGoodsRankingVOListResponse> listAiGoodsRanking(@Query("rankingId") String rankingId);

    //获取AI榜单详情
    @POST("app/aiGoodsRanking/getAiGoodsRankingDetail")
    Call<GetAIGoodsRankingDetailResponse> getAiGoodsRankingDetail(@Query("goodsRankingId") String goodsRankingId);
}
