/*
 * Static wrappers for two shopping requests. Each one builds its Retrofit call from a ShoppingAPI
 * instance that is created on first use. It enqueues the call through ApiClient with the caller's
 * tag, and passes the success or error result straight to the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.SearchSpuRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetHotKeywordResponse;
import com.brivavik.bizranking.network.response.SpuListResponse;

import retrofit2.Call;

/**
 * 严选商品搜索和热门搜索词
 */
public class AttitudeTrackApi {

    /**
     * Created once by getShoppingApi and shared by both request methods.
     */
    private static ShoppingAPI shoppingApi;

    /**
     * Sends an empty VoidRequest to listHotKeyword; the tag is handed to enqueueWithTag together
     * with the call.
     */
    public static void getHotKeywords(String tag, final ResponseCallBack<GetHotKeywordResponse> callBack) {
        Call<GetHotKeywordResponse> call = getShoppingApi().listHotKeyword(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetHotKeywordResponse>() {
            @Override
            public void onSuccess(GetHotKeywordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * All search parameters go into one SearchSpuRequest, in this order; sortType is an Integer,
     * so callers may pass null.
     */
    public static void searchSpus(String input, int platformType, Integer sortType, int offset, int limit, String model, String tag, final ResponseCallBack<SpuListResponse> callBack) {
        Call<SpuListResponse> call = getShoppingApi().searchSpu(new SearchSpuRequest(input, platformType, sortType, offset, limit, model));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpuListResponse>() {
            @Override
            public void onSuccess(SpuListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The lazy check runs once outside the class lock and again inside it, so concurrent first
     * callers create the proxy only once.
     */
    private static ShoppingAPI getShoppingApi() {
        if (shoppingApi == null) {
            synchronized (AttitudeTrackApi.class) {
                if (shoppingApi == null) {
                    shoppingApi = ApiClient.getInstance().getRetrofit().create(ShoppingAPI.class);
                }
            }
        }
        return shoppingApi;
    }
}
