/*
 * Shows a hospital ranking list. onCreate reads an optional seq from the intent and builds the
 * views, then requests the ranking and a promotion banner and records a read. bindRanking fills
 * the title, the list, the footer dates, the collect state and the paging controls from the
 * ranking, and highlightSeq then flashes the row whose seq matches. Later pages, or one province's
 * hospitals, come from loadHospitals, driven by the shared page and provinceId fields that the
 * range tabs, the next/previous buttons and the province picker set before calling it. Every
 * request carries the instance tag, so onDestroy can cancel them together.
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
import com.brivavik.bizranking.adapter.HospitalRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.ProvincePickerDialog;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalRankingView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HospitalDisplayViewListResponse;
import com.brivavik.bizranking.network.response.HospitalRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;

public class HospitalGeneralRankingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Per-instance identity string attached to every request made here, so cancelByTag in
     * onDestroy drops only this screen's calls.
     */
    private final String tag = toString();

    //params from other activity
    private int seq;

    private RecyclerView hospitalRankingRecyclerView;
    private HospitalRankingRecyclerAdapter rankingAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Null until loadRanking succeeds; later callbacks read its department id, title, total item
     * count and stared flag.
     */
    private HospitalRankingView ranking;

    /**
     * Appended to the share URL built in the click listener.
     */
    public static final String RANKING_PATH = "/cityService/hospital/ranking";

    private View footerView;
    private View nextPageView;
    private TextView nextPageTextView;
    private View previousPageView;
    private TextView previousPageTextView;
    private TextView updateTimeTextView;
    private TextView publishTimeTextView;

    //title bar
    private TextView titleTextView;
    private ImageView shareImageView;
    private TextView shareTextView;
    private TextView collectTextView;

    private WeworkEntranceView weworkEntranceView;
    private HorizontalScrollView rangeFilterScrollView;
    private TextView rangeFilterTab1;
    private TextView rangeFilterTab2;
    private TextView rangeFilterTab3;
    private TextView rangeFilterTab4;
    private ConstraintLayout pageLayout;


    //all hospital, active province Id is 0
    private int provinceId;
    private ProvincePickerDialog provinceFilterDialog;
    private TextView provinceFilterTextView;
    private TextView defaultTextView;
    /**
     * Zero-based page index shared by the range tabs, the next/previous buttons and the province
     * picker; tab n selects page n-1.
     */
    private int page;
    /**
     * Request page length, and also the step for the tab thresholds in updateRangeFilter: each tab
     * covers 50 items.
     */
    private final int pageSize = 50;

    /**
     * Both calls pass reference id "0" and type 219, the same type given to addBehaviorRecord in
     * onCreate; their callbacks flip the label and the ranking's stared flag.
     */
    private void uncollect(String refrenceId) {
        CommunityApi.cancelStar(refrenceId, 219,uncollectCallBack);
    }

    private void collect(String refrenceId) {
        CommunityApi.star(refrenceId, 219,
                collectCallBack);
    }

    /**
     * Called with false before a next/previous request and with true from both outcomes of
     * loadHospitals, so a second tap cannot start another page change while one is pending.
     */
    private void setPageButtonsEnabled(boolean enabled) {
        nextPageView.setEnabled(enabled);
        previousPageView.setEnabled(enabled);
    }

    /**
     * Fetches the ranking header and its first page. Results are ignored once
     * shouldCancelAsyncWorker() is true, and a null response or null ranking leaves the screen as
     * initView left it.
     */
    private void loadRanking() {
        HospitalRequests.listHospitalRankings(tag, new RetrofitCallBack<HospitalRankingViewResponse>() {


            @Override
            public void onSuccess(HospitalRankingViewResponse data) {
                if(shouldCancelAsyncWorker())
                    return;

                if (data != null && data.getRanking() != null) {
                    // highlightSeq reads this field and the adapter contents, so it has to run
                    // after bindRanking.
                    ranking = data.getRanking();
                    bindRanking(ranking);
                    highlightSeq();
                }

            }

            @Override
            public void onError(CustomException err) {
                if(shouldCancelAsyncWorker())
                    return;
                showToast2(err.getMessage());

            }

        });
    }

    /**
     * Scene type 24 matches the argument given to openPromotion when the banner is tapped.
     */
    private void loadPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(24, tag, promotionCallBack);
    }

    /**
     * Fills everything derived from the ranking: dates as yyyy-MM-dd, the collect label from
     * isStared, then the tab set and the page buttons, using the ranking's total and its item
     * count as page 0.
     */
    private void bindRanking(HospitalRankingView ranking) {
        titleTextView.setText(ranking.getTitle());

        rankingAdapter.setHospitals(ranking.getTopHospitals(), ranking.getDepartmentId());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        publishTimeTextView.setText(
                getString(R.string.ranking_create_time_read_count_format,
                        format.format(ranking.getCreateTime()), ranking.getReadCount()));

        // A value of 0 hides the update line instead of formatting it.
        long lastPublishTime = ranking.getLastPublishTime();
        if (lastPublishTime == 0) {
            updateTimeTextView.setVisibility(View.GONE);
        } else {
            updateTimeTextView.setVisibility(View.VISIBLE);
            updateTimeTextView.setText(
                    getString(R.string.ranking_publish_time_format,
                            format.format(ranking.getLastPublishTime()))
            );
        }

        if (ranking.isStared()) {
            collectTextView.setText(R.string.have_collected);
            collectTextView.setSelected(true);
        } else {
            collectTextView.setText(R.string.collection);
            collectTextView.setSelected(false);
        }

        updateRangeFilter(ranking.getTotalItemNum());
        updatePageControls(ranking.getTotalItemNum(), ranking.getItemCount());

        footerView.setVisibility(View.VISIBLE);
        // Share, collect and the province filter stay disabled from initView until a ranking exists.
        shareImageView.setEnabled(true);
        shareTextView.setEnabled(true);
        collectTextView.setEnabled(true);
        provinceFilterTextView.setEnabled(true);
    }

    /**
     * Shows either the list or the empty text, and decides how many range tabs exist. With no
     * items, the empty text appears only for a chosen province. Above 50 items the tabs and page
     * footer appear: up to 100 gives two tabs, up to 150 gives three, and more gives four. For
     * example, 130 items shows tabs 1-3, with tab 3 carrying the right-end background. At 50 or
     * fewer items, both the tabs and the page layout are hidden.
     */
    private void updateRangeFilter(int totalItemNum) {

        if (totalItemNum == 0) {
            if (provinceId == 0) {
                defaultTextView.setVisibility(View.GONE);
            } else {
                defaultTextView.setVisibility(View.VISIBLE);
            }
            hospitalRankingRecyclerView.setVisibility(View.GONE);
        } else {
            hospitalRankingRecyclerView.setVisibility(View.VISIBLE);
            defaultTextView.setVisibility(View.GONE);
        }


        if (totalItemNum > pageSize) {
            pageLayout.setVisibility(View.VISIBLE);
            rangeFilterScrollView.setVisibility(View.VISIBLE);

            if (totalItemNum <= pageSize * 2) {
                rangeFilterTab2.setBackgroundResource(R.drawable.bg_hospital_ranking_range_filter_tab_right);
                rangeFilterTab3.setVisibility(View.GONE);
                rangeFilterTab4.setVisibility(View.GONE);
            } else if (totalItemNum <= pageSize * 3) {
                rangeFilterTab2.setBackgroundResource(R.drawable.bg_hospital_ranking_range_filter_tab_middle);
                rangeFilterTab3.setBackgroundResource(R.drawable.bg_hospital_ranking_range_filter_tab_right);
                rangeFilterTab3.setVisibility(View.VISIBLE);
                rangeFilterTab4.setVisibility(View.GONE);
            } else {
                rangeFilterTab2.setBackgroundResource(R.drawable.bg_hospital_ranking_range_filter_tab_middle);
                rangeFilterTab3.setBackgroundResource(R.drawable.bg_hospital_ranking_range_filter_tab_middle);
                rangeFilterTab3.setVisibility(View.VISIBLE);
                rangeFilterTab4.setVisibility(View.VISIBLE);
            }
        } else {
            rangeFilterScrollView.setVisibility(View.GONE);
            pageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Previous shows on any page above 0. Next shows while the total exceeds the items covered so
     * far. With page 1, 50 items and a total of 120, the count is 100 < 120, so next shows; on
     * page 2 with 20 items the count is 120, so next hides.
     */
    private void updatePageControls(int totalItemNum, int currentItemCount) {
        if (page == 0) {
            previousPageView.setVisibility(View.GONE);
            previousPageTextView.setVisibility(View.GONE);
        } else {
            previousPageView.setVisibility(View.VISIBLE);
            previousPageTextView.setVisibility(View.VISIBLE);
        }

        if (totalItemNum > currentItemCount) {
            nextPageView.setVisibility(View.VISIBLE);
            nextPageTextView.setVisibility(View.VISIBLE);
        } else {
            nextPageView.setVisibility(View.GONE);
            nextPageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the screen with seq 0, which highlightSeq treats as no row to highlight.
     */
    public static void start5(Context context) {
        startWithSeq(context, 0);
    }

    /**
     * Read back in onCreate under the same key; a positive value names a row to scroll to and
     * flash.
     */
    public static void startWithSeq(Context context, int seq) {
        Bundle param = new Bundle();
        param.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, param, HospitalGeneralRankingActivity.class);
    }

    /**
     * Loads one page of all hospitals (provinceId 0) or of one province, replacing the adapter
     * rows. It returns without a request while the page field is negative.
     */
    private void loadHospitals(int provinceId, int page) {
        if (this.page < 0) {
            return;
        }

        RetrofitCallBack<HospitalDisplayViewListResponse> callBack =
                new RetrofitCallBack<HospitalDisplayViewListResponse>() {
                    @Override
                    public void onSuccess(HospitalDisplayViewListResponse data) {
                        if(shouldCancelAsyncWorker())
                            return;

                        if (data != null) {
                            //0 is all hospitals
                            if (provinceId == 0 && ranking != null) {
                                // Inside this callback provinceId is the method parameter, so the
                                // check follows the request's province. For the full list, the
                                // ranking's own total replaces the response total, keeping the
                                // tabs and paging consistent with the header.
                                data.setTotalItemNum(ranking.getTotalItemNum());
                            }

                            // The tab count only changes on page 0; later pages keep the tabs
                            // chosen from the first page's total.
                            if (HospitalGeneralRankingActivity.this.page == 0) {
                                updateRangeFilter(data.getTotalItemNum());
                            }
                            // Items covered so far are page * 50 plus this page's count.
                            updatePageControls(data.getTotalItemNum(), HospitalGeneralRankingActivity.this.page * pageSize + data.getItemCount());

                            // Replaces the rows with this page and jumps back to the top.
                            rankingAdapter.setHospitals(data.getItems(), ranking.getDepartmentId());
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        } else {
                            // A null body on page 0 is shown as an empty result.
                            if (HospitalGeneralRankingActivity.this.page == 0) {
                                updateRangeFilter(0);
                            }
                        }

                        // Releases the lock set by the next/previous click handler.
                        setPageButtonsEnabled(true);
                    }

                    @Override
                    public void onError(CustomException err) {
                        if(shouldCancelAsyncWorker())
                            return;
                        showToast2(err.getMessage());

                        // A failure on page 0 shows the empty state; a failed later page keeps the
                        // current rows.
                        if (HospitalGeneralRankingActivity.this.page == 0) {
                            updateRangeFilter(0);
                        }

                        setPageButtonsEnabled(true);
                    }

                };

        if (provinceId == 0) {
            HospitalRequests.listHospitalsByPage(page, pageSize, tag, callBack);

        } else {
            HospitalRequests.listHospitalsByProvince(provinceId, page, pageSize, tag, callBack);
        }
    }

    /**
     * Flashes the row whose seq equals the intent extra. The index found in getTopHospitals is
     * used directly as the layout position.
     */
    private void highlightSeq() {
        if (seq <= 0) {
            return;
        }

        // -1 marks not found; an unmatched seq leaves the list untouched.
        int highlightIndex = -1;

        if (ranking.getTopHospitals() != null) {
            for (int i = 0; i < ranking.getTopHospitals().size(); i++) {
                if (seq == ranking.getTopHospitals().get(i).getSeq()) {
                    highlightIndex = i;
                    break;
                }
            }
        }

        if (highlightIndex < 0) {
            return;
        }

        // Row 0 is already at the top, so only later rows need a scroll.
        if (highlightIndex > 0) {
            hospitalRankingRecyclerView.scrollToPosition(highlightIndex);
        }

        final int highlightIndex2 = highlightIndex;
        // Posted so the lookup runs after the scroll has been laid out; if the row still has no
        // view or no bg_view, the flash is skipped.
        hospitalRankingRecyclerView.post(() -> {
            View itemView = layoutManager.findViewByPosition(highlightIndex2);
            if (itemView == null) {
                return;
            }

            final View itemBgView = itemView.findViewById(R.id.bg_view);
            if (itemBgView == null) {
                return;
            }

            // Starts fully opaque and fades to transparent over 2000 ms.
            itemBgView.setAlpha(1.0f);
            itemBgView.animate()
                    .setDuration(2000)
                    .alpha(0.0f)
                    .setListener(new HospitalGeneralRankingAnimatorListener(HospitalGeneralRankingActivity.this, itemBgView))
                    .start();

        });

    }

    /**
     * Selects only the tab whose index equals page; pages beyond 3 leave no tab selected.
     */
    private void selectRangeTab(int page) {
        rangeFilterTab1.setSelected(page == 0);
        rangeFilterTab2.setSelected(page == 1);
        rangeFilterTab3.setSelected(page == 2);
        rangeFilterTab4.setSelected(page == 3);
    }

    /**
     * Finds the views and sets the listeners, called once from onCreate before any request.
     */
    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        //adjust for status bar
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);

        titleTextView = findViewById(R.id.title_tv);
        shareImageView = findViewById(R.id.share_iv);
        shareTextView = findViewById(R.id.share_tv);
        collectTextView = findViewById(R.id.collect_tv);

        //range filter
        rangeFilterScrollView = findViewById(R.id.range_filter_sv);
        rangeFilterTab1 = findViewById(R.id.range_filter_tv1);
        rangeFilterTab2 = findViewById(R.id.range_filter_tv2);
        rangeFilterTab3 = findViewById(R.id.range_filter_tv3);
        rangeFilterTab4 = findViewById(R.id.range_filter_tv4);

        //province filter
        provinceFilterTextView = findViewById(R.id.province_filter_tv);
        provinceFilterTextView.setOnClickListener(clickListener);

        TextView feedbackTextView = findViewById(R.id.feedback_tv);
        TextView rewardTextView = findViewById(R.id.reward_tv);

        hospitalRankingRecyclerView = findViewById(R.id.hospital_ranking_rv);
        layoutManager = new LinearLayoutManager(HospitalGeneralRankingActivity.this);
        hospitalRankingRecyclerView.setLayoutManager(layoutManager);
        hospitalRankingRecyclerView.addItemDecoration(
                new DividerItemDecoration(PlatformUtil.dip2px(12)));

        rankingAdapter = new HospitalRankingRecyclerAdapter();
        hospitalRankingRecyclerView.setAdapter(rankingAdapter);


        defaultTextView = findViewById(R.id.default_tv);

        // Inflated without a parent and attached through the adapter as a footer, so its controls
        // are looked up on footerView rather than the activity.
        footerView = getLayoutInflater().inflate(R.layout.item_view_hospital_ranking_footer, null);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        pageLayout = footerView.findViewById(R.id.page_layout);


        nextPageView = footerView.findViewById(R.id.next_page_view);
        nextPageTextView = footerView.findViewById(R.id.next_page_tv);
        previousPageView = footerView.findViewById(R.id.previous_page_view);
        previousPageTextView = footerView.findViewById(R.id.previous_page_tv);
        publishTimeTextView = footerView.findViewById(R.id.publish_time_tv);
        updateTimeTextView = footerView.findViewById(R.id.update_time_tv);
        footerView.setVisibility(View.GONE);
        rankingAdapter.addFooterView(footerView);

        shareImageView.setOnClickListener(clickListener);
        shareTextView.setOnClickListener(clickListener);
        collectTextView.setOnClickListener(clickListener);
        feedbackTextView.setOnClickListener(clickListener);
        rewardTextView.setOnClickListener(clickListener);
        rangeFilterTab1.setOnClickListener(clickListener);
        rangeFilterTab2.setOnClickListener(clickListener);
        rangeFilterTab3.setOnClickListener(clickListener);
        rangeFilterTab4.setOnClickListener(clickListener);
        previousPageView.setOnClickListener(clickListener);
        nextPageView.setOnClickListener(clickListener);

        // Share reads ranking.getTitle(), collect reads ranking.isStared() and the province results
        // read ranking.getDepartmentId(), so these controls wait for bindRanking.
        shareImageView.setEnabled(false);
        shareTextView.setEnabled(false);
        collectTextView.setEnabled(false);
        provinceFilterTextView.setEnabled(false);

        // page is still 0 here, so the first tab starts selected.
        selectRangeTab(page);
    }


    /**
     * Passes every result's data to the share manager's handleShareResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager.getInstance(this.getApplicationContext())
                .handleShareResult(HospitalGeneralRankingActivity.this, data);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, meaning no highlight.
        seq = getIntent().getIntExtra("extra_seq", 0);
        setContentView(R.layout.activity_hospital_general_ranking);
        setLightStatusBar(false);
        // initView has to precede loadRanking and loadPromotion, because their callbacks write to
        // the views it finds.
        initView();
        loadRanking();

        RankingApiClient.addBehaviorRecord("0", 219, "read");

        loadPromotion();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this instance's tag.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Shows the footer promotion entry only when a banner image URL is present; missing data or an
     * error hides it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack =
            new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
                @Override
                public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse data) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    if (data == null || data.getPromotion() == null || TextUtils.isEmpty(data.getPromotion().getBannerImageUrl())) {
                        weworkEntranceView.setVisibility(View.GONE);
                    } else {
                        weworkEntranceView.setVisibility(View.VISIBLE);
                        WeworkPromotionView promotion = data.getPromotion();
                        weworkEntranceView.setDisplayData(promotion, 0);
                        weworkEntranceView.setOnClickListener(v ->  {
                            WXManager.getInstance(BizrankingApp.getContext()).openPromotion(24);
                        });

                    }
                }

                @Override
                public void onError(CustomException err) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    weworkEntranceView.setVisibility(View.GONE);
                }


            };


    /**
     * Updates the label and the ranking's stared flag, so the next tap on collect_tv takes the
     * opposite branch.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse data) {

            showToastRes(R.string.collect_success);
            collectTextView.setSelected(true);
            collectTextView.setText(R.string.have_collected);
            ranking.setStared(true);

        }

        @Override
        public void onError(CustomException err) {
            showToast2(err.getMessage());
        }

    };
    /**
     * Counterpart of collectCallBack: resets the label and clears the stared flag.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse data) {

            showToastRes(R.string.uncollect_success);
            collectTextView.setSelected(false);
            collectTextView.setText(R.string.collection);
            ranking.setStared(false);
        }

        @Override
        public void onError(CustomException err) {
            showToast2(err.getMessage());
        }

    };


    /**
     * One handler for every clickable view set up in initView, dispatched by view id.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.share_iv:
            case R.id.share_tv: {
                // The share host from preferences is placed into the format string, and
                // RANKING_PATH is appended.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + RANKING_PATH;
                ShareParams.Builder sharebBuilder = new ShareParams.Builder();
                sharebBuilder.setTargetUrl(targetUrl)
                        .setTitle(ranking.getTitle());
                new SharePopupDialog(HospitalGeneralRankingActivity.this,sharebBuilder.create());
                break;
            }
            case R.id.collect_tv:
                // Logged-out users are sent to login instead; the toggle direction follows
                // ranking.isStared().
                if (checkLogin()) {
                    if (ranking.isStared()) {
                        uncollect("0");
                    } else {
                        collect("0");
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;

            case R.id.feedback_tv:
                RankingFeedbackActivity.startActivity4(this, "0", 3);
                break;

            // Both page buttons are locked before the request and unlocked in either callback of
            // loadHospitals.
            case R.id.next_page_view:
                page = page + 1;
                selectRangeTab(page);
                setPageButtonsEnabled(false);
                loadHospitals(provinceId, page);
                break;

            case R.id.previous_page_view:
                page = page - 1;
                selectRangeTab(page);
                setPageButtonsEnabled(false);
                loadHospitals(provinceId, page);
                break;

            case R.id.reward_tv:
                RewardDialogFragment.newInstance(0, "0").show(getSupportFragmentManager(), "RewardDialog");
                break;

            // Tab clicks set the page directly and do not lock the page buttons.
            case R.id.range_filter_tv1:
                page = 0;
                selectRangeTab(page);
                loadHospitals(provinceId, page);
                break;

            case R.id.range_filter_tv2:
                page = 1;
                selectRangeTab(page);
                loadHospitals(provinceId, page);
                break;

            case R.id.range_filter_tv3:
                page = 2;
                selectRangeTab(page);
                loadHospitals(provinceId, page);
                break;

            case R.id.range_filter_tv4:
                page = 3;
                selectRangeTab(page);
                loadHospitals(provinceId, page);
                break;

            case R.id.province_filter_tv:
                // The picker is built once and reused; its callback ignores a null choice or the
                // province already active.
                if (provinceFilterDialog == null) {
                    provinceFilterDialog = new ProvincePickerDialog(this, province -> {
                        if (province != null &&
                                provinceId != province.getId()) {
                            // A new province restarts at page 0, so the tab count is recomputed
                            // from its first page.
                            page = 0;
                            selectRangeTab(page);

                            provinceId = province.getId();
                            // Province id 0 restores the generic filter label.
                            if (provinceId == 0) {
                                provinceFilterTextView.setText(R.string.province_city_filter);
                            } else {
                                provinceFilterTextView.setText(province.getName());
                            }

                            loadHospitals(provinceId, page);
                        }
                    });

                }

                provinceFilterDialog.show();
                break;
            default:
                break;
        }
    };
}
