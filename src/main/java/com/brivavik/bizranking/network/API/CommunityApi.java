package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CancelLikeRequest;
import com.brivavik.bizranking.network.request.CancelStarByIdRequest;
import com.brivavik.bizranking.network.request.LikeRequest;
import com.brivavik.bizranking.network.request.ReportRequest;
import com.brivavik.bizranking.network.request.ShareCountRequest;
import com.brivavik.bizranking.network.request.ToStarByIdRequest;
import com.brivavik.bizranking.network.response.VoidResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Static calls for likes, stars, shares and reports. Most are enqueued through ApiClient without a
 * tag; like is the only one tagged.
 */
public class CommunityApi {

    public static void cancelLike(int type, String id, final ResponseCallBack<VoidResponse> callBack) {
        CancelLikeRequest request = new CancelLikeRequest(type, id);
        Call<VoidResponse> call = getCommunityApi().cancelLike(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        });
    }

    public static void cancelStar(String id, int type, final ResponseCallBack<VoidResponse> callBack) {
        CancelStarByIdRequest request = new CancelStarByIdRequest(id, type);
        Call<VoidResponse> call = getCommunityApi().cancelStarById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
                // Sent only on success, and only after the caller's onSuccess has returned. star
                // sends the same EventMessage(40).
                EventBus.getDefault().post(new EventMessage(40));
            }
        });
    }

    private static CommunityAPI communityApi;

    /**
     * Returns without locking once the service exists. The check inside the lock makes sure only
     * one instance is ever created.
     */
    private static CommunityAPI getCommunityApi() {
        if (communityApi != null) {
            return communityApi;
        }
        synchronized (CommunityApi.class) {
            if (communityApi == null) {
                communityApi = ApiClient.getInstance().getRetrofit().create(CommunityAPI.class);
            }
            return communityApi;
        }
    }

    public static void countShare(int type, String id) {
        // The request constructor takes id before type, the reverse of this method's parameters.
        ShareCountRequest request = new ShareCountRequest(id, type);
        // Enqueued on the Call directly rather than through ApiClient, with no caller callback;
        // both success and failure are dropped.
        getCommunityApi().increaseShareCount(request).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {

            }

            @Override
            public void onSuccess(VoidResponse response) {

            }
        });
    }

    public static void report(String id, int reason, int type, final ResponseCallBack<VoidResponse> callBack) {
        // The constructor order is type, id, reason, unlike this method's id, reason, type. All
        // are passed by position, and the two ints can be swapped without a compile error.
        ReportRequest request = new ReportRequest(type, id, reason);
        Call<VoidResponse> call = getCommunityApi().reportTargetById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        });
    }

    public static void like(int type, String id, String requestId, final ResponseCallBack<VoidResponse> callBack) {
        LikeRequest request = new LikeRequest(type, id);
        Call<VoidResponse> call = getCommunityApi().like(request);
        // The caller's requestId is used as the ApiClient tag.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        }, requestId);
    }

    public static void star(String id, int type, final ResponseCallBack<VoidResponse> callBack) {
        ToStarByIdRequest request = new ToStarByIdRequest(id, type);
        Call<VoidResponse> call = getCommunityApi().starById(request);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
                EventBus.getDefault().post(new EventMessage(40));
            }
        });
    }

}
