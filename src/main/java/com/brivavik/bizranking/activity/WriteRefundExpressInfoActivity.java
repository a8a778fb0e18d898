/*
 * Lets the user enter the shipping company and tracking number for a refund request whose integer
 * ID arrives in the "request_id" extra. The company comes from a single-choice dialog over the
 * express_companies array and the number from a text field; submit checks that both are filled,
 * then sends them with the request ID through ApiClient. On success a BusEvent with code 39 is
 * posted on the default EventBus and the screen closes, while an error only shows its message and
 * keeps the form. Requests tagged with this screen's tag are cancelled through the client whenever
 * the screen pauses.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class WriteRefundExpressInfoActivity extends BaseActivity3 {
    private final String tag = getClass().getSimpleName();

    private TextView companyText;
    private EditText expressNoEdit;

    /**
     * Stays null until the user picks an option, which is what the submit check tests.
     */
    private String company;
    private int requestId;
    /**
     * Shared by every submit; a failed submit keeps the entered data so the user can retry.
     */
    private ResponseCallback<BooleanResultResponse> submitCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse data) {
            EventBus.getDefault().post(new BusEvent(39));
            finish();
        }

        @Override
        public void onError(ApiError apiError) {
            showToastMessage(apiError.getMessage());
        }
    };

    private void submitExpressInfo(int id, String company, String expressNo){
        ApiClient.getInstance().sendRefundExpressInfo(id, company, expressNo, tag, submitCallback);
    }

    /**
     * Stores the ID under the same "request_id" key that onCreate reads back.
     */
    public static void start(Context context, int id) {
        Bundle extras = new Bundle();
        extras.putInt("request_id", id);
        BaseActivity3.launchActivity(context, extras, WriteRefundExpressInfoActivity.class);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.company_ll:
                    //选择物流公司
                    final String[] companies = getResources().getStringArray(R.array.express_companies);
                    DialogUtil.createSingleOptionDialog(WriteRefundExpressInfoActivity.this,
                            getString(R.string.express_company_hint),
                            R.array.express_companies,
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                            new DialogUtil.SingleOptionCallBack() {
                                @Override
                                public void handleResult(int option) {
                                    company = companies[option];
                                    companyText.setText(company);
                                }
                            }).show();
                    break;
                case R.id.submit_tv:
                    // Company is checked first, so with both missing only the company toast
                    // appears.
                    if (TextUtils.isEmpty(company)) {
                        showToast(R.string.express_company_empty);
                        return;
                    }
                    if (TextUtils.isEmpty(expressNoEdit.getText().toString())) {
                        showToast(R.string.express_no_empty);
                        return;
                    }
                    // The text is read again here after validation, so it is sent as typed.
                    submitExpressInfo(requestId, company, expressNoEdit.getText().toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.write_refund_express_info);
        setContentView(R.layout.activity_write_refund_express_info);

        // getExtras() is dereferenced without a check, so the screen must be opened through start
        // or with an equivalent Bundle.
        requestId = getIntent().getExtras().getInt("request_id");

        LinearLayout companyLayout = (LinearLayout) findViewById(R.id.company_ll);
        companyText = (TextView) findViewById(R.id.company_tv);
        expressNoEdit = (EditText) findViewById(R.id.no_et);
        TextView submitView = (TextView) findViewById(R.id.submit_tv);
        companyLayout.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending requests under this screen's tag whenever it goes into the background.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
