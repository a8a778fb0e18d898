/*
 * Binds a phone number to the signed-in user. The phone, password and code fields each keep a
 * validity flag through their own TextWatcher, and the confirm button is enabled only while all
 * three flags are false. When the CountDownButton reports onCountDownStart, a verification web
 * page opens with request code 256. onActivityResult passes the session id, signature and token it
 * returns to ApiClient to request a code, and that request's success starts the button's
 * countdown. Confirm sends the bind request; on success the stored user gets the new number, the
 * next screen is chosen from the launch extras, and the activity finishes.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.CountDownButton;

public class LoginBindMobileActivity extends BaseActivity2 {
    private EditText phoneEt;
    private TextView errorMsgTv;
    private EditText passwordEt;
    private EditText vcEt;
    private CountDownButton vcButton;
    private TextView confirmButton;
    private AlertDialog policyDialog;
    private AlertDialog policyWarningDialog;
    /**
     * Read from the "first_time" extra, which start fills from its fromRegister argument. Together
     * with fromWizard it picks the next screen after binding or skipping.
     */
    private boolean firstTime;
    private boolean fromWizard;
    /**
     * The three validity flags start true, so confirm stays disabled until each field has been
     * edited to a valid value. Every watcher updates its own flag and then recomputes the button
     * from all three.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean codeInvalid = true;
    private ImageView showPwIcon;
    /**
     * Starts false, so the password is masked at first; the eye icon flips it and
     * togglePasswordVisibility applies it.
     */
    private boolean passwordVisible = false;

    /**
     * Tag passed with every ApiClient request from this screen, so onDestroy can cancel whichever
     * of them are still pending.
     */
    private String className = this.getClass().getSimpleName();

    private ResponseCallback<VoidResponse> codeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            vcButton.setCountDownStart();
        }

        @Override
        public void onError(ApiError error) {
            // Error code -421 shows the inline error text instead of a message; any other error
            // hides that text and shows the server's message.
            if (error.getCode() == -421) {
                errorMsgTv.setVisibility(View.VISIBLE);
            } else {
                errorMsgTv.setVisibility(View.GONE);
                showMessage(error.getMessage());
            }
        }
    };
    private ResponseCallback<BooleanResultResponse> bindCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Only a non-null response whose result is true counts as success; a false result
            // shows nothing and leaves the screen open.
            if(response != null && response.isResult()){
                showToast(R.string.bind_phone_success);
                User user = UserManager.getInstance().getUser();
                // The stored user gets the number typed in the field, not a value from the
                // response. With no stored user nothing is saved and the activity does not finish.
                if(user != null){
                    user.setMobile(phoneEt.getText().toString());
                    UserManager.getInstance().saveUser(user);
                    // Wizard launches go to the main page. Otherwise registration launches go to
                    // profile editing, and other launches just finish back to the caller.
                    if(fromWizard){
                        MainPageActivity.start(LoginBindMobileActivity.this, firstTime, false);
                    }else {
                        if(firstTime){
                            EditProfileActivity.start(LoginBindMobileActivity.this);
                        }
                    }
                    finish();
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
        }
    };

    /**
     * Packs both flags as extras, which onCreate reads back without a default check, so launching
     * through this method keeps them present.
     */
    public static void start(Activity activity, boolean fromRegister, boolean fromWizard){
        Bundle extras = new Bundle();
        extras.putBoolean("first_time", fromRegister);
        extras.putBoolean("from_wizard", fromWizard);
        launch(activity, extras, LoginBindMobileActivity.class);
    }

    private void bindMobile(String phone, String password, String verifyCode){
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.bindMobile(phone, password, verifyCode, className, bindCallback);
    }

    /**
     * Called only from onActivityResult, after the verification page returned a non-empty session
     * id; the phone is read from the field at that moment, not when the code button was pressed.
     */
    private void requestVerifyCode(String phone, String sessionId, String signature, String token) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.getVerifyCode(phone, 0, sessionId, signature, token, className, codeCallback);
    }

    /**
     * Swaps the eye icon and the masking together, then moves the cursor to the end so typing
     * continues after the last character.
     */
    private void togglePasswordVisibility(boolean visible){
        if(visible){
            showPwIcon.setImageResource(R.drawable.common_icon_eye_open_48);
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            showPwIcon.setImageResource(R.drawable.common_icon_eye_close_48);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEt.setSelection(passwordEt.getText().toString().length());
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        phoneEt = (EditText) findViewById(R.id.phone_et);
        errorMsgTv = (TextView) findViewById(R.id.error_msg_tv);
        passwordEt = ((EditText) findViewById(R.id.password_et));
        vcEt = (EditText) findViewById(R.id.vc_et);
        vcButton = ((CountDownButton) findViewById(R.id.vc_btn));
        confirmButton = (TextView) findViewById(R.id.confirm_btn_tv);
        showPwIcon = (ImageView) findViewById(R.id.show_pw_iv);
        TextView ignoreTv = (TextView) findViewById(R.id.ignore_tv);

        errorMsgTv.setVisibility(View.GONE);
        phoneEt.addTextChangedListener(phoneWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);
        vcEt.addTextChangedListener(codeWatcher);
        confirmButton.setOnClickListener(clickListener);
        vcButton.setOnCountDownListener(countDownListener);
        showPwIcon.setOnClickListener(clickListener);

        // When the preference forces binding, the skip link is hidden and gets no click listener,
        // so the warning dialog and its way out cannot be reached.
        if(BizrankingPreHelper.getForceBindMobile()){
            ignoreTv.setVisibility(View.GONE);
        }else {
            ignoreTv.setVisibility(View.VISIBLE);
            ignoreTv.setOnClickListener(clickListener);
        }

        // Applies the initial hidden state, so the icon and the masking agree before the first
        // tap.
        togglePasswordVisibility(passwordVisible);
    }

    /**
     * Shown from onCreate each time the activity is created; dismiss only closes it, and the
     * policy link opens in WebViewActivity.
     */
    private void showPolicyDialog(){
        policyDialog = DialogUtil.createBindMobilePolicyDialog(LoginBindMobileActivity.this, new DialogUtil.PolicyDialogClick() {

            @Override
            public void onDismissClick() {
                policyDialog.dismiss();
            }

            @Override
            public void onShowPolicy(String url) {
                WebViewActivity.startWithAttachment(LoginBindMobileActivity.this, url, false, null, null, null, true);
            }

            @Override
            public void onBindClick() {

            }
        });
        policyDialog.show();
    }

    /**
     * Reached from the skip link. Dismiss leaves without binding, routing like a successful bind,
     * posting BusEvent(39) on the default EventBus and finishing; the bind choice just closes the
     * dialog so the user can go on filling the form.
     */
    private void showPolicyWarningDialog(){
        policyWarningDialog = DialogUtil.createBindMobilePolicyWarningDialog(LoginBindMobileActivity.this, new DialogUtil.PolicyDialogClick() {
            @Override
            public void onDismissClick() {
                if(fromWizard){
                    MainPageActivity.start(LoginBindMobileActivity.this, firstTime, false);
                }else {
                    if(firstTime){
                        EditProfileActivity.start(LoginBindMobileActivity.this);
                    }
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(39));
                policyWarningDialog.dismiss();
                finish();
            }

            @Override
            public void onShowPolicy(String url) {

            }

            @Override
            public void onBindClick() {
                policyWarningDialog.dismiss();
            }
        });
        policyWarningDialog.show();
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The phone check drives both buttons: clearing the number disables code requests and
            // confirm, even if password and code are valid.
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(s.toString());
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeInvalid);

        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Fewer than 6 characters is invalid; "12345" keeps confirm disabled, while "123456"
            // enables it once the phone and code flags are clear too.
            passwordInvalid = s.length() < 6;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeInvalid);
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty code passes; length and format are left to the server.
            codeInvalid = s.length() == 0;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeInvalid);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.show_pw_iv:
                    passwordVisible = !passwordVisible;
                    togglePasswordVisibility(passwordVisible);
                    break;
                case R.id.confirm_btn_tv:
                    // Sends the three fields as typed; confirm is only reachable while every
                    // watcher flag reports valid input.
                    bindMobile(phoneEt.getText().toString(), passwordEt.getText().toString(), vcEt.getText().toString());
                    break;
                case R.id.ignore_tv:
                    showPolicyWarningDialog();
                    break;
            }
        }
    };

    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        @Override
        public void onCountDownStart() {
            // Opens the verification page; its result is handled in onActivityResult
            String url = "https://h5.verify.example/poster9/#/index.html";
            // Request code 256 is the value onActivityResult matches to read the verification
            // results.
            WebViewActivity.start(LoginBindMobileActivity.this, url, 256, false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs non-null data and request code 256; resultCode is not checked. The inline error is
        // hidden before a new code request.
        if(data!=null && requestCode==256){
            errorMsgTv.setVisibility(View.GONE);
            String sessionId = data.getStringExtra("session_id");
            String signature  = data.getStringExtra("sig");
            String token = data.getStringExtra("token");
            // Without a session id no code is requested and the countdown never starts. Signature
            // and token are forwarded even if they are null.
            if (!TextUtils.isEmpty(sessionId)) {
                requestVerifyCode(phoneEt.getText().toString(), sessionId, signature, token);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_mobile);
        // Assumes the launch intent carries extras, as start provides; the missing booleans
        // default to false.
        firstTime = getIntent().getExtras().getBoolean("first_time");
        fromWizard = getIntent().getExtras().getBoolean("from_wizard");
        initViews();
        showPolicyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with className, so their callbacks do not run against views of a
        // destroyed activity.
        ApiClient.getInstance().cancelRequests(className);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {
            // The up arrow calls BizrankingApp.onNavigateHome and finishes, skipping both the
            // warning dialog and the wizard routing.
            case android.R.id.home:
                BizrankingApp.onNavigateHome();
                finish();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
