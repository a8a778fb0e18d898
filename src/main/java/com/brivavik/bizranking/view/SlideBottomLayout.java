/*
 * Implements a drag-up panel around exactly one child. The child is laid out pushed down by
 * movedMaxDis, which is its height minus visibilityHeight, so only that strip shows until the
 * content scrolls up. Touch moves add to movedDis and scroll by each step. On release the panel
 * either toggles or collapses. show and hide animate scrollY to movedMaxDis or 0 through a
 * Scroller that computeScroll advances every frame. arriveTop records the expanded state.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class SlideBottomLayout extends LinearLayout {
    private int downY;
    private int moveY;
    /**
     * movedMaxDis is the full travel in pixels. movedDis is how far the panel is currently raised,
     * clamped to 0 through movedMaxDis after each move.
     */
    private int movedMaxDis;
    private int movedDis;
    private boolean arriveTop = false;
    private float visibilityHeight;
    private Scroller mScroller;
    private View childView;

    /**
     * Fraction of movedMaxDis a release must reach to toggle. The default 0 makes every release
     * toggle, since movedDis never drops below zero.
     */
    private float hideWeight = 0.0f;

    private ShortSlideListener shortSlideListener;

    public SlideBottomLayout(@NonNull Context context) {
        super(context);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        visibilityHeight = typedArray.getDimension(R.styleable.SlideBottomLayout_visibilityHeight, 0f);
        typedArray.recycle();
        initConfig(context);
    }

    private void initConfig(Context context) {
        if (mScroller == null) {
            mScroller = new Scroller(context);
        }
        setBackgroundColor(0x00000000);
    }

    public boolean arriveTop() {
        return arriveTop;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The one-argument constructor skips initAttrs, so the Scroller may not exist yet and is
        // created here on demand.
        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        }
        // While an animation runs, each frame jumps to the Scroller's current y and posts another
        // invalidate to get the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void hide() {
        scroll2BottomImmediate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is required; zero or several children throw at inflation.
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");
        } else if (getChildCount() > 1) {
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
        }
        childView = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Replaces the LinearLayout placement. For example, a 600px child with visibilityHeight
        // 120 gets movedMaxDis 480 and spans 480 to 1080, so scrolling by 480 shows all of it.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), childView.getMeasuredHeight() + movedMaxDis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure, so a setVisibilityHeight value takes effect only at the
        // next measure pass.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float children_y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchActionUp(children_y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActionMove(children_y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (touchActionDown(children_y)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public void scroll2BottomImmediate() {
        // Animates scrollY from its current value to 0, resets the drag state to collapsed, then
        // notifies onHide.
        mScroller.startScroll(0, this.getScrollY(), 0, -this.getScrollY());
        postInvalidate();
        movedDis = 0;
        arriveTop = false;
        if (shortSlideListener != null) {
            shortSlideListener.onHide();
        }
    }

    public void scroll2TopImmediate() {
        // Animates scrollY to movedMaxDis; for example, from 100 with a maximum of 480 the delta
        // is 380.
        mScroller.startScroll(0, this.getScrollY(), 0, movedMaxDis - this.getScrollY());
        invalidate();
        movedDis = movedMaxDis;
        arriveTop = true;
        if (shortSlideListener != null) {
            shortSlideListener.onShow();
        }
    }

    public void setHideWeight(float weight) {
        if (weight <= 0.0f || weight > 1.0f) {
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        }
        this.hideWeight = weight;
    }

    public void setShortSlideListener(ShortSlideListener shortSlideListener) {
        this.shortSlideListener = shortSlideListener;
    }

    public void setVisibilityHeight(float num) {
        visibilityHeight = num;
    }

    public void show() {
        scroll2TopImmediate();
    }

    public boolean switchVisible() {
        if (arriveTop()) {
            hide();
        } else {
            show();
        }
        // Returns the state after toggling, which is true when the panel is now expanded.
        return arriveTop();
    }

    public boolean touchActionDown(float y) {
        downY = (int) y;
        // Claims the gesture when expanded, or when a collapsed panel is touched at or below
        // movedMaxDis, that is, on the visible strip. Otherwise the parent's onTouchEvent decides.
        return arriveTop || downY >= movedMaxDis;
    }

    public boolean touchActionMove(float y) {
        moveY = (int) y;
        // dY is positive when the finger moves up. The listener gets movedDis before clamping. An
        // upward step scrolls and moves downY only while movedDis stays below the maximum; a step
        // that clamps it at the maximum returns false to the parent.
        int dY = downY - moveY;

        if (dY > 0) {
            movedDis += dY;
            if (shortSlideListener != null) {
                shortSlideListener.onMove(movedDis);
            }
            if (movedDis > movedMaxDis) {
                movedDis = movedMaxDis;
            }

            if (movedDis < movedMaxDis) {
                scrollBy(0, dY);
                downY = moveY;
                return true;
            }
        } else {
            // A downward step lowers movedDis, clamps it at 0, scrolls only while it is still
            // above 0, and always consumes the event. For example, movedDis 100 with dY -30 gives
            // 70 and scrollBy(0, -30).
            movedDis += dY;
            if (shortSlideListener != null) {
                shortSlideListener.onMove(movedDis);
            }
            if (movedDis < 0) {
                movedDis = 0;
            }

            if (movedDis > 0) {
                scrollBy(0, dY);
            }
            downY = moveY;
            return true;
        }
        return false;
    }

    public boolean touchActionUp(float y) {
        // With hideWeight 0.5 and movedMaxDis 480 the threshold is 240: a movedDis of 300 toggles
        // the panel, and 200 collapses it.
        if (movedDis >= movedMaxDis * hideWeight) {
            switchVisible();
        } else {
            hide();
        }
        return true;
    }

    public interface ShortSlideListener {
        /**
         * 短距离滑动监听
         *
         * @param movedDis 累计滑动距离
         */
        void onMove(int movedDis);

        /**
         * 展开时监听，调用{@link SlideBottomLayout#scroll2TopImmediate()}时触发
         */
        void onShow();

        /**
         * 收起时监听，调用{@link SlideBottomLayout#scroll2BottomImmediate()}时触发
         */
        void onHide();
    }
}
