/*
 * Builds promotion links for goods from several sources and checks a user's promotion status. Two
 * Retrofit proxies, CommonAPI and MemberOrderAPI, are created lazily and held in separate fields.
 * Each public method picks one proxy, builds its request and queues the Call on ApiClient with the
 * caller's tag and an adapter that relays onSuccess and onError to the ResponseCallBack. Both
 * getters lock on the same class object, so the first creation of one proxy can wait on the other.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GenerateJDPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateKaolaPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateSuningPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateVipPromotionRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CheckUserWeworkPromotionInflationResponse;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.network.response.GenerateVipPromotionResponse;
import com.brivavik.bizranking.network.response.UrlResponse;

import retrofit2.Call;

/**
 * 推广链接生成和会员订单
 */
public class OrderApi {

    /**
     * Used only by the promotion-status check below.
     */
    private static CommonAPI commonApi;

    /**
     * Backs all four link-generation methods.
     */
    private static MemberOrderAPI memberOrderApi;

    public static void checkUserWeworkPromotionInflation(String tag, final ResponseCallBack<CheckUserWeworkPromotionInflationResponse> callBack) {
        // No input is needed, so an empty VoidRequest is sent.
        Call<CheckUserWeworkPromotionInflationResponse> call = getCommonApi().checkUserWeworkPromotionInflation(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CheckUserWeworkPromotionInflationResponse>() {
            @Override
            public void onSuccess(CheckUserWeworkPromotionInflationResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Despite its generic name, this wrapper calls a source-specific endpoint on MemberOrderAPI.
     * The six values go into that endpoint's request in parameter order, and tag and callBack are
     * kept out of it.
     */
    public static void generateGoodsPromotionUrl(String originalUrl, String adZoneId, Integer targetType, String targetId, Integer responsibleType, String responsibleId, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call = getMemberOrderApi().generateKaolaPromotionGoodsUrl(new GenerateKaolaPromotionGoodsUrlRequest(originalUrl, adZoneId, targetType, targetId, responsibleType, responsibleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * positionId is a primitive long, unlike the boxed Integer target and responsible types, so it
     * cannot be null. The request receives all eight values in parameter order.
     */
    public static void generatePromotionUrl(String materialId, String couponUrl, String adZoneId, long positionId, Integer targetType, String targetId, Integer responsibleType, String responsibleId, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call = getMemberOrderApi().generateJDPromotionGoodsUrl(new GenerateJDPromotionGoodsUrlRequest(materialId, couponUrl, adZoneId, positionId, targetType, targetId, responsibleType, responsibleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * url, couponUrl, promotionId and adZoneId come before the four target and responsible values,
     * the same trailing four that the other link generators pass.
     */
    public static void generateSuningAppletLinkInfo(String url, String couponUrl, String promotionId, String adZoneId, Integer targetType, String targetId, Integer responsibleType, String responsibleId, String tag, final ResponseCallBack<GenerateSuningAppletLinkInfoResponse> callBack) {
        Call<GenerateSuningAppletLinkInfoResponse> call = getMemberOrderApi().generateSuningAppletLinkInfo(new GenerateSuningPromotionGoodsUrlRequest(url, couponUrl, promotionId, adZoneId, targetType, targetId, responsibleType, responsibleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateSuningAppletLinkInfoResponse>() {
            @Override
            public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void generateVipPromotion(String url, String goodsId, String chanTag, String tag, final ResponseCallBack<GenerateVipPromotionResponse> callBack) {
        // The request constructor takes six values, but only url, goodsId and chanTag are supplied
        // here and the last three are always null. chanTag goes into the body, while tag goes only
        // to ApiClient.
        Call<GenerateVipPromotionResponse> call = getMemberOrderApi().generateVipPromotionGoodsUrl(new GenerateVipPromotionRequest(url, goodsId, chanTag, null, null, null));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateVipPromotionResponse>() {
            @Override
            public void onSuccess(GenerateVipPromotionResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static CommonAPI getCommonApi() {
        if (commonApi == null) {
            // The inner null check stops a thread that waited here from calling create again after
            // another thread has set the field.
            synchronized (OrderApi.class) {
                if (commonApi == null) {
                    commonApi = ApiClient.getInstance().getRetrofit().create(CommonAPI.class);
                }
            }
        }
        return commonApi;
    }

    private static MemberOrderAPI getMemberOrderApi() {
        if (memberOrderApi == null) {
            synchronized (OrderApi.class) {
                if (memberOrderApi == null) {
                    // MemberOrderAPI follows the same pattern. Its field is independent, so either
                    // proxy may exist without the other.
                    memberOrderApi = ApiClient.getInstance().getRetrofit().create(MemberOrderAPI.class);
                }
            }
        }
        return memberOrderApi;
    }
}
