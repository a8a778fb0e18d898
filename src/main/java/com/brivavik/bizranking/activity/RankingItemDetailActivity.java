/*
 * Shows the detail screen for one ranked brand item, built from a GlobalItem and a list of index
 * tag names passed in the Intent. onCreate reads the extras, initViews fills the header (scores,
 * index bars, manufacturer card, summary) from the item alone, and requestDetail then fetches the
 * detail response, which bindDetail uses to add the extra rankings, the recommended models, the
 * section tabs and the list data. The AppBarLayout offset listener fades the toolbar and sizes a
 * placeholder toolbar. The list scroll listener highlights the tab of the visible section, and tab
 * clicks scroll the list. onDestroy cancels the pending request by its tag and removes both
 * listeners.
 */
package com.brivavik.bizranking.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.RankingDetailAdapter;
import com.brivavik.bizranking.dialog.LinkDialog;
import com.brivavik.bizranking.image.options.ImageOptions;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.BrandManufacturer;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRankingGlobalDetailResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.RankingUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * View fields are looked up in initViews before the detail request is sent; bindDetail and every
 * listener read them, so initViews must run before any of these.
 */
@Deprecated
public class RankingItemDetailActivity extends BaseActivity2 {
    /**
     * Tag passed with the detail request and passed again to cancelRequest in onDestroy; it is
     * taken once from toString() when the instance is built, so both calls use the same value.
     */
    private final String requestTag = toString();

    /**
     * Pixel sizes read once in initViews; the offset listener uses them to compute the placeholder
     * toolbar's bottom margin.
     */
    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Read from the Intent in onCreate and used without a null check by initViews and
     * requestDetail, so the extra must be present.
     */
    private GlobalItem globalItem;
    /**
     * Titles of the index rows; row i shows tag i with the score at index i of
     * globalItem.getGlobalScores(), so that list needs at least as many entries as there are tags.
     */
    private ArrayList<String> globalTags;

    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarLayout;
    private Toolbar toolbar;
    private View toolbarDivider;

    private TextView comprehensiveScoreTv;
    private TextView comprehensiveScoreDescTv;
    private TextView comprehensiveRankingTv;
    private TextView comprehensiveRankingDescTv;

    private View costEffectiveRankingDivider;
    private RelativeLayout costEffectiveRankingLayout;
    private TextView costEffectiveRankingTv;
    private View advancedRankingDivider;
    private RelativeLayout advancedRankingLayout;
    private TextView advancedRankingTv;

    private TextView summaryTv;
    private WebView summaryWv;
    private ImageView summaryArrowIv;
    /**
     * Both flags are set once in initViews; summaryHasHtml decides whether collapse and expand
     * resize the WebView or the TextView.
     */
    private boolean summaryNeedsCollapse;
    private boolean summaryHasHtml;

    private LinearLayout recommendModelLayout;

    private RelativeLayout tabLayout;
    private View tabLayoutDivider;
    private TextView selectedProductTv;
    private TextView recentDiscountTv;
    private TextView overseasPurchasingTv;

    private RecyclerView rankingRecyclerView;
    private Toolbar placeholderToolbar;
    /**
     * The scroll and click listeners treat adapter positions as three runs in this order: culling
     * products, then discounts, then overseas channels.
     */
    private RankingDetailAdapter detailAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Marks the tab whose id equals viewId as selected and clears the other two; an id matching
     * none of them clears all three.
     */
    private void updateTabSelection(int viewId) {
        selectedProductTv.setSelected(viewId == R.id.selected_product_tv);
        recentDiscountTv.setSelected(viewId == R.id.recent_discount_tv);
        overseasPurchasingTv.setSelected(viewId == R.id.overseas_purchasing_tv);
    }

    /**
     * Called only from the detail callback when the activity is still running and the response is
     * non-null. It first enables the tabs that initViews left disabled, then shows or hides each
     * optional block depending on which parts of the response are present.
     */
    private void bindDetail(GetRankingGlobalDetailResponse response) {
        selectedProductTv.setEnabled(true);
        recentDiscountTv.setEnabled(true);
        overseasPurchasingTv.setEnabled(true);

        // With no cost-effective rank in the response, its row and divider are hidden.
        if (response.getSuitableSeq() == null) {
            costEffectiveRankingDivider.setVisibility(View.GONE);
            costEffectiveRankingLayout.setVisibility(View.GONE);
        } else {
            costEffectiveRankingDivider.setVisibility(View.VISIBLE);
            costEffectiveRankingLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.no_dot_integer_format, response.getSuitableSeq()));
            // The first three characters of the formatted rank are drawn at 12sp, so the formatted
            // text needs at least three characters for setSpan to accept the range.
            builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            costEffectiveRankingTv.setText(builder);
        }

        if (response.getNobleSeq() == null) {
            advancedRankingDivider.setVisibility(View.GONE);
            advancedRankingLayout.setVisibility(View.GONE);
        } else {
            advancedRankingDivider.setVisibility(View.VISIBLE);
            advancedRankingLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.no_dot_integer_format, response.getNobleSeq()));
            builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            advancedRankingTv.setText(builder);
        }

        // When neither extra ranking is present, the comprehensive block is given larger sizes:
        // 44sp numbers, 14sp descriptions, and the rank is rebuilt with an 18sp span in place of
        // the 12sp one set in initViews.
        if (response.getSuitableSeq() == null && response.getNobleSeq() == null) {
            comprehensiveScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44.0F);
            comprehensiveScoreDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            comprehensiveRankingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44.0F);
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.no_dot_integer_format, globalItem.getSeq()));
            builder.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            comprehensiveRankingTv.setText(builder);
            comprehensiveRankingDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }

        List<ProductInfo> recommendModels = response.getRecommendModels();
        // A null or empty model list hides the whole recommended-model block.
        if (recommendModels == null || recommendModels.size() == 0) {
            recommendModelLayout.setVisibility(View.GONE);
        } else {
            recommendModelLayout.setVisibility(View.VISIBLE);

            // Clears model rows added by an earlier bind so they are not duplicated. For example,
            // four children (header, two models, footer) gives removeViews(1, 2), which leaves
            // only the header and the footer.
            if (recommendModelLayout.getChildCount() > 2) {
                // Keep the first and the last child views
                recommendModelLayout.removeViews(1, recommendModelLayout.getChildCount() - 2);
            }
            for (int i = 0; i < recommendModels.size(); i++) {
                final ProductInfo product = recommendModels.get(i);
                // Inflating against the parent without attaching it gives the view LinearLayout
                // params, which is what makes the MarginLayoutParams cast below valid.
                View view = getLayoutInflater().inflate(R.layout.item_view_ranking_item_detail_recommend_model, recommendModelLayout, false);
                CImageView photoIv = (CImageView) view.findViewById(R.id.photo_iv);
                TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
                // Only the first picture is shown; with no pictures the image is left unset.
                if (product.getPictures() != null && product.getPictures().size() > 0) {
                    photoIv.setImage(product.getPictures().get(0));
                }
                titleTv.setText(product.getName());
                // Shows the minimum price with the currency format when there is one, and
                // otherwise the no-prices text.
                if (product.isHaveMinPrice()) {
                    priceTv.setText(getString(R.string.rmb_space_float_format, product.getFloatMinPrice()));
                } else {
                    priceTv.setText(getString(R.string.no_prices));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail screen with this model's id and a fixed source
                        // string.
                        ProductInfoDetailActivity.start(RankingItemDetailActivity.this, product.getProductId(), "app:ranking");
                    }
                });

                // Every row after the first gets an 18dp top margin, so the first row sits
                // directly under the header.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.setMargins(0, PlatformUtil.dip2px(18.0F), 0, 0);
                    view.setLayoutParams(params);
                }

                // Insert after the first child view
                recommendModelLayout.addView(view, i + 1);
            }
        }

        // tagCount counts the sections that have data; each section's tab is shown only when its
        // list is non-empty.
        List<ProductInfo> cullingProducts = response.getCullingProducts();
        int tagCount = 0;
        if (cullingProducts != null && cullingProducts.size() > 0) {
            selectedProductTv.setVisibility(View.VISIBLE);
            ++tagCount;
        } else {
            selectedProductTv.setVisibility(View.GONE);
        }

        List<DiscountView> discountViews = response.getDiscountViews();
        if (discountViews != null && discountViews.size() > 0) {
            ++tagCount;
            recentDiscountTv.setVisibility(View.VISIBLE);
        } else {
            recentDiscountTv.setVisibility(View.GONE);
        }

        List<PurchasingView> overseaChannels = response.getOverseaChannels();
        if (overseaChannels != null && overseaChannels.size() > 0) {
            ++tagCount;
            overseasPurchasingTv.setVisibility(View.VISIBLE);
        } else {
            overseasPurchasingTv.setVisibility(View.GONE);
        }

        // The tab bar appears only when at least two sections have data. If only discounts exist,
        // tagCount is 1 and the bar and its divider are hidden.
        if (tagCount <= 1) {
            tabLayout.setVisibility(View.GONE);
            tabLayoutDivider.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayoutDivider.setVisibility(View.VISIBLE);
        }

        // The adapter is given all three lists as they came in the response, including null or
        // empty ones.
        detailAdapter.setData(cullingProducts, discountViews, overseaChannels);
    }

    /**
     * Handles every navigation in the summary WebView and returns true, so the WebView itself
     * never loads the link. Everything after the first '=' in the URL is URL-decoded as UTF-8 and
     * shown in a LinkDialog; for example, a URL ending in "=b%20c" shows "b c".
     */
    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                int index = url.indexOf("=");
                if (index >= 0) {
                    index++;
                    try {
                        url = URLDecoder.decode(url.substring(index), "utf-8");
                        new LinkDialog(RankingItemDetailActivity.this, url).show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Also returned when the URL is empty or has no '=', so such links do nothing.
            return true;
        }
    }

    /**
     * The request carries requestTag so that onDestroy can cancel it.
     */
    private void requestDetail(String rankingId, String brandId) {
        ApiClient.getInstance().getRankingGlobalDetail(rankingId, brandId, requestTag, detailCallback);
    }

    /**
     * Both paths check isActivityFinished, so a response arriving after finish does not touch the
     * views.
     */
    private ResponseCallback<GetRankingGlobalDetailResponse> detailCallback = new ResponseCallback<GetRankingGlobalDetailResponse>() {
        @Override
        public void onSuccess(GetRankingGlobalDetailResponse resp) {
            onDetailLoaded(resp);
        }

        @Override
        public void onError(ApiError err) {
            if (!isActivityFinished()) {
                showToast(err.getMessage());
            }
        }

        // A null response is ignored, which leaves the tabs disabled and the optional blocks in
        // their initial state.
        public void onDetailLoaded(GetRankingGlobalDetailResponse response) {
            if (!isActivityFinished() && response != null) {
                bindDetail(response);
            }
        }
    };

    /**
     * Binds everything that depends only on the Intent data, so globalItem and globalTags must
     * already be set. It also creates the adapter and registers the listeners that bindDetail and
     * onDestroy rely on.
     */
    private void initViews() {
        // Index 0 of the metrics array is read as the width and index 1 as the height.
        statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
        screenWidth = screenDisplayMetrics[0];
        screenHeight = screenDisplayMetrics[1];

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarDivider = findViewById(R.id.toolbar_divider);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is built from the category name and the brand name with the format resource.
        setTitle(getString(R.string.format_colon_format, globalItem.getCategoryName(), globalItem.getBrand().getName()));

        placeholderToolbar = (Toolbar) findViewById(R.id.placeholder_toolbar);
        // From API 21 on, the toolbar, the header background and the placeholder toolbar are moved
        // down by the status bar height; the background also gets 76dp of top padding plus that
        // height and 36dp at the bottom.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
            ((LinearLayout) findViewById(R.id.bg_layout)).setPadding(0, PlatformUtil.dip2px(76.0F) + statusBarHeight, 0, PlatformUtil.dip2px(36.0F));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) placeholderToolbar.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            placeholderToolbar.setLayoutParams(params);
        }

        ((CImageView) findViewById(R.id.logo_iv)).setImage(globalItem.getBrand().getLogo(), ImageOptions.CornerType.ROUNDED_CORNER);

        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.index_layout);
        // With no tags the index section is hidden; otherwise it is rebuilt from scratch.
        if (globalTags == null || globalTags.size() == 0) {
            indexLayout.setVisibility(View.GONE);

        } else {
            indexLayout.setVisibility(View.VISIBLE);
            indexLayout.removeAllViews();

            List<GlobalScore> globalScores = globalItem.getGlobalScores();
            // Full bar width is 56.7% of the screen width. For example, 1080px gives 612px, and a
            // sub-score fraction of 0.5 draws a 306px bar.
            int progressWidth = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.567f);
            for (int i = 0; i < globalTags.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_view_ranking_item_detail_index, indexLayout, false);
                TextView indexTitleTv = (TextView) view.findViewById(R.id.index_title_tv);
                TextView progressTv = (TextView) view.findViewById(R.id.progress_tv);
                TextView indexLevelTv = (TextView) view.findViewById(R.id.index_level_tv);
                indexTitleTv.setText(globalTags.get(i));
                int score = globalScores.get(i).getScore();
                // The fraction from subScore2Percent scales the bar width, and subScore2Level
                // gives the text shown beside it.
                float percent = RankingUtil.subScore2Percent(score);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progressTv.getLayoutParams();
                params.width = (int) (percent * progressWidth);
                progressTv.setLayoutParams(params);

                indexLevelTv.setText(RankingUtil.subScore2Level(score));

                // An 18dp gap separates rows; the first row has none.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, PlatformUtil.dip2px(18.0F), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                indexLayout.addView(view);
            }
        }

        comprehensiveScoreTv = (TextView) findViewById(R.id.comprehensive_score_tv);
        comprehensiveScoreDescTv = (TextView) findViewById(R.id.comprehensive_score_desc_tv);
        comprehensiveScoreTv.setText(String.valueOf(globalItem.getScore()));

        comprehensiveRankingTv = (TextView) findViewById(R.id.comprehensive_ranking_tv);
        comprehensiveRankingDescTv = (TextView) findViewById(R.id.comprehensive_ranking_desc_tv);
        // Initial rank with 12sp on its first three characters; bindDetail replaces it when
        // neither extra ranking exists.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.no_dot_integer_format, globalItem.getSeq()));
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        comprehensiveRankingTv.setText(builder);

        costEffectiveRankingDivider = findViewById(R.id.cost_effective_ranking_divider);
        costEffectiveRankingLayout = (RelativeLayout) findViewById(R.id.cost_effective_ranking_layout);
        costEffectiveRankingTv = (TextView) findViewById(R.id.cost_effective_ranking_tv);
        advancedRankingDivider = findViewById(R.id.advanced_ranking_divider);
        advancedRankingLayout = (RelativeLayout) findViewById(R.id.advanced_ranking_layout);
        advancedRankingTv = (TextView) findViewById(R.id.advanced_ranking_tv);

        RelativeLayout cullingLayout = (RelativeLayout) findViewById(R.id.culling_layout);
        // The manufacturer card is shown only when the item has a manufacturer; tapping it opens
        // ManufacturerDetailActivity through tabClickListener.
        if (globalItem.getBrandManufacturer() == null) {
            cullingLayout.setVisibility(View.GONE);
        } else {
            cullingLayout.setVisibility(View.VISIBLE);
            BrandManufacturer brandManufacturer = globalItem.getBrandManufacturer();
            TextView title = (TextView) findViewById(R.id.culling_title_tv);
            TextView summary = (TextView) findViewById(R.id.culling_summary_tv);
            TextView price = (TextView) findViewById(R.id.culling_price_tv);

            title.setText(brandManufacturer.getTitle());
            summary.setText(brandManufacturer.getIntroduction());
            price.setText(getString(R.string.price_up, brandManufacturer.getMinPrice()));

            cullingLayout.setOnClickListener(tabClickListener);
        }

        summaryTv = (TextView) findViewById(R.id.summary_tv);
        summaryWv = (WebView) findViewById(R.id.summary_wv);
        summaryArrowIv = (ImageView) findViewById(R.id.summary_arrow_iv);
        // The line count is estimated by dividing the comment's pixel width, measured as one run,
        // by the screen width minus 40dp. For example, 6000px of text on a 1080px screen with 40dp
        // = 120px gives 6000 / 960 = 6.25, which is more than 6, so the summary collapses.
        if (TextUtils.isEmpty(globalItem.getComment())) {
            summaryTv.setVisibility(View.GONE);
            summaryWv.setVisibility(View.GONE);
        } else {
            // Collapsible when the text would take more than six lines
            summaryNeedsCollapse = summaryTv.getPaint().measureText(globalItem.getComment()) / (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40.0F)) > 6.0F;
            // Any '<...>' sequence anywhere in the comment, newlines included because of DOTALL,
            // counts as HTML and routes the summary to the WebView instead of the TextView.
            summaryHasHtml = Pattern.compile(".*<[^>]*>.*", Pattern.DOTALL).matcher(globalItem.getComment()).matches();
            // A long summary starts collapsed, with the arrow shown and wired to toggle it.
            if (summaryNeedsCollapse) {
                collapseSummary();
                summaryArrowIv.setVisibility(View.VISIBLE);
                summaryArrowIv.setOnClickListener(tabClickListener);

            } else {
                summaryArrowIv.setVisibility(View.GONE);
            }

            if (summaryHasHtml) {
                summaryWv.setVisibility(View.VISIBLE);
                summaryTv.setVisibility(View.GONE);
                summaryWv.setWebViewClient(new LinkWebViewClient());
                // The comment is wrapped by BuildHtmlUtil and loaded with no base URL; link taps
                // go to LinkWebViewClient.
                summaryWv.loadDataWithBaseURL(null, BuildHtmlUtil.getRankingItemDetailHtmlStr(globalItem.getComment()), "text/html", "utf-8", null);
            } else {
                summaryWv.setVisibility(View.GONE);
                summaryTv.setVisibility(View.VISIBLE);
                summaryTv.setText(globalItem.getComment());
            }
        }

        View summaryDivider = findViewById(R.id.summary_divider);
        // The divider is hidden only when both the manufacturer card and the summary are absent.
        if (globalItem.getBrandManufacturer() == null && TextUtils.isEmpty(globalItem.getComment())) {
            summaryDivider.setVisibility(View.GONE);
        } else {
            summaryDivider.setVisibility(View.VISIBLE);
        }

        recommendModelLayout = (LinearLayout) findViewById(R.id.recommend_model_layout);

        tabLayout = (RelativeLayout) findViewById(R.id.tab_layout);
        tabLayoutDivider = findViewById(R.id.tab_layout_divider);
        selectedProductTv = (TextView) findViewById(R.id.selected_product_tv);
        recentDiscountTv = (TextView) findViewById(R.id.recent_discount_tv);
        overseasPurchasingTv = (TextView) findViewById(R.id.overseas_purchasing_tv);
        // Tabs stay disabled until bindDetail enables them after the detail response arrives.
        selectedProductTv.setEnabled(false);
        recentDiscountTv.setEnabled(false);
        overseasPurchasingTv.setEnabled(false);
        selectedProductTv.setOnClickListener(tabClickListener);
        recentDiscountTv.setOnClickListener(tabClickListener);
        overseasPurchasingTv.setOnClickListener(tabClickListener);

        rankingRecyclerView = (RecyclerView) findViewById(R.id.ranking_item_rv);
        detailAdapter = new RankingDetailAdapter();
        // The scroll listener reads visible positions from this layout manager, and the tab clicks
        // scroll through the RecyclerView that uses it.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        rankingRecyclerView.setLayoutManager(layoutManager);
        rankingRecyclerView.setAdapter(detailAdapter);
        rankingRecyclerView.addOnScrollListener(recyclerScrollListener);

        // Registered here and removed in onDestroy, like the scroll listener.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * An HTML summary is cut to a fixed 160dp WebView height, and plain text to six lines with an
     * end ellipsis. The arrow's selected state records the current mode, and the click handler
     * reads it to decide which way to toggle.
     */
    private void collapseSummary() {
        if (summaryHasHtml) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) summaryWv.getLayoutParams();
            params.height = PlatformUtil.dip2px(160.0F);
            summaryWv.setLayoutParams(params);
        } else {
            summaryTv.setMaxLines(6);
            summaryTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        summaryArrowIv.setSelected(false);
    }

    /**
     * Undoes collapseSummary: the WebView height goes back to wrap content or the line limit is
     * lifted, and the arrow is marked selected.
     */
    private void expandSummary() {
        if (summaryHasHtml) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) summaryWv.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            summaryWv.setLayoutParams(params);
        } else {
            summaryTv.setMaxLines(Integer.MAX_VALUE);
        }
        summaryArrowIv.setSelected(true);
    }

    /**
     * Dark status bar icons, a black back icon and title, and a visible divider, used once the
     * toolbar background has mostly faded to white.
     */
    private void showCollapsedToolbar() {
        setStatusBarDarkMode(true);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_900));
        toolbarDivider.setVisibility(View.VISIBLE);
    }

    /**
     * White back icon and title, light status bar icons, and no divider, used while the header is
     * mostly expanded.
     */
    private void showExpandedToolbar() {
        setStatusBarDarkMode(false);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbarDivider.setVisibility(View.GONE);
    }

    /**
     * On each offset change, sets the placeholder toolbar's bottom margin from the list contents,
     * then fades the toolbar background in proportion to how far the app bar has collapsed.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) placeholderToolbar.getLayoutParams();
            // Bottom margin of the placeholder toolbar when the list is empty or holds a single item
            int bottomMargin;
            // With an empty list the margin fills the screen below the placeholder; for example,
            // 1920 - 72 - 168 = 1680px. With one item of view type 2 or less, half the screen
            // width plus 120dp is subtracted as well. In every other case the margin is 0.
            if (detailAdapter.getItemCount() <= 0) {
                bottomMargin = screenHeight - statusBarHeight - placeholderToolbar.getHeight();
            } else if (detailAdapter.getItemCount() == 1 && detailAdapter.getItemViewType(0) <= 2) {
                bottomMargin = screenHeight - statusBarHeight - placeholderToolbar.getHeight() - screenWidth / 2 - PlatformUtil.dip2px(120.0F);
            } else {
                bottomMargin = 0;
            }
            // Layout params are set only when the margin actually changes, since each
            // setLayoutParams call requests a new layout and this callback fires on every scroll
            // step.
            if (bottomMargin != params.bottomMargin) {
                // The top margin is set again to the status bar height on API 21 and above,
                // matching initViews, because setMargins replaces all four margins.
                params.setMargins(0, Build.VERSION.SDK_INT >= 21 ? statusBarHeight : 0, 0, bottomMargin);
                placeholderToolbar.setLayoutParams(params);
            }

            // alpha runs from 0 when fully expanded to 1 when fully collapsed. For example, an
            // offset of -150 with a range of 300 gives 0.5, so the background alpha is 127;
            // Math.min caps it at 255.
            float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
            toolbarLayout.setBackgroundColor(Color.argb(Math.min(0xFF, (int) (255 * alpha)), 0xFF, 0xFF, 0xFF));

            // Past 20% collapse the toolbar switches to its dark-on-white look; the matching style
            // method runs on every offset callback.
            if (alpha > 0.2F) {
                showCollapsedToolbar();
            } else if (alpha <= 0.2F) {
                showExpandedToolbar();
            }
        }
    };

    /**
     * Only with more than one item: it takes the first visible position when scrolling up and the
     * last visible position when scrolling down, then finds that position's section from the
     * adapter counts. For example, with 3 culling products and 2 discounts, position 4 is below 5
     * and selects the discount tab.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (detailAdapter.getItemCount() > 1) {
                int position;
                if (dy < 0) {
                    position = layoutManager.findFirstVisibleItemPosition();
                } else {
                    position = layoutManager.findLastVisibleItemPosition();
                }
                if (position < detailAdapter.getCullingProductCount()) {
                    updateTabSelection(R.id.selected_product_tv);
                } else if (position < detailAdapter.getCullingProductCount() + detailAdapter.getDiscountCount()) {
                    updateTabSelection(R.id.recent_discount_tv);
                } else if (position < detailAdapter.getItemCount()) {
                    updateTabSelection(R.id.overseas_purchasing_tv);
                }
            }
        }
    };

    /**
     * Shared by the three tabs, the summary arrow and the manufacturer card. A tab click collapses
     * the app bar and scrolls to the last item of its section; the scroll listener then updates
     * the highlight.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selected_product_tv:
                    appBarLayout.setExpanded(false);
                    rankingRecyclerView.smoothScrollToPosition(detailAdapter.getCullingProductCount() - 1);
                    break;

                case R.id.recent_discount_tv:
                    appBarLayout.setExpanded(false);
                    // With 3 culling products and 2 discounts, this scrolls to position 4, the
                    // last discount.
                    rankingRecyclerView.smoothScrollToPosition(detailAdapter.getCullingProductCount() + detailAdapter.getDiscountCount() - 1);
                    break;

                case R.id.overseas_purchasing_tv:
                    appBarLayout.setExpanded(false);
                    rankingRecyclerView.smoothScrollToPosition(detailAdapter.getItemCount() - 1);
                    break;

                case R.id.summary_arrow_iv:
                    // The arrow only has this listener when summaryNeedsCollapse is set; its
                    // selected state (true after expanding) picks the direction of the toggle.
                    if (summaryNeedsCollapse) {
                        if (v.isSelected()) {
                            collapseSummary();
                        } else {
                            expandSummary();
                        }
                    }
                    break;

                case R.id.culling_layout:
                    ManufacturerDetailActivity.start(RankingItemDetailActivity.this, globalItem.getBrandManufacturer());
                    break;
            }
        }
    };

    /**
     * The order matters: the layout must be set before initViews looks up views, the extras before
     * initViews reads them, and the request is sent last so its callback finds every view in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_item_detail);
        setStatusBarDarkMode(false);

        // globalItem must be Serializable and sent under this key; globalTags may be absent, which
        // hides the index section.
        globalItem = (GlobalItem) getIntent().getSerializableExtra("extra_global_item");
        globalTags = getIntent().getStringArrayListExtra("extra_global_tags");

        initViews();
        requestDetail(globalItem.getRankingId(), globalItem.getBrandId());
    }

    /**
     * Cancelling by requestTag stops a late callback, and the AppBarLayout and RecyclerView
     * listeners are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequest(requestTag);
        rankingRecyclerView.removeOnScrollListener(recyclerScrollListener);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen rather than navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
