/*
 * Lets a signed-in user change the mobile number on their account in two stages. Tapping the code
 * button opens a security check dialog, and the dialog's ticket is then used to request an SMS
 * code for the typed number. The confirm button later submits the number together with that code.
 * Three flags, kept current by text watchers on the phone, password and code fields, decide
 * together whether confirm is enabled. On a true result the stored current user gets the new
 * number and the screen closes, and onDestroy cancels any request still carrying this screen's
 * tag.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.widget.CountDownButton;

public class ModifyPhoneNumberActivity extends BizrankingBaseToolbarActivity {
    /**
     * Tag attached to both requests this screen sends; getSimpleName gives the short class name
     * without the package.
     */
    private String className = getClass().getSimpleName();
    private EditText phoneEditText;
    private TextView errorMsgView;
    private EditText passwordEditText;
    private EditText vcEditText;
    private CountDownButton vcButton;
    private TextView confirmButton;
    /**
     * All three flags start in the failing state, so confirm can only be enabled once every field
     * has passed its own watcher's check.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean codeEmpty = true;

    public static void start(Activity activity) {
        startActivity(activity, ModifyPhoneNumberActivity.class);
    }

    /**
     * Reply to the SMS code request sent after the security dialog; only a success reaches the
     * countdown call below.
     */
    private ResponseCallBack<VoidResponse> sendCodeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onError(CustomException error) {
            // -421: the verification step has to be passed again
            if (error.getCode() == -421) {
                // On -421 the inline message replaces the toast, and the return skips the toast
                // entirely.
                errorMsgView.setVisibility(View.VISIBLE);
                return;
            } else {
                // Any other error hides a message left over from an earlier -421 before the toast
                // is shown.
                errorMsgView.setVisibility(View.GONE);
            }
            showToast2(error.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse response) {
            vcButton.setCountDownStart();
        }
    };

    /**
     * Reply to the confirm request. Nothing is saved unless the response is non-null and its
     * result is true; a false result shows no message and leaves the screen open.
     */
    private ResponseCallBack<BooleanResultResponse> modifyCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if(response!=null&&response.isResult()){
                showToast(R.string.modify_phone_number_success);
                // The new number is read from the phone field when the reply arrives, not kept
                // from the moment the request was sent.
                User user = UserRepository.getCurrentUser();
                // With no current user the success toast still appears, but nothing is stored and
                // the screen stays open.
                if(user!=null){
                    user.setMobile(phoneEditText.getText().toString());
                    UserRepository.updateUser(user);
                    finish();
                }
            }
        }
    };

    private void modifyPhoneNumber(String phone, String password, String vc) {
        // Tagged with className so onDestroy can cancel it. The request has no field for the
        // password; the code goes where the other change-mobile screen puts it.
        AuthRequests.sendMobileVerifyCodeWithFlag(phone, null, vc, className, modifyCallback);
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
            // Runs after every edit. The code button follows this phone check alone, while confirm
            // needs all three flags to pass.
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(s.toString());
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeEmpty);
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
            // Only the length is checked: "12345" keeps confirm disabled, "123456" passes.
            passwordInvalid = s.length() < 6;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeEmpty);
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty code counts; its length and characters are not checked here.
            codeEmpty = s.length() == 0;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !codeEmpty);
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is registered only on the confirm view, so the switch has a single
            // case.
            switch (v.getId()){
                case R.id.confirm_btn_tv:
                    // The fields are read as they stand at the tap; the watchers' enable rule is
                    // what gates this call.
                    modifyPhoneNumber(phoneEditText.getText().toString(), passwordEditText.getText().toString(), vcEditText.getText().toString());
                    break;
            }
        }
    };

    /**
     * Runs when the code button starts counting down; each time a new dialog instance is made and
     * shown.
     */
    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        @Override
        public void onCountDownStart() {
            // the verification page returns its result in onVerified
            SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
            dialog.setOnVerifyListener(verifyListener);
            dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
        }
    };

    /**
     * The ticket and randstr come from the dialog, and the second argument is always 0 here; the
     * tag lets onDestroy cancel the request.
     */
    private void sendVerificationCode(String phoneNumber,String ticket,String randstr) {
        AuthRequests.requestVerifyCodeByMobile(phoneNumber, 0, ticket, randstr, className, sendCodeCallback);
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.phone_et);
        errorMsgView = (TextView) findViewById(R.id.error_msg_tv);
        passwordEditText = (EditText) findViewById(R.id.password_et);
        vcEditText = (EditText) findViewById(R.id.vc_et);
        vcButton = (CountDownButton) findViewById(R.id.vc_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn_tv);
        // Hidden at start; only a -421 error from the code request makes it visible.
        errorMsgView.setVisibility(View.GONE);
        phoneEditText.addTextChangedListener(phoneWatcher);
        passwordEditText.addTextChangedListener(passwordWatcher);
        vcEditText.addTextChangedListener(codeWatcher);
        confirmButton.setOnClickListener(confirmClickListener);
        // Connects the code button to the security dialog flow.
        vcButton.setOnCountDownListener(countDownListener);
    }
    
    /**
     * Receives the dialog's outcome. A non-empty ticket leads to an SMS code request for whatever
     * number is in the phone field at that moment.
     */
    private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String ticket, String randstr) {
            // Hidden before the ticket is checked, so the message also clears when the ticket is
            // empty.
            errorMsgView.setVisibility(View.GONE);
            // Only the ticket is checked. randstr is passed on even if it is null.
            if (!TextUtils.isEmpty(ticket)) {
                sendVerificationCode(phoneEditText.getText().toString(),ticket,randstr);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_number);
        setTitle(R.string.modify_phone_number);
        // Must follow setContentView, because initViews looks its views up in that layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by className, which covers both the code request and the change request if
        // either is still pending.
        ApiClient.getInstance().cancelByTag(className);
    }
}
