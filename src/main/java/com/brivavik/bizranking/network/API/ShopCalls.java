/*
 * Fetches a shop link by shop id and a numeric type through a lazily created ShopAPI proxy. It
 * queues the call on the shared ApiClient under the caller's tag and relays the result to a
 * ResponseCallBack through an anonymous RetrofitCallBack adapter.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ShopIdRequest;
import com.brivavik.bizranking.network.response.ShopLinkResponse;

import retrofit2.Call;

public class ShopCalls {
    private static ShopAPI shopApi;

    /**
     * The proxy is built on the first request inside a class-level lock and cached for later
     * calls.
     */
    private static ShopAPI getShopApi() {
        if (shopApi == null) {
            synchronized (ShopCalls.class) {
                if (shopApi == null) {
                    shopApi = ApiClient.getInstance().getRetrofit().create(ShopAPI.class);
                }
            }
        }
        return shopApi;
    }

    public static void getShopLink(long shopId, int type, String tag, ResponseCallBack<ShopLinkResponse> callBack) {
        // Both shopId and type travel in one ShopIdRequest body.
        Call<ShopLinkResponse> call = getShopApi().getShopLinkByShopId(new ShopIdRequest(shopId, type));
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
}
