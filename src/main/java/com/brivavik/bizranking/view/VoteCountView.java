/*
 * Shows a vote count one digit per child view. setData turns the int into a string, and a posted
 * runnable inflates one item per character, chaining each to the right of the one before with
 * RelativeLayout rules. clear removes every child. mVoteCount is shared between setData and the
 * runnable, which reads it when it runs.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class VoteCountView extends RelativeLayout {
	private String mVoteCount;

	private void addSingleVoteView(int prevPosition, int position) {
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_view_vote_count_view, null, false);
		TextView textView = (TextView) view.findViewById(R.id.vote_count_single_tv);
		textView.setText(String.valueOf(mVoteCount.charAt(position)));
		// Ids start at 1 so the rules can point at the previous digit. For 305 the ids are 1, 2
		// and 3, and the '5' view sits right of id 2 with a 3dp left margin. A negative count
		// shows '-' as its own item.
		view.setId(position + 1);
		if (position == 0) {
			params.setMargins(0, 0, 0, 0);
		} else {
			params.addRule(RelativeLayout.RIGHT_OF, prevPosition + 1);
			params.addRule(RelativeLayout.ALIGN_TOP, prevPosition + 1);
			params.setMargins(PlatformUtil.dip2px(3), 0, 0, 0);
			
		}
		addView(view, params);
	}

	public VoteCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VoteCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoteCountView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void clear() {
		if (getChildCount() > 0) {
			removeViews(0, getChildCount());
		}
	}

	public void setData(int voteCount) {
		mVoteCount = String.valueOf(voteCount);
		post(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < mVoteCount.length(); i++) {
					// For i == 0, preId stays 0, but it is unused because position 0 adds no
					// rules.
					int preId = 0;
					if (i != 0) {
						preId = i - 1;
					}
					addSingleVoteView(preId, i);
				}
				
			}
		});
	}

}
