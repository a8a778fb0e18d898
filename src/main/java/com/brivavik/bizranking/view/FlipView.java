/*
 * Shows a rotating set of item views supplied by an Adapter, flipping one child at a time with
 * slide animations. The constructors resolve the interval, auto-start flag and animations from XML
 * or defaults in init. setAdapter then rebuilds every child through start and begins flipping when
 * there is more than one item. The click listener is attached to children only inside start, so
 * setOnItemClickListener must be called before setAdapter for clicks to be delivered.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;

/**
 * 翻页轮播控件。
 */
public class FlipView extends ViewFlipper {
	
	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}
	
	public interface Adapter {
		int getCount();
		View getView(Context context, int position);
	}
	
	/**
	 * Application context handed to Adapter.getView; start returns early while it is null.
	 */
	private Context mContext;
	private Adapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private int mFlipIntervalTime;
	private boolean autoFlip;
	private int inAnimation;
	private int outAnimation;
	/**
	 * Flip interval in milliseconds, used when XML gives no value.
	 */
	private int DEFAULT_INTERVAL = 3000;

	
    public FlipView(Context context) {
        super(context);
        mContext = BizrankingApp.getContext();
        init(null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        init(attrs);
    }

	private void init(AttributeSet attrs) {
		
		if (attrs != null) {
			// Styleable indices: 0 is the auto-start flag, 1 the interval, 2 the in-animation and
			// 3 the out-animation resource.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlipView);
			mFlipIntervalTime = a.getInt(1, DEFAULT_INTERVAL);
			autoFlip = a.getBoolean(0, false);
			inAnimation = a.getResourceId(2, R.anim.bottom_in_300);
			outAnimation = a.getResourceId(3, R.anim.top_out_300);
			a.recycle();
		} else {
			mFlipIntervalTime = DEFAULT_INTERVAL;
			autoFlip = false;
			inAnimation = R.anim.bottom_in_300;
			outAnimation = R.anim.top_out_300;
		}
		
		setFlipInterval(mFlipIntervalTime);	    
		
		setAutoStart(autoFlip);
		setInAnimation(getContext(), inAnimation);
		setOutAnimation(getContext(), outAnimation);
	}
    
    private void start() {
        if (mAdapter == null || mAdapter.getCount() == 0 || mContext == null) {
            return;
        }

        // Clearing earlier children makes a second setAdapter call replace the items rather than
        // append to them.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View v = mAdapter.getView(mContext, i);
            addView(v);
            if (mOnItemClickListener != null) {
                // The position is stored in the tag because the click callback reads it back from
                // the clicked view.
                v.setTag(i);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }
                });
            }
        }

        // A single item is shown without starting the flipper.
        if (mAdapter.getCount() > 1) {
	        startFlipping();
        }
    }

	public Adapter getAdapter() {
        return mAdapter;
	}
	
	public void setAdapter(Adapter adapter) {
	    mAdapter = adapter;
	    start();
	}
	
	public void setFlipIntervalTime(int t) {
		mFlipIntervalTime = t;
		setFlipInterval(mFlipIntervalTime);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
	
	/**
	 * Replaces the in-animation's listener so that flipping stops once the last child has finished
	 * sliding in; with items A, B and C it stops on C.
	 */
	public void setOnlyFlipOnce() {
		getInAnimation().setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (getDisplayedChild() == getChildCount() - 1) {
					stopFlipping();
				}
			}
		});
	}
}
