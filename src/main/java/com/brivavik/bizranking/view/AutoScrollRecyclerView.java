/*
 * Scrolls a RecyclerView horizontally on its own by posting a delayed message to a Handler. The
 * Handler scrolls by a fixed pixel step and reschedules itself for as long as the shared
 * mIsAutoScroll flag stays true. Attaching to a window starts the loop and registers a touch
 * listener. Pressing pauses the loop and lifting the finger restarts it. Detaching clears the flag
 * and unregisters the listener.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoScrollRecyclerView extends RecyclerView {
  /**
   * Delay in milliseconds between steps; with the defaults the list moves 2 px every 30 ms, about
   * 67 px per second.
   */
  private int mTimerInterval = 30;                    // 时间周期
  private int mScrollDelta = 2;                  // 每次滚动的距离
  /**
   * Read by TimeHandler on each tick; clearing it does not remove the queued message, the next
   * tick just does not reschedule.
   */
  private boolean mIsAutoScroll;
  private TimeHandler mTimeHandler;

  public AutoScrollRecyclerView(@NonNull Context context) {
    super(context);
  }

  public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoScroll();
    addOnItemTouchListener(mOnItemTouchListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAutoScroll();
    removeOnItemTouchListener(mOnItemTouchListener);
  }

  /**
   * 开始自动轮播
   */
  public void startAutoScroll(){
    if (mTimeHandler == null) {
      mTimeHandler = new TimeHandler(this);
    }
    // Drops any message still queued, so repeated starts (for example on each ACTION_UP) never run
    // two tick chains at once.
    mTimeHandler.removeCallbacksAndMessages(null);
    mIsAutoScroll = true;
    mTimeHandler.sendMessageDelayed(Message.obtain(), mTimerInterval);
  }

  /**
   * 停止自动轮播
   */
  public void stopAutoScroll(){
    mIsAutoScroll = false;
  }

  /**
   * 开始自动轮播,自定义间隔以及滚动距离
   *
   * @param timerInterval 轮播间隔
   * @param scrollDelta 每次滚动距离
   */
  public void startAutoScroll(int timerInterval, int scrollDelta){
    this.mTimerInterval = timerInterval;
    this.mScrollDelta = scrollDelta;
    startAutoScroll();
  }

  private static class TimeHandler extends Handler {
    /**
     * Weak so a queued message does not keep a detached view alive; once the view is collected the
     * chain ends.
     */
    private WeakReference<AutoScrollRecyclerView> mReference;

    public TimeHandler(AutoScrollRecyclerView view) {
      mReference = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      AutoScrollRecyclerView autoScrollRecyclerView = mReference.get();
      if (autoScrollRecyclerView != null && autoScrollRecyclerView.mIsAutoScroll) {
        // Steps above 10 px are animated over 500 ms with smoothScrollBy; smaller ones are applied
        // at once with scrollBy.
        if (autoScrollRecyclerView.mScrollDelta > 10) {
          autoScrollRecyclerView
              .smoothScrollBy(autoScrollRecyclerView.mScrollDelta, 0, null, 500);
        } else {
          autoScrollRecyclerView
              .scrollBy(autoScrollRecyclerView.mScrollDelta, 0);
        }
        // mTimerInterval is read on every tick, so a new interval from startAutoScroll(int, int)
        // applies from the next step.
        sendMessageDelayed(Message.obtain(), autoScrollRecyclerView.mTimerInterval);
      }
    }
  }

  private OnItemTouchListener mOnItemTouchListener = new OnItemTouchListener() {
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
      // Pauses on press or drag and resumes on release or cancel; returning false never
      // intercepts, so the list still handles the touch itself.
      switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          stopAutoScroll();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          startAutoScroll();
          break;
        default:
          break;
      }
      return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
  };
}
