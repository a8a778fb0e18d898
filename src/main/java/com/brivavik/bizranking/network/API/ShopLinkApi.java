package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ShopIdRequest;
import com.brivavik.bizranking.network.response.ShopLinkResponse;

import retrofit2.Call;

public class ShopLinkApi {

    private static ShopAPI shopApi;

    public static void getShopLink(long shopId, int userType, String tag, final ResponseCallBack<ShopLinkResponse> callBack) {
        Call<ShopLinkResponse> call = getShopApi().getShopLinkByShopId(new ShopIdRequest(shopId, userType));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ShopLinkResponse>() {
            @Override
            public void onSuccess(ShopLinkResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static ShopAPI getShopApi() {
        if (shopApi == null) {
            synchronized (ShopLinkApi.class) {
                if (shopApi == null) {
                    shopApi = ApiClient.getInstance().getRetrofit().create(ShopAPI.class);
                }
            }
        }
        return shopApi;
    }
}
