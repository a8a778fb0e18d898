/*
 * Shows one stock-taking subsidy page. onCreate reads the id from the intent, logs a read record,
 * builds the views and requests the page's main info. On success the callback fills the collapsing
 * header, prefixes the comment with a quote icon, and builds a category list that always starts
 * with an "All" entry whose id is null. The tab strip appears only when the server adds at least
 * one category; a tab click then selects the matching ViewPager page, and a page change highlights
 * and centres its tab. Each page is a fragment made for the page id and one category. Share stays
 * disabled until main info arrives, and onDestroy cancels requests by requestTag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.tab.StockTakingCategoryTabRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.StockTakingSubsidyFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.StockTakingCategoryView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

public class StockTakingSubsidyActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The instance's toString value tags every request from this screen, so onDestroy can cancel
     * them together.
     */
    private final String requestTag = toString();
    private ConstraintLayout headerLayout;
    private FrameLayout tabLayout;
    private CImageView headerCoverIv;
    private View headerBgView;
    private ImageView headerImgIv1,headerImgIv2,headerSubsidyIv,headerNewIv;
    private TextView headerTitleTv, headerSummaryTv;
    private View headerSummaryBgView;
    private TextView titleTv;
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private StockTakingCategoryTabRecyclerAdapter tabAdapter;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * May be null; the share link then has no trailing id, and each fragment receives null as its
     * page id.
     */
    private Integer targetId;
    /**
     * False until main info arrives, so header toggles before then use the no-cover, no-badge
     * branch.
     */
    private boolean hasCover, newItem;
    private ImageView shareIv;
    /**
     * Set by a successful main-info response; the share click reads it, and share is enabled only
     * by that same response.
     */
    private GetStockTakingPageMainInfoResponse mainInfo;

    public static void launch(Context context, Integer subsidyId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_target_id", subsidyId);
        BaseActivity.startActivity(context, bundle, StockTakingSubsidyActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the behavior record, initView and the request, so all of them and the
        // pager's fragments see the id.
        targetId = (Integer) getIntent().getSerializableExtra("extra_target_id");
        setContentView(R.layout.activity_stock_taking_subsidy);
        setLightStatusBar(false);
        // The same 96 is passed to loadPageMainInfo; a null id is recorded as the string "null".
        RankingApiClient.addBehaviorRecord(targetId+"", 96, "read");
        initView();
        requestMainInfo(targetId);
    }

    private void requestMainInfo(Integer subsidyId) {
        StockTakingRequests.loadPageMainInfo(subsidyId, 96, requestTag, mainInfoCallback);
    }

    private ResponseCallBack<GetStockTakingPageMainInfoResponse> mainInfoCallback = new ResponseCallBack<GetStockTakingPageMainInfoResponse>() {
        @Override
        public void onError(CustomException e) {
            // Skipped when shouldCancelAsyncWorker reports true; otherwise the message is toasted,
            // and share stays disabled.
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }

        @Override
        public void onSuccess(GetStockTakingPageMainInfoResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                mainInfo = data;
                newItem = data.isNew();
                // A null or empty cover string means no cover and selects the plain-background
                // header.
                hasCover = !TextUtils.isEmpty(data.getCover());
                headerTitleTv.setText(data.getTitle());
                if (hasCover) {
                    // Posting defers the load until after layout, so getHeight returns the view's
                    // measured height rather than 0. The image is cut to the first value of
                    // getScreenDisplayMetrics by that height.
                    headerCoverIv.post(() -> headerCoverIv.loadCutHeightImage(StockTakingSubsidyActivity.this,
                            PlatformUtil.getScreenDisplayMetrics()[0],
                            headerCoverIv.getHeight(), data.getCover()));
                }
                titleTv.setText(data.getTitle());

                // The leading "@" is a placeholder: the span over index 0 to 1 draws the quote
                // icon in its place, followed by a space and the comment.
                SpannableString summarySpan = new SpannableString("@ " + data.getComment());
                summarySpan.setSpan(new CenterImageSpan(StockTakingSubsidyActivity.this,
                                R.drawable.icon_stock_taking_subsidy_quote),
                        0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                headerSummaryTv.setText(summarySpan);

                // Index 0 is always the "All" entry with a null category id, so pager position 0
                // gets a fragment with a null category.
                List<StockTakingCategoryView> categories = new ArrayList<>();
                categories.add(new StockTakingCategoryView(null, StockTakingSubsidyActivity.this.getString(R.string.all)));
                if (data.getStockTakingCategories() != null && data.getStockTakingCategories().size() > 0) {
                    categories.addAll(data.getStockTakingCategories());
                }
                // More than one entry means the server sent at least one category. Example: two
                // server categories give three tabs, the listeners are wired, and the offscreen
                // limit of 3 keeps all pages alive. With no categories, only "All" remains, the
                // tab strip is hidden, and a single page shows.
                if (categories.size() > 1) {
                    tabLayout.setVisibility(android.view.View.VISIBLE);
                    tabAdapter.setOnItemClickListener(pageSelector);
                    tabAdapter.setData(categories);
                    viewPager.addOnPageChangeListener(pageChangeListener);
                    viewPager.setOffscreenPageLimit(categories.size());
                    // The minimum header height is 44dp plus the 48dp tab strip plus the status
                    // bar; the no-tab branch drops the 48dp.
                    headerLayout.setMinimumHeight(PlatformUtil.dip2px(44f) + PlatformUtil.dip2px(48f) + PlatformUtil.getStatusBarHeight(StockTakingSubsidyActivity.this));
                } else {
                    tabLayout.setVisibility(android.view.View.GONE);
                    headerLayout.setMinimumHeight(PlatformUtil.dip2px(44f) + PlatformUtil.getStatusBarHeight(StockTakingSubsidyActivity.this));
                }
                // Runs in both branches, so a lone "All" page still appears.
                pagerAdapter.setCategories(categories);
                shareIv.setEnabled(true);
            }
        }
    };

    /**
     * Offset 0 is fully expanded. The collapsed look starts only when the offset's magnitude
     * reaches the full scroll range, for example -300 with a range of 300, while -299 still counts
     * as expanded.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            showCollapsedHeader();
        } else {
            showExpandedHeader();
        }
    };

    /**
     * Attached as the tab click listener only when tabs are shown. It moves the pager, and the
     * page change listener then updates the tab.
     */
    private IntConsumer pageSelector = position -> viewPager.setCurrentItem(position);

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes as well as clicks, and scrolls the strip
            // so the selected tab sits near the horizontal centre.
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    /**
     * With a cover, the image replaces the background and both decorative images, and the header
     * title is hidden but keeps its space. Without one, the background, images and title show. The
     * summary background follows the tab strip: visible with tabs, gone without them.
     */
    private void showExpandedHeader() {
        if (hasCover) {
            headerCoverIv.setVisibility(View.VISIBLE);
            headerBgView.setVisibility(View.GONE);
            headerImgIv1.setVisibility(View.GONE);
            headerImgIv2.setVisibility(View.GONE);
            headerTitleTv.setVisibility(View.INVISIBLE);
        } else {
            headerCoverIv.setVisibility(View.GONE);
            headerBgView.setVisibility(View.VISIBLE);
            headerImgIv1.setVisibility(View.VISIBLE);
            headerImgIv2.setVisibility(View.VISIBLE);
            headerTitleTv.setVisibility(View.VISIBLE);
        }
        headerSubsidyIv.setVisibility(View.VISIBLE);
        headerNewIv.setVisibility(newItem ? View.VISIBLE : View.GONE);
        headerSummaryTv.setVisibility(View.VISIBLE);
        headerSummaryBgView.setVisibility(tabLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        titleTv.setVisibility(View.INVISIBLE);
    }

    /**
     * The collapsed state always shows the background and toolbar title. The cover and decorative
     * images become invisible when they belong to this page's variant and gone otherwise. The
     * summary background keeps its space only while the tab strip is shown.
     */
    private void showCollapsedHeader() {
        headerBgView.setVisibility(View.VISIBLE);
        if (hasCover) {
            headerCoverIv.setVisibility(View.INVISIBLE);
            headerImgIv1.setVisibility(View.GONE);
            headerImgIv2.setVisibility(View.GONE);
        } else {
            headerCoverIv.setVisibility(View.GONE);
            headerImgIv1.setVisibility(View.INVISIBLE);
            headerImgIv2.setVisibility(View.INVISIBLE);
        }
        headerTitleTv.setVisibility(View.INVISIBLE);
        headerSubsidyIv.setVisibility(View.INVISIBLE);
        headerNewIv.setVisibility(View.INVISIBLE);
        headerSummaryTv.setVisibility(View.INVISIBLE);
        headerSummaryBgView.setVisibility(tabLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.GONE);
        titleTv.setVisibility(View.VISIBLE);
    }

    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);
        toolbar.setNavigationOnClickListener(v -> finish());

        shareIv = findViewById(R.id.share_iv);
        // The lambda reads mainInfo at click time, when it is non-null because share is disabled
        // until main info arrives. The link joins the stored share-link host, a fixed path and the
        // id.
        shareIv.setOnClickListener(v -> {
            String pageUrl = String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) +
                    "/stocktaking/bonus/" + (targetId == null ? "" : targetId);
            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTargetUrl(pageUrl)
                    .setTitle(mainInfo.getTitle())
                    .setContent(mainInfo.getSummary())
                    .setPhotoUrl(mainInfo.getCover());
            new SharePopupDialog(this, builder.create());
        });

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        headerLayout = findViewById(R.id.header_layout);

        headerCoverIv = findViewById(R.id.header_cover_iv);
        headerBgView = findViewById(R.id.header_bg_view);

        headerImgIv1 = findViewById(R.id.header_img_iv1);
        headerImgIv2 = findViewById(R.id.header_img_iv2);
        headerSubsidyIv = findViewById(R.id.header_subsidy_iv);
        headerNewIv = findViewById(R.id.header_new_iv);
        // Only the subsidy image is moved 11dp below the status bar; the "new" badge keeps its
        // layout position.
        ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) headerSubsidyIv.getLayoutParams();
        newParams.topMargin = statusBarHeight + PlatformUtil.dip2px(11f);
        headerSubsidyIv.setLayoutParams(newParams);
        headerTitleTv = findViewById(R.id.header_title_tv);
        headerSummaryTv = findViewById(R.id.header_summary_tv);
        headerSummaryBgView = findViewById(R.id.header_summary_bg_view);

        titleTv = findViewById(R.id.title_tv);

        tabLayout = findViewById(R.id.subsidy_tab_layout);
        tabRecyclerView = findViewById(R.id.subsidy_tab_rv);
        tabAdapter = new StockTakingCategoryTabRecyclerAdapter();
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The horizontal tab strip spaces its items 24dp apart.
        tabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24f),
                0));
        tabRecyclerView.setAdapter(tabAdapter);
        viewPager = findViewById(R.id.subsidy_vp);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        // The pager adapter starts with no categories and reports zero pages until setCategories
        // runs.
        viewPager.setAdapter(pagerAdapter);

        shareIv.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page change listener, which is added only when tabs were shown.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Builds one fragment per category, passing the page id, the category's id and whether more
     * than one page exists.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<StockTakingCategoryView> categories;

        public CategoryPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores the list by reference and notifies the pager, which then queries getCount again.
         */
        public void setCategories(List<StockTakingCategoryView> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero before setCategories, so the pager shows nothing until main info arrives.
            return categories == null ? 0 : categories.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // getCount() > 1 tells each fragment whether the tab strip is shown, since that strip
            // appears for the same condition.
            return StockTakingSubsidyFragment.newInstance(targetId, categories.get(position).getStockTakingCategoryId(), getCount() > 1);
        }

        // Rebuild all pages whenever the category list changes.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
