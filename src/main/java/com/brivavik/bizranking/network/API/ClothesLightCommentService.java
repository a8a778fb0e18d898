/*
 * Fetches clothes-light comments: either a single comment by numeric id, or a further batch for
 * one clothes-light item, filtered by keyword, topSpId and secondSpId and bounded by offset and
 * limit. Both calls get their Retrofit Call from a ClothesLightCommentAPI proxy that is created on
 * first use. Each call is handed, with the tag, to the shared ApiClient. The outcome is relayed
 * through an adapter that forwards onSuccess and onError to the caller's callback.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetClothesLightCommentByIdRequest;
import com.brivavik.bizranking.network.request.ListMoreClothesLightCommentRequest;
import com.brivavik.bizranking.network.response.GetClothesLightCommentByIdResponse;
import com.brivavik.bizranking.network.response.ListMoreClothesLightCommentResponse;

import retrofit2.Call;

public class ClothesLightCommentService {

    /**
     * Cached proxy, null until getClothesLightCommentApi first runs and reused afterwards.
     */
    private static ClothesLightCommentAPI clothesLightCommentApi;



    /**
     * Creates the proxy once using double-checked locking. The lock here is taken on the
     * ClothesLightCommentAPI class object, so it serialises with any other code that locks on that
     * same class.
     */
    private static ClothesLightCommentAPI getClothesLightCommentApi() {
        if (clothesLightCommentApi == null) {
            synchronized (ClothesLightCommentAPI.class) {
                if (clothesLightCommentApi == null) {
                    clothesLightCommentApi = ApiClient.getInstance().getRetrofit().create(ClothesLightCommentAPI.class);
                }
            }
        }

        return clothesLightCommentApi;
    }

    /**
     * The int id is boxed into GetClothesLightCommentByIdRequest as is; callback must be non-null
     * because the adapter calls it on either outcome.
     */
    public static void getClothesLightCommentById(int clothesLightCommentId, String tag, final ResponseCallBack<GetClothesLightCommentByIdResponse> callback) {
        Call<GetClothesLightCommentByIdResponse> call = getClothesLightCommentApi().getClothesLightCommentById(new GetClothesLightCommentByIdRequest(clothesLightCommentId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetClothesLightCommentByIdResponse>() {
            @Override
            public void onSuccess(GetClothesLightCommentByIdResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callback.onError(ce);
            }
        }, tag);
    }

    /**
     * All six filter and paging values go into the request in parameter order; keyword and the two
     * id strings are not checked here, so null or empty values are sent unchanged.
     */
    public static void listMoreClothesLightComment(int clothesLightId, String keyword, String topSpId, String secondSpId, int offset, int limit,
                                                   String tag, final ResponseCallBack<ListMoreClothesLightCommentResponse> callback) {
        Call<ListMoreClothesLightCommentResponse> call = getClothesLightCommentApi().listMoreClothesLightComment(new ListMoreClothesLightCommentRequest(clothesLightId, keyword,
                topSpId, secondSpId, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMoreClothesLightCommentResponse>() {
            @Override
            public void onSuccess(ListMoreClothesLightCommentResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callback.onError(ce);
            }
        }, tag);
    }

}
