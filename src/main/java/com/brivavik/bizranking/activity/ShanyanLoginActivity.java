/*
 * Shows a login screen offering a one-tap login for the device's phone number (through the Shanyan
 * SDK) alongside Taobao, WeChat, Alipay, Weibo and QQ sign-in, and reports the outcome through the
 * static callback handed to start(). The one-tap and provider buttons do nothing but reveal a tip
 * until the agreement checkbox is ticked. Each provider flow is a chain of SDK and server
 * callbacks that share the fields openId, unionId, accessToken, loginType and thirdPartyAccount,
 * so a later step reads what an earlier step stored. Server requests carry TAG so onPause can
 * cancel them. WeChat's authorization code arrives through EventBus, which is registered only
 * between onStart and onStop.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCustomAuthCallback;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.constant.CustomAuthStatus;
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
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.wxapi.WXAuthResponse;
import com.brivavik.bizranking.wxapi.WXUserInfo;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanLoginActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Serves both as the tag on every server request, which onPause uses to cancel them, and as
     * the tag given to AlipayManager.
     */
    private final String TAG = ShanyanLoginActivity.class.getSimpleName();
    private final static String EXTRA_PHONE_NUM = "extra_phone_num";
    private final static String EXTRA_TELECOM = "extra_telecom";
    private final static String EXTRA_PROTOCOL_NAME = "extra_protocol_name";
    private final static String EXTRA_PROTOCOL_URL = "extra_protocol_url";
    /**
     * Static because start() runs before any instance exists; every success or failure path reads
     * it, and a later start() call replaces it for any instance still open.
     */
    private static OnCustomAuthCallback authCallback;

    private String phoneNum;
    private String telecom;
    private String protocolName;
    private String protocolUrl;
    private String token;
    /**
     * Starts false on each creation and is flipped only by the checkbox handler in
     * navClickListener; contentClickListener refuses every action while it is false.
     */
    private boolean privacyAgreed = false;
    private ImageView privacyCheckIv;
    private TextView privacyTextTv;
    private View privacyTipsLayout;

    /**
     * Set by a button click before its flow starts, then saved by accountCallback through
     * putFromAPP; showLastLoginTag reads the saved number back, so the values used here (1, 2, 3,
     * 6, 8) must match its cases.
     */
    private int loginType;
    private String accessToken;
    private String openId;
    private String unionId;
    /**
     * Holds the server's message from a -412 error; it is shown in the dialog and then passed as
     * the third argument of bindConflictAccount.
     */
    private String conflictMessage;
    /**
     * Rebuilt by whichever provider callback ran last and handed to the bind-mobile screen when
     * the server answers -402.
     */
    private ThirdPartyAccountInfo thirdPartyAccount;

    /**
     * Handles the server reply to a one-tap token login: a reply without a user counts as failure
     * and logs out, otherwise analytics, push alias and the success callback run before the screen
     * closes.
     */
    private final ResponseCallBack<LoginResponse> loginCallback = new ResponseCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            if (response.getUser() == null) {
                BizrankingApp.logout(true);
                if (authCallback != null) {
                    authCallback.onCustomAuth(CustomAuthStatus.Fail);
                }
                finish();
            } else {
                initIMService();
                // The server's first-login flag picks between a register event and a login event;
                // both carry the same user id.
                if (response.isFirst()) {
                    Map<String, String> param = new HashMap<>();
                    param.put("userid", response.getUser().getUserId());
                    MobclickAgent.onEvent(ShanyanLoginActivity.this, "__register", param);
                } else {
                    Map<String, String> param = new HashMap<>();
                    param.put("userid", response.getUser().getUserId());
                    MobclickAgent.onEvent(ShanyanLoginActivity.this, "__login", param);
                }
                // Records 5 as the last login source; showLastLoginTag has no case for 5, so after
                // a one-tap login the "last login" marker is hidden next time.
                BizrankingPreHelper.putFromAPP(5);

                String userId = response.getUser().getUserId();
                // Registers the user id as a push alias so pushes can be addressed to this
                // account.
                MiPushClient.setAlias(ShanyanLoginActivity.this, userId, "kAliasTypeGuideRank");
                if (authCallback != null) {
                    authCallback.onCustomAuth(CustomAuthStatus.Success);
                }
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            if (authCallback != null) {
                authCallback.onCustomAuth(CustomAuthStatus.Fail);
            }
            finish();
        }
    };

    /**
     * Result of merging a conflicting WeChat account: a true result retries loginByOpenId with the
     * same openId and unionId, while false, null or an error logs out without finishing, leaving
     * this screen open.
     */
    private final ResponseCallBack<BooleanResultResponse> bindCheckCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Drops the result when the base class reports that async work should be ignored, so
            // no UI is touched after cancellation.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response == null || !response.isResult()) {
                showToast2("未知错误");
                BizrankingApp.logout(false);
            } else {
                loginByOpenId(openId, unionId);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            BizrankingApp.logout(false);
        }
    };

    /**
     * Shared result handler for the WeChat login and every checkThirdPartyAccount call; success
     * records loginType, sets the push alias, logs analytics and finishes with Success.
     */
    private final ResponseCallBack<UserResponse> accountCallback = new ResponseCallBack<UserResponse>() {
        @Override
        public void onSuccess(UserResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            dismissProgress();
            BizrankingPreHelper.putFromAPP(loginType);
            String userId = response.getUser().getUserId();
            MiPushClient.setAlias(ShanyanLoginActivity.this, userId, "kAliasTypeGuideRank");
            Map<String, String> param = new HashMap<>();
            param.put("userid", response.getUser().getUserId());
            MobclickAgent.onEvent(ShanyanLoginActivity.this, "__login", param);
            showToastRes(R.string.login_success);
            // Runs before the success callback so the stored ordering is sent while still logged
            // in as the new user.
            uploadSortOrder();
            initIMService();
            if (authCallback != null) {
                authCallback.onCustomAuth(CustomAuthStatus.Success);
            }
            finish();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            dismissProgress();
            // A -402 reply opens the bind-mobile screen with the collected profile; only its
            // success finishes this screen, while its failure logs out and keeps this screen open
            // for another attempt.
            if (e.getCode() == -402) {
                ShanyanBindMobileActivity.start(ShanyanLoginActivity.this, phoneNum, telecom, protocolName, protocolUrl, thirdPartyAccount, new OnCustomAuthCallback() {
                    @Override
                    public void onCustomAuth(CustomAuthStatus status) {
                        if (status == CustomAuthStatus.Success) {
                            initIMService();
                            if (authCallback != null) {
                                authCallback.onCustomAuth(CustomAuthStatus.Success);
                            }
                            finish();
                        } else {
                            BizrankingApp.logout(false);
                        }
                    }
                });
            } else if (e.getCode() == -412) {
                // A -412 reply asks the user to confirm; the positive button merges through
                // bindConflictAccount, the negative one logs out.
                conflictMessage = e.getMessage();
                DialogUtil.createCommonTitlePositiveNegativeBtnDialog(ShanyanLoginActivity.this, getString(R.string.short_notice), getString(R.string.wx_openid_unionid_conflict_info_text, conflictMessage), null, null, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        bindConflictAccount(openId, unionId, conflictMessage);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        BizrankingApp.logout(false);
                    }
                }).show();
            } else {
                // Any other error code logs out and shows the server's message, leaving the screen
                // open.
                BizrankingApp.logout(false);
                showToast2(e.getMessage());
            }
        }
    };

    /**
     * Taobao result handler; unlike the other providers it shows no progress dialog, and both
     * failure paths finish the screen without notifying authCallback.
     */
    private final TBUtil.LoginCallBack tbLoginListener = new TBUtil.LoginCallBack() {

        @Override
        public void loginFail(int currentCode, String currentMessage) {
            reportError("淘宝登录失败 code: " + currentCode + " msg: " + currentMessage);
            showToast2(currentMessage);
            finish();
        }

        @Override
        public void loginSuccess(String userId, String nickname) {
            // An empty userId is treated as failure and the Taobao session is logged out before
            // closing.
            if (TextUtils.isEmpty(userId)) {
                reportError("淘宝登录失败 :  msg: userId为空");
                showToastRes(R.string.tb_oauth_failed);
                TBUtil.logout();
                finish();
                return;
            }
            if (thirdPartyAccount != null) {
                thirdPartyAccount = null;
            }
            thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                    .gender("MALE")
                    .identityProvider("TAOBAO")
                    .nickname(nickname)
                    .userId(userId)
                    .build();
            //淘宝登录直接拿 userId 登录
            checkThirdPartyAccount("TAOBAO", userId);

        }
    };

    /**
     * Second step of WeChat login: stores the token and openId from the code exchange, which the
     * profile request and later loginByOpenId rely on; an I/O error only hides the progress
     * dialog.
     */
    private final WXManager.WXResponseCallBack<WXAuthResponse> wxTokenCallback = new WXManager.WXResponseCallBack<WXAuthResponse>() {
        @Override
        public void onSuccess(WXAuthResponse response) {
            accessToken = response.getAccessToken();
            openId = response.getOpenId();
            WXManager.getInstance(BizrankingApp.getContext()).getUserInfo(accessToken, openId, wxUserInfoCallback);
        }

        @Override
        public void onError(IOException exception) {
            dismissProgress();
        }
    };

    /**
     * Third step of WeChat login: builds the profile, where sex 1 becomes MALE and any other
     * value, e.g. 0 or 2, becomes FEMALE, then logs in by openId and unionId instead of going
     * through checkThirdPartyAccount.
     */
    private final WXManager.WXResponseCallBack<WXUserInfo> wxUserInfoCallback = new WXManager.WXResponseCallBack<WXUserInfo>() {
        @Override
        public void onSuccess(WXUserInfo response) {
            String nickname = response.getNickname();
            String avatarUrl = response.getHeadImgUrl();
            int gender = response.getSex();
            unionId = response.getUnionId();
            if (thirdPartyAccount != null) {
                thirdPartyAccount = null;
            }
            thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                    .avatarUrl(avatarUrl)
                    .gender(gender == 1 ? "MALE" : "FEMALE")
                    .identityProvider("WEIXIN")
                    .nickname(nickname)
                    .userId(openId)
                    .unionId(unionId)
                    .build();

            loginByOpenId(openId, unionId);
        }

        @Override
        public void onError(IOException exception) {
            dismissProgress();
        }
    };

    /**
     * Receives the profile the server fetched for the Alipay code; a null reply or missing
     * loginView only hides the progress dialog, otherwise the openid is checked against accounts
     * under ALIPAY.
     */
    private final ResponseCallBack<GetAliPayUserInfoResponse> alipayCallback = new ResponseCallBack<GetAliPayUserInfoResponse>() {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse response) {
            dismissProgress();
            if (response != null && response.getLoginView() != null) {
                LoginView loginView = response.getLoginView();
                if (thirdPartyAccount != null) {
                    thirdPartyAccount = null;
                }
                thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                        .avatarUrl(loginView.getAvatarUrl())
                        .gender(loginView.getGender() == 1 ? "MALE" : "FEMALE")
                        .identityProvider("ALIPAY")
                        .nickname(loginView.getNickname())
                        .userId(loginView.getOpenid())
                        .build();

                checkThirdPartyAccount("ALIPAY", loginView.getOpenid());
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            dismissProgress();
        }
    };

    /**
     * First step of QQ login: reads token, openId and expiry from the SDK's JSON result and stores
     * them in QqShareManager only when all three are non-empty.
     */
    private final IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onCancel() {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }

        @Override
        public void onComplete(Object auth) {
            JSONObject authJsonObject = (JSONObject) auth;
            try {
                accessToken = authJsonObject.getString(com.tencent.connect.common.Constants.PARAM_ACCESS_TOKEN);
                openId = authJsonObject.getString(com.tencent.connect.common.Constants.PARAM_OPEN_ID);
                String expires = authJsonObject.getString(com.tencent.connect.common.Constants.PARAM_EXPIRES_IN);
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    QqShareManager.getInstance(getApplicationContext()).setAuthToken(accessToken, expires, openId);
                }
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }

            // Profile fetch runs after the token was stored above, and its result goes to
            // qqUserInfoListener.
            QqShareManager.getInstance(getApplicationContext()).fetchUserInfo(ShanyanLoginActivity.this, qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            dismissProgress();
            showToastRes(R.string.login_failed);
        }
    };

    /**
     * Second step of QQ login: builds the profile from the JSON reply, where a gender equal to the
     * character for male becomes MALE and anything else FEMALE, then checks the openId stored in
     * the first step.
     */
    private final IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onCancel() {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }

        @Override
        public void onComplete(Object userInfo) {
            JSONObject userInfoJsonObject = (JSONObject) userInfo;
            try {
                String headImgUrl = userInfoJsonObject.getString("figureurl");
                String nickName = userInfoJsonObject.getString("nickname");
                String gender = userInfoJsonObject.getString("gender");
                if (thirdPartyAccount != null) {
                    thirdPartyAccount = null;
                }
                thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                        .avatarUrl(headImgUrl)
                        .gender(gender.equals("男") ? "MALE" : "FEMALE")
                        .identityProvider("QQ")
                        .nickname(nickName)
                        .userId(openId)
                        .build();

                checkThirdPartyAccount("QQ", openId);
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
    };

    /**
     * Handles the one-tap and provider buttons; each provider branch sets loginType before
     * starting so accountCallback can record which method succeeded.
     */
    private final View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Without agreement the tip is shown and no login starts, whichever button was tapped.
            if (!privacyAgreed) {
                privacyTipsLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.login_tv) {
                oneKeyLogin();
            } else if (id == R.id.taobao_login_iv) {
                loginType = 8;
                startTaobaoLogin();
            } else if (id == R.id.wechat_login_iv) {
                // WeChat and QQ check that the client app is installed; the progress dialog shown
                // here stays up until a later callback dismisses it.
                if (PlatformUtil.isWeixinAvilible(ShanyanLoginActivity.this)) {
                    loginType = 1;
                    showProgressRes(R.string.get_user_info_from_platforms);
                    WXManager.getInstance(ShanyanLoginActivity.this).sendAuthRequest();
                } else {
                    showToastRes(R.string.wx_not_installed);
                }
            } else if (id == R.id.alipay_login_iv) {
                loginType = 6;
                startAlipayLogin(ShanyanLoginActivity.this);
            } else if (id == R.id.weibo_login_iv) {
                loginType = 2;
                startWeiboLogin(ShanyanLoginActivity.this);
            } else if (id == R.id.qq_login_iv) {
                if (PlatformUtil.isQQClientAvailable(ShanyanLoginActivity.this)) {
                    loginType = 3;
                    showProgressRes(R.string.get_user_info_from_platforms);
                    QqShareManager.getInstance(getApplicationContext()).login(ShanyanLoginActivity.this, qqAuthListener);
                } else {
                    showToastRes(R.string.qq_client_not_installed);
                }
            }
        }
    };

    /**
     * Handles back, the alternate-login link and the checkbox, none of which require agreement.
     */
    private final View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.normal_login_tv) {
                // Only a successful alternate login closes this screen; a failed or cancelled one
                // leaves it open.
                NormalLoginActivity.start(ShanyanLoginActivity.this, success -> {
                    if (success) {
                        if (authCallback != null) {
                            authCallback.onCustomAuth(CustomAuthStatus.Success);
                        }
                        finish();
                    }
                });
            } else if (id == R.id.read_privacy_iv) {
                // Ticking hides the tip; unticking leaves it hidden until a gated button is tapped
                // again.
                privacyAgreed = !privacyAgreed;
                privacyCheckIv.setSelected(privacyAgreed);
                if (privacyAgreed) {
                    privacyTipsLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Creates a fresh AlipayManager per attempt; on success it forwards the userId argument, which
     * loadAlipayUserInfo sends to the server as its code parameter.
     */
    private void startAlipayLogin(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        AlipayManager alipayManager = new AlipayManager(activity, TAG);
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {

            @Override
            public void onAuthSuccess(String authCode, String userId) {
                loadAlipayUserInfo(userId);
            }

            @Override
            public void onAuthFail(String errorMsg) {
                dismissProgress();
                showToast2(errorMsg);
            }
        });
        alipayManager.getAlipayAuth();
    }

    /**
     * Weibo completes through onActivityResult, which forwards the result to the Weibo API; on
     * success the profile is built with gender 1 as MALE and checked under WEIBO.
     */
    private void startWeiboLogin(Activity activity) {
        showProgressRes(R.string.get_user_info_from_platforms);
        WeiboManager.getInstance(this).authorize(activity, new WeiboManager.SinaAuthCallback() {

            @Override
            public void onAuthSuccess(String userId, String headImgUrl, String nickName, int gender) {
                if (thirdPartyAccount != null) {
                    thirdPartyAccount = null;
                }
                thirdPartyAccount = new ThirdPartyAccountInfo.Builder()
                        .avatarUrl(headImgUrl)
                        .gender(gender == 1 ? "MALE" : "FEMALE")
                        .identityProvider("WEIBO")
                        .nickname(nickName)
                        .userId(userId)
                        .build();

                checkThirdPartyAccount("WEIBO", userId);
            }

            @Override
            public void onAuthFailed() {
                dismissProgress();

            }
        });
    }

    private void startTaobaoLogin() {
        TBUtil.login(tbLoginListener);
    }

    /**
     * Results go to alipayCallback, tagged with TAG so onPause can cancel the request.
     */
    private void loadAlipayUserInfo(String highQualityAuthCode) {
        AuthRequests.getAliPayUserInfo(highQualityAuthCode, TAG, alipayCallback);
    }

    /**
     * Maps a carrier code to its display name, e.g. "CUCC" returns 中国联通; Objects.equals lets a
     * null code fall through to the unknown label.
     */
    private String getOperatorName(String telecom) {
        if (Objects.equals("CMCC", telecom)) {
            return "中国移动";
        } else if (Objects.equals("CUCC", telecom)) {
            return "中国联通";
        } else if (Objects.equals("CTCC", telecom)) {
            return "中国电信";
        } else {
            return "未知运营商";
        }
    }

    /**
     * Builds the agreement sentence from a format string and makes each of the four document
     * titles a blue, non-underlined link to its page.
     */
    private void setupPrivacyText() {
        String contentText = getString(R.string.shanyan_login_privacy_text, protocolName, "《隐私权政策》", "《用户协议》", "《保密协议》");
        SpannableString ss1 = new SpannableString(contentText);
        ClickableSpan protocolClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyLinkActivity.launchWithTitleAndUrl(ShanyanLoginActivity.this, 0, protocolName, protocolUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);    //去掉下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PolicyLinkActivity.launch(ShanyanLoginActivity.this, 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);    //去掉下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan serviceAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(ShanyanLoginActivity.this, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);    //去掉下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan secretAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyLinkActivity.launch(ShanyanLoginActivity.this, 5);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);    //去掉下划线
                ds.clearShadowLayer();
            }
        };
        // indexOf finds the first occurrence, so the format string must contain each title; a
        // missing one gives -1 and setSpan would reject the range.
        int startIndex1 = contentText.indexOf(protocolName);
        int startIndex2 = contentText.indexOf("《隐私权政策》");
        int startIndex3 = contentText.indexOf("《用户协议》");
        int startIndex4 = contentText.indexOf("《保密协议》");
        ss1.setSpan(protocolClickableSpan, startIndex1, startIndex1 + protocolName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span lengths are the character counts of the bracketed titles: 7 for the first, 6 for
        // the other two, so a change to those literals must update these numbers.
        ss1.setSpan(privacyPolicyClickableSpan, startIndex2, startIndex2 + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss1.setSpan(serviceAgreementClickableSpan, startIndex3, startIndex3 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss1.setSpan(secretAgreementClickableSpan, startIndex4, startIndex4 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTextTv.setText(ss1);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // stops a coloured block appearing over a tapped link.
        privacyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    // 将“上次登录”标记对齐到上次使用的登录方式图标，没有记录时隐藏
    private static void showLastLoginTag(ImageView lastLoginTagIv, ImageView taobaoLoginIv, ImageView wechatLoginIv,
            ImageView alipayLoginIv, ImageView weiboLoginIv, ImageView qqLoginIv) {
        // Shown first and hidden only in the default branch; leftMargin copies the chosen icon's
        // left edge, e.g. a stored 3 moves the marker to the QQ icon's x position, which assumes
        // the marker and icons share a coordinate space.
        lastLoginTagIv.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lastLoginTagIv.getLayoutParams();
        switch (BizrankingPreHelper.getFromApp()) {
            case 1:
                layoutParams.leftMargin = wechatLoginIv.getLeft();
                lastLoginTagIv.setLayoutParams(layoutParams);
                break;
            case 2:
                layoutParams.leftMargin = weiboLoginIv.getLeft();
                lastLoginTagIv.setLayoutParams(layoutParams);
                break;
            case 3:
                layoutParams.leftMargin = qqLoginIv.getLeft();
                lastLoginTagIv.setLayoutParams(layoutParams);
                break;
            case 6:
                layoutParams.leftMargin = alipayLoginIv.getLeft();
                lastLoginTagIv.setLayoutParams(layoutParams);
                break;
            case 8:
                layoutParams.leftMargin = taobaoLoginIv.getLeft();
                lastLoginTagIv.setLayoutParams(layoutParams);
                break;
            default:
                lastLoginTagIv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Stores the callback statically because it cannot travel in the Bundle; the four strings go
     * through extras and are read back in onCreate.
     */
    public static void start(Activity activity, String phoneNum, String telecom, String protocolName, String protocolUrl, OnCustomAuthCallback authCallback) {
        ShanyanLoginActivity.authCallback = authCallback;
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHONE_NUM, phoneNum);
        bundle.putString(EXTRA_TELECOM, telecom);
        bundle.putString(EXTRA_PROTOCOL_NAME, protocolName);
        bundle.putString(EXTRA_PROTOCOL_URL, protocolUrl);
        BaseActivity.startActivity(activity, bundle, ShanyanLoginActivity.class);
    }

    /**
     * 闪验 一键登录
     */
    private void oneKeyLogin() {
        // Code 1000 is the only result treated as success; optString returns an empty string when
        // "token" is absent, and that value is still sent to the server.
        OneKeyLoginManager.getInstance().loginAuth((code, result) -> {
            if (code == 1000) {
                try {
                    JSONObject json = new JSONObject(result);
                    String token = json.optString("token");//获取到的TOKEN
                    this.token = token;
                    loginWithToken(token);
                } catch (JSONException e) {
                    reportError("闪验获取token失败 code: " + code + " msg: JSONException - " + e.getMessage());
                    if (authCallback != null) {
                        authCallback.onCustomAuth(CustomAuthStatus.Fail);
                    }
                    finish();
                }
            } else {
                // Any other code is reported with the SDK's raw message, and the screen closes
                // with Fail.
                reportError("闪验获取token失败 code: " + code + " msg: " + result);
                if (authCallback != null) {
                    authCallback.onCustomAuth(CustomAuthStatus.Fail);
                }
                finish();
            }
        });
    }

    /**
     * Sends the token obtained by oneKeyLogin; the reply is handled by loginCallback.
     */
    private void loginWithToken(String token) {
        AuthRequests.loginByShanYanToken(token, TAG, loginCallback);
    }

    /**
     * Sends the message to the server's error report endpoint under the THIRD_SDK category.
     */
    private void reportError(String msg) {
        MiscApi.reportError(new ErrorReport(msg, true, "THIRD_SDK"));
    }

    /**
     * Used by Taobao, Alipay, Weibo and QQ; all replies go to accountCallback, which handles the
     * -402 and -412 cases.
     */
    private void checkThirdPartyAccount(String identityProvider, String userId) {
        AppRequests.loginWithThirdParty(identityProvider, userId, TAG, accountCallback);
    }

    /**
     * Called only from the -412 dialog; the result goes to bindCheckCallback, which retries the
     * WeChat login on success.
     */
    private void bindConflictAccount(String openId, String unionId, String partnerId) {
        AuthRequests.unifyWechatAccount(openId, unionId, partnerId, TAG, bindCheckCallback);
    }

    /**
     * Used for the first WeChat login and for the retry after a merge; both use the openId and
     * unionId fields stored by the WeChat callbacks.
     */
    private void loginByOpenId(String openId, String unionId) {
        AuthRequests.loginByWechat(openId, unionId, TAG, accountCallback);
    }

    /**
     * Weibo results are forwarded whenever its API object exists, while QQ results are forwarded
     * only for the QQ login request code, ending in qqAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (WeiboManager.getInstance(this).getWbApi() != null) {
            WeiboManager.getInstance(this).getWbApi().authorizeCallback(this, requestCode, resultCode, data);
        }
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setSecureFlag(true);
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_shanyan_login);
        // Null extras are tolerated here: setText accepts null and getOperatorName maps null to
        // the unknown label.
        phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        telecom = getIntent().getStringExtra(EXTRA_TELECOM);
        protocolName = getIntent().getStringExtra(EXTRA_PROTOCOL_NAME);
        protocolUrl = getIntent().getStringExtra(EXTRA_PROTOCOL_URL);

        RelativeLayout topButtonsRl = findViewById(R.id.top_buttons_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topButtonsRl.getLayoutParams();
        // Pushes the top buttons below the status bar, e.g. a 72px status bar plus 10dp at 3x
        // density (30px) gives a 102px margin.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0F);

        ImageView backIv = findViewById(R.id.back_iv);
        TextView normalLoginTv = findViewById(R.id.normal_login_tv);
        TextView mobileNumTv = findViewById(R.id.phone_num_tv);
        TextView oneKeyLoginTv = findViewById(R.id.login_tv);
        TextView operatorSafeTv = findViewById(R.id.operator_service_tv);
        privacyCheckIv = findViewById(R.id.read_privacy_iv);
        // Mirrors the initial unticked state so the checkbox and privacyAgreed start in step.
        privacyCheckIv.setSelected(privacyAgreed);
        privacyTextTv = findViewById(R.id.privacy_text_tv);
        privacyTipsLayout = findViewById(R.id.privacy_tips_layout);

        ImageView taobaoLoginIv = findViewById(R.id.taobao_login_iv);
        ImageView wechatLoginIv = findViewById(R.id.wechat_login_iv);
        ImageView alipayLoginIv = findViewById(R.id.alipay_login_iv);
        ImageView weiboLoginIv = findViewById(R.id.weibo_login_iv);
        ImageView qqLoginIv = findViewById(R.id.qq_login_iv);

        ImageView lastLoginTagIv = findViewById(R.id.last_login_tag_iv);

        Handler uiHandler = new Handler(getMainLooper());
        Runnable aligner = () -> showLastLoginTag(lastLoginTagIv, taobaoLoginIv, wechatLoginIv, alipayLoginIv, weiboLoginIv, qqLoginIv);
        // Delayed by 150 ms so the icons have been laid out before their getLeft() values are
        // copied; read during onCreate they would still be 0.
        uiHandler.postDelayed(aligner, 150);


        backIv.setOnClickListener(navClickListener);
        normalLoginTv.setOnClickListener(navClickListener);
        privacyCheckIv.setOnClickListener(navClickListener);
        oneKeyLoginTv.setOnClickListener(contentClickListener);
        taobaoLoginIv.setOnClickListener(contentClickListener);
        wechatLoginIv.setOnClickListener(contentClickListener);
        alipayLoginIv.setOnClickListener(contentClickListener);
        weiboLoginIv.setOnClickListener(contentClickListener);
        qqLoginIv.setOnClickListener(contentClickListener);

        mobileNumTv.setText(phoneNum);
        // Labels which carrier performs the number check, using the code passed to start().
        operatorSafeTv.setText(getOperatorName(telecom) + "提供认证服务");

        setupPrivacyText();
    }

    /**
     * Event 14 carries the WeChat authorization code as a String and starts the token exchange;
     * event 15 cancels the pending WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        int eventType = message.getEventType();
        if (eventType == 14) {
            String code = (String) message.getPayload();
            WXManager.getInstance(BizrankingApp.getContext()).getAccessToken(code, wxTokenCallback);
        } else if (eventType == 15) {
            dismissProgress();
            showToastRes(R.string.cancel_login);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request tagged with TAG, so a server login still in flight is dropped
        // whenever the screen pauses.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here, paired with unregister in onStop, limits onLoopBack to the time the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
