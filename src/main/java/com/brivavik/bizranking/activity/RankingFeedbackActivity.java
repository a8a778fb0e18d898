/*
 * Collects feedback text about a ranking target and submits it. startActivity4 passes rankingId
 * and targetType in the bundle, and onCreate reads them before building the toolbar and the input
 * fields. The commit button starts disabled, and the text watcher on the reason field enables it
 * once the trimmed text reaches MIN_REASON_LENGTH. Tapping commit shows a progress indicator and
 * sends both trimmed fields through RankingApiClient.addTargetFeedback. On success the screen
 * finishes shortly after a toast; on error it stays open.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanSuccessfulResponse;

public class RankingFeedbackActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The trimmed reason length at which commit becomes enabled: 139 characters keep it disabled,
     * 140 enable it.
     */
    public static final int MIN_REASON_LENGTH = 140;

    /**
     * Full class name, passed as the request tag for the feedback call.
     */
    private final String TAG = RankingFeedbackActivity.class.getName();

    private EditText reasonEd;
    private EditText moreInfoEd;
    private TextView characterCountTv;

    private TextView commitTv;

    private String rankingId;
    private int targetType;

    /**__________________________________________________TextWatcher__________________________________________________**/

    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {

            // The count uses the trimmed text, so leading and trailing spaces do not count; "  abc
            // " counts as 3.
            int length = s.toString().trim().length();
            characterCountTv.setText(String.valueOf(length));
            if (length < MIN_REASON_LENGTH) {

                commitTv.setEnabled(false);

            } else {

                commitTv.setEnabled(true);
            }
        }
    };

    /**__________________________________________________View.onClickListener__________________________________________________**/

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the commit button and the two field containers.
            switch (view.getId()) {
                case R.id.right_tv:

                    // Both texts are trimmed before sending. The call takes the extra-info text
                    // before the reason.
                    String reason = reasonEd.getText().toString().trim();
                    String moreInfom = moreInfoEd.getText().toString().trim();

                    showProgressRes(R.string.loading);
                    RankingApiClient.addTargetFeedback(rankingId, targetType, moreInfom, reason, TAG, feedbackCallBack);
                    break;

                case R.id.more_info_layout:

                    // Tapping the container around a field focuses it and toggles the soft
                    // keyboard: it shows if hidden and hides if shown.
                    moreInfoEd.requestFocus();

                    InputMethodManager m2 = (InputMethodManager) moreInfoEd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    m2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    break;

                case R.id.reason_layout:

                    reasonEd.requestFocus();

                    InputMethodManager m = (InputMethodManager) reasonEd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    break;
            }
        }
    };

    /**__________________________________________________CallBacks__________________________________________________**/

    private ResponseCallBack<BooleanSuccessfulResponse> feedbackCallBack = new ResponseCallBack<BooleanSuccessfulResponse>() {
        @Override
        public void onSuccess(BooleanSuccessfulResponse response) {
            // Dismisses progress and shows the toast, then finishes 250 ms later via a Handler on
            // the current thread's looper.
            dismissProgress();

            showToastRes(R.string.feedback_success_msg);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 250);
        }

        @Override
        public void onError(CustomException e) {
            // On error the typed text is left in place, so the user can resubmit.
            showToast2(e.getMessage());
            dismissProgress();
        }
    };

    /**__________________________________________________Private Methods__________________________________________________**/

    private void initInputViews() {
        reasonEd = (EditText) findViewById(R.id.reason_ed);
        moreInfoEd = (EditText) findViewById(R.id.more_info_ed);

        characterCountTv = (TextView) findViewById(R.id.reason_character_count_tv);
        RelativeLayout reasonLayout = (RelativeLayout) findViewById(R.id.reason_layout);
        RelativeLayout moreInfoLayout = (RelativeLayout) findViewById(R.id.more_info_layout);

        // Starts at 0 because the watcher fires only when the text changes.
        characterCountTv.setText(String.valueOf(0));

        reasonEd.addTextChangedListener(textWatcher);

        reasonLayout.setOnClickListener(clickListener);
        moreInfoLayout.setOnClickListener(clickListener);
    }

    private void initToolbar() {

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        myToolbar.setTitle(R.string.ranking_feedback);

        myToolbar.setNavigationOnClickListener(backClickListener);

        // The commit button is the toolbar's right text view; it stays disabled until the reason
        // is long enough.
        commitTv = (TextView) findViewById(R.id.right_tv);
        commitTv.setText(R.string.commit);
        commitTv.setOnClickListener(clickListener);
        commitTv.setEnabled(false);
    }

    /**__________________________________________________Public Methods__________________________________________________**/

    public static void startActivity4(Context context, String rankingId, int targetType){
        Bundle bundle = new Bundle();
        bundle.putString("rankingId", rankingId);
        bundle.putInt("targetType", targetType);
        BaseActivity.startActivity(context, bundle, RankingFeedbackActivity.class);
    }

    /**__________________________________________________产品分割线__________________________________________________**/


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, rankingId stays null and targetType stays 0 when the request is sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            rankingId = getIntent().getExtras().getString("rankingId");
            targetType = getIntent().getExtras().getInt("targetType");
        }

        setContentView(R.layout.acitivty_ranking_feedback);

        initToolbar();

        initInputViews();
    }
}
