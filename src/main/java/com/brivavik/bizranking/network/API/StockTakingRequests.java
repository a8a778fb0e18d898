/*
 * Queues stock-taking queries through ApiClient. It covers paged goods lists by category, shop or
 * subsidy, page main info, subsidy categories, live rooms by cid and a home-page feed. Every
 * method gets its call from one StockTakingAPI proxy that getStockTakingApi creates on first use.
 * Most methods adapt a ResponseCallBack with a forwarding RetrofitCallBack. loadShopPageItemList
 * and loadSubsidyPageItemList instead take a RetrofitCallBack and pass it on unwrapped. Paging
 * arguments are boxed Integers in some methods and ints in others, so only the boxed ones can
 * carry null.
 */
package com.brivavik.bizranking.network.API;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetStockTakingPageItemListRequest;
import com.brivavik.bizranking.network.request.GetStockTakingPageMainInfoRequest;
import com.brivavik.bizranking.network.request.GetStockTakingShopPageItemListRequest;
import com.brivavik.bizranking.network.request.GetStockTakingSubsidyPageItemListRequest;
import com.brivavik.bizranking.network.request.PageLiveRoomByCidRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetStockTakingPageItemListResponse;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.network.response.GetStockTakingShopPageItemListResponse;
import com.brivavik.bizranking.network.response.GetStockTakingSubsidyPageItemListResponse;
import com.brivavik.bizranking.network.response.ListLiveRoomSubsidyCategoryResponse;
import com.brivavik.bizranking.network.response.PageLiveRoomByCidResponse;
import com.brivavik.bizranking.network.response.PageStockTakingForHomePageResponse;

import retrofit2.Call;

public class StockTakingRequests {
    /**
     * volatile because getStockTakingApi reads this outside the lock; a thread that sees a
     * non-null value also sees the proxy fully constructed.
     */
    private static volatile StockTakingAPI stockTakingApi;

    /**
     * The first null test avoids the lock on every later call. The second, under the class lock,
     * stops a thread that waited from creating another proxy.
     */
    private static StockTakingAPI getStockTakingApi() {
        if (stockTakingApi == null) {
            synchronized (StockTakingRequests.class) {
                if (stockTakingApi == null) {
                    // Retrofit's create returns a dynamic proxy for StockTakingAPI built from
                    // ApiClient's current Retrofit instance.
                    stockTakingApi = ApiClient.getInstance().getRetrofit().create(StockTakingAPI.class);
                }
            }
        }
        return stockTakingApi;
    }

    public static void loadPageItemList(final Integer page,
                                        final Integer pageSize,
                                        final @Nullable Integer categoryId,
                                        final Integer subCategoryId,
                                        final Integer shopId,
                                        String tag,
                                        final ResponseCallBack<GetStockTakingPageItemListResponse> callBack) {
        // Calls getStockTakingGoodsPageItemList, not the shop-list endpoint used by
        // loadShopPageItemList.
        Call<GetStockTakingPageItemListResponse> call = getStockTakingApi().getStockTakingGoodsPageItemList(new GetStockTakingPageItemListRequest(page,
                pageSize, categoryId, subCategoryId, shopId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetStockTakingPageItemListResponse>() {
            @Override
            public void onSuccess(GetStockTakingPageItemListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Only paging values are sent; no category or shop filter reaches the main-info endpoint from
     * this method.
     */
    public static void loadPageMainInfo(final Integer page,
                                        final Integer pageSize,
                                        String tag,
                                        final ResponseCallBack<GetStockTakingPageMainInfoResponse> callBack) {
        Call<GetStockTakingPageMainInfoResponse> call = getStockTakingApi().getStockTakingPageMainInfo(new GetStockTakingPageMainInfoRequest
                (page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetStockTakingPageMainInfoResponse>() {
            @Override
            public void onSuccess(GetStockTakingPageMainInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * back goes to enqueueWithTag as given, so the caller handles RetrofitCallBack's onSuccess and
     * onError itself.
     */
    public static void loadShopPageItemList(Integer page, Integer pageSize, Integer shopId, String tag,
                                            RetrofitCallBack<GetStockTakingShopPageItemListResponse> back) {
        Call<GetStockTakingShopPageItemListResponse> call = getStockTakingApi().getStockTakingShopPageItemList(new GetStockTakingShopPageItemListRequest
                (page, pageSize, shopId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Filters come before paging here: categoryId, subsidyId, page, pageSize, in the same order in
     * the request constructor. Four adjacent Integers mean a swapped argument compiles without
     * complaint.
     */
    public static void loadSubsidyPageItemList(Integer categoryId,
                                               Integer subsidyId,
                                               Integer page,
                                               Integer pageSize,
                                               String tag,
                                               RetrofitCallBack<GetStockTakingSubsidyPageItemListResponse> back) {
        Call<GetStockTakingSubsidyPageItemListResponse> call = getStockTakingApi().getStockTakingSubsidyPageItemList(new GetStockTakingSubsidyPageItemListRequest
                (categoryId, subsidyId, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Takes no parameters; an empty VoidRequest is sent to listLiveRoomSubsidyCategory.
     */
    public static void loadSubsidyCategories(String tag, final ResponseCallBack<ListLiveRoomSubsidyCategoryResponse> callBack) {
        Call<ListLiveRoomSubsidyCategoryResponse> call = getStockTakingApi().listLiveRoomSubsidyCategory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListLiveRoomSubsidyCategoryResponse>() {
            @Override
            public void onSuccess(ListLiveRoomSubsidyCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * page and pageSize are primitive ints here and cannot be null, and cid is a String rather
     * than a numeric id.
     */
    public static void loadLiveRoomPage(final int page,
                                        final int pageSize,
                                        final String cid,
                                        final String tag,
                                        final ResponseCallBack<PageLiveRoomByCidResponse> callBack) {
        Call<PageLiveRoomByCidResponse> call = getStockTakingApi().pageLiveRoomByCid(new PageLiveRoomByCidRequest(page, pageSize, cid));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageLiveRoomByCidResponse>() {
            @Override
            public void onSuccess(PageLiveRoomByCidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the generic PageSizeRequest, which carries only page and pageSize, for the home-page
     * feed endpoint.
     */
    public static void loadHomePage(final int page,
                                    final int pageSize,
                                    final String tag,
                                    final ResponseCallBack<PageStockTakingForHomePageResponse> callBack) {
        Call<PageStockTakingForHomePageResponse> call = getStockTakingApi().pageStockTakingForHomePage(new PageSizeRequest(page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageStockTakingForHomePageResponse>() {
            @Override
            public void onSuccess(PageStockTakingForHomePageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
}
