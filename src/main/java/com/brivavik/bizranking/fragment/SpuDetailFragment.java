/*
 * Shows a product's details in three tabs. The photo-detail and FAQ tabs show HTML in one shared
 * WebView, and the specification tab shows a list of rows built from the product's attributes
 * inside a scroll view. setData must run before onCreateView, because initView reads mSpu once to
 * load the detail page and build the rows. All three tabs share one click listener that calls
 * setSelected, which switches the selection state, visibility, web content and scroll child index
 * together. The pull-down layout's callbacks update a tips text and pass a back-to-top event to
 * the host when the host implements OnBackTopListener.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.network.bean.SpuAttribute;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.PullDownBackLinearLayout;

public class SpuDetailFragment extends BaseFragment {

    @SuppressWarnings("unused")
    private static final String TAG = "SpuDetailFragment";

    /**
     * Assigned only by setData. initView reads it once, but setSelected reads it again on every
     * tab click, so a later setData shows up only after a tab is clicked.
     */
    private Spu mSpu;

    private TextView mPhotoDetailTv;
    private TextView mSpecificationParamTv;
    private TextView mFaqTv;
    private BaseWebView mWebView;

    private ScrollView mSpecificationSv;

    private PullDownBackLinearLayout mPullDownBackLayout;

    private TextView mPullDownTipsTv;

    /**
     * Holds the host context only while it is attached and only if it implements the interface.
     * While it is null, back-to-top events are dropped.
     */
    private OnBackTopListener mListener;


    /**
     * All listeners are wired and the WebView is configured before the mSpu null check, so the
     * tabs and the pull-down layout still respond when no data was set. The inflater is needed to
     * build one specification row per attribute.
     */
    private void initView(View view, LayoutInflater inflater) {
        mWebView = (BaseWebView) view.findViewById(R.id.detail_wv);
        mPullDownTipsTv = (TextView) view.findViewById(R.id.pull_down_scroll_tips_tv);
        mPullDownBackLayout = (PullDownBackLinearLayout) view.findViewById(R.id.pull_down_back_layout);
        mPhotoDetailTv = (TextView) view.findViewById(R.id.photo_detail_tv);

        mSpecificationSv = (ScrollView) view.findViewById(R.id.specification_sv);
        // This container is kept as a local because it is filled only here, while building the
        // rows.
        LinearLayout specificationParamLayout = (LinearLayout) view.findViewById(R.id.specification_param_layout);
        mSpecificationParamTv = (TextView) view.findViewById(R.id.specification_param_tv);
        mFaqTv = (TextView) view.findViewById(R.id.faq_tv);

        mPullDownBackLayout.setOnPullDownListener(mOnPullDownListener);

        mPhotoDetailTv.setOnClickListener(mOnClickListener);
        // The photo tab starts selected to match the WebView, which is visible at start and
        // receives the detail page below.
        mPhotoDetailTv.setSelected(true);
        // The photo-detail tab starts selected, so the specification scroll view starts hidden.
        mSpecificationSv.setVisibility(View.GONE);
        mSpecificationParamTv.setOnClickListener(mOnClickListener);
        mFaqTv.setOnClickListener(mOnClickListener);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(false);
        // The long-click listener returns true, which consumes every long press on the WebView.
        mWebView.setOnLongClickListener(mOnLongClickListener);
        // Setting any WebViewClient makes links open inside this WebView instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());

        if (mSpu == null) {
            return;
        }

        if (!TextUtils.isEmpty(mSpu.getDetailPage())) {
            // An empty detail page leaves the WebView blank. A non-empty page is wrapped by
            // BuildHtmlUtil and loaded with a null base URL.
            mWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getSpuDetailStyleHtmlStr(mSpu.getDetailPage()), "text/html", "utf-8", null);
        }

        // The specification tab appears only when there is at least one attribute. Otherwise it
        // is hidden, so that tab cannot be chosen.
        if (mSpu.getAttributes() != null && mSpu.getAttributes().size() > 0) {
            mSpecificationParamTv.setVisibility(View.VISIBLE);

            // Clearing the container first means it holds exactly one row per attribute, in list
            // order.
            specificationParamLayout.removeAllViews();
            for (SpuAttribute attribute : mSpu.getAttributes()) {
                // attachToRoot is false, so the row gets layout params from the container but is
                // attached only by the addView call below.
                View paramItemView = inflater.inflate(R.layout.item_view_spu_detail_specification_param, specificationParamLayout, false);
                TextView paramNameTv = (TextView) paramItemView.findViewById(R.id.param_tv);
                TextView paramValueTv = (TextView) paramItemView.findViewById(R.id.specification_tv);
                paramNameTv.setText(attribute.getName());
                paramValueTv.setText(attribute.getValue());
                specificationParamLayout.addView(paramItemView);
            }
        } else {
            mSpecificationParamTv.setVisibility(View.GONE);
        }
    }


    /**
     * viewId is the clicked tab's id. Each tab's selected state is set by comparing against that
     * id, so at most one tab is selected. For the specification id, the scroll view is shown, the
     * WebView is blanked and hidden, and index 3 is used. For the photo or FAQ id, the WebView is
     * shown with that tab's HTML and index 2 is used.
     */
    private void setSelected(int viewId) {
        mPhotoDetailTv.setSelected(viewId == R.id.photo_detail_tv);
        mSpecificationParamTv.setSelected(viewId == R.id.specification_param_tv);
        mFaqTv.setSelected(viewId == R.id.faq_tv);

        mSpecificationSv.setVisibility(viewId == R.id.specification_param_tv ? View.VISIBLE : View.GONE);
        // Loading about:blank first clears the previous page, so a hidden WebView keeps no old
        // content and a tab switch never briefly shows the other tab's HTML.
        mWebView.loadUrl("about:blank");
        mWebView.setVisibility(viewId == R.id.specification_param_tv ? View.GONE : View.VISIBLE);

        if (viewId == R.id.photo_detail_tv) {
            mWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getSpuDetailStyleHtmlStr(mSpu.getDetailPage()), "text/html", "utf-8", null);
            mPullDownBackLayout.setScrollChildIndex(2);
        } else if (viewId == R.id.faq_tv) {
            mWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getSpuFaqStyleHtmlStr(mSpu.getFaq()), "text/html", "utf-8", null);
            mPullDownBackLayout.setScrollChildIndex(2);
        } else {
            mPullDownBackLayout.setScrollChildIndex(3);
        }
    }


    /**
     * Returning true marks the long press as handled, so the WebView's own long-press handling
     * does not run.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };


    /**
     * The click listener is shared by the three tabs, and the clicked view's id alone decides
     * which tab is chosen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            setSelected(id);
        }
    };

    /**
     * The null checks let these callbacks arrive safely before initView has assigned the tips
     * view.
     */
    private PullDownBackLinearLayout.OnPullDownListener mOnPullDownListener = new PullDownBackLinearLayout.OnPullDownListener() {
        @Override
        public void onShowReleaseState() {
            if (mPullDownTipsTv != null) {
                mPullDownTipsTv.setText(R.string.release_to_view_commodity);
            }
        }

        @Override
        public void onShowNormalState() {
            if (mPullDownTipsTv != null) {
                mPullDownTipsTv.setText(R.string.pull_down_to_view_commodity);
            }
        }

        @Override
        public void onBackTop() {
            if (mListener != null) {
                mListener.onBackTop();
            }
        }
    };


    /**
     * Keeps the pull-down layout's dispatched flag in step with visibility: false while the
     * fragment is hidden, true when it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        mPullDownBackLayout.setDispatched(!hidden);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackTopListener) {
            mListener = (OnBackTopListener) context;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spu_detail, container, false);
        initView(view, inflater);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 外部调用封装数据
     * @param spu spu
     */
    public void setData(Spu spu) {
        // Stores the reference as given and loads nothing itself; content appears when the view is
        // built or when a tab is clicked.
        mSpu = spu;
    }


    /**
     * Implemented by the host activity to receive the pull-down layout's back-to-top event.
     */
    public interface OnBackTopListener {
        void onBackTop();
    }

}
