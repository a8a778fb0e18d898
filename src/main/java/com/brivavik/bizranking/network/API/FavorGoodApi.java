/*
 * Sends a single favourite action for a goods item. The caller builds the FavorGoodRequest itself;
 * favorGood passes it to a lazily created MemberGoodFavoriteAPI proxy and queues the Call on
 * ApiClient with the given tag, relaying both outcomes to the ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FavorGoodRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

import retrofit2.Call;

public class FavorGoodApi {

    private static MemberGoodFavoriteAPI memberGoodFavoriteApi;

    public static void favorGood(FavorGoodRequest request, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // Unlike the other wrappers, no request object is constructed here; the caller's request
        // goes to the proxy exactly as given.
        Call<BooleanResultResponse> call = getMemberGoodFavoriteApi().favorGood(request);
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

    private static MemberGoodFavoriteAPI getMemberGoodFavoriteApi() {
        if (memberGoodFavoriteApi == null) {
            synchronized (FavorGoodApi.class) {
                // This proxy is cached apart from the one in FavoriteGoodsApi, even though both
                // are created from MemberGoodFavoriteAPI.
                if (memberGoodFavoriteApi == null) {
                    memberGoodFavoriteApi = ApiClient.getInstance().getRetrofit().create(MemberGoodFavoriteAPI.class);
                }
            }
        }
        return memberGoodFavoriteApi;
    }
}
