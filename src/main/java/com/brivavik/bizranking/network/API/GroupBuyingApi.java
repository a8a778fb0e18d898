/*
 * Fetches group-buying page views by group id or by item id. Unlike the neighbouring wrappers,
 * these methods take a RetrofitCallBack and pass it straight to ApiClient without an adapter, so
 * the caller's callback receives ApiClient's callbacks directly.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.request.GroupBuyingIdRequest;
import com.brivavik.bizranking.network.request.GroupBuyingItemIdRequest;
import com.brivavik.bizranking.network.response.GroupBuyingItemPageViewResponse;
import com.brivavik.bizranking.network.response.GroupBuyingPageViewResponse;

import retrofit2.Call;

public class GroupBuyingApi {

    private static GroupBuyingAPI groupBuyingApi;

    /**
     * groupBuyingItemId is a primitive int, while getPageView takes an Integer that may be null.
     * Each is wrapped in its own request type before the Call is built.
     */
    public static void getGroupBuyingItemPageView(int groupBuyingItemId, String tag, final RetrofitCallBack<GroupBuyingItemPageViewResponse> callBack) {
        Call<GroupBuyingItemPageViewResponse> call = getGroupBuyingApi().getGroupBuyingItemPage(new GroupBuyingItemIdRequest(groupBuyingItemId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    public static void getPageView(Integer groupBuyingId, String tag, final RetrofitCallBack<GroupBuyingPageViewResponse> callBack) {
        Call<GroupBuyingPageViewResponse> call = getGroupBuyingApi().getGroupBuyingPage(new GroupBuyingIdRequest(groupBuyingId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    private static GroupBuyingAPI getGroupBuyingApi() {
        if (groupBuyingApi == null) {
            synchronized (GroupBuyingApi.class) {
                // The proxy is created once and shared by both methods.
                if (groupBuyingApi == null) {
                    groupBuyingApi = ApiClient.getInstance().getRetrofit().create(GroupBuyingAPI.class);
                }
            }
        }
        return groupBuyingApi;
    }
}
