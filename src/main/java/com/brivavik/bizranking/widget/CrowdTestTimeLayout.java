/*
 * Shows a countdown to an end time and refreshes it once per second through a Handler until the
 * time passes. setTime renders the first state at once and, if the end is still ahead, starts the
 * tick chain. Each tick calls updateStatus and queues the next tick, while canCount, shared by
 * setTime, updateStatus, stopCount and the handler, decides whether the chain goes on. When time
 * runs out during ticking the callback is told, whereas setTime with an end already past only sets
 * the closed or on-going text.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.utils.TimeUtil;

import java.lang.ref.WeakReference;

public class CrowdTestTimeLayout extends RelativeLayout{

    public interface OnTickCallback{
        void testStateChange();
    }

    private TextView stateTv;
    private TextView remainTimeTv;
    private TimeHandler mTimeHandler;
    private Context mContext;

    private long mEndTime;
    private boolean canCount;
    private OnTickCallback onTickCallback;

    public CrowdTestTimeLayout(Context context) {
        super(context);
        initView(context);
    }

    public CrowdTestTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrowdTestTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_crowd_test_time_layout,this);
        stateTv = (TextView) root.findViewById(R.id.crowd_state_tv);
        remainTimeTv = (TextView) root.findViewById(R.id.remain_time_tv);
        mTimeHandler = new TimeHandler(this);
        mContext = context;
    }

    /**
     * Holds the layout only weakly, so a queued message does not keep the view reachable. A
     * cleared reference simply ends the chain.
     */
    private static class TimeHandler extends Handler {

        private WeakReference<CrowdTestTimeLayout> reference;

        private TimeHandler(CrowdTestTimeLayout layout) {
            reference = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            CrowdTestTimeLayout layout = reference.get();
            // canCount is checked before updateStatus runs. On the tick where time runs out,
            // updateStatus clears the queue, but the message sent right after is still queued. It
            // arrives a second later, finds canCount false and stops.
            if (layout != null && layout.canCount) {
                layout.updateStatus();
                sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    }

    /**
     * The boundary is inclusive: when curTime equals mEndTime the countdown still shows, with a
     * remaining span of 0. The first three entries from TimeUtil.getFormatTimeDay fill the detail
     * string.
     */
    private void updateStatus(){
        long curTime = System.currentTimeMillis();
        if (curTime <= mEndTime) {
            canCount = true;
            stateTv.setText(R.string.crowd_test_remain_time);
            String[] time = TimeUtil.getFormatTimeDay(mEndTime - curTime);
            remainTimeTv.setVisibility(VISIBLE);
            remainTimeTv.setText(mContext.getString(R.string.crowd_test_remain_time_detail,time[0], time[1], time[2]));
        } else {
            canCount = false;
            if (mTimeHandler != null){
                mTimeHandler.removeCallbacksAndMessages(null);
            }
            if(onTickCallback != null){
                onTickCallback.testStateChange();
            }
        }
    }

    public void setTime(long endTime, int state, OnTickCallback callback) {
        onTickCallback = callback;
        mEndTime = endTime;
        long curTime = System.currentTimeMillis();
        if (curTime <= mEndTime) {
            canCount = true;
            stateTv.setText(R.string.crowd_test_remain_time);
            String[] time = TimeUtil.getFormatTimeDay(mEndTime - curTime);
            remainTimeTv.setVisibility(VISIBLE);
            remainTimeTv.setText(mContext.getString(R.string.crowd_test_remain_time_detail,time[0], time[1], time[2]));
        } else {
            canCount = false;
            remainTimeTv.setVisibility(GONE);
            // state matters only once the end time has passed. STATE_REPORT_PUBLISHED shows the
            // closed text, and any other value shows the on-going text.
            if(state == CrowdTest.STATE_REPORT_PUBLISHED){
                stateTv.setText(R.string.crowd_test_closed);
            }else{
                stateTv.setText(R.string.crowd_test_on_going);
            }
        }
        if (canCount) {
            // Pending messages are removed before posting, so repeated setTime calls replace the
            // tick chain instead of adding a second one that would tick twice per second.
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler.sendMessageDelayed(Message.obtain(), 1000);
        }
    }

    /**
     * Only stops rescheduling. The message already queued still arrives and does nothing, and the
     * texts keep their last value until setTime is called again.
     */
    public void stopCount(){
        canCount = false;
    }
}
