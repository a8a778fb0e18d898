package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写众测申请理由
 */
@Deprecated
public class WriteApplyCrowdTestReasonActivity extends BaseActivity2 {
    /**
     * Tag for this screen's requests, which are cancelled in onStop.
     */
    private final String className = getClass().getSimpleName();

    private EditText reasonEdit;

    private String testId;

    private void submitReason(String testId, String reason, int accessState) {
        // The only caller passes accessState 0.
        ApiClient.getInstance().applyCrowdTest(testId, reason, accessState, className, applyCallback);
    }

    private ResponseCallback<BooleanResultResponse> applyCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // Only a true result posts type 65 with testId and closes the screen. A false result
            // does nothing visible.
            if (response != null && response.isResult()) {
                EventBus.getDefault().post(new BusEvent(65, testId));
                WriteApplyCrowdTestReasonActivity.this.showToast(R.string.crowd_test_apply_success);
                finish();
            }
        }

        @Override
        public void onError(ApiError apiError) {
            showToastText(apiError.getMessage());
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitReason(testId, reasonEdit.getText().toString(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_crowd_test_reason);
        // testId stays null when the screen is started without extras.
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
        // Submit starts disabled.
        rightTv.setEnabled(false);

        reasonEdit = (EditText) findViewById(R.id.reason_et);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enabled only above 139 characters, e.g. 139 stays disabled and 140 enables it.
                // Deleting back below that disables it again.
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
        // Cancelled on stop rather than on destroy, so a submit still pending when the screen
        // leaves the foreground is dropped.
        ApiClient.getInstance().cancelRequests(className);
    }
}
