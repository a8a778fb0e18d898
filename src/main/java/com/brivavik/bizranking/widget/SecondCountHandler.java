/*
 * Counts elapsed seconds. Each handled message adds one and schedules another a second later, so
 * the count keeps rising once a first message is sent. resetSecond zeroes the count without
 * stopping that chain.
 */
package com.brivavik.bizranking.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class SecondCountHandler extends Handler {
    private static final int SECOND = 1000;

    private int mSecond;

    public int getSecond() {
        return mSecond;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        mSecond++;
        sendMessageDelayed(Message.obtain(), SECOND);
    }

    public void resetSecond() {
        mSecond = 0;
    }
}
