/*
 * Takes a phone number to bind to a third-party login account given at launch. The get-code button
 * is enabled only while the text passes the phone format check. A tap opens an SMS security
 * dialog, and its token and sign are sent with the number to request a verification code. On
 * success the flow moves to InputVerifyCodeActivity, whose result is passed to the static auth
 * callback before this page finishes. Requests still pending when the page pauses are cancelled by
 * tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.OnCustomAuthCallback;
import com.brivavik.bizranking.constant.CustomAuthStatus;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 绑定手机号输入页面
 */

public class InputBindMobileActivity extends BizrankingBaseNoToolbarActivity {

    private static final String EXTRA_THIRD_PARTY_ACCOUNT_INFO = "extra_third_party_account_info";
    /**
     * The class name is shared by every instance, so onPause cancels any request made under this
     * tag.
     */
    private final String tag = InputBindMobileActivity.class.getSimpleName();
    /**
     * Static so launch can hand it over without putting it in the intent; each launch replaces the
     * previous callback.
     */
    private static OnCustomAuthCallback authCallback;
    private TextView getVcTv;
    private EditText phoneEdit;
    private String phoneNumber;
    private ThirdPartyAccountInfo accountInfo;

    public static void launch(Context context, ThirdPartyAccountInfo accountInfo, OnCustomAuthCallback authCallback) {
        InputBindMobileActivity.authCallback = authCallback;
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_THIRD_PARTY_ACCOUNT_INFO, accountInfo);
        BaseActivity.startActivity(context, bundle, InputBindMobileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_input_bind_mobile);
        accountInfo = (ThirdPartyAccountInfo) getIntent().getSerializableExtra(EXTRA_THIRD_PARTY_ACCOUNT_INFO);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backLayout.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10.0f);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        getVcTv = (TextView) findViewById(R.id.get_vc_login_tv);
        // The button starts disabled to match the empty field, and the text watcher updates it
        // from then on.
        getVcTv.setEnabled(false);
        getVcTv.setAlpha(0.4f);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        backIv.setOnClickListener(clickListener);
        getVcTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A verify response arriving after the page has paused is dropped, so no next screen opens
        // from the background.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * The listeners are field initializers, so they already exist when onCreate registers them.
     */
    private final View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.get_vc_login_tv) {
            // The number is captured at tap time, so edits made while the dialog is open do not
            // change the number that is sent.
            phoneNumber = phoneEdit.getText().toString();
            SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
            dialog.setOnVerifyListener(this.verifyListener);
            dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
        }
    };

    private final SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String token, String sign) {
            verifyAndBindMobile(phoneNumber, token, sign);
        }
    };

    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Bold is used only while the field has text.
            phoneEdit.getPaint().setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            boolean checkedMobileFormat = BizrankingTextUtil.isValidatePhoneNum(s.toString());
            getVcTv.setEnabled(checkedMobileFormat);
            getVcTv.setAlpha(checkedMobileFormat ? 1.0f : 0.4f);
        }
    };

    private void verifyAndBindMobile(String mobile, String validCode, String ticket) {
        // The dialog's token and sign arrive here as validCode and ticket and are passed on with
        // the fixed value 2.
        AuthRequests.requestVerifyCodeByMobile(mobile, 2, validCode, ticket, tag, verifyCallback);
    }

    private final ResponseCallBack<VoidResponse> verifyCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            // The page finishes on both outcomes. Only success also starts the IM service, and a
            // null callback is skipped.
            InputVerifyCodeActivity.startForThirdPartyBind(InputBindMobileActivity.this, phoneNumber, 4, accountInfo, (isSuccess, authCode) -> {
                if (isSuccess) {
                    if (authCallback != null) {
                        authCallback.onCustomAuth(CustomAuthStatus.Success);
                    }
                    initIMService();
                    finish();
                } else {
                    if (authCallback != null) {
                        authCallback.onCustomAuth(CustomAuthStatus.Fail);
                    }
                    finish();
                }
            });
        }

        @Override
        public void onError(CustomException exception) {
            // On error the page stays open with the number still entered, so the user can tap
            // again.
            showToast2(exception.getMessage());
        }
    };
}
