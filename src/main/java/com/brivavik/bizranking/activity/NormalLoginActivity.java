/*
 * Runs the login screen, which offers phone-plus-SMS-code login, phone-plus-password login, and
 * sign-in through Taobao, WeChat, Alipay, Weibo and QQ. A successful route runs initIMService,
 * reports true to the static OnNormalLoginCallback and finishes. The overridden finish() reports
 * false when no route succeeded. Each third-party route first collects a profile into the shared
 * thirdPartyAccountInfo field and then asks the server to log in, and thirdPartyLoginCallback
 * handles the answer. That answer can branch into phone binding or a WeChat account merge. The
 * SMS, password and platform buttons only reveal the privacy tips until the privacy box is ticked,
 * and WeChat results arrive through EventBus, which is registered only between onStart and onStop.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.UserResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXUserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通登录: 手机号+验证码、手机号+密码, 以及第三方账号登录
 */
public class NormalLoginActivity extends BaseActivity {

    /**
     * Static so that start() can hand the caller's callback to the activity instance the system
     * creates later. Each start() call replaces the previous value and finish() clears it, so only
     * one pending caller is tracked at a time.
     */
    private static OnNormalLoginCallback loginCallback;

    /**
     * Tag attached to every request this screen sends, so onDestroy can cancel them together with
     * one cancelByTag call. Class.toString() yields the same text for every instance of this
     * activity.
     */
    private final String requestTag = NormalLoginActivity.class.toString();
    private EditText phoneEt, passwordEt;
    private TextView loginBtn, switchLoginTv, forgetPasswordTv;
    private TextView titleTv;

    /**
     * Phone number captured when the SMS button is tapped. The security dialog and
     * InputVerifyCodeActivity use this snapshot, so edits made to the field afterwards are not
     * sent.
     */
    private String phoneNumber;

    /**
     * True for SMS-code mode, false for password mode. It decides what the main button does, which
     * fields are shown and which validity check enables the button.
     */
    private boolean vcLoginMode = true;
    private ImageView readPrivacyIv;
    private View privacyTipsLayout;
    /**
     * Set only by tapping read_privacy_iv, and reset to false whenever the mode is switched, so
     * the user must agree again after each switch.
     */
    private boolean privacyAgreed = false;
    /**
     * Every success path must set this before calling finish(). Otherwise finish() would add a
     * false report after the true one already sent to the caller.
     */
    private boolean loginSucceeded = false;

    // 验证码发送成功后打开InputVerifyCodeActivity, 验证通过即登录成功

    private final ResponseCallBack<VoidResponse> vcVerifyCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // Runs once the server accepts the SMS request for phoneNumber. Only a true result
            // from the code-entry screen completes login; a false result does nothing, so this
            // screen stays open for another attempt. This route does not call putFromAPP, so the
            // last-login marker keeps its previous value.
            InputVerifyCodeActivity.startForLogin(NormalLoginActivity.this, phoneNumber, 1,
                    new InputVerifyCodeActivity.OnVcCodeCallback() {
                        @Override
                        public void onResult(boolean result, String nextPage) {
                            if(result) {
                                initIMService();
                                loginSucceeded = true;
                                if(loginCallback != null) {
                                    loginCallback.onLoginResult(true);
                                }
                                finish();
                            }
                        }
                    });
        }

        @Override
        public void onError(CustomException ex) {
            showToast2(ex.getMessage());
        }
    };

    /**
     * Guards loginWithPassword against a second request while one is outstanding. Both
     * pwdLoginCallback branches reset it, and onCreate starts it at false.
     */
    private boolean requesting;

    /**
     * Handles the phone-plus-password response. On success it records loginType, binds push and
     * analytics to the returned user id, and closes the screen with a true result.
     */
    private final ResponseCallBack<LoginResponse> pwdLoginCallback = new ResponseCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            requesting = false;
            dismissProgress();
            initIMService();
            // Stores the route code that initView later reads to place the last-login marker. For
            // password login the stored value is 5, and that switch has no case for 5, so the
            // marker stays hidden on the next visit.
            BizrankingPreHelper.putFromAPP(loginType);
            String uuid = response.getUser().getUserId();
            // Registers the returned user id as the MiPush alias for this device;
            // thirdPartyLoginCallback makes the same call.
            MiPushClient.setAlias(NormalLoginActivity.this, uuid, "kAliasTypeGuideRank");
            trackLoginEvent(response);
            showToastRes(R.string.login_success);
            loginSucceeded = true;
            uploadSortOrder();
            if(loginCallback != null) {
                loginCallback.onLoginResult(true);
            }
            finish();
        }

        @Override
        public void onError(CustomException ex) {
            requesting = false;
            dismissProgress();
            showToast2(ex.getMessage());
        }
    };

    /**
     * Profile of the account from the most recent third-party sign-in. Each provider overwrites it
     * before calling the server, and thirdPartyLoginCallback hands it to NewBindMobileActivity
     * when the server answers -402.
     */
    private ThirdPartyAccountInfo thirdPartyAccountInfo;

    /**
     * Message from the -412 error, kept so the dialog's positive button can pass it on to
     * bindAccount.
     */
    private String errorMessage;

    /**
     * Result of merging WeChat accounts after a -412 conflict. A true result retries loginByWechat
     * with the stored openId and unionId; a false or null result, or an error, calls
     * BizrankingApp.logout(false).
     */
    private final ResponseCallBack<BooleanResultResponse> bindCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Results that arrive while shouldCancelAsyncWorker() returns true are dropped
            // entirely, including the logout in the failure branches.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                loginWithUnionId(openId, unionId);
            } else {
                showToast2("未知错误");
                BizrankingApp.logout(false);
            }
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(ex.getMessage());
            BizrankingApp.logout(false);
        }
    };

    /**
     * Shared result handler for all five platforms. Taobao, Alipay, Weibo and QQ reach it through
     * loginThirdParty, and WeChat reaches it through loginWithUnionId. Success mirrors
     * pwdLoginCallback, but it always logs a "__login" event and never a register event.
     */
    private final ResponseCallBack<UserResponse> thirdPartyLoginCallback = new ResponseCallBack<UserResponse>() {
        @Override
        public void onSuccess(UserResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            dismissProgress();
            BizrankingPreHelper.putFromAPP(loginType);
            String uuid = response.getUser().getUserId();
            MiPushClient.setAlias(NormalLoginActivity.this, uuid, "kAliasTypeGuideRank");
            Map<String, String> event = new HashMap<>();
            event.put("userid", response.getUser().getUserId());
            MobclickAgent.onEvent(NormalLoginActivity.this, "__login", event);
            showToastRes(R.string.login_success);
            uploadSortOrder();
            loginSucceeded = true;
            initIMService();
            if(loginCallback != null) {
                loginCallback.onLoginResult(true);
            }
            finish();
        }

        @Override
        public void onError(CustomException ex) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            dismissProgress();
            // NewBindMobileActivity receives the stored profile. When it reports success, the user
            // counts as logged in here; when it reports failure, BizrankingApp.logout(false) is
            // called.
            if (ex.getCode() == -402) {
                // 绑定手机号
                NewBindMobileActivity.startWithThirdParty(NormalLoginActivity.this, false, true, thirdPartyAccountInfo, (result, phone) -> {
                    if(!result) {
                        BizrankingApp.logout(false);
                        // A phone number returned with a failed binding is written into the phone
                        // field, and the screen switches to SMS mode so the user can go on with
                        // SMS login for that number. setText fires phoneTextWatcher, which updates
                        // the button.
                        if(!TextUtils.isEmpty(phone)) {
                            phoneEt.setText(phone);
                            // 跳转到验证码登录
                            if(!vcLoginMode) {
                                vcLoginMode = true;
                                updateLoginUi();
                            }
                        }
                    } else {
                        initIMService();
                        loginSucceeded = true;
                        if(loginCallback != null) {
                            loginCallback.onLoginResult(true);
                        }
                        finish();
                    }
                });
            } else if (ex.getCode() == -412) {
                // 微信unionId和openId冲突
                errorMessage = ex.getMessage();
                // The dialog text embeds the server message. The positive button merges the
                // accounts through bindAccount, the negative button logs out, and any other button
                // value does neither.
                DialogUtil.createCommonTitlePositiveNegativeBtnDialog(NormalLoginActivity.this, getString(R.string.short_notice),
                        getString(R.string.wx_openid_unionid_conflict_info_text, errorMessage), null, null, (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                bindAccount(openId, unionId, errorMessage);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                BizrankingApp.logout(false);
                            }
                        }).show();
            } else {
                showToast2(ex.getMessage());
            }

        }
    };

    /**
     * Taobao result handler. A failure is reported through reportThirdSdkError and closes the
     * screen, which reports false to the caller.
     */
    private final TBUtil.LoginCallBack taobaoLoginCallback = new TBUtil.LoginCallBack() {
        @Override
        public void loginFail(int code, String msg) {
            reportThirdSdkError("淘宝登录失败 code: " + code + " msg: " + msg);
            showToast2(msg);
            finish();
        }

        @Override
        public void loginSuccess(String userId, String nick) {
            // An empty userId counts as a failure: it is reported, the Taobao session is logged
            // out and the screen closes.
            if (TextUtils.isEmpty(userId)) {
                reportThirdSdkError("淘宝登录失败 : " + " msg: " + "userId为空");
                showToastRes(R.string.tb_oauth_failed);
                TBUtil.logout();
                finish();
                return;
            }
            if (thirdPartyAccountInfo != null) {
                thirdPartyAccountInfo = null;
            }
            // Taobao supplies only userId and nick here, so this profile has no avatar URL.
            thirdPartyAccountInfo = new ThirdPartyAccountInfo
                    .Builder()
                    .gender("MALE")
                    .identityProvider("TAOBAO")
                    .nickname(nick)
                    .userId(userId)
                    .build();
            loginThirdParty("TAOBAO", userId);
        }
    };

    /**
     * Credentials from the WeChat and QQ flows. openId is written by both flows and read later by
     * loginWithUnionId, bindAccount and the QQ profile, so its value belongs to whichever flow
     * wrote it last.
     */
    private String accessToken;
    private String openId;
    private String unionId;

    /**
     * Step two of WeChat login. onLoopBack passes the auth code in, and the token response
     * supplies accessToken and openId, which the user-info request needs. On an IO error only the
     * progress dialog is dismissed.
     */
    private final WXManager.WXResponseCallBack<WXAuthResponse> wxTokenCallback = new WXManager.WXResponseCallBack<WXAuthResponse>() {
        @Override
        public void onSuccess(WXAuthResponse response) {
            accessToken = response.getAccessToken();
            openId = response.getOpenId();

            WXManager.getInstance(BizrankingApp.getContext()).getUserInfo(accessToken, openId, wxUserInfoCallback);
        }

        @Override
        public void onError(IOException io) {
            dismissProgress();
        }
    };

    /**
     * Step three of WeChat login. The profile supplies unionId, which is stored in the field so
     * bindCallback and the -412 dialog can reuse it, and then the server login is made by openId
     * and unionId. sex 1 maps to MALE; 0, 2 or any other value maps to FEMALE.
     */
    private final WXManager.WXResponseCallBack<WXUserInfo> wxUserInfoCallback = new WXManager.WXResponseCallBack<WXUserInfo>() {
        @Override
        public void onSuccess(WXUserInfo userInfo) {
            String nickname = userInfo.getNickname();
            String headImageUrl = userInfo.getHeadImgUrl();
            int sex = userInfo.getSex();
            unionId = userInfo.getUnionId();
            if (thirdPartyAccountInfo != null) {
                thirdPartyAccountInfo = null;
            }
            thirdPartyAccountInfo = new ThirdPartyAccountInfo
                    .Builder()
                    .avatarUrl(headImageUrl)
                    .gender(sex == 1 ? "MALE" : "FEMALE")
                    .identityProvider("WEIXIN")
                    .nickname(nickname)
                    .userId(openId)
                    .unionId(unionId)
                    .build();
            loginWithUnionId(openId, unionId);
        }

        @Override
        public void onError(IOException io) {
            dismissProgress();
        }
    };

    /**
     * Sends the WeChat login to the server. Unlike loginThirdParty, it identifies the user by
     * openId plus unionId and not by provider name and user id.
     */
    private void loginWithUnionId(String openId, String unionId) {
        AuthRequests.loginByWechat(openId, unionId, requestTag, thirdPartyLoginCallback);
    }

    /**
     * Receives the Alipay profile that the server fetched with the auth code; the Alipay openid
     * becomes the third-party user id. When the response or its LoginView is null, the progress
     * dialog closes and nothing else happens.
     */
    private final ResponseCallBack<GetAliPayUserInfoResponse> aliPayUserInfoCallback = new ResponseCallBack<GetAliPayUserInfoResponse>() {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse response) {
            dismissProgress();
            if (response != null && response.getLoginView() != null) {
                LoginView result = response.getLoginView();
                if (thirdPartyAccountInfo != null) {
                    thirdPartyAccountInfo = null;
                }
                thirdPartyAccountInfo = new ThirdPartyAccountInfo
                        .Builder()
                        .avatarUrl(result.getAvatarUrl())
                        .gender(result.getGender() == 1 ? "MALE" : "FEMALE")
                        .identityProvider("ALIPAY")
                        .nickname(result.getNickname())
                        .userId(result.getOpenid())
                        .build();
                loginThirdParty("ALIPAY", result.getOpenid());
            }
        }

        @Override
        public void onError(CustomException ex) {
            showToast2(ex.getMessage());
            dismissProgress();
        }
    };

    /**
     * Receives the QQ login result as JSON. A complete token set is saved into QqShareManager, and
     * then the user-info request is sent with qqUserInfoListener as its receiver.
     */
    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject result = (JSONObject) o;
            try {
                accessToken = result.getString("access_token");
                openId = result.getString("openid");
                String expires_in = result.getString("expires_in");
                // The token is saved only when access_token, expires_in and openid are all
                // non-empty.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in)
                        && !TextUtils.isEmpty(openId)) {
                    QqShareManager.getInstance(getApplicationContext()).setAuthToken(accessToken, expires_in, openId);
                }
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }
            QqShareManager.getInstance(getApplicationContext()).fetchUserInfo(NormalLoginActivity.this, qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            dismissProgress();
            showToastRes(R.string.login_failed);
        }

        @Override
        public void onCancel() {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }
    };

    /**
     * Turns the QQ profile into thirdPartyAccountInfo, using the openId saved by qqLoginListener,
     * and starts the server login with provider "QQ".
     */
    private final IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject result = (JSONObject) o;
            try {
                String avatarUrl = result.getString("figureurl");
                String nickName = result.getString("nickname");
                String gender = result.getString("gender");
                if (thirdPartyAccountInfo != null) {
                    thirdPartyAccountInfo = null;
                }
                // The gender text "男" maps to MALE; any other text maps to FEMALE.
                thirdPartyAccountInfo = new ThirdPartyAccountInfo
                        .Builder()
                        .avatarUrl(avatarUrl)
                        .gender(gender.equals("男") ? "MALE" : "FEMALE")
                        .identityProvider("QQ")
                        .nickname(nickName)
                        .userId(openId)
                        .build();
                loginThirdParty("QQ", openId);
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            dismissProgress();
            showToastRes(R.string.login_failed);
        }

        @Override
        public void onCancel() {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }
    };

    /**
     * Runs after the security check in the SMS dialog passes. Its two results are forwarded,
     * together with the snapshot in phoneNumber, to request the SMS code.
     */
    private final SMSSecurityVerificationDialog.OnVerifyListener smsVerifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String ret, String ticket) {
            verifySmsCode(phoneNumber, ret, ticket);
        }
    };

    /**
     * Re-evaluates the main button whenever the phone text changes. In SMS mode only the phone
     * number must be valid; in password mode the password must be valid too. The text is bold
     * while the field is non-empty.
     */
    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            phoneEt.getPaint().setTypeface(editable.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            boolean enable = false;
            if (vcLoginMode) {
                enable = BizrankingTextUtil.isValidatePhoneNum(editable.toString());
            } else {
                enable = BizrankingTextUtil.isValidatePhoneNum(editable.toString()) &&
                        BizrankingTextUtil.isPasswordValitdate(passwordEt.getText().toString());
            }
            loginBtn.setEnabled(enable);
            // A disabled button is drawn at 40% opacity so its state is visible.
            loginBtn.setAlpha(enable ? 1.0f : 0.4f);
        }
    };

    /**
     * Counterpart of phoneTextWatcher for the password field. It always requires both fields to be
     * valid, because the password field is shown only in password mode.
     */
    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            passwordEt.getPaint().setTypeface(editable.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            boolean enable = BizrankingTextUtil.isPasswordValitdate(editable.toString()) &&
                    BizrankingTextUtil.isValidatePhoneNum(phoneEt.getText().toString());
            loginBtn.setEnabled(enable);
            loginBtn.setAlpha(enable ? 1.0f : 0.4f);
        }
    };

    /**
     * Handles the five platform icons. Each branch first sets loginType to the route code that
     * putFromAPP stores later (Taobao 8, WeChat 1, Alipay 6, Weibo 2, QQ 3), then starts that
     * platform's authorization.
     */
    private final View.OnClickListener platformClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Without agreement the click only reveals the privacy tips, and no platform SDK is
            // called.
            if(!privacyAgreed) {
                privacyTipsLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (id == R.id.taobao_login_iv) {
                loginType = 8;
                loginWithTaobao();
            } else if (id == R.id.wechat_login_iv) {
                // WeChat and QQ check that their client app is installed before showing progress.
                // For WeChat the result arrives later through onLoopBack.
                if (PlatformUtil.isWeixinAvilible(NormalLoginActivity.this)) {
                    loginType = 1;
                    showProgressRes(R.string.get_user_info_from_platforms);
                    WXManager.getInstance(NormalLoginActivity.this).sendAuthRequest();
                } else {
                    showToastRes(R.string.wx_not_installed);
                }
            } else if (id == R.id.alipay_login_iv) {
                loginType = 6;
                loginWithAlipay(NormalLoginActivity.this);
            } else if (id == R.id.weibo_login_iv) {
                loginType = 2;
                loginWithWeibo(NormalLoginActivity.this);
            } else if (id == R.id.qq_login_iv) {
                if (PlatformUtil.isQQClientAvailable(NormalLoginActivity.this)) {
                    loginType = 3;
                    showProgressRes(R.string.get_user_info_from_platforms);
                    QqShareManager.getInstance(getApplicationContext()).login(NormalLoginActivity.this, qqLoginListener);
                } else {
                    showToastRes(R.string.qq_client_not_installed);
                }
            }
        }
    };

    /**
     * Step one of Alipay login: the SDK returns an auth code, and fetchAlipayUserInfo sends it to
     * the server. A failure closes the progress dialog and shows the SDK's message.
     */
    private void loginWithAlipay(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        AlipayManager alipayManager = new AlipayManager(activity, requestTag);
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthFail(String msg) {
                dismissProgress();
                showToast2(msg);
            }

            @Override
            public void onAuthSuccess(String uid, String authCode) {
                fetchAlipayUserInfo(authCode);
            }
        });
        alipayManager.getAlipayAuth();
    }

    /**
     * Weibo authorization returns the profile directly, so the server login follows without an
     * extra request, and a failure only closes the progress dialog. sex 1 maps to MALE and any
     * other value maps to FEMALE.
     */
    private void loginWithWeibo(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        WeiboManager.getInstance(this)
                .authorize(activity, new WeiboManager.SinaAuthCallback() {
                    @Override
                    public void onAuthFailed() {
                        dismissProgress();
                    }

                    @Override
                    public void onAuthSuccess(String uid, String avatarUrl, String nickname, int sex) {
                        if (thirdPartyAccountInfo != null) {
                            thirdPartyAccountInfo = null;
                        }
                        thirdPartyAccountInfo = new ThirdPartyAccountInfo
                                .Builder()
                                .avatarUrl(avatarUrl)
                                .gender(sex == 1 ? "MALE" : "FEMALE")
                                .identityProvider("WEIBO")
                                .nickname(nickname)
                                .userId(uid)
                                .build();
                        loginThirdParty("WEIBO", uid);
                    }
                });
    }

    /**
     * Starts Taobao authorization, and taobaoLoginCallback handles the result. No progress dialog
     * is shown for this route.
     */
    private void loginWithTaobao() {
        TBUtil.login(taobaoLoginCallback);
    }

    private void fetchAlipayUserInfo(String authCode) {
        AuthRequests.getAliPayUserInfo(authCode, requestTag, aliPayUserInfoCallback);
    }

    /**
     * Handles the back icon, the main button, mode switching, forgotten password and the privacy
     * checkbox.
     */
    private final View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.get_vc_login_tv) {
                if(!privacyAgreed) {
                    privacyTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    // In SMS mode the main button opens the security dialog before any code is
                    // requested. In password mode it logs in directly with route code 5.
                    if (vcLoginMode) {
                        phoneNumber = phoneEt.getText().toString();
                        SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
                        dialog.setOnVerifyListener(smsVerifyListener);
                        dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
                    } else {
                        loginType = 5;
                        loginWithPassword(phoneEt.getText().toString(), passwordEt.getText().toString());
                    }
                }
            } else if (id == R.id.switch_login_tv) {
                // Switching mode clears both the agreement and the checkbox, so the next action
                // needs agreement again.
                privacyAgreed = false;
                readPrivacyIv.setSelected(privacyAgreed);
                vcLoginMode = !vcLoginMode;
                updateLoginUi();
            } else if (id == R.id.forget_password_tv) {
                if(!privacyAgreed) {
                    privacyTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    VerifyMobileActivity.start(NormalLoginActivity.this);
                }
            } else if (id == R.id.read_privacy_iv) {
                // Ticking the box hides the tips; unticking leaves them as they are.
                privacyAgreed = !privacyAgreed;
                readPrivacyIv.setSelected(privacyAgreed);
                if(privacyAgreed) {
                    privacyTipsLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Implemented by callers of start(). It receives true once on success, or false from finish()
     * when the screen closes without a login.
     */
    public interface OnNormalLoginCallback {
        void onLoginResult(boolean successful);
    }

    private static void launchActivity(Activity activity) {
        BaseActivity.startActivity(activity, NormalLoginActivity.class);
    }

    /**
     * Stores the callback statically before launch, so the activity instance that the system
     * creates can read it in its success handlers and in finish().
     */
    public static void start(Activity activity, OnNormalLoginCallback callback) {
        loginCallback = callback;
        launchActivity(activity);
    }

    /**
     * Binds the views, installs the watchers and click listeners, builds the clickable policy text
     * and schedules the last-login marker. updateLoginUi runs near the end to set the initial
     * SMS-mode state.
     */
    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backIv.getLayoutParams();
        // Places the back icon below the status bar with a 10 dp gap.
        params.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0F);

        titleTv = findViewById(R.id.page_title_tv);
        phoneEt = findViewById(R.id.phone_et);
        passwordEt = findViewById(R.id.password_et);
        loginBtn = findViewById(R.id.get_vc_login_tv);
        switchLoginTv = findViewById(R.id.switch_login_tv);
        forgetPasswordTv = findViewById(R.id.forget_password_tv);
        readPrivacyIv = findViewById(R.id.read_privacy_iv);
        readPrivacyIv.setSelected(privacyAgreed);
        privacyTipsLayout = findViewById(R.id.privacy_tips_layout);

        phoneEt.addTextChangedListener(phoneTextWatcher);
        passwordEt.addTextChangedListener(passwordTextWatcher);

        TextView privacyTv = findViewById(R.id.privacy_text_tv);
        String string = getString(R.string.agree_with_usage_agreement);
        SpannableString ss = new SpannableString(string);
        ClickableSpan useAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyLinkActivity.launch(NormalLoginActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(NormalLoginActivity.this, 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The offsets are character positions in agree_with_usage_agreement: characters 11 to 17
        // open PolicyLinkActivity with 1, and 17 to the end open it with 2. If the string text
        // changes, these numbers must change with it, and a string shorter than 17 characters
        // makes setSpan throw.
        ss.setSpan(useAgreement, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicy, 17, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTv.setText(ss);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight colour
        // hides the tap highlight.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setHighlightColor(getResources().getColor(android.R.color.transparent));

        ImageView taobaoIv = findViewById(R.id.taobao_login_iv);
        ImageView wechatIv = findViewById(R.id.wechat_login_iv);
        ImageView alipayIv = findViewById(R.id.alipay_login_iv);
        ImageView sinaIv = findViewById(R.id.weibo_login_iv);
        ImageView qqIv = findViewById(R.id.qq_login_iv);
        ImageView lastLoginIv = findViewById(R.id.last_login_tag_iv);
        // 在上次使用的登录方式图标上显示标记
        new Handler(getMainLooper()).postDelayed(() -> {
            // This runs 150 ms after setup because getLeft() is 0 until the icons have been laid
            // out. The value stored by putFromAPP chooses the icon: for example, 1 moves the
            // marker to the WeChat icon's left edge, while 5 from password login hides it.
            lastLoginIv.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lastLoginIv.getLayoutParams();
            switch (BizrankingPreHelper.getFromApp()) {
                case 3:
                    marginLayoutParams.leftMargin = qqIv.getLeft();
                    lastLoginIv.setLayoutParams(marginLayoutParams);
                    break;
                case 2:
                    marginLayoutParams.leftMargin = sinaIv.getLeft();
                    lastLoginIv.setLayoutParams(marginLayoutParams);
                    break;
                case 1:
                    marginLayoutParams.leftMargin = wechatIv.getLeft();
                    lastLoginIv.setLayoutParams(marginLayoutParams);
                    break;
                case 6:
                    marginLayoutParams.leftMargin = alipayIv.getLeft();
                    lastLoginIv.setLayoutParams(marginLayoutParams);
                    break;
                case 8:
                    marginLayoutParams.leftMargin = taobaoIv.getLeft();
                    lastLoginIv.setLayoutParams(marginLayoutParams);
                    break;
                default:
                    lastLoginIv.setVisibility(View.INVISIBLE);
                    break;
            }
        }, 150L);

        updateLoginUi();

        backIv.setOnClickListener(mainClickListener);
        loginBtn.setOnClickListener(mainClickListener);
        switchLoginTv.setOnClickListener(mainClickListener);
        forgetPasswordTv.setOnClickListener(mainClickListener);
        readPrivacyIv.setOnClickListener(mainClickListener);
        taobaoIv.setOnClickListener(platformClickListener);
        wechatIv.setOnClickListener(platformClickListener);
        alipayIv.setOnClickListener(platformClickListener);
        sinaIv.setOnClickListener(platformClickListener);
        qqIv.setOnClickListener(platformClickListener);
    }

    /**
     * Route code for the current attempt. The password and platform buttons set it, and putFromAPP
     * stores it on success.
     */
    private int loginType;


    /**
     * Ignores taps while a password request is pending; requesting is cleared in both branches of
     * pwdLoginCallback.
     */
    private void loginWithPassword(String phone, String password) {
        if(requesting) {
            return;
        }
        requesting = true;
        AuthRequests.loginByMobile(phone, password, requestTag, pwdLoginCallback);
    }

    /**
     * Sends the number and the security-check results to request an SMS code. vcVerifyCallback
     * opens the code-entry screen when the request succeeds.
     */
    private void verifySmsCode(String phoneNumber, String verificationCode, String randstr) {
        AuthRequests.requestVerifyCodeByMobile(phoneNumber, 2, verificationCode, randstr, requestTag, vcVerifyCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setSecureFlag(true);
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_normal_login);
        // Starts with no password request pending. initView relies on the layout set just above.
        requesting = false;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's outstanding requests by their shared tag when the activity is
        // destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Sends the message as an error report with category "THIRD_SDK". It is static because it uses
     * no activity state.
     */
    private static void reportThirdSdkError(String message) {
        ErrorReport errorReport = new ErrorReport(message, true, "THIRD_SDK");
        MiscApi.reportError(errorReport);
    }


    /**
     * Applies vcLoginMode to the title, fields and buttons, and recomputes the button state, which
     * the text watchers update only when text changes.
     */
    private void updateLoginUi() {
        boolean enable = false;
        if(vcLoginMode) {
            titleTv.setText(R.string.mobile_vc_login);
            passwordEt.setVisibility(View.GONE);
            loginBtn.setText(R.string.get_vc_code);
            enable = BizrankingTextUtil.isValidatePhoneNum(phoneEt.getText().toString());
            switchLoginTv.setText(R.string.login_by_pwd);
            forgetPasswordTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(R.string.login_by_pwd);
            passwordEt.setVisibility(View.VISIBLE);
            loginBtn.setText(R.string.login);
            enable = BizrankingTextUtil.isValidatePhoneNum(phoneEt.getText().toString()) &&
            BizrankingTextUtil.isPasswordValitdate(passwordEt.getText().toString());
            switchLoginTv.setText(R.string.login_by_vc);
            forgetPasswordTv.setVisibility(View.VISIBLE);
        }
        loginBtn.setEnabled(enable);
        loginBtn.setAlpha(enable ? 1.0f:0.4f);
    }

    /**
     * Server login for Taobao, Alipay, Weibo and QQ by provider name and that provider's user id.
     */
    private void loginThirdParty(String identityProvider, String userId) {
        AppRequests.loginWithThirdParty(identityProvider, userId, requestTag, thirdPartyLoginCallback);
    }

    /**
     * Sends both WeChat ids and the message kept from the -412 error to merge the accounts;
     * bindCallback then retries the login.
     */
    private void bindAccount(String openId, String unionId, String oringalPhone) {
        AuthRequests.unifyWechatAccount(openId, unionId, oringalPhone, requestTag, bindCallback);
    }

    /**
     * Sends "__register" when the server marks this as the account's first login and "__login"
     * otherwise; both events are keyed by user id.
     */
    private void trackLoginEvent(LoginResponse response) {
        if (response.isFirst()) {
            Map<String, String> event = new HashMap<>();
            event.put("userid", response.getUser().getUserId());
            MobclickAgent.onEvent(this, "__register", event);
        } else {
            Map<String, String> event = new HashMap<>();
            event.put("userid", response.getUser().getUserId());
            MobclickAgent.onEvent(this, "__login", event);
        }
    }

    @Override
    public void finish() {
        // Reports false only when no success path set loginSucceeded, so the caller never hears
        // both results. The static reference is then dropped so a closed screen keeps no caller.
        if(!loginSucceeded && loginCallback != null) {
            loginCallback.onLoginResult(false);
        }
        if(loginCallback != null) {
            loginCallback = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Weibo SDK whenever its API object exists, so Weibo
        // authorization can complete.
        if (WeiboManager.getInstance(NormalLoginActivity.this).getWbApi() != null) {
            WeiboManager.getInstance(NormalLoginActivity.this).getWbApi().authorizeCallback(this, requestCode, resultCode, data);
        }
        // Results with request code 11101 are passed to the Tencent SDK together with
        // qqLoginListener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        int type = eventMessage.getEventType();
        // Type 14 carries the WeChat auth code as its payload and starts the token exchange. Type
        // 15 ends the attempt with a cancel message.
        if (type == 14) {
            String code = (String) eventMessage.getPayload();
            WXManager.getInstance(BizrankingApp.getContext()).getAccessToken(code, wxTokenCallback);
        } else if (type == 15) {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription exists only while the activity is started. onLoopBack is not marked
        // sticky, so events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
