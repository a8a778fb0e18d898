/*
 * Lets the user set a new password using a phone number and verification code passed in through
 * launch. The confirm button stays disabled until both fields pass the password check. On click
 * the two entries must be equal before the request is sent. The static callback set by launch
 * receives at most one result: true after a successful request, or false when the screen finishes
 * any other way; finish then clears it. The request carries a tag so onDestroy can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Tag sent with the request and used in onDestroy to cancel it.
     */
    private final String tag = ChangePasswordActivity.class.toString();

    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView confirmButton;
    private String phoneNumber;
    private String verifyCode;

    /**
     * Set only in the delayed success step, before finish runs, so finish does not also report
     * failure.
     */
    private boolean succeeded = false;
    /**
     * Static, so it is shared by every instance and persists until finish clears it. Each call to
     * launch overwrites any earlier callback.
     */
    private static OnChangeCallback changeCallback;

    private void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.back_iv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backImageView.getLayoutParams();
        params.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(10);

        confirmButton = (TextView) findViewById(R.id.confirm_tv);
        // Starts disabled and dimmed to 40% opacity; the two watchers re-enable it.
        confirmButton.setEnabled(false);
        confirmButton.setAlpha((float) 0.4);
        newPasswordEdit = (EditText) findViewById(R.id.new_pwd_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_pwd_et);
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
        backImageView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private final ResponseCallBack<BooleanResultResponse> responseCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse result) {
            // A null result or a false flag counts as failure and leaves the screen open for
            // another try.
            if (null != result && result.isResult()) {
                showToastRes(R.string.set_password_success);
                Handler handler = new Handler();
                // The screen closes 250 ms after the success toast. succeeded must be set before
                // finish runs, or finish would also report false.
                handler.postDelayed(() -> {
                    succeeded = true;
                    if (changeCallback != null) {
                        changeCallback.onResult(true);
                    }
                    finish();
                }, 250);
            } else {
                showToast2("网络更新失败，请稍后重试。");
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private final TextWatcher newPasswordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Switches to bold once the field holds any text and back to normal when it is empty.
            newPasswordEdit.getPaint().setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Both fields are checked on every change, so editing either one can enable or disable
            // the button. Checking that the two entries match is left to the click handler.
            boolean canSubmit = BizrankingTextUtil.isPasswordValitdate(s.toString()) &&
                    BizrankingTextUtil.isPasswordValitdate(confirmPasswordEdit.getText().toString());
            confirmButton.setEnabled(canSubmit);
            confirmButton.setAlpha(canSubmit ? 1 : (float) 0.4);
        }
    };

    private final TextWatcher confirmPasswordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors the new-password watcher, with the roles of the two fields swapped.
            confirmPasswordEdit.getPaint().setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            boolean canSubmit = BizrankingTextUtil.isPasswordValitdate(s.toString()) &&
                    BizrankingTextUtil.isPasswordValitdate(newPasswordEdit.getText().toString());
            confirmButton.setEnabled(canSubmit);
            confirmButton.setAlpha(canSubmit ? 1 : (float) 0.4);
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.confirm_tv:
                    // Mismatched entries only show a toast. The request is sent with the stored
                    // phone number and code only when both texts are equal.
                    if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        showToastRes(R.string.confirmed_pwd_not_same_as_enter);
                    } else {
                        submitPassword(phoneNumber, newPasswordEdit.getText().toString(), verifyCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the callback before starting the screen; the phone number and code travel as intent
     * extras.
     */
    public static void launch(Activity activity, String phoneNumber, String verifyCode, OnChangeCallback callback) {
        changeCallback = callback;
        startChangePasswordActivity(activity, phoneNumber, verifyCode);
    }

    private static final String INTENT_EXTRA_KEY_PHONE_NUMBER = "phone_number";
    private static final String INTENT_EXTRA_KEY_VERIFY_CODE = "verify_code";

    private static void startChangePasswordActivity(Activity fromActivity, String phoneNumber, String verifyCode) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_KEY_PHONE_NUMBER, phoneNumber);
        bundle.putString(INTENT_EXTRA_KEY_VERIFY_CODE, verifyCode);
        startActivity(fromActivity, bundle, ChangePasswordActivity.class);
    }

    private void submitPassword(String loginId, String password, String code) {
        // The phone number is sent as the login id.
        AuthRequests.registerOrChangePasswordByVerifyCode(loginId, password, code, tag, responseCallback);
    }

    @Override
    public void finish() {
        // Reports failure for any exit before the success step. It then clears the static callback
        // so it cannot be called again after the screen closes.
        if(null != changeCallback && !succeeded) {
            changeCallback.onResult(false);
        }
        if(changeCallback != null) {
            changeCallback = null;
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setSecureFlag(true);
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_change_password);
        // Either extra reads as null if the screen was started without the bundle built in
        // startChangePasswordActivity.
        phoneNumber = getIntent().getStringExtra(INTENT_EXTRA_KEY_PHONE_NUMBER);
        verifyCode = getIntent().getStringExtra(INTENT_EXTRA_KEY_VERIFY_CODE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Receives true after a confirmed password change, and false when the screen finishes without
     * one.
     */
    public interface OnChangeCallback {
        void onResult(boolean isSuccess);
    }
}
