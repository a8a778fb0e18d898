/*
 * Displays the evaluation report for one ranked insurance product. start puts the product view
 * object and the category id into the intent. onCreate sets up the toolbar and the WebView in
 * initView, then requests the comment by global id when a product view is present. Both callbacks
 * fill the header (title, minimum price, company) from that same object; on success, a non-empty
 * comment is also loaded into the WebView as rich text with report styling. Requests carry
 * requestTag and are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.InsuranceSubRankingGlobalView;
import com.brivavik.bizranking.network.response.StringCommentResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;

/**
 * 保险测评报告页
 */
public class InsuranceRankingReportActivity extends BizrankingBaseNoToolbarActivity{
    /**
     * Differs for each activity instance, so onDestroy cancels only this page's comment request.
     */
    private final String requestTag = toString();
    private TextView nameView, companyView, priceView;
    private BaseWebView webView;
    private InsuranceSubRankingGlobalView globalView;
    /**
     * Used only to tag consult events; 0 when the extra is absent.
     */
    private int firstCategoryId;
    /**
     * Records a consult event with the category id and the stored scheme, then opens the
     * custom-service screen.
     */
    private View.OnClickListener consultClickListener = v -> {
        if(v.getId() == R.id.simple_consult_view) {
            EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u6d4b\u8bc4\u62a5\u544a\u9875", "\u4fdd\u9669\u6d4b\u8bc4\u62a5\u544a\u9875_\u514d\u8d39\u54a8\u8be2", String.valueOf(firstCategoryId), BizrankingPreHelper.getInsuranceRankingScheme(), "\u54a8\u8be2IM\u9875");
            InsuranceCustomServiceActivity.startVip(this, false);
        }
    };

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar below the status bar by setting its top margin to the status-bar
        // height.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);

        nameView = findViewById(R.id.insurance_name_tv);
        companyView = findViewById(R.id.insurance_company_tv);
        priceView = findViewById(R.id.insurance_price_tv);
        webView = findViewById(R.id.report_wv);
        // A hardware layer is used only when the reported WebView version is 85 or higher; older
        // versions keep the default layer type.
        if(PlatformUtil.getWebViewVersion(webView) >= 85){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webView.setWebViewClient(new NounExplanationWebViewClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Replaces the transparent colour set just above as the view's background.
        webView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
        // JavaScript is turned on for the report HTML loaded through
        // ViewUtils.loadRichTextWithCss.
        webView.getSettings().setJavaScriptEnabled(true);

        findViewById(R.id.simple_consult_view).setOnClickListener(consultClickListener);
    }

    /**
     * Called only when globalView is non-null, so bindHeader can read it in either callback.
     */
    private void loadReport(int globalId) {
        InsuranceRequests.getComment(globalId, requestTag, new RetrofitCallBack<StringCommentResponse>() {
            @Override
            public void onSuccess(StringCommentResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                bindHeader();
                // A null response or an empty comment leaves the WebView blank, but the header is
                // still shown.
                if(data != null && !TextUtils.isEmpty(data.getComment())) {
                    ViewUtils.loadRichTextWithCss(webView, data.getComment(), "insurance_report");
                }
            }

            @Override
            public void onError(CustomException ce) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(ce.getMessage());
                // The header is filled on error too, because its data came in the intent and not
                // from this request.
                bindHeader();
            }
        });
    }

    private void bindHeader() {
        nameView.setText(globalView.getProductTitle());
        priceView.setText(BizrankingTextUtil.getPriceWithTwoDecimal(globalView.getMinPrice()));
        // The grey span covers only the label text; because the span is exclusive at its end, the
        // company name appended after it keeps the default colour.
        SpannableStringBuilder companyBuilder = new SpannableStringBuilder(getString(R.string.insurance_company_colon));
        companyBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_999999)), 0, companyBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        companyBuilder.append(globalView.getProductCompany());
        companyView.setText(companyBuilder);
    }


    /**
     * The view object is passed as a Serializable under extra_global_view, which onCreate reads
     * back.
     */
    public static void start(Context context, InsuranceSubRankingGlobalView globalView, int firstCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_global_view", globalView);
        bundle.putInt("extra_first_category_id", firstCategoryId);
        BaseActivity.startActivity(context, bundle, InsuranceRankingReportActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_insurance_ranking_report);
        initView();

        globalView = (InsuranceSubRankingGlobalView) getIntent().getSerializableExtra("extra_global_view");
        firstCategoryId = getIntent().getIntExtra("extra_first_category_id", 0);
        // Without a product view, nothing is requested and the header stays empty.
        if (globalView != null) {
            loadReport(globalView.getGlobalId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page read each time the page comes to the foreground.
        PageReadRecordManager.putRecordToDB("\u4fdd\u9669\u6d4b\u8bc4\u62a5\u544a\u9875");
    }
}
