/*
 * Static wrappers over a lazily created MultiRankingAPI Retrofit proxy for ranking, series, brand
 * and shop pages. Each method either builds a request object or passes an int id straight to the
 * proxy, then hands the resulting Call to ApiClient.enqueueWithTag with the caller's tag. Methods
 * accepting a RetrofitCallBack pass it through unchanged. Methods accepting a ResponseCallBack
 * wrap it in a RetrofitCallBack that forwards success and error. Several method names differ from
 * the endpoint they reach, so the proxy call in each body decides which request is sent.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CategoryIdRequest;
import com.brivavik.bizranking.network.request.CommonNonRankingRequest;
import com.brivavik.bizranking.network.request.CommonRankingRequest;
import com.brivavik.bizranking.network.request.CommonSubRankingRequest;
import com.brivavik.bizranking.network.request.GetNonRankingBrandDetailRequest;
import com.brivavik.bizranking.network.request.GetOfflineShopInfoRequest;
import com.brivavik.bizranking.network.request.GetSubRankingBrandDetailRequest;
import com.brivavik.bizranking.network.request.IntGlobalIdRequest;
import com.brivavik.bizranking.network.response.GetGlobalSeriesDetailResponse;
import com.brivavik.bizranking.network.response.GetGlobalSeriesFormResponse;
import com.brivavik.bizranking.network.response.GetGlobalSeriesModelDetailResponse;
import com.brivavik.bizranking.network.response.GetOfflineShopInfoResponse;
import com.brivavik.bizranking.network.response.GetPurchaseGuidePageDetailResponse;
import com.brivavik.bizranking.network.response.MultiRankingPageResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalPageResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewResponse;

import retrofit2.Call;

public class RankingApi {

    /**
     * The three series methods pass the int globalId directly to the proxy, without a request
     * wrapper object.
     */
    public static void getGlobalSeriesDetail(int globalId, String requestTag, RetrofitCallBack<GetGlobalSeriesDetailResponse> callBack) {
        Call<GetGlobalSeriesDetailResponse> call = getMultiRankingApi().getGlobalSeriesDetail(globalId);
        ApiClient.getInstance().enqueueWithTag(call, callBack, requestTag);
    }

    public static void getGlobalSeriesForm(int globalId, String requestTag, RetrofitCallBack<GetGlobalSeriesFormResponse> callBack) {
        Call<GetGlobalSeriesFormResponse> call = getMultiRankingApi().getGlobalSeriesForm(globalId);
        ApiClient.getInstance().enqueueWithTag(call, callBack, requestTag);
    }

    public static void getGlobalSeriesModelDetail(int globalId, String requestTag, RetrofitCallBack<GetGlobalSeriesModelDetailResponse> callBack) {
        Call<GetGlobalSeriesModelDetailResponse> call = getMultiRankingApi().getGlobalSeriesModelDetail(globalId);
        ApiClient.getInstance().enqueueWithTag(call, callBack, requestTag);
    }

    /**
     * Holds the single MultiRankingAPI proxy, which getMultiRankingApi creates on first use and
     * every method shares.
     */
    private static MultiRankingAPI multiRankingApi;

    /**
     * The outer null check skips the lock once the proxy exists. The inner check, under the class
     * lock, keeps two threads that both saw null from each creating a proxy.
     */
    private static MultiRankingAPI getMultiRankingApi() {
        if (multiRankingApi == null) {
            synchronized (RankingApi.class) {
                if (multiRankingApi == null) {
                    multiRankingApi = ApiClient.getInstance().getRetrofit().create(MultiRankingAPI.class);
                }
            }
        }
        return multiRankingApi;
    }

    /**
     * Puts rankingId and sub together in one CommonRankingRequest and forwards both outcomes to
     * the caller.
     */
    public static void getMultiRankingPage(String rankingId, String sub, String requestTag, ResponseCallBack<MultiRankingPageResponse> callBack) {
        CommonRankingRequest request = new CommonRankingRequest(rankingId, sub);
        Call<MultiRankingPageResponse> responseCall = getMultiRankingApi().getMultiRankingPage(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<MultiRankingPageResponse>() {

            @Override
            public void onSuccess(MultiRankingPageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Has the same parameters and response type as getSubRankingBrandDetail, but builds a
     * GetNonRankingBrandDetailRequest and calls getNonRankingBrandDetail. The boxed brandId is
     * passed on as given, including null.
     */
    public static void getNonRankingBrandDetail(String globalId, String rankingId, Integer brandId, String userVersion, String requestTag, RetrofitCallBack<SubRankingGlobalViewResponse> callBack) {
        GetNonRankingBrandDetailRequest request = new GetNonRankingBrandDetailRequest(globalId, rankingId, brandId, userVersion);
        Call<SubRankingGlobalViewResponse> responseCall = getMultiRankingApi().getNonRankingBrandDetail(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }

    /**
     * Calls the getNonRankingGlobalPage endpoint. getSubRankingGlobalPageDetail below is the one
     * that reaches getSubRankingGlobalPage, and both return SubRankingGlobalPageResponse.
     */
    public static void getSubRankingGlobalPage(int id, String requestTag, RetrofitCallBack<SubRankingGlobalPageResponse> callBack) {
        IntGlobalIdRequest request = new IntGlobalIdRequest(id);
        Call<SubRankingGlobalPageResponse> responseCall = getMultiRankingApi().getNonRankingGlobalPage(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }

    //获取购买指南页面详情
    public static void getPurchaseGuidePageDetail(String categoryId, String requestTag, RetrofitCallBack<GetPurchaseGuidePageDetailResponse> callBack) {
        // Wraps the category id string in a CategoryIdRequest and passes the callback through
        // unchanged.
        CategoryIdRequest request = new CategoryIdRequest(categoryId);
        Call<GetPurchaseGuidePageDetailResponse> responseCall = getMultiRankingApi().getPurchaseGuidePageDetail(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }

    /**
     * The sub-ranking counterpart of getNonRankingBrandDetail, sending a
     * GetSubRankingBrandDetailRequest to the getSubRankingBrandDetail endpoint.
     */
    public static void getSubRankingBrandDetail(String globalId, String rankingId, Integer brandId, String userVersion, String requestTag, RetrofitCallBack<SubRankingGlobalViewResponse> callBack) {
        GetSubRankingBrandDetailRequest request = new GetSubRankingBrandDetailRequest(globalId, rankingId, brandId, userVersion);
        Call<SubRankingGlobalViewResponse> responseCall = getMultiRankingApi().getSubRankingBrandDetail(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }

    /**
     * Sends the ids, coordinates, brand and supplier in one request to the
     * getSubRankingBrandOfflineShopPage endpoint. Longitude precedes latitude, as in the parameter
     * list.
     */
    public static void getOfflineShopInfo(String globalId, String rankingId, double longitude, double latitude, Integer brandId, Integer supplierId, String requestTag, ResponseCallBack<GetOfflineShopInfoResponse> callBack) {
        GetOfflineShopInfoRequest request = new GetOfflineShopInfoRequest(globalId, rankingId, longitude, latitude, brandId, supplierId);
        Call<GetOfflineShopInfoResponse> call = getMultiRankingApi().getSubRankingBrandOfflineShopPage(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetOfflineShopInfoResponse>() {
            @Override
            public void onSuccess(GetOfflineShopInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Sends the global id, wrapped in an IntGlobalIdRequest, to the getSubRankingGlobalPage
     * endpoint.
     */
    public static void getSubRankingGlobalPageDetail(int globalId, String requestTag, RetrofitCallBack<SubRankingGlobalPageResponse> callBack) {
        IntGlobalIdRequest request = new IntGlobalIdRequest(globalId);
        Call<SubRankingGlobalPageResponse> responseCall = getMultiRankingApi().getSubRankingGlobalPage(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }

    /**
     * 获取子榜列表
     */
    public static void getSubRankingViewList(String globalId, String rankingId, int pageNum, String requestTag, final ResponseCallBack<SubRankingGlobalViewListResponse> callBack) {
        // pageNum is sent as given, with no range check. The list comes from
        // listSubRankingGlobals, and both outcomes are forwarded to the ResponseCallBack.
        CommonSubRankingRequest request = new CommonSubRankingRequest(globalId, rankingId, pageNum);
        Call<SubRankingGlobalViewListResponse> call = getMultiRankingApi().listSubRankingGlobals(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SubRankingGlobalViewListResponse>() {
            @Override
            public void onSuccess(SubRankingGlobalViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * 获取非子榜列表
     */
    public static void getSubRankingGlobalViewList(String globalId, String rankingId, int pageNum, String requestTag, RetrofitCallBack<SubRankingGlobalViewListResponse> callBack) {
        // Mirrors getSubRankingViewList, but sends a CommonNonRankingRequest to
        // listNonRankingGlobals and passes the caller's RetrofitCallBack straight through.
        CommonNonRankingRequest request = new CommonNonRankingRequest(globalId, rankingId, pageNum);
        Call<SubRankingGlobalViewListResponse> call = getMultiRankingApi().listNonRankingGlobals(request);
        ApiClient.getInstance().enqueueWithTag(call, callBack, requestTag);
    }


}
