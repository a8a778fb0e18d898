package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ThirdPartyLoginRequest;
import com.brivavik.bizranking.network.response.UserResponse;

import retrofit2.Call;

public class ThirdPartyApi {

    private static AppAPI appApi;

    public static void thirdPartyLogin(String identityProvider, String externalUserId, String tag, final ResponseCallBack<UserResponse> callBack) {
        Call<UserResponse> call = getAppApi().thirdPartyLogin(new ThirdPartyLoginRequest(identityProvider, externalUserId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static AppAPI getAppApi() {
        if (appApi == null) {
            synchronized (ThirdPartyApi.class) {
                if (appApi == null) {
                    appApi = ApiClient.getInstance().getRetrofit().create(AppAPI.class);
                }
            }
        }
        return appApi;
    }
}
