/*
 * Handles manually operated goods: claiming a Tlj, loading one goods detail and paging related
 * recommendations. Each static method builds a request object from its arguments and takes a Call
 * from a single lazily created ManualOperationGoodsAPI proxy. It queues the Call on ApiClient with
 * a tag and a RetrofitCallBack adapter that relays success and error to the caller's
 * ResponseCallBack. The calls do not depend on each other, and nothing is cached except the proxy.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AcquireTljRequest;
import com.brivavik.bizranking.network.request.GetMoreFavourManualOperationGoodsRequest;
import com.brivavik.bizranking.network.request.OperationGoodsIdRequest;
import com.brivavik.bizranking.network.response.AcquireTljResponse;
import com.brivavik.bizranking.network.response.GetManualOperationGoodsDetailResponse;
import com.brivavik.bizranking.network.response.ManualOperationGoodsResponse;

import retrofit2.Call;

public class ManualOperationGoodsApi {

    private static ManualOperationGoodsAPI manualOperationGoodsApi;

    /**
     * tljInfoId is a boxed Integer and may be null; it is placed with spuId in AcquireTljRequest
     * without a check.
     */
    public static void acquireTlj(Integer tljInfoId, String spuId, String tag, final ResponseCallBack<AcquireTljResponse> callBack) {
        Call<AcquireTljResponse> call = getManualOperationGoodsApi().acquireTlj(new AcquireTljRequest(tljInfoId, spuId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<AcquireTljResponse>() {
            @Override
            public void onSuccess(AcquireTljResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The detail request wraps only operationGoodsId, which is again a boxed Integer passed on
     * unchecked.
     */
    public static void getManualOperationGoodsDetail(Integer operationGoodsId, String tag, final ResponseCallBack<GetManualOperationGoodsDetailResponse> callBack) {
        Call<GetManualOperationGoodsDetailResponse> call = getManualOperationGoodsApi().getManualOperationGoodsDetail(new OperationGoodsIdRequest(operationGoodsId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetManualOperationGoodsDetailResponse>() {
            @Override
            public void onSuccess(GetManualOperationGoodsDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The public name differs from the endpoint it calls, getMoreFavourManualOperationGoods. page
     * and size go into the request next to operationGoodsId without any adjustment, so page 2 with
     * size 10 yields a request holding the id, 2 and 10.
     */
    public static void getRecommendations(Integer operationGoodsId, int page, int size, String tag, final ResponseCallBack<ManualOperationGoodsResponse> callBack) {
        Call<ManualOperationGoodsResponse> call = getManualOperationGoodsApi().getMoreFavourManualOperationGoods(new GetMoreFavourManualOperationGoodsRequest(operationGoodsId, page, size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ManualOperationGoodsResponse>() {
            @Override
            public void onSuccess(ManualOperationGoodsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static ManualOperationGoodsAPI getManualOperationGoodsApi() {
        if (manualOperationGoodsApi == null) {
            synchronized (ManualOperationGoodsApi.class) {
                // The second check under the class lock keeps create from running twice when two
                // first uses race.
                if (manualOperationGoodsApi == null) {
                    manualOperationGoodsApi = ApiClient.getInstance().getRetrofit().create(ManualOperationGoodsAPI.class);
                }
            }
        }
        return manualOperationGoodsApi;
    }
}
