/*
 * Queries goods data through one PlatformGoodsAPI proxy: basic info and item lists by link, item
 * lists and label info by identifiers, and a separate base-info lookup. Every method turns its
 * arguments into a request object and gets a Call from the lazily created proxy. It hands that
 * Call to ApiClient with the caller's tag and an adapter that forwards onSuccess and onError to
 * the ResponseCallBack. Two request classes are reused across endpoints, so the link-based methods
 * share one request shape and the id-based methods share the other.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FetchGoodsInfoRequest;
import com.brivavik.bizranking.network.request.FetchGoodsItemsByParamRequest;
import com.brivavik.bizranking.network.request.FetchTbGoodsBaseInfoRequest;
import com.brivavik.bizranking.network.response.FetchGoodsInfoResponse;
import com.brivavik.bizranking.network.response.FetchGoodsItemsResponse;
import com.brivavik.bizranking.network.response.FetchTbGoodsBaseInfoResponse;
import com.brivavik.bizranking.network.response.LabelInfosResponse;

import retrofit2.Call;

public class GoodsApi {

    private static PlatformGoodsAPI platformGoodsApi;

    /**
     * userType, pattern and link become a FetchGoodsInfoRequest. fetchGoodsItemsByLink builds the
     * same request type from the same three values but sends it to another endpoint.
     */
    public static void fetchGoodsInfo(int userType, String pattern, String link, String tag, final ResponseCallBack<FetchGoodsInfoResponse> callBack) {
        Call<FetchGoodsInfoResponse> call = getPlatformGoodsApi().fetchGoodsInfo(new FetchGoodsInfoRequest(userType, pattern, link));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FetchGoodsInfoResponse>() {
            @Override
            public void onSuccess(FetchGoodsInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void fetchGoodsItems(int userType, String spuId, String skuId, String shopId, String tag, final ResponseCallBack<FetchGoodsItemsResponse> callBack) {
        // The four identifying values go into FetchGoodsItemsByParamRequest in the order userType,
        // spuId, skuId, shopId. getLabelInfos sends exactly this request shape to its label
        // endpoint.
        Call<FetchGoodsItemsResponse> call = getPlatformGoodsApi().fetchGoodsItemsByParam(new FetchGoodsItemsByParamRequest(userType, spuId, skuId, shopId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FetchGoodsItemsResponse>() {
            @Override
            public void onSuccess(FetchGoodsItemsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void fetchGoodsItemsByLink(int userType, String pattern, String link, String tag, final ResponseCallBack<FetchGoodsItemsResponse> callBack) {
        // The input matches fetchGoodsInfo, but the response is the item-list type returned by
        // fetchGoodsItems, so callers can get items from either a link or identifiers.
        Call<FetchGoodsItemsResponse> call = getPlatformGoodsApi().fetchGoodsItemsByLink(new FetchGoodsInfoRequest(userType, pattern, link));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FetchGoodsItemsResponse>() {
            @Override
            public void onSuccess(FetchGoodsItemsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The parameter order here is link then pattern, the reverse of fetchGoodsInfo.
     * FetchTbGoodsBaseInfoRequest receives them in this same order, so call sites must not copy
     * argument order from the other methods.
     */
    public static void fetchTbGoodsBaseInfo(int userType, String link, String pattern, String tag, final ResponseCallBack<FetchTbGoodsBaseInfoResponse> callBack) {
        Call<FetchTbGoodsBaseInfoResponse> call = getPlatformGoodsApi().fetchTbGoodsBaseInfo(new FetchTbGoodsBaseInfoRequest(userType, link, pattern));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FetchTbGoodsBaseInfoResponse>() {
            @Override
            public void onSuccess(FetchTbGoodsBaseInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getLabelInfos(int userType, String spuId, String skuId, String shopId, String tag, final ResponseCallBack<LabelInfosResponse> callBack) {
        Call<LabelInfosResponse> call = getPlatformGoodsApi().getLabelInfos(new FetchGoodsItemsByParamRequest(userType, spuId, skuId, shopId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LabelInfosResponse>() {
            @Override
            public void onSuccess(LabelInfosResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static PlatformGoodsAPI getPlatformGoodsApi() {
        if (platformGoodsApi == null) {
            // All five public methods go through this getter. The second null check under the lock
            // prevents a duplicate create when two first calls overlap.
            synchronized (GoodsApi.class) {
                if (platformGoodsApi == null) {
                    platformGoodsApi = ApiClient.getInstance().getRetrofit().create(PlatformGoodsAPI.class);
                }
            }
        }
        return platformGoodsApi;
    }
}
