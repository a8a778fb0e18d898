package com.brivavik.bizranking.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * 触摸时立即停止滚动 AppBarLayout
 */

public class TouchStopScrollAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private OverScroller mScroller;

    /**
     * This constructor never calls setScroller, so mScroller stays null and touches always go to
     * the superclass.
     */
    public TouchStopScrollAppBarLayoutBehavior() {
    }

    public TouchStopScrollAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(context);
    }

    private void setScroller(Context context) {
        if (mScroller == null) {
            mScroller = new OverScroller(context);

            //通过反射给mScroller 变量赋值
            Class<?> clazz = getClass().getSuperclass().getSuperclass().getSuperclass();
            try {
                // The field is looked up by name in HeaderBehavior, three classes up. If it is not
                // found, the trace is printed and the superclass keeps its own instance.
                Field field = clazz.getDeclaredField("scroller");
                field.setAccessible(true);
                // The superclass field now holds this same instance, so the check below looks at
                // the object the superclass works with.
                field.set(this, mScroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

        // When a scroll is still running on DOWN or MOVE, it is stopped and the event is consumed
        // and goes no further.
        if (mScroller != null && mScroller.computeScrollOffset() && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE)) {
            mScroller.abortAnimation();
            return true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
