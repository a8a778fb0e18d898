/*
 * Wraps the account and upload endpoints of the shared Retrofit client, and enqueues each call
 * through ApiClient under a caller tag. When either login path succeeds with a user, it removes
 * the unlogged push alias, saves the user, and stores the user's token and session key. Only after
 * that does it pass the response to the caller's callback. Errors from every endpoint go to the
 * callback unchanged.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AssociateMobileWithThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.ThirdPartyLoginRequest;
import com.brivavik.bizranking.network.response.AssociateMobileWithThirdPartyAccountResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class AppRequests {

    private static volatile AppAPI appApi;
    /**
     * Builds the proxy lazily. The field is volatile, so a thread that reads it outside the lock
     * sees the value written inside the lock.
     */
    private static AppAPI getAppApi() {
        if(appApi == null) {
            synchronized (AppRequests.class) {
                if(appApi == null) {
                    appApi = ApiClient.getInstance().getRetrofit().create(AppAPI.class);
                }
            }
        }
        return appApi;
    }

    public static void loginWithThirdParty(String openId, String app, String tag, final ResponseCallBack<UserResponse> callback) {
        Call<UserResponse> call = getAppApi().thirdPartyLogin(new ThirdPartyLoginRequest(openId, app));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                // If the response or its user is null, nothing is stored and neither callback
                // method runs, so the caller gets no reply.
                if(response!=null&&response.getUser()!=null){
                    // The guest alias is removed before the user is saved. All three writes finish
                    // before callback.onSuccess runs, so the caller can read the saved user, token
                    // and session key straight away.
                    MiPushClient.unsetAlias(BizrankingApp.getInstance(),
                            "UnLogin",
                            "kAliasTypeGuideRank");
                    UserRepository.saveUser(response.getUser());
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    public static void associateMobileWithThirdPartyAccount(String mobile, String pin, ThirdPartyAccountInfo thirdPartyAccountInfo, String tag, final ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse> callback) {
        Call<AssociateMobileWithThirdPartyAccountResponse> call = getAppApi().associateMobileWithThirdPartyAccount(new AssociateMobileWithThirdPartyAccountRequest(mobile, pin, thirdPartyAccountInfo));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<AssociateMobileWithThirdPartyAccountResponse>() {
            @Override
            public void onSuccess(AssociateMobileWithThirdPartyAccountResponse response) {
                // Handles success the same way as the third-party login. A null response or user
                // gets no callback. Otherwise the push alias is removed and the user, token and
                // session key are stored before the caller is notified.
                if(response!=null&&response.getUser()!=null){
                    MiPushClient.unsetAlias(BizrankingApp.getInstance(),
                            "UnLogin",
                            "kAliasTypeGuideRank");
                    UserRepository.saveUser(response.getUser());
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    public static void uploadFile(File file, String tag, final ResponseCallBack<UploadResponse> callback) {
        HashMap<String, RequestBody> map = new HashMap<>();
        // The whole file becomes the request body, labelled with the multipart/form-data media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key closes the part name and appends a filename attribute, so the file's name
        // travels with the part. For photo.jpg the key is file\"; filename=\"photo.jpg.
        map.put("file\"; filename=\"" + file.getName(), requestBody);
        Call<UploadResponse> call = getAppApi().uploadFace(map);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }
}
