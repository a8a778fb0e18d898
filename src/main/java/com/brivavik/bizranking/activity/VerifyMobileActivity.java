/*
 * Lets the user type a phone number and request an SMS code for it, then hands off to
 * InputVerifyCodeActivity. The get-code button stays disabled and dimmed until the text passes
 * BizrankingTextUtil.isValidatePhoneNum. Tapping it stores the number and opens the security
 * dialog; its onVerified requests a code with reason 2, and a successful send opens the code
 * screen, whose callback closes this one. Requests carry requestTag, which onDestroy cancels.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

public class VerifyMobileActivity extends BaseActivity {
    /**
     * Captured when the button is tapped, not on each edit; the dialog listener and the send
     * callback both read it.
     */
    private String phoneNumber;
    private EditText phoneEditText;
    /**
     * Taken from the class rather than the instance, so every instance of this screen shares the
     * same tag.
     */
    private final String requestTag = VerifyMobileActivity.class.toString();

    public static void start(Context context) {
        startActivity(context, VerifyMobileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_verify_mobile);


        ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
        ((ViewGroup.MarginLayoutParams) backImageView.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10);

        final TextView getCodeButton = (TextView) findViewById(R.id.get_vc_tv);
        // Starts disabled at 40% opacity; the watcher below enables it once the text is a valid
        // number.
        getCodeButton.setEnabled(false);
        getCodeButton.setAlpha(0.4f);

        getCodeButton.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);

        phoneEditText = (EditText) findViewById(R.id.phone_et);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold text while anything is typed, normal typeface when empty.
                phoneEditText.getPaint().setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                boolean validate = BizrankingTextUtil.isValidatePhoneNum(s.toString());
                // Enabled state and opacity are recomputed on every edit, so a number that becomes
                // invalid disables the button again.
                getCodeButton.setEnabled(validate);
                getCodeButton.setAlpha(validate ? 1.0f : 0.4f);
            }
        });
    }

    private final ResponseCallBack<VoidResponse> sendCodeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // Opens the code screen for the stored number with reason 2; whatever result it
            // reports, this screen closes.
            InputVerifyCodeActivity.startForLogin(VerifyMobileActivity.this, phoneNumber, 2, new InputVerifyCodeActivity.OnVcCodeCallback() {
                @Override
                public void onResult(boolean existed, String phoneNumber) {
                    finish();
                }
            });
        }

        @Override
        public void onError(CustomException exception) {
            // On failure the error message is shown and the user stays here to retry.
            showToast2(exception.getMessage());
        }
    };

    private final SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String ticket, String randStr) {
            requestVerifyCode(phoneNumber, ticket, randStr);
        }
    };


    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.get_vc_tv:
                    // The number is fixed at tap time; edits made while the dialog is open do not
                    // change what gets requested.
                    phoneNumber = phoneEditText.getText().toString();
                    //显示弹层
                    SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
                    dialog.setOnVerifyListener(verifyListener);
                    dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
                    break;
                default:
                    break;
            }
        }
    };

    private void requestVerifyCode(String mobile, String ticket, String randStr) {
        // Always uses reason 2, the same value passed to InputVerifyCodeActivity.startForLogin.
        AuthRequests.requestVerifyCodeByMobile(mobile, 2, ticket, randStr, requestTag, sendCodeCallback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests sent with requestTag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
