/*
 * Declares Retrofit POST endpoints for login, verification codes, passwords, mobile binding,
 * Alipay and WeChat accounts, and logout. Every method posts one request object as the body and
 * returns a Call that is sent only when executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login endpoints differ in result: loginByVerifyCode, loginByMobile and loginByShanYanToken
 * return LoginResponse, while wechatLogin returns UserResponse.
 */
public interface AuthAPI {

    //绑定手机号，不需要密码
    @POST("app/auth/bindingMobileWithoutPassword.do")
    Call<BooleanResultResponse> bindingMobileWithoutPassword(@Body MobileVerifyCodeRequest request);
    //微信登录
    @POST("app/auth/wechatLogin.do")
    Call<UserResponse> wechatLogin(@Body WechatLoginRequest request);
    //用户设置新密码
    @POST("app/auth/registerOrChangePasswordByVerifyCode.do")
    Call<BooleanResultResponse> registerOrChangePasswordByVerifyCode(@Body RegisterOrChangePasswordByVerifyCodeRequest request);
    //校验验证码是否正确
    @POST("app/auth/checkVerifyCode.do")
    Call<BooleanResultResponse> checkVerifyCode(@Body MobileVerifyCodeRequest request);
    //获取支付宝授权信息
    @POST("app/auth/getAlipayAuthInfo.do")
    Call<GetAlipayAuthInfoResponse> getAlipayAuthInfo(@Body VoidRequest request);

    /**
     * Returns a BooleanResultResponse, like most account-changing calls here.
     */
    @POST("app/auth/changePassword.do")
    Call<BooleanResultResponse> changePassword(@Body ChangePasswordRequest request);

    /**
     * Takes MobileVCRequest, a different type from the MobileVerifyCodeRequest used by
     * checkVerifyCode and bindingMobileWithoutPassword.
     */
    @POST("app/auth/changeMobile.do")
    Call<BooleanResultResponse> changeMobile(@Body MobileVCRequest request);

    /**
     * Posts a LoginByShanYanTokenRequest and returns LoginResponse, the same result type as the
     * other login paths.
     */
    @POST("app/auth/loginByShanYanToken.do")
    Call<LoginResponse> loginByShanYanToken(@Body LoginByShanYanTokenRequest request);

    /**
     * Posts a GetAliPayUserInfoRequest; this is a separate endpoint from getAlipayAuthInfo, with
     * its own response type.
     */
    @POST("app/auth/getAliPayUserInfo.do")
    Call<GetAliPayUserInfoResponse> getAliPayUserInfo(@Body GetAliPayUserInfoRequest request);

    /**
     * Posts a UnifyWechatAccountRequest and returns a BooleanResultResponse.
     */
    @POST("app/auth/unifyWechatAccount.do")
    Call<BooleanResultResponse> unifyWechatAccount(@Body UnifyWechatAccountRequest request);

    /**
     * 登录接口
     */
    @POST("app/auth/loginByVerifyCode.do")
    Call<LoginResponse> loginByVerifyCode(@Body LoginByVerifyCodeRequest params);

    /**
     * 请求发送验证码api，通过手机号
     */
    @POST("app/auth/requestVerifyCodeByMobile.do")
    Call<VoidResponse> requestVerifyCodeByMobile(@Body RequestVerifyCodeByMobileRequest params);

    /**
     * Takes StringNewPasswordRequest, unlike changePassword, which takes ChangePasswordRequest.
     */
    @POST("app/auth/setFirstPassword.do")
    Call<BooleanResultResponse> setFirstPassword(@Body StringNewPasswordRequest request);

    /**
     * 通过手机号密码登录
     */
    @POST("app/auth/loginByMobile.do")
    Call<LoginResponse> loginByMobile(@Body LoginByMobileRequest request);

    /**
     * Sends an empty VoidRequest body, as getAlipayAuthInfo does.
     */
    @POST("app/auth/logout.do")
    Call<BooleanResultResponse> logout(@Body VoidRequest request);

}
