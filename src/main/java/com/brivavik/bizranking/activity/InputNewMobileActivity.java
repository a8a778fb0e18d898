/*
 * Collects a new mobile number and, after an SMS security check dialog, opens
 * VerificationCodeActivity with it. A text watcher enables the get-code button only while
 * BizrankingTextUtil.isValidatePhoneNum accepts the current text; tapping the button shows the
 * dialog, and its verify listener passes the number, sessionId and signature on. The watcher is
 * removed again in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.SMSSecurityVerificationDialog;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

public class InputNewMobileActivity extends BizrankingBaseNoToolbarActivity {
    private EditText mobileInput;
    private TextView getCodeTextView;

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the button state follows the current text; deleting one
            // digit of a valid number disables it again.
            getCodeTextView.setEnabled(BizrankingTextUtil.isValidatePhoneNum(s.toString()));
        }
    };

    private SMSSecurityVerificationDialog.OnVerifyListener verifyListener = new SMSSecurityVerificationDialog.OnVerifyListener() {
        @Override
        public void onVerified(String sessionId, String signature) {
            // Reads the number when verification finishes, not when the button was tapped, so
            // edits made while the dialog is open are what get sent; the third argument is passed
            // as true.
            VerificationCodeActivity.start(InputNewMobileActivity.this, mobileInput.getText().toString(), true, sessionId, signature);
        }
    };

    private View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.get_code_tv) {
                SMSSecurityVerificationDialog dialog = SMSSecurityVerificationDialog.newInstance();
                dialog.setOnVerifyListener(verifyListener);
                dialog.show(getSupportFragmentManager(), "SMSVerificationDialog");
            }
        }
    };

    private void initView() {
        // The layout supplies its own toolbar, installed as the action bar so the up arrow can be
        // shown; setTitle("") leaves it without a title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        mobileInput = (EditText) findViewById(R.id.mobile_input);
        mobileInput.addTextChangedListener(phoneTextWatcher);

        getCodeTextView = (TextView) findViewById(R.id.get_code_tv);
        getCodeTextView.setOnClickListener(getCodeClickListener);
        // Starts disabled because the field begins empty and the watcher only fires on a change.
        getCodeTextView.setEnabled(false);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, InputNewMobileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_input_new_mobile);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher registered in initView.
        mobileInput.removeTextChangedListener(phoneTextWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in initView arrives as android.R.id.home and closes the screen;
        // other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
