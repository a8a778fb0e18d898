/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to TimeLayout, so
 * everything this view does is inherited from that class.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 拼团倒计时控件：拼团开始前倒计时到开始，进行中倒计时到结束
 */
public class GroupPurchaseTimeLayout extends TimeLayout {

    public GroupPurchaseTimeLayout(Context context) {
        super(context);
    }

    public GroupPurchaseTimeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPurchaseTimeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
