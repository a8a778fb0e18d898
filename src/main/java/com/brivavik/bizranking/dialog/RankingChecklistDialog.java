/*
 * Shows a bottom dialog with a web view that renders ranking-report HTML, built from the given
 * title and the stored font size. initView caps the root layout's height below the status bar and
 * wires the close icon. It then sets up the web view and loads the generated HTML. The layout to
 * inflate comes from getLayoutResId.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CustomActionWebView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;

public class RankingChecklistDialog extends BaseBottomDialog {

    private String title;

    public RankingChecklistDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void initView() {
        MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
        // The cap subtracts the status bar height and dip2px(108) from the second element of
        // getScreenDisplayMetrics(). For example, values of 2000, 80 and 324 give a cap of 1596.
        int maxHeight = PlatformUtil.getScreenDisplayMetrics()[1] -
                PlatformUtil.getStatusBarHeight(getContext()) - PlatformUtil.dip2px(108);
        rootLayout.setMaxHeight(maxHeight);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> dismiss());

        CustomActionWebView checklistWebView = findViewById(R.id.checklist_wv);
        checklistWebView.setWebViewClient(new NounExplanationWebViewClient(getContext()));

        // Hardware layering is enabled only when getWebViewVersion reports 85 or higher; older
        // versions keep the default layer type.
        if (PlatformUtil.getWebViewVersion(checklistWebView) >= 85) {
            checklistWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        checklistWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before the JS interface is added, so page scripts can call it.
        checklistWebView.addJSInterface();
        String htmlData = BuildHtmlUtil.getRankingReportHtmlStr(
                title, BizrankingPreHelper.getFontSize());
        // The HTML is loaded with a null base URL and no history URL, so relative URLs in the page
        // have no base to resolve against.
        checklistWebView.loadDataWithBaseURL(
                null, htmlData, "text/html", "utf-8", null);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_brand_checklist_desc;
    }
}
