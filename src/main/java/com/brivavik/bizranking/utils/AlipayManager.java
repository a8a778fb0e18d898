/*
 * Runs Alipay payment and authorization. createOrder or getAlipayAuth first sends a server request
 * under TAG. Its success callback then runs the blocking Alipay SDK call on a new worker thread.
 * The SDK's result map comes back to AlipayHandler as a Message, whose what field picks the pay or
 * auth branch. Pay results with a success or handling status are checked again on the server
 * through checkAlipayCb, while auth results go straight to AuthResultCallback. One shared instance
 * holds the current activity, both callbacks and the handler, so callbacks should be set before a
 * request starts.
 */
package com.brivavik.bizranking.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.PayService;
import com.brivavik.bizranking.network.bean.AliauthResult;
import com.brivavik.bizranking.network.bean.AlipayResult;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CreateOrderResponse;
import com.brivavik.bizranking.network.response.GetAlipayAuthInfoResponse;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @description 支付宝管理类
 */
public class AlipayManager {

    /**
     * Statuses are compared as strings with TextUtils.equals, so a null or missing status matches
     * no constant and ends in a pay failure.
     */
    private static final String STATUS_CODE_SUCCESS = "9000";
    private static final String STATUS_CODE_HANDLING = "8000";
    private static final String STATUS_CODE_FAILED = "4000";
    private static final String STATUS_CODE_DUPLICATE = "5000";
    private static final String STATUS_CODE_CANCEL = "6001";
    private static final String STATUS_CODE_NETWORK_ERROR = "6002";
    private static final String STATUS_CODE_UNKNOWN_RESPONSE = "6004";

    /**
     * These are the Message.what values that tell handleMessage whether msg.obj holds a pay map or
     * an auth map, so the two must stay different.
     */
    private static final int ALIAUTH_FLAG = 1;
    private static final int ALIPAY_FLAG = 0;

    /**
     * The single instance keeps the most recent Activity passed to getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static AlipayManager bizPayUtil;

    /**
     * getInstance replaces this on every call, and it is used for the SDK tasks and for every
     * getString lookup.
     */
    private Activity activity;
    private String TAG;
    /**
     * Each callback is a single slot on the shared instance. When it is null, results are dropped
     * silently, except that createOrderCb's onError falls back to a toast.
     */
    private PayResultCallback payResultCallback;
    private AuthResultCallback authResultCallback;
    /**
     * Created once in the constructor, so its weak reference keeps the activity from the first
     * getInstance call even after activity is replaced.
     */
    private AlipayHandler mAlipayHandler;

    public AlipayManager(Activity activity, String TAG) {
        this.activity = activity;
        this.TAG = TAG;
        // The no-argument Handler binds to the Looper of the constructing thread, which must have
        // one. handleMessage, and so every SDK-result callback, runs on that thread.
        mAlipayHandler = new AlipayHandler(activity);
    }

    /**
     * 获取实例
     */
    public static AlipayManager getInstance(Activity activity, String TAG) {
        // Later calls return the first instance with the activity they pass, but the TAG they pass
        // is ignored, so requests and cancelRequest keep using the first TAG.
        synchronized (AlipayManager.class) {
            if (bizPayUtil == null) {
                synchronized (AlipayManager.class) {
                    if (bizPayUtil == null) {
                        bizPayUtil = new AlipayManager(activity, TAG);
                    }
                }
            }
            // Reassigning here makes SDK tasks and resource lookups use the newest caller's
            // activity. The handler's weak reference is not updated.
            bizPayUtil.activity = activity;
            return bizPayUtil;
        }
    }

    /**
     * Alipay opens only when the order response has a non-empty order string. On error or an
     * empty result payResultCallback reports the failure; without a callback an error shows a
     * toast.
     */
    private ResponseCallBack<CreateOrderResponse> createOrderCb = new ResponseCallBack<CreateOrderResponse>() {
        @Override
        public void onError(CustomException e) {
            if (payResultCallback != null) {
                payResultCallback.onPayFail(e.getMessage());
            } else {
                ToastUtils.showToast(activity, e.getMessage(), 0);
            }
        }

        @Override
        public void onSuccess(CreateOrderResponse response) {
            if (response != null && !TextUtils.isEmpty(response.getResult())) {
                final String orderInfo = response.getResult();
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until Alipay returns, which is why it runs on payThread and
                        // not on the thread that delivered the server response.
                        PayTask payTask = new PayTask(activity);
                        Map<String, String> result = payTask.payV2(orderInfo, false);
                        // Handing the result map to the handler moves the status checks and
                        // callbacks off the worker thread and onto the handler's thread.
                        Message message = new Message();
                        message.what = ALIPAY_FLAG;
                        message.obj = result;
                        mAlipayHandler.sendMessage(message);
                    }
                };
                // A new thread is started for each order string, and nothing here stops two
                // payments from running at once.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (payResultCallback != null) {
                payResultCallback.onPayFail(activity.getString(R.string.pay_failed));
            }
        }
    };

    /**
     * Server verification of a returned payment: true gives onPaySuccess and false gives
     * pay_failed. A null response triggers no callback, and an error passes on the exception's own
     * message.
     */
    private ResponseCallBack<BooleanResultResponse> checkAlipayCb = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onError(CustomException e) {
            if (payResultCallback != null) {
                payResultCallback.onPayFail(e.getMessage());
            }
        }

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (response != null) {
                if (response.isResult()) {
                    if (payResultCallback != null) {
                        payResultCallback.onPaySuccess();
                    }
                } else {
                    if (payResultCallback != null) {
                        payResultCallback.onPayFail(activity.getString(R.string.pay_failed));
                    }
                }
            }
        }
    };

    private ResponseCallBack<GetAlipayAuthInfoResponse> getAlipayAuthInfoCb = new ResponseCallBack<GetAlipayAuthInfoResponse>() {
        @Override
        public void onError(CustomException e) {
            // Unlike the pay callbacks, an auth error reports the fixed auth_failed text instead
            // of the exception message.
            if (null != authResultCallback) {
                authResultCallback.onAuthFail(activity.getString(R.string.auth_failed));
            }
        }

        @Override
        public void onSuccess(GetAlipayAuthInfoResponse response) {
            // An empty or missing auth string skips the SDK and reports auth_failed straight away.
            if (response != null && !TextUtils.isEmpty(response.getAuthInfo())) {
                final String authInfo = response.getAuthInfo();
                final Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(activity);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(authInfo, false);
                        // 将返回值添加到消息中传递给handler
                        Message msg = new Message();
                        msg.what = ALIAUTH_FLAG;
                        msg.obj = result;
                        // The auth map travels the same handler path as pay results, told apart
                        // only by ALIAUTH_FLAG.
                        mAlipayHandler.sendMessage(msg);
                    }
                };
                // 在子线程中调用
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            } else {
                if (null != authResultCallback) {
                    authResultCallback.onAuthFail(activity.getString(R.string.auth_failed));
                }
            }
        }
    };

    /**
     * 校验支付结果
     *
     * @param result 支付宝同步返回的结果信息
     */
    private void checkAlipayResult(String result) {
        // This is reached only for status 9000 or 8000. The result string goes to the server under TAG, so
        // cancelRequest also drops this check.
        PayService.verifyResult(result, TAG, checkAlipayCb);
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Drops every pending request sent under TAG, whether order creation, auth info or
        // verification. An SDK thread that is already running still posts its result to the
        // handler.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * 创建订单，成功后调起支付宝支付
     */
    public void createOrder(int orderType, int orderId, String payContent, int orderCount, boolean isDeposi) {
        // Only sends the order request; Alipay is opened later, from createOrderCb, once the
        // server returns an order string.
        PayService.createOrder(orderType, orderId, payContent, orderCount, isDeposi, TAG, createOrderCb);
    }

    public void getAlipayAuth() {
        // Fetches the auth string from the server; the SDK authorization step starts in
        // getAlipayAuthInfoCb.
        AuthRequests.getAlipayAuthInfo(TAG, getAlipayAuthInfoCb);
    }

    public void setPayResultCallback(PayResultCallback payResultCallback) {
        // Replaces any earlier pay callback on the shared instance, so only the latest caller is
        // told of results.
        this.payResultCallback = payResultCallback;
    }

    public void setAuthResultCallback(AuthResultCallback authResultCallback) {
        // Replaces any earlier auth callback on the shared instance.
        this.authResultCallback = authResultCallback;
    }

    @SuppressLint("HandlerLeak")
    private class AlipayHandler extends Handler {
        /**
         * Holds the activity from construction, but the branches below read the manager's activity
         * field for strings.
         */
        private WeakReference<Activity> weakReference;

        AlipayHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null) {
                return;
            }
            switch (msg.what) {
                case ALIPAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only STATUS_CODE_SUCCESS and STATUS_CODE_HANDLING lead to server
                    // verification; every other status is reported at once through onPayFail with
                    // its own message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, STATUS_CODE_SUCCESS)
                            || TextUtils.equals(resultStatus, STATUS_CODE_HANDLING)) {
                        // 调用后台接口进行验证
                        checkAlipayResult(resultInfo);
                    } else {
                        // 6004 (unknown response) and any code without its
                        // own branch fall to the last branch and are reported as pay_failed.
                        if (TextUtils.equals(resultStatus, STATUS_CODE_FAILED)) {
                            if (payResultCallback != null) {
                                payResultCallback.onPayFail(activity.getString(R.string.pay_failed));
                            }
                        } else if (TextUtils.equals(resultStatus, STATUS_CODE_NETWORK_ERROR)) {
                            // 判断resultStatus 为6002则代表网络连接异常
                            if (payResultCallback != null) {
                                payResultCallback.onPayFail(activity.getString(R.string.net_error));
                            }
                        } else if (TextUtils.equals(resultStatus, STATUS_CODE_CANCEL)) {
                            // 判断resultStatus 为6001则代表用户中途取消
                            if (payResultCallback != null) {
                                payResultCallback.onPayFail(activity.getString(R.string.pay_canceled));
                            }
                        } else if (TextUtils.equals(resultStatus, STATUS_CODE_DUPLICATE)) {
                            // 判断resultStatus 为5000则代表重复请求
                            if (payResultCallback != null) {
                                payResultCallback.onPayFail(activity.getString(R.string.pay_duplicated));
                            }
                        } else {
                            // 其它状态码统一按照支付失败处理
                            if (payResultCallback != null) {
                                payResultCallback.onPayFail(activity.getString(R.string.pay_failed));
                            }
                        }
                    }
                    break;
                }
                case ALIAUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliauthResult authResult = new AliauthResult((Map<String, String>) msg.obj, true);
                    // Success needs both resultStatus "9000" and result code "200". For example,
                    // "9000" with any other code still goes to onAuthFail.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取授权用户id
                        String userId = authResult.getUserId();
                        // 获取authCode
                        String authCode = authResult.getAuthCode();
                        if (null != authResultCallback) {
                            // userId and authCode are passed on exactly as AliauthResult returns
                            // them from the SDK map.
                            authResultCallback.onAuthSuccess(userId, authCode);
                        }
                    } else if (null != authResultCallback) {
                        authResultCallback.onAuthFail(activity.getString(R.string.auth_failed));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called on the handler's thread for SDK statuses, or from the network callbacks for server
     * errors and verification. msg is either a localized string or an exception message.
     */
    public interface PayResultCallback {
        void onPaySuccess();

        void onPayFail(String msg);
    }

    /**
     * onAuthSuccess receives the user id and auth code read from the SDK result, and onAuthFail
     * always receives the auth_failed string.
     */
    public interface AuthResultCallback {
        void onAuthSuccess(String userId, String authCode);

        void onAuthFail(String msg);
    }

}
