package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetAliPayUserInfoRequest;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;

import retrofit2.Call;

public class AliPayApi {

    private static AuthAPI authApi;

    public static void getAliPayUserInfo(String authCode, String tag, final ResponseCallBack<GetAliPayUserInfoResponse> callBack) {
        Call<GetAliPayUserInfoResponse> call = getAuthApi().getAliPayUserInfo(new GetAliPayUserInfoRequest(authCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetAliPayUserInfoResponse>() {
            @Override
            public void onSuccess(GetAliPayUserInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static AuthAPI getAuthApi() {
        if (authApi == null) {
            synchronized (AliPayApi.class) {
                if (authApi == null) {
                    authApi = ApiClient.getInstance().getRetrofit().create(AuthAPI.class);
                }
            }
        }
        return authApi;
    }
}
