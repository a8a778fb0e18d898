/*
 * Lets the user pick Alipay or WeChat and starts payment for the order id passed in. Tapping
 * either row sets payPlatform and the icon selection. Confirm checks that the chosen app is
 * installed and hands the order to AlipayManager or WXPayManager, showing a progress dialog for
 * WeChat. Pay results set RESULT_OK or RESULT_CANCELED and close the screen only when
 * merchandiseType is 2. EventBus events close older instances, attach the WeChat callback and
 * dismiss the dialog. Back and home both ask for confirmation before leaving.
 */
package com.brivavik.bizranking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.wxapi.WXPayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePayPlatformActivity extends BizrankingBaseNoToolbarActivity {
    private final String tag = ChoosePayPlatformActivity.class.getSimpleName();

    /**
     * Stays -1 until a row is tapped, because neither start nor startForResult passes
     * "pay_platform". It then becomes 0 for Alipay or 1 for WeChat.
     */
    private int payPlatform;
    private long submitTime;
    private String orderId;
    private float skuPrice;
    private float totalPrice;

    private ReceiverInfo receiverInfo;

    /**
     * Kept so onDestroy can cancel its request; it stays null until confirm is pressed with Alipay
     * chosen and installed.
     */
    private AlipayManager alipayManager;

    /**
     * Shown only in the WeChat flow; it is dismissed on WeChat success, on event 29 and in
     * onPause.
     */
    private ProgressDialog progressDialog2;
    private ImageView alipayIcon;
    private ImageView wechatIcon;

    /**
     * Read from "merchandise_type" with a default of 1. start does not set it, so only callers
     * that pass 2 through startForResult get a result and an automatic close.
     */
    private int merchandiseType;



    private AlipayManager.PayResultCallback alipayCallback = new AlipayManager.PayResultCallback() {
        @Override
        public void onPayFail(String description) {
            // The failure text is shown for every merchandise type, but the screen closes only for
            // type 2.
            showToast2(description);
            if (merchandiseType == 2) {
                ChoosePayPlatformActivity.this.setResult(RESULT_CANCELED);
                ChoosePayPlatformActivity.this.finish();
            }
        }

        @Override
        public void onPaySuccess() {
            if (merchandiseType == 2) {
                ChoosePayPlatformActivity.this.setResult(RESULT_OK);
                ChoosePayPlatformActivity.this.finish();
            }
        }
    };

    private WXPayManager.PayResultCallback wechatCallback = new WXPayManager.PayResultCallback() {
        @Override
        public void onFailure() {
            // On failure, the progress dialog is left for the event 29 handler and onPause to
            // dismiss.
            if (merchandiseType == 2) {
                ChoosePayPlatformActivity.this.setResult(RESULT_CANCELED);
                ChoosePayPlatformActivity.this.finish();
            }
        }

        @Override
        public void onSuccess() {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            if (merchandiseType == 2) {
                ChoosePayPlatformActivity.this.setResult(RESULT_OK);
                ChoosePayPlatformActivity.this.finish();
            }
        }
    };

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ali_pay_rl:
                    payPlatform = 0;
                    alipayIcon.setSelected(true);
                    wechatIcon.setSelected(false);
                    break;
                case R.id.wechat_pay_rl:
                    payPlatform = 1;
                    alipayIcon.setSelected(false);
                    wechatIcon.setSelected(true);
                    break;
                case R.id.confirm_tv:
                    // Pressing confirm with no row chosen (payPlatform still -1) only asks the
                    // user to choose a platform.
                    if (payPlatform == 0) {
                        if (PlatformUtil.isInstallApk("com.eg.android.AlipayGphone")) {
                            // The manager is fetched and given alipayCallback again on every
                            // confirm, so each attempt reports to this screen.
                            alipayManager = AlipayManager.getInstance(ChoosePayPlatformActivity.this, tag);
                            alipayManager.setPayResultCallback(alipayCallback);
                            alipayManager.createOrder(payPlatform, merchandiseType, orderId, 0, false);
                        } else {
                            showToastRes(R.string.alipay_not_installed);
                        }
                    } else if (payPlatform == 1) {
                        if (PlatformUtil.isInstallApk("com.tencent.mm")) {
                            // The dialog is indeterminate and cannot be cancelled by the user, so
                            // it stays up until one of the dismiss paths runs.
                            progressDialog2 = ProgressDialog.show(ChoosePayPlatformActivity.this, null, null, true, false);
                            // wechatCallback is not attached here; WXPayManager receives it only
                            // when event 28 arrives in onLoopBack.
                            WXPayManager.getInstance().createOrder(payPlatform, orderId, merchandiseType, 0, false);
                        } else {
                            showToastRes(R.string.wechat_not_installed);
                        }
                    } else {
                        showToastRes(R.string.choose_pay_platform);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back never closes directly. The positive and neutral choices do nothing and keep the
        // screen open; only the negative choice finishes, setting RESULT_CANCELED first for type
        // 2.
        DialogUtil.
                createNormalContentDialogWithTitle(this, R.string.confirm_to_cancel_pay, R.string.confirm_to_cancel_pay_info, R.string.cancel_pay_to_pay, R.string.cancel_pay_quite, new DialogUtil.OptionClick() {

                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        if (merchandiseType == 2) {
                            ChoosePayPlatformActivity.this.setResult(RESULT_CANCELED);
                        }
                        ChoosePayPlatformActivity.this.finish();
                    }

                    @Override
                    public void onNeutralClick() {

                    }
                })
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is posted before register, so this instance does not receive its own event 22,
        // while any earlier instance still registered finishes itself.
        EventMessage lastEventMessage = new EventMessage(22);
        EventBus.getDefault().post(lastEventMessage);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_choose_pay_platform);

        payPlatform = getIntent().getExtras().getInt("pay_platform", -1);
        orderId = getIntent().getExtras().getString("order_id");
        receiverInfo = (ReceiverInfo) getIntent().getExtras().getSerializable("receiver_info");
        skuPrice = getIntent().getExtras().getFloat("sku_price");
        totalPrice = getIntent().getExtras().getFloat("total_price");
        submitTime = getIntent().getExtras().getLong("submit_time");
        merchandiseType = getIntent().getIntExtra("merchandise_type", 1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_black);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        RelativeLayout aliView = (RelativeLayout) findViewById(R.id.ali_pay_rl);
        alipayIcon = (ImageView) findViewById(R.id.alipay_iv);
        RelativeLayout wechatView = (RelativeLayout) findViewById(R.id.wechat_pay_rl);
        wechatIcon = (ImageView) findViewById(R.id.wechat_pay_iv);
        TextView confirm = (TextView) findViewById(R.id.confirm_tv);

        aliView.setOnClickListener(payClickListener);
        wechatView.setOnClickListener(payClickListener);
        confirm.setOnClickListener(payClickListener);

        // Neither icon starts selected, which matches payPlatform being -1 when no "pay_platform"
        // extra is given.
        alipayIcon.setSelected(false);
        wechatIcon.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // alipayManager is null unless an Alipay confirm ran, whereas the WeChat manager's request
        // is cancelled in every case.
        if (null != alipayManager) {
            alipayManager.cancelRequest();
        }
        WXPayManager.getInstance().cancelRequest();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are delivered on the main thread, so finishing and dialog dismissal run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            case 22:
                finish();
                break;
            case 28:
                WXPayManager.getInstance().setPayResultCallback(wechatCallback);
                break;
            case 29:
                if (progressDialog2 != null && progressDialog2.isShowing()) {
                    progressDialog2.dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens the same confirmation dialog as back, with the same outcomes.
                DialogUtil.createNormalContentDialogWithTitle(ChoosePayPlatformActivity.this, R.string.confirm_to_cancel_pay, R.string.confirm_to_cancel_pay_info, R.string.cancel_pay_to_pay, R.string.cancel_pay_quite, new DialogUtil.OptionClick() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {
                        if (merchandiseType == 2) {
                            ChoosePayPlatformActivity.this.setResult(RESULT_CANCELED);
                        }
                        ChoosePayPlatformActivity.this.finish();
                    }

                    @Override
                    public void onNeutralClick() {

                    }
                })
                        .show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes neither merchandise_type nor pay_platform, so the screen opens with type 1 and no
     * platform chosen, and it is started without a request code.
     */
    public static void start(Context context, String orderId, ReceiverInfo receiverInfo, float totalPrice, float skuPrice, long submitTime) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putSerializable("receiver_info", receiverInfo);
        bundle.putFloat("total_price", totalPrice);
        bundle.putFloat("sku_price", skuPrice);
        bundle.putLong("submit_time", submitTime);

        BaseActivity.startActivity(context, bundle, ChoosePayPlatformActivity.class);
    }

    /**
     * The fragment receives the result under requestCode. With type 2, a successful payment gives
     * RESULT_OK, while a failed payment or leaving through the dialog gives RESULT_CANCELED.
     */
    public static void startForResult(Fragment fragment, int requestCode, String orderId, int merchandiseType) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("merchandise_type", merchandiseType);

        BaseActivity.startActivityForResult(fragment, bundle, requestCode, ChoosePayPlatformActivity.class);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause, such as another app coming to the front, removes the dialog so it is not
        // still showing on return.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

}
