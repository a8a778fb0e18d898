/*
 * Shows elapsed whole seconds since a start time, formatted with R.string.second_count_format plus
 * a suffix. When an end time is set, the text is fixed at end minus start. Otherwise a handler
 * re-renders it once a second from the current clock. setTime and window attachment start the
 * display, and detaching or stopCount halts the ticks. mIsCounting keeps a second tick chain from
 * being queued while one is already running.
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

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class DeepSearchTimeTextView extends AppCompatTextView {

    private static final long DELAY = 1000L;
    private long mStartTime;
    private long mEndTime;
    private String mSuffix;
    /**
     * Created lazily on the first live count, so it binds to the looper of the thread that first
     * runs startCount there.
     */
    private TimeHandler mTimeHandler;
    private boolean mIsCounting;

    /**
     * Holds the view only weakly so a queued message does not keep a detached view alive.
     */
    private static class TimeHandler extends Handler {
        private WeakReference<DeepSearchTimeTextView> reference;

        private TimeHandler(DeepSearchTimeTextView textView) {
            this.reference = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            DeepSearchTimeTextView textView = reference.get();
            // No further message is sent from here, so this return ends the chain when the view is
            // gone or counting was switched off.
            if (textView == null || textView.getContext() == null || !textView.mIsCounting) {
                return;
            }
            // An end time set after ticking began renders the final duration once and ends the
            // chain by clearing mIsCounting.
            if (textView.mEndTime > 0) {
                textView.mIsCounting = false;
                long millis = textView.mEndTime - textView.mStartTime;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                textView.setText(textView.getContext()
                        .getString(R.string.second_count_format, seconds) + textView.mSuffix);
            } else {
                long millis = System.currentTimeMillis() - textView.mStartTime;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                textView.setText(textView.getContext()
                        .getString(R.string.second_count_format, seconds) + textView.mSuffix);
                // Only the live branch queues the next tick, so the chain runs until stopCount is
                // called or an end time arrives.
                sendMessageDelayed(Message.obtain(), DELAY);
            }
        }
    }

    public void stopCount() {
        mIsCounting = false;
        if (mTimeHandler != null) {
            // Passing null removes every pending tick for this handler.
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setTime(long startTime, long endTime, String suffix) {
        mStartTime = startTime;
        mEndTime = endTime;
        mSuffix = suffix;
        startCount();
    }

    private void startCount() {
        // A zero start time means there is nothing to show, so ticks stop and the text is cleared.
        if (mStartTime == 0) {
            stopCount();
            setText("");
            return;
        }
        if (mEndTime > 0) {
            // toSeconds truncates: a start of 10000 and an end of 13500 give 3500 ms, which is
            // shown as 3.
            long millis = mEndTime - mStartTime;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            setText(getContext().getString(R.string.second_count_format, seconds) + mSuffix);
        } else {
            long millis = System.currentTimeMillis() - mStartTime;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            // Only this first live render is clamped; later ticks from the handler show the raw
            // value.
            seconds = Math.max(seconds, 1); //最小显示1S
            setText(getContext().getString(R.string.second_count_format, seconds) + mSuffix);
            // An already-running chain keeps going and picks up the new start time on its next
            // tick, so only an idle view queues a fresh one.
            if (!mIsCounting) {
                mIsCounting = true;
                if (mTimeHandler != null) {
                    mTimeHandler.removeCallbacksAndMessages(null);
                } else {
                    mTimeHandler = new TimeHandler(this);
                }
                mTimeHandler.sendMessageDelayed(Message.obtain(), DELAY);
            }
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

    public DeepSearchTimeTextView(@NonNull Context context) {
        super(context);
    }

    public DeepSearchTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeepSearchTimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
