package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddBehaviorRecordRequest;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import retrofit2.Call;

public class BehaviorRecordApiClient {

    private static CommonAPI commonApi;

    public static void addBehaviorRecordForResult(String targetId, int targetType, String behavior, final ResponseCallBack<AddBehaviorRecordResponse> callBack) {
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(new AddBehaviorRecordRequest.Builder()
                .targetId(targetId)
                .targetType(targetType)
                .src("app")
                .behavior(behavior)
                .model(PlatformUtil.getMobileName())
                .build());
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        });
    }

    private static CommonAPI getCommonApi() {
        if (commonApi == null) {
            synchronized (BehaviorRecordApiClient.class) {
                if (commonApi == null) {
                    commonApi = ApiClient.getInstance().getRetrofit().create(CommonAPI.class);
                }
            }
        }
        return commonApi;
    }
}
