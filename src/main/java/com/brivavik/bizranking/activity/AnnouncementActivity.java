/*
 * Shows one announcement's title and HTML body, fetched by the id in the launching bundle. The
 * shopping flag picks the source: false, the default, asks the ranking API, and true asks the
 * shopping service. Both paths fill the same two text views and ignore an empty response, and
 * every request carries TAG so onDestroy can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.Announcement;
import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetAnnouncementByIdResponse;
import com.brivavik.bizranking.network.response.GetShoppingAnnouncementByIdResponse;

/**
 * 系统公告：按公告 id 取回标题和正文。
 */
public class AnnouncementActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = AnnouncementActivity.class.getSimpleName();
    private static final String EXTRA_ANNOUNCEMENT_ID = "announcement_id";
    private static final String EXTRA_SHOPPING = "shopping";

    private TextView titleTv;
    private TextView contentTv;

    /**
     * Leaves the shopping flag out, so the page reads it as false and loads from the ranking API.
     */
    public static void launch(Context context, String announcementId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ANNOUNCEMENT_ID, announcementId);
        BaseActivity.startActivity(context, bundle, AnnouncementActivity.class);
    }

    /**
     * shopping: the id is that of a shopping announcement (the order and cart pages show those).
     */
    public static void start(Context context, String announcementId, boolean shopping) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ANNOUNCEMENT_ID, announcementId);
        bundle.putBoolean(EXTRA_SHOPPING, shopping);
        BaseActivity.startActivity(context, bundle, AnnouncementActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.announcement_title);
        setContentView(R.layout.activity_announcement);
        titleTv = findViewById(R.id.announcement_title_tv);
        contentTv = findViewById(R.id.content_tv);
        // The shopping path returns here, so only one request is sent per page.
        if (getIntent().getBooleanExtra(EXTRA_SHOPPING, false)) {
            loadShoppingAnnouncement(getIntent().getStringExtra(EXTRA_ANNOUNCEMENT_ID));
            return;
        }
        RankingApiClient.getAnnouncementById(getIntent().getStringExtra(EXTRA_ANNOUNCEMENT_ID), TAG, new ResponseCallBack<GetAnnouncementByIdResponse>() {
            @Override
            public void onSuccess(GetAnnouncementByIdResponse response) {
                // A missing response or announcement leaves both views empty without a message.
                if (shouldCancelAsyncWorker() || response == null || response.getAnnouncement() == null) {
                    return;
                }
                Announcement announcement = response.getAnnouncement();
                titleTv.setText(announcement.getTitle());
                // A null body becomes an empty string before HTML parsing, so the page shows an
                // empty body; otherwise the HTML is rendered as styled text.
                contentTv.setText(Html.fromHtml(announcement.getContent() == null ? "" : announcement.getContent()));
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

    /**
     * Same handling as the ranking path, but the id is looked up with the shopping service.
     */
    private void loadShoppingAnnouncement(String announcementId) {
        ShoppingService.getShoppingAnnouncementById(announcementId, TAG, new ResponseCallBack<GetShoppingAnnouncementByIdResponse>() {
            @Override
            public void onSuccess(GetShoppingAnnouncementByIdResponse response) {
                if (shouldCancelAsyncWorker() || response == null || response.getAnnouncement() == null) {
                    return;
                }
                ShoppingAnnouncement announcement = response.getAnnouncement();
                titleTv.setText(announcement.getTitle());
                contentTv.setText(Html.fromHtml(announcement.getContent() == null ? "" : announcement.getContent()));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request still running, so no callback fills views of a finished page.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
