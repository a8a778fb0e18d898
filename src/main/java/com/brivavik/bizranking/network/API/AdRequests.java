/*
 * Sends advertising requests through a shared Retrofit client: one fetches launch ads for a goods
 * id and caches them in preferences, the other reports that an ad was read. Both calls run
 * asynchronously and return nothing to the caller.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddReadRecordRequest;
import com.brivavik.bizranking.network.request.ListLaunchADByCityRequest;
import com.brivavik.bizranking.network.response.ListLaunchADResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class AdRequests {

    private static AdAPI adApi;
    /**
     * Creates the API proxy from the shared Retrofit instance on first use. The unlocked check
     * skips the lock once the proxy exists, and the check inside the lock stops two racing threads
     * from each creating one.
     */
    private static AdAPI getAdApi() {
        if(adApi != null) {
            return adApi;
        } else {
            synchronized (AdRequests.class) {
                if(adApi != null) {
                    return adApi;
                }
                adApi = ApiClient.getInstance().getRetrofit().create(AdAPI.class);
                return adApi;
            }

        }
    }

    public static void loadLaunchAds(String goodsId, boolean showAll) {
        // The request carries the flag as an int, so true becomes 1 and false becomes 0.
        int showAllInt = showAll ? 1 : 0;
        getAdApi().listLaunchADByCity(new ListLaunchADByCityRequest(goodsId, showAllInt)).enqueue(new RetrofitCallBack<ListLaunchADResponse>() {
            @Override
            public void onSuccess(ListLaunchADResponse response) {
                // A null response is skipped, which leaves the cached launch ads as they were.
                // Errors are ignored as well.
                if (response != null) {
                    BizrankingPreHelper.putLaunchAds(response.getLaunchADs());
                }
            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    public static void addReadRecord(String adId, String advertisementId) {
        getAdApi().addReadRecord(new AddReadRecordRequest(adId, advertisementId)).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {

            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }
}
