/*
 * Declares the payment endpoints: one creates an order, and two confirm a payment result by
 * POSTing a request body.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CreateOrderRequest;
import com.brivavik.bizranking.network.request.OrderIdRequest;
import com.brivavik.bizranking.network.request.ResultStringRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CreateOrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayAPI {

    @POST("app/pay/createOrder.do")
    Call<CreateOrderResponse> createOrder(@Body CreateOrderRequest createOrderRequest);

    /**
     * The two result checks take different request shapes: a string result here and an order id
     * below. Both answer with BooleanResultResponse.
     */
    @POST("app/pay/checkAlipayResult.do")
    Call<BooleanResultResponse> checkAlipayResult(@Body ResultStringRequest resultStringRequest);

    @POST("app/pay/checkWxpayResult.do")
    Call<BooleanResultResponse> checkWxpayResult(@Body OrderIdRequest orderIdRequest);

}
