/*
 * Lets the user write a reason for a crowd-test application and submit it for the test ID passed
 * in the "test_id" extra. The toolbar's submit text stays disabled until the reason is longer than
 * 139 characters; submitting sends the reason with access state 0 through CrowdTestService, tagged
 * with className so onStop can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

/**
 * 填写众测申请理由
 */
@Deprecated
public class WriteApplyCrowdTestReasonActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Request tag shared by the submit call and the cancellation in onStop.
     */
    private final String className = getClass().getSimpleName();

    private EditText reasonEdit;

    /**
     * Stays null when the intent has no extras; it is sent unchanged on submit.
     */
    private String testId;

    private void submitReason(String testId, String reason, int accessState) {
        CrowdTestService.submitTestReason(testId, reason, accessState, className, applyCallback);
    }

    private ResponseCallBack<BooleanResultResponse> applyCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Only a true result closes the screen. A false result does nothing visible.
            if (response != null && response.isResult()) {
                WriteApplyCrowdTestReasonActivity.this.showToast(R.string.crowd_test_apply_success);
                finish();
            }
        }

        @Override
        public void onError(CustomException apiError) {
            // On error the screen stays open, so the user can edit and submit again.
            showToast2(apiError.getMessage());
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The access state is always 0 from this screen; the text is sent as typed, without
            // trimming.
            submitReason(testId, reasonEdit.getText().toString(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_crowd_test_reason);
        // The ID is read only when extras exist.
        if (getIntent() != null && getIntent().getExtras()!= null) {
            testId = getIntent().getStringExtra("test_id");
        }
        initViews();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void initViews() {
        /**
         *  初始化Toolbar
         */
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.crowd_test_reason);
        toolbar.setNavigationOnClickListener(backListener);
        final TextView rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.commit);
        rightTv.setOnClickListener(submitListener);
        // Starts disabled; the text watcher below is the only thing that enables it.
        rightTv.setEnabled(false);

        reasonEdit = (EditText) findViewById(R.id.reason_et);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enabled only at 140 or more characters; for example, 139 characters keeps it
                // disabled and 140 enables it, and deleting back below 140 disables it again.
                rightTv.setEnabled(s.length() > 139);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending submit once the screen is no longer visible, so a reply that arrives
        // later is not delivered to applyCallback.
        ApiClient.getInstance().cancelByTag(className);
    }
}
