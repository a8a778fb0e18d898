/*
 * Turns mostly vertical drags on a frame layout into callbacks and leaves the caller to move
 * content and run flings. onInterceptTouchEvent decides whether to take over a gesture by asking
 * the callback on a press and on each vertical move beyond a 4 px slop. Once it has taken over,
 * onTouchEvent reports each step's vertical delta through onTranslate and the release velocity
 * through onFling. Both methods keep the last position in shared fields as raw screen coordinates
 * rather than coordinates relative to the layout.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description 支持上下拖动的Layout
 */
public class LandingDragLayout extends FrameLayout {

    private final int MOVE_SLOP = 4;

    private float mLastX;
    private float mLastY;
    private float mLastInterceptX;
    private float mLastInterceptY;
    private float mDownTouchX;
    private OnActionCallback mOnActionCallback;
    private VelocityTracker mVelocityTracker;

    public LandingDragLayout(@NonNull Context context) {
        super(context);
    }

    public LandingDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LandingDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press position is passed to needIntercept later, so the callback can decide
                // based on where the gesture began horizontally.
                mDownTouchX = ev.getRawX();
                //按下时若取消了正在进行的fling则拦截
                if (null != mOnActionCallback && mOnActionCallback.cancelFling()) {
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = y - mLastInterceptY;
                float deltaX = x - mLastInterceptX;

                // Only a move that is more vertical than horizontal and larger than the slop is
                // offered to the callback; e.g. dy 6 with dx 3 qualifies, while dy 3 does not.
                if (Math.abs(deltaY) > MOVE_SLOP && Math.abs(deltaX) < Math.abs(deltaY)) {
                    if (null != mOnActionCallback) {
                        boolean isDown = deltaY > 0;
                        intercepted = mOnActionCallback.needIntercept(isDown, mDownTouchX);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        mLastInterceptY = y;
        // Copying into mLastX and mLastY makes the first delta in onTouchEvent after interception
        // start from the last intercepted event.
        mLastY = mLastInterceptY;
        mLastInterceptX = x;
        mLastX = mLastInterceptX;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Rewriting the event into raw coordinates makes the tracked velocity independent of where
        // this view sits on screen.
        ev.setLocation(ev.getRawX(), ev.getRawY());
        mVelocityTracker.addMovement(ev);

        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = y - mLastY;
                if (null != mOnActionCallback) {
                    mOnActionCallback.onTranslate(deltaY);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A unit of 1000 gives the velocity in pixels per second, and a positive value
                // means the finger moved down.
                mVelocityTracker.computeCurrentVelocity(1000);
                float yVelocity = mVelocityTracker.getYVelocity();
                if (null != mOnActionCallback) {
                    mOnActionCallback.onFling(yVelocity);
                }
                mVelocityTracker.clear();
                break;
            }
            default:
                break;
        }
        mLastY = y;
        // Returning true claims the whole gesture, including a down event that reaches here
        // because no child handled it.
        return true;
    }

    public void removeActionCallback() {
        mOnActionCallback = null;
    }

    public void setOnDragListener(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    public interface OnActionCallback {
        boolean needIntercept(boolean isMoveDown, float startX);

        boolean cancelFling();

        void onFling(float yVelocity);

        void onTranslate(float offsetY);
    }

}
