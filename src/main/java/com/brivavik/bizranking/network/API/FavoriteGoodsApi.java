/*
 * Lists and deletes the user's favourite goods through MemberGoodFavoriteAPI. Both static methods
 * fetch the same lazily created proxy and build their request. They queue the Call on ApiClient
 * with a tag and a RetrofitCallBack adapter that forwards to the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.IdListRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ListFavoriteGoodsResponse;

import java.util.List;

import retrofit2.Call;

public class FavoriteGoodsApi {

    private static MemberGoodFavoriteAPI memberGoodFavoriteApi;

    /**
     * idList holds integer ids and is wrapped in IdListRequest for removeFavoriteGoods, so several
     * favourites are removed in one request. An empty list is still sent, because nothing here
     * checks its size.
     */
    public static void deleteFavoriteGoods(List<Integer> idList, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberGoodFavoriteApi().removeFavoriteGoods(new IdListRequest(idList));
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

    public static void listFavoriteGoods(String tag, final ResponseCallBack<ListFavoriteGoodsResponse> callBack) {
        // The list call has no parameters and sends an empty VoidRequest.
        Call<ListFavoriteGoodsResponse> call = getMemberGoodFavoriteApi().listFavoriteGoods(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListFavoriteGoodsResponse>() {
            @Override
            public void onSuccess(ListFavoriteGoodsResponse response) {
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
            // This is a double check around the class lock: the outer test skips locking once the
            // proxy exists, and the inner one stops a waiting thread from creating another.
            synchronized (FavoriteGoodsApi.class) {
                if (memberGoodFavoriteApi == null) {
                    memberGoodFavoriteApi = ApiClient.getInstance().getRetrofit().create(MemberGoodFavoriteAPI.class);
                }
            }
        }
        return memberGoodFavoriteApi;
    }
}
