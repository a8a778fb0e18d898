/*
 * Password-reset screen. Three text watchers keep validity flags for the phone, password and code
 * fields, and they enable the confirm button only when all three pass. Starting the code button's
 * countdown opens a verification dialog. A non-empty ticket from that dialog leads to the code
 * request, and a successful request calls the button's setCountDownStart. Confirm sends the three
 * field values to the reset request; a true result shows a toast and closes the screen a second
 * later. Every request is tagged with the simple class name, and requests with that tag are
 * cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.widget.CountDownButton;

/**
 * 找回密码界面
 */
public class ForgetPasswordActivity extends BizrankingBaseToolbarActivity {
    
    // view
    private EditText phoneInput, passwordInput, vcInput;
    private CountDownButton vcButton;
    private TextView confirmButton, errorMsgView;
    private ImageView showPasswordIcon;
    
    // vars
    private String className = getClass().getSimpleName();
    /**
     * The flags start as invalid or empty. Until all three fields have been edited, the shared
     * expression in the watchers yields false for the confirm button.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean vcEmpty = true;
    /**
     * The field starts masked because initViews applies this value once through
     * updatePasswordVisibility.
     */
    private boolean passwordVisible = false;
    
    // listeners
    private ResponseCallBack<VoidResponse> vcCallback = new ResponseCallBack<VoidResponse>() {
        
        @Override
        public void onSuccess(VoidResponse data) {
            handleVcSent(data);
        }
        
        private void handleVcSent(VoidResponse response) {
            // The countdown is started only after the server accepted the code request; a failed
            // request leaves the button as it was.
            vcButton.setCountDownStart();
        }
        
        @Override
        public void onError(CustomException e) {
            // Error code -421 shows the inline error view and no toast. Any other code hides that
            // view again and shows the exception message as a toast.
            if (e.getCode() == -421) {
                errorMsgView.setVisibility(View.VISIBLE);
            } else {
                errorMsgView.setVisibility(View.GONE);
                showToast2(e.getMessage());
            }
        }
        
    };
    private ResponseCallBack<BooleanResultResponse> resetCallback = new ResponseCallBack<BooleanResultResponse>() {
        
        @Override
        public void onSuccess(BooleanResultResponse data) {
            handleResetResult(data);
        }
        
        private void handleResetResult(BooleanResultResponse response) {
            // A null response or a false result does nothing: no toast is shown and the screen
            // stays open.
            if (response != null && response.isResult()) {
                showToast(R.string.modify_password_success);
                // finish runs 1000 ms later, on the looper of the thread that builds this Handler,
                // so the success toast is shown before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }
        
        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
        
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Phone validity is recomputed on every edit. It also enables or disables the code
            // button, passing the request_vc label.
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(s.toString());
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);
            // All three watchers end with this same three-flag expression, so a change to the
            // enabling rule must be made in each of them.
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Password validity affects only the confirm button, not the code button.
            passwordInvalid = !BizrankingTextUtil.isPasswordValitdate(s.toString());
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };
    private TextWatcher vcWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // The code is only checked for being non-empty; a single character is enough to
            // satisfy this flag.
            vcEmpty = s.length() == 0;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcEmpty);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_pw_iv:
                    // 显示/隐藏密码
                    passwordVisible = !passwordVisible;
                    updatePasswordVisibility(passwordVisible);
                    break;
                case R.id.confirm_btn_tv:
                    // The raw text of the three fields is sent as typed, without trimming, even if
                    // the code button was never used.
                    resetPassword(phoneInput.getText().toString(), passwordInput.getText().toString(),
                            vcInput.getText().toString());
                    break;
            }
        }
    };
    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        
        @Override
        public void onCountDownStart() {
            // Opens the security verification dialog. The code itself is requested only in
            // onVerified, once that page returns its ticket and randstr.
            SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
            dialog.setOnVerifyListener(verifyListener);
            // The tag string is the fragment tag used for this dialog in the support fragment
            // manager.
            dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
        }
    };
    
    /**
     * 跳转到找回密码页面
     */
    public static void start(Context context) {
        // An empty int array is passed as the last argument to the base class's startActivity.
        startActivity(context, ForgetPasswordActivity.class, new int[0]);
    }
    
    /**
     * 重置密码
     */
    private void resetPassword(String telephone, String password, String veriCode) {
        // The request takes the code before the password, the reverse of this method's parameter
        // order; keep the order when editing.
        AuthRequests.registerOrChangePasswordByVerifyCode(telephone, veriCode, password, className,
                resetCallback);
    }
    
    /**
     * 发送验证码
     */
    private void sendVerifyCode(String telephone, String ticket, String randstr) {
        // The fixed value 1 is passed as given together with the dialog's ticket and randstr.
        AuthRequests.requestVerifyCodeByMobile(telephone, 1, ticket, randstr, className,
                vcCallback);
    }
    
    /**
     * 更新密码可见性
     */
    private void updatePasswordVisibility(boolean isVisible) {
        if (isVisible) {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_open_48);
            // HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them. The eye icon is switched to match.
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordIcon.setImageResource(R.drawable.common_icon_eye_close_48);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // This puts the cursor back at the end of the text after the transformation change.
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }
    
    /**
     * 初始化相关view
     */
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone_et);
        errorMsgView = (TextView) findViewById(R.id.error_msg_tv);
        passwordInput = (EditText) findViewById(R.id.password_et);
        vcInput = (EditText) findViewById(R.id.vc_et);
        vcButton = (CountDownButton) findViewById(R.id.vc_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn_tv);
        showPasswordIcon = (ImageView) findViewById(R.id.show_pw_iv);
        
        // Starts hidden. Only the -421 error path shows it, and a finished verification hides it
        // again.
        errorMsgView.setVisibility(View.GONE);
        phoneInput.addTextChangedListener(phoneWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        vcInput.addTextChangedListener(vcWatcher);
        // A single click listener serves both the confirm button and the eye icon, and it tells
        // them apart by view id.
        confirmButton.setOnClickListener(clickListener);
        vcButton.setOnCountDownListener(countDownListener);
        showPasswordIcon.setOnClickListener(clickListener);
        // This applies the starting masked state and the closed-eye icon.
        updatePasswordVisibility(passwordVisible);
    }
    
    private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String ticket, String randstr) {
            // The error view is hidden on every verification result, including one with an empty
            // ticket.
            errorMsgView.setVisibility(View.GONE);
            // No code is requested without a ticket. randstr may be null and is passed on as it
            // is.
            if (!TextUtils.isEmpty(ticket)) {
                sendVerifyCode(phoneInput.getText().toString(), ticket, randstr);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(R.string.find_my_password);
        // initViews must run after setContentView, because its findViewById calls need the
        // inflated layout.
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels both the code and the reset requests, since both use the same tag.
        ApiClient.getInstance().cancelByTag(className);
    }
    
}
