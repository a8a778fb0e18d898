/*
 * Runs WeChat Pay in two steps around one shared instance. createOrder records the order id and
 * asks the server for an order. The reply's pay parameters are sent to WeChat. Later, once WeChat
 * reports success, setPayResultCallback must be called; it stores the callback and asks the server
 * whether that order is paid. So the order id and callback set by one call are read by a later
 * one, and the callback must be set before the query reply arrives.
 */
package com.brivavik.bizranking.wxapi;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.PayService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CreateOrderResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：服务端下单后调起微信；微信返回成功后（WXPayEntryActivity 发出事件 28），向服务端查询订单是否已支付，结果交给
 * PayResultCallback。
 */
public class WXPayManager {

    private static final String TAG = WXPayManager.class.getSimpleName();

    /**
     * Lazily created in getInstance and kept for the app's life; orderId and the callback live on
     * this one object.
     */
    private static WXPayManager instance;

    private PayResultCallback payResultCallback;
    /**
     * The order being paid, checked with the server once WeChat reports success.
     */
    private String orderId;

    public static WXPayManager getInstance() {
        // Locking on the class means two threads calling at once still get the same instance.
        synchronized (WXPayManager.class) {
            if (instance == null) {
                instance = new WXPayManager();
            }
            return instance;
        }
    }

    /**
     * The arguments go to the server in the same places as AlipayManager.createOrder sends them.
     */
    public void createOrder(int orderType, String orderId, int orderCount, int payContent, boolean isDeposit) {
        // Stored before the request so the later payment query can use it even if the server's
        // reply does not include an id.
        this.orderId = orderId;
        PayService.createOrder(orderType, orderCount, orderId, payContent, isDeposit, TAG, createOrderCb);
    }

    /**
     * 打赏：targetId 为打赏对象，amount 以分计。
     */
    public void createOrder(int orderType, String targetId, int amount, boolean anonymous) {
        // The amount goes in the payContent position, the order count is 0, and the anonymous flag
        // goes where isDeposit goes.
        createOrder(orderType, targetId, 0, amount, anonymous);
    }

    /**
     * Called once WeChat reports a successful payment; the server then confirms it.
     */
    public void setPayResultCallback(PayResultCallback payResultCallback) {
        this.payResultCallback = payResultCallback;
        // The query runs only if an order id is known; with none, the callback is stored but not
        // called.
        if (!TextUtils.isEmpty(orderId)) {
            PayService.queryOrderPayment(orderId, TAG, queryPaymentCb);
        }
    }

    public void cancelRequest() {
        // Cancels every request sent with this tag, both order creation and payment query.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * The order result holds the WeChat pay parameters as JSON. A refused order shows the server's
     * message, and event 29 ends the wait of the screen that asked for it.
     */
    private final ResponseCallBack<CreateOrderResponse> createOrderCb = new ResponseCallBack<CreateOrderResponse>() {
        @Override
        public void onSuccess(CreateOrderResponse response) {
            // An empty or missing result ends here silently: WeChat is not opened and no event is
            // posted.
            if (response == null || TextUtils.isEmpty(response.getResult())) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response.getResult());
                // The server's id, when present, replaces the one passed to createOrder and is the
                // one later queried.
                if (json.has("orderId")) {
                    orderId = json.getString("orderId");
                }
                PayReq req = new PayReq();
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");
                req.packageValue = json.optString("package");
                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.sign = json.optString("sign");
                // Hands the request to the WeChat app; the outcome comes back through
                // WXPayEntryActivity.
                WXManager.getInstance(BizrankingApp.getContext()).getApi().sendReq(req);
            } catch (JSONException e) {
                // Malformed JSON is only logged: WeChat is not opened and no event 29 is posted.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(CustomException e) {
            ToastUtils.showToast(BizrankingApp.getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new EventMessage(29));
        }
    };

    private final ResponseCallBack<BooleanResultResponse> queryPaymentCb = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Without a callback the query result is dropped.
            if (payResultCallback == null) {
                return;
            }
            // A null response counts as not paid.
            if (response != null && response.isResult()) {
                payResultCallback.onSuccess();
            } else {
                payResultCallback.onFailure();
            }
        }

        @Override
        public void onError(CustomException e) {
            // Network or server errors are reported as failure, the same as an unpaid order.
            if (payResultCallback != null) {
                payResultCallback.onFailure();
            }
        }
    };

    public interface PayResultCallback {
        void onSuccess();

        void onFailure();
    }
}
