/*
 * Static entry points for mall features: listing mall items and prize records, reading one
 * commodity or prize record, and submitting receiver details. It also has two calls keyed by a
 * commodity id that return an OrderIdResponse. Each method builds a request object, takes a call
 * from the MallAPI proxy that getMallApi creates once and caches, and queues it through ApiClient
 * with the caller's tag. The caller's ResponseCallBack is reached through a RetrofitCallBack that
 * only forwards success and error.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CommodityIdRequest;
import com.brivavik.bizranking.network.request.FillInPrizeRecordRequest;
import com.brivavik.bizranking.network.request.RecordIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CommodityResponse;
import com.brivavik.bizranking.network.response.GetPrizeRecordResponse;
import com.brivavik.bizranking.network.response.ListMallItemsResponse;
import com.brivavik.bizranking.network.response.ListMyPrizeRecordResponse;
import com.brivavik.bizranking.network.response.OrderIdResponse;

import retrofit2.Call;

public class MallRequests {

    /**
     * Cached proxy shared by every method below; null until getMallApi first runs.
     */
    private static MallAPI mallApi;

    /**
     * The endpoint gets no caller parameters, only an empty VoidRequest.
     */
    public static void loadMallItems(String tag, final ResponseCallBack<ListMallItemsResponse> callBack) {
        Call<ListMallItemsResponse> call = getMallApi().listMallItems(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMallItemsResponse>() {
            @Override
            public void onSuccess(ListMallItemsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Same shape as loadMallItems, but it calls listMyPrizeRecord and yields a
     * ListMyPrizeRecordResponse.
     */
    public static void loadMyPrizeRecords(String tag, final ResponseCallBack<ListMyPrizeRecordResponse> callBack) {
        Call<ListMyPrizeRecordResponse> call = getMallApi().listMyPrizeRecord(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMyPrizeRecordResponse>() {
            @Override
            public void onSuccess(ListMyPrizeRecordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Calls the prizeDraw endpoint method with the commodity id wrapped in a CommodityIdRequest.
     * The result is typed as an OrderIdResponse.
     */
    public static void placeOrder(final String commodityId, String tag, final ResponseCallBack<OrderIdResponse> callBack) {
        Call<OrderIdResponse> call = getMallApi().prizeDraw(new CommodityIdRequest(commodityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the same CommodityIdRequest as placeOrder, but calls getCommodity and yields a
     * CommodityResponse.
     */
    public static void loadCommodity(final String commodityId, String tag, final ResponseCallBack<CommodityResponse> callBack) {
        Call<CommodityResponse> call = getMallApi().getCommodity(new CommodityIdRequest(commodityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CommodityResponse>() {
            @Override
            public void onSuccess(CommodityResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The five receiver fields go into FillInPrizeRecordRequest in the order name, phone,
     * province, city, detail. Because all are Strings, swapping two arguments still compiles but
     * sends them under the wrong fields. No record id is passed, so this method does not choose
     * which prize record is filled.
     */
    public static void fillPrizeRecord(final String receiverName,
                                       final String receiverPhone,
                                       final String province,
                                       final String city,
                                       final String detail,
                                       String tag,
                                       final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMallApi().fillInPrizeRecord(new FillInPrizeRecordRequest
                (receiverName, receiverPhone, province, city, detail));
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
     * The record is identified only by prizeRecordId, wrapped in a RecordIdRequest.
     */
    public static void loadPrizeRecord(final String prizeRecordId, String tag, final ResponseCallBack<GetPrizeRecordResponse> callBack) {
        Call<GetPrizeRecordResponse> call = getMallApi().getPrizeRecord(new RecordIdRequest(prizeRecordId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetPrizeRecordResponse>() {
            @Override
            public void onSuccess(GetPrizeRecordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Shares the CommodityIdRequest and OrderIdResponse types with placeOrder, but calls
     * convertCommodity. The two differ only in which endpoint method the proxy invokes.
     */
    public static void createOrderByCommodity(final String commodityId, String tag, final ResponseCallBack<OrderIdResponse> callBack) {
        Call<OrderIdResponse> call = getMallApi().convertCommodity(new CommodityIdRequest(commodityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Once-only creation written with early returns. The unlocked check returns an existing proxy
     * at once, and the check inside the lock returns the proxy if another thread built it while
     * this one waited.
     */
    private static MallAPI getMallApi() {
        if (mallApi != null) {
            return mallApi;
        }
        synchronized (MallRequests.class) {
            if (mallApi != null) {
                return mallApi;
            }
            // Retrofit's create builds the MallAPI proxy from the Retrofit instance ApiClient
            // holds at this moment.
            mallApi = ApiClient.getInstance().getRetrofit().create
                    (MallAPI.class);
            return mallApi;
        }
    }
}
