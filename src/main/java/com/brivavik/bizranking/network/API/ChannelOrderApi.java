/*
 * Static wrappers for channel binding, channel orders and link conversion. Each method builds a
 * request object and gets a call from one of two Retrofit interfaces, each created on first use.
 * It enqueues the call through ApiClient with the caller's tag and forwards the success or error
 * result unchanged to the caller's ResponseCallBack. The binding and member-check methods use
 * TBKMemberAPI; the conversion and order methods use MemberOrderAPI.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AccessTokenRequest;
import com.brivavik.bizranking.network.request.ConvertJDCouponUrlRequest;
import com.brivavik.bizranking.network.request.ConvertJDPidUrlRequest;
import com.brivavik.bizranking.network.request.IgnoreTbkOrderRequest;
import com.brivavik.bizranking.network.request.ListTbkOrderRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CheckTbkMemberInfoResponse;
import com.brivavik.bizranking.network.response.MemberOrderViewListResponse;
import com.brivavik.bizranking.network.response.UrlResponse;

import retrofit2.Call;

/**
 * 淘宝客渠道绑定、渠道订单和淘宝链接转换
 */
public class ChannelOrderApi {

    /**
     * Created by getTBKMemberApi and used by bindTbkMember, bindTbkRelation, checkTbkMemberInfo
     * and resetTbkBinding.
     */
    private static TBKMemberAPI tBKMemberApi;

    /**
     * Created by getMemberOrderApi and used by the two conversion methods, deleteOrder and
     * listTbkChannelOrder.
     */
    private static MemberOrderAPI memberOrderApi;

    /**
     * Wraps the code in an AccessTokenRequest for bindTbkMember, and reports the result as a
     * BooleanResultResponse.
     */
    public static void bindTbkMember(String code, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getTBKMemberApi().bindTbkMember(new AccessTokenRequest(code));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends the same kind of AccessTokenRequest as bindTbkMember, but to the bindTbkRelation
     * endpoint.
     */
    public static void bindTbkRelation(String code, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getTBKMemberApi().bindTbkRelation(new AccessTokenRequest(code));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no input; it sends a VoidRequest and returns the member details in a
     * CheckTbkMemberInfoResponse.
     */
    public static void checkTbkMemberInfo(String tag, final ResponseCallBack<CheckTbkMemberInfoResponse> callBack) {
        Call<CheckTbkMemberInfoResponse> call = getTBKMemberApi().checkTbkMemberInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CheckTbkMemberInfoResponse>() {
            @Override
            public void onSuccess(CheckTbkMemberInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends the item id, the coupon URL and the ad zone id as a ConvertJDCouponUrlRequest to
     * convertTbkCouponUrl; the converted link comes back in a UrlResponse.
     */
    public static void convertCouponUrl(String itemId, String couponUrl, String adZoneId, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call = getMemberOrderApi().convertTbkCouponUrl(new ConvertJDCouponUrlRequest(itemId, couponUrl, adZoneId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Like convertCouponUrl but without a coupon: the item id and the ad zone id go through
     * ConvertJDPidUrlRequest to convertTbkItemUrl.
     */
    public static void convertItemUrl(String itemId, String adZoneId, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call = getMemberOrderApi().convertTbkItemUrl(new ConvertJDPidUrlRequest(itemId, adZoneId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends no delete call; it posts specialId and tradeId in an IgnoreTbkOrderRequest to
     * ignoreTbkOrder.
     */
    public static void deleteOrder(long specialId, long tradeId, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberOrderApi().ignoreTbkOrder(new IgnoreTbkOrderRequest(specialId, tradeId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Pages through orders with offset and limit, filtered by specialId and type, all in one
     * ListTbkOrderRequest.
     */
    public static void listTbkChannelOrder(long specialId, int type, int offset, int limit, String tag, final ResponseCallBack<MemberOrderViewListResponse> callBack) {
        Call<MemberOrderViewListResponse> call = getMemberOrderApi().listTbkOrder(new ListTbkOrderRequest(specialId, type, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MemberOrderViewListResponse>() {
            @Override
            public void onSuccess(MemberOrderViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no input; it sends a VoidRequest to resetTbkBinding.
     */
    public static void resetTbkBinding(String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getTBKMemberApi().resetTbkBinding(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Double-checked creation of the TBKMemberAPI proxy under the ChannelOrderApi class lock.
     */
    private static TBKMemberAPI getTBKMemberApi() {
        if (tBKMemberApi == null) {
            synchronized (ChannelOrderApi.class) {
                if (tBKMemberApi == null) {
                    tBKMemberApi = ApiClient.getInstance().getRetrofit().create(TBKMemberAPI.class);
                }
            }
        }
        return tBKMemberApi;
    }

    /**
     * Uses the same class lock as getTBKMemberApi, so the first creation of either proxy waits for
     * the other.
     */
    private static MemberOrderAPI getMemberOrderApi() {
        if (memberOrderApi == null) {
            synchronized (ChannelOrderApi.class) {
                if (memberOrderApi == null) {
                    memberOrderApi = ApiClient.getInstance().getRetrofit().create(MemberOrderAPI.class);
                }
            }
        }
        return memberOrderApi;
    }
}
