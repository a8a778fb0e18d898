package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.response.GetEvaluationDetailResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.ListenScrollWebView;

/**
 * 测评报告：the report page of the evaluation that EvaluationReportActivity has loaded, shown in a
 * web view under the activity's transparent toolbar. Scrolling past the cover turns the toolbar
 * solid; a video played full screen hides the toolbar and the bottom bar.
 */
public class EvaluationReportDetailFragment extends BaseFragment {

    private FrameLayout webViewContainer;
    private ListenScrollWebView contentWebView;
    /**
     * Whether the page is scrolled past the cover, so the toolbar shows its solid style.
     */
    private boolean scrolled;
    private int scrollThreshold;

    public static EvaluationReportDetailFragment newInstance() {
        return new EvaluationReportDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_report_detail, container, false);
        webViewContainer = view.findViewById(R.id.webview_container_fl);
        contentWebView = view.findViewById(R.id.content_wv);
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        contentWebView.setWebChromeClient(new FullScreenChromeClient());
        contentWebView.setOnScrollListener(webScrollListener);
        // The cover is 9/16 of the screen width; the toolbar turns solid once it has scrolled by.
        scrollThreshold = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.5625f)
                - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(getActivity());
        loadReport();
        return view;
    }

    private void loadReport() {
        GetEvaluationDetailResponse response = ((EvaluationReportActivity) getActivity()).getEvaluationDetailResponse();
        if (response == null || response.getEvaluation() == null) {
            return;
        }
        Evaluation evaluation = response.getEvaluation();
        // The page is told the toolbar height in dp, so its content starts below the toolbar.
        int toolbarHeight = PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) + 44;
        contentWebView.loadUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                + EvaluationReportActivity.DETAIL_PATH + evaluation.getEvaluationId() + "?offset=" + toolbarHeight);
    }

    private final ListenScrollWebView.OnScrollListener webScrollListener = new ListenScrollWebView.OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            boolean nowScrolled = scrollY > scrollThreshold;
            if (nowScrolled != scrolled) {
                scrolled = nowScrolled;
                applyStyle();
            }
        }
    };

    /**
     * The activity's toolbar follows this page only while the report tab is selected.
     */
    private void applyStyle() {
        EvaluationReportActivity activity = (EvaluationReportActivity) getActivity();
        // The activity selects the report tab in the same pass that adds this page, before the
        // page is attached: there is no scroll to follow yet.
        if (activity == null || activity.getCurrentTab() != EvaluationReportActivity.TAB_DETAIL) {
            return;
        }
        GetEvaluationDetailResponse response = activity.getEvaluationDetailResponse();
        // Only a multi-sample evaluation shows the two tabs; the others have a plain title.
        if (response != null && response.getEvaluation() != null
                && "MULTI_SAMPLE_EVALUATION".equals(response.getEvaluation().getType())) {
            activity.applyScrolledStyle(scrolled);
        } else {
            activity.applyTitleStyle(scrolled);
        }
    }

    /**
     * Called by the activity when the report tab is selected again, so the toolbar gets back the
     * style of this page's scroll position.
     */
    public void onDetailTabSelected() {
        applyStyle();
    }

    private class FullScreenChromeClient extends WebChromeClient {

        private View customView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view at a time.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webViewContainer.addView(view);
            ((EvaluationReportActivity) getActivity()).setFullScreen(true);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            webViewContainer.removeView(customView);
            customView = null;
            ((EvaluationReportActivity) getActivity()).setFullScreen(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        contentWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        contentWebView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webViewContainer.removeView(contentWebView);
        contentWebView.destroy();
    }
}
