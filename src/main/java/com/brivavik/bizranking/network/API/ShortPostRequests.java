/*
 * Provides static calls that fetch a short post by id and page through more short-post details,
 * each enqueued under a caller tag through the shared ApiClient. Both wrap the caller's
 * ResponseCallBack in a RetrofitCallBack that forwards success and error without change.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ListMoreShortPostDetailRequest;
import com.brivavik.bizranking.network.request.ShortPostIdRequest;
import com.brivavik.bizranking.network.response.ListMoreShortPostDetailResponse;
import com.brivavik.bizranking.network.response.ShortPostResponse;

import retrofit2.Call;

public class ShortPostRequests {

    private static ShortPostAPI shortPostApi;

    /**
     * Returns the cached proxy or creates it once under the class lock. The second null check
     * covers a thread that waited while another thread created the proxy.
     */
    private static ShortPostAPI getShortPostApi() {
        if(shortPostApi != null) {
            return shortPostApi;
        } else {
            synchronized (ShortPostRequests.class) {
                if(shortPostApi != null) {
                    return shortPostApi;
                }
                shortPostApi = ApiClient.getInstance().getRetrofit().create(ShortPostAPI.class);
                return shortPostApi;
            }

        }
    }

    public static void getShortPost(int shortPostId, String tag, final ResponseCallBack<ShortPostResponse> callback) {
        // The int id is wrapped in a request object, and the response reaches the caller as
        // received.
        Call<ShortPostResponse> call = getShortPostApi().getShortPostById(new ShortPostIdRequest(shortPostId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ShortPostResponse>() {
            @Override
            public void onSuccess(ShortPostResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * shortPostId is a boxed Integer while pageIndex and pageSize are plain ints. So only the id
     * and the string filters can be null when the request is built.
     */
    public static void listMoreShortPostDetail(final Integer shortPostId, String keyword, String categoryId, String brandId,
                                               int pageIndex, int pageSize, String sortType,
                                               String tag, final ResponseCallBack<ListMoreShortPostDetailResponse> callback) {
        // All seven filter and paging values go into the request in parameter order.
        ListMoreShortPostDetailRequest listMoreShortPostDetailRequest
                = new ListMoreShortPostDetailRequest(shortPostId, keyword, categoryId, brandId, pageIndex, pageSize, sortType);
        Call<ListMoreShortPostDetailResponse> call = getShortPostApi().listMoreShortPostDetail(listMoreShortPostDetailRequest);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMoreShortPostDetailResponse>() {
            @Override
            public void onSuccess(ListMoreShortPostDetailResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }
}
