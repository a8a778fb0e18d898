/*
 * Shows a card screen that sums up the discounts for one ranking, split into up to four sections,
 * each with a tab. onCreate reads the ids from the intent, builds the views in initViews and then
 * asks ApiClient for the discount data. gatherCallback hides the tab of every empty section,
 * numbers the visible tabs in order, selects the first one, shapes the list background and hands
 * the lists to the adapter. A tab's number is its list position: a click scrolls the list to it,
 * and scrollListener maps the visible position back to a tab to highlight it. Requests carry this
 * instance's tag and are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PreferentialInfosAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.client.ApiClient;
import com.brivavik.bizranking.network.client.ResponseCallback;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.DiscountGatherResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;

import java.util.List;

public class PreferentialInfosCardActivity extends BizrankingBaseNoToolbarActivity {
    private RecyclerView preferentialRv;
    private LinearLayoutManager layoutManager;
    private PreferentialInfosAdapter adapter;
    private ConstraintLayout productTypeLayout;
    private TextView hottestProductTv;
    private TextView historyProductTv;
    private TextView recentProductTv;
    private TextView recommendProductTv;
    private View hottestStripView;
    private View historyStripView;
    private View recentStripView;
    private View recommendStripView;
    private String rankingId;
    /**
     * Twelve dp in pixels, shared by the list background in gatherCallback and by the adapter
     * created in initViews.
     */
    private int cornerRadius;
    /**
     * Two dp in pixels; a scroll step with a smaller vertical change leaves the highlighted tab as
     * it is.
     */
    private int scrollThreshold;
    /**
     * The activity's toString() value tags each request, so onDestroy can cancel the requests made
     * under this tag.
     */
    private final String tag = toString();

    /**
     * Both methods check isActivityDestroyed() first, because a response can arrive after the
     * screen has closed and its views must not be touched then.
     */
    private ResponseCallback<DiscountGatherResponse> gatherCallback = new ResponseCallback<DiscountGatherResponse>() {

        @Override
        public void onError(ApiError error) {
            if (!isActivityDestroyed()) {
                showToast(error.getMessage());
            }
        }

        @Override
        public void onSuccess(DiscountGatherResponse response) {
            if (!isActivityDestroyed() && response != null) {
                List<PurchasingView> hot = response.getHugelyPopularPurchasings();
                List<RecommendedPurchasingView> history = response.getCoupons();
                List<RecommendedPurchasingView> recent = response.getSpecialOffers();
                List<RecommendedPurchasingView> recommend = response.getCullings();

                // Each visible tab stores the list position of its section as tag
                int categoryCount = 0;

                // Visible tabs are numbered in a fixed order: hot, history, recent, recommend.
                // With hot empty and the other three filled, history gets 0, recent 1 and
                // recommend 2, and categoryCount ends at 3. With all four filled the tags are 0 to
                // 3.
                if (hot == null || hot.size() == 0) {
                    hottestProductTv.setVisibility(View.GONE);
                } else {
                    // Hot is checked first, so when it is shown it takes position 0 and the
                    // counter starts at 1 for the sections after it.
                    categoryCount = 1;
                    hottestProductTv.setTag(0);
                    hottestProductTv.setVisibility(View.VISIBLE);
                }

                if (history == null || history.size() == 0) {
                    historyProductTv.setVisibility(View.GONE);
                } else {
                    historyProductTv.setTag(categoryCount++);
                    historyProductTv.setVisibility(View.VISIBLE);
                }

                if (recent == null || recent.size() == 0) {
                    recentProductTv.setVisibility(View.GONE);
                } else {
                    recentProductTv.setTag(categoryCount++);
                    recentProductTv.setVisibility(View.VISIBLE);
                }

                if (recommend == null || recommend.size() == 0) {
                    recommendProductTv.setVisibility(View.GONE);
                } else {
                    recommendProductTv.setTag(categoryCount++);
                    recommendProductTv.setVisibility(View.VISIBLE);
                }

                // The first visible tab in the same fixed order is the one that was given tag 0,
                // so the initial highlight matches the top of the list.
                if (hottestProductTv.getVisibility() == View.VISIBLE) {
                    hottestProductTv.setSelected(true);
                    hottestStripView.setVisibility(View.VISIBLE);
                } else if (historyProductTv.getVisibility() == View.VISIBLE) {
                    historyProductTv.setSelected(true);
                    historyStripView.setVisibility(View.VISIBLE);
                } else if (recentProductTv.getVisibility() == View.VISIBLE) {
                    recentProductTv.setSelected(true);
                    recentStripView.setVisibility(View.VISIBLE);
                } else if (recommendProductTv.getVisibility() == View.VISIBLE) {
                    recommendProductTv.setSelected(true);
                    recommendStripView.setVisibility(View.VISIBLE);
                }

                // The tab bar appears only when two or more sections exist; with a single section
                // there is nothing to switch between.
                if (categoryCount > 1) {
                    productTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    productTypeLayout.setVisibility(View.GONE);
                }

                GradientDrawable background = new GradientDrawable();
                background.setColor(ContextCompat.getColor(PreferentialInfosCardActivity.this, R.color.common_divider_block_bg));
                // With one section, every corner is rounded. With several, setCornerRadii takes
                // x/y pairs for top-left, top-right, bottom-right and bottom-left, so the top
                // corners stay square and the bottom ones are rounded. With no section, no radius
                // is set.
                if (categoryCount == 1) {
                    background.setCornerRadius(cornerRadius);
                } else if (categoryCount > 1) {
                    background.setCornerRadii(
                            new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                }
                preferentialRv.setBackground(background);

                adapter.setData(hot, history, recommend, recent);
            }
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_tv:
                    finish();
                    break;

                case R.id.hottest_product_tv:
                case R.id.history_product_tv:
                case R.id.recent_product_tv:
                case R.id.recommend_product_tv:
                    // The tag is used directly as a RecyclerView position. The Integer cast holds
                    // because initViews gives every tab an Integer tag before any click can
                    // happen.
                    preferentialRv.smoothScrollToPosition((Integer) v.getTag());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scrolling down checks the last visible item and scrolling up the first, so the highlight
     * follows the edge that new content enters from. Example: if 2dp is 6px, dy=10 passes the
     * threshold, and with last visible position 2 the tab tagged 2 is selected.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dy) >= scrollThreshold) {
                int targetViewId = dy > 0 ? layoutManager.findLastVisibleItemPosition()
                        : layoutManager.findFirstVisibleItemPosition();

                View tabView = getTabViewByTag(targetViewId);
                if (tabView != null) {
                    selectTab(tabView.getId());
                }
            }
        }
    };

    /**
     * Compares the position with each tab's stored tag and returns the first match, or null when
     * no tab carries that position. The unboxing is safe to do because initViews tags every tab.
     */
    private View getTabViewByTag(int tag) {
        if (tag == (int) hottestProductTv.getTag()) {
            return hottestProductTv;
        } else if (tag == (int) recommendProductTv.getTag()) {
            return recommendProductTv;
        } else if (tag == (int) historyProductTv.getTag()) {
            return historyProductTv;
        } else if (tag == (int) recentProductTv.getTag()) {
            return recentProductTv;
        }
        return null;
    }

    /**
     * Updates all four tabs on every call, so at most one tab is selected and shows its strip; an
     * id that matches no tab clears them all.
     */
    private void selectTab(int viewId) {
        hottestProductTv.setSelected(viewId == R.id.hottest_product_tv);
        hottestStripView.setVisibility(viewId == R.id.hottest_product_tv ? View.VISIBLE : View.GONE);

        recommendProductTv.setSelected(viewId == R.id.recommend_product_tv);
        recommendStripView.setVisibility(viewId == R.id.recommend_product_tv ? View.VISIBLE : View.GONE);

        historyProductTv.setSelected(viewId == R.id.history_product_tv);
        historyStripView.setVisibility(viewId == R.id.history_product_tv ? View.VISIBLE : View.GONE);

        recentProductTv.setSelected(viewId == R.id.recent_product_tv);
        recentStripView.setVisibility(viewId == R.id.recent_product_tv ? View.VISIBLE : View.GONE);
    }

    /**
     * Plays the exit animation pair that mirrors the one set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in_500, R.anim.bottom_out_500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in_500, R.anim.scale_out_500);
        // The ranking id is kept in a field because initViews passes it to the adapter. The brand
        // id is only needed for the request.
        this.rankingId = getIntent().getStringExtra("extra_ranking_id");
        String brandId = getIntent().getStringExtra("extra_brand_id");
        setTitle(R.string.summary_of_offers);
        setContentView(R.layout.activity_preferential_infos_card);
        // The views must exist before the request starts, since gatherCallback writes to them.
        initViews();
        loadGatherData(rankingId, brandId);
    }

    private void initViews() {
        updateStatusBar(false, R.color.C_001226);

        cornerRadius = PlatformUtil.dip2px(12);
        scrollThreshold = PlatformUtil.dip2px(2);

        preferentialRv = (RecyclerView) findViewById(R.id.preferential_rv);
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        preferentialRv.setLayoutManager(layoutManager);
        preferentialRv.addOnScrollListener(scrollListener);

        adapter = new PreferentialInfosAdapter(rankingId, 8, cornerRadius, true);
        preferentialRv.setAdapter(adapter);

        productTypeLayout = (ConstraintLayout) findViewById(R.id.product_type_layout);
        hottestProductTv = (TextView) findViewById(R.id.hottest_product_tv);
        historyProductTv = (TextView) findViewById(R.id.history_product_tv);
        recentProductTv = (TextView) findViewById(R.id.recent_product_tv);
        recommendProductTv = (TextView) findViewById(R.id.recommend_product_tv);
        hottestStripView = findViewById(R.id.hottest_strip_view);
        historyStripView = findViewById(R.id.history_strip_view);
        recentStripView = findViewById(R.id.recent_strip_view);
        recommendStripView = findViewById(R.id.recommend_strip_view);

        // Gives every tab an Integer placeholder tag until gatherCallback assigns real positions,
        // so the casts in clickListener and getTabViewByTag never meet a missing tag.
        hottestProductTv.setTag(-1);
        historyProductTv.setTag(-1);
        recentProductTv.setTag(-1);
        recommendProductTv.setTag(-1);

        hottestProductTv.setOnClickListener(clickListener);
        historyProductTv.setOnClickListener(clickListener);
        recentProductTv.setOnClickListener(clickListener);
        recommendProductTv.setOnClickListener(clickListener);
        findViewById(R.id.back_tv).setOnClickListener(clickListener);
    }

    /**
     * Only the ranking id is put in the bundle, so a screen opened this way reads a null brand id
     * in onCreate.
     */
    public static void start(Context context, String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        launch(context, bundle, PreferentialInfosCardActivity.class, new int[0]);
    }

    private void loadGatherData(String rankingId, String brandId) {
        ApiClient.getInstance().getDiscountGather(rankingId, brandId, tag, gatherCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests still pending under this instance's tag.
        ApiClient.getInstance().cancelRequests(tag);
    }
}
