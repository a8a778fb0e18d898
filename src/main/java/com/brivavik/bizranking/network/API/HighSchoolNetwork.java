/*
 * Issues high-school detail, ranking and directory requests through a lazily created Retrofit
 * proxy of HighSchoolAPI, enqueued on ApiClient's shared instance with the caller's tag.
 * getHighSchoolView and getHighSchoolRankingView take a RetrofitCallBack and pass it straight to
 * enqueueWithTag. listHighSchoolDirectories takes a ResponseCallBack and wraps it in an anonymous
 * RetrofitCallBack that forwards both outcomes unchanged.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntSchoolIdRequest;
import com.brivavik.bizranking.network.response.HighSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.HighSchoolViewResponse;
import com.brivavik.bizranking.network.response.ListHighSchoolDirectoriesResponse;

import retrofit2.Call;

public class HighSchoolNetwork {
    private static HighSchoolAPI highSchoolApi;
    /**
     * Uses the same double-checked creation as the other network helpers: the proxy is built once
     * under the class lock, and later calls return the cached one without locking.
     */
    private static HighSchoolAPI getHighSchoolApi(){
        if(highSchoolApi == null){
            synchronized (HighSchoolNetwork.class){
                if(highSchoolApi == null){
                    highSchoolApi = ApiClient.getInstance().getRetrofit().create(HighSchoolAPI.class);
                }
            }
        }
        return highSchoolApi;
    }

    /**
     * The caller's RetrofitCallBack is handed over with no adapter, so it receives exactly what
     * enqueueWithTag delivers.
     */
    public static void getHighSchoolView(int schoolId, String tag, RetrofitCallBack<HighSchoolViewResponse> callBack){
        Call<HighSchoolViewResponse> call = getHighSchoolApi().getHighSchoolInfo(new IntSchoolIdRequest(schoolId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Same direct pattern as getHighSchoolView, with an IntRankingIdRequest sent to
     * getRankingById.
     */
    public static void getHighSchoolRankingView(int rankingId, String tag, RetrofitCallBack<HighSchoolRankingViewResponse> callBack){
        Call<HighSchoolRankingViewResponse> call = getHighSchoolApi().getRankingById(new IntRankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * cityCode is a String and is sent unchanged in a CityCodeRequest. The wrapper below only
     * forwards results.
     */
    public static void listHighSchoolDirectories(String cityCode, String tag, final ResponseCallBack<ListHighSchoolDirectoriesResponse> callBack){
        Call<ListHighSchoolDirectoriesResponse> call = getHighSchoolApi().listHighSchoolDirectories(new CityCodeRequest(cityCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListHighSchoolDirectoriesResponse>() {
            @Override
            public void onSuccess(ListHighSchoolDirectoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
}
