/*
 * Lets the user apply for a crowd test with a reason and a shipping address. The crowd test comes
 * from the launching bundle and fills the header; the address is reloaded from the shopping
 * service on every resume, so changes made on the address page show up on return. A tap on the
 * address opens that page, adding when there is none and editing the current one otherwise.
 * Submitting needs an address and sends the test id, the reason and the receiver id, closing the
 * page only when the server returns a true result.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ListReceiverResponse;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

/**
 * 申请众测：填写申请理由和收货地址（默认地址，没有时先新增），提交申请。
 */
public class ApplyPublicTestActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = ApplyPublicTestActivity.class.getSimpleName();
    private static final String EXTRA_CROWD_TEST = "extra_crowd_test";
    private static final String EXTRA_READ_SRC = "read_src";

    private CrowdTest crowdTest;
    /**
     * The address the application will use; null means the user has none yet, which blocks
     * submitting.
     */
    private ReceiverInfo receiver;

    private TextView receiverTv;
    private EditText reasonEt;
    private TextView commitTv;

    /**
     * readSrc is where the crowd test was opened from; the detail page records the reading.
     */
    public static void launch(Context context, CrowdTest crowdTest, String readSrc) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CROWD_TEST, crowdTest);
        bundle.putString(EXTRA_READ_SRC, readSrc);
        BaseActivity.startActivity(context, bundle, ApplyPublicTestActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apply_crowd_test_now);
        setContentView(R.layout.activity_apply_public_test);
        // The crowd test extra must be present; onCreate reads it directly.
        crowdTest = (CrowdTest) getIntent().getSerializableExtra(EXTRA_CROWD_TEST);

        CImageView photoIv = findViewById(R.id.photo_iv);
        // Only the first photo is shown; with no photos the layout's image stays.
        if (crowdTest.getPhotoUrls() != null && !crowdTest.getPhotoUrls().isEmpty()) {
            photoIv.setImage(crowdTest.getPhotoUrls().get(0));
        }
        ((TextView) findViewById(R.id.crowd_test_title_tv)).setText(crowdTest.getTitle());
        receiverTv = findViewById(R.id.receiver_tv);
        receiverTv.setOnClickListener(v -> {
            if (receiver == null) {
                NewAddressActivity.start(this);
            } else {
                NewAddressActivity.startEdit(this, receiver);
            }
        });
        reasonEt = findViewById(R.id.reason_et);
        // A non-empty hint from the crowd test replaces the hint set in the layout.
        if (!TextUtils.isEmpty(crowdTest.getRequestHint())) {
            reasonEt.setHint(crowdTest.getRequestHint());
        }
        commitTv = findViewById(R.id.commit_tv);
        commitTv.setOnClickListener(v -> commitApply());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address may have been added or edited on the address page.
        loadReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void loadReceivers() {
        ShoppingService.listReceiver(TAG, new ResponseCallBack<ListReceiverResponse>() {
            @Override
            public void onSuccess(ListReceiverResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Cleared first so that an empty list, e.g. after the only address was deleted,
                // shows the new-address prompt.
                receiver = null;
                List<ReceiverInfo> receivers = response == null ? null : response.getReceivers();
                if (receivers != null && !receivers.isEmpty()) {
                    // The default address is the one set on top; otherwise the first.
                    receiver = receivers.get(0);
                    for (ReceiverInfo info : receivers) {
                        if (info.isTop()) {
                            receiver = info;
                            break;
                        }
                    }
                }
                if (receiver == null) {
                    receiverTv.setText(R.string.new_address);
                } else {
                    // Shows name and phone on the first line and the address on the second.
                    receiverTv.setText(getString(R.string.receiver_space_phone_number, receiver.getReceiverName(), receiver.getMobile())
                            + "\n" + receiver.getAddress());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    private void commitApply() {
        // Without an address nothing is sent; the tips ask the user to add one.
        if (receiver == null) {
            showToastRes(R.string.empty_receiver_info_tips);
            return;
        }
        commitTv.setEnabled(false);
        showProgressRes(R.string.committing);
        // The reason is sent as typed, untrimmed and possibly empty.
        CrowdTestService.submitTestReason(crowdTest.getTestId(), reasonEt.getText().toString(), receiver.getReceiverId(), TAG,
                new ResponseCallBack<BooleanResultResponse>() {
                    @Override
                    public void onSuccess(BooleanResultResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        dismissProgress();
                        // The button is enabled again before the result is read, so after a false
                        // result the user can resubmit.
                        commitTv.setEnabled(true);
                        if (response != null && response.isResult()) {
                            showToastRes(R.string.crowd_test_apply_success);
                            finish();
                        } else {
                            // A false or missing result keeps the page open with the entered
                            // reason.
                            showToastRes(R.string.commit_failed);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        dismissProgress();
                        commitTv.setEnabled(true);
                        showToast2(e.getMessage());
                    }
                });
    }
}
