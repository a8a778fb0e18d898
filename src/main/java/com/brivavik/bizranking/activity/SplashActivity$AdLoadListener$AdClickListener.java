package com.brivavik.bizranking.activity;

import android.view.View;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Tapping the loaded ad logs a click with its target type and id, passes the ad to EventBus, then
 * leaves for the main page.
 */
class AdClickListener implements View.OnClickListener {
    final AdLoadListener adLoadListener;

    AdClickListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onClick(View view) {
        EventTraceRecordManager.putRecordToDB(SplashActivity.PAGE_NAME, "闪屏页链接点击", adLoadListener.activity.getString(R.string.target_format, adLoadListener.ad.getTargetType(), adLoadListener.ad.getTargetId()),
                "V4.15.8", null);
        EventBus.getDefault().postSticky(adLoadListener.ad);

        // Stopped first, so the countdown cannot also reach openMainPage.
        adLoadListener.activity.stopCountdown();
        adLoadListener.activity.openMainPage();
    }
}
