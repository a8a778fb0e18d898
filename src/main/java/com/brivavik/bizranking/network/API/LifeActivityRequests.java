/*
 * Queues life-activity requests through ApiClient: one listing call and four calls that ask the
 * server to generate a URL. All five share one LifeActivityAPI proxy, created lazily and held in a
 * static field. loadActivityInfo, loadActivityUrl and loadProductUrl wrap the caller's
 * ResponseCallBack in a forwarding RetrofitCallBack. loadMeituanUrl and loadDouyinPromotionUrl
 * instead take a RetrofitCallBack and hand it to ApiClient directly, with no adapter in between.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.GenerateMeituanUrlRequest;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GenerateActivityUrlRequest;
import com.brivavik.bizranking.network.request.GenerateDouyingGroupBuyingPromotionUrlRequest;
import com.brivavik.bizranking.network.request.GenerateProductUrlRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GenerateActivityUrlResponse;
import com.brivavik.bizranking.network.response.GenerateDouyinGroupBuyingPromotionUrlResponse;
import com.brivavik.bizranking.network.response.GenerateMeituanUrlResponse;
import com.brivavik.bizranking.network.response.GenerateProductUrlResponse;
import com.brivavik.bizranking.network.response.ListLifeActivityInfoResponse;

import retrofit2.Call;

public class LifeActivityRequests {

    /**
     * Stays null until getLifeActivityApi first runs; afterwards every method here reuses it.
     */
    private static LifeActivityAPI lifeActivityApi;

    /**
     * No caller-supplied filters; an empty VoidRequest is sent to listLifeActivityInfo.
     */
    public static void loadActivityInfo(String tag, final ResponseCallBack<ListLifeActivityInfoResponse> callBack) {
        Call<ListLifeActivityInfoResponse> call = getLifeActivityApi().listLifeActivityInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListLifeActivityInfoResponse>() {
            @Override
            public void onSuccess(ListLifeActivityInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Outer test avoids locking once the proxy exists; the inner test under the class lock keeps a
     * waiting thread from creating a second one.
     */
    private static LifeActivityAPI getLifeActivityApi() {
        if (lifeActivityApi == null) {
            synchronized (LifeActivityRequests.class) {
                if (lifeActivityApi == null) {
                    // Retrofit's create builds a dynamic proxy for LifeActivityAPI from
                    // ApiClient's Retrofit instance at the time of this first call.
                    lifeActivityApi = ApiClient.getInstance().getRetrofit().create
                            (LifeActivityAPI.class);
                }
            }
        }
        return lifeActivityApi;
    }

    /**
     * activityId and type are primitives, but productId is a boxed Integer that can be null and is
     * passed on as given. The values go into GenerateActivityUrlRequest in the order activityId,
     * productId, type.
     */
    public static void loadActivityUrl(final int activityId,
                                       final Integer productId,
                                       final int type,
                                       final String tag,
                                       final ResponseCallBack<GenerateActivityUrlResponse> callBack) {
        Call<GenerateActivityUrlResponse> call = getLifeActivityApi().generateActivityUrl(new GenerateActivityUrlRequest
                (activityId, productId, type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateActivityUrlResponse>() {
            @Override
            public void onSuccess(GenerateActivityUrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Here productId is the primitive and type the boxed, nullable one, the reverse of
     * loadActivityUrl. Argument roles and nullability therefore differ between the two URL
     * methods.
     */
    public static void loadProductUrl(final int productId,
                                      final Integer type,
                                      String tag,
                                      final ResponseCallBack<GenerateProductUrlResponse> callBack) {
        Call<GenerateProductUrlResponse> call = getLifeActivityApi().generateProductUrl(new GenerateProductUrlRequest
                (productId, type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateProductUrlResponse>() {
            @Override
            public void onSuccess(GenerateProductUrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The caller's RetrofitCallBack goes straight to enqueueWithTag, so it must be a
     * RetrofitCallBack rather than a ResponseCallBack. Its request class comes from the bean
     * package, unlike the other request objects used here.
     */
    public static void loadMeituanUrl(String poiId, int type, String tag, RetrofitCallBack<GenerateMeituanUrlResponse> back) {
        Call<GenerateMeituanUrlResponse> call = getLifeActivityApi().generateMeituanUrl(new GenerateMeituanUrlRequest(poiId, type));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * promotionId is a boxed Long passed unchanged into the request. As in loadMeituanUrl, the
     * callback is forwarded without wrapping.
     */
    public static void loadDouyinPromotionUrl(Long promotionId, String tag, RetrofitCallBack<GenerateDouyinGroupBuyingPromotionUrlResponse> back) {
        Call<GenerateDouyinGroupBuyingPromotionUrlResponse> call =
                getLifeActivityApi().generateDouyinGroupBuyingPromotionUrl
                        (new GenerateDouyingGroupBuyingPromotionUrlRequest(promotionId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }
}
