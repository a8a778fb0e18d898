/*
 * Declares two Retrofit POST endpoints under app/doubleEleven/ for red-packet rewards; each
 * serializes its @Body request and returns an unsent Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ReceiveRewardRequest;
import com.brivavik.bizranking.network.request.TouchRewardRequest;
import com.brivavik.bizranking.network.response.AmountResponse;
import com.brivavik.bizranking.network.response.TouchRewardResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * touchReward triggers a reward, and receiveReward claims a red packet and returns an
 * AmountResponse.
 */
public interface DoubleElevenAPI {
    /***
     * 领取红包
     */
    @POST("app/doubleEleven/receiveReward.do")
    Call<AmountResponse> receiveReward(@Body ReceiveRewardRequest request);

    /***
     * 触发红包奖励
     */
    @POST("app/doubleEleven/touchReward.do")
    Call<TouchRewardResponse> touchReward(@Body TouchRewardRequest request);
}
