/*
 * A ListView with a "view more" footer that is inflated once in init. setCanViewMore adds or
 * removes the footer. A click on it clears the flag, removes the footer and notifies the listener,
 * and further clicks do nothing until setCanViewMore(true) re-arms it. onMeasure passes a huge
 * AT_MOST height so the list measures every row.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brivavik.bizranking.R;

public class ViewMoreListView extends ListView {
	
	private View mViewMore;
	private OnViewMoreListener mListener;
	
	private boolean bCanViewMore;
	
	public ViewMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewMoreListView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		 mViewMore = LayoutInflater.from(context).inflate(R.layout.view_more_layout, this, false);
		 mViewMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bCanViewMore && mListener != null) {
					// The flag is cleared before the callback, so repeated taps give only one
					// onViewMore.
					bCanViewMore = false;
					removeFooterView(mViewMore);
					mListener.onViewMore();
				}
			}
		});
	}

	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, whose top two bits hold the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));  
	}  
	
	public void setCanViewMore(boolean bCanMore){
		bCanViewMore = bCanMore;
		if (bCanViewMore) {
			// Any footer at all, not only mViewMore, blocks adding it here.
			if (getFooterViewsCount() == 0) {
				addFooterView(mViewMore);
			}
		}else{
			removeFooterView(mViewMore);
		}
	}
	
	public void setOnViewMoreListener(OnViewMoreListener listener) {
		mListener = listener;
	}

	public interface OnViewMoreListener {
		void onViewMore();
	}

}
