/*
 * Sends clothes search requests through a Retrofit proxy that is created lazily, and relays each
 * result to the caller's callback. Both public methods end in searchBatchWithParams, which builds
 * one request body and enqueues it under the given tag.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.SearchBatchWithParamsRequest;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;

import retrofit2.Call;

public class ClothesSearchRequests {
	/**
	 * The field is volatile so that a proxy written inside the lock is fully visible to threads
	 * that read it on the unlocked fast path.
	 */
	private static volatile ClothesSearchAPI clothesSearchAPI;

	private static ClothesSearchAPI getClothesSearchAPI() {
		if (clothesSearchAPI == null) {
			synchronized (ClothesSearchAPI.class) {
				// This second null check stops two threads that both passed the first check from
				// each creating a proxy.
				if (clothesSearchAPI == null) {
					clothesSearchAPI = ApiClient.getInstance().getRetrofit().create(ClothesSearchAPI.class);
				}
			}
		}
		return clothesSearchAPI;
	}

	public static void searchBatchWithParams(SearchBean sendSearch,
			Long termId,Integer page,
			Integer viewOtherSchoolFlag,
			Boolean enableApproximateMatch,
			Boolean shouldRecord, String TAG,
			final ResponseCallBack<SearchWithParamsResponse> callback){
		ClothesSearchAPI api = getClothesSearchAPI();
		// The record type is sent only when shouldRecord is true, otherwise null. shouldRecord
		// must not be null, since unboxing it here would throw. sendSearch must be non-null when
		// shouldRecord is true.
		SearchBatchWithParamsRequest request= new SearchBatchWithParamsRequest(sendSearch,termId,
				page,viewOtherSchoolFlag,enableApproximateMatch,
				shouldRecord ? sendSearch.getSearchRecordType() : null);
		Call<SearchWithParamsResponse> call = api.searchBatchWithParams(request);
		ApiClient.getInstance().enqueueWithTag(call,new RetrofitCallBack<SearchWithParamsResponse>() {
			@Override
			public void onSuccess(SearchWithParamsResponse result) {
				callback.onSuccess(result);
			}

			@Override
			public void onError(CustomException ex) {
				callback.onError(ex);
			}
		},TAG);
	}

	public static void searchWithParams(SearchBean sendSearch,
			Long termId, Integer page,
			Integer viewOtherSchoolFlag, String TAG,
			final ResponseCallBack<SearchWithParamsResponse> callback){
		// A plain search turns approximate matching off and passes shouldRecord false, so the
		// request carries a null record type.
		searchBatchWithParams(sendSearch,termId,page,viewOtherSchoolFlag,
				false,false,TAG,callback);
	}

}
