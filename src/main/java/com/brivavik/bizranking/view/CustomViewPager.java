/*
 * A ViewPager subclass that only forwards the two standard constructors, so it behaves exactly as
 * ViewPager.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager used by the category and attitude pages.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
