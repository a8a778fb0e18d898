/*
 * Fetches one page of recommended feed items of a given type through a lazily built RecommenderAPI
 * proxy. The request is queued on ApiClient with the caller's tag, and results come back through
 * the caller's ResponseCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.PageRecommendedFeedByTypeRequest;
import com.brivavik.bizranking.network.response.PageRecommendedFeedByTypeResponse;

import retrofit2.Call;

public class RecommenderNetwork {
    private static RecommenderAPI recommenderApi;
    /**
     * Creates the proxy once under the class lock; later calls return the cached instance without
     * locking.
     */
    private static RecommenderAPI getRecommenderApi(){
        if(recommenderApi == null){
            synchronized (RecommenderNetwork.class){
                if(recommenderApi == null){
                    recommenderApi = ApiClient.getInstance().getRetrofit().create(RecommenderAPI.class);
                }
            }
        }
        return recommenderApi;
    }

    /**
     * feedType, pageNo and pageSize go into a PageRecommendedFeedByTypeRequest in that order. No
     * bounds are checked here, so zero or negative values are sent as given.
     */
    public static void fetchPageRecommendedFeedByType(int feedType, int pageNo, int pageSize, String tag, final ResponseCallBack<PageRecommendedFeedByTypeResponse> callBack){
        Call<PageRecommendedFeedByTypeResponse> call = getRecommenderApi().pageRecommendedFeedByType(new PageRecommendedFeedByTypeRequest(feedType, pageNo, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageRecommendedFeedByTypeResponse>() {
            @Override
            public void onSuccess(PageRecommendedFeedByTypeResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
}
