/*
 * Shows a ranking report in a bottom sheet. It fetches the report body by id and renders it into a
 * WebView through an HTML template read from assets. onCreateView builds the views, sets the sheet
 * to open fully expanded, and starts the request tagged with TAG; the success callback fills the
 * template through setData and setContent. Lifecycle flags coordinate the rest: onPause cancels
 * the tagged request and marks a refetch if no report has arrived yet, which onResume then
 * performs, and mIsStateSaved stops the collapse handler from dismissing after state is saved.
 * Page script can open a native image viewer through the "guiderankNative" bridge, and links to
 * other hosts open in a separate web page activity.
 */
package com.brivavik.bizranking.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.ArticlePicBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.RankingReportIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.BaseWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RankingReportFragment extends BottomSheetDialogFragment {

    private static final String TAG = "RankingReportFragment";
    /**
     * Used only for its host part, which shouldOverrideUrlLoading compares with each clicked link.
     */
    private static final String host = "https://app.example/web/";
    private static final String EXTRA_REPORT_TITLE = "extra_report_title";
    private static final String EXTRA_REPORT_ID = "extra_report_id";
    private String mReportTitle;
    private String mReportId;

    private View mCloseBtn;
    private BaseWebView mReportWebView;
    /**
     * True from onPause or onSaveInstanceState until onResume. Dismissing a fragment after its
     * state is saved throws IllegalStateException, so the collapse handler checks this flag first.
     */
    private boolean mIsStateSaved;
    /**
     * Set only on success; onError leaves it false, so the next pause and resume cycle fetches
     * again.
     */
    private boolean mReportLoaded;
    private boolean mReloadOnResume;

    private ResponseCallBack<RankingReportIdResponse> mGetReportResponseCallBack = new ResponseCallBack<RankingReportIdResponse>() {
        @Override
        public void onSuccess(RankingReportIdResponse rankingReportIdResponse) {
            // Set before the activity check, so a response that arrives while the activity is
            // finishing still counts as loaded and will not be fetched again on resume.
            mReportLoaded = true;
            if(getActivity()==null||getActivity().isFinishing()
                    || getActivity().isDestroyed()){
                return ;
            }
            // A missing or empty report skips rendering, which leaves the WebView blank and no
            // WebViewClient installed.
            if(rankingReportIdResponse==null||TextUtils.isEmpty(rankingReportIdResponse.getReport())){
                return ;
            }
            setData(mReportTitle, rankingReportIdResponse.getReport());
        }

        @Override
        public void onError(CustomException e) {
            // Only a toast; nothing retries until the fragment is paused and resumed.
            ToastUtils.showDefualtErrorToast(getContext());
        }
    };

    private class ImageBrowserBridge {
        @JavascriptInterface
        public void showImageBrowser(final String json) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects JSON with a string currentIndex and a photoUrls list. For example,
                    // currentIndex "2" opens the viewer at the third URL. Gson fills List fields
                    // with an ArrayList, which the cast below relies on.
                    ArticlePicBean articlePicBean = new Gson().fromJson(json, ArticlePicBean.class);
                    int currentIndex = Integer.parseInt(articlePicBean.getCurrentIndex());
                    List<String> imgUrls = articlePicBean.getPhotoUrls();
                    BrowseImageActivity.startActivity(getActivity(), "", (ArrayList<String>) imgUrls, currentIndex);
                }
            });
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initView(View rootView) {
        mCloseBtn = rootView.findViewById(R.id.close_btn);
        mReportWebView = rootView.findViewById(R.id.report_wv);
        mReportWebView.getSettings().setJavaScriptEnabled(true);
        ImageBrowserBridge imageBrowserBridge = new ImageBrowserBridge();
        // Exposes showImageBrowser to the page's script under the name "guiderankNative".
        mReportWebView.addJavascriptInterface(imageBrowserBridge, "guiderankNative");
        mCloseBtn.setOnClickListener(mOnClickListener);
        // Sizes the WebView from the second value returned by getScreenDisplayMetrics, minus 152
        // dp converted to pixels, so the sheet has a fixed content height rather than wrapping the
        // page.
        int screenHeight = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(152);
        mReportWebView.getLayoutParams().height = screenHeight;
        mReportWebView.getSettings().setJavaScriptEnabled(true);
        mReportWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The decision is made once, on ACTION_DOWN. If the page is scrolled away from its
                // top, the parent is told not to intercept, so the gesture scrolls the page. At
                // the top, the parent may take the gesture and drag the sheet down. Returning
                // false leaves the event to the WebView as well.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isScrolled()) {
                        mReportWebView.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        mReportWebView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    private boolean isScrolled() {
        // A scrollY of 0 means the page is at its top.
        return mReportWebView.getScrollY() != 0;
    }

    public static RankingReportFragment newInstance(String reportTitle, String reportId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_REPORT_TITLE, reportTitle);
        bundle.putString(EXTRA_REPORT_ID, reportId);
        RankingReportFragment fragment = new RankingReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads report.html into one string. readLine strips line terminators and nothing is added
     * between lines, so the lines are joined with no separator. Returns null if the asset cannot
     * be read.
     */
    private String readOriginalHtmlStr() {
        AssetManager am = getActivity().getAssets();
        String str = null;
        try {
            InputStream in = am.open("report.html");
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            boolean isEnd = false;
            while (!isEnd) {
                String line = br.readLine();
                // The loop ends after the first null line, which marks end of stream.
                isEnd = (line == null);
                if (line != null) {
                    sb.append(line);
                }

            }
            br.close();
            in.close();
            str = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void setContent(String reportTitle, String reportBody) {

        String str=readOriginalHtmlStr();
        // The template marks the title with "%!" and the body with "%@"; replace substitutes every
        // occurrence of each.
        str=str.replace("%!",reportTitle);
        str=str.replace("%@",reportBody);
        mReportWebView.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "utf-8", null);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReportTitle = getArguments().getString(EXTRA_REPORT_TITLE);
        mReportId = getArguments().getString(EXTRA_REPORT_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ranking_report, container, false);
        initView(rootView);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置全屏，使dialog获取整个屏幕的高度
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);

        // The bottom sheet container exists only once the dialog is shown, so its behavior is
        // configured here rather than in onCreateView.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog1) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialog1;
                FrameLayout bottomSheet = dialog.findViewById(com.brivavik.bizranking.R.id.design_bottom_sheet);
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With the sheet expanded and a peek height of 0, a collapse can only mean the
                // user dragged it down out of view.
                behavior.setPeekHeight(0);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Treats that collapse as a close request, but only while state is not
                        // saved.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED && !mIsStateSaved) {
                            dismiss();
                        }
                    }

                });
            }
        });


        // Fetched each time the view is created; the TAG lets onPause cancel it.
        RankingApiClient2.getRankingReportId(mReportId, TAG, mGetReportResponseCallBack);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the in-flight request, then records whether onResume must fetch again because no
        // report arrived.
        ApiClient.getInstance().cancelByTag(TAG);
        mReloadOnResume = !mReportLoaded;
        mIsStateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag first, so collapses after resuming dismiss the sheet again.
        mIsStateSaved = false;
        if (mReloadOnResume) {
            // Reset before refetching, so one pause leads to at most one extra request.
            mReloadOnResume = false;
            RankingApiClient2.getRankingReportId(mReportId, TAG, mGetReportResponseCallBack);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
    }

    /**
     * Renders immediately. The link-handling client is installed only when the body is non-empty.
     */
    public void setData(String reportTitle, String reportBody) {
        setContent(reportTitle, reportBody);
        if (!TextUtils.isEmpty(reportBody)) {
            mReportWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A link on the same host as host stays in this WebView (false); a link on any
                    // other host opens BizrankingWebviewActivity, and true stops this WebView from
                    // loading it.
                    if (!Uri.parse(host).getHost().equals(Uri.parse(url).getHost())) {
                        BizrankingWebviewActivity.openWebPage(getActivity(), url, false, null, null, null, true);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
