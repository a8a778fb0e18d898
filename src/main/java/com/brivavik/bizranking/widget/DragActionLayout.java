/*
 * Builds a swipe-to-reveal row from its first child, the item, and its second child, the action
 * view, which sits just right of the item. ViewDragHelper lets either child be dragged
 * horizontally, and each move shifts the other child by the same dx so the two stay adjacent. On
 * release, showActionView chooses open (item shifted left by the action width) or closed, updates
 * status, and starts a settle that computeScroll advances frame by frame. onLayout places the
 * children from status, so any relayout snaps them to the position that status names.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragActionLayout extends LinearLayout {

    public enum Status {
        Open, Close
    }

    /**
     * Filled in onFinishInflate from children 0 and 1, so the layout must be inflated with at
     * least two children.
     */
    private View itemView;
    private View actionView;
    /**
     * Read from the children's measured sizes in onSizeChanged; the clamps, the release thresholds
     * and layout() all depend on these values.
     */
    private int actionViewWidth;
    private int itemWidth, itemHeight;
    private OnSwipeStatusListener listener;
    private Status status = Status.Close;
    private boolean enable = true;

    public void setStatus(Status status) {
        this.status = status;
        if (this.status == Status.Open) {
            showActionView(true);
        } else {
            showActionView(false);
        }
    }

    /**
     * This field is declared before mDragHelper, so it is already set when the helper is created
     * in its field initializer.
     */
    ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Drags start only while enabled and only on one of the two managed children.
            return enable && (child == itemView || child == actionView);
        }

        // Keeps the item's left between -actionViewWidth and 0; with an action width of 200, a
        // drag to -250 stops at -200 and a drag to +30 stops at 0. The action view is kept between
        // itemWidth - actionViewWidth and itemWidth.
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == itemView) {
                if (left > 0) {
                    return 0;
                }
                return Math.max(left, -actionViewWidth);
            } else {
                int minLeft = itemView.getMeasuredWidth() - actionViewWidth;
                int maxLeft = itemView.getMeasuredWidth();
                return Math.min(Math.max(minLeft, left), maxLeft);
            }
        }

        // A nonzero range lets ViewDragHelper treat horizontal movement past its touch slop as a
        // drag of this child.
        public int getViewHorizontalDragRange(View child) {
            return actionViewWidth;
        }

        // Moving the partner child by the same dx keeps the item and the action view touching
        // while either one is dragged.
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (itemView == changedView) {
                actionView.offsetLeftAndRight(dx);
            } else {
                itemView.offsetLeftAndRight(dx);
            }
            invalidate();
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == itemView) {
                // The item opens on any leftward fling, or when it is released at rest past half
                // the action width; with a width of 200, a left of -120 opens and -80 closes, and
                // any rightward fling closes.
                if ((xvel == 0 && Math.abs(itemView.getLeft()) > actionViewWidth / 2.0f) || xvel < 0) {
                    showActionView(true);
                } else {
                    showActionView(false);
                }
            } else {
                // The action view closes on any rightward fling, or when it is released at rest to
                // the right of itemWidth - width/2, using integer division; with an item width of
                // 1000 and an action width of 200, a left of 950 closes.
                if ((xvel == 0 && actionView.getLeft() > itemWidth - actionViewWidth / 2) || xvel > 0) {
                    showActionView(false);
                } else {
                    showActionView(true);
                }
            }
        }

    };

    private ViewDragHelper mDragHelper = ViewDragHelper.create(this, callback);

    public DragActionLayout(Context context) {
        this(context, null);
    }

    public DragActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Closed places the action view just off the right edge; open shifts both children left by
     * actionViewWidth.
     */
    private void layout(Status status) {
        if (status == Status.Close) {
            actionView.layout(itemWidth, 0, itemWidth + actionViewWidth, itemHeight);
            itemView.layout(0, 0, itemWidth, itemHeight);
        } else {
            actionView.layout(itemWidth - actionViewWidth, 0, itemWidth, itemHeight);
            itemView.layout(-actionViewWidth, 0, itemWidth - actionViewWidth, itemHeight);
        }
    }

    /**
     * The previous status is kept so that onStatusChanged fires only when the status actually
     * flips, while the start-animation callbacks fire whenever the slide needs to move.
     */
    private void showActionView(boolean open) {
        Status lastStatus = this.status;
        if (open) {
            this.status = Status.Open;
            // smoothSlideViewTo returns true only when the item has to move, and only then are
            // frames posted for computeScroll to continue the settle.
            if (mDragHelper.smoothSlideViewTo(itemView, -actionViewWidth, 0)) {
                if (listener != null) {
                    listener.onStartOpenAnimation();
                }

                ViewCompat.postInvalidateOnAnimation(this);
            }

            if (listener != null && lastStatus == Status.Close) {
                listener.onStatusChanged(this.status);
            }
        } else {
            this.status = Status.Close;
            if (mDragHelper.smoothSlideViewTo(itemView, 0, 0)) {
                if (listener != null) {
                    listener.onStartCloseAnimation();
                }

                ViewCompat.postInvalidateOnAnimation(this);
            }

            if (listener != null && lastStatus == Status.Open) {
                listener.onStatusChanged(this.status);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the settle by one step and posts another frame until the helper
        // reports that it has finished.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemView = getChildAt(0);
        actionView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当出现取消事件的时候，则直接停止分发
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragHelper.cancel();
            return false;
        } else {
            // The helper decides whether a horizontal drag has begun; until it does, children keep
            // receiving the touches.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at the positions matching the current status field.
        layout(status);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes are refreshed only when this layout's own size changes.
        itemWidth = itemView.getMeasuredWidth();
        itemHeight = itemView.getMeasuredHeight();
        actionViewWidth = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the later events of the gesture coming here so the helper can track
        // the drag.
        return true;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeStatusListener {
        void onStartOpenAnimation();

        void onStartCloseAnimation();

        void onStatusChanged(Status status);
    }

}
