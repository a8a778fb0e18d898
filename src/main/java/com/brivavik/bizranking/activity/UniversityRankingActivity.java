/*
 * Shows one university ranking. On create it fetches the ranking summary, which fills the title,
 * the first page of items, the collect state, the dates and the paging controls. It also fetches a
 * promotion banner for the list footer. Items are paged in blocks of pageSize: the range tabs, the
 * previous/next buttons and the province picker set pageIndex and provinceId, then call
 * loadRankingPage, whose callback replaces the adapter data and decides again which tabs and
 * buttons show. Every request carries the activity's tag so onDestroy can cancel it, and the
 * loading callbacks return early via shouldCancelAsyncWorker once the activity is going away.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.UniversityRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.TextDescriptionDialog;
import com.brivavik.bizranking.dialog.ProvincePickerDialog;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.UniversityService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.bean.Province;
import com.brivavik.bizranking.network.bean.UniversityRankingView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.UniversityRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.UniversityRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;

/**
 * 高校排行榜详情页
 */

public class UniversityRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path placed after the hash in the share URL and followed by the ranking id, so a shared link
     * opens this ranking on the web.
     */
    public final static String URL_PREFIX = "/cityService/school/universityRanking/";

    private TextView titleView;
    private ImageView shareIv;
    private TextView shareTv;
    private TextView collectTv;
    private HorizontalScrollView rangeFilterScrollView;
    private TextView rangeFilterTv1;
    private TextView rangeFilterTv2;
    private TextView rangeFilterTv3;
    private TextView rangeFilterTv4;
    private TextView provinceFilterTv;
    private RecyclerView recyclerView;
    private TextView defaultTv;
    private View footerView;

    private ConstraintLayout pageLayout;
    private View previousPageView;
    private TextView previousPageTv;
    private View nextPageView;
    private TextView nextPageTv;

    private WeworkEntranceView weworkEntranceView;
    private TextView publishTimeTv;
    private TextView updateTimeTv;

    private LinearLayoutManager layoutManager;
    private UniversityRankingRecyclerAdapter adapter;
    private View headerView;
    /**
     * Boxed because it travels through the intent as a Serializable extra; it is reused as a
     * string id for collecting, feedback, rewards and behaviour records.
     */
    private Integer rankingId;
    /**
     * Zero means no province filter: the global list endpoint is used and the picker shows its
     * generic label.
     */
    private int provinceId;
    /**
     * Zero-based page of pageSize items, which doubles as the index of the selected range tab (tab
     * 1 is page 0).
     */
    private int pageIndex;
    /**
     * Null until the summary request succeeds, so click handlers that read it must wait for that
     * load.
     */
    private UniversityRankingView ranking;
    /**
     * Both dialogs are created on first use and kept, so later taps reopen the same instance.
     */
    private ProvincePickerDialog provinceFilterDialog;
    private TextDescriptionDialog scoreIndicatorDialog;

    /**
     * Rank to highlight once the summary loads; 0 or below means no highlight.
     */
    private int seq;
    /**
     * Unique per activity instance, so cancelling by this tag in onDestroy drops only this page's
     * requests.
     */
    private final String tag = toString();
    /**
     * Matches the 50 items of the top-50 list in the summary, so page 0 and the summary cover the
     * same rows.
     */
    private final int pageSize = 50;

    private void uncollect(String rankingId) {
        // Same scene code 213 as collect and the read record in onCreate; the callback flips the
        // button and ranking.isStared only on success.
        CommunityApi.cancelStar(rankingId, 213, uncollectCallback);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 213, collectCallback);
    }

    private void loadRankingView(Integer rankingId) {
        // The callback fills every view, so it must only be started after initView has looked them
        // up.
        UniversityService.getUniversityRanking(rankingId, tag, new RetrofitCallBack<UniversityRankingViewResponse>() {
            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }

            @Override
            public void onSuccess(UniversityRankingViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A missing ranking leaves the header, footer, share and province controls in
                // their hidden or disabled start state.
                if (response != null && response.getRanking() != null) {
                    ranking = response.getRanking();
                    bindRankingView(ranking);
                    // Runs after bindRankingView so the adapter already holds the top-50 rows the
                    // highlight searches.
                    highlightRankingItem();
                }
            }
        });
    }

    private void loadPromotion() {
        // Scene 20 is the same code the banner's click passes to openPromotion.
        RankingApiClient.getWeworkPromotionInfoBySceneType(20, tag, weworkPromotionCallback);
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The banner shows only with a non-empty image URL; any other response, like an error,
            // keeps it hidden.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                weworkEntranceView.setOnClickListener(v -> {
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(20);
                });
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }
    };

    private void bindRankingView(UniversityRankingView view) {
        titleView.setText(view.getTitle());
        // The summary's top-50 rows serve as page 0, so no separate page request is made on open.
        adapter.setData(view.getTop50Items());
        // The collect label and selected state mirror the server flag; the collect callbacks later
        // change both together.
        if (view.isStared()) {
            collectTv.setText(R.string.have_collected);
            collectTv.setSelected(true);
        } else {
            collectTv.setText(R.string.collection);
            collectTv.setSelected(false);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        publishTimeTv.setText(
                getString(R.string.ranking_create_time_read_count_format, format.format(view.getCreateTime()), view.getReadCount()));
        // A last publish time of 0 hides the update line instead of printing a formatted zero.
        if (view.getLastPublishTime() == 0) {
            updateTimeTv.setVisibility(View.GONE);
        } else {
            updateTimeTv.setVisibility(View.VISIBLE);
            updateTimeTv.setText(getString(R.string.ranking_publish_time_format, format.format(view.getLastPublishTime())));
        }
        // Both calls get the summary total, and itemCount decides whether a next page exists.
        updateRangeFilter(view.getTotalItemNum());
        updatePageControls(view.getTotalItemNum(), view.getItemCount());
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // Share and province filter were disabled in initView because they depend on ranking; they
        // are turned on only here.
        shareIv.setEnabled(true);
        shareTv.setEnabled(true);
        provinceFilterTv.setEnabled(true);
    }

    /**
     * With a total of 0 the list hides; the empty message shows only while a province filter is
     * set. Above pageSize the tabs and page bar appear, one tab per block of 50, and the last
     * visible tab gets the right-end background. Example: 120 is over 100 but at most 150, so tab
     * 3 is shown with the right background and tab 4 hidden. Example: 80 shows tabs 1 and 2 only.
     */
    private void updateRangeFilter(int totalItemNum) {
        if (totalItemNum == 0) {
            if (provinceId == 0) {
                defaultTv.setVisibility(View.GONE);
            } else {
                defaultTv.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            defaultTv.setVisibility(View.GONE);
        }
        if (totalItemNum > pageSize) {
            pageLayout.setVisibility(View.VISIBLE);
            rangeFilterScrollView.setVisibility(View.VISIBLE);
            if (totalItemNum <= 2 * pageSize) {
                rangeFilterTv2.setBackgroundResource(R.drawable.bg_university_ranking_range_filter_tab_right);
                rangeFilterTv3.setVisibility(View.GONE);
                rangeFilterTv4.setVisibility(View.GONE);
            } else if (totalItemNum <= 3 * pageSize) {
                rangeFilterTv2.setBackgroundResource(R.drawable.bg_university_ranking_range_filter_tab_middle);
                rangeFilterTv3.setBackgroundResource(R.drawable.bg_university_ranking_range_filter_tab_right);
                rangeFilterTv3.setVisibility(View.VISIBLE);
                rangeFilterTv4.setVisibility(View.GONE);
            } else {
                rangeFilterTv2.setBackgroundResource(R.drawable.bg_university_ranking_range_filter_tab_middle);
                rangeFilterTv3.setBackgroundResource(R.drawable.bg_university_ranking_range_filter_tab_middle);
                rangeFilterTv3.setVisibility(View.VISIBLE);
                rangeFilterTv4.setVisibility(View.VISIBLE);
            }
        } else {
            rangeFilterScrollView.setVisibility(View.GONE);
            pageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * itemCount is the count of items up to and including the current page. Example: total 180 on
     * page 3 with 30 items gives 3*50+30 = 180, not above 180, so next is hidden.
     */
    private void updatePageControls(int totalItemNum, int itemCount) {
        if (pageIndex == 0) {
            previousPageView.setVisibility(View.GONE);
            previousPageTv.setVisibility(View.GONE);
        } else {
            previousPageView.setVisibility(View.VISIBLE);
            previousPageTv.setVisibility(View.VISIBLE);
        }
        if (totalItemNum > itemCount) {
            nextPageView.setVisibility(View.VISIBLE);
            nextPageTv.setVisibility(View.VISIBLE);
        } else {
            nextPageView.setVisibility(View.GONE);
            nextPageTv.setVisibility(View.GONE);
        }
    }

    /**
     * 进入页面
     * 
     * @param context 上下文
     * @param rankingId 排行榜ID
     */
    public static void start(Context context, Integer rankingId) {
        // A seq of 0 makes highlightRankingItem return at once.
        startWithSeq(context, rankingId, 0);
    }

    /**
     * 进入页面
     * 
     * @param context 上下文
     * @param rankingId 排行榜ID
     * @param seq 要高亮的名次，0 表示不高亮
     */
    public static void startWithSeq(Context context, Integer rankingId, int seq) {
        Bundle bundle = new Bundle();
        // The keys must match those read back in onCreate.
        bundle.putSerializable("extra_ranking_id", rankingId);
        bundle.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, bundle, UniversityRankingActivity.class);
    }

    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
            // Updating the cached ranking keeps the next tap on the collect button sending the
            // opposite request.
            ranking.setStared(true);
        }
    };

    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
            ranking.setStared(false);
        }
    };

    /**
     * The provinceId and page parameters are captured by the callback, so provinceId inside it is
     * the one this request used, while pageIndex is read from the field when the response arrives.
     */
    private void loadRankingPage(int rankingId, int provinceId, int page) {
        // Guards on the field pageIndex, not on page; a negative index sends no request.
        if (pageIndex < 0) {
            return;
        }
        RetrofitCallBack callback = new RetrofitCallBack<UniversityRankingGlobalViewListResponse>() {
            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
                // Only a failed first page resets the tabs to the empty state; later pages keep
                // the current layout.
                if (pageIndex == 0) {
                    updateRangeFilter(0);
                }
                // Re-enables the page buttons that the previous/next handlers disabled before the
                // request.
                previousPageView.setEnabled(true);
                nextPageView.setEnabled(true);
            }

            @Override
            public void onSuccess(UniversityRankingGlobalViewListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    // Unfiltered pages take their total from the summary, so tabs and next-page
                    // logic agree with the numbers shown on open.
                    if (provinceId == 0 && ranking != null) {
                        response.setTotalItemNum(ranking.getTotalItemNum());
                    }
                    if (pageIndex == 0) {
                        updateRangeFilter(response.getTotalItemNum());
                    }
                    // Converts the page's item count into a count of all items up to this page, as
                    // updatePageControls expects.
                    updatePageControls(response.getTotalItemNum(), pageIndex * pageSize + response.getItemCount());
                    adapter.setData(response.getItems());
                    // Scrolls back to the top, where the header sits, because the rows have just
                    // been replaced.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    if (pageIndex == 0) {
                        updateRangeFilter(0);
                    }
                }
                previousPageView.setEnabled(true);
                nextPageView.setEnabled(true);
            }
        };

        // Province 0 uses the global list; any other id uses the per-province list with the same
        // page size.
        if (provinceId == 0) {
            UniversityService.listGlobalRankingsPage(rankingId, page, pageSize, tag, callback);
        } else {
            UniversityService.listRankingsByProvince(rankingId, provinceId, page, pageSize, tag, callback);
        }
    }

    /**
     * Looks only in the summary's top-50 rows, so a seq outside them, or absent, does nothing.
     */
    private void highlightRankingItem() {
        if (seq <= 0) {
            return;
        }
        int position = -1;
        if (ranking.getTop50Items() != null) {
            for (int i = 0; i < ranking.getTop50Items().size(); i++) {
                if (seq == ranking.getTop50Items().get(i).getSeq()) {
                    position = i;
                    break;
                }
            }
        }

        if (position < 0) {
            return;
        }
        // 1 for header view
        position = position + 1;

        // Scrolls first and posts the lookup, so the row has been laid out and findViewByPosition
        // can find it.
        recyclerView.scrollToPosition(position);
        final int target = position;
        recyclerView.post(() -> {
            View itemView = layoutManager.findViewByPosition(target);
            if (itemView != null) {
                View bgView = itemView.findViewById(R.id.bg_view);
                if (bgView != null) {
                    bgView.setAlpha(1f);
                    // The row background starts fully opaque and fades to transparent over two
                    // seconds.
                    bgView.animate()
                            .setDuration(2000)
                            .alpha(0f)
                            .setListener(new UniversityAnimatorListener(this, bgView))
                            .start();
                }
            }

        });
    }

    /**
     * Exactly one tab is selected for indexes 0 to 3; a higher pageIndex, reached with next,
     * leaves none selected.
     */
    private void selectRangeTab(int index) {
        rangeFilterTv1.setSelected(index == 0);
        rangeFilterTv2.setSelected(index == 1);
        rangeFilterTv3.setSelected(index == 2);
        rangeFilterTv4.setSelected(index == 3);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // Pushes the toolbar down by the status bar height, since this base activity supplies no
        // toolbar of its own.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(params);
        titleView = (TextView) findViewById(R.id.title_tv);
        shareIv = (ImageView) findViewById(R.id.share_iv);
        shareTv = (TextView) findViewById(R.id.share_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        rangeFilterScrollView = (HorizontalScrollView) findViewById(R.id.range_filter_sv);
        rangeFilterTv1 = (TextView) findViewById(R.id.range_filter_tv1);
        rangeFilterTv2 = (TextView) findViewById(R.id.range_filter_tv2);
        rangeFilterTv3 = (TextView) findViewById(R.id.range_filter_tv3);
        rangeFilterTv4 = (TextView) findViewById(R.id.range_filter_tv4);
        provinceFilterTv = (TextView) findViewById(R.id.province_filter_tv);
        provinceFilterTv.setOnClickListener(clickListener);
        TextView feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        TextView rewardTv = (TextView) findViewById(R.id.reward_tv);

        recyclerView = (RecyclerView) findViewById(R.id.school_ranking_rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        adapter = new UniversityRankingRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        defaultTv = (TextView) findViewById(R.id.default_tv);

        // Header and footer start hidden and appear in bindRankingView once data exists.
        headerView = getLayoutInflater().inflate(R.layout.item_view_university_ranking_header, null);
        TextView scoreIncatorTv = (TextView) headerView.findViewById(R.id.score_indicator_tv);
        ImageView scoreIndicatorIv = (ImageView) headerView.findViewById(R.id.score_indicator_iv);
        scoreIncatorTv.setOnClickListener(clickListener);
        scoreIndicatorIv.setOnClickListener(clickListener);
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);

        footerView = getLayoutInflater().inflate(R.layout.item_view_university_ranking_footer, null);
        weworkEntranceView = (WeworkEntranceView) footerView.findViewById(R.id.wework_entrance_view);
        pageLayout = (ConstraintLayout) footerView.findViewById(R.id.page_layout);
        previousPageView = footerView.findViewById(R.id.previous_page_view);
        previousPageTv = (TextView) footerView.findViewById(R.id.previous_page_tv);
        nextPageView = footerView.findViewById(R.id.next_page_view);
        nextPageTv = (TextView) footerView.findViewById(R.id.next_page_tv);
        publishTimeTv = (TextView) footerView.findViewById(R.id.publish_time_tv);
        updateTimeTv = (TextView) footerView.findViewById(R.id.update_time_tv);
        TextView RuleTv = (TextView) footerView.findViewById(R.id.choose_rule_tv);
        RuleTv.setOnClickListener(clickListener);
        footerView.setVisibility(View.GONE);
        adapter.addFooterView(footerView);

        shareIv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);
        rangeFilterTv1.setOnClickListener(clickListener);
        rangeFilterTv2.setOnClickListener(clickListener);
        rangeFilterTv3.setOnClickListener(clickListener);
        rangeFilterTv4.setOnClickListener(clickListener);
        previousPageView.setOnClickListener(clickListener);
        nextPageView.setOnClickListener(clickListener);

        // Stay disabled until bindRankingView, because the share handler reads ranking without a
        // null check.
        shareIv.setEnabled(false);
        shareTv.setEnabled(false);
        provinceFilterTv.setEnabled(false);

        // pageIndex is still 0 here, so the first tab starts selected.
        selectRangeTab(pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so a share started from the share dialog can report back.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.collect_tv:
                // Unlogged users go to login; a logged-in tap before the summary loads does
                // nothing.
                if (checkLogin()) {
                    if (ranking == null) {
                        break;
                    }
                    if (ranking.isStared()) {
                        uncollect(String.valueOf(rankingId));
                    } else {
                        collect(String.valueOf(rankingId));
                    }
                } else {
                    LoginManager.startLoginFresh(UniversityRankingActivity.this);
                }
                break;
            case R.id.feedback_tv:
                RankingFeedbackActivity.startActivity4(UniversityRankingActivity.this, String.valueOf(rankingId), 3);
                break;

            case R.id.score_indicator_iv:
            case R.id.score_indicator_tv:
                if (scoreIndicatorDialog == null) {
                    scoreIndicatorDialog = new TextDescriptionDialog(UniversityRankingActivity.this,
                            getString(R.string.score_indicator), getString(R.string.university_score_indicator_desc));
                }
                scoreIndicatorDialog.show();
                break;

            case R.id.reward_tv:
                RewardDialogFragment.newInstance(0, String.valueOf(rankingId))
                        .show(getSupportFragmentManager(), "RewardDialog");
                break;

            case R.id.range_filter_tv1:
                // Range tabs jump straight to page 0 to 3 and reload with the current province
                // filter.
                pageIndex = 0;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                break;

            case R.id.range_filter_tv2:
                pageIndex = 1;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                break;

            case R.id.range_filter_tv3:
                pageIndex = 2;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                break;

            case R.id.range_filter_tv4:
                pageIndex = 3;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                break;

            case R.id.province_filter_tv:
                if (provinceFilterDialog == null) {
                    // The picker callback is set once at creation, and it reads the fields each
                    // time, so it always sees the current province.
                    provinceFilterDialog = new ProvincePickerDialog(UniversityRankingActivity.this, result -> {
                        Province t = (Province) result;
                        if (t != null) {
                            // Picking the current province again does nothing; a new choice resets
                            // to page 0 before reloading.
                            if (t.getId() != provinceId) {
                                pageIndex = 0;
                                selectRangeTab(pageIndex);
                                provinceId = t.getId();
                                if (provinceId == 0) {
                                    provinceFilterTv.setText(R.string.province_city_filter);
                                } else {
                                    provinceFilterTv.setText(t.getName());
                                }
                                loadRankingPage(rankingId, provinceId, pageIndex);
                            }
                        }
                    });
                }
                provinceFilterDialog.show();
                break;

            case R.id.share_tv:
            case R.id.share_iv:
                // Reached only after bindRankingView has enabled sharing, so ranking is set; the
                // first photo, if any, becomes the share image.
                ShareParams shareParams = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/ranking-wx/#", BizrankingPreHelper.getShareLink()) + URL_PREFIX + rankingId)
                        .setTitle(ranking.getTitle())
                        .setPhotoUrl(ranking.getPhotoUrls() != null && ranking.getPhotoUrls().size() > 0 ? ranking.getPhotoUrls().get(0) : null)
                        .create();
                new SharePopupDialog(UniversityRankingActivity.this, shareParams);
                break;

            case R.id.choose_rule_tv:
                // The status bar height is sent in dp, with a fixed toolbar height of 44, as extra
                // query parameters for the web page.
                BizrankingWebviewActivity.openWebPageSimple(UniversityRankingActivity.this,
                        "https://zone.ranking-app.example/ranking-wx/#/cityService/school/selectionMechanism?schoolIndex=0",
                        "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(UniversityRankingActivity.this))
                                + "&toolbarHeight=44",
                        getString(R.string.brand_ranking_selection_rule_title),
                        true, false);
                break;

            case R.id.previous_page_view:
                pageIndex--;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                // Both page buttons stay disabled until the request's callback re-enables them, so
                // a second tap cannot move pageIndex again while it waits.
                previousPageView.setEnabled(false);
                nextPageView.setEnabled(false);
                break;

            case R.id.next_page_view:
                pageIndex++;
                selectRangeTab(pageIndex);
                loadRankingPage(rankingId, provinceId, pageIndex);
                previousPageView.setEnabled(false);
                nextPageView.setEnabled(false);
                break;

            default:
                break;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read with the same keys that startWithSeq writes.
        rankingId = (Integer) intent.getSerializableExtra("extra_ranking_id");
        seq = intent.getIntExtra("extra_seq", 0);
        // The layout must be set before initView looks up its views, and initView must run before
        // the loads whose callbacks fill them.
        setContentView(R.layout.activity_university_ranking);
        setLightStatusBar(false);
        initView();
        loadRankingView(rankingId);
        // Records a read with the same 213 code used by collect and uncollect.
        RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 213, "read");
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request that carries this instance's tag.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
