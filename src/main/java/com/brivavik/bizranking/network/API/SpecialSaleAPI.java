package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetDiscountInfoByItemIdRequest;
import com.brivavik.bizranking.network.request.GetTaobaoItemDetailRequest;
import com.brivavik.bizranking.network.request.ItemIdTextRequest;
import com.brivavik.bizranking.network.request.SearchTBKCouponRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DiscountViewResponse;
import com.brivavik.bizranking.network.response.GetJDItemDetailResponse;
import com.brivavik.bizranking.network.response.GetTaobaoItemDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.ListFree2PayPurchaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for special-sale lookups. Each path is resolved against the base URL of the
 * Retrofit instance that creates this interface. Each request object is sent as the POST body.
 */
public interface SpecialSaleAPI {

    @POST("app/specialSale/getTaobaoItemDetail.do")
    Call<GetTaobaoItemDetailResponse> getTaobaoItemDetail(@Body GetTaobaoItemDetailRequest request);

    @POST("app/specialSale/searchTBKCoupon.do")
    Call<ListDiscountViewResponse> searchTBKCoupon(@Body SearchTBKCouponRequest request);

    @POST("app/specialSale/getDiscountInfoByItemId.do")
    Call<DiscountViewResponse> getDiscountInfoByItemId(@Body GetDiscountInfoByItemIdRequest request);

    @POST("app/specialSale/getJDItemDetail.do")
    Call<GetJDItemDetailResponse> getJDItemDetail(@Body ItemIdTextRequest request);


    @POST("app/specialSale/listFree2PayPurchase.do")
    Call<ListFree2PayPurchaseResponse> listFree2PayPurchase(@Body VoidRequest request);

}
