/*
 * List view that measures to its full content height so it can sit inside a scrolling parent. It
 * can also place an empty-state text view directly after itself in its parent.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context) {
        super(context);
    }

    /**
     * 重写onMeasure，整一个虚拟的高度进去。
     * @param widthMeasureSpec 用于listview的宽度计算
     * @param heightMeasureSpec 用于计算listview的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. Under AT_MOST the list measures every item's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        //生成具体高度大小的描述符。
        //MeasureSpec.AT_MOST 表示让子类根据自己的状况来确定一个最大不能超过多少的值；
        //Integer.MAX_VALUE 是int型的最大值
        super.onMeasure(widthMeasureSpec,expandSpec);

    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * add EmptyTips
     * @param tips
     */
    public void setEmptyTips(String tips) {
        TextView tv = new TextView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        tv.setLayoutParams(lp);
        tv.setText(tips);
        // The view must already have a ViewGroup parent. The text view is inserted directly after
        // this list so it takes the same place in the layout, and each call inserts another one.
        ViewGroup vg = (ViewGroup) getParent();
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == this) {
                vg.addView(tv, i + 1);
                break;
            }
        }
        // setEmptyView then switches between showing the list and the text view as the adapter
        // becomes empty or filled.
        setEmptyView(tv);
    }
}
