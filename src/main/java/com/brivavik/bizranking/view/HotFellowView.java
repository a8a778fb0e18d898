/*
 * Wraps a HotFellowLayout: it inflates a layout containing a view with id hot_fellow_layout and
 * forwards the user list, selection array and click listener to it. It also defines the callback
 * that reports a tapped tag's position and new checked state.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class HotFellowView extends FrameLayout {

    private HotFellowLayout mHotFellowLayout;

    public HotFellowView(Context context) {
        super(context);
        init(context);
    }

    public HotFellowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotFellowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflation attaches the layout to this frame; the found view is cast to HotFellowLayout,
        // so that id must belong to one.
        mHotFellowLayout = (HotFellowLayout) LayoutInflater.from(context).inflate(R.layout.view_hot_fellow_layout, this, true).findViewById(R.id.hot_fellow_layout);
    }

    /**
     * The checks array is kept and changed by taps, not copied.
     */
    public void setData(List<User> hotFellows,boolean[] checks) {
        mHotFellowLayout.setData(hotFellows,checks);
    }

    public void setOnFellowClickListener(OnFellowClickListener listener) {
        mHotFellowLayout.setOnFellowClickListener(listener);
    }

    public interface OnFellowClickListener {
        void onFellowClick(int position,boolean checked);
    }
}
