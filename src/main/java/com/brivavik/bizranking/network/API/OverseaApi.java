/*
 * Static entry points for the overseas section's network calls. Each public method wraps its
 * arguments in a request object, gets a Call from a shared Retrofit proxy of OverseaAPI, and
 * passes that Call with the caller's tag to ApiClient.enqueueWithTag. An anonymous
 * RetrofitCallBack relays success and error to the caller's ResponseCallBack without changing the
 * response. getOverseaApi creates the proxy on first use and every method reuses it afterwards, so
 * ApiClient's Retrofit instance is read only at that first call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CommonPagingRequest;
import com.brivavik.bizranking.network.request.GroupIdPagingRequest;
import com.brivavik.bizranking.network.request.GroupIdRequest;
import com.brivavik.bizranking.network.request.OverseaGroupPageViewResponse;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetOverseaPageDataResponse;
import com.brivavik.bizranking.network.response.ListCarrotMallChannelsResponse;
import com.brivavik.bizranking.network.response.ListOverseaGroupRecommendedPurchasingResponse;
import com.brivavik.bizranking.network.response.ListOverseaNewsFeedResponse;

import retrofit2.Call;

public class OverseaApi {

    /**
     * Lazily built proxy shared by all methods. It stays null until the first getOverseaApi call,
     * and nothing in this class resets it afterwards.
     */
    private static OverseaAPI overseaApi;

    /**
     * Wraps groupId in a GroupIdRequest, and tag goes unchanged to enqueueWithTag. Nothing is
     * returned; the outcome arrives only through callBack.
     */
    public static void getOverseaGroupPage(String groupId, String tag, final ResponseCallBack<OverseaGroupPageViewResponse> callBack) {
        Call<OverseaGroupPageViewResponse> call = getOverseaApi().getOverseaGroupPageData(new GroupIdRequest(groupId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<OverseaGroupPageViewResponse>() {
            @Override
            public void onSuccess(OverseaGroupPageViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends an empty VoidRequest, so only tag and callBack differ between calls.
     */
    public static void getOverseaPageData(String tag, final ResponseCallBack<GetOverseaPageDataResponse> callBack) {
        Call<GetOverseaPageDataResponse> call = getOverseaApi().getOverseaPageData(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetOverseaPageDataResponse>() {
            @Override
            public void onSuccess(GetOverseaPageDataResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Passes groupId, offset and limit to GroupIdPagingRequest in the same order they arrive in
     * the signature.
     */
    public static void listOverseaGroupRecommendedPurchasing(String groupId, int offset, int limit, String tag, final ResponseCallBack<ListOverseaGroupRecommendedPurchasingResponse> callBack) {
        Call<ListOverseaGroupRecommendedPurchasingResponse> call = getOverseaApi().listOverseaGroupRecommendedPurchasing(new GroupIdPagingRequest(groupId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListOverseaGroupRecommendedPurchasingResponse>() {
            @Override
            public void onSuccess(ListOverseaGroupRecommendedPurchasingResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Builds a CommonPagingRequest from offset and then limit, matching the parameter order.
     */
    public static void listOverseaNewsFeed(int offset, int limit, String tag, final ResponseCallBack<ListOverseaNewsFeedResponse> callBack) {
        Call<ListOverseaNewsFeedResponse> call = getOverseaApi().listOverseaNewsFeed(new CommonPagingRequest(offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListOverseaNewsFeedResponse>() {
            @Override
            public void onSuccess(ListOverseaNewsFeedResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Has the same paging shape as listOverseaNewsFeed, but the proxy's listRecommendedHlbChannel
     * answers with a ListCarrotMallChannelsResponse.
     */
    public static void listRecommendedHlbChannel(int offset, int limit, String tag, final ResponseCallBack<ListCarrotMallChannelsResponse> callBack) {
        Call<ListCarrotMallChannelsResponse> call = getOverseaApi().listRecommendedHlbChannel(new CommonPagingRequest(offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCarrotMallChannelsResponse>() {
            @Override
            public void onSuccess(ListCarrotMallChannelsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The outer null check lets later calls skip the lock. The inner check runs under the class
     * lock, so a thread that waited for the lock does not build a second proxy after another
     * thread has already set the field.
     */
    private static OverseaAPI getOverseaApi() {
        if (overseaApi == null) {
            synchronized (OverseaApi.class) {
                if (overseaApi == null) {
                    overseaApi = ApiClient.getInstance().getRetrofit().create(OverseaAPI.class);
                }
            }
        }
        return overseaApi;
    }
}
