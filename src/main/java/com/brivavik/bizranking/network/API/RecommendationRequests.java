/*
 * Fetches the category ids of the user's favourite goods and caches them in preferences with a
 * timestamp. It then turns the leading ranked categories into push topics.
 * fetchFavoriteCategoryIds starts the chain, and when it gets a non-null id list it calls
 * schedulePushForCategories. That method asks the server for ranked categories and replaces the
 * old prefixed topic subscriptions with up to two new ones.
 */
package com.brivavik.bizranking.network.API;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FavoriteCategoryIdListRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CategoryIdListResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import retrofit2.Call;

public class RecommendationRequests {

    private static IntelligentRecommendationAPI recommendationApi;
    /**
     * Created once on demand from the shared Retrofit instance, using a double-checked lock on the
     * class.
     */
    private static IntelligentRecommendationAPI getRecommendationApi() {
        if(recommendationApi == null) {
            synchronized (RecommendationRequests.class) {
                if(recommendationApi == null) {
                    recommendationApi = ApiClient.getInstance().getRetrofit().create(IntelligentRecommendationAPI.class);
                }
            }
        }
        return recommendationApi;
    }

    public static void fetchFavoriteCategoryIds(String tag, final ResponseCallBack<CategoryIdListResponse> callback) {
        Call<CategoryIdListResponse> call = getRecommendationApi().listCategoryIdOfTopFiftyFavoriteGoods(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CategoryIdListResponse>() {
            @Override
            public void onSuccess(CategoryIdListResponse response) {
                if(response != null && response.getCategoryIdList() != null) {
                    // The fetch time and the whole response as JSON are stored before push
                    // scheduling begins, so both stay saved even if the scheduling request fails
                    // later.
                    BizrankingPreHelper.putLastGetTop50FavoriteGoodsId(System.currentTimeMillis());
                    BizrankingPreHelper.putTop50FavoriteGoodsIds(new Gson().toJson(response));
                    schedulePushForCategories(response.getCategoryIdList());
                }
                // callback may be null, so the fetch can run purely for its caching and push side
                // effects. The caller is still notified when the id list is null.
                if(callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if(callback != null) {
                    callback.onError(e);
                }
            }
        }, tag);
    }

    public static void schedulePushForCategories(List<Long> categoryIdList){
        getRecommendationApi().listFavoriteExternalCategoryWithRanking(new FavoriteCategoryIdListRequest(categoryIdList)).enqueue(new RetrofitCallBack<CategoryIdListResponse>() {
            @Override
            public void onSuccess(CategoryIdListResponse response) {
                if(response != null && response.getCategoryIdList() != null){
                    //clear previous IAM/IPM category tags
                    List<String> allTags = MiPushClient.getAllTopic(BizrankingApp.getContext());
                    if (allTags != null && !allTags.isEmpty()) {
                        for (String tag:allTags) {
                            if (!TextUtils.isEmpty(tag)){
                                if (tag.startsWith("IAM") || tag.startsWith("IPM")) {
                                    MiPushClient.unsubscribe(BizrankingApp.getInstance(), tag, null);
                                }
                            }
                        }
                    }
                    // Subscribes at most two topics: the first id gets the IAM prefix and the
                    // second gets IPM. For ids [12, 34, 56] it subscribes IAM12 and IPM34 and
                    // ignores 56. For an empty list it subscribes nothing after the clearing step.
                    for (int i = 0; i < Math.min(2, response.getCategoryIdList().size()); i++) {
                        String tag;
                        if (i == 0) {
                            tag =  "IAM" + String.valueOf(response.getCategoryIdList().get(i));
                        } else {
                            tag = "IPM" + String.valueOf(response.getCategoryIdList().get(i));
                        }
                        MiPushClient.subscribe(BizrankingApp.getInstance(), tag, null);
                    }
                }
            }

            // On failure nothing is cleared or subscribed, so the existing topic subscriptions
            // stay as they were.
            @Override
            public void onError(CustomException e) {

            }
        });
    }
}
