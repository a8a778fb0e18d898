/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll, while setCurrentItem still
 * changes pages from code. While the flag is set, both touch hooks return false, so the pager
 * neither takes gestures from its pages nor handles drags itself.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotScrollViewPager extends ViewPager {
    /**
     * False by default, so the pager swipes like a plain ViewPager until setNoScroll(true).
     */
    private boolean noScroll = false;

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollViewPager(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
