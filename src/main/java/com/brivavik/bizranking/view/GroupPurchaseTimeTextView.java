/*
 * Shows a countdown that updates once a second. Before mStartTime it counts down to the start with
 * the start format, between the two times it counts down to the end with the end format, and after
 * mEndTime it shows the over text and stops. setTime and onAttachedToWindow call startCount, which
 * renders at once and, if no tick is pending, posts TimeHandler's first tick one second later.
 * Each tick renders again and posts the next while mIsCounting stays true. onDetachedFromWindow
 * clears the flag and the pending ticks through stopCount.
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

public class GroupPurchaseTimeTextView extends AppCompatTextView {

    /**
     * Epoch milliseconds compared against System.currentTimeMillis; 0 means not set, and
     * startCount does nothing while either time is 0.
     */
    private long mStartTime;
    private long mEndTime;
    private TimeHandler mTimeHandler;
    /**
     * True while ticks are being posted; it stops startCount from posting a second chain and tells
     * the handler whether to continue.
     */
    private boolean mIsCounting;

    public GroupPurchaseTimeTextView(@NonNull Context context) {
        super(context);
    }

    public GroupPurchaseTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPurchaseTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startCount() {
        if (0 != mStartTime && 0 != mEndTime) {
            long currentTimeMills = System.currentTimeMillis();
            if (currentTimeMills < mStartTime){
                long interval = mStartTime - currentTimeMills;
                // Under one day, TimeUtil.getFormatTime splits the interval into three parts that
                // fill the format.
                if (interval < 24 * 60 * 60 * 1000){
                    String[] timeArray = TimeUtil.getFormatTime(interval);
                    setText(getContext().getString(R.string.group_purchase_time_start_format, timeArray[0], timeArray[1], timeArray[2]));
                } else {
                    // Example: an interval of 90,000,000 ms (25 h) gives day = 1, and the
                    // remaining 3,600,000 ms (1 h) is formatted and put after the day text. The
                    // 24L keeps the subtraction in long arithmetic.
                    int day = (int) (interval / (24 * 60 * 60 * 1000));
                    String[] timeArray = TimeUtil.getFormatTime(interval - day * 24L * 60 * 60 * 1000);
                    StringBuilder timeStringBuilder = new StringBuilder(getContext().getString(R.string.format_day, day)).append(" ")
                            .append(getContext().getString(R.string.group_purchase_time_start_format, timeArray[0], timeArray[1], timeArray[2]));
                    setText(timeStringBuilder);
                }
            } else if (currentTimeMills > mEndTime){
                // Once the end has passed, the flag is cleared and the method returns before any
                // tick is posted. A time exactly equal to mEndTime falls through to the last
                // branch with a zero interval.
                mIsCounting =false;
                setText(R.string.it_is_over);
                return;
            } else {
                long interval = mEndTime - currentTimeMills;
                if (interval < 24 * 60 * 60 * 1000){
                    String[] timeArray = TimeUtil.getFormatTime(interval);
                    setText(getContext().getString(R.string.group_purchase_time_end_format, timeArray[0], timeArray[1], timeArray[2]));
                } else {
                    int day = (int) (interval / (24 * 60 * 60 * 1000));
                    String[] timeArray = TimeUtil.getFormatTime(interval - day * 24L * 60 * 60 * 1000);
                    StringBuilder timeStringBuilder = new StringBuilder(getContext().getString(R.string.format_day, day)).append(" ")
                            .append(getContext().getString(R.string.group_purchase_time_end_format, timeArray[0], timeArray[1], timeArray[2]));
                    setText(timeStringBuilder);
                }
            }
            // If a tick chain is already running, a new setTime only updates the fields, and the
            // next tick picks up the new times.
            if (!mIsCounting) {
                mIsCounting = true;
                if (mTimeHandler != null) {
                    // Drops any leftover messages so only one chain of ticks exists.
                    mTimeHandler.removeCallbacksAndMessages(null);
                } else {
                    mTimeHandler = new TimeHandler(this);
                }
                mTimeHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    }

    /**
     * Clearing the flag also makes an already dequeued tick return without posting the next one.
     */
    private void stopCount() {
        mIsCounting = false;
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the countdown after a detach has stopped it, provided both times are set.
        startCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCount();
    }

    public void setTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        startCount();
    }

    /**
     * Static and holding the view through a WeakReference, so queued messages do not keep the view
     * reachable.
     */
    private static class TimeHandler extends Handler {
        private WeakReference<GroupPurchaseTimeTextView> reference;

        private TimeHandler(GroupPurchaseTimeTextView reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            GroupPurchaseTimeTextView groupPurchaseTimeTextView = reference.get();
            // Ends the chain when the view has been collected or counting was stopped.
            if (null == groupPurchaseTimeTextView || groupPurchaseTimeTextView.getContext() == null || !groupPurchaseTimeTextView.mIsCounting) {
                return;
            }
            long currentTimeMills = System.currentTimeMillis();
            if (currentTimeMills < groupPurchaseTimeTextView.mStartTime){
                long interval = groupPurchaseTimeTextView.mStartTime - currentTimeMills;
                if (interval < 24 * 60 * 60 * 1000){
                    String[] timeArray = TimeUtil.getFormatTime(interval);
                    groupPurchaseTimeTextView.setText(groupPurchaseTimeTextView.getContext().getString(R.string.group_purchase_time_start_format, timeArray[0], timeArray[1], timeArray[2]));
                } else {
                    int day = (int) (interval / (24 * 60 * 60 * 1000));
                    String[] timeArray = TimeUtil.getFormatTime(interval - day * 24L * 60 * 60 * 1000);
                    StringBuilder timeStringBuilder = new StringBuilder(groupPurchaseTimeTextView.getContext().getString(R.string.format_day, day)).append(" ")
                            .append(groupPurchaseTimeTextView.getContext().getString(R.string.group_purchase_time_start_format, timeArray[0], timeArray[1], timeArray[2]));
                    groupPurchaseTimeTextView.setText(timeStringBuilder);
                }
            } else if (currentTimeMills > groupPurchaseTimeTextView.mEndTime){
                // Same end handling as in startCount: no further tick is posted.
                groupPurchaseTimeTextView.mIsCounting =false;
                groupPurchaseTimeTextView.setText(R.string.it_is_over);
                return;
            } else {
                long interval = groupPurchaseTimeTextView.mEndTime - currentTimeMills;
                if (interval < 24 * 60 * 60 * 1000){
                    String[] timeArray = TimeUtil.getFormatTime(interval);
                    groupPurchaseTimeTextView.setText(groupPurchaseTimeTextView.getContext().getString(R.string.group_purchase_time_end_format, timeArray[0], timeArray[1], timeArray[2]));
                } else {
                    int day = (int) (interval / (24 * 60 * 60 * 1000));
                    String[] timeArray = TimeUtil.getFormatTime(interval - day * 24L * 60 * 60 * 1000);
                    StringBuilder timeStringBuilder = new StringBuilder(groupPurchaseTimeTextView.getContext().getString(R.string.format_day, day)).append(" ")
                            .append(groupPurchaseTimeTextView.getContext().getString(R.string.group_purchase_time_end_format, timeArray[0], timeArray[1], timeArray[2]));
                    groupPurchaseTimeTextView.setText(timeStringBuilder);
                }
            }
            // Each tick posts the next one 1000 ms after this one ran, so the interval is one
            // second plus processing time.
            sendMessageDelayed(Message.obtain(), 1000);
        }
    }
}
