/*
 * Shows a countdown to an end time as text, refreshing once per second while the view is attached
 * to a window. setTime stores the end time and renders it at once, and startCount then arms a
 * TimeHandler that re-renders from the clock every second and re-posts itself until the end passes
 * or counting is stopped. mIsCounting is shared between the view and the handler: it keeps a
 * second tick chain from starting, and clearing it on expiry or detach ends the chain.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.TimeUtil;

import java.lang.ref.WeakReference;

/**
 * 卡券礼包内部的倒计时
 */
public class CouponGiftTimeTextView extends AppCompatTextView {

    /**
     * Created lazily on the first start and reused afterwards.
     */
    private TimeHandler mTimeHandler;
    /**
     * End instant in epoch milliseconds, compared with System.currentTimeMillis; zero means no
     * time has been set yet.
     */
    private long mEndTime;
    /**
     * True while a tick chain is pending; the handler stops re-posting as soon as it reads false.
     */
    private boolean mIsCounting;

    public CouponGiftTimeTextView(@NonNull Context context) {
        super(context);
    }

    public CouponGiftTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponGiftTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startCount() {
        // Attaching before setTime is called does nothing, so no ticking starts for an unset time.
        if (0 == mEndTime) {
            return;
        }

        long timeMillis = System.currentTimeMillis();

        if (timeMillis > mEndTime) {
            mIsCounting = false;
            setText(R.string.it_is_over);
            return;
        } else {
            long countTime = mEndTime - timeMillis;

            // Under one day only the three formatted parts are shown; from one day on a day count
            // is prefixed, e.g. 90,000,000 ms gives day 1 and leaves 3,600,000 ms to format.
            if(countTime < 24 * 60 * 60 * 1000){
                String[] formatTime=TimeUtil.getFormatTime(countTime);
                setText(getContext().getString(R.string.time_format, formatTime[0], formatTime[1], formatTime[2]));
            } else {
                int day=(int) (countTime/ (24 * 60 * 60 * 1000));
                countTime-=day*24 * 60 * 60 * 1000L;
                String[] formatTime=TimeUtil.getFormatTime(countTime);
                setText(new StringBuilder(getContext().getString(R.string.format_day, day)).append(" ")
                        .append(getContext().getString(R.string.time_format, formatTime[0], formatTime[1], formatTime[2])));
            }

        }

        // Keeps a second self-re-posting chain from starting when setTime or attach runs while
        // ticking; pending messages are cleared first so only one tick is queued.
        if (!mIsCounting) {
            mIsCounting = true;
            if (null != mTimeHandler) {
                mTimeHandler.removeCallbacksAndMessages(null);
            } else {
                mTimeHandler = new TimeHandler(this);
            }
            mTimeHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }

    private static class TimeHandler extends Handler {
        /**
         * Weak so a queued message does not keep a detached view reachable.
         */
        private WeakReference<CouponGiftTimeTextView> reference;

        private TimeHandler(CouponGiftTimeTextView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CouponGiftTimeTextView textView = reference.get();

            // Checking mIsCounting lets stopCount end the chain even when a message is already
            // being handled.
            if (null != textView && null != textView.getContext() && textView.mIsCounting) {
                long timeMillis = System.currentTimeMillis();

                if (timeMillis > textView.mEndTime) {
                    textView.mIsCounting = false;
                    textView.setText(R.string.it_is_over);
                } else {
                    long countTime = textView.mEndTime - timeMillis;
                    if(countTime < 24 * 60 * 60 * 1000){
                        String[] formatTime=TimeUtil.getFormatTime(countTime);
                        textView.setText(textView.getContext().getString(R.string.time_format, formatTime[0], formatTime[1], formatTime[2]));
                    } else {
                        int day=(int) (countTime/ (24 * 60 * 60 * 1000));
                        countTime-=day*24 * 60 * 60 * 1000L;
                        String[] formatTime=TimeUtil.getFormatTime(countTime);
                        textView.setText(new StringBuilder(textView.getContext().getString(R.string.format_day, day)).append(" ")
                                            .append(textView.getContext().getString(R.string.time_format, formatTime[0], formatTime[1], formatTime[2])));
                    }
                    // Re-posts only in the not-yet-over branch, so the chain ends by itself once
                    // the end time passes.
                    sendMessageDelayed(Message.obtain(), 1000);
                }
            }
        }
    }

    private void stopCount(){
        mIsCounting = false;
        if (null != mTimeHandler) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCount();
    }

    public void setTime(long endTime){
        mEndTime = endTime;
        startCount();
    }
}
