/*
 * Shows a screen offering to bind the phone number already detected by OneKeyLoginManager to a
 * third-party account. start() keeps the caller's callback in a static field and passes the
 * number, carrier code, protocol name and URL, and account info as extras. onCreate reads these
 * back, fills the views and routes every tap through one listener. Binding needs the privacy box
 * to be ticked first: loginAuth returns a token inside a JSON message, bindMobile sends it with
 * the account info, and bindCallback reports Success after a short delay. Any token failure
 * reports an error, signals Fail and closes the screen, and onStop cancels pending requests by
 * tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.OnCustomAuthCallback;
import com.brivavik.bizranking.constant.CustomAuthStatus;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AssociateMobileWithThirdPartyAccountResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ShanyanBindMobileActivity
 * @Description 绑定手机号
 **/

public class ShanyanBindMobileActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Request tag used by the bind call and by onStop's cancelByTag. It is the class's simple
     * name, so every instance of this screen shares it.
     */
    private final String tag = ShanyanBindMobileActivity.class.getSimpleName();

    /**
     * Bundle keys that start() writes and onCreate reads; both sides must use these same
     * constants.
     */
    private static final String EXTRA_PHONE_NUM = "extra_phone_num";
    private static final String EXTRA_TELECOM = "extra_telecom";
    private static final String EXTRA_PROTOCOL_NAME = "extra_protocol_name";
    private static final String EXTRA_PROTOCOL_URL = "extra_protocol_url";
    private static final String EXTRA_THIRD_PARTY_ACCOUNT_INFO = "extra_third_party_account_info";

    /**
     * Set by start() and read by bindCallback and the token-failure paths. Because it is static,
     * each launch replaces the previous callback, and a null value means no outcome is reported.
     */
    static OnCustomAuthCallback sCallback;

    private ImageView readPrivacyIv;
    private TextView privacyTextTv;
    private View privacyTipsLayout;
    private String protocolName;
    private String protocolUrl;
    private ThirdPartyAccountInfo thirdPartyAccountInfo;
    private String token;
    /**
     * Consent flag toggled by the checkbox. It starts false, so binding stays blocked until the
     * user ticks it, and it is not restored from savedInstanceState.
     */
    private boolean agreed = false;

    /**
     * Stores the callback before the activity starts, so it is in place when the outcome arrives.
     * The account info must be Serializable because it travels through putSerializable.
     */
    public static void start(
            Context context,
            String phoneNum,
            String telecom,
            String pn,
            String pu,
            ThirdPartyAccountInfo ti,
            OnCustomAuthCallback callback
    ) {
        sCallback = callback;
        Bundle b = new Bundle();
        b.putString(EXTRA_PHONE_NUM, phoneNum);
        b.putString(EXTRA_TELECOM, telecom);
        b.putString(EXTRA_PROTOCOL_NAME, pn);
        b.putString(EXTRA_PROTOCOL_URL, pu);
        b.putSerializable(EXTRA_THIRD_PARTY_ACCOUNT_INFO, ti);
        startActivity(context, b, ShanyanBindMobileActivity.class);
    }

    /**
     * Maps the carrier code to a display name. Objects.equals accepts a null code, which falls
     * through to the unknown-carrier label like any unrecognized code.
     */
    private String getOperatorName(String telecom) {
        if (Objects.equals("CMCC", telecom)) {
            return "中国移动";
        } else if (Objects.equals("CUCC", telecom)) {
            return "中国联通";
        } else if (Objects.equals("CTCC", telecom)) {
            return "中国电信";
        }
        return "未知运营商";
    }

    /**
     * Builds the consent sentence from the string resource with protocolName inserted, then makes
     * the first occurrence of that name a link. For example, if the name starts at index 7 and is
     * 6 characters long, the span covers characters 7 to 13, end exclusive.
     */
    private void setupPrivacyText() {
        String privacyText = getString(R.string.shanyan_bind_privacy_text, protocolName);
        SpannableString spannableString = new SpannableString(privacyText);
        ClickableSpan protocolClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the protocol page, titled with the protocol name.
                PolicyLinkActivity.launchWithTitleAndUrl(ShanyanBindMobileActivity.this, 0, protocolName, protocolUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.C_008FED));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        int start = privacyText.indexOf(protocolName);
        spannableString.setSpan(protocolClick, start, start + protocolName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTextTv.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight hides the pressed-state background.
        privacyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Handles the server's reply to associating the token with the third-party account. Both
     * branches return early when shouldCancelAsyncWorker() says results should no longer be
     * handled.
     */
    private final ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse> bindCallback =
            new ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse>() {
                @Override
                public void onSuccess(AssociateMobileWithThirdPartyAccountResponse response) {
                    if (shouldCancelAsyncWorker()) return;

                    showToastRes(R.string.bind_success);

                    // Runs 250 ms after the success toast. It records a register or login event
                    // depending on isNewUser and sets the push alias to the user id. It then
                    // reports Success and finishes, but both happen only when a callback was
                    // registered.
                    new Handler().postDelayed(() -> {
                        if (response.isNewUser()) {
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", response.getUser().getUserId());
                            MobclickAgent.onEvent(ShanyanBindMobileActivity.this, "__register", params);
                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", response.getUser().getUserId());
                            MobclickAgent.onEvent(ShanyanBindMobileActivity.this, "__login", params);
                        }
                        MiPushClient.setAlias(ShanyanBindMobileActivity.this, response.getUser().getUserId(), "kAliasTypeGuideRank");
                        if (sCallback != null) {
                            sCallback.onCustomAuth(CustomAuthStatus.Success);
                            finish();
                        }
                    }, 250);
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) return;

                    // On error the screen only shows the message and stays open, so the user can
                    // tap bind again or switch to manual entry.
                    showToast2(e.getMessage());
                }
            };

    /**
     * Sends the one-key token with the account info read from the Intent, tagged so that onStop
     * can cancel it.
     */
    private void bindMobile(String token) {
        MiscApi.associateMobileWithThirdPartyAccount(token, thirdPartyAccountInfo, tag, bindCallback);
    }

    /**
     * A single listener serves the back button, the manual-entry link, the checkbox and the bind
     * button, dispatching on view id.
     */
    private final View.OnClickListener clickListener = (v) -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.input_phone_num_tv) {
            // Hands off to manual number entry with a new ShanyanAuthCallback built on this
            // activity, not the static sCallback.
            InputBindMobileActivity.launch(
                    this,
                    thirdPartyAccountInfo,
                    new ShanyanAuthCallback(this)
            );
        } else if (id == R.id.read_privacy_iv) {
            // Each tap flips consent. Ticking hides the reminder, but unticking does not show it
            // again; it reappears only when a bind tap is blocked.
            agreed = !agreed;
            readPrivacyIv.setSelected(agreed);
            if (agreed) {
                // INVISIBLE keeps the reminder's space, so the layout does not shift.
                privacyTipsLayout.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.bind_tv) {
            if (!agreed) {
                privacyTipsLayout.setVisibility(View.VISIBLE);
            } else {
                // loginAuth answers asynchronously with a code and a message. For code 1000 the
                // message is JSON holding a "token" field, which is sent straight to bindMobile.
                OneKeyLoginManager
                        .getInstance()
                        .loginAuth((code, msg) -> {
                            // 1000: token obtained successfully
                            if (code == 1000) {
                                try {
                                    JSONObject jo = new JSONObject(msg);
                                    token = jo.optString("token");
                                    bindMobile(token);
                                } catch (JSONException e) {
                                    // A parse failure is treated like an SDK failure: it is
                                    // reported with the exception text, Fail is signaled and the
                                    // screen closes.
                                    reportError("闪验获取token失败 code: " + code + " msg: " + "JSONException - " + e.getMessage());
                                    if (sCallback != null) {
                                        sCallback.onCustomAuth(CustomAuthStatus.Fail);
                                    }
                                    finish();
                                }
                            } else {
                                // Any other code is reported with the raw code and message, then
                                // Fail is signaled and the screen closes.
                                reportError("闪验获取token失败 code: " + code + " msg: " + msg);
                                if (sCallback != null) {
                                    sCallback.onCustomAuth(CustomAuthStatus.Fail);
                                }
                                finish();
                            }
                        });
            }
        }
    };

    /**
     * Sends the text to the server's error report, marked with the third-party SDK category.
     */
    private void reportError(String error) {
        MiscApi.reportError(new ErrorReport(error, true, "THIRD_SDK"));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_shanyan_bind_mobile);
        String phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        String telecom = getIntent().getStringExtra(EXTRA_TELECOM);
        protocolName = getIntent().getStringExtra(EXTRA_PROTOCOL_NAME);
        protocolUrl = getIntent().getStringExtra(EXTRA_PROTOCOL_URL);
        thirdPartyAccountInfo = (ThirdPartyAccountInfo) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_ACCOUNT_INFO);

        RelativeLayout backRl = findViewById(R.id.back_rl);
        ImageView backIv = findViewById(R.id.back_iv);
        TextView phoneNumTv = findViewById(R.id.phone_num_tv);
        TextView inputPhoneNumTv = findViewById(R.id.input_phone_num_tv);
        TextView bindTv = findViewById(R.id.bind_tv);
        TextView operatorServiceTv = findViewById(R.id.operator_service_tv);
        readPrivacyIv = findViewById(R.id.read_privacy_iv);
        readPrivacyIv.setSelected(agreed);
        privacyTextTv = findViewById(R.id.privacy_text_tv);
        privacyTipsLayout = findViewById(R.id.privacy_tips_layout);

        // Moves the back area down by the status-bar height plus 10 dp. The params are changed in
        // place before the first layout pass.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) backRl.getLayoutParams();
        lp.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10);

        phoneNumTv.setText(phoneNum);
        // Shows the carrier name followed by the "provides authentication" suffix.
        operatorServiceTv.setText(getOperatorName(telecom) + "提供认证服务");

        // Must run after privacyTextTv is found and protocolName and protocolUrl are read, since
        // the link uses both.
        setupPrivacyText();

        backIv.setOnClickListener(clickListener);
        inputPhoneNumTv.setOnClickListener(clickListener);
        bindTv.setOnClickListener(clickListener);
        readPrivacyIv.setOnClickListener(clickListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling in onStop rather than onDestroy drops a pending bind as soon as the screen
        // leaves the foreground, for example while manual entry is on top.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
