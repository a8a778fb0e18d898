/*
 * Wraps the authentication endpoints of AuthAPI as static methods. Each method builds a request
 * object, gets a Retrofit call from a lazily created AuthAPI proxy and hands it to ApiClient to
 * run asynchronously. Most methods enqueue with a tag supplied by the caller and pass onSuccess
 * and onError unchanged to the caller's ResponseCallBack. The four login methods also remove a
 * MiPush alias, store the returned user through UserRepository, and store its token and session
 * key with BizrankingPreHelper before they notify the caller. A password change also posts an
 * EventBus message, and logout sends its request without reporting back.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.ChangePasswordRequest;
import com.brivavik.bizranking.network.request.GetAliPayUserInfoRequest;
import com.brivavik.bizranking.network.request.LoginByMobileRequest;
import com.brivavik.bizranking.network.request.LoginByShanYanTokenRequest;
import com.brivavik.bizranking.network.request.LoginByVerifyCodeRequest;
import com.brivavik.bizranking.network.request.MobileVCRequest;
import com.brivavik.bizranking.network.request.MobileVerifyCodeRequest;
import com.brivavik.bizranking.network.request.RegisterOrChangePasswordByVerifyCodeRequest;
import com.brivavik.bizranking.network.request.RequestVerifyCodeByMobileRequest;
import com.brivavik.bizranking.network.request.StringNewPasswordRequest;
import com.brivavik.bizranking.network.request.UnifyWechatAccountRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.request.WechatLoginRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.GetAlipayAuthInfoResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 授权登录API
 */

public class AuthRequests {
    /**
     * Retrofit proxy shared by every method in this class. It is volatile so that the
     * double-checked setup in getAuthApi makes a fully built instance visible to other threads.
     */
    private static volatile AuthAPI authApi;

    /**
     * Creates the proxy only on the first call. The unlocked check skips the lock once the field
     * is set. The second check inside the lock stops two threads that both saw null from each
     * building a proxy. The proxy is built from whatever Retrofit instance ApiClient holds at that
     * moment.
     */
    private static AuthAPI getAuthApi() {
        if (authApi == null) {
            synchronized (AuthRequests.class) {
                if (authApi == null) {
                    authApi = ApiClient.getInstance().getRetrofit().create(AuthAPI.class);//创建一个类似于实现了AuthAPI接口的类对象，可以使用里面的方法
                }
            }
        }
        return authApi;
    }

    /**
     * @param mobile
     * @param vc
     * @param tag
     * @param callBack
     */
    public static void sendMobileVerifyCode(String mobile, String vc, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // The mobile number and code go to the bindingMobileWithoutPassword endpoint, wrapped in a
        // MobileVerifyCodeRequest. The tag is passed through to ApiClient unchanged.
        Call<BooleanResultResponse> call = getAuthApi().bindingMobileWithoutPassword(new MobileVerifyCodeRequest(mobile, vc));//retrofit网络请求

        // Adapts ApiClient's RetrofitCallBack to the caller's ResponseCallBack. callBack is
        // dereferenced in both branches, so passing null fails when the response arrives, not when
        // this method is called.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 发送验证码
     * @param phoneNumber 手机号码
     * @param code 验证码
     * @param type 类型
     * @param tag
     * @param callBack
     */
    public static void sendMobileVerifyCodeWithFlag(String phoneNumber, String code, String type, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {//在回调接口中运行你自己编写的回调函数
        // Goes to the changeMobile endpoint. The fourth MobileVCRequest argument is fixed to true,
        // while phoneNumber, code and type are taken from the caller as given.
        Call<BooleanResultResponse> call = getAuthApi().changeMobile(new MobileVCRequest(phoneNumber, code, type, true));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 通过口令变更密码
     * @param oldPassword
     * @param newPassword
     * @param tag
     * @param callBack
     */
    public static void changePassword(String oldPassword, String newPassword, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // The old and new passwords are sent together in one ChangePasswordRequest. Nothing here
        // checks or compares them locally.
        Call<BooleanResultResponse> call = getAuthApi().changePassword(new ChangePasswordRequest(oldPassword, newPassword));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                // On success, an EventMessage with code 19 is posted on the default EventBus
                // before the response goes to the caller. The error path posts nothing.
                EventBus.getDefault().post(new EventMessage(19));
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 通过验证码校验手机号
     * @param mobile
     * @param vc
     * @param tag
     * @param callBack
     */
    public static void checkMobileVerifyCode(String mobile, String vc, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // Only asks the server to check the code. The answer comes back in the
        // BooleanResultResponse, and nothing is stored locally.
        Call<BooleanResultResponse> call = getAuthApi().checkVerifyCode(new MobileVerifyCodeRequest(mobile, vc));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 获取支付宝用户信息
     * @param authCode
     * @param tag
     * @param callBack
     */
    public static void getAliPayUserInfo(String authCode, String tag, final ResponseCallBack<GetAliPayUserInfoResponse> callBack) {
        // The authCode is forwarded as is, and the response is passed on without inspection.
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

    /**
     * 获取支付宝授权信息
     * @param tag
     * @param callBack
     */
    public static void getAlipayAuthInfo(String tag, final ResponseCallBack<GetAlipayAuthInfoResponse> callBack) {
        // Takes no input from the caller. A new empty VoidRequest is built for each call.
        Call<GetAlipayAuthInfoResponse> call = getAuthApi().getAlipayAuthInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetAlipayAuthInfoResponse>() {
            @Override
            public void onSuccess(GetAlipayAuthInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 通过手机号+密码登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public static void loginByMobile(String mobile, String password, String tag, final ResponseCallBack<LoginResponse> callBack) {
        Call<LoginResponse> call = getAuthApi().loginByMobile(new LoginByMobileRequest(mobile, password));//网络请求参见AuthAPI的内容

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LoginResponse>() {//网络请求在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // If the response is null, neither of the caller's callbacks runs, so the caller
                // gets no notification. In this method the MiPush alias is also removed only for a
                // non-null response.
                if (response != null) {
                    // Removes the alias "UnLogin" of type "kAliasTypeGuideRank" using the
                    // application instance as context, before the new session is stored.
                    MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");

                    // The user is saved first, then its token and its encrypted session key. All
                    // three come from response.getUser(), which is dereferenced here and so must
                    // not be null.
                    UserRepository.saveUser(response.getUser());
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                    // The caller is notified only after all three storage calls have returned.
                    callBack.onSuccess(response);
                }
            }
        }, tag);
    }

    /**
     * 通过闪验token登录
     *
     * @param token token
     */
    public static void loginByShanYanToken(String token, String tag, final ResponseCallBack<LoginResponse> callBack) {
        Call<LoginResponse> call = getAuthApi().loginByShanYanToken(new LoginByShanYanTokenRequest(token));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LoginResponse>() {//网络请求在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // Unlike loginByMobile, the alias is removed before the null check, so the removal
                // happens even when the response is null.
                MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
                if (response != null) {
                    UserRepository.saveUser(response.getUser());
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                    callBack.onSuccess(response);
                }
            }
        }, tag);
    }

    /**
     * 通过手机号+验证码登录
     * @param mobile
     * @param vc
     * @param tag
     * @param callBack
     */
    public static void loginByVerifyCode(String mobile, String vc, String tag, final ResponseCallBack<LoginResponse> callBack) {
        Call<LoginResponse> call = getAuthApi().loginByVerifyCode(new LoginByVerifyCodeRequest(mobile, vc));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LoginResponse>() {//网络请求在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // Same order as loginByShanYanToken: the alias is removed before the null check,
                // then the user, token and session key are stored.
                MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
                if (response != null) {
                    UserRepository.saveUser(response.getUser());
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                    callBack.onSuccess(response);
                }
            }
        }, tag);

    }

    public static void logout() {
        // Enqueued directly on the Call instead of through ApiClient, so no tag is attached and
        // both callbacks are empty. The caller never learns the outcome, and this method clears no
        // stored user, token or session key.
        Call<BooleanResultResponse> call = getAuthApi().logout(new VoidRequest());

        call.enqueue(new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onError(CustomException e) {

            }

            @Override
            public void onSuccess(BooleanResultResponse response) {

            }
        });
    }

    /**
     * 创建或改变用户密码
     *
     * @param phoneNumber 手机号
     * @param code        验证码
     */
    public static void registerOrChangePasswordByVerifyCode(String phoneNumber, String code, String newPassword, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // phoneNumber, code and newPassword are sent in a single request, and the
        // BooleanResultResponse is passed on untouched.
        Call<BooleanResultResponse> call = getAuthApi().registerOrChangePasswordByVerifyCode(new RegisterOrChangePasswordByVerifyCodeRequest(phoneNumber, code, newPassword));//网络请求的接口

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * 请求获得手机验证码
     * @param mobile 手机号
     * @param type 验证码的类型
     * @param shanYanToken 闪验Token
     * @param platform 闪验平台端标识
     */
    public static void requestVerifyCodeByMobile(String mobile, int type, String shanYanToken, String platform, String tag, ResponseCallBack<VoidResponse> callBack) {
        // type is forwarded as an int with no local validation. shanYanToken and platform are sent
        // alongside it, and the VoidResponse is passed on unchanged.
        Call<VoidResponse> call = getAuthApi().requestVerifyCodeByMobile(new RequestVerifyCodeByMobileRequest(mobile, type, shanYanToken, platform));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }

    /**
     * 设置新密码
     * @param newPassword
     * @param tag
     * @param callBack
     */
    public static void setNewPassword(String newPassword, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // Calls setFirstPassword with only the new password. Unlike changePassword, no old
        // password is sent and no EventBus message is posted.
        Call<BooleanResultResponse> call = getAuthApi().setFirstPassword(new StringNewPasswordRequest(newPassword));//网络请求的接口
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 统一微信账号
     * @param openId 微信的openID
     * @param unionId 微信的unionId
     * @param accessToken 微信的accessToken
     * @param tag
     * @param callBack
     */
    public static void unifyWechatAccount(String openId, String unionId, String accessToken, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // openId, unionId and accessToken are sent together. Nothing is stored on success, unlike
        // loginByWechat.
        Call<BooleanResultResponse> call = getAuthApi().unifyWechatAccount(new UnifyWechatAccountRequest(openId, unionId, accessToken));//retrofit网络请求
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 通过微信的accessToken登录获取用户的相关信息
     * @param openId 微信的openID
     * @param accessToken 微信的accessToken
     * @param tag
     * @param callBack
     */
    public static void loginByWechat(String openId, String accessToken, String tag, final ResponseCallBack<UserResponse> callBack) {
        // Returns a UserResponse rather than a LoginResponse. The user is still read from it
        // through getUser() for storage.
        Call<UserResponse> call = getAuthApi().wechatLogin(new WechatLoginRequest(openId, accessToken));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UserResponse>() {//网络请求在这里
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(UserResponse response) {
                // Same sequence as the other logins: remove the alias, save the user, store the
                // token, store the session key, then call the caller's onSuccess.
                MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
                UserRepository.saveUser(response.getUser());
                BizrankingPreHelper.putToken(response.getUser().getToken());
                BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                callBack.onSuccess(response);
            }
        }, tag);
    }
}
