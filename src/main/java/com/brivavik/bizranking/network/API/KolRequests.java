/*
 * Static wrappers for the KOL ranking endpoints. Each one builds a request object, gets a call
 * from a lazily created KolAPI proxy and queues it through ApiClient. The platform, page and list
 * methods adapt ApiClient's RetrofitCallBack to the caller's ResponseCallBack. The three detail
 * methods instead take a RetrofitCallBack from the caller and pass it straight to enqueueWithTag.
 * The play-record upload uses the untagged enqueue and discards the result.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetKolPlatformRankingPageRequest;
import com.brivavik.bizranking.network.request.GetRankingVideoRequest;
import com.brivavik.bizranking.network.request.IntItemIdRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.UploadRankingVideoPlayRecordRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetKolPlatformRankingPageResponse;
import com.brivavik.bizranking.network.response.KolRankingDetailViewResponse;
import com.brivavik.bizranking.network.response.KolRankingItemDetailViewResponse;
import com.brivavik.bizranking.network.response.KolRankingVideoViewResponse;
import com.brivavik.bizranking.network.response.ListValidKolPlatformResponse;
import com.brivavik.bizranking.network.response.PageAllKolRankingsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;

public class KolRequests {
    /**
     * volatile supports the double-checked creation in getKolApi, so other threads see a fully
     * built proxy.
     */
    private static volatile KolAPI kolApi;

    /**
     * Builds the proxy from ApiClient's Retrofit instance on the first call. Later calls return
     * the same instance without taking the lock.
     */
    private static KolAPI getKolApi() {
        if (kolApi == null) {
            synchronized (KolRequests.class) {
                if (kolApi == null) {
                    kolApi = ApiClient.getInstance().getRetrofit().create(KolAPI.class);
                }
            }
        }
        return kolApi;
    }

    /**
     * platformId is a boxed Integer, so a null can be passed and goes into the request unchanged.
     * page and pageSize are forwarded with no range checks.
     */
    public static void getKolPlatformRankingPage(Integer platformId, int page, int pageSize, String tag, final ResponseCallBack<GetKolPlatformRankingPageResponse> callBack) {
        Call<GetKolPlatformRankingPageResponse> call = getKolApi().getPlatformRankingPage(new GetKolPlatformRankingPageRequest(platformId,page,pageSize));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetKolPlatformRankingPageResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(GetKolPlatformRankingPageResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * The caller's RetrofitCallBack is handed to ApiClient directly, with no adapter in between,
     * so it receives ApiClient's callbacks itself.
     */
    public static void getKolRankingDetail(int rankingId, String tag, RetrofitCallBack<KolRankingDetailViewResponse> callBack) {
        Call<KolRankingDetailViewResponse> call = getKolApi().getRankingById(new IntRankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call,callBack, tag);
    }

    public static void getKolRankingItemDetail(int itemId, String tag, RetrofitCallBack<KolRankingItemDetailViewResponse> callBack) {
        Call<KolRankingItemDetailViewResponse> call = getKolApi().getRankingItemDetail(new IntItemIdRequest(itemId));
        ApiClient.getInstance().enqueueWithTag(call,callBack, tag);
    }

    /**
     * rankingId and videoId are sent together in one GetRankingVideoRequest, and the caller's
     * callback is passed through directly.
     */
    public static void getRankingVideo(int rankingId, int videoId, String tag, RetrofitCallBack<KolRankingVideoViewResponse> callBack) {
        Call<KolRankingVideoViewResponse> call = getKolApi().getRankingVideo(new GetRankingVideoRequest(rankingId,videoId));
        ApiClient.getInstance().enqueueWithTag(call,callBack, tag);
    }

    /**
     * No input from the caller is sent. A new VoidRequest is built for each call, and both results
     * are passed on to the ResponseCallBack.
     */
    public static void listValidKolPlatforms(String tag, final ResponseCallBack<ListValidKolPlatformResponse> callBack) {
        Call<ListValidKolPlatformResponse> call = getKolApi().listValidPlatform(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListValidKolPlatformResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(ListValidKolPlatformResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * page and pageSize are wrapped in a PageSizeRequest exactly as given, and the page response
     * is passed on without change.
     */
    public static void pageAllKolRankings(int page, int pageSize, String tag, final ResponseCallBack<PageAllKolRankingsResponse> callBack) {
        Call<PageAllKolRankingsResponse> call = getKolApi().pageAllRankings(new PageSizeRequest(page,pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageAllKolRankingsResponse>() {//网络请求在这里，失败和成功的回调也在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(PageAllKolRankingsResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * Sent with the untagged enqueue and empty callbacks, so results are dropped and no tag is
     * attached. videoId is a long here, while getRankingVideo takes an int.
     */
    public static void uploadRankingVideoPlayRecord(int rankingId, long videoId, int playDuration, boolean isPlayFinished) {
        // playDuration and isPlayFinished are sent exactly as given. Nothing here checks the
        // duration against the finished flag.
        Call<VoidResponse> call = getKolApi().uploadVideoPlayRecord(new UploadRankingVideoPlayRecordRequest(rankingId,videoId,playDuration,isPlayFinished));
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {

            }

            @Override
            public void onSuccess(VoidResponse response) {

            }
        });
    }

}
