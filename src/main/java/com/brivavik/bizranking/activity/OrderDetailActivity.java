/*
 * Shows one prize record fetched by id and, while it is still unexchanged, lets the user fill in a
 * delivery form to exchange it. onCreate reads the id, binds the views and requests the record,
 * and recordCallback then switches the layout on the record's state. Three text watchers keep one
 * empty flag per required field, and together the flags enable the exchange button, whose click
 * submits the form and closes the screen on a true result. All requests carry one tag so that
 * onPause can cancel them, while recordLoaded and recordCancelled let onResume fetch the record
 * again if a pause dropped it before it arrived.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.ExpressInfoAdapter;
import com.brivavik.bizranking.network.API.MallRequests;
import com.brivavik.bizranking.network.bean.PrizeRecord;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetPrizeRecordResponse;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

public class OrderDetailActivity extends BizrankingBaseToolbarActivity {
    /**
     * Identifies this screen's requests to ApiClient, so onPause can cancel all of them with one
     * call.
     */
    private final String tag = OrderDetailActivity.class.getSimpleName();
    private String recordId;
    private CImageView prizePhotoView;
    private TextView prizeNameTv;
    private TextView statusTv;
    private LinearLayout writeOrderLayout;
    private LinearLayout orderInfoLayout;
    private LinearLayout expressInfoLayout;
    private ListViewInScrollView expressInfoList;
    private TextView exchangeTv;
    private EditText nameEt;
    private EditText telEt;
    private EditText addrEt;
    private EditText messageEt;
    private TextView orderNoTv;
    private TextView expressNameTv;
    private TextView expressNoTv;
    /**
     * Each flag is true while its field holds no text; initView starts all three at true and only
     * the watchers change them.
     */
    private boolean nameEmpty;
    private boolean telEmpty;
    private boolean addrEmpty;
    /**
     * Set once the first record response arrives and never reset, so after that pauses no longer
     * cause a refetch.
     */
    private boolean recordLoaded;
    /**
     * Tells onResume that a pause cancelled the record request before it arrived and that it must
     * be sent again.
     */
    private boolean recordCancelled;

    /**
     * Name, phone and address must all be non-empty, while the message field is optional and not
     * checked; with name and address filled but phone empty the button is disabled.
     */
    private void updateExchangeButton() {
        exchangeTv.setEnabled(!nameEmpty && !telEmpty && !addrEmpty);
    }

    /**
     * The result goes to exchangeCallback, which closes the screen only when the server reports
     * true.
     */
    private void submitExchange(String recordId, String name, String tel, String address, String customMessage) {
        MallRequests.fillPrizeRecord(recordId, name, tel, address, customMessage, tag, exchangeCallback);
    }

    private void loadPrizeRecord(String recordId) {
        MallRequests.loadPrizeRecord(recordId, tag, recordCallback);
    }

    /**
     * The "record_id" key must match the one onCreate reads back.
     */
    public static void start(Context context, String recordId) {
        Bundle bundle = new Bundle();
        bundle.putString("record_id", recordId);
        BaseActivity.startActivity(context, bundle, OrderDetailActivity.class);
    }

    private void initView() {
        prizePhotoView = (CImageView) findViewById(R.id.prize_photo_iv);
        prizeNameTv = (TextView) findViewById(R.id.prize_name_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        writeOrderLayout = (LinearLayout) findViewById(R.id.write_order_layout);
        orderInfoLayout = (LinearLayout) findViewById(R.id.order_info_layout);
        expressInfoLayout = (LinearLayout) findViewById(R.id.express_info_layout);
        expressInfoList = (ListViewInScrollView) findViewById(R.id.express_info_lv);
        exchangeTv = (TextView) findViewById(R.id.exchange_tv);
        nameEt = (EditText) findViewById(R.id.name_et);
        telEt = (EditText) findViewById(R.id.tel_et);
        addrEt = (EditText) findViewById(R.id.addr_tv);
        messageEt = (EditText) findViewById(R.id.message_tv);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        expressNameTv = (TextView) findViewById(R.id.express_name_tv);
        expressNoTv = (TextView) findViewById(R.id.express_no_tv);
        // The fields start out empty and adding a watcher does not fire it, so the flags are set
        // here by hand and the button stays disabled until text is typed.
        nameEmpty = true;
        telEmpty = true;
        addrEmpty = true;
        nameEt.addTextChangedListener(nameWatcher);
        telEt.addTextChangedListener(telWatcher);
        addrEt.addTextChangedListener(addrWatcher);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle(R.string.order_detail);
        // Without extras recordId stays null and is still passed to the record request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("record_id");
        }
        // Must run before the request, because recordCallback writes into the views bound here.
        initView();
        loadPrizeRecord(recordId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests with this tag are cancelled on every pause. If the record had not
        // arrived yet, it is requested again on resume.
        recordCancelled = !recordLoaded;
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recordCancelled) {
            // Cleared before the reload, so each cancelling pause leads to exactly one new
            // request.
            recordCancelled = false;
            loadPrizeRecord(recordId);
        }
    }

    private ResponseCallBack<GetPrizeRecordResponse> recordCallback = new ResponseCallBack<GetPrizeRecordResponse>() {
        @Override
        public void onSuccess(GetPrizeRecordResponse response) {
            // Marked loaded even when the response or its record is null, so an empty answer is
            // not fetched again after a pause.
            recordLoaded = true;
            if (response != null && response.getRecord() != null) {
                PrizeRecord prizeRecord = response.getRecord();
                prizePhotoView.setImage(prizeRecord.getPhotoUrl());
                prizeNameTv.setText(prizeRecord.getTitle());
                // A state other than 0, 1 or 2 matches no case and leaves every section as the
                // layout declares it.
                switch (prizeRecord.getState()) {
                    // not yet exchanged: show the address form
                    case 0:
                        statusTv.setText(R.string.have_not_exchange);
                        writeOrderLayout.setVisibility(View.VISIBLE);
                        exchangeTv.setVisibility(View.VISIBLE);
                        orderInfoLayout.setVisibility(View.GONE);
                        exchangeTv.setOnClickListener(exchangeClickListener);
                        // Applies the flags at once, since the watchers only run on later edits.
                        updateExchangeButton();
                        break;
                    // exchanged but not shipped yet
                    case 1:
                        statusTv.setText(R.string.have_not_shipped);
                        writeOrderLayout.setVisibility(View.GONE);
                        exchangeTv.setVisibility(View.GONE);
                        orderInfoLayout.setVisibility(View.VISIBLE);
                        expressInfoLayout.setVisibility(View.GONE);
                        // The order number shown is the record id this screen was started with,
                        // not a field of the response.
                        orderNoTv.setText(getString(R.string.order_no, recordId));
                        break;
                    // shipped: show express details
                    case 2:
                        statusTv.setText(R.string.have_been_shipped);
                        writeOrderLayout.setVisibility(View.GONE);
                        exchangeTv.setVisibility(View.GONE);
                        orderInfoLayout.setVisibility(View.VISIBLE);
                        orderNoTv.setText(getString(R.string.order_no, recordId));
                        expressNameTv.setText(getString(R.string.order_express_name, prizeRecord.getExpressCompany()));
                        expressNoTv.setText(getString(R.string.order_express_no, prizeRecord.getExpressOrderId()));
                        // The express list gets an adapter only when express info is present;
                        // otherwise it stays unfilled.
                        if (prizeRecord.getExpressInfo() != null) {
                            ExpressInfoAdapter expressInfoAdapter = new ExpressInfoAdapter(OrderDetailActivity.this, prizeRecord.getExpressInfo().getData());
                            expressInfoList.setAdapter(expressInfoAdapter);
                        }
                        break;
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // Shows only a toast; recordLoaded stays false, so a later pause and resume retries
            // the fetch.
            showToast2(e.getMessage());
        }
    };
    private ResponseCallBack<BooleanResultResponse> exchangeCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            // A false or null result leaves the screen open with no message and keeps the typed
            // text.
            if (response != null && response.isResult()) {
                showToast2("订单已提交");
                finish();
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length is checked, so a name made only of spaces counts as filled.
            nameEmpty = s.length() == 0;
            updateExchangeButton();
        }
    };
    private TextWatcher telWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            telEmpty = s.length() == 0;
            updateExchangeButton();
        }
    };
    private TextWatcher addrWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            addrEmpty = s.length() == 0;
            updateExchangeButton();
        }
    };

    private View.OnClickListener exchangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.exchange_tv) {
                // The optional message is sent as an empty string when its field is blank.
                String message = "";
                if (!TextUtils.isEmpty(messageEt.getText())) {
                    message = messageEt.getText().toString();
                }
                submitExchange(recordId, nameEt.getText().toString(), telEt.getText().toString(), addrEt.getText().toString(), message);
            }

        }
    };
}
