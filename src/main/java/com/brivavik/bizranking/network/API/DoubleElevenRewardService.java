/*
 * Sends the two reward requests through a lazily created DoubleElevenAPI proxy and relays each
 * result to a ResponseCallBack. Each method wraps the caller's ResponseCallBack in an anonymous
 * RetrofitCallBack, because ApiClient.enqueueWithTag takes that type, and forwards onSuccess and
 * onError unchanged.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ReceiveRewardRequest;
import com.brivavik.bizranking.network.request.TouchRewardRequest;
import com.brivavik.bizranking.network.response.AmountResponse;
import com.brivavik.bizranking.network.response.TouchRewardResponse;

import retrofit2.Call;

public class DoubleElevenRewardService {

    /**
     * Shared proxy, built on the first getApi call.
     */
    private static DoubleElevenAPI api;

    /**
     * Checks for null before and after taking the class lock so concurrent first callers create
     * the proxy only once.
     */
    private static DoubleElevenAPI getApi(){
        if (api == null) {
            synchronized (DoubleElevenRewardService.class) {
                if (api == null) {
                    api = ApiClient.getInstance().getRetrofit().create(DoubleElevenAPI.class);
                }
            }
        }
        return api;
    }

    //领取奖励
    public static void receiveReward(int activityId, String tag, final ResponseCallBack<AmountResponse> callBack){
        // activityId is the only request field; the AmountResponse goes to the caller unmodified.
        Call<AmountResponse> call = getApi().receiveReward(new ReceiveRewardRequest(activityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<AmountResponse>() {
            @Override
            public void onSuccess(AmountResponse typeAmountResponse) {
                callBack.onSuccess(typeAmountResponse);
            }

            @Override
            public void onError(CustomException customException) {
                callBack.onError(customException);
            }
        }, tag);
    }

    /**
     * Same wrapping as receiveReward, with rewardId sent in a TouchRewardRequest.
     */
    public static void touchReward(int rewardId, String tag, final ResponseCallBack<TouchRewardResponse> callBack){
        Call<TouchRewardResponse> call=getApi().touchReward(new TouchRewardRequest(rewardId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<TouchRewardResponse>() {
            @Override
            public void onSuccess(TouchRewardResponse touchRewardResponse) {
                callBack.onSuccess(touchRewardResponse);
            }

            @Override
            public void onError(CustomException customException) {
                callBack.onError(customException);
            }
        }, tag);
    }

}
