/*
 * Switches a FrameLayout between its XML content and four status pages added as extra children.
 * Each show method makes its page the only visible child and returns it, so callers can fill in
 * the page's text or icons. showContentView does the reverse, showing every child that is not a
 * status page.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.brivavik.bizranking.R;

/**
 * 多状态布局：内容、加载中、空数据、错误、断网
 * <p>
 * The children given in XML are the content. Each status page is inflated the first time it is
 * shown and kept, and showing one page hides all the others.
 */
public class MultiStatusLayout extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNetworkErrorView;

    public MultiStatusLayout(Context context) {
        super(context);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Identity checks against the four fields tell status pages from content; a page never
            // shown is still null and matches no child.
            boolean isStatusView = child == mLoadingView || child == mEmptyView || child == mErrorView || child == mNetworkErrorView;
            child.setVisibility(isStatusView ? GONE : VISIBLE);
        }
    }

    /**
     * @return 加载页，其中id为progress的是加载进度条
     */
    public View showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = inflateStatusView(R.layout.view_multi_status_loading);
        }
        showOnly(mLoadingView);
        return mLoadingView;
    }

    /**
     * @return 空数据页，其中有empty_msg_iv和empty_msg_tv
     */
    public View showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = inflateStatusView(R.layout.fragment_empty);
        }
        showOnly(mEmptyView);
        return mEmptyView;
    }

    public View showErrorView() {
        if (mErrorView == null) {
            mErrorView = inflateStatusView(R.layout.view_multi_status_error);
        }
        showOnly(mErrorView);
        return mErrorView;
    }

    /**
     * @return 断网页，其中有net_msg_iv和net_msg_tv
     */
    public View showNetworkErrorView() {
        if (mNetworkErrorView == null) {
            mNetworkErrorView = inflateStatusView(R.layout.view_multi_status_network_error);
        }
        showOnly(mNetworkErrorView);
        return mNetworkErrorView;
    }

    private View inflateStatusView(@LayoutRes int layoutId) {
        // Inflating against this parent without attaching lets the layout file's root resolve its
        // attributes; addView then attaches it once.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Added last, so it draws above the content; MATCH_PARENT covers the whole layout whatever
        // size the layout file gives its root.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void showOnly(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hides the content children too, and GONE takes them out of layout while a status
            // page shows.
            child.setVisibility(child == statusView ? VISIBLE : GONE);
        }
    }
}
