/*
 * Click listener that drops clicks arriving under 700 ms after the last accepted one.
 */
package com.brivavik.bizranking.utils;

import android.view.View;

/**
 * 防止快速点击或者防抖，与上次响应的点击间隔不小于MIN_CLICK_DELAY_TIME毫秒的点击才能响应
 */
public abstract class OnBizrankingClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 700;
    /**
     * Static, so all listeners share it: an accepted click anywhere blocks every listener for 700
     * ms, and dropped clicks never move it.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        final long curClickTime = System.currentTimeMillis();
        final long l = curClickTime - lastClickTime;
        if (l >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
