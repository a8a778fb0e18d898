/*
 * Opens product detail pages, the cart and authorization flows through the Alibc trade and login
 * SDKs, and sends an ErrorReport tagged THIRD_SDK through MiscApi from each SDK failure callback.
 * doOpenTBDetailPage, login and directOpenDetailPage read BizrankingApp's shared trade-SDK ready
 * flag. If it is unset they run initTradeSdk and continue only in its onSuccess, which sets the
 * flag; an init failure leaves it false, so the next call initializes again. A product opens along
 * openTBDetailPage, then an optional confirm dialog, then doOpenTBDetailPage, then
 * callSDKOpenDetailPageMethod. A login runs login, then callSDKLoginMethod, and results go back
 * through the LoginCallBack and TopNativeAuthCallBack interfaces.
 */
package com.brivavik.bizranking.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.dialog.AppTransitionDialogFragment;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 淘宝工具类
 */

public class TBUtil {

    /**
     * Suite template codes passed to AlibcTrade.openByCode: the first opens the cart, the second
     * the product detail template.
     */
    private static final String ShoppingCartCode ="suite://bc.suite.basic/bc.template.cart";
    private static final String BaichuanDetailCode ="suite://bc.suite.basic/bc.template.detail";

    /**
     * 跳转到淘宝授权页
     */
    @Deprecated
    public static void getTbOauth(final Context context) {
        // The user's token from BizrankingPreHelper is concatenated into the already
        // percent-encoded redirect_uri without being encoded itself.
        String url = "https://oauth.m.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=https%3A%2F%2Fzone.example%2Fwx%2F%23%2FbindSpecialId%3Ftoken%3D" + BizrankingPreHelper.getToken() + "%26isApp%3Dtrue&state=1&view=wap";
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Auto open type is used here, while the detail and cart methods use Native.
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        // The success callback is ignored; only a failure is reported.
        AlibcTrade.openByUrl(context, url, alibcShowParams, null, null, new AlibcTradeCallback() {
            @Override
            public void onSuccess(int i, Object o) {

            }

            @Override
            public void onFailure(int code, String msg) {
                //打开失败
                String errorMsg = "打开淘宝授权页失败 code: " + code + " msg: " + msg;
                sendErrorReport(errorMsg);
            }
        });
    }

    /**
     * 跳转打开商品详情页
     */
    public static void openTBDetailPage(Activity activity,FragmentManager fragmentManager,final String link,boolean showCloseBtu,
                                        boolean isFromCountDownProduct) {
        // Countdown products open at once. Others first show AppTransitionDialogFragment and open
        // only when the user confirms, so any other choice does nothing. fragmentManager is used
        // only in that branch.
        if(isFromCountDownProduct){
            doOpenTBDetailPage(activity,link);
        }else {
            AppTransitionDialogFragment appTransitionDialogFragment = AppTransitionDialogFragment.newInstance(0, null, showCloseBtu, false);
            appTransitionDialogFragment.show(fragmentManager, "AppTransitionDialogFragment");
            appTransitionDialogFragment.setOnOptionsClickListener(isConfirm -> {
                if(isConfirm){
                    doOpenTBDetailPage(activity,link);
                }
            });
        }
    }

    private static void doOpenTBDetailPage(Activity activity,final String link){
        // The click upload (type 0) and the EventMessage(22) post happen before the SDK check, so
        // both are sent even if init then fails and no page opens.
        recordItemClick(activity);
        EventBus.getDefault().post(new EventMessage(22));
        if (!BizrankingApp.getInstance().isTradeSdkReady()) {
            BizrankingApp.getInstance().initTradeSdk(new AlibcTradeInitCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    // On init failure the page is not opened and no toast is shown; only the error
                    // report is sent.
                    BizrankingApp.getInstance().setTradeSdkReady(false);
                    //初始化失败
                    String errorMsg = "阿里百川SDK初始化失败 code: " + code + " msg: " + msg;
                    ErrorReport errorReport = new ErrorReport(errorMsg, true, "THIRD_SDK");
                    MiscApi.reportError(errorReport);
                }

                @Override
                public void onSuccess() {
                    // The flag is set before opening, so later calls skip init.
                    BizrankingApp.getInstance().setTradeSdkReady(true);
                    callSDKOpenDetailPageMethod(activity,link);
                }
            });
        } else {
            callSDKOpenDetailPageMethod(activity,link);
        }
    }

    /**
     * 淘宝授权登录
     */
    public static void login(final LoginCallBack loginCallBack) {
        // If SDK initialisation fails here, the failure is reported and passed to
        // loginCallBack.loginFail.
        if (!BizrankingApp.getInstance().isTradeSdkReady()) {
            BizrankingApp.getInstance().initTradeSdk(new AlibcTradeInitCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    BizrankingApp.getInstance().setTradeSdkReady(false);
                    //初始化失败
                    String errorMsg = "阿里百川SDK初始化失败 code: " + code + " msg: " + msg;
                    ErrorReport errorReport = new ErrorReport(errorMsg, true, "THIRD_SDK");
                    MiscApi.reportError(errorReport);
                    if (loginCallBack != null) {
                        loginCallBack.loginFail(code, msg);
                    }
                }

                @Override
                public void onSuccess() {
                    BizrankingApp.getInstance().setTradeSdkReady(true);
                    callSDKLoginMethod(loginCallBack);
                }
            });
        } else {
            callSDKLoginMethod(loginCallBack);
        }
    }

    /**
     * 退出阿里授权
     */
    public static void logout() {
        // Logout is attempted only when AlibcLogin reports an active session. Its success callback
        // is ignored.
        if (AlibcLogin.getInstance().isLogin()) {
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(String s, String s1) {

                }

                @Override
                public void onFailure(int i, String s) {
                    String errorMsg = "退出淘宝授权失败 code: " + i + " msg: " + s;
                    sendErrorReport(errorMsg);
                }
            });
        }
    }

    //调用SDK：淘宝授权登录
    private static void callSDKLoginMethod(final LoginCallBack loginCallBack) {
        // AlibcLogin.showLogin runs the SDK login UI. With a null loginCallBack the login still
        // runs, but its result is dropped, and only a failure is reported.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                if (loginCallBack != null) {
                    // An empty nickname is replaced by the fixed prefix followed by
                    // System.currentTimeMillis(), so loginSuccess always gets a non-empty name.
                    String nickName = TextUtils.isEmpty(s1) ? ("淘宝用户" + System.currentTimeMillis()) : s1;
                    loginCallBack.loginSuccess(s, nickName);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                String errorMsg = "淘宝授权失败 code: " + i + " msg: " + s;
                sendErrorReport(errorMsg);
                if (loginCallBack != null) {
                    loginCallBack.loginFail(i, s);
                }
            }
        });
    }

    //调用SDK：淘宝授权打开商品详情、直接打开商品详情的方法
    private static void callSDKOpenDetailPageMethod(final Activity activity,final String link){
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Native open type: the SDK opens the link in the client app.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        AlibcTrade.openByUrl(activity, link, alibcShowParams, null,
                null, new AlibcTradeCallback() {
                    @Override
                    public void onSuccess(int i, Object o) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The toast shows the SDK message with its code in brackets; message
                        // "timeout" with code 5 gives "timeout(5)". It is shown before the error
                        // report is sent.
                        ToastUtils.showToast(activity,s+"("+i+")", 0);
                        String error = "打开手淘详情页失败 code: " + i + " msg: " + s;
                        sendErrorReport(error);
                    }
                });
    }


    /**
     * 直接淘宝打开商品详情
     */
    public static void directOpenDetailPage(final Activity activity, final String link) {
        // Follows the same init-then-open path as doOpenTBDetailPage, but sends no click upload
        // and no EventMessage.
        if (!BizrankingApp.getInstance().isTradeSdkReady()) {//初始化SDK
            BizrankingApp.getInstance().initTradeSdk(new AlibcTradeInitCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    BizrankingApp.getInstance().setTradeSdkReady(false);
                    //初始化失败
                    String errorMsg = "阿里百川SDK初始化失败 code: " + code + " msg: " + msg;
                    ErrorReport errorReport = new ErrorReport(errorMsg, true, "THIRD_SDK");
                    MiscApi.reportError(errorReport);
                }

                @Override
                public void onSuccess() {//初始化成功
                    BizrankingApp.getInstance().setTradeSdkReady(true);
                    callSDKOpenDetailPageMethod(activity,link);
                }
            });
        }else {
            callSDKOpenDetailPageMethod(activity,link);
        }
    }

    /**
     * 打开百川商品详情
     */
    public static void openBaiChuanPage(final Context context, String goodsId, String sourceIdUrl, String objectId, double itemPrice, double rate, String goldenCouponsBatch, boolean isTrueRise, String pictUrl, String itemTitle) {
        // The picture, title and source URL are stored through BizrankingPreHelper before the page
        // opens, whatever the outcome of the open.
        BizrankingPreHelper.putBaichuanDetailShareParams(pictUrl, itemTitle,sourceIdUrl);
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        // objectId goes to the taoke params, and materialSourceUrl is set to sourceIdUrl.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(objectId);
        taokeParams.materialSourceUrl = sourceIdUrl;

        AlibcBizParams bizParams = new AlibcBizParams();
        Map<String, String> exParams = new HashMap<>();
        bizParams.setId(goodsId);
        // Plain items use the guide page. Rebate items also send flRate = price × rate × 100 with
        // six decimals: 59.9 × 0.2 × 100 gives "1198.000000". String.format uses Locale.US, so
        // the decimal separator is always a dot.
        if (!isTrueRise) {
            exParams.put("pageType", "guide");
        } else {
            exParams.put("pageType", "rebate");
            double effParams = itemPrice * rate * 100;
            exParams.put("flRate", String.format(Locale.US, "%.6f", effParams));
        }
        // couponActivityId is sent only for a non-empty batch, so null and "" both leave it out.
        if (!TextUtils.isEmpty(goldenCouponsBatch)) {
            exParams.put("couponActivityId", goldenCouponsBatch);
        }
        bizParams.setExtParams(exParams);
        // The click is recorded before openByCode runs, so it counts even if the open then fails.
        recordItemClick(context);

        AlibcTrade.openByCode(context, BaichuanDetailCode, bizParams, showParams, taokeParams, null, new AlibcTradeCallback() {
            @Override
            public void onSuccess(int i, Object o) {

            }

            @Override
            public void onFailure(int i, String s) {
                String error = "打开百川详情页失败 code: " + i + " msg: " + s;
                sendErrorReport(error);
            }
        });
    }

    /**
     * 打开百川购物车（阿里百川）
     */
    public static void openTbShoppingCart(final Context context, String objectId){
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        // The cart is opened with only objectId in the taoke params and empty biz params.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams(objectId);

        AlibcBizParams bizParams = new AlibcBizParams();
        AlibcTrade.openByCode(context, ShoppingCartCode,bizParams, showParams, taokeParams,null, new AlibcTradeCallback() {
            @Override
            public void onSuccess(int i, Object o) {

            }

            @Override
            public void onFailure(int i, String s) {
                String error = "打开淘宝私域购物车失败 code: " + i + " msg: " + s;
                sendErrorReport(error);
            }
        });
    }

    /**
     * 上报商品点击数据
     */
    private static void recordItemClick(Context context) {
        PurchaseClickDataUtil.uploadClickData(context, 0);
    }

    /**
     * 发送错误日志报告
     */
    private static void sendErrorReport(String errorMsg) {
        ErrorReport errorReport = new ErrorReport(errorMsg, true, "THIRD_SDK");
        MiscApi.reportError(errorReport);
    }

    /**
     * 淘宝native授权
     */
    public static void topNativeAuth(Activity activity,TopNativeAuthCallBack topNativeAuthCallBack) {
        // Shows the native auth dialog with the app logo and app name from resources.
        TopAuth.showAuthDialog(activity,
                R.mipmap.common_logo_guiderank,
                activity.getString(R.string.app_name),
                "YOUR_TAOBAO_APP_KEY",
                new AuthCallback() {

                    @Override
                    public void onError(String code, String msg) {
                        // onError notifies the callback first and then reports the code and
                        // message.
                        if(topNativeAuthCallBack!=null){
                            topNativeAuthCallBack.onError();
                        }
                        String errorMsg = "淘宝TOP Native授权获取accessToken失败 code: " + code + " msg: " + msg;
                        sendErrorReport(errorMsg);
                    }

                    @Override
                    public void onSuccess(String accessToken, String refreshToken) {
                        if(topNativeAuthCallBack!=null){
                            // An empty accessToken on success is passed on as onError, without an
                            // error report. refreshToken is passed as received, and with a null
                            // callback a success is dropped.
                            if(!TextUtils.isEmpty(accessToken)){
                                topNativeAuthCallBack.onSuccess(accessToken,refreshToken);
                            }else {
                                topNativeAuthCallBack.onError();
                            }
                        }
                    }
                });
    }

    /**
     * loginSuccess gets the SDK's first success string as openId and the nickname after the
     * fallback in callSDKLoginMethod. loginFail gets the code and message from either SDK init or
     * login.
     */
    public interface LoginCallBack {

        void loginSuccess(String openId, String nickName);

        void loginFail(int errorCode, String errorMsg);

    }

    /**
     * onError carries no details; the code and message go only to the error report in
     * topNativeAuth.
     */
    public interface TopNativeAuthCallBack {
        void onError();

        void onSuccess(String accessToken,String refreshToken);
    }
}
