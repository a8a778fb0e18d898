/*
 * Runs a sign-up screen where the user either registers with phone number, password and SMS
 * verification code, or signs in through QQ, Weibo, WeChat or Alipay. Three text watchers keep
 * validity flags, and the register button is enabled only while all three pass. The
 * verification-code button's countdown listener opens a web page, and that page's result in
 * onActivityResult leads to sendVerifyCode. Each social path first gets the platform's user
 * profile, then calls thirdPartyLogin, whose loginCallback finishes the sign-in. The click handler
 * sets loginType and platformType before any path starts, and the later callbacks read those
 * fields. Every ApiClient request carries logTag, so onDestroy can cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.RegisterByMobileResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qq.QqManager;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.CountDownButton;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wbapi.WeiboManager.WeiboAuthListener;
import com.brivavik.bizranking.wxapi.WxApiManager;
import com.brivavik.bizranking.wxapi.WxApiManager.WxCallback;
import com.brivavik.bizranking.wxapi.WxAuthResult;
import com.brivavik.bizranking.wxapi.WxUserInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for launch, startActivity, the progress dialog, showToast and
 * showMessage.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Simple class name used as the request tag for every ApiClient call here, so cancelRequests
     * in onDestroy can drop them all; AlipayManager receives it too.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * These three flags start true, so the watchers enable the register button only after each
     * field has been edited into a valid state.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean vcEmpty = true;
    /**
     * Toggled by the eye icon; initViews applies the initial hidden state.
     */
    private boolean passwordVisible = false;
    /**
     * Both read from the launch intent in onCreate; they decide where a successful phone
     * registration leads and whether the social row is visible.
     */
    private boolean fromWizard = false;
    private boolean showSocial = true;

    /**
     * Written by the WeChat and QQ auth callbacks and read by their user-info callbacks, so the
     * user-info step must always follow the auth step.
     */
    private String openId;
    private String accessToken;
    /**
     * Set by the click handler (1 WeChat, 2 Weibo, 3 QQ, 4 Alipay) and passed to
     * loginByThirdParty.
     */
    private int platformType;

    private EditText phoneEdit;
    private TextView errorMsgView;
    private EditText passwordEdit;
    private EditText vcEdit;
    private CountDownButton vcButton;
    private TextView registerButton;
    /**
     * Set by the click handler (5 phone, 1 WeChat, 2 Weibo, 3 QQ, 6 Alipay) and stored through
     * putFromAPP after a successful login or registration; for Alipay it differs from
     * platformType.
     */
    private int loginType;
    private ImageView showPasswordIcon;

    /**
     * Null until a Weibo login starts; kept so onActivityResult can forward activity results to
     * the Weibo SDK.
     */
    private SsoHandler ssoHandler;

    public static void start(Context context) {
        launch(context, RegisterActivity.class);
    }

    /**
     * The from_wizard extra makes a successful phone registration open MainPageActivity.
     */
    public static void startFromWizard(Context context) {
        Bundle b = new Bundle();
        b.putBoolean("from_wizard", true);
        startActivity(context, b, RegisterActivity.class);
    }

    /**
     * With show_social false the social row is hidden, and a registration posts the mobile number
     * instead of navigating.
     */
    public static void startWithoutSocial(Context context) {
        Bundle b = new Bundle();
        b.putBoolean("show_social", false);
        startActivity(context, b, RegisterActivity.class);
    }

    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        @Override
        public void onCountDownStart() {
            // Request code 256 routes the page's result to the matching case in onActivityResult.
            WebViewActivity.start(RegisterActivity.this, "https://web.example/poster9/#/index.html", 256, false);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.register_btn_tv:
                    // Uses whatever the three fields hold; the button is only enabled once the
                    // watchers judge them valid.
                    loginType = 5;
                    register(phoneEdit.getText().toString(), passwordEdit.getText().toString(), vcEdit.getText().toString());
                    break;
                case R.id.qq_login_layout:
                    loginType = 3;
                    platformType = 3;
                    QqManager.getInstance(getApplicationContext()).login(RegisterActivity.this, qqAuthListener);
                    // The QQ login is started before the dialog is shown; onActivityResult
                    // dismisses the dialog when the QQ result with request code 11101 arrives.
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    break;
                case R.id.weibo_login_layout:
                    loginType = 2;
                    platformType = 2;
                    // loginWeibo shows its own progress dialog.
                    loginWeibo(RegisterActivity.this);
                    break;
                case R.id.wechat_login_layout:
                    loginType = 1;
                    platformType = 1;
                    WxApiManager.getInstance(RegisterActivity.this).sendAuthRequest();
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    break;
                case R.id.alipay_login_layout:
                    loginType = 6;
                    platformType = 4;
                    // The dialog is shown here and again inside loginAlipay.
                    showProgressDialog(R.string.get_user_info_from_platforms);
                    loginAlipay(RegisterActivity.this);
                    break;
                case R.id.show_pw_iv:
                    passwordVisible = !passwordVisible;
                    updatePasswordVisibility(passwordVisible);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * authorize returns the SsoHandler that onActivityResult needs; on success the Weibo profile
     * goes straight to thirdPartyLogin with an empty token argument.
     */
    private void loginWeibo(Activity activity) {
        showProgressDialog(R.string.get_user_info_from_platforms);
        ssoHandler = WeiboManager.getInstance(this).authorize(activity, new WeiboAuthListener() {
            @Override
            public void onSuccess(String platformUid, String icon, String nickname, int gender) {
                thirdPartyLogin(platformUid, nickname, icon, gender, "", platformType);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Creates a new AlipayManager per attempt; on success the userInfo string, not userId, is sent
     * to the server, which resolves it to a LoginView.
     */
    private void loginAlipay(Activity activity) {
        showProgressDialog(R.string.get_user_info_from_platforms);
        AlipayManager alipayManager = new AlipayManager(activity, logTag);
        alipayManager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthSuccess(String userId, String userInfo) {
                getAliPayUserInfo(userInfo);
            }

            @Override
            public void onAuthFail(String resultCode) {
                dismissProgressDialog();
                // The Alipay result code itself is shown as the message.
                showMessage(resultCode);
            }
        });
        alipayManager.getAlipayAuth();
    }

    /**
     * Switches both the eye icon and the transformation method: HideReturnsTransformationMethod
     * shows the plain text, PasswordTransformationMethod masks it.
     */
    private void updatePasswordVisibility(boolean visible) {
        if (visible) {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_open_48);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_close_48);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable etext = passwordEdit.getText();
        // Places the caret after the last character, so typing continues at the end after the
        // switch.
        Selection.setSelection(etext, etext.length());
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the phone field hides any verification error left from a previous request.
            if (s.toString().length() == 0) {
                errorMsgView.setVisibility(View.GONE);
            }
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(s.toString());
            // The code button is usable only with a valid phone number, whatever the other two
            // fields hold.
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);
            // Each watcher recomputes the full condition, so an edit in any one field can
            // re-enable or disable the button.
            registerButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            passwordInvalid = !BizrankingTextUtil.isPasswordValitdate(s.toString());
            registerButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };

    private TextWatcher vcWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is checked; the code's format is left to the server.
            vcEmpty = s.length() == 0;
            registerButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };

    /**
     * Reached from onLoopBack after an event of type 27: the stored token and openId are used at
     * once to request the WeChat profile.
     */
    private WxCallback<WxAuthResult> wxAuthCallback = new WxCallback<WxAuthResult>() {
        @Override
        public void onSuccess(WxAuthResult authResult) {
            accessToken = authResult.getAccessToken();
            openId = authResult.getOpenId();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestUserInfo(accessToken, openId, wxUserInfoCallback);
        }

        @Override
        public void onFailure(IOException t) {

        }
    };

    private WxCallback<WxUserInfo> wxUserInfoCallback = new WxCallback<WxUserInfo>() {
        @Override
        public void onSuccess(WxUserInfo wxUserInfo) {
            String nickname = wxUserInfo.getNickname();
            String headImg = wxUserInfo.getHeadImgUrl();
            int sex = wxUserInfo.getSex();
            String country = wxUserInfo.getCountry();
            // For WeChat the country string fills the token argument that the other paths pass as
            // an empty string.
            thirdPartyLogin(openId, nickname, headImg, sex, country, platformType);
        }

        @Override
        public void onFailure(IOException t) {
            dismissProgressDialog();
        }
    };

    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // getString throws JSONException for a missing key, and this is caught. The token
            // reaches QqManager only when access_token, expires_in and openid are all non-empty.
            JSONObject json = (JSONObject) o;
            try {
                accessToken = json.getString("access_token");
                openId = json.getString("openid");
                String expires = json.getString("expires_in");

                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    QqManager.getInstance(RegisterActivity.this.getApplicationContext()).setAccessToken(accessToken, expires, openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so the profile request is made even if parsing failed.
            QqManager.getInstance(getApplicationContext()).requestUserInfo(RegisterActivity.this, qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            showToast(R.string.login_failed);
        }

        @Override
        public void onCancel() {
            showToast(R.string.cancel_login);
        }
    };

    private IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject userInfo = (JSONObject) o;
            try {
                String profileImageUrl = userInfo.getString("figureurl");
                String userName = userInfo.getString("nickname");
                // gender maps to 1 only when it equals the literal below; any other value gives 2.
                // A JSONException from a missing field skips thirdPartyLogin entirely.
                int userSex = 0;
                String gender = userInfo.getString("gender");
                if (gender.equals("男")) {
                    userSex = 1;
                } else {
                    userSex = 2;
                }
                thirdPartyLogin(openId, userName, profileImageUrl, userSex, "", platformType);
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

    // 27 carries the WeChat auth code, 28 means the WeChat login was cancelled
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        // Runs on the main thread. The WeChat code is exchanged through requestAccessToken, and
        // the chain continues in wxAuthCallback and then wxUserInfoCallback.
        if (event.getType() == 27) {
            String code = (String) event.getData();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestAccessToken(code, wxAuthCallback);
        } else if (event.getType() == 28) {
            dismissProgressDialog();
            showToast(R.string.cancel_login);
        }
    }

    /**
     * Binds views, watchers and listeners, applies showSocial, and builds the clickable agreement
     * text; it must run after setContentView and after showSocial is read.
     */
    private void initViews() {
        ImageView backIcon = (ImageView) findViewById(R.id.back_iv);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        errorMsgView = (TextView) findViewById(R.id.error_msg_tv);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        vcEdit = (EditText) findViewById(R.id.vc_et);
        vcButton = (CountDownButton) findViewById(R.id.vc_btn);
        registerButton = (TextView) findViewById(R.id.register_btn_tv);
        LinearLayout socialLayout = (LinearLayout) findViewById(R.id.social_login_ll);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.wechat_login_layout);
        LinearLayout weiboLayout = (LinearLayout) findViewById(R.id.weibo_login_layout);
        LinearLayout qqLayout = (LinearLayout) findViewById(R.id.qq_login_layout);
        LinearLayout alipayLayout = (LinearLayout) findViewById(R.id.alipay_login_layout);
        TextView usageView = (TextView) findViewById(R.id.usage_tv);
        showPasswordIcon = (ImageView) findViewById(R.id.show_pw_iv);

        if (showSocial) {
            socialLayout.setVisibility(View.VISIBLE);
        } else {
            socialLayout.setVisibility(View.GONE);
        }
        // Hidden until a verification request fails with -421.
        errorMsgView.setVisibility(View.GONE);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        vcEdit.addTextChangedListener(vcWatcher);
        backIcon.setOnClickListener(clickListener);
        wechatLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        alipayLayout.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        vcButton.setOnCountDownListener(countDownListener);
        showPasswordIcon.setOnClickListener(clickListener);

        // Applies the initial state (hidden), so icon and masking match passwordVisible from the
        // start.
        updatePasswordVisibility(passwordVisible);

        String usageStr = getString(R.string.agree_with_usage_agreement);
        SpannableString spannableString = new SpannableString(usageStr);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.C_999999));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
        ClickableSpan touSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TermsOfUsageActivity.start(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default link styling is replaced by a pressed-blue colour with no underline
                // or shadow.
                ds.setColor(getResources().getColor(R.color.primary_blue_press));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan ppSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyActivity.start(RegisterActivity.this);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(R.color.primary_blue_press));
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };

        // The offsets are fixed: characters 0–11 are gray, 12 to the end are blue, 12–17 open the
        // terms page and 18 to the end open the privacy page. The agreement string must have at
        // least 18 characters, or setSpan throws.
        spannableString.setSpan(graySpan, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueSpan, 12, usageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(touSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(ppSpan, 18, usageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        usageView.setText(spannableString);
        // LinkMovementMethod is needed for ClickableSpan taps to fire; the transparent highlight
        // hides the tap background.
        usageView.setMovementMethod(LinkMovementMethod.getInstance());
        usageView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Weibo handler first, whatever its request code.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // 微信有回调，QQ需要在onActivityResult中接受callback
        if (requestCode == 11101) {
            dismissProgressDialog();
            // Hands the QQ result to the SDK, which calls back into qqAuthListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        } else if (data != null) {
            switch (requestCode) {
                // result of the verification web page opened on count down start
                case 256:
                    errorMsgView.setVisibility(View.GONE);
                    String sessionId = data.getStringExtra("session_id");
                    String sGStr = data.getStringExtra("sig");
                    String tokenStr = data.getStringExtra("token");
                    // Without a session id nothing is sent. Otherwise sig and token are passed as
                    // the randStr and tGToken arguments, with the current phone text.
                    if (!TextUtils.isEmpty(sessionId)) {
                        verifyCaptcha(phoneEdit.getText().toString(), sessionId, sGStr, tokenStr);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the window is set up before the
        // layout loads.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fromWizard = getIntent().getBooleanExtra("from_wizard", false);
        // The defaults give the plain start() behaviour: not from the wizard, social row shown.
        showSocial = getIntent().getBooleanExtra("show_social", true);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with logTag so that callbacks do not reach a destroyed
        // activity.
        ApiClient.getInstance().cancelRequests(logTag);
    }

    private ResponseCallback<VoidResponse> vcCallback = new ResponseCallback<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse voidResponse) {
            // The countdown starts only after the server accepts the code request.
            handleVerifyCode(voidResponse);
        }

        @Override
        public void onError(ApiError error) {
            // -421 is shown in the inline error view instead of a toast
            if (error.getCode() == -421) {
                errorMsgView.setVisibility(View.VISIBLE);
            } else {
                // Any other error hides the inline view and shows the server's message.
                errorMsgView.setVisibility(View.GONE);
                showMessage(error.getMessage());
            }
        }

        private void handleVerifyCode(VoidResponse response) {
            vcButton.setCountDownStart();
        }
    };

    /**
     * Asks the server to send the code to this phone, using the verification page's session id,
     * sig and token; the result arrives in vcCallback.
     */
    private void verifyCaptcha(String phone, String ticket, String randStr, String tGToken) {
        ApiClient.getInstance().sendVerifyCode(phone, 0, ticket, randStr, tGToken, logTag, vcCallback);
    }

    /**
     * Reorders the shared arguments into ApiClient's order: avatar, gender, nickname, openId,
     * token, platform.
     */
    private void thirdPartyLogin(String openId, String nickname, String avatarPath, int gender, String token, int platformType) {
        ApiClient.getInstance().loginByThirdParty(avatarPath, gender, nickname, openId, token, platformType, logTag, loginCallback);
    }

    /**
     * The dialog is dismissed in both registerCallback branches.
     */
    private void register(String mobile, String password, String verifyCode) {
        showProgressDialog(R.string.registering);
        ApiClient.getInstance().registerByMobile(mobile, password, verifyCode, logTag, registerCallback);
    }

    private ResponseCallback<RegisterByMobileResponse> registerCallback = new ResponseCallback<RegisterByMobileResponse>() {
        @Override
        public void onSuccess(RegisterByMobileResponse response) {
            handleRegisterResult(response);
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
            dismissProgressDialog();
        }

        private void handleRegisterResult(RegisterByMobileResponse response) {
            // Records loginType (5 on this path), then ties push delivery to the new user id
            // through MiPushClient.setAlias.
            BizrankingPreHelper.putFromAPP(loginType);
            dismissProgressDialog();
            String userId = response.getUser().getUserId();
            MiPushClient.setAlias(RegisterActivity.this, userId, "kAliasTypeGuideRank");
            RegisterActivity.this.showToast(R.string.register_success);
            // Posts event 39 with true, then event 5 with true.
            EventBus.getDefault().post(new BusEvent(39, true));
            EventBus.getDefault().post(new BusEvent(5, true));
            // Only one branch runs. Without the social row, the mobile number is posted and
            // nothing opens. From the wizard, MainPageActivity opens with isFirst. Otherwise
            // EditProfileActivity opens only on a first registration. For example, opened through
            // startWithoutSocial, a first registration still just posts and closes.
            if (!showSocial) {
                EventBus.getDefault().post(new BusEvent(75, response.getUser().getMobile()));
            } else if (fromWizard) {
                MainPageActivity.start(RegisterActivity.this, response.isFirst(), false);

            } else {
                if (response.isFirst()) {
                    EditProfileActivity.start(RegisterActivity.this);
                }
            }
            // Closes in every branch.
            finish();
        }
    };

    private ResponseCallback<LoginResponse> loginCallback = new ResponseCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            handleLoginResult(response);
        }

        @Override
        public void onError(ApiError error) {
            // Event 32 is posted before the dialog is dismissed and the error message is shown.
            EventBus.getDefault().post(new BusEvent(32));
            dismissProgressDialog();
            showMessage(error.getMessage());
        }
    };

    /**
     * Shared by all four social paths. It mirrors the registration handler, but posts 39 without a
     * payload and ignores fromWizard and showSocial; EditProfileActivity opens whenever the server
     * reports a first login.
     */
    private void handleLoginResult(LoginResponse response) {
        BizrankingPreHelper.putFromAPP(loginType);
        dismissProgressDialog();
        String userId = response.getUser().getUserId();
        MiPushClient.setAlias(RegisterActivity.this, userId, "kAliasTypeGuideRank");
        RegisterActivity.this.showToast(R.string.login_success);
        EventBus.getDefault().post(new BusEvent(39));
        EventBus.getDefault().post(new BusEvent(5, true));

        if (response.isFirst()) {
            EditProfileActivity.start(RegisterActivity.this);
        }
        finish();
    }

    private void getAliPayUserInfo(String authId) {
        // authId is the userInfo string from Alipay's auth result.
        ApiClient.getInstance().getAliPayUserInfo(authId, logTag, aliPayUserInfoCallback);
    }

    private ResponseCallback<GetAliPayUserInfoResponse> aliPayUserInfoCallback = new ResponseCallback<GetAliPayUserInfoResponse>() {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse response) {
            handleAliPayUserInfo(response);
        }

        @Override
        public void onError(ApiError error) {
            dismissProgressDialog();
            showMessage(error.getMessage());
        }
    };

    private void handleAliPayUserInfo(GetAliPayUserInfoResponse response) {
        // With a null response or a null LoginView, no login is attempted.
        if (response != null) {
            if (response.getLoginView() != null) {
                LoginView loginView = response.getLoginView();
                thirdPartyLogin(loginView.getOpenid(), loginView.getNickname(), loginView.getAvatarUrl(),
                        loginView.getGender(), "", platformType);
            }
        }
    }
}
