package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.DiscountViewListRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

import java.util.List;

import retrofit2.Call;

public class ApiRequests {

    private static SubscribeGoodsAPI subscribeGoodsApi;

    public static void addMonitorGoods(List<DiscountView> discountViews, String tag, final RetrofitCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getSubscribeGoodsApi().subscribeGoodsByDiscountViewList(new DiscountViewListRequest(discountViews));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    private static SubscribeGoodsAPI getSubscribeGoodsApi() {
        if (subscribeGoodsApi == null) {
            synchronized (ApiRequests.class) {
                if (subscribeGoodsApi == null) {
                    subscribeGoodsApi = ApiClient.getInstance().getRetrofit().create(SubscribeGoodsAPI.class);
                }
            }
        }
        return subscribeGoodsApi;
    }
}
