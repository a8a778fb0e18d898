/*
 * Shows one brand's research report inside a ranking. The launcher puts a global id, an optional
 * category name and two flags into the intent. onCreate wires the views and two list adapters,
 * then requests the page through RankingApi with pageCallback. The callback hides the progress bar
 * and passes a response that has a global object to bindReport, which fills the header, comment,
 * indicator list, brand index list and statement, hiding each block that has no data. Requests
 * carry the class's simple name as their tag so onDestroy can cancel them, and both callbacks
 * return early once shouldCancelAsyncWorker says the activity is going away.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.BrandRankingReportIndicatorRecyclerAdapter;
import com.brivavik.bizranking.adapter.RankingMarketIntelligenceRecyclerAdapter;
import com.brivavik.bizranking.fragment.dialog.BrandRankingReportIndicatorDialogFragment;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SubRankingGlobalPageResponse;
import com.brivavik.bizranking.view.CImageView;

/**
 * 品牌榜调研报告：品牌在榜单里的名次和得分、调研点评、各项指标、品牌指数和声明。点指标名看指标说明。
 */
public class BrandRankingReportActivity extends BizrankingBaseToolbarActivity {

    /**
     * Used as the tag of both page requests and cancelled by that same tag in onDestroy.
     */
    private static final String TAG = BrandRankingReportActivity.class.getSimpleName();
    private static final String EXTRA_GLOBAL_ID = "extra_global_id";
    private static final String EXTRA_CATEGORY_NAME = "extra_category_name";
    private static final String EXTRA_SHOW_INTELLIGENCE = "extra_show_intelligence";
    private static final String EXTRA_SUB_RANKING = "extra_sub_ranking";

    /**
     * Read from the intent once in onCreate and checked only after data arrives, to decide whether
     * to scroll to the brand index block.
     */
    private boolean showIntelligence;

    private ScrollView scrollView;
    private CImageView logoIv;
    private TextView nameTv;
    private TextView seqTv;
    private TextView commentTv;
    private View indicatorLayout;
    private View intelligenceLayout;
    private TextView statementTv;
    private BrandRankingReportIndicatorRecyclerAdapter indicatorAdapter;
    private RankingMarketIntelligenceRecyclerAdapter intelligenceAdapter;

    /**
     * Opened from a brand's indicator rows, which only exist on a sub ranking.
     */
    public static void startReport(Context context, int globalId, String categoryName, boolean shared) {
        // Always asks for the sub-ranking detail page and never scrolls to the brand index.
        startReportWithParams(context, globalId, categoryName, shared, false, true);
    }

    public static void startReportWithShared(Context context, int globalId, String categoryName, boolean shared, boolean showIntelligence) {
        // Same as startReport, but the caller chooses whether the page scrolls to the brand index.
        startReportWithParams(context, globalId, categoryName, shared, showIntelligence, true);
    }

    /**
     * shared tells whether the ranking may be shared; its share entry is on the ranking page, so
     * the report does not keep it. showIntelligence scrolls the report to the brand index.
     * isSubRanking picks the sub-ranking page of the global over the page of a brand that is not
     * ranked.
     */
    public static void startReportWithParams(Context context, int globalId, String categoryName, boolean shared,
                                             boolean showIntelligence, boolean isSubRanking) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_GLOBAL_ID, globalId);
        bundle.putString(EXTRA_CATEGORY_NAME, categoryName);
        bundle.putBoolean(EXTRA_SHOW_INTELLIGENCE, showIntelligence);
        bundle.putBoolean(EXTRA_SUB_RANKING, isSubRanking);
        BaseActivity.startActivity(context, bundle, BrandRankingReportActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.brand_ranking_report_title);
        setContentView(R.layout.activity_brand_ranking_report);
        // A missing id falls back to 0, which is still sent in the request.
        int globalId = getIntent().getIntExtra(EXTRA_GLOBAL_ID, 0);
        String categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        showIntelligence = getIntent().getBooleanExtra(EXTRA_SHOW_INTELLIGENCE, false);
        // The plain title set above stays when the category name is null or empty; otherwise the
        // formatted title that includes the name replaces it.
        if (!TextUtils.isEmpty(categoryName)) {
            setTitle(getString(R.string.brand_ranking_report_title_format, categoryName));
        }

        scrollView = findViewById(R.id.scroll_view);
        logoIv = findViewById(R.id.logo_iv);
        nameTv = findViewById(R.id.name_tv);
        seqTv = findViewById(R.id.seq_tv);
        commentTv = findViewById(R.id.comment_tv);
        indicatorLayout = findViewById(R.id.indicator_layout);
        intelligenceLayout = findViewById(R.id.intelligence_layout);
        statementTv = findViewById(R.id.statement_tv);

        RecyclerView indicatorRv = findViewById(R.id.indicator_rv);
        indicatorRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the outer ScrollView drives all scrolling and the list moves
        // with the page.
        indicatorRv.setNestedScrollingEnabled(false);
        indicatorAdapter = new BrandRankingReportIndicatorRecyclerAdapter();
        // Tapping an indicator tag opens a dialog with that tag's name and summary; the fixed
        // string is the fragment manager tag.
        indicatorAdapter.setOnTagClickListener(tag -> BrandRankingReportIndicatorDialogFragment
                .newInstance(tag.getName(), tag.getSummary())
                .show(getSupportFragmentManager(), "BrandRankingReportIndicatorDialogFragment"));
        indicatorRv.setAdapter(indicatorAdapter);

        RecyclerView intelligenceRv = findViewById(R.id.intelligence_rv);
        intelligenceRv.setLayoutManager(new LinearLayoutManager(this));
        intelligenceRv.setNestedScrollingEnabled(false);
        intelligenceAdapter = new RankingMarketIntelligenceRecyclerAdapter();
        intelligenceRv.setAdapter(intelligenceAdapter);

        // Stays visible until a callback runs; both callbacks hide it first unless the activity is
        // already going away.
        progressBar.setVisibility(View.VISIBLE);
        // Defaults to true, so an intent without this extra loads the sub-ranking detail, while
        // false loads the plain global page; both requests report to the same callback and
        // response type.
        if (getIntent().getBooleanExtra(EXTRA_SUB_RANKING, true)) {
            RankingApi.getSubRankingGlobalPageDetail(globalId, TAG, pageCallback);
        } else {
            RankingApi.getSubRankingGlobalPage(globalId, TAG, pageCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under TAG; the callbacks also check
        // shouldCancelAsyncWorker on their own.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final RetrofitCallBack<SubRankingGlobalPageResponse> pageCallback = new RetrofitCallBack<SubRankingGlobalPageResponse>() {
        @Override
        public void onSuccess(SubRankingGlobalPageResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // A response without a global object leaves the page blank apart from the title,
            // because bindReport reads the global without a null check.
            if (response == null || response.getGlobal() == null) {
                return;
            }
            bindReport(response);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            showToast2(e.getMessage());
        }
    };

    private void bindReport(SubRankingGlobalPageResponse response) {
        SubRankingGlobalView global = response.getGlobal();
        // Logo and name keep their layout defaults when the brand is missing.
        if (global.getBrand() != null) {
            logoIv.setImage(global.getBrand().getLogo());
            nameTv.setText(global.getBrand().getName());
        }
        // Rank and score are each added only when positive and joined by two spaces: rank 3 with
        // score 87 gives both formatted parts, rank 0 with score 87 gives only the score part, and
        // both zero leave the text empty.
        StringBuilder seqText = new StringBuilder();
        if (global.getSeq() > 0) {
            seqText.append(getString(R.string.seq_string_format, String.valueOf(global.getSeq())));
        }
        if (global.getScore() > 0) {
            if (seqText.length() > 0) {
                seqText.append("  ");
            }
            seqText.append(getString(R.string.comprehensive_score_format, String.valueOf(global.getScore())));
        }
        seqTv.setText(seqText);
        if (TextUtils.isEmpty(global.getComment())) {
            commentTv.setVisibility(View.GONE);
        } else {
            commentTv.setVisibility(View.VISIBLE);
            // The comment arrives as HTML and is shown as styled text.
            commentTv.setText(Html.fromHtml(global.getComment()));
        }

        // The indicator block needs both the tag list and the brand's tag scores, and the adapter
        // receives the two together.
        if (response.getTags() != null && !response.getTags().isEmpty() && global.getTagScore() != null) {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorAdapter.setData(response.getTags(), global.getTagScore());
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        if (global.getIntelligenceItems() != null && !global.getIntelligenceItems().isEmpty()) {
            intelligenceLayout.setVisibility(View.VISIBLE);
            intelligenceAdapter.setData(global.getIntelligenceItems());
            if (showIntelligence) {
                // Posted so the scroll runs after the new rows are laid out, when
                // intelligenceLayout.getTop() holds its laid-out position.
                scrollView.post(() -> scrollView.smoothScrollTo(0, intelligenceLayout.getTop()));
            }
        } else {
            intelligenceLayout.setVisibility(View.GONE);
        }

        // Hidden when the statement is null or empty; setText still runs either way.
        statementTv.setVisibility(TextUtils.isEmpty(response.getStatement()) ? View.GONE : View.VISIBLE);
        statementTv.setText(response.getStatement());
    }
}
