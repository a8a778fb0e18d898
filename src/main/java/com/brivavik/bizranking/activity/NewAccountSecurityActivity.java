/*
 * Shows the account and security screen, with the phone, login password, four social-account
 * bindings (WeChat, Weibo, QQ, Alipay) and account logout. onCreate loads the stored user, works
 * out which platforms are bound and fills the labels, and onResume refreshes the phone and
 * password rows. A tap records the platform in currentPlatform, then either asks to unbind or
 * starts that platform's authorization. The auth result is put in openId and a bind request is
 * sent. The request callbacks pass currentPlatform and openId to updateBindStatus, which updates
 * the label and saves the user. Every request carries requestTag and is cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.wxapi.WXUserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every asynchronous step reports back through the callback fields below, so the mutable fields
 * openId and currentPlatform link a tap to the result that arrives later.
 */
public class NewAccountSecurityActivity extends BizrankingBaseToolbarActivity {

    /**
     * Server error codes compared with CustomException.getCode(): the first three in bindCallback,
     * the last in wxBindCallback.
     */
    private static final int CODE_ACCOUNT_REGISTERED = -423;
    private static final int CODE_SHOW_MESSAGE = -424;
    private static final int CODE_GENERIC_FAILURE = -400;
    private static final int CODE_WECHAT_ACCOUNT_REPLACE = -411;

    /**
     * Set in onCreate from whether each stored open id is non-empty, and changed only by
     * updateBindStatus; the click handler reads them to choose between the unbind dialog and
     * starting authorization.
     */
    private boolean weixinBound;
    private boolean weiboBound;
    private boolean qqBound;
    private boolean alipayBound;

    private TextView bindPhoneText;
    private RelativeLayout loginPasswordLayout;
    private TextView loginPasswordText;
    private TextView weixinStatusText;
    private TextView weiboStatusText;
    private TextView qqStatusText;
    private TextView alipayStatusText;

    /**
     * Reloaded from UserRepository in onCreate and onResume, and written back in updateBindStatus
     * after each bind or unbind.
     */
    private User currentUser;
    /**
     * Whatever the last auth path produced: QQ's and WeChat's openid, Weibo's access token, or
     * Alipay's auth code. updateBindStatus stores it on the user when a bind succeeds.
     */
    private String openId;
    /**
     * Holds one of "WEIXIN", "WEIBO", "QQ" or "ALIPAY". It is set on each social-row tap, before
     * any dialog or auth starts, because every bind, unbind and replace callback reads it instead
     * of getting the platform passed in.
     */
    private String currentPlatform;
    private String wxAccessToken;
    private String wxAuthCode;
    /**
     * Only the most recently created dialog is kept; each dialog's button handler dismisses itself
     * through this field.
     */
    private AlertDialog alertDialog;

    /**
     * Identity string of this instance, attached to every network request so onDestroy can cancel
     * them all at once.
     */
    private final String requestTag = toString();

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row id picks one action; the social rows go through the same bound-or-not
            // branch.
            switch (v.getId()) {
                case R.id.bind_phone_layout:
                    // With no mobile on file the tap starts the bind-phone flow; otherwise a
                    // confirmation leads to SMS verification before the number can change.
                    if (TextUtils.isEmpty(currentUser.getMobile())) {
                        NewBindMobileActivity.startCheckRegister(NewAccountSecurityActivity.this, false, null);
                    } else {
                        showChangePhoneDialog();
                    }
                    break;
                case R.id.login_password_layout:
                    ModifyPasswordActivity.launch(NewAccountSecurityActivity.this, currentUser.isHasPwd());
                    break;
                case R.id.bind_we_chat_layout:
                    // Set before the branch so that both the unbind dialog and the later auth
                    // callbacks use the same platform.
                    currentPlatform = "WEIXIN";
                    if (weixinBound) {
                        showUnbindDialog(getString(R.string.wechat));
                    } else {
                        // For WeChat the progress stays up until the result comes back through
                        // onLoopBack on the event bus, not through a direct callback.
                        if (PlatformUtil.isWeixinAvilible(NewAccountSecurityActivity.this)) {
                            showProgressRes(R.string.get_user_info_from_platforms);
                            //请求微信授权
                            WXManager.getInstance(BizrankingApp.getContext()).sendAuthRequest();
                        } else {
                            showToastRes(R.string.wx_not_installed);
                        }
                    }
                    break;
                case R.id.bind_wei_bo_layout:
                    currentPlatform = "WEIBO";
                    if (weiboBound) {
                        showUnbindDialog(getString(R.string.sina_weibo));
                    } else {
                        startWeiboAuth(NewAccountSecurityActivity.this);
                    }
                    break;
                case R.id.bind_qq_layout:
                    currentPlatform = "QQ";
                    if (qqBound) {
                        showUnbindDialog(getString(R.string.qq));
                    } else {
                        // The QQ login result returns through onActivityResult, which passes it on
                        // to qqAuthListener.
                        if (PlatformUtil.isQQClientAvailable(NewAccountSecurityActivity.this) ) {
                            showProgressRes(R.string.get_user_info_from_platforms);
                            QqShareManager.getInstance(getApplicationContext()).login(NewAccountSecurityActivity.this, qqAuthListener);
                        } else {
                            showToastRes(R.string.qq_client_not_installed);
                        }
                    }
                    break;
                case R.id.bind_ali_pay_layout:
                    currentPlatform = "ALIPAY";
                    if (alipayBound) {
                        showUnbindDialog(getString(R.string.ali_pay));
                    } else {
                        startAlipayAuth(NewAccountSecurityActivity.this);
                    }
                    break;
                case R.id.logout_account_layout:
                    LogoutAccountActivity.start(NewAccountSecurityActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called once SMS verification passes; it forwards the current mobile and both tokens to
     * VerificationCodeActivity to continue the phone change.
     */
    private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String validationPassword, String validateToken) {
            VerificationCodeActivity.start(NewAccountSecurityActivity.this, currentUser.getMobile(), false, validationPassword, validateToken);
        }
    };

    /**
     * Result handler shared by the QQ, Weibo and Alipay binds. On error, only the show-message and
     * already-registered codes open a dialog; the generic code and any other code just hide the
     * progress.
     */
    private ResponseCallBack<VoidResponse> bindCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            dismissProgress();
            showToastRes(R.string.bind_success);
            updateBindStatus(currentPlatform, true);
        }

        @Override
        public void onError(CustomException exception) {
            dismissProgress();

            int code = exception.getCode();

            switch (code) {
                case CODE_SHOW_MESSAGE:
                    showErrorDialog(exception.getMessage());
                    break;
                case CODE_ACCOUNT_REGISTERED:
                    showAccountRegisteredDialog();
                    break;
                case CODE_GENERIC_FAILURE:
                default:
                    break;
            }
        }
    };

    /**
     * Unbind shows no progress indicator, so neither branch has one to dismiss; on failure the
     * server message is shown as a toast.
     */
    private final ResponseCallBack<VoidResponse> unbindCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            showToastRes(R.string.unbind_success);
            updateBindStatus(currentPlatform, false);
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }
    };

    /**
     * First WeChat step after the auth code has been exchanged. It keeps the openid and the
     * returned token, then asks for the user info with both.
     */
    private WXManager.WXResponseCallBack<WXAuthResponse> wxAuthCallback = new WXManager.WXResponseCallBack<WXAuthResponse>() {
        @Override
        public void onSuccess(WXAuthResponse data) {
            openId = data.getOpenId();
            wxAuthCode = data.getAccessToken();
            WXManager.getInstance(BizrankingApp.getContext()).getUserInfo(wxAuthCode, openId, wxUserInfoCallback);
        }

        @Override
        public void onError(IOException e) {
        }
    };

    /**
     * Second WeChat step: the bind request goes out with the same token and openid whether the
     * user-info call succeeds or fails; success only adds the union id to wxAccessToken.
     */
    private final WXManager.WXResponseCallBack<WXUserInfo> wxUserInfoCallback = new WXManager.WXResponseCallBack<WXUserInfo>() {
        @Override
        public void onSuccess(WXUserInfo data) {
            wxAccessToken = data.getUnionId();
            bindWeixinAccount(wxAuthCode, openId);
        }

        @Override
        public void onError(IOException e) {
            bindWeixinAccount(wxAuthCode, openId);
        }
    };

    /**
     * Handles the WeChat bind. Both methods return early when shouldCancelAsyncWorker() is true,
     * before touching the progress or labels. A false or null result counts as a failed bind.
     */
    private final ResponseCallBack<BooleanResultResponse> wxBindCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            dismissProgress();
            if (null != data && data.isResult()) {
                showToastRes(R.string.bind_success);
                updateBindStatus(currentPlatform, true);
            } else {
                showToastRes(R.string.bind_failed);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            dismissProgress();
            int code = exception.getCode();

            switch (code) {
                // This code leads to a confirmation dialog whose positive button calls
                // replaceWeChatBinding.
                case CODE_WECHAT_ACCOUNT_REPLACE:
                    showWeChatReplaceDialog();
                    break;
                default:
                    showToast2(exception.getMessage());
                    break;
            }
        }
    };

    /**
     * Handles the result of the WeChat replace request. The result handling matches
     * wxBindCallback, but it does not dismiss any progress, since wxBindCallback already did that
     * before the replace dialog opened.
     */
    private ResponseCallBack<BooleanResultResponse> bindStatusCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != data && data.isResult()) {
                showToastRes(R.string.bind_success);
                updateBindStatus(currentPlatform, true);
            } else {
                showToastRes(R.string.bind_failed);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(exception.getMessage());
        }
    };

    /**
     * Reached from onActivityResult through Tencent.onActivityResultData, after the progress has
     * already been dismissed. The payload is cast to JSONObject.
     */
    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object arg0) {
            JSONObject json = (JSONObject) arg0;

            // If any of the three keys is missing, getString throws, the exception is printed and
            // no bind request is sent.
            try {
                openId = json.getString("openid");

                String accessToken = json.getString("access_token");
                String expiresIn = json.getString("expires_in");

                // The token is stored with QqShareManager only when all three values are
                // non-empty. The bind request below is sent either way, using openId.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    QqShareManager.getInstance(getApplicationContext()).setAuthToken(accessToken, expiresIn, openId);
                }
                bindSocialAccount(currentPlatform, openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError arg0) {
        }

        @Override
        public void onCancel() {
            dismissProgress();
        }
    };

    /**
     * Shared by QQ, Weibo and Alipay. The platform string and identifier go to a single endpoint,
     * and bindCallback handles the outcome.
     */
    private void bindSocialAccount(String thirdPartyType, String thirdPartOpenId) {
        PersonalApiCalls.bindThirdPartyAccount(thirdPartyType, thirdPartOpenId, requestTag, bindCallback);
    }

    /**
     * WeChat uses its own endpoint and callback because its response carries a boolean result and
     * can return the replace code.
     */
    private void bindWeixinAccount(String authCode, String thirdPartOpenId) {
        PersonalApiCalls.bindWechatUnionId(authCode, thirdPartOpenId, requestTag, wxBindCallback);
    }

    /**
     * A new AlipayManager is built for each attempt. On success the auth code, not userId, becomes
     * openId and is sent as the bind identifier. On failure only the progress is hidden.
     */
    private void startAlipayAuth(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        AlipayManager alipayManager = new AlipayManager(activity, requestTag);
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthSuccess(String authCode, String userId) {
                openId = authCode;
                bindSocialAccount(currentPlatform, openId);
            }

            @Override
            public void onAuthFail(String errorCode) {
                dismissProgress();
            }
        });
        alipayManager.getAlipayAuth();
    }

    /**
     * Weibo's access token serves as both openId and the bind identifier; the expiry, refresh
     * token and user id are not used.
     */
    private void startWeiboAuth(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        WeiboManager.getInstance(this).authorize(activity, new WeiboManager.SinaAuthCallback() {
            @Override
            public void onAuthSuccess(String accessToken, String expiresIn, String refreshToken, int weiboUserId) {
                openId = accessToken;
                bindSocialAccount(currentPlatform, accessToken);
            }

            @Override
            public void onAuthFailed() {
                dismissProgress();
            }
        });
    }

    /**
     * Entry point for other screens; all startup state comes from UserRepository, so no extras are
     * passed.
     */
    public static void launch(Context context) {
        BaseActivity.startActivity(context, NewAccountSecurityActivity.class);
    }

    /**
     * Despite its name, checkUserStatus sends the session's WeChat rebinding
     * (replaceWechatUnionIdBySession). On a true result, bindStatusCallback
     * marks currentPlatform, which is still "WEIXIN" here, as bound.
     */
    private void replaceWeChatBinding() {
        PersonalApiCalls.checkUserStatus(requestTag, bindStatusCallback);
    }

    /**
     * Sets the flag, label and user field for one platform: openId on bind, null on unbind. The
     * whole user is then saved. For example, a successful QQ unbind sets qqBound to false, shows
     * go_to_bind and clears the QQ open id. An unknown type changes nothing, but the user is still
     * saved.
     */
    private void updateBindStatus(String thirdPartyType, boolean bound) {
        switch (thirdPartyType) {
            case "WEIXIN":
                weixinBound = bound;
                if (bound) {
                    weixinStatusText.setText(R.string.bound);
                    currentUser.setWeixinOpenId(openId);
                } else {
                    weixinStatusText.setText(R.string.go_to_bind);
                    currentUser.setWeixinOpenId(null);
                }
                break;
            case "WEIBO":
                weiboBound = bound;
                if (bound) {
                    weiboStatusText.setText(R.string.bound);
                    currentUser.setWeiboOpenId(openId);
                } else {
                    weiboStatusText.setText(R.string.go_to_bind);
                    currentUser.setWeiboOpenId(null);
                }
                break;
            case "QQ":
                qqBound = bound;
                if (bound) {
                    qqStatusText.setText(R.string.bound);
                    currentUser.setQqOpenId(openId);
                } else {
                    qqStatusText.setText(R.string.go_to_bind);
                    currentUser.setQqOpenId(null);
                }
                break;
            case "ALIPAY":
                alipayBound = bound;
                if (bound) {
                    alipayStatusText.setText(R.string.bound);
                    currentUser.setAlipayOpenId(openId);
                } else {
                    alipayStatusText.setText(R.string.go_to_bind);
                    currentUser.setAlipayOpenId(null);
                }
                break;
            default:
                break;
        }

        UserRepository.updateUser(currentUser);
    }

    /**
     * The message embeds bindPhoneText, which onResume fills with the masked number. Either button
     * closes the dialog, and only the positive button opens the SMS verification dialog.
     */
    private void showChangePhoneDialog() {

        alertDialog = DialogUtil.createCommonTitlePositiveNegativeBtnDialog(
                this,
                getString(R.string.change_phone_number_dialog_title),
                getString(R.string.change_phone_number_dialog_content_format, bindPhoneText.getText().toString()),
                getString(R.string.change),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                SMSSecurityVerificationDialog smsSecurityVerificationDialog = SMSSecurityVerificationDialog.newInstance();
                                smsSecurityVerificationDialog.setOnVerifyListener(verifyListener);
                                smsSecurityVerificationDialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
                                break;
                            default:
                                break;
                        }
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Shows the server's message in a single-button tip dialog; used for the show-message error
     * code.
     */
    private void showErrorDialog(String errorMessage) {
        alertDialog = DialogUtil.createCommonTipsBtnDialog(
                this,
                errorMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Fixed-text tip dialog shown when the bind error code says the account is already registered.
     */
    private void showAccountRegisteredDialog() {
        alertDialog = DialogUtil.createCommonTipsBtnDialog(
                this,
                getString(R.string.account_has_register_dialog_content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Asks whether to move the WeChat binding to this account; confirming sends the replace
     * request, and dismissing does nothing more.
     */
    private void showWeChatReplaceDialog() {
        alertDialog = DialogUtil.createCommonTitlePositiveNegativeBtnDialog(
                this,
                getString(R.string.short_notice),
                getString(R.string.wechat_account_replace_dialog_content),
                getString(R.string.bind),
                null,
                (dialogInterface, i) -> {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            replaceWeChatBinding();
                            break;
                        default:
                            break;
                    }
                    alertDialog.dismiss();
                });
        alertDialog.show();
    }

    /**
     * Only the display name is passed in. On confirm the unbind uses currentPlatform, which the
     * tap that opened this dialog set.
     */
    private void showUnbindDialog(String platformName) {
        alertDialog = DialogUtil.createCommonTitlePositiveNegativeBtnDialog(
                this,
                getString(R.string.unbind_social_account_dialog_title_format, platformName),
                getString(R.string.unbind_social_account_dialog_content_format, platformName),
                getString(R.string.confirm_unbind),
                null,
                (dialogInterface, i) -> {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            unbindAccount(currentPlatform);
                            break;
                        default:
                            break;
                    }
                    alertDialog.dismiss();
                });
        alertDialog.show();
    }

    /**
     * Sends the platform string alone; unbindCallback updates the state for currentPlatform when
     * it succeeds.
     */
    private void unbindAccount(String thirdPartyType) {
        PersonalApiCalls.unbindThirdPartyAccount(thirdPartyType, requestTag, unbindCallback);
    }

    /**
     * Must run after onCreate has set the bound flags and the layout, because the labels are
     * filled from those flags here. The phone and password labels are left to onResume.
     */
    private void initView() {
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.bind_phone_layout);
        bindPhoneText = (TextView) findViewById(R.id.bind_phone_tv);

        loginPasswordLayout = (RelativeLayout) findViewById(R.id.login_password_layout);
        loginPasswordText = (TextView) findViewById(R.id.login_password_tv);

        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.bind_we_chat_layout);
        weixinStatusText = (TextView) findViewById(R.id.bind_we_chat_tv);
        if (weixinBound) {
            weixinStatusText.setText(R.string.bound);
        } else {
            weixinStatusText.setText(R.string.go_to_bind);
        }

        RelativeLayout weiboLayout = (RelativeLayout) findViewById(R.id.bind_wei_bo_layout);
        weiboStatusText = (TextView) findViewById(R.id.bind_wei_bo_tv);
        if (weiboBound) {
            weiboStatusText.setText(R.string.bound);
        } else {
            weiboStatusText.setText(R.string.go_to_bind);
        }

        RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.bind_qq_layout);
        qqStatusText = (TextView) findViewById(R.id.bind_qq_tv);
        if (qqBound) {
            qqStatusText.setText(R.string.bound);
        } else {
            qqStatusText.setText(R.string.go_to_bind);
        }

        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.bind_ali_pay_layout);
        alipayStatusText = (TextView) findViewById(R.id.bind_ali_pay_tv);
        if (alipayBound) {
            alipayStatusText.setText(R.string.bound);
        } else {
            alipayStatusText.setText(R.string.go_to_bind);
        }

        RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.logout_account_layout);

        // All seven rows share clickListener, which tells them apart by view id.
        phoneLayout.setOnClickListener(clickListener);
        loginPasswordLayout.setOnClickListener(clickListener);
        weixinLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        alipayLayout.setOnClickListener(clickListener);
        logoutLayout.setOnClickListener(clickListener);
    }

    /**
     * The progress is hidden for every returning result before it is passed on, which also covers
     * cancelled authorizations.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        dismissProgress();

        // The Weibo callback runs only when WeiboManager has an API instance, which comes from an
        // earlier authorize call.
        if (WeiboManager.getInstance(this).getWbApi() != null) {
            WeiboManager.getInstance(this).getWbApi().authorizeCallback(this, requestCode, resultCode, data);
        }

        // QQ login result
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setSecureFlag(true);

        super.onCreate(savedInstanceState);

        // The stored user is expected to exist here; a platform counts as bound when its open id
        // is non-empty.
        currentUser = UserRepository.getCurrentUser();
        weixinBound = !TextUtils.isEmpty(currentUser.getWeixinOpenId());
        weiboBound = !TextUtils.isEmpty(currentUser.getWeiboOpenId());
        qqBound = !TextUtils.isEmpty(currentUser.getQqOpenId());
        alipayBound = !TextUtils.isEmpty(currentUser.getAlipayOpenId());

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_new_account_security);

        setTitle(R.string.account_and_security);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request carrying this instance's tag, so their callbacks do not update a
        // destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Event type 14 carries a String auth code that starts the WeChat token exchange, type 19
     * closes the screen, and type 15 only hides the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage pEventMessage) {
        if (pEventMessage.getEventType() == 14) {
            String code = (String) pEventMessage.getPayload();
            WXManager.getInstance(BizrankingApp.getContext())
                    .getAccessToken(code, wxAuthCallback);
        } else if (pEventMessage.getEventType() == 19) {
            finish();
        } else if (pEventMessage.getEventType() == 15) {
            dismissProgress();
        }
    }

    /**
     * Runs on every return to the screen, so a phone or password change made elsewhere shows up. A
     * logged-out session closes the screen instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!checkLogin()) {
            finish();
        } else {
            currentUser = UserRepository.getCurrentUser();
            if (TextUtils.isEmpty(currentUser.getMobile())) {
                bindPhoneText.setText(R.string.go_to_bind);
                // Without a phone number the password row is hidden, so ModifyPasswordActivity
                // cannot be reached.
                loginPasswordLayout.setVisibility(View.GONE);
            } else {
                bindPhoneText.setText(BizrankingTextUtil.getStarString(currentUser.getMobile(), 3, 7));
                loginPasswordLayout.setVisibility(View.VISIBLE);
            }

            if (currentUser.isHasPwd()) {
                loginPasswordText.setText(R.string.has_been_set);
            } else {
                loginPasswordText.setText(R.string.not_set);
            }
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so onLoopBack receives events only while
     * the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
