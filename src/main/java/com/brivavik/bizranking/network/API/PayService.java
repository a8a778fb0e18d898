/*
 * Static wrappers for payment endpoints that create an order and check how it was paid. Each
 * public method builds a request object, gets a Call from a PayAPI created on first use, and
 * queues it on ApiClient under the tag. An anonymous RetrofitCallBack passes both outcomes to the
 * caller's ResponseCallBack. The cached PayAPI is the only shared state.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CreateOrderRequest;
import com.brivavik.bizranking.network.request.OrderIdRequest;
import com.brivavik.bizranking.network.request.ResultStringRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CreateOrderResponse;

import retrofit2.Call;

/**
 * 支付Service层
 */

public class PayService {

    /**
     * Null until getPayApi first runs. It is volatile so that the unlocked check there sees a
     * complete reference.
     */
    private static volatile PayAPI payApi;


    /**
     * 验证支付结果
     *
     * @param result           支付凭据
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void verifyResult(String result, String tag, final ResponseCallBack<BooleanResultResponse> responseCallBack) {
        // The credential string is wrapped in a ResultStringRequest and sent to checkAlipayResult.
        // Inside the anonymous onSuccess below, the name result means the response parameter,
        // which hides this method's String argument.
        Call<BooleanResultResponse> call = getPayApi().checkAlipayResult(new ResultStringRequest(result));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }


    /**
     * 查询订单支付结果
     *
     * @param orderId          订单ID
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void queryOrderPayment(String orderId, String tag, final ResponseCallBack<BooleanResultResponse> responseCallBack) {
        // Checks the outcome through checkWxpayResult keyed by orderId, while verifyResult sends a
        // result string instead.
        Call<BooleanResultResponse> call = getPayApi().checkWxpayResult(new OrderIdRequest(orderId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);
    }

    /**
     * 下单购买商品
     *
     * @param productId        购买的商品ID
     * @param quantity         购买数量
     * @param address          收货地址
     * @param payType          支付类型
     * @param useCoupon        是否使用了优惠券
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void createOrder(int productId, int quantity, String address, int payType, boolean useCoupon, String tag, final ResponseCallBack<CreateOrderResponse> responseCallBack) {
        // All five order values go into one CreateOrderRequest in signature order. useCoupon is a
        // primitive boolean, so it can't be null.
        Call<CreateOrderResponse> call = getPayApi().createOrder(new CreateOrderRequest(productId, quantity, address, payType, useCoupon));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CreateOrderResponse>() {
            @Override
            public void onSuccess(CreateOrderResponse result) {
                responseCallBack.onSuccess(result);
            }

            @Override
            public void onError(CustomException error) {
                responseCallBack.onError(error);
            }
        }, tag);

    }

    /**
     * 获取支付API
     *
     * @return PayAPI
     */
    private static PayAPI getPayApi() {
        if (payApi != null) {
            return payApi;
        }
        synchronized (PayService.class) {
            // Checked again under the lock, so concurrent first callers end up with a single
            // PayAPI.
            if (payApi != null) {
                return payApi;
            } else {
                payApi = ApiClient.getInstance().getRetrofit().create(PayAPI.class);
                return payApi;
            }
        }
    }

}
