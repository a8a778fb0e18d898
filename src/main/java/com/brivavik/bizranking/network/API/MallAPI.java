/*
 * Covers the mall flow: listing items, loading one commodity, drawing a prize or converting a
 * commodity, then listing, reading and filling in prize records. prizeDraw and convertCommodity
 * both take a CommodityIdRequest and both return an OrderIdResponse, so the same commodity request
 * drives either action and callers can handle both results alike. Every endpoint is a POST under
 * app/mall whose body is the serialized request.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CommodityIdRequest;
import com.brivavik.bizranking.network.request.FillInPrizeRecordRequest;
import com.brivavik.bizranking.network.request.RecordIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CommodityResponse;
import com.brivavik.bizranking.network.response.GetPrizeRecordResponse;
import com.brivavik.bizranking.network.response.ListMallItemsResponse;
import com.brivavik.bizranking.network.response.ListMyPrizeRecordResponse;
import com.brivavik.bizranking.network.response.OrderIdResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MallAPI {


    /**
     * Sends an empty VoidRequest body. Like listMyPrizeRecord, it takes no parameters from the
     * caller.
     */
    @POST("app/mall/listMallItems.do")
    Call<ListMallItemsResponse> listMallItems(@Body VoidRequest request);


    /**
     * Shares CommodityIdRequest with prizeDraw and convertCommodity, so one request built for a
     * commodity can be passed to any of the three, though each returned Call still runs only once.
     */
    @POST("app/mall/getCommodity.do")
    Call<CommodityResponse> getCommodity(@Body CommodityIdRequest request);

    /**
     * 抽奖
     */
    @POST("app/mall/prizeDraw.do")
    Call<OrderIdResponse> prizeDraw(@Body CommodityIdRequest request);

    /**
     * 我的中奖记录
     */
    @POST("app/mall/listMyRecord.do")
    Call<ListMyPrizeRecordResponse> listMyPrizeRecord(@Body VoidRequest request);

    /**
     * 填写中奖记录信息
     */
    @POST("app/mall/fillInPrizeRecord.do")
    Call<BooleanResultResponse> fillInPrizeRecord(@Body FillInPrizeRecordRequest request);

    /**
     * 中奖记录
     */
    @POST("app/mall/getPrizeRecord.do")
    Call<GetPrizeRecordResponse> getPrizeRecord(@Body RecordIdRequest request);

    /**
     * 兑换商品
     */
    @POST("app/mall/convertCommodity.do")
    Call<OrderIdResponse> convertCommodity(@Body CommodityIdRequest request);
}
