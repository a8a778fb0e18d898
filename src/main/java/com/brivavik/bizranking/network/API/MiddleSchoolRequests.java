/*
 * Issues middle school lookups (school detail, ranking detail, directories by code and sub-ranking
 * lists) over a Retrofit proxy built on first use. Each method wraps its arguments in a small
 * request object, gets a Call from the proxy and enqueues it with ApiClient under the caller's
 * tag. Three methods hand the caller's RetrofitCallBack straight to the queue.
 * listMiddleSchoolDirectories instead adapts a ResponseCallBack by forwarding onSuccess and
 * onError.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntRankingSubRankingIdRequest;
import com.brivavik.bizranking.network.request.IntegerIdRequest;
import com.brivavik.bizranking.network.response.ListMiddleSchoolDirectoriesResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolSubRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolViewResponse;

import retrofit2.Call;

public class MiddleSchoolRequests {
	private static volatile MiddleSchoolAPI middleSchoolAPI;

	/**
	 * This is double-checked lazy initialisation. The volatile field is read without locking, and
	 * the class lock is taken only while the proxy is still null, so create runs at most once.
	 */
	private static MiddleSchoolAPI getMiddleSchoolAPI() {
		if (middleSchoolAPI == null) {
			synchronized (MiddleSchoolRequests.class) {
				if (middleSchoolAPI == null) {
					middleSchoolAPI = ApiClient.getInstance().getRetrofit().create(MiddleSchoolAPI.class);
				}
			}
		}
		return middleSchoolAPI;
	}

	/*
	获取院校详情
	 */
	public static void getMiddleSchoolView(int middleSchoolId,  String tag, RetrofitCallBack<MiddleSchoolViewResponse> responseCallBack) {
		IntegerIdRequest request = new IntegerIdRequest(middleSchoolId);
		Call<MiddleSchoolViewResponse> call = getMiddleSchoolAPI().getMiddleSchoolInfo(request);
		ApiClient.getInstance().enqueueWithTag(call, responseCallBack, tag);
	}


	/*
	获取排名详情
	 */
	public static void getMiddleSchoolRankingView(int rankingId,  String tag, RetrofitCallBack<MiddleSchoolRankingViewResponse> responseCallBack) {
		IntRankingIdRequest request = new IntRankingIdRequest(rankingId);
		Call<MiddleSchoolRankingViewResponse> call = getMiddleSchoolAPI().getMiddleSchoolRanking(request);
		ApiClient.getInstance().enqueueWithTag(call, responseCallBack, tag);
	}

	/*
	按城市编码查询中学目录
	 */
	public static void listMiddleSchoolDirectories(String provinceCode, final String TAG, final ResponseCallBack<ListMiddleSchoolDirectoriesResponse> callback) {
		// The provinceCode argument is sent inside a CityCodeRequest.
		Call<ListMiddleSchoolDirectoriesResponse> call = getMiddleSchoolAPI().listMiddleSchoolDirectories(new CityCodeRequest(provinceCode));
		// This adapter turns the caller's ResponseCallBack into the RetrofitCallBack type passed
		// to enqueueWithTag, relaying each outcome unchanged.
		ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMiddleSchoolDirectoriesResponse>() {
			@Override
			public void onSuccess(ListMiddleSchoolDirectoriesResponse result) {
				callback.onSuccess(result);
			}

			@Override
			public void onError(CustomException ex) {
				callback.onError(ex);
			}
		}, TAG);
	}

	/**
	 * 排行榜单模块
	 * 子榜单信息查询
	 */
	public static void getMiddleSchoolSubRankingGlobalViewList(int classifyId, int rankingId, final String TAG, final RetrofitCallBack<MiddleSchoolSubRankingGlobalViewListResponse> callback) {
		// classifyId fills the request constructor's first argument and rankingId its second.
		Call<MiddleSchoolSubRankingGlobalViewListResponse> call = getMiddleSchoolAPI().listMiddleSchoolSubRankingItem(new IntRankingSubRankingIdRequest(classifyId, rankingId));
		ApiClient.getInstance().enqueueWithTag(call, callback, TAG);
	}

}
