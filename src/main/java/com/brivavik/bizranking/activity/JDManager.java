/*
 * Opens a link through JDUtil from an activity with no transition animation, then waits to be
 * closed. The launch helpers pack the url and three flags into extras. onCreate reads them and
 * calls JDUtil.openJDAppUrlPage with this activity and its fragment manager, or finishes at once
 * when the url is empty. The activity stays registered on the default EventBus from onCreate to
 * onDestroy and finishes shortly after an event of type 22.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.JDUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 仅用于控制京东app跳转
 */
public class JDManager extends BaseActivity {

    private String url;
    private boolean isCashback = false;
    private boolean isJx = false;
    private boolean isSkipDialog = false;

    public static void startJDPage(Context context, String url, boolean isCashback, boolean isJx) {
        // Passes false for isSkipDialog.
        startJDPageWithOptions(context,  url,  isCashback,  isJx,false);
    }

    public static void startJDPageWithOptions(Context context, String url, boolean isCashback, boolean isJx,boolean isSkipDialog) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_is_cashback", isCashback);
        bundle.putBoolean("extra_is_jx", isJx);
        bundle.putBoolean("extra_is_skip_dialog", isSkipDialog);
        startActivity(context, bundle, JDManager.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, matching the zero animation set in onCreate, so this
        // screen opens and closes without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableClipboardCheck();
        overridePendingTransition(0, 0);
        EventBus.getDefault().register(this);
        // With no extras the fields keep their defaults and url stays null, so the empty check
        // below finishes the activity.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("extra_url");
            isCashback = getIntent().getExtras().getBoolean("extra_is_cashback");
            isJx = getIntent().getExtras().getBoolean("extra_is_jx");
            isSkipDialog = getIntent().getExtras().getBoolean("extra_is_skip_dialog");
        }
        if (!TextUtils.isEmpty(url)) {
            // This activity stays open while JDUtil works, because it supplies the context and
            // fragment manager the call uses.
            JDUtil.openJDAppUrlPage(url, this, getSupportFragmentManager(), isCashback, isJx,isSkipDialog);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 22) {
            // ThreadMode.MAIN delivers on the main thread, so the Handler binds to the main looper
            // and finish runs 300 ms later. Events of other types are ignored.
            new Handler().postDelayed(() -> finish(), 300);
        }
    }
}
