/*
 * Shows which of four outside accounts (WeChat, Weibo, QQ, Alipay) are linked to the signed-in
 * user, and lets the user link or unlink each one. A tap stores the platform id in bindPlatform,
 * then either asks to confirm an unlink or starts that platform's sign-in. The sign-in reports
 * back by a different route per platform: WeChat through the bus event in onLoopBack, QQ and Weibo
 * through onActivityResult, and Alipay through its own callback. Each route saves the returned id
 * in openId and sends it to the server. Server replies go to onBindStateChanged, which updates the
 * flags, the views and the saved user. Because bindPlatform and openId are read in later
 * callbacks, each flow relies on the last tap having set them.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqapi.QqManager;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WxApiManager;
import com.brivavik.bizranking.wxapi.WxAuthResult;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity3 {

    /**
     * Each platform has a reward-coin label and a bind/unbind button.
     */
    private TextView wechatRewardCoinsView;
    private TextView wechatBindView;

    private TextView weiboRewardCoinsView;
    private TextView weiboBindView;

    private TextView qqRewardCoinsView;
    private TextView qqBindView;

    private TextView alipayRewardCoinsView;
    private TextView alipayBindView;

    /**
     * One field is shared by the tip, unbind and merge dialogs. Their listeners dismiss through
     * it, so it always holds the most recently shown dialog.
     */
    private android.support.v7.app.AlertDialog dialog;

    //platform id: 1 for wechat, 2 for weibo, 3 for QQ, 4 for Alipay
    private int bindPlatform;
    /**
     * True when the stored user has a non-empty openId for that platform. A tap reads it to choose
     * between unlinking and linking.
     */
    private boolean wechatBound;
    private boolean weiboBound;
    private boolean qqBound;
    private boolean alipayBound;

    /**
     * Set in onCreate as the inverse of the user's has-bounded flags. initViews shows the
     * reward-coin label only while this is true.
     */
    private boolean wechatNotBound;
    private boolean weiboNotBound;
    private boolean qqNotBound;
    private boolean alipayNotBound;

    private User user;
    /**
     * The id from the most recent sign-in. confirmMerge and onBindStateChanged read it after the
     * network reply, so it must stay unchanged until the flow finishes.
     */
    private String openId;
    /**
     * Kept so that onActivityResult can pass the Weibo sign-in result back to the handler that
     * started it.
     */
    private SsoHandler ssoHandler;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_bind_tv:
                    // Set before any async work, so every later callback and dialog knows which
                    // platform it acts on.
                    bindPlatform = 1;
                    if (wechatBound) {
                        confirmUnbind();
                    } else {
                        // The WeChat result does not come back here. It arrives as a code through
                        // onLoopBack, and the loading dialog stays up until the bind reply or a
                        // failure.
                        showLoadingDialog(R.string.get_user_info_from_platforms);
                        WxApiManager.getInstance(BizrankingApp.getInstance()).sendAuthRequest();
                    }
                    break;
                case R.id.weibo_bind_tv:
                    bindPlatform = 2;
                    if (weiboBound) {
                        confirmUnbind();
                    } else {
                        bindWeibo(AccountBindActivity.this);
                    }
                    break;
                case R.id.qq_bind_tv:
                    bindPlatform = 3;
                    if (qqBound) {
                        confirmUnbind();
                    } else {
                        showLoadingDialog(R.string.get_user_info_from_platforms);
                        QqManager.getInstance(getApplicationContext()).login(AccountBindActivity.this, qqAuthListener);
                    }
                    break;
                case R.id.alipay_bind_tv:
                    bindPlatform = 4;
                    if (alipayBound) {
                        confirmUnbind();
                    } else {
                        bindAlipay(AccountBindActivity.this);
                    }
                    break;
            }
        }
    };
    /**
     * bindPlatform uses this callback for all four platforms, not only Weibo. A result above zero
     * counts as success and marks the platform in bindPlatform as linked.
     */
    private ResponseCallback<IntResultResponse> weiboBindCallback = new ResponseCallback<IntResultResponse>() {

        @Override
        public void onSuccess(IntResultResponse response) {
            if (response != null) {
                if (response.getResult() > 0) {
                    dismissLoadingDialog();
                    showToast(R.string.bind_success);
                    onBindStateChanged(bindPlatform, true);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            dismissLoadingDialog();
            // With -424 the server's message is shown in a tip dialog. With -423 the user is
            // offered a merge. Any other code only closes the loading dialog.
            switch (error.getCode()) {
                case -424:
                    showTipDialog(error.getMessage());
                    break;
                case -423:
                    // account already registered: offer to merge
                    confirmMerge();
                    break;
            }
        }
    };
    /**
     * Unlinks the platform in bindPlatform when the result is above zero. A failure shows the
     * server's message.
     */
    private ResponseCallback<IntResultResponse> unbindCallback = new ResponseCallback<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse response) {
            if (response != null) {
                if (response.getResult() > 0) {
                    showToast(R.string.unbind_success);
                    onBindStateChanged(bindPlatform, false);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };
    private ResponseCallback<VoidResponse> mergeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // A successful merge is treated as a successful link of the same platform, using the
            // openId saved earlier.
            showToast(R.string.merge_success);
            onBindStateChanged(bindPlatform, true);
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };
    /**
     * WxApiManager has already exchanged the code for a token. This callback only takes the openId
     * and sends it to the server.
     */
    private WxApiManager.WxCallback<WxAuthResult> wxAuthCallback = new WxApiManager.WxCallback<WxAuthResult>() {
        @Override
        public void onSuccess(WxAuthResult data) {
            openId = data.getOpenId();
            bindPlatform(bindPlatform, openId);
        }

        @Override
        public void onFailure(IOException ex) {
            dismissLoadingDialog();
            showToast(R.string.auth_failed);
        }
    };
    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The JSON keys below must all be present. getString throws JSONException on a missing
            // key, and then nothing is sent to the server.
            JSONObject obj = (JSONObject) o;
            try {
                openId = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");

                // The QQ session is stored only when all three values are non-empty. The bind call
                // below runs either way.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    QqManager.getInstance(getApplicationContext()).setAccessToken(accessToken, expires, openId);
                }
                bindPlatform(bindPlatform, openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    public static void start(Context context) {
        // Starts this screen with an empty int array as the extra launch argument.
        launch(context, AccountBindActivity.class, new int[0]);
    }

    /**
     * Shows a dialog with a single button that closes it. Used for the server message on error
     * -424.
     */
    private void showTipDialog(String message) {
        dialog = DialogUtil.createCommonTipsBtnDialog(
                this,
                message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Must run after setContentView and after onCreate has set the flags. A selected button means
     * "bind" and an unselected one means "unbind", matching onBindStateChanged.
     */
    private void initViews() {
        wechatRewardCoinsView = (TextView) findViewById(R.id.wechat_reward_coins_tv);
        wechatBindView = (TextView) findViewById(R.id.wechat_bind_tv);

        weiboRewardCoinsView = (TextView) findViewById(R.id.weibo_reward_coins_tv);
        weiboBindView = (TextView) findViewById(R.id.weibo_bind_tv);

        qqRewardCoinsView = (TextView) findViewById(R.id.qq_reward_coins_tv);
        qqBindView = (TextView) findViewById(R.id.qq_bind_tv);

        alipayRewardCoinsView = (TextView) findViewById(R.id.alipay_reward_coins_tv);
        alipayBindView = (TextView) findViewById(R.id.alipay_bind_tv);

        if (wechatBound) {
            wechatBindView.setText(R.string.unbind);
            wechatBindView.setSelected(false);
        } else {
            wechatBindView.setText(R.string.bind);
            wechatBindView.setSelected(true);
        }
        if (wechatNotBound) {
            wechatRewardCoinsView.setVisibility(View.VISIBLE);
        } else {
            wechatRewardCoinsView.setVisibility(View.GONE);
        }

        if (weiboBound) {
            weiboBindView.setText(R.string.unbind);
            weiboBindView.setSelected(false);
        } else {
            weiboBindView.setText(R.string.bind);
            weiboBindView.setSelected(true);
        }
        if (weiboNotBound) {
            weiboRewardCoinsView.setVisibility(View.VISIBLE);
        } else {
            weiboRewardCoinsView.setVisibility(View.GONE);
        }

        if (qqBound) {
            qqBindView.setText(R.string.unbind);
            qqBindView.setSelected(false);
        } else {
            qqBindView.setText(R.string.bind);
            qqBindView.setSelected(true);
        }
        if (qqNotBound) {
            qqRewardCoinsView.setVisibility(View.VISIBLE);
        } else {
            qqRewardCoinsView.setVisibility(View.GONE);
        }

        if (alipayBound) {
            alipayBindView.setText(R.string.unbind);
            alipayBindView.setSelected(false);
        } else {
            alipayBindView.setText(R.string.bind);
            alipayBindView.setSelected(true);
        }
        if (alipayNotBound) {
            alipayRewardCoinsView.setVisibility(View.VISIBLE);
        } else {
            alipayRewardCoinsView.setVisibility(View.GONE);
        }

        // One listener serves all four buttons and tells them apart by view id.
        wechatBindView.setOnClickListener(clickListener);
        weiboBindView.setOnClickListener(clickListener);
        qqBindView.setOnClickListener(clickListener);
        alipayBindView.setOnClickListener(clickListener);
    }

    private void unbindPlatform(int platformId) {
        // The "AccountBindActivity" tag lets onDestroy cancel this request if it is still pending.
        ApiClient.getInstance().unbindAccount(platformId, "AccountBindActivity", unbindCallback);
    }

    private void bindPlatform(int platformId, String AccessToken) {
        // Callers pass the platform's openId or uid as the second argument.
        ApiClient.getInstance().bindAccount(platformId, AccessToken, "AccountBindActivity", weiboBindCallback);
    }

    private void confirmUnbind() {
        // The listener's own parameter is also named dialog and hides the field, so it reaches the
        // field through AccountBindActivity.this. Any button closes the dialog, and only the
        // positive one unlinks.
        dialog = DialogUtil.createCommonPositiveNegativeBtnDialog(
                this,
                getString(R.string.account_unbind_dialog_content),
                null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            unbindPlatform(bindPlatform);
                        }
                        AccountBindActivity.this.dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void confirmMerge() {
        // Shown when the server returns -423. Confirming sends the same platform and openId to the
        // merge endpoint.
        dialog = DialogUtil.createCommonPositiveNegativeBtnDialog(
                this,
                getString(R.string.account_has_register_dialog_content),
                null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mergePlatform(bindPlatform, openId);
                        }
                        AccountBindActivity.this.dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void mergePlatform(int platformId, String openId) {
        ApiClient.getInstance().mergeAccount(platformId, openId, "AccountBindActivity", mergeCallback);
    }

    /**
     * The SsoHandler is kept in a field, and the Weibo uid is used as the openId sent to the
     * server.
     */
    private void bindWeibo(Activity activity) {
        showLoadingDialog(R.string.get_user_info_from_platforms);
        ssoHandler = WeiboManager.getInstance(this).authorize(activity, new WeiboManager.WeiboAuthListener() {
            @Override
            public void onFailure() {
                dismissLoadingDialog();
                showToast(R.string.auth_failed);
            }

            @Override
            public void onSuccess(String uid, String access_token, String refresh_token, int expires_in) {
                openId = uid;
                bindPlatform(bindPlatform, uid);
            }
        });
    }

    /**
     * For example, platform 3 with isBind true sets qqBound, hides the QQ reward label, switches
     * the button to "unbind", and stores the openId and has-bounded flag on the user. With isBind
     * false, only the button and openId are reset; the has-bounded flag is kept. The user is saved
     * even when the id matches no case.
     */
    private void onBindStateChanged(int bindPlatform, boolean isBind) {
        switch (bindPlatform) {
            case 1:
                wechatBound = isBind;
                if (isBind) {
                    wechatNotBound = true;
                    wechatRewardCoinsView.setVisibility(View.GONE);
                    wechatBindView.setText(R.string.unbind);
                    wechatBindView.setSelected(false);
                    user.setHasBoundedWeixin(true);
                    user.setWeixinOpenId(openId);
                } else {
                    wechatBindView.setText(R.string.bind);
                    wechatBindView.setSelected(true);
                    user.setWeixinOpenId(null);
                }
                break;
            case 2:
                weiboBound = isBind;
                if (isBind) {
                    weiboNotBound = true;
                    weiboRewardCoinsView.setVisibility(View.GONE);
                    weiboBindView.setText(R.string.unbind);
                    weiboBindView.setSelected(false);
                    user.setHasBoundedWeibo(true);
                    user.setWeiboOpenId(openId);
                } else {
                    weiboBindView.setText(R.string.bind);
                    weiboBindView.setSelected(true);
                    user.setWeiboOpenId(null);
                }
                break;
            case 3:
                qqBound = isBind;
                if (isBind) {
                    qqNotBound = true;
                    qqRewardCoinsView.setVisibility(View.GONE);
                    qqBindView.setText(R.string.unbind);
                    qqBindView.setSelected(false);
                    user.setHasBoundedQQ(true);
                    user.setQqOpenId(openId);
                } else {
                    qqBindView.setText(R.string.bind);
                    qqBindView.setSelected(true);
                    user.setQqOpenId(null);
                }
                break;
            case 4:
                alipayBound = isBind;
                if (isBind) {
                    alipayNotBound = true;
                    alipayRewardCoinsView.setVisibility(View.GONE);
                    alipayBindView.setText(R.string.unbind);
                    alipayBindView.setSelected(false);
                    user.setHasBoundedAlipay(true);
                    user.setAlipayOpenId(openId);
                } else {
                    alipayBindView.setText(R.string.bind);
                    alipayBindView.setSelected(true);
                    user.setAlipayOpenId(null);
                }
                break;
        }
        UserManager.getInstance().saveUser(user);
    }

    /**
     * A new AlipayManager is made on every tap. On failure, the text it returns is shown as the
     * toast.
     */
    private void bindAlipay(Activity activity) {
        showLoadingDialog(R.string.get_user_info_from_platforms);
        AlipayManager alipayManager = new AlipayManager(activity, "AccountBindActivity");
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthSuccess(String openId, String code) {
                AccountBindActivity.this.openId = openId;
                bindPlatform(bindPlatform, AccountBindActivity.this.openId);
            }

            @Override
            public void onAuthFail(String info) {
                dismissLoadingDialog();
                showToast(info);
            }
        });
        alipayManager.getAlipayAuth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is passed to the Weibo handler if one exists, even for other request codes.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ login request code
        if (requestCode == 11101) {
            dismissLoadingDialog();
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user and the flags must be read before initViews, which uses the flags to set the
        // text and visibility of each view.
        user = UserManager.getInstance().getUser();
        wechatBound = !TextUtils.isEmpty(user.getWeixinOpenId());
        weiboBound = !TextUtils.isEmpty(user.getWeiboOpenId());
        qqBound = !TextUtils.isEmpty(user.getQqOpenId());
        alipayBound = !TextUtils.isEmpty(user.getAlipayOpenId());

        wechatNotBound = !user.isHasBoundedWeixin();
        weiboNotBound = !user.isHasBoundedWeibo();
        qqNotBound = !user.isHasBoundedQQ();
        alipayNotBound = !user.isHasBoundedAlipay();

        setTitle(R.string.account_bind);
        setContentView(R.layout.activity_account_bind);
        initViews();
        // Registered so that the WeChat code event reaches onLoopBack while this screen is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending link, unlink and merge requests so their callbacks do not touch views
        // after destruction.
        ApiClient.getInstance().cancelRequests("AccountBindActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        // A type 27 event carries the code string from the WeChat sign-in. It is exchanged for a
        // token, and the result goes to wxAuthCallback.
        switch (event.getType()) {
            case 27:
                String code = (String) event.getData();
                WxApiManager.getInstance(BizrankingApp.getInstance()).requestAccessToken(code, wxAuthCallback);
                break;
        }
    }
}
