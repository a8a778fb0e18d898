/*
 * Binds a phone number and password to the stored user, guarded by a verification code. Three text
 * watchers keep validity flags for phone, password and code. Confirm is enabled only while all
 * three flags are valid, and a valid phone alone enables the code button. The code button's
 * onCountDownStart listener opens a web page for result with request code 256, and
 * onActivityResult passes the returned session id, sig and token to the code request. A successful
 * bind saves the new mobile on the stored user, posts events and finishes. When the screen is
 * started through startForNewUserGift, the bind also posts one more event that carries the phone
 * number.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.storage.store.UserManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.widget.CountDownButton;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity3 {
    private EditText phoneEt;
    private TextView errorMsgTv;
    private EditText passwordEt;
    private EditText vcEt;
    private CountDownButton vcButton;
    private TextView confirmButton;
    private ImageView showPasswordIv;
    /**
     * Request tag, used by onDestroy to cancel the send-code and bind calls started here.
     */
    private String tag = getClass().getSimpleName();
    /**
     * All three flags start true, so no watcher can enable confirm until every field has been
     * edited into a valid value.
     */
    private boolean phoneInvalid = true;
    private boolean passwordInvalid = true;
    private boolean vcInvalid = true;
    private boolean passwordVisible = false;
    /**
     * Set from the "new_user_gift" extra in onCreate. Only startForNewUserGift puts that extra in.
     */
    private boolean fromNewUserGift = false;

    public static void start(Context ctx) {
        Class cls = BindMobileActivity.class;
        // No extras are passed, so fromNewUserGift stays false for screens opened this way.
        launch(ctx, cls, new int[0]);
    }

    private ResponseCallback<VoidResponse> sendCodeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            vcButton.setCountDownStart();
        }

        @Override
        public void onError(ApiError error) {
            // Error code -421 only reveals errorMsgTv, with no toast. Any other error hides
            // errorMsgTv and shows the server message instead.
            if (error.getCode() == -421) {
                errorMsgTv.setVisibility(View.VISIBLE);
            } else {
                errorMsgTv.setVisibility(View.GONE);
                showToast(error.getMessage());
            }
        }
    };

    private ResponseCallback<BooleanResultResponse> bindCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // A null response or a false result is ignored.
            if (response != null && response.isResult()) {
                showSuccessToast(R.string.bind_phone_success);
                User user = UserManager.getInstance().getUser();
                // With no stored user, the success toast still shows, but nothing is saved, no
                // event is posted and the screen stays open.
                if (user != null) {
                    // The mobile is taken from the phone field at callback time and saved through
                    // UserManager before the events go out.
                    user.setMobile(phoneEt.getText().toString());
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new BusEvent(78));
                    // The extra event, carrying the phone text, is posted only for screens started
                    // through startForNewUserGift.
                    if (fromNewUserGift) {
                        EventBus.getDefault().post(new BusEvent(75, phoneEt.getText().toString()));
                    }
                    finish();
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };

    private void bindMobile(String phoneNum, String password, String vc) {
        ApiClient.getInstance().bindMobile(phoneNum, password, vc, tag, bindCallback);
    }

    private void sendVerifyCode(String phoneNum, String sessionId, String sig, String token) {
        // The literal 0 is passed as the second argument. sessionId, sig and token come from the
        // web page result read in onActivityResult.
        ApiClient.getInstance().requestVerificationCode(phoneNum, 0, sessionId, sig, token, tag, sendCodeCallback);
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
            // BizrankingTextUtil decides phone validity. The code button follows the phone flag
            // alone, with request_vc as its label, while confirm needs all three flags.
            phoneInvalid = !BizrankingTextUtil.isValidatePhoneNum(s.toString());
            vcButton.setEnabled(!phoneInvalid, R.string.request_vc);
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcInvalid);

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
            // Only length is checked: five characters are invalid, and six or more are valid,
            // whatever they contain.
            passwordInvalid = s.length() < 6;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcInvalid);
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
            // Any non-empty code counts as valid here.
            vcInvalid = s.length() == 0;
            confirmButton.setEnabled(!phoneInvalid && !passwordInvalid && !vcInvalid);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_btn_tv:
                    // Sends the raw field texts. Only the watchers' enabling of this button stands
                    // between the user and this call.
                    bindMobile(phoneEt.getText().toString(), passwordEt.getText().toString(), vcEt.getText().toString());
                    break;
                case R.id.show_pw_iv:
                    // The flag is flipped first, so togglePasswordVisible receives the new state.
                    passwordVisible = !passwordVisible;
                    togglePasswordVisible(passwordVisible);
                    break;
                default:
                    break;
            }
        }
    };

    private void togglePasswordVisible(boolean isVisible) {
        if (isVisible) {
            showPasswordIv.setImageResource(R.drawable.common_icon_eye_open_48);
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordIv.setImageResource(R.drawable.common_icon_eye_close_48);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Setting a transformation method can move the cursor, so it is put back after the last
        // character.
        passwordEt.setSelection(passwordEt.getText().toString().length());
    }

    private CountDownButton.OnCountDownListener countDownListener = new CountDownButton.OnCountDownListener() {
        @Override
        public void onCountDownStart() {
            // 256 is the request code that onActivityResult checks before it reads session_id, sig
            // and token from the returned data.
            WebViewActivity.start(BindMobileActivity.this, "https://h5.app.example/poster9/#/index.html", 256, false);
        }
    };

    public static void startForNewUserGift(Context ctx) {
        Bundle extras = new Bundle();
        extras.putBoolean("new_user_gift", true);
        Class cls = BindMobileActivity.class;
        // The same launch as start, plus the "new_user_gift" extra that onCreate turns into
        // fromNewUserGift.
        launch(ctx, extras, cls, new int[0]);
    }

    private void initView() {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        errorMsgTv = (TextView) findViewById(R.id.error_msg_tv);
        passwordEt = (EditText) findViewById(R.id.password_et);
        vcEt = (EditText) findViewById(R.id.vc_et);
        vcButton = (CountDownButton) findViewById(R.id.vc_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn_tv);
        showPasswordIv = (ImageView) findViewById(R.id.show_pw_iv);
        // The error text stays hidden until a send-code error with code -421 reveals it.
        errorMsgTv.setVisibility(View.GONE);
        phoneEt.addTextChangedListener(phoneWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);
        vcEt.addTextChangedListener(vcWatcher);
        confirmButton.setOnClickListener(clickListener);
        vcButton.setOnCountDownListener(countDownListener);
        showPasswordIv.setOnClickListener(clickListener);
        // Applies the starting state. passwordVisible begins false, so the text is masked and the
        // closed-eye icon shows.
        togglePasswordVisible(passwordVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. An empty session id sends nothing, but the error text has
        // already been hidden.
        if (data != null && requestCode == 256) {
            errorMsgTv.setVisibility(View.GONE);
            String sessionId = data.getStringExtra("session_id");
            String sig = data.getStringExtra("sig");
            String token = data.getStringExtra("token");
            if (!TextUtils.isEmpty(sessionId)) {
                sendVerifyCode(phoneEt.getText().toString(), sessionId, sig, token);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setTitle(R.string.bind_my_phone);
        // Read before initView, so the flag is set before any bind can complete.
        fromNewUserGift = getIntent().getBooleanExtra("new_user_gift", false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and drops pending requests under tag once the screen is gone.
        ApiClient.getInstance().cancelRequests(tag);
    }
}
