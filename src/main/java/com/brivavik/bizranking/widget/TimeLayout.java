/*
 * Countdown view that shows a title and hour, minute and second boxes for an event with a start
 * and end timestamp. setTime picks one of three phases from the current time: before start
 * (counting to the start, digit boxes selected), running (counting to the end, boxes unselected)
 * or over (boxes hidden, over title shown). While the bIsCounting flag is true, a handler repeats
 * the same phase check every second until the end passes or stopCount clears the flag. Styled
 * attributes set the digit colours, backgrounds, bold state, title size and the three titles.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;

import java.lang.ref.WeakReference;

/**
 * 活动或者帖子倒计时自定义控件
 */
public class TimeLayout extends LinearLayout {

    private TextView mTitleTv;
    private TextView mHourTv, mMinuteTv, mSecondTv;
    private LinearLayout mTimeLayout;
    /**
     * Shared by setTime, stopCount and the handler; while true, one chain of one-second tick
     * messages keeps rescheduling itself.
     */
    private boolean bIsCounting;
    /**
     * Millisecond timestamps compared with System.currentTimeMillis.
     */
    private long mStartTime, mEndTime;
    /**
     * Created on the constructing thread, so its ticks run on that thread's Looper.
     */
    private TimeHandler mTimeHandler;


    /**
     * Titles for the three phases, taken from attributes or else from string resources.
     */
    private String mTimeToStartTitle;
    private String mTimeToEndTitle;
    private String mTimeOverTitle;

    public TimeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public TimeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // lookups below search this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_time_layout, this);
        mHourTv = rootView.findViewById(R.id.hour_tv);
        mTitleTv = rootView.findViewById(R.id.title_tv);
        mTimeLayout = rootView.findViewById(R.id.detail_time_layout);
        mMinuteTv = rootView.findViewById(R.id.minute_tv);
        mSecondTv = rootView.findViewById(R.id.second_tv);
        mTimeHandler = new TimeHandler(this);
        TextView hourColonTv = rootView.findViewById(R.id.hour_colon_tv);
        TextView minuteColonTv = rootView.findViewById(R.id.minute_colon_tv);
        //默认初始化参数
        boolean bTimeBold = false, bTitleVisible = true;
        int contentId = R.drawable.shape_round_rect_time_to_end_selector;
        int textColor = ContextCompat.getColor(context, R.color.black_secondary);
        int titleColor = ContextCompat.getColor(context, R.color.black_500);
        // Default title size in pixels for 13 dp; it is only applied to the title, never to the
        // digits.
        int textSize = PlatformUtil.dip2px(13.0F);
        ColorStateList contentColor;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeLayout);
        if (typedArray != null) {
            titleColor = typedArray.getColor(8, titleColor);
            mTitleTv.setTextColor(titleColor);
            // A colour state list is used so the digit colour follows the selected flag that each
            // phase sets; with no attribute the fallback selector is used.
            contentColor = typedArray.getColorStateList(4);
            if (contentColor == null) {
                contentColor = ContextCompat.getColorStateList(context, R.color.txt_black_secondary_white_selector);
            }
            mHourTv.setTextColor(contentColor);
            mMinuteTv.setTextColor(contentColor);
            mSecondTv.setTextColor(contentColor);

            // All three digit boxes share one background, also expected to react to the selected
            // flag.
            contentId = typedArray.getResourceId(3, contentId);
            mHourTv.setBackgroundResource(contentId);
            mMinuteTv.setBackgroundResource(contentId);
            mSecondTv.setBackgroundResource(contentId);

            bTimeBold = typedArray.getBoolean(2, bTimeBold);
            int typefaceType = bTimeBold ? Typeface.BOLD : Typeface.NORMAL;
            bTitleVisible = typedArray.getBoolean(1, bTitleVisible);
            mHourTv.setTypeface(null, typefaceType);
            mMinuteTv.setTypeface(null, typefaceType);
            mSecondTv.setTypeface(null, typefaceType);

            textColor = typedArray.getColor(0, textColor);
            hourColonTv.setTextColor(textColor);
            minuteColonTv.setTextColor(textColor);
            hourColonTv.setTypeface(null, typefaceType);
            minuteColonTv.setTypeface(null, typefaceType);

            mTimeToStartTitle = typedArray.getString(7);
            mTimeToEndTitle = typedArray.getString(6);
            mTimeOverTitle = typedArray.getString(5);

            // The attribute comes back in pixels already, so the size is set with the pixel unit
            // to avoid a second scaling.
            textSize = typedArray.getDimensionPixelSize(9, textSize);
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            typedArray.recycle();
        }

        // A missing or empty attribute title falls back to the default string for that phase.
        if (TextUtils.isEmpty(mTimeToStartTitle)) {
            mTimeToStartTitle = context.getString(R.string.time_to_start);
        }

        if (TextUtils.isEmpty(mTimeToEndTitle)) {
            mTimeToEndTitle = context.getString(R.string.time_to_end);
        }

        if (TextUtils.isEmpty(mTimeOverTitle)) {
            mTimeOverTitle = context.getString(R.string.it_is_over);
        }
        mTitleTv.setVisibility(bTitleVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置时间
     *
     * @param startTime 活动开始时间戳
     * @param endTime   活动结束时间戳
     */
    public void setTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
        long currentTime = System.currentTimeMillis();
        // A time equal to the start counts as running, and one equal to the end still counts down;
        // for start 10000, end 20000 and now 15000, the 5000 ms left is split by TimeUtil into
        // hour, minute and second strings.
        if (currentTime < mStartTime) {
            mTimeLayout.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTimeToStartTitle);
            mHourTv.setSelected(true);
            mMinuteTv.setSelected(true);
            mSecondTv.setSelected(true);
            String[] text = TimeUtil.getFormatTime(mStartTime - currentTime);
            mHourTv.setText(text[0]);
            mMinuteTv.setText(text[1]);
            mSecondTv.setText(text[2]);
        } else if (currentTime <= mEndTime)
        {
            mTimeLayout.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTimeToEndTitle);
            mHourTv.setSelected(false);
            mMinuteTv.setSelected(false);
            mSecondTv.setSelected(false);
            String[] text = TimeUtil.getFormatTime(mEndTime - currentTime);
            mHourTv.setText(text[0]);
            mMinuteTv.setText(text[1]);
            mSecondTv.setText(text[2]);
        } else {
            // Returning here means no tick is posted, and clearing the flag lets a pending tick
            // exit without rescheduling.
            mTimeLayout.setVisibility(View.GONE);
            mTitleTv.setText(mTimeOverTitle);
            bIsCounting = false;
            return;
        }

        // Calls made while already counting only replace the stored times, which the next tick
        // reads, so no second tick chain starts.
        if (!bIsCounting) {
            bIsCounting = true;
            if (mTimeHandler != null) {
                // Clears any leftover ticks so only one fresh message is posted, one second from
                // now.
                mTimeHandler.removeCallbacksAndMessages(null);
            }
            mTimeHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }

    public void setTitleVisibility(int visibility) {
        mTitleTv.setVisibility(visibility);
    }

    /**
     * The pending tick sees the cleared flag and does not reschedule; a later setTime starts
     * counting again.
     */
    public void stopCount() {
        bIsCounting = false;
    }

    /**
     * Static with a weak reference so queued messages do not keep the view alive; if the view has
     * been collected, the tick ends.
     */
    private static class TimeHandler extends Handler {
        private WeakReference<TimeLayout> reference;

        private TimeHandler(TimeLayout pager) {
            reference = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            final TimeLayout pager = reference.get();
            // Repeats the phase logic of setTime on the view's fields, so both must be changed
            // together.
            if (pager != null && pager.bIsCounting) {
                long currentTime = System.currentTimeMillis();
                if (currentTime < pager.mStartTime) {
                    pager.mTimeLayout.setVisibility(View.VISIBLE);
                    pager.mTitleTv.setText(pager.mTimeToStartTitle);
                    pager.mHourTv.setSelected(true);
                    pager.mMinuteTv.setSelected(true);
                    pager.mSecondTv.setSelected(true);
                    String[] text = TimeUtil.getFormatTime(pager.mStartTime - currentTime);
                    pager.mHourTv.setText(text[0]);
                    pager.mMinuteTv.setText(text[1]);
                    pager.mSecondTv.setText(text[2]);
                } else if (currentTime <= pager.mEndTime) {
                    pager.mTimeLayout.setVisibility(View.VISIBLE);
                    pager.mTitleTv.setText(pager.mTimeToEndTitle);
                    pager.mHourTv.setSelected(false);
                    pager.mMinuteTv.setSelected(false);
                    pager.mSecondTv.setSelected(false);
                    String[] text = TimeUtil.getFormatTime(pager.mEndTime - currentTime);
                    pager.mHourTv.setText(text[0]);
                    pager.mMinuteTv.setText(text[1]);
                    pager.mSecondTv.setText(text[2]);
                } else {
                    pager.mTimeLayout.setVisibility(View.GONE);
                    pager.mTitleTv.setText(pager.mTimeOverTitle);
                    pager.bIsCounting = false;
                    return;
                }
                // The next tick is posted one second after this one's work, so small delays add up
                // over a long countdown.
                sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    }
}
