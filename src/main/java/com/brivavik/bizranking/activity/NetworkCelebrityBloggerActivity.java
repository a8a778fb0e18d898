/*
 * Shows the detail page for one ranked item, identified by an item id and a rank passed as intent
 * extras through start. onCreate reads the extras, inflates the layout and wires the views in
 * initView, then requests the detail with loadDetail. The success callback stores the result in
 * detailView and fills the page through showDetail. The shared click listener reads detailView, so
 * the share button stays disabled until showDetail runs, and the hot-video and homepage views get
 * the listener only there. Requests carry the activity's tag, so onDestroy can cancel any still
 * pending.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.NetworkCelebrityBloggerIndicatorRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.BrandRankingReportIndicatorDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.KolRequests;
import com.brivavik.bizranking.network.bean.KolRankingItemDetailView;
import com.brivavik.bizranking.network.bean.TagScoreView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.KolRankingItemDetailViewResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class NetworkCelebrityBloggerActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Positional format for the share path: itemId 7 and seq 3 give
     * "famous/homepage?itemId=7&ranking=3".
     */
    public static final String FAMOUS_HOMEPAGE_PATH = "famous/homepage?itemId=%1$d&ranking=%2$d";

    /**
     * Set once at construction and used both as the request tag in loadDetail and as the cancel
     * key in onDestroy, so the two always match for this instance.
     */
    private final String tag = toString();

    private FrameLayout toolbarLayout;
    private TextView titleTv;
    private ImageView shareIv;
    private CImageView avatarIv;
    private ImageView seqIv;
    private TextView seqTv;
    private TextView nameTv;
    private TextView summaryTv;
    private TextView statementTv;
    private View comprehensiveScoreView;
    private TextView comprehensiveScoreTv;
    private RecyclerView indicatorRv;
    private NetworkCelebrityBloggerIndicatorRecyclerAdapter indicatorAdapter;
    private LinearLayout reportLayout;
    private WebView reportWv;

    private NestedScrollView scrollView;

    private ConstraintLayout bottomLayout;
    private View hotVideoView;
    private TextView hotVideoTv;
    private View homePageView;
    private TextView homePageTv;

    /**
     * Filled from the intent extras in onCreate, with 0 when an extra is missing.
     */
    private int itemId;
    private int seq;
    /**
     * Null until a successful response arrives; the click listener dereferences it.
     */
    private KolRankingItemDetailView detailView;


    private void initView() {
        int statusHeight = PlatformUtil.getStatusBarHeight(this);
        // Scroll threshold offset: the 44dp toolbar plus the status bar. For example, if
        // dip2px(44f) gives 132 and the status bar is 72, titleHeight is 204.
        int titleHeight = PlatformUtil.dip2px(44f) + statusHeight;

        toolbarLayout = findViewById(R.id.toolbar_layout);
        // Padding by the status-bar height keeps the toolbar content below the status bar area.
        toolbarLayout.setPadding(0, statusHeight, 0, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        View avatarBgView = findViewById(R.id.avatar_bg_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatarBgView.getLayoutParams();
        // The avatar background is pushed down by the same status-bar height plus 12dp, so it
        // lines up with the padded toolbar.
        params.topMargin = statusHeight + PlatformUtil.dip2px(12f);
        avatarBgView.setLayoutParams(params);

        titleTv = findViewById(R.id.title_tv);
        shareIv = findViewById(R.id.share_iv);
        avatarIv = findViewById(R.id.avatar_iv);
        seqIv = findViewById(R.id.seq_iv);
        seqTv = findViewById(R.id.seq_tv);
        nameTv = findViewById(R.id.name_tv);
        summaryTv = findViewById(R.id.summary_tv);
        statementTv = findViewById(R.id.statement_tv);
        comprehensiveScoreView = findViewById(R.id.comprehensive_score_view);
        comprehensiveScoreTv = findViewById(R.id.comprehensive_score_tv);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(comprehensiveScoreTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Uniform autosize from 16sp to 26sp in 1sp steps lets a long score shrink to fit instead
        // of overflowing its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(comprehensiveScoreTv, 16, 26, 1, TypedValue.COMPLEX_UNIT_SP);
        indicatorRv = findViewById(R.id.indicator_rv);
        indicatorAdapter = new NetworkCelebrityBloggerIndicatorRecyclerAdapter();
        indicatorRv.setLayoutManager(new LinearLayoutManager(this));
        indicatorRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(10f)));
        // The list scrolls with the outer NestedScrollView rather than by itself.
        indicatorRv.setNestedScrollingEnabled(false);
        indicatorRv.setAdapter(indicatorAdapter);

        reportLayout = findViewById(R.id.report_layout);
        reportWv = findViewById(R.id.report_wv);
        reportWv.setWebViewClient(new NounExplanationWebViewClient(this));
        // The hardware layer is applied only when PlatformUtil reports a WebView version of 85 or
        // higher.
        if (PlatformUtil.getWebViewVersion(reportWv) >= 85) {
            reportWv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        scrollView = findViewById(R.id.scroll_view);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, i, i1, i2, i3) -> {
            // The toolbar turns opaque and the title appears once the scroll passes the point
            // where the report section reaches the toolbar's bottom edge. With reportLayout top
            // 900 and titleHeight 204, scrollY 700 exceeds 696 and switches it on, while scrollY
            // 600 keeps it transparent. The lambda ignores its arguments and reads scrollView
            // directly.
            if (scrollView.getScrollY() > reportLayout.getTop() - titleHeight) {
                toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_1A1B1D));
                titleTv.setVisibility(View.VISIBLE);
            } else {
                toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
                titleTv.setVisibility(View.INVISIBLE);
            }
        });

        bottomLayout = findViewById(R.id.bottom_layout);
        hotVideoView = findViewById(R.id.hot_video_view);
        hotVideoTv = findViewById(R.id.hot_video_tv);
        homePageView = findViewById(R.id.home_page_view);
        homePageTv = findViewById(R.id.home_page_tv);

        shareIv.setOnClickListener(clickListener);
        // Kept disabled until showDetail runs, because the share branch of the listener reads
        // detailView, which is still null here.
        shareIv.setEnabled(false);
    }

    private void loadDetail(int itemId) {
        KolRequests.getKolRankingItemDetail(itemId, tag, new RetrofitCallBack<KolRankingItemDetailViewResponse>() {
            @Override
            public void onSuccess(KolRankingItemDetailViewResponse response) {
                // Nothing is touched once shouldCancelAsyncWorker reports true, so a late response
                // does not update the views.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response or null detail leaves the page unfilled and the share button
                // disabled.
                if (response != null && response.getDetail() != null) {
                    detailView = response.getDetail();
                    showDetail(detailView);
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Failures only show the error message; no retry is made.
                showToast2(error.getMessage());
            }
        });
    }

    /**
     * Fills every section from the detail, using the rank from the intent rather than any value in
     * the response. Ranks 1, 2 and 3 get their own badge image; every other value, including 0,
     * gets the generic one.
     */
    private void showDetail(KolRankingItemDetailView detail) {
        //seq
        if (seq == 1) seqIv.setImageResource(R.drawable.icon_network_celebrity_blogger_first);
        else if (seq == 2)
            seqIv.setImageResource(R.drawable.icon_network_celebrity_blogger_second);
        else if (seq == 3)
            seqIv.setImageResource(R.drawable.icon_network_celebrity_blogger_third);
        else seqIv.setImageResource(R.drawable.icon_network_celebrity_blogger_other);

        seqTv.setText(String.valueOf(seq));
        //avatar
        avatarIv.setImage(detail.getKolAvatar(), ImageLoader.ImageShape.CIRCULAR);
        //name
        nameTv.setText(detail.getKolName());
        titleTv.setText(detail.getKolName());
        //summary
        summaryTv.setText(detail.getSummary());
        //score
        comprehensiveScoreTv.setText(BizrankingTextUtil.getPriceWithTwoDecimal(detail.getScore()));

        List<TagScoreView> tags = detail.getTags();
        // The score box's constraints depend on whether tags exist, so its layout params are
        // edited in both branches and applied once below.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) comprehensiveScoreView.getLayoutParams();
        //tags
        if (tags != null && tags.size() > 0) {
            indicatorRv.setVisibility(View.VISIBLE);
            indicatorAdapter.setData(tags);
            // Tapping an indicator opens a dialog with that tag's name and description.
            indicatorAdapter.setOnItemClickListener(item ->
                    BrandRankingReportIndicatorDialogFragment.newInstance(item.getName(), item.getDesc())
                            .show(getSupportFragmentManager(), "indicator_dialog"));

            // With tags, the box's bottom is tied to the list's bottom and its height is 0 (match
            // constraint), so it stretches to the list's height.
            params.bottomToBottom = R.id.indicator_rv;
            params.height = 0;

        } else {
            indicatorRv.setVisibility(View.GONE);

            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            // Without tags, the bottom constraint is removed and the box takes a fixed 92dp
            // height.
            params.height = PlatformUtil.dip2px(92f);
        }
        // Edited params take effect only after they are set back on the view.
        comprehensiveScoreView.setLayoutParams(params);

        ///report
        ViewUtils.loadRichTextWithCommonCss(reportWv, detail.getDescription(), 8, 8, 8);

        //bottom
        if (!TextUtils.isEmpty(detail.getTopVideoUrl())) {
            // The hot-video entry and its label appear only for a non-empty URL, and only then
            // does the view get the click listener.
            hotVideoView.setVisibility(View.VISIBLE);
            hotVideoTv.setVisibility(View.VISIBLE);
            hotVideoView.setOnClickListener(clickListener);
        } else {
            hotVideoView.setVisibility(View.GONE);
            hotVideoTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detail.getHomepage())) {
            homePageView.setVisibility(View.VISIBLE);
            homePageTv.setVisibility(View.VISIBLE);
            // The homepage label is formatted with the platform name from the detail.
            homePageTv.setText(getString(R.string.format_home_page, detail.getPlatformName()));
            homePageView.setOnClickListener(clickListener);
        } else {
            homePageView.setVisibility(View.GONE);
            homePageTv.setVisibility(View.GONE);
        }
        // The bottom bar is hidden when both entries are gone.
        bottomLayout.setVisibility(hotVideoView.getVisibility() == View.VISIBLE || homePageView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // Share is enabled only now that detailView is set, and the scroll view is revealed with
        // the content filled.
        shareIv.setEnabled(true);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * One listener dispatches on view id. Every branch dereferences detailView, which is safe only
     * because each view receives this listener or becomes enabled after showDetail.
     */
    private View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.share_iv) {
            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTargetUrl("https://h5.app.example/applet/#/" + String.format(FAMOUS_HOMEPAGE_PATH, itemId, seq))
                    .setTitle(detailView.getKolName())
                    .setPhotoUrl(detailView.getKolAvatar())
                    .setContent(detailView.getSummary());

            // The dialog is built from the share params; no reference to it is kept here.
            new SharePopupDialog(this, builder.create());
        } else if (id == R.id.hot_video_view) {
            PlatformUtil.openBrowser(this, detailView.getTopVideoUrl());
        } else if (id == R.id.home_page_view) {
            PlatformUtil.openBrowser(this, detailView.getHomepage());
        }
    };

    /**
     * Packs the id and rank under the keys onCreate reads back; changing a key here requires the
     * same change there.
     */
    public static void start(Context context, int itemId, int seq) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_item_id", itemId);
        bundle.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, bundle, NetworkCelebrityBloggerActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 0, which is still sent as the item id.
        itemId = getIntent().getIntExtra("extra_item_id", 0);
        seq = getIntent().getIntExtra("extra_seq", 0);

        setLightStatusBar(false);
        setContentView(R.layout.activity_network_celebrity_blogger);
        initView();
        // Runs after initView because the callbacks write to the views initView looks up.
        loadDetail(itemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this instance's tag, so their callbacks do not
        // arrive after the activity is gone.
        ApiClient.getInstance().cancelByTag(this.tag);
    }
}
