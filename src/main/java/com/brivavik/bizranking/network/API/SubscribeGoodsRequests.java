/*
 * Queues calls about subscribed goods through ApiClient. They page the subscription list, send one
 * call keyed by goods id, save a price threshold and submit a list of DiscountView objects. Each
 * method passes the caller's RetrofitCallBack straight to enqueueWithTag with no adapter. All of
 * them share a SubscribeGoodsAPI proxy created on first use and kept in a volatile static field.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.request.DiscountViewListRequest;
import com.brivavik.bizranking.network.request.IntGoodsIdRequest;
import com.brivavik.bizranking.network.request.PageSubscribedGoodsRequest;
import com.brivavik.bizranking.network.request.SaveSubscribedGoodsPriceThresholdRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.PageSubscribedGoodsResponse;

import java.util.List;

import retrofit2.Call;

public class SubscribeGoodsRequests {
    /**
     * volatile so the unlocked read in getSubscribeGoodsApi sees either null or a fully built
     * proxy.
     */
    private volatile static SubscribeGoodsAPI subscribeGoodsApi;

    /**
     * The lock object here is ApiClient.class, not this class as in the sibling helpers. The inner
     * null check still limits creation to one proxy.
     */
    private static SubscribeGoodsAPI getSubscribeGoodsApi() {
        if (subscribeGoodsApi == null) {
            synchronized (ApiClient.class) {
                if (subscribeGoodsApi == null) {
                    subscribeGoodsApi = ApiClient.getInstance().getRetrofit().create
                            (SubscribeGoodsAPI.class);
                }
            }
        }
        return subscribeGoodsApi;
    }

    /**
     * page, pageSize and category are ints passed in that order to PageSubscribedGoodsRequest;
     * none can be null.
     */
    public static void loadSubscribedGoodsPage(final int page,
                                               final int pageSize,
                                               final int category,
                                               String tag,
                                               final RetrofitCallBack<PageSubscribedGoodsResponse> back) {
        Call<PageSubscribedGoodsResponse> call = getSubscribeGoodsApi().pageSubscribedGoods(new PageSubscribedGoodsRequest
                (page, pageSize, category));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Sends the goods id, wrapped in an IntGoodsIdRequest, to the removeSubscribeGoods endpoint
     * method. The BooleanResultResponse arrives through back.
     */
    public static void loadGoodsSubscription(final int goodsId,
                                             String tag,
                                             final RetrofitCallBack<BooleanResultResponse> back) {
        Call<BooleanResultResponse> call = getSubscribeGoodsApi().removeSubscribeGoods(new IntGoodsIdRequest(goodsId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * priceThreshold is a double passed unchanged: no rounding or range check happens before it is
     * sent.
     */
    public static void savePriceThreshold(final int goodsId,
                                          final double priceThreshold,
                                          String tag,
                                          final RetrofitCallBack<BooleanResultResponse> back) {
        Call<BooleanResultResponse> call = getSubscribeGoodsApi().saveSubscribedGoodsPriceThreshold(new SaveSubscribedGoodsPriceThresholdRequest
                (goodsId, priceThreshold));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * The list is wrapped as given in DiscountViewListRequest; an empty or null list is not
     * rejected here.
     */
    public static void submitDiscountViews(final List<DiscountView> discountViewList,
                                           String tag,
                                           final RetrofitCallBack<BooleanResultResponse> back) {
        Call<BooleanResultResponse> call = getSubscribeGoodsApi().subscribeGoodsByDiscountViewList(new DiscountViewListRequest(discountViewList));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

}
