/*
 * Collects a four-character SMS code for a mobile number, checks it with the server, and then
 * either moves on to entering a new number or commits the changed number. onCreate reads the
 * extras, builds the views, requests a code at once and listens to the clipboard; a successful
 * send starts a 60-second countdown run by CountdownHandler, after which a resend link opens a
 * security dialog whose result requests another code. Each of the four boxes has a watcher that
 * moves focus on and, once all four hold text, sends the joined code for checking. A passed check
 * either opens InputNewMobileActivity or, when newMobile is set, submits the code again to change
 * the number and saves it on the cached user; every request carries tag so onDestroy can cancel
 * them.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.ActivityStackManager;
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
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class VerificationCodeActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The four single-character boxes; their texts joined in order 1 to 4 form the code sent to
     * the server.
     */
    private EditText codeInput1, codeInput2, codeInput3, codeInput4;
    private String mobile;
    private ClipboardManager clipboardManager;
    /**
     * Seconds still shown in the countdown; set to 60 on each successful send and lowered by one
     * per handler tick.
     */
    private int secondsLeft;
    private CountdownHandler countdownHandler;
    private TextView timeTextView, resendTextView;
    /**
     * True when this screen verifies the replacement number; it picks the request reason (0
     * instead of 1) and what a passed check does.
     */
    private boolean newMobile;
    /**
     * Built from this instance's toString, so cancelByTag in onDestroy targets the requests sent
     * by this screen.
     */
    private final String tag = this.toString();

    /**
     * The extra keys written here must match the ones read back in onCreate; ticket and randstr
     * are passed on to the first code request.
     */
    public static void start(Context context, String mobile, boolean changeMobile, String ticket, String randstr) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_mobile", mobile);
        bundle.putBoolean("extra_new_mobile", changeMobile);
        bundle.putString("extra_ticket", ticket);
        bundle.putString("extra_randStr", randstr);
        bundle.putBoolean("extra_new_mobile", changeMobile);
        BaseActivity.startActivity(context, bundle, VerificationCodeActivity.class);
    }

    /**
     * On success the countdown restarts: secondsLeft becomes 60 and an immediate message starts
     * the handler loop, which then ticks once a second.
     */
    private ResponseCallBack<VoidResponse> sendCodeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // Every callback in this class returns early when shouldCancelAsyncWorker reports
            // true, so no views, toasts or navigation are touched then.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            secondsLeft = 60;
            timeTextView.setText(getString(R.string.secs_to_send_vc_again, secondsLeft));
            countdownHandler.sendMessage(Message.obtain());
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * A null or false result does nothing, leaving the user on this screen with the four boxes
     * still filled.
     */
    private ResponseCallBack<BooleanResultResponse> checkCodeCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                // Second pass (new number): the code is sent again through verifyNewMobile to
                // apply the change; first pass: go on to enter the new number and close this
                // screen.
                if (newMobile) {
                    verifyNewMobile(mobile);
                } else {
                    InputNewMobileActivity.launch(VerificationCodeActivity.this);
                    finish();
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Rebuilds the code from the boxes at call time and submits it with the number; its result
     * arrives in changeMobileCallback.
     */
    private void verifyNewMobile(String mobile) {
        String verificationCode = codeInput1.getText().toString() + codeInput2.getText().toString()
                + codeInput3.getText().toString() + codeInput4.getText().toString();
        AuthRequests.sendMobileVerifyCodeWithFlag(mobile, null, verificationCode, tag, changeMobileCallback);
    }

    /**
     * After a successful change, closes the InputNewMobileActivity found on the stack (if any),
     * shows a toast, stores the new number on the current user and closes this screen.
     */
    private ResponseCallBack<BooleanResultResponse> changeMobileCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                Activity inputPhoneActivity = ActivityStackManager.getInstance().getActivity(
                        InputNewMobileActivity.class.getName());
                if (inputPhoneActivity != null) {
                    inputPhoneActivity.finish();
                }
                ToastUtils.showToast(VerificationCodeActivity.this, R.string.modify_phone_number_success,
                        Toast.LENGTH_SHORT);
                // Writes the new number into the locally stored user so the rest of the app reads
                // it without another request.
                User user = UserRepository.getCurrentUser();
                user.setMobile(mobile);
                UserRepository.updateUser(user);
                finish();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Sets up the toolbar before getSupportActionBar is used, then wires the boxes; the text
     * watchers attached here are removed again in onDestroy.
     */
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        TextView mobileTextView = (TextView) findViewById(R.id.mobile_tv);
        mobileTextView.setText(getString(R.string.vc_benn_sent_to_number, PlatformUtil.formatPhoneNumber(mobile)));
        timeTextView = (TextView) findViewById(R.id.time_tv);
        resendTextView = (TextView) findViewById(R.id.resend_tv);
        codeInput1 = (EditText) findViewById(R.id.code_input1);
        codeInput1.requestFocus();
        codeInput2 = (EditText) findViewById(R.id.code_input2);
        codeInput3 = (EditText) findViewById(R.id.code_input3);
        codeInput4 = (EditText) findViewById(R.id.code_input4);
        codeInput1.addTextChangedListener(codeWatcher1);
        codeInput2.addTextChangedListener(codeWatcher2);
        codeInput3.addTextChangedListener(codeWatcher3);
        codeInput4.addTextChangedListener(codeWatcher4);
        // Long presses on the boxes are swallowed, so the code arrives by typing or through the
        // clipboard listener.
        codeInput1.setOnLongClickListener(longClickBlocker);
        codeInput2.setOnLongClickListener(longClickBlocker);
        codeInput3.setOnLongClickListener(longClickBlocker);
        codeInput4.setOnLongClickListener(longClickBlocker);
        resendTextView.setOnClickListener(resendClickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because initView formats mobile into the header text.
        mobile = getIntent().getStringExtra("extra_mobile");
        newMobile = getIntent().getBooleanExtra("extra_new_mobile", false);
        String ticket = getIntent().getStringExtra("extra_ticket");
        String randStr = getIntent().getStringExtra("extra_randStr");
        setLightStatusBar(true);
        setContentView(R.layout.activity_verification_code);
        initView();
        //第一次
        requestVerifyCode(mobile, newMobile ? 0 : 1, ticket, randStr);
        countdownHandler = new CountdownHandler(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Registered here and removed in onDestroy so the clipboard no longer calls into a
        // destroyed screen.
        clipboardManager.addPrimaryClipChangedListener(clipboardListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeInput1.removeTextChangedListener(codeWatcher1);
        codeInput2.removeTextChangedListener(codeWatcher2);
        codeInput3.removeTextChangedListener(codeWatcher3);
        codeInput4.removeTextChangedListener(codeWatcher4);
        clipboardManager.removePrimaryClipChangedListener(clipboardListener);
        // Cancels outstanding requests sent with this screen's tag.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Takes the first four characters of the clipboard text, one per box; empty or shorter text is
     * ignored. Example: "48213" fills 4, 8, 2, 1 and the fifth character is dropped. Each setText
     * fires that box's watcher, so once all four hold text a check request goes out.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            String code = BizrankingTextUtil.getTextFromClipboard(VerificationCodeActivity.this);
            if (TextUtils.isEmpty(code) || code.length() < 4) return;
            codeInput1.setText(String.valueOf(code.charAt(0)));
            codeInput2.setText(String.valueOf(code.charAt(1)));
            codeInput3.setText(String.valueOf(code.charAt(2)));
            codeInput4.setText(String.valueOf(code.charAt(3)));
            // Puts the cursor after the single character in the last box.
            codeInput4.setSelection(1);
        }
    };

    /**
     * Resending first needs the security dialog; no code is requested until the dialog calls
     * onVerified.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.resend_tv) {
                SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
                dialog.setOnVerifyListener(verifyListener);
                dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
            }
        }
    };

    private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String ticket, String randstr) {
            // Uses the fresh ticket and randstr from the dialog with the same reason mapping as
            // the first request.
            requestVerifyCode(mobile, newMobile ? 0 : 1, ticket, randstr);
        }
    };

    private void requestVerifyCode(String mobile, int reason, String ticket, String randstr) {
        AuthRequests.requestVerifyCodeByMobile(mobile, reason, ticket, randstr, tag, sendCodeCallback);
    }

    /**
     * Static and holding the activity weakly, so pending delayed messages don't keep a closed
     * screen alive; if the activity is gone the loop stops. Created in onCreate, it runs on the
     * main thread's looper.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<VerificationCodeActivity> activityRef;

        CountdownHandler(VerificationCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VerificationCodeActivity activity = activityRef.get();
            if (activity == null || msg == null) return;
            // While time remains, the countdown text is shown and the resend link hidden; at zero
            // they swap.
            if (activity.secondsLeft > 0) {
                activity.timeTextView.setVisibility(View.VISIBLE);
                activity.resendTextView.setVisibility(View.GONE);
                // Post-decrement shows the current value, then lowers it: starting at 60 the texts
                // run 60, 59, ... 1, and the tick after showing 1 finds 0 and reveals resend.
                activity.timeTextView.setText(activity.getString(R.string.secs_to_send_vc_again, activity.secondsLeft--));
                // Schedules the next tick one second later; this is the only thing that keeps the
                // countdown going.
                sendMessageDelayed(Message.obtain(), 1000);
            } else {
                activity.timeTextView.setVisibility(View.GONE);
                activity.resendTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The watchers form a focus chain 1→2→3→4→1; a non-empty box moves focus on, a cleared box
     * leaves focus where it is, and a complete set triggers a check.
     */
    private TextWatcher codeWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nonthings
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nonthings
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCodeComplete()) {
                checkVerificationCode(mobile);
            } else if (s.length() > 0) {
                codeInput2.requestFocus();
            }
        }

    };

    private TextWatcher codeWatcher2 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nonthings
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nonthings
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCodeComplete()) {
                checkVerificationCode(mobile);
            } else if (s.length() > 0) {
                codeInput3.requestFocus();
            }
        }

    };

    private TextWatcher codeWatcher3 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nonthings
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nonthings
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCodeComplete()) {
                checkVerificationCode(mobile);
            } else if (s.length() > 0) {
                codeInput4.requestFocus();
            }
        }

    };

    private TextWatcher codeWatcher4 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nonthings
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nonthings
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isCodeComplete()) {
                checkVerificationCode(mobile);
            } else if (s.length() > 0) {
                // Box 4 filled while an earlier box is empty: focus wraps back to box 1.
                codeInput1.requestFocus();
            }
        }

    };

    /**
     * Only tests that every box is non-empty; the characters themselves are not checked here.
     */
    private boolean isCodeComplete() {
        return !TextUtils.isEmpty(codeInput1.getText().toString())
                && !TextUtils.isEmpty(codeInput2.getText().toString())
                && !TextUtils.isEmpty(codeInput3.getText().toString())
                && !TextUtils.isEmpty(codeInput4.getText().toString());
    }

    /**
     * Joins the boxes in order, e.g. 4, 7, 0, 2 gives "4702"; the result arrives in
     * checkCodeCallback.
     */
    private void checkVerificationCode(String mobile) {
        String verificationCode = codeInput1.getText().toString() + codeInput2.getText().toString()
                + codeInput3.getText().toString() + codeInput4.getText().toString();
        AuthRequests.checkMobileVerifyCode(mobile, verificationCode, tag, checkCodeCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private View.OnLongClickListener longClickBlocker = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the default text selection and paste menu
            // does not appear.
            return true;
        }
    };

}
