/*
 * A ListView with a tap-to-load-more footer and an optional empty-state text. The footer is
 * inflated once in init, starts hidden and is added as a non-selectable footer. setCanLoadMore
 * shows it, a tap swaps its label for a progress bar and calls the load-more listener, and
 * setLoadMoreComplete restores the label and hides the footer again. onMeasure lets the list grow
 * to its full content height.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavik.bizranking.R;

public class RankingSearchListView extends ListView {

    private LinearLayout mLoadMoreLayout;
    private TextView mText;
    private ProgressBar mBar;
    /**
     * Guards against repeat taps: while it is true, footer clicks do not call the listener again
     * until setLoadMoreComplete clears it.
     */
    private boolean mIsLoadingMore = false;
    private LoadMoreListView.OnLoadMoreListener mOnLoadMoreListener;
    private boolean mCanLoadMore = false;

    public RankingSearchListView(Context context) {
        super(context);
        this.init();
    }

    public RankingSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public RankingSearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is passed as parent only to obtain layout params; attach is false because
        // addFooterView adds the view itself.
        this.mLoadMoreLayout = (LinearLayout)inflater.inflate(R.layout.view_search_list_loading_more, this, false);
        this.mText = (TextView)this.mLoadMoreLayout.findViewById(R.id.text);
        this.mBar = (ProgressBar)this.mLoadMoreLayout.findViewById(R.id.progress);
        this.mLoadMoreLayout.setVisibility(GONE);
        this.mLoadMoreLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Without a listener a tap does nothing, so the footer stays in its label state.
                if (!RankingSearchListView.this.mIsLoadingMore && RankingSearchListView.this.mOnLoadMoreListener != null) {
                    RankingSearchListView.this.setIsLoadingMore(true);
                    RankingSearchListView.this.mOnLoadMoreListener.onLoadMore();
                }
            }
        });
        if (this.mLoadMoreLayout != null) {
            // The footer has null data and is not selectable, so it stays out of the list's item
            // click handling; the layout's own click listener handles taps instead.
            this.addFooterView(this.mLoadMoreLayout, null, false);
        }
    }

    /**
     * Swaps the footer between its label and its spinner, so exactly one of the two is visible
     * after each call.
     */
    private void setIsLoadingMore(boolean isLoadingMore) {
        this.mIsLoadingMore = isLoadingMore;
        if (this.mIsLoadingMore) {
            this.mText.setVisibility(GONE);
            this.mBar.setVisibility(VISIBLE);
        } else {
            this.mText.setVisibility(VISIBLE);
            this.mBar.setVisibility(GONE);
        }
    }

    // Measures with an unbounded height so every item is laid out (for use inside a scrolling parent).
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
        if (this.mCanLoadMore) {
            this.mLoadMoreLayout.setVisibility(VISIBLE);
        } else {
            // Passing false hides the footer so a later setCanLoadMore(true) can show it again.
            this.mLoadMoreLayout.setVisibility(GONE);
        }
    }

    /**
     * Builds a centred text view, inserts it into the parent right after this list and registers
     * it as the list's empty view, which ListView shows in place of the list when the adapter has
     * no items. The list must already have a ViewGroup parent, and each call adds one more view to
     * that parent.
     */
    public void setEmptyTips(String emptyTips) {
        TextView emptyTipsView = new TextView(this.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyTipsView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyTipsView.setLayoutParams(params);
        emptyTipsView.setText(emptyTips);
        ViewGroup parent = (ViewGroup)this.getParent();

        // Inserting at this list's index plus one keeps the tip next to the list in child order;
        // for example, a list at index 2 puts the tip at index 3.
        for(int i = 0; i < parent.getChildCount(); ++i) {
            if (parent.getChildAt(i) == this) {
                parent.addView(emptyTipsView, i + 1);
                break;
            }
        }

        this.setEmptyView(emptyTipsView);
    }

    /**
     * After loading, the footer is hidden, so the caller must call setCanLoadMore(true) again if
     * more pages remain.
     */
    public void setLoadMoreComplete() {
        this.setIsLoadingMore(false);
        this.mLoadMoreLayout.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }
}
