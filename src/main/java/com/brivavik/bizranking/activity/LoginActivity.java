/*
 * Signs a user in by phone and password, by phone and SMS code, or through WeChat, Weibo, QQ or
 * Alipay, and then sends them on to the next screen. Click handlers set loginType and platformType
 * and start the chosen flow. Each social chain ends in loginWithThirdParty, while the phone paths
 * call their login endpoints directly, and all of them report to loginCallback. Text watchers keep
 * validity flags that decide when the login button is enabled. Social SDK results come back
 * through onActivityResult and EventBus events, and the accessToken and openId fields carry data
 * from a token step to the user-info step that follows it.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.LoginView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetAliPayUserInfoResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qq.QqManager;
import com.brivavik.bizranking.utils.AlipayManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.wbapi.WeiboManager.WeiboAuthListener;
import com.brivavik.bizranking.widget.CountDownButton;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Request code for the web page that opens when the code button starts counting down;
     * onActivityResult matches it to read that page's session_id, sig and token extras.
     */
    private static final int REQUEST_CODE_VC = 256;

    /**
     * Tag passed with the ApiClient requests made here (the category upload uses its own tag) and
     * used in onDestroy to cancel them.
     */
    private String logTag = getClass().getSimpleName();

    private EditText phoneEdit;
    private CountDownButton vcButton;
    private RelativeLayout passwordLayout;
    private EditText passwordEdit;
    private TextInputLayout vcInputLayout;
    private EditText vcEdit;
    private TextView loginButton;
    private ImageView showPasswordIcon;

    /**
     * The three validity flags start true, so the login button stays disabled until the watchers
     * have checked real input; updateLoginMode and the watchers combine them according to the
     * current mode.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean vcInvalid = true;
    private boolean passwordVisible = false;

    /**
     * Both are read from intent extras in onCreate before initViews runs, because initViews and
     * the click and login handlers read showSocial and fromWizard.
     */
    private boolean fromWizard = false;
    private boolean showSocial = true;
    private TextView switchLoginView;
    private boolean vcLoginMode = false;
    /**
     * Kept so onActivityResult can forward activity results to the Weibo SDK; it stays null until
     * weiboLogin runs.
     */
    private SsoHandler ssoHandler;

    /**
     * Shows the loading dialog, then starts Weibo authorization. On success it logs in with the
     * platform's openId, avatar, nickname and gender, an empty city, and the platformType set by
     * the click handler. On failure it only hides the loader.
     */
    private void weiboLogin(Activity activity) {
        showLoading(R.string.get_user_info_from_platforms);
        ssoHandler = WeiboManager.getInstance(LoginActivity.this).authorize(activity, new WeiboAuthListener() {
            @Override
            public void onFailure() {
                hideLoading();
            }

            @Override
            public void onSuccess(String openId, String avatarUrl, String nickname, int gender) {
                loginWithThirdParty(openId, nickname, avatarUrl, gender, "", platformType);
            }
        });
    }

    /**
     * Starts this screen through the base class helper, which takes the originating view.
     */
    public static void startFromView(Activity context, View root) {
        launchFromView(context, LoginActivity.class, root);
    }

    /**
     * Shared by the QQ and WeChat flows: the token step stores them and the later user-info step
     * reads openId, so those steps must run in that order.
     */
    private String accessToken;
    private String openId;


    public static void start(Context context) {
        launch(context, LoginActivity.class);
    }

    /**
     * Sends the Alipay value to the server to fetch the user's profile; alipayUserInfoCallback
     * then continues with loginWithThirdParty.
     */
    private void loginWithAlipayCode(String authCode) {
        ApiClient.getInstance().getAliPayUserInfo(authCode, logTag, alipayUserInfoCallback);
    }

    /**
     * Common last step of every social flow; the server result goes to loginCallback just as it
     * does for the phone logins.
     */
    private void loginWithThirdParty(String openId, String nickName, String avatarUrl, int gender, String city, int platformType) {
        ApiClient.getInstance().thirdPartyLogin(avatarUrl, gender, nickName, openId, city, platformType, logTag, loginCallback);
    }

    /**
     * Asks the server to send an SMS code to the phone, passing the captcha values returned by the
     * web page and the constant 2 unchanged. On success vcCallback starts the button countdown.
     */
    private void verifyCaptcha(String phone, String sessionId, String sig, String token) {
        ApiClient.getInstance().requestVerificationCode(phone, 2, sessionId, sig, token, logTag, vcCallback);
    }

    /**
     * Swaps the eye icon and the transformation method between plain and masked text, then puts
     * the cursor after the last character so typing continues at the end.
     */
    private void togglePasswordVisibility(boolean visible) {
        if (visible) {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_open_48);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_close_48);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    /**
     * Creates an AlipayManager for this activity, registers a result callback, and then asks for
     * authorization. A failure hides the loader and shows the error text. A success passes the
     * reported userId on to loginWithAlipayCode.
     */
    private void alipayLogin(Activity activity) {
        showLoading(R.string.get_user_info_from_platforms);
        AlipayManager manager = new AlipayManager(activity, logTag);
        manager.setAuthResultCallback(new AlipayManager.AuthResultCallback() {
            @Override
            public void onAuthFail(String errorMessage) {
                hideLoading();
                showMessage(errorMessage);
            }

            @Override
            public void onAuthSuccess(String authCode, String userId) {
                loginWithAlipayCode(userId);
            }
        });
        manager.getAlipayAuth();
    }

    /**
     * Launches with from_wizard set to true, so a successful phone login, or a social login with a
     * bound mobile, opens the main page.
     */
    public static void startFromWizard(Context context) {
        Bundle args = new Bundle();
        args.putBoolean("from_wizard", true);
        startActivity(context, args, LoginActivity.class);
    }

    private void loginByPassword(String phone, String password) {
        ApiClient.getInstance().loginByPassword(phone, password, logTag, loginCallback);
    }

    /**
     * Launches with show_social set to false. This hides the social buttons, and a successful
     * login then posts an event instead of showing a toast and navigating.
     */
    public static void startWithoutSocial(Context context) {
        Bundle args = new Bundle();
        args.putBoolean("show_social", false);
        startActivity(context, args, LoginActivity.class);
    }

    private void loginByVc(String phone, String vc) {
        ApiClient.getInstance().loginByVerificationCode(phone, vc, logTag, loginCallback);
    }

    /**
     * Shows either the password row or the code button and code input, labels the switch with the
     * other mode, and recomputes the login button from the flags of the fields now shown.
     */
    private void updateLoginMode() {
        if (!vcLoginMode) {
            vcButton.setVisibility(View.GONE);
            vcInputLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            switchLoginView.setText(R.string.login_by_vc);
            loginButton.setEnabled(!phoneInvalid && !passwordInvalid);
        } else {
            vcButton.setVisibility(View.VISIBLE);
            vcInputLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            switchLoginView.setText(R.string.login_by_pw);
            loginButton.setEnabled(!phoneInvalid && !vcInvalid);
        }
    }

    /**
     * Binds the views, applies showSocial and the current mode, and attaches the shared click
     * listener and the watchers. It then builds the clickable agreement text and shows the last
     * login method used.
     */
    private void initViews() {
        ImageView backIcon = (ImageView) findViewById(R.id.back_iv);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        vcButton = (CountDownButton) findViewById(R.id.vc_btn);
        passwordLayout = (RelativeLayout) findViewById(R.id.pw_input_rl);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        vcInputLayout = (TextInputLayout) findViewById(R.id.vc_input_til);
        vcEdit = (EditText) findViewById(R.id.vc_et);
        switchLoginView = (TextView) findViewById(R.id.switch_login_tv);
        TextView mLastLoginView = (TextView) findViewById(R.id.last_login_tv);
        loginButton = (TextView) findViewById(R.id.login_btn_tv);
        TextView forgetPasswordView = (TextView) findViewById(R.id.forget_password_tv);
        TextView registerView = (TextView) findViewById(R.id.register_new_user_tv);
        ConstraintLayout socialLogin = (ConstraintLayout) findViewById(R.id.social_login_cl);
        LinearLayout wechatLogin = (LinearLayout) findViewById(R.id.wechat_login_layout);
        LinearLayout weiboLogin = (LinearLayout) findViewById(R.id.weibo_login_layout);
        LinearLayout qqLogin = (LinearLayout) findViewById(R.id.qq_login_layout);
        LinearLayout alipayLogin = (LinearLayout) findViewById(R.id.alipay_login_layout);
        TextView usageAgreementView = (TextView) findViewById(R.id.usage_tv);
        showPasswordIcon = (ImageView) findViewById(R.id.show_pw_iv);

        if (showSocial) {
            socialLogin.setVisibility(View.VISIBLE);
        } else {
            socialLogin.setVisibility(View.GONE);
        }
        // Runs before the watchers are attached, so the first button state comes only from the
        // starting flags, which are all invalid, and the button starts disabled.
        updateLoginMode();

        vcButton.setOnCountDownListener(countDownListener);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        vcEdit.addTextChangedListener(vcWatcher);

        backIcon.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        forgetPasswordView.setOnClickListener(clickListener);
        registerView.setOnClickListener(clickListener);

        wechatLogin.setOnClickListener(clickListener);
        weiboLogin.setOnClickListener(clickListener);
        qqLogin.setOnClickListener(clickListener);
        alipayLogin.setOnClickListener(clickListener);
        showPasswordIcon.setOnClickListener(clickListener);
        switchLoginView.setOnClickListener(clickListener);
        // Applies the initial masked state so the icon and the field match passwordVisible.
        togglePasswordVisibility(passwordVisible);

        // The span offsets below depend on this string. Characters 0 to 12 are black and 12 to the
        // end are blue. Taps on 12 to 18 open the terms screen, and taps on 18 to the end open the
        // privacy policy. A string shorter than 18 characters would make setSpan throw.
        String usageAgreement = getString(R.string.agree_with_usage_agreement);
        SpannableString spannableStr = new SpannableString(usageAgreement);
        ForegroundColorSpan fontBlack = new ForegroundColorSpan(getResources().getColor(R.color.black_500));
        ForegroundColorSpan fontBlue = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
        // Both clickable spans draw in the pressed blue color with no underline and no shadow.
        ClickableSpan contactSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TermsOfUsageActivity.start(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(LoginActivity.this.getResources().getColor(R.color.primary_blue_press));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyPolicyActivity.start(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(LoginActivity.this.getResources().getColor(R.color.primary_blue_press));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        spannableStr.setSpan(fontBlack, 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(fontBlue, 12, usageAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(contactSpan, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privacyPolicySpan, 18, usageAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        usageAgreementView.setText(spannableStr);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // removes the tap background.
        usageAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        usageAgreementView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The stored value is the loginType that loginCallback saved after the last successful
        // login, so the cases match the clickListener values: 1 WeChat, 2 Weibo, 3 QQ, 5 password,
        // 6 Alipay, 7 SMS code. Any other value makes the label invisible while it keeps its
        // space.
        switch (BizrankingPreHelper.getFromApp()) {
            case 1:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.wechat_login)));
                break;
            case 2:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.weibo_login)));
                break;
            case 3:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.qq_login)));
                break;
            case 5:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.mobile_login)));
                break;
            case 6:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.alipay_login)));
                break;
            case 7:
                mLastLoginView.setText(getString(R.string.last_login, getString(R.string.vc_login)));
                break;
            default:
                mLastLoginView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // Uploads the locally saved category order as a comma separated id list.
    private void uploadLocalSort() {
        // Reads the persisted Category list under the key local_sort; when nothing is stored,
        // nothing is uploaded.
        Object localSort = PersistenceUtil.read(new TypeToken<List<Category>>() {}.getType(), "local_sort");
        if (localSort != null) {
            List list = (List) localSort;
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            // Null entries are skipped and commas go only between ids, so the ids 3, null, 8 give
            // "3,8". An empty list still uploads an empty string.
            for (int i = 0; i < size; i++) {
                Category category = (Category) list.get(i);
                if (category != null) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(category.getCategoryId());
                }
            }
            // Both outcomes are ignored, so a failed upload does not affect the login that
            // triggered it.
            ApiClient.getInstance().uploadQueue(builder.toString(), "uploadQueue", new ResponseCallback<IntResultResponse>() {
                @Override
                public void onSuccess(IntResultResponse response) {
                }

                @Override
                public void onError(ApiError error) {
                }
            });
        }
    }

    /**
     * loginType records the method used and is saved as the last login after success. platformType
     * is the value sent to the server for social logins: WeChat 1, Weibo 2, QQ 3, Alipay 4.
     */
    private int loginType;
    private int platformType;

    /**
     * One listener serves every clickable view and dispatches by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.login_btn_tv:
                    // The current mode picks which field and endpoint are used, and sets loginType
                    // to 5 for password or 7 for code.
                    if (!vcLoginMode) {
                        loginType = 5;
                        loginByPassword(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                    } else {
                        loginType = 7;
                        loginByVc(phoneEdit.getText().toString(), vcEdit.getText().toString());
                    }
                    break;
                case R.id.forget_password_tv:
                    ForgetPasswordActivity.start(LoginActivity.this);
                    break;
                case R.id.register_new_user_tv:
                    if (showSocial) {
                        RegisterActivity.start(LoginActivity.this);
                    } else {
                        RegisterActivity.startWithoutSocial(LoginActivity.this);
                    }
                    break;
                // WeChat's result arrives later as a BusEvent of type 27, which onLoopBack
                // handles.
                case R.id.wechat_login_layout:
                    loginType = 1;
                    platformType = 1;
                    WxApiManager.getInstance(LoginActivity.this).sendAuthRequest();
                    showLoading(R.string.get_user_info_from_platforms);
                    break;
                case R.id.weibo_login_layout:
                    loginType = 2;
                    platformType = 2;
                    weiboLogin(LoginActivity.this);
                    break;
                case R.id.qq_login_layout:
                    loginType = 3;
                    platformType = 3;
                    // QQ's result comes back through onActivityResult, which hands it to the
                    // Tencent SDK with qqListener.
                    QqManager.getInstance(getApplicationContext()).login(LoginActivity.this, qqListener);
                    showLoading(R.string.get_user_info_from_platforms);
                    break;
                case R.id.alipay_login_layout:
                    loginType = 6;
                    platformType = 4;
                    showLoading(R.string.get_user_info_from_platforms);
                    alipayLogin(LoginActivity.this);
                    break;
                case R.id.show_pw_iv:
                    // Flips the flag and applies it, so repeated taps alternate between masked and
                    // plain text.
                    passwordVisible = !passwordVisible;
                    togglePasswordVisibility(passwordVisible);
                    break;
                case R.id.switch_login_tv:
                    // Flips the mode; updateLoginMode then rebuilds the layout and the button
                    // state from the flags already computed.
                    vcLoginMode = !vcLoginMode;
                    updateLoginMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Continues the Alipay flow. When the response carries a LoginView, its openid, nickname,
     * avatar and gender go to loginWithThirdParty with an empty city. A null response or a missing
     * LoginView leads to no further call. An error hides the loader and shows the message.
     */
    private ResponseCallback<GetAliPayUserInfoResponse> alipayUserInfoCallback = new ResponseCallback<GetAliPayUserInfoResponse>() {
        @Override
        public void onSuccess(GetAliPayUserInfoResponse response) {
            if (null != response && null != response.getLoginView()) {
                LoginView loginView = response.getLoginView();
                loginWithThirdParty(loginView.getOpenid(), loginView.getNickname(),
                        loginView.getAvatarUrl(), loginView.getGender(), "", platformType);
            }
        }

        @Override
        public void onError(ApiError error) {
            hideLoading();
            showMessage(error.getMessage());
        }
    };

    /**
     * A success starts the code button's countdown. An error only shows the message, and the
     * button is not reset here.
     */
    private ResponseCallback<VoidResponse> vcCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            vcButton.setCountDownStart();
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
        }
    };

    /**
     * Handles the result of every login path, phone or social.
     */
    private ResponseCallback<LoginResponse> loginCallback = new ResponseCallback<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            // Saved first, so the next time this screen opens it shows this method as the last
            // login.
            BizrankingPreHelper.putFromAPP(loginType);
            String userId = response.getUser().getUserId();
            // Sets the push alias to the returned user id, then posts a BusEvent of type 5 with
            // the value true.
            MiPushClient.setAlias(LoginActivity.this, userId, "kAliasTypeGuideRank");
            EventBus.getDefault().post(new BusEvent(5, true));

            // Phone logins, or social logins whose user already has a mobile bound, are complete.
            // They either post event 75, when social is hidden, or show a toast and open the main
            // page (from the wizard) or the profile editor (first login), and then close this
            // screen.
            if (loginType == 5 || loginType == 7 || response.getUser().haveBindMobile()) {
                if (!showSocial) {
                    EventBus.getDefault().post(new BusEvent(75, null));
                } else {
                    showToast(R.string.login_success);
                    if (fromWizard) {
                        MainPageActivity.start(LoginActivity.this, response.isFirst(), false);
                    } else if (response.isFirst()) {
                        EditProfileActivity.start(LoginActivity.this);
                    }
                }
                uploadLocalSort();
                hideLoading();
                finish();
            } else {
                LoginBindMobileActivity.start(LoginActivity.this, response.isFirst(), fromWizard);
                uploadLocalSort();
                hideLoading();
            }
        }

        // On failure it posts a BusEvent of type 32, shows the server message and hides the
        // loader.
        @Override
        public void onError(ApiError error) {
            EventBus.getDefault().post(new BusEvent(32));
            showMessage(error.getMessage());
            hideLoading();
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Validates the phone after every edit, enables the code button with its request label
            // only for a valid number, and recomputes the login button with the flag of the
            // current mode.
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(editable.toString());
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);

            if (!vcLoginMode) {
                loginButton.setEnabled(!phoneInvalid && !passwordInvalid);
            } else {
                loginButton.setEnabled(!phoneInvalid && !vcInvalid);
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Updates the password flag and combines it only with the phone flag, since the
            // password field is shown only in password mode.
            passwordInvalid = !BizrankingTextUtil.isPasswordValitdate(editable.toString());
            loginButton.setEnabled(!phoneInvalid && !passwordInvalid);
        }
    };

    private TextWatcher vcWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any non-empty code counts as valid; its length and format are not checked here.
            vcInvalid = editable.length() == 0;
            loginButton.setEnabled(!phoneInvalid && !vcInvalid);
        }
    };

    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        @Override
        public void onCountDownStart() {
            // Opens the captcha web page for a result with REQUEST_CODE_VC, and onActivityResult
            // continues the code request from there.
            WebViewActivity.start(LoginActivity.this, "https://h5.app.example/poster9/#/index.html", REQUEST_CODE_VC, false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded on every result once Weibo login has started, so the SDK can finish its
        // authorization.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A result with request code 11101 hides the loader and is handed to the Tencent SDK,
        // which reports to qqListener.
        if (requestCode == 11101) {
            hideLoading();
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // Continues only with returned data and a non-empty session_id, and requests the code for
        // the number currently in the phone field.
        if (data != null && requestCode == REQUEST_CODE_VC) {
            String sessionId = data.getStringExtra("session_id");
            String sig = data.getStringExtra("sig");
            String token = data.getStringExtra("token");
            if (!TextUtils.isEmpty(sessionId)) {
                verifyCaptcha(phoneEdit.getText().toString(), sessionId, sig, token);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // since a window feature has to be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // The extras are read before initViews because it uses showSocial to show or hide the
        // social buttons.
        fromWizard = getIntent().getBooleanExtra("from_wizard", false);
        showSocial = getIntent().getBooleanExtra("show_social", true);
        initViews();
        // Registered after the views exist, so handlers in onLoopBack can use them; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests made with logTag, then unregisters from EventBus.
        ApiClient.getInstance().cancel(logTag);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every branch touches the UI. Type 27 carries the WeChat code
     * string, which is exchanged for a token. Type 28 hides the loader and shows a cancel toast.
     * Type 39 closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        if (busEvent.getType() == 27) {
            String code = (String) busEvent.getData();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestAccessToken(code, wechatAuthCallback);
        } else if (busEvent.getType() == 28) {
            hideLoading();
            showToast(R.string.cancel_login);
        } else if (busEvent.getType() == 39) {
            finish();
        }
    }

    // 微信认证初始化登录
    private WxCallback<WxAuthResult> wechatAuthCallback = new WxCallback<WxAuthResult>() {
        @Override
        public void onSuccess(WxAuthResult result) {
            // Stores the token and openId in the shared fields, then requests the WeChat user
            // info. That callback reads openId from the field.
            accessToken = result.getAccessToken();
            openId = result.getOpenId();
            WxApiManager.getInstance(BizrankingApp.getInstance()).requestUserInfo(accessToken, openId, wechatUserInfoCallback);
        }

        @Override
        public void onFailure(IOException exception) {

        }
    };

    // 获取用户信息

    private WxCallback<WxUserInfo> wechatUserInfoCallback = new WxCallback<WxUserInfo>() {
        @Override
        public void onSuccess(WxUserInfo userInfo) {
            // Logs in with the WeChat profile, including the city, together with the openId stored
            // in the token step.
            String nickName = userInfo.getNickname();
            String avatarUrl = userInfo.getAvatarUrl();
            int gender = userInfo.getGender();
            String city = userInfo.getCity();
            loginWithThirdParty(openId, nickName, avatarUrl, gender, city, platformType);
        }

        @Override
        public void onFailure(IOException exception) {
            hideLoading();
        }
    };

    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Reads the token, the openid and the expiry from the result, and stores them on
            // QqManager only when all three are non-empty. A missing key is printed and skipped,
            // yet the user-info request below is still made.
            JSONObject jsonObject = (JSONObject) o;
            try {
                accessToken = jsonObject.getString("access_token");
                openId = jsonObject.getString("openid");
                String expires = jsonObject.getString("expires_in");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    QqManager.getInstance(getApplicationContext()).setAccessToken(accessToken, expires, openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QqManager.getInstance(getApplicationContext()).getUserInfo(LoginActivity.this, qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            // Errors and cancellation here show only a toast; the loader was already hidden in
            // onActivityResult.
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
            // Reads the avatar, nickname and gender, sets gender to 1 when the string equals the
            // literal compared and to 2 otherwise, and logs in with an empty city. A missing field
            // hides the loader and skips the login.
            JSONObject jsonObject = (JSONObject) o;
            String nickName;
            String avatarURL;
            int gender;
            try {
                avatarURL = jsonObject.getString("figureurl");
                nickName = jsonObject.getString("nickname");
                String genderStr = jsonObject.getString("gender");
                gender = genderStr.equals("男") ? 1 : 2;

                loginWithThirdParty(openId, nickName, avatarURL, gender, "", platformType);
            } catch (JSONException e) {
                e.printStackTrace();
                hideLoading();
            }
        }

        @Override
        public void onError(UiError uiError) {
            hideLoading();
        }

        @Override
        public void onCancel() {

        }
    };
}
