/*
 * Adds pull gestures to a RecyclerView with a LinearLayoutManager: dragging down past a threshold
 * while the first item sits at the top, or up past it while the last item is fully shown, reports
 * through OnLoadingListener when the finger lifts. onInterceptTouchEvent and onTouchEvent share
 * mLastY as the drag origin, and mCurrentSTATE carries the state chosen during moves to the
 * release.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

	private OnLoadingListener mOnLoadingListener;

	private float mLastY;

	private final int STATE_NORMAL = 0; // 正常状态
	private final int STATE_PULL_TO_UP_LOADING = 1; // 在列表顶部下拉的状态
	private final int STATE_PULL_TO_DOWN_LOADING = 2; // 在列表底部上拉的状态
	/**
	 * -1 means no pull is pending; it is reset to this on every ACTION_UP.
	 */
	private int mCurrentSTATE = -1;
	/**
	 * Drag distance in raw screen pixels that must be exceeded before a pull counts.
	 */
	private final int mLoadingSlop = 320;

	public interface OnLoadingListener {
		void onUpLoading();
		void onDownLoading();
	}

	public CustomRecyclerView(Context context) {
		super(context);
	}

	public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float deltaY = event.getRawY() - mLastY;
				// A drag larger than the threshold is taken from children so this view's
				// onTouchEvent sees the pull.
				if (Math.abs(deltaY) > mLoadingSlop) {
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// Recorded here too because a child may consume the down event, in which case
				// onTouchEvent would not see it.
				mLastY = event.getRawY();
			default:
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.getLayoutManager() instanceof LinearLayoutManager) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
					float up = event.getRawY() - mLastY;
					// Positive means the finger moved down, e.g. from y 100 to 500 gives 400,
					// above 320.
					if (up > mLoadingSlop) {
						if(layoutManager.findFirstVisibleItemPosition() == 0
								&& null != layoutManager.findViewByPosition(0)
								&& layoutManager.findViewByPosition(0).getTop() == 0){
							mCurrentSTATE = STATE_PULL_TO_UP_LOADING;
						} else {
									mCurrentSTATE = STATE_NORMAL;
									}
					} else if (up < -mLoadingSlop) { // 判断是否处于加载状态
						if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
							mCurrentSTATE = STATE_PULL_TO_DOWN_LOADING;
						}else if(layoutManager.findLastCompletelyVisibleItemPosition() == -1
								&& null != layoutManager.findViewByPosition(0)
								&& layoutManager.findViewByPosition(0).getBottom() == this.getHeight() - this.getPaddingBottom()){
							mCurrentSTATE = STATE_PULL_TO_DOWN_LOADING;
						}else {
							mCurrentSTATE = STATE_NORMAL;
						}
					} else {
						mCurrentSTATE = STATE_NORMAL;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mCurrentSTATE == STATE_PULL_TO_UP_LOADING) {
					if (mOnLoadingListener != null) {
						mOnLoadingListener.onUpLoading();
					}
				} else if (mCurrentSTATE == STATE_PULL_TO_DOWN_LOADING) {
					if (mOnLoadingListener != null) {
						mOnLoadingListener.onDownLoading();
					}
				}
				// Reset so the next gesture starts with no pull pending.
				mCurrentSTATE = -1;
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		mOnLoadingListener = onLoadingListener;
	}

}
