/*
 * Shows the discount, recommendation, system and customer-service message rows with their latest
 * titles and unread badges, reloading them from the server on every resume so counts change after
 * a detail page is read. Clearing unread asks the server first and then reloads instead of zeroing
 * the rows locally. Requests carry TAG and are cancelled in onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.network.bean.SystemNotificationRecord;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMyMessageBoxInfoResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

/**
 * 我的消息：优惠、好物、系统消息和客服消息各一行，显示最新一条和未读数；点进去看该类消息。可一键清除未读。
 */
public class MessagesActivity extends BizrankingBaseToolbarActivity {

    /**
     * Tags requests so onStop can cancel them together.
     */
    private static final String TAG = MessagesActivity.class.getSimpleName();

    private TextView discountSummaryTv;
    private TextView discountCountTv;
    private TextView recommendSummaryTv;
    private TextView recommendCountTv;
    private TextView systemSummaryTv;
    private TextView systemCountTv;
    private TextView customerServiceCountTv;

    public static void launch(Context context) {
        BaseActivity.startActivity(context, MessagesActivity.class);
    }

    /**
     * Passes fromPush to the base start method; no extras bundle is given.
     */
    public static void start(Context context, boolean fromPush) {
        BaseActivity.startActivity(context, null, MessagesActivity.class, fromPush);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_message);
        setContentView(R.layout.activity_messages);
        discountSummaryTv = findViewById(R.id.discount_summary_tv);
        discountCountTv = findViewById(R.id.discount_count_tv);
        recommendSummaryTv = findViewById(R.id.recommend_summary_tv);
        recommendCountTv = findViewById(R.id.recommend_count_tv);
        systemSummaryTv = findViewById(R.id.system_summary_tv);
        systemCountTv = findViewById(R.id.system_count_tv);
        customerServiceCountTv = findViewById(R.id.customer_service_count_tv);
        // Each of the first three rows opens the detail page for its type; customer service opens
        // its own page.
        findViewById(R.id.discount_layout).setOnClickListener(v -> MessagesDetailActivity.startPage(this, MessagesDetailActivity.TYPE_YOUHUI));
        findViewById(R.id.recommend_layout).setOnClickListener(v -> MessagesDetailActivity.startPage(this, MessagesDetailActivity.TYPE_HAOWU));
        findViewById(R.id.system_layout).setOnClickListener(v -> MessagesDetailActivity.startPage(this, MessagesDetailActivity.TYPE_SYSTEM));
        findViewById(R.id.customer_service_layout).setOnClickListener(v -> NewCustomerServiceActivity.start(this));
        // After a successful clear, the box is fetched again so badges show the server's counts.
        findViewById(R.id.clear_unread_tv).setOnClickListener(v -> PersonalApiCalls.clearMessageBox(TAG, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                // Skips UI work when the activity is closing before the answer arrives.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                loadMessageBox();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate.
        loadMessageBox();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending load or clear when the page is no longer visible.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void loadMessageBox() {
        PersonalApiCalls.getMessageBoxInfo(TAG, new ResponseCallBack<GetMyMessageBoxInfoResponse>() {
            @Override
            public void onSuccess(GetMyMessageBoxInfoResponse response) {
                // A null response leaves the rows as they are.
                if (shouldCancelAsyncWorker() || response == null) {
                    return;
                }
                NotificationRecordView discount = response.getLastDiscountNotificationRecord();
                // A row without a latest record shows an empty title.
                discountSummaryTv.setText(discount == null ? "" : discount.getTitle());
                showCount(discountCountTv, response.getDiscountNotificationCount());
                NotificationRecordView recommend = response.getLastEditorRecommendationNotificationRecord();
                recommendSummaryTv.setText(recommend == null ? "" : recommend.getTitle());
                showCount(recommendCountTv, response.getEditorRecommendationNotificationCount());
                SystemNotificationRecord system = response.getLastSystemNotificationRecord();
                systemSummaryTv.setText(system == null ? "" : system.getTitle());
                // The system row uses the unread system message count; the customer-service row
                // below has a count but no title.
                showCount(systemCountTv, response.getUnreadedSystemMessage());
                showCount(customerServiceCountTv, response.getCustomMessageCount());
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

    private void showCount(TextView countTv, int count) {
        // Zero or a negative count hides the badge; the text is set either way, for example 0
        // becomes a hidden "0".
        countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countTv.setText(String.valueOf(count));
    }
}
