/*
 * Hosts one message page in a single container, chosen by the page_index extra, and sets the
 * matching title. Index 0 shows TotalMessageFragment page 0, 1 shows its page 1, 2 shows the
 * comments list, optionally narrowed to a targetId, 3 shows the likes list, and any other value
 * falls back to page 0. For a logged-in user a banner appears when notification setting 0 is off.
 * Its open button turns that setting on and hides the banner, while its delete button only hides
 * it.
 */
package com.brivavik.bizranking.activity;

import android.accounts.AccountsException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.data.store.NotificationSettings;
import com.brivavik.bizranking.fragment.MessageListFragment;
import com.brivavik.bizranking.fragment.TotalMessageFragment;

/**
 * 我的消息
 */
public class MyMsgActivity extends BaseActivity3 {
    /**
     * Defaults to 0; onCreate overwrites it from the intent before setupPages reads it.
     */
    private int pageIndex = 0;
    private String targetId;
    private RelativeLayout openPushLayout;

    /**
     * Starts the screen on a given page index; the other starters add a push flag or a targetId.
     */
    public static void start(Context context, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_index", pageIndex);
        launch(context, bundle, MyMsgActivity.class, new int[0]);
    }

    public static void start(Context context, int pageIndex, boolean isPush) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_index", pageIndex);
        launch(context, bundle, MyMsgActivity.class, isPush);
    }

    /**
     * Always selects page 2, the comments page, whose fragment is narrowed to this id when it is
     * non-empty.
     */
    public static void start(Context context, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_index", 2);
        bundle.putString("targetId", targetId);
        launch(context, bundle, MyMsgActivity.class);
    }

    private void setupPages() {
        TextView openView = (TextView) findViewById(R.id.open_tv);
        TextView deleteView = (TextView) findViewById(R.id.delete_tv);
        openPushLayout = (RelativeLayout) findViewById(R.id.open_push_layout);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (pageIndex) {
            case 0:
                t.replace(R.id.page_container_fl, TotalMessageFragment.newInstance(0));
                setTitle(R.string.my_total_message);
                break;
            case 1:
                t.replace(R.id.page_container_fl, TotalMessageFragment.newInstance(1));
                setTitle(R.string.special_offer_push_msg);
                break;
            case 2:
                // A null or empty targetId falls back to the unfiltered comments list.
                if (!TextUtils.isEmpty(targetId)) {
                    t.replace(R.id.page_container_fl, MessageListFragment.newInstanceWithTarget(1, targetId));
                } else {
                    t.replace(R.id.page_container_fl, MessageListFragment.newInstance(1));
                }

                setTitle(R.string.comments);
                break;
            case 3:
                t.replace(R.id.page_container_fl, MessageListFragment.newInstance(2));
                setTitle(R.string.likes);
                break;
            default:
                t.replace(R.id.page_container_fl, TotalMessageFragment.newInstance(0));
                setTitle(R.string.my_total_message);
                break;

        }
        // Commit schedules the fragment swap; the title set above takes effect right away.
        t.commit();
        openView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        // Logged-out users never see the banner.
        if (isLoggedIn()) {
            try {
                NotificationSettings settings = new NotificationSettings(this);
                // The banner is shown only while setting 0 is off.
                boolean isSpecialOfferOpen = settings.isEnabled(0);
                if (isSpecialOfferOpen) {
                    openPushLayout.setVisibility(View.GONE);
                } else {
                    openPushLayout.setVisibility(View.VISIBLE);
                }
            } catch (AccountsException e) {
                e.printStackTrace();
            }
        } else {
            openPushLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_received_msg);
        // Replaced shortly after by setupPages, which sets the page-specific title.
        setTitle(R.string.my_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Every start method puts page_index in the bundle, so the extras are present when
        // launched through them.
        pageIndex = getIntent().getExtras().getInt("page_index");
        // Null unless the screen was started with a targetId.
        targetId = getIntent().getStringExtra("targetId");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupPages();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.open_tv:
                    try {
                        NotificationSettings settings = new NotificationSettings(MyMsgActivity.this);
                        // Turns setting 0 on and hides the banner; if the settings throw, the
                        // banner stays visible.
                        settings.setEnabled(0, true);
                        openPushLayout.setVisibility(View.GONE);
                    } catch (AccountsException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.delete_tv:
                    // Only hides the banner; the setting is untouched, so the banner returns the
                    // next time this screen opens while it is off.
                    openPushLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
