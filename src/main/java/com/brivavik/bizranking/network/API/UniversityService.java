/*
 * Maps the university endpoints (detail, ranking, ranking item pages and directories) to static
 * methods sharing one lazily created UniversityAPI proxy. Each method builds a request from its
 * arguments and passes the resulting Call with the tag to ApiClient.enqueueWithTag. Only
 * listUniversityDirectories wraps a ResponseCallBack; the rest forward a RetrofitCallBack
 * directly.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.IntRankingIdPageRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntUniversityIdRequest;
import com.brivavik.bizranking.network.request.ListRankingItemByProvinceIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ListUniversityDirectoriesResponse;
import com.brivavik.bizranking.network.response.UniversityRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.UniversityRankingViewResponse;
import com.brivavik.bizranking.network.response.UniversityViewResponse;

import retrofit2.Call;

public class UniversityService {
    /**
     * Shared proxy; volatile so a non-null value read outside the lock refers to a fully built
     * object.
     */
    private static volatile UniversityAPI universityApi = null;

    public static void getUniversity(int universityId, String tag, RetrofitCallBack<UniversityViewResponse> callBack) {
        Call<UniversityViewResponse> call = getUniversityApi().getDetail(new IntUniversityIdRequest(universityId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    public static void getUniversityRanking(int rankingId, String tag, RetrofitCallBack<UniversityRankingViewResponse> callBack) {
        Call<UniversityRankingViewResponse> call = getUniversityApi().getRankingById(new IntRankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Creates the proxy from ApiClient's Retrofit on first use. The second null check inside the
     * class lock stops threads that waited on it from creating another proxy.
     */
    private static UniversityAPI getUniversityApi() {
        if (universityApi == null) {
            synchronized (UniversityService.class) {
                if (universityApi == null) {
                    universityApi = ApiClient.getInstance().getRetrofit().create(UniversityAPI.class);
                }
            }
        }
        return universityApi;
    }

    /**
     * The three ints are handed to IntRankingIdPageRequest in the order page, pageNo, pageSize,
     * without any change.
     */
    public static void listGlobalRankingsPage(int page, int pageNo, int pageSize, String tag, RetrofitCallBack<UniversityRankingGlobalViewListResponse> callBack) {
        Call<UniversityRankingGlobalViewListResponse> call = getUniversityApi().listRankingItem(new IntRankingIdPageRequest(page, pageNo, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Same response type as listGlobalRankingsPage, but the items are limited to one province and
     * paged from nextPageId.
     */
    public static void listRankingsByProvince(int rankingId, int provinceId, int nextPageId, int pageSize, String tag, RetrofitCallBack<UniversityRankingGlobalViewListResponse> callBack) {
        Call<UniversityRankingGlobalViewListResponse> call = getUniversityApi().listRankingItemByProvinceId(new ListRankingItemByProvinceIdRequest(rankingId, provinceId, nextPageId, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Takes no input, so it sends a VoidRequest; the ResponseCallBack is wrapped so enqueueWithTag
     * gets a RetrofitCallBack.
     */
    public static void listUniversityDirectories(String tag, final ResponseCallBack<ListUniversityDirectoriesResponse> callBack){
        Call<ListUniversityDirectoriesResponse> call = getUniversityApi().listUniversityDirectories(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListUniversityDirectoriesResponse>() {

            @Override
            public void onSuccess(ListUniversityDirectoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
}
