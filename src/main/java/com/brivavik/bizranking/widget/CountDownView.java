/*
 * Shows a countdown toward an end time, switching between a title text and an hour, minute and
 * second display. The constructors inflate the layout and read the color and two titles from
 * attributes. setTime stores the time window, draws the current state at once and, if no tick is
 * running, posts a message for one second later. TimeHandler redraws the same three states from
 * the stored times on each message and re-posts itself until the end has passed or counting is
 * switched off. bIsCounting is the flag both sides share to start and end this chain.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.TimeUtil;

import java.lang.ref.WeakReference;

/**
 * 倒计时View
 */

public class CountDownView extends LinearLayout {

    private TextView mTitleTv;
    private LinearLayout mTimeLayout;
    private TextView mHourTv;
    private TextView mMinuteTv;
    private TextView mSecondTv;
    private String mTimeToStartTitle;
    private String mTimeOverTitle;
    /**
     * Window bounds in epoch milliseconds, compared against System.currentTimeMillis; written by
     * setTime and read again on every tick.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * True while a tick chain should run; setTime starts a new chain only when this is false, and
     * the handler stops re-posting once it is false.
     */
    private boolean bIsCounting;
    private TimeHandler mTimeHandler;

    public CountDownView(Context context) {
        super(context);
        initView(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById lookups below search them.
        View countDownView = LayoutInflater.from(context).inflate(R.layout.count_down_view, this);
        mTitleTv = (TextView) countDownView.findViewById(R.id.time_over_tv);
        mTimeLayout = (LinearLayout) countDownView.findViewById(R.id.time_layout);
        mHourTv = (TextView) countDownView.findViewById(R.id.hour_tv);
        TextView hourColonTv = (TextView) countDownView.findViewById(R.id.hour_colon_tv);
        mMinuteTv = (TextView) countDownView.findViewById(R.id.minute_tv);
        TextView minuteColonTv = (TextView) countDownView.findViewById(R.id.minute_colon_tv);
        mSecondTv = (TextView) countDownView.findViewById(R.id.second_tv);
        mTimeHandler = new TimeHandler(this);
        // With null attrs, as from the one-argument constructor, no values are present, so the red
        // default color and the string fallbacks below apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        if(typedArray != null){
            final int defaultColor = ContextCompat.getColor(context, R.color.sub_red);
            // styleable indexes: 0 = over title, 1 = to-start title, 2 = text color
            int color = typedArray.getColor(2, defaultColor);
            mTitleTv.setTextColor(color);
            mHourTv.setTextColor(color);
            hourColonTv.setTextColor(color);
            mMinuteTv.setTextColor(color);
            minuteColonTv.setTextColor(color);
            mSecondTv.setTextColor(color);
            mTimeToStartTitle = typedArray.getString(1);
            mTimeOverTitle = typedArray.getString(0);
            typedArray.recycle();
        }
        if(TextUtils.isEmpty(mTimeToStartTitle)){
            mTimeToStartTitle = context.getString(R.string.time_to_start);
        }
        if(TextUtils.isEmpty(mTimeOverTitle)){
            mTimeOverTitle = context.getString(R.string.it_is_over);
        }
    }

    /**
     * Before the start, the to-start title is shown but ticking still begins, so the display
     * switches to the countdown once the start is reached. Example: start 1000, end 61000 and now
     * 1000 fall in the counting branch and show 60000 ms remaining. Both bounds count as inside
     * the window.
     */
    public void setTime(long startTimeMills, long endTimeMills){
        mStartTime = startTimeMills;
        mEndTime = endTimeMills;
        long currentTime = System.currentTimeMillis();
        if(currentTime < mStartTime){
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(mTimeToStartTitle);
            mTimeLayout.setVisibility(GONE);
        }else if(currentTime > mEndTime){
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(mTimeOverTitle);
            mTimeLayout.setVisibility(GONE);
            bIsCounting = false;
            return;
        }else{
            mTitleTv.setVisibility(GONE);
            mTimeLayout.setVisibility(VISIBLE);
            String[] time = TimeUtil.getFormatTime(endTimeMills - currentTime);
            mHourTv.setText(time[0]);
            mMinuteTv.setText(time[1]);
            mSecondTv.setText(time[2]);
        }
        if(!bIsCounting){
            bIsCounting = true;
            // Dropping pending messages before posting keeps at most one chain, even after
            // stopCount left a message queued.
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }

    /**
     * Only the title is changed; the next tick sets its visibility again for the current state.
     */
    public void setTitleVisibility(int visibility){
        mTitleTv.setVisibility(visibility);
    }

    private static class TimeHandler extends Handler{

        private WeakReference<CountDownView> reference;

        private TimeHandler(CountDownView view){
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownView view = reference.get();
            // A collected view or a cleared flag ends the chain here, because nothing is
            // re-posted.
            if(view != null && view.bIsCounting){
                long currentTime = System.currentTimeMillis();
                if(currentTime < view.mStartTime){
                    view.mTitleTv.setVisibility(VISIBLE);
                    view.mTitleTv.setText(view.mTimeToStartTitle);
                    view.mTimeLayout.setVisibility(GONE);
                }else if(currentTime > view.mEndTime){
                    view.mTitleTv.setVisibility(VISIBLE);
                    view.mTitleTv.setText(view.mTimeOverTitle);
                    view.mTimeLayout.setVisibility(GONE);
                    view.bIsCounting = false;
                    return;
                }else{
                    view.mTitleTv.setVisibility(GONE);
                    view.mTimeLayout.setVisibility(VISIBLE);
                    // Remaining time is recomputed from the clock on every tick rather than
                    // decremented, so a late message still shows the correct value.
                    String[] time = TimeUtil.getFormatTime(view.mEndTime - currentTime);
                    view.mHourTv.setText(time[0]);
                    view.mMinuteTv.setText(time[1]);
                    view.mSecondTv.setText(time[2]);
                }
                sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    }

    /**
     * A message already queued is still delivered but is ignored; a later setTime starts a fresh
     * chain.
     */
    public void stopCount(){
        bIsCounting = false;
    }

}
