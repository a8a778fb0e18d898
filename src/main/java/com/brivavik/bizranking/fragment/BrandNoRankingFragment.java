/*
 * Shows one non-ranked brand list as a scrolling RecyclerView with a header and footer, and
 * handles exposure logging, video auto-play and scrolling to a given brand section for it.
 * onCreate reads the page data and the fragment arguments. initView builds the adapter, hides the
 * header and footer, and fills in the footer dates. loadData then starts two requests: one fills
 * the list, and the other chooses which of two footer entrances to show. Once the list arrives,
 * the fragment scrolls to the requested brand and section. When scrolling stops, it highlights
 * that section, auto-plays a centred video, and records which expanded brands were seen. TAG ties
 * network calls and video playback to this instance, so cancellation and pause or resume only
 * affect its own work.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.BrandRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.RankingChecklistDialog;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.fragment.dialog.QRCodeDialogFragment;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiRankingPageView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.RankingPromotionContent;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetWeworkCategoryPromotionInfoRequest;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewListResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.RankingVideoPlayer;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BrandNoRankingFragment extends LazyLoadFragment {

    /**
     * Set only when the host context is a BrandRankingActivity; onCreate falls back to its page
     * view when nothing was restored.
     */
    private BrandRankingActivity mActivity;
    private LinearLayoutManager mLayoutManager;
    private View mHeaderView;
    private View mFooterView;
    private RecyclerView mBrandNoRankingRv;
    private String mRankingId;
    /**
     * Passed to the list request together with mRankingId and mCategoryIdId, all read from the
     * arguments or page data in onCreate.
     */
    private int mNonRankingId;
    private BrandRankingRecyclerAdapter mAdapter;
    private String mCategoryIdId;
    private MultiRankingView mRankingView;
    /**
     * This instance's toString(), used as the tag for its requests, its adapter and its video
     * playback, so that onDestroy can cancel its requests and the pause and resume checks can tell
     * its videos apart.
     */
    private final String TAG = toString();
    private TextView mDescTv;
    private MultiRankingView.NonRanking mNonRanking;
    private MultiRankingPageView mPageView;
    private TextView mPublishTimeTv;
    private TextView mUpdateTimeTv;
    /**
     * -1 means there is no target. mContentType is reset to -1 after one highlight, so the section
     * highlight runs once per scroll request.
     */
    private int mBrandPosition, mContentType;
    private String mContentId;
    private View mContentView;
    private WeworkEntranceView mWeworkEntranceView;
    private LinearLayout mWxGroupLayout;
    /**
     * Only one auto-play task is pending at a time; a new idle state cancels the earlier task
     * before posting another.
     */
    private VideoAutoPlayRunnable mVideoAutoPlayRunnable;
    private Handler mVideoHandler;

    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> visibleRange) {
            recordGlobals(visibleRange);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The player's play position is offset by one before it is compared with layout
            // positions, the same shift recordGlobals undoes with position -= 1, which lines it up
            // with the header row at the top.
            int playingItemPosition = GSYVideoManager.instance().getPlayPosition() + 1;
            if (playingItemPosition >= 0 && GSYVideoManager.instance().getPlayTag().equals(TAG)) {

                // The range is checked only when the current player tag is this fragment's TAG, so
                // videos from other screens are never released here.
                if ((playingItemPosition < mLayoutManager.findFirstVisibleItemPosition()) || (playingItemPosition > mLayoutManager.findLastVisibleItemPosition())) {
                    //正在播放的条目滑出可见范围时释放视频
                    if (!GSYVideoManager.backFromWindowFull(getActivity())) {
                        GSYVideoManager.releaseAllVideos();
                        // Rebinds every item after the release so that no row keeps showing a
                        // stale player state.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Auto-play is tried only once scrolling has fully stopped and only on Wi-Fi; each
            // idle state scans the visible rows from the top.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (PlatformUtil.isWifiNetWork()) {
                    for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                        View child = mLayoutManager.findViewByPosition(i);
                        if (child != null) {
                            RankingVideoPlayer player = child.findViewById(R.id.video_player);
                            // Only a player whose current state is 0 or 7 is taken as a candidate;
                            // the break means at most one video gets scheduled per idle state.
                            if (player != null && (player.getCurrentPlayer().getCurrentState() == 0 || player.getCurrentPlayer().getCurrentState() == 7)) {
                                if (mVideoHandler == null) {
                                    mVideoHandler = new Handler();
                                }
                                // Cancels an auto-play still waiting from an earlier idle state,
                                // so that a quick series of scrolls leaves just the latest task.
                                if (mVideoAutoPlayRunnable != null) {
                                    mVideoHandler.removeCallbacks(mVideoAutoPlayRunnable);
                                    mVideoAutoPlayRunnable = null;
                                }
                                mVideoAutoPlayRunnable = new VideoAutoPlayRunnable(player);
                                // The 500 ms delay lets the list settle; the task then checks
                                // again that the player covers the screen centre before it starts.
                                mVideoHandler.postDelayed(mVideoAutoPlayRunnable, 500);
                                break;
                            }
                        }
                    }
                }
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Runs after the smooth scroll from scrollToBrandContentType or onScrollRequested
                // stops. The brand row must be laid out, otherwise no highlight is shown, but the
                // request is still consumed.
                if (mBrandPosition != -1 && mContentType != -1) {
                    View brandItem = mLayoutManager.findViewByPosition(mBrandPosition);
                    if (brandItem != null) {
                        // 找到要定位的内容区域，高亮后淡出
                        switch (mContentType) {
                            case 5:
                                mContentView = brandItem.findViewById(R.id.official_account_view);
                                if (mAdapter != null && mContentView != null) {
                                    int activeAccountIndex = mAdapter.getOfficialAccountIndex(mBrandPosition, mContentId);
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                                    // Moves the highlight down to the chosen account row, which is
                                    // 60dp per row after a 5dp offset; for example, index 2 gives
                                    // 5 + 2 × 60 = 125dp.
                                    layoutParams.topMargin = PlatformUtil.dip2px(5) + activeAccountIndex * PlatformUtil.dip2px(60);
                                    mContentView.setLayoutParams(layoutParams);
                                }
                                break;
                            case 8:
                                mContentView = brandItem.findViewById(R.id.official_site_view);
                                break;

                            case 6:
                                mContentView = brandItem.findViewById(R.id.offline_store_view);
                                break;

                            case 3:
                                mContentView = brandItem.findViewById(R.id.new_arrival_view);
                                break;

                            case 7:
                                mContentView = brandItem.findViewById(R.id.promotion_view);
                                if (mAdapter != null && mContentView != null) {
                                    int activeAccountIndex = mAdapter.getActivityInfoIndex(mBrandPosition, mContentId);
                                    RecyclerView promotionRecyclerView = brandItem.findViewById(R.id.promotion_rv);
                                    View child = promotionRecyclerView.getLayoutManager().findViewByPosition(activeAccountIndex);
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                                    if (child != null) {
                                        // Places the highlight 10dp above the matching promotion
                                        // child and makes it 20dp taller, so it extends 10dp past
                                        // each edge of the child. If that child is not laid out,
                                        // the old margins are kept.
                                        layoutParams.topMargin = child.getTop() - PlatformUtil.dip2px(10);
                                        layoutParams.height = child.getHeight() + PlatformUtil.dip2px(20);
                                    }
                                    mContentView.setLayoutParams(layoutParams);
                                }
                                break;

                            case 1:
                                mContentView = brandItem.findViewById(R.id.king_of_cost_view);
                                break;

                            case 2:
                                mContentView = brandItem.findViewById(R.id.brand_master_piece_view);
                                break;
                            default:
                                mContentView = null;
                        }
                        if (mContentView != null) {
                            mContentView.setAlpha(1);
                            // The overlay is made visible and fully opaque, fades to transparent
                            // over 2000 ms, and is then set to GONE so it takes no space.
                            mContentView.animate().setDuration(2000).alpha(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mContentView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mContentView.setVisibility(View.VISIBLE);
                                }
                            }).start();
                        }
                    }
                    // Clearing the type here makes later idle states skip the highlight until a
                    // new request arrives.
                    mContentType = -1;
                }
            }
        }
    };

    private BrandRankingRecyclerAdapter.OnActionCallback mOnActionCallback = new BrandRankingRecyclerAdapter.OnActionCallback() {
        @Override
        public void onExpandChanged(boolean isExpand, int brandIndex) {
            // Expanding logs only that one brand; collapsing changes the row heights, so exposure
            // is worked out again over the whole visible range.
            if (isExpand) {
                recordGlobals(Collections.singletonList(brandIndex));
            } else {
                mOnExposureScrollListener.calculateExposureItems(mBrandNoRankingRv);
            }
        }

        @Override
        public void onScrollRequested(int scrollDistance, int brandPosition, int contentType, String contentId) {
            // Saves the target for the idle handler in the scroll listener; the highlight happens
            // only after this smooth scroll has stopped.
            mBrandPosition = brandPosition;
            mContentType = contentType;
            mContentId = contentId;
            mBrandNoRankingRv.smoothScrollBy(0, scrollDistance);
        }
    };

    /**
     * Click handler shared by the header description, the footer group entrance and the
     * selection-rule link.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.desc_tv:
                RankingChecklistDialog checklistDialog = new RankingChecklistDialog(getContext(), mNonRanking.getStatement());
                checklistDialog.show();
                break;

            case R.id.wx_group_layout:
                QRCodeDialogFragment qrCodeDialogFragment = QRCodeDialogFragment.newInstance(mRankingView.getWechatGroupUrl());
                qrCodeDialogFragment.show(getChildFragmentManager(), "QRCodeDialogFragment");
                break;

            case R.id.choose_rule_tv:
                // Sends the status bar height (px converted to dp) and a fixed toolbar height of
                // 44 as query parameters to the opened page, then logs a trace event for the
                // click.
                String params = "?statusBarHeight=" + (PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext()))) + "&toolbarHeight=44";
                BizrankingWebviewActivity.openWebPageSimple(getContext(), "https://web.app.example/wx/#/ranking4/selectionRules", params, getString(R.string.brand_ranking_selection_rule_title), true, false);
                EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_评选规则按钮", null, null, "品牌榜评选规则页");
                break;
        }
    };

    private void getWeworkCategoryPromotionInfo(String categoryId) {
        // Exactly one of the two footer entrances is shown. The group layout is the fallback for
        // an empty category id, an empty or bannerless response, and any request error.
        if (TextUtils.isEmpty(categoryId)) {
            mWeworkEntranceView.setVisibility(View.GONE);
            mWxGroupLayout.setVisibility(View.VISIBLE);
            return;
        }
        RankingApiClient.getWeworkCategoryPromotionInfo(GetWeworkCategoryPromotionInfoRequest.SceneType.BRAND_RANKING, categoryId, TAG, new RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
            @Override
            public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
                // The callback can arrive after the fragment is gone, so it returns before
                // touching any view.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                    mWeworkEntranceView.setVisibility(View.GONE);
                    mWxGroupLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                mWxGroupLayout.setVisibility(View.GONE);
                WeworkPromotionView promotion = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotion, 0);
                // The click opens the promotion for the same scene type and category id that were
                // used in the request.
                mWeworkEntranceView.setOnClickListener(view -> WXManager.getInstance(BizrankingApp.getContext()).openCategoryPromotion(GetWeworkCategoryPromotionInfoRequest.SceneType.BRAND_RANKING, categoryId));

            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mWeworkEntranceView.setVisibility(View.GONE);
                mWxGroupLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initFooterData(MultiRankingPageView pageView) {
        // The footer shows the creation date as yyyy-MM-dd with the read count. A publish time of
        // 0 hides the update line; for example, 0 hides it, while any other millisecond value
        // shows its date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format, formatter.format(new Date(pageView.getMultiRankingView().getCreateTime())), pageView.getReadCount()));
        if (pageView.getMultiRankingView().getPublishTime() == 0) {
            mUpdateTimeTv.setVisibility(View.GONE);
        } else {
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format, formatter.format(new Date(pageView.getMultiRankingView().getPublishTime()))));
        }
    }

    private void listNonRankingGlobals(String rankingId, String categoryId, int nonRankingId) {
        RankingApi.getSubRankingGlobalViewList(rankingId, categoryId, nonRankingId, TAG, new RetrofitCallBack<SubRankingGlobalViewListResponse>() {
            @Override
            public void onSuccess(SubRankingGlobalViewListResponse subRankingResponse) {
                // Marked done before the cancel check, so the lazy-load state records the attempt
                // even when the result is dropped.
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (subRankingResponse != null) {
                    // Order matters: the non-ranking data and list go in first, the hidden header
                    // and footer are revealed next, and then the scroll to the target runs on the
                    // filled list. Exposure tracking starts last, over the final layout.
                    mAdapter.setNonRanking(mRankingView, mNonRanking);
                    mAdapter.setSubRankings(subRankingResponse.getDataList(), mBrandPosition);
                    mHeaderView.setVisibility(View.VISIBLE);
                    mFooterView.setVisibility(View.VISIBLE);
                    scrollToBrandContentType(mBrandPosition, mContentType);
                    mOnExposureScrollListener.initExposure(mBrandNoRankingRv);
                }
            }

            @Override
            public void onError(CustomException customException) {
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On failure the header and footer stay hidden and only the error message is
                // shown.
                showToast(customException.getMessage());
            }
        });
    }

    /**
     * Arguments read back in onCreate; passing -1 for brandPosition or contentType means no scroll
     * target or no section to highlight.
     */
    public static BrandNoRankingFragment newInstance(MultiRankingView.NonRanking nonRanking, int brandPosition, int contentType, String contentId) {
        BrandNoRankingFragment fragment = new BrandNoRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_non_ranking", nonRanking);
        bundle.putInt("extra_brand_position", brandPosition);
        bundle.putInt("extra_content_type", contentType);
        bundle.putString("extra_content_id", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void scrollToBrandContentType(int brandPosition, int contentType) {
        // Jumps straight to the brand row first, because its child views can only be measured once
        // it is laid out.
        if (brandPosition > 0) {
            mBrandNoRankingRv.scrollToPosition(brandPosition);
        }
        if (contentType != -1) {
            // Two posts are needed: the first waits for the jump's layout so the brand row can be
            // found, and the second waits for that row's own layout so the child offsets can be
            // read.
            mBrandNoRankingRv.post(() -> {
                View brandItem = mLayoutManager.findViewByPosition(brandPosition);
                if (brandItem != null) {
                    brandItem.post(() -> {
                        int distance = brandItem.getTop();
                        ViewGroup cardLayout = brandItem.findViewById(R.id.card_layout);
                        if (cardLayout != null) {
                            int index = RankingPromotionContent.ContentType.getChildIndexByType(contentType);
                            View view = cardLayout.getChildAt(index);
                            // Distance is the row's top plus the card layout's top plus the
                            // section child's top. For example, 120 + 40 + 200 gives a 360 px
                            // scroll. A missing child adds nothing.
                            distance += cardLayout.getTop() + (view == null ? 0 : view.getTop());
                        }
                        // When this smooth scroll reaches idle, the scroll listener highlights the
                        // section using the same stored position and type.
                        mBrandNoRankingRv.smoothScrollBy(0, distance);
                    });
                }
            });
        }
    }

    @Override
    protected void initView(View rootView) {
        mBrandNoRankingRv = rootView.findViewById(R.id.brand_ranking_rv);
        // The adapter takes this fragment's TAG, which also marks its video players, so the checks
        // against the play tag can tell this fragment's videos apart.
        mAdapter = new BrandRankingRecyclerAdapter(TAG, 89);
        mAdapter.setActionCallback(mOnActionCallback);

        mLayoutManager = new LinearLayoutManager(getContext());
        mBrandNoRankingRv.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(PlatformUtil.dip2px(12));
        mBrandNoRankingRv.addItemDecoration(dividerItemDecoration);
        mBrandNoRankingRv.addOnScrollListener(mOnExposureScrollListener);

        // The header stays GONE until the list request succeeds. It depends on mNonRanking having
        // been set in onCreate.
        mHeaderView = getLayoutInflater().inflate(R.layout.item_view_brand_no_ranking_header, null);
        mHeaderView.setVisibility(View.GONE);
        mDescTv = mHeaderView.findViewById(R.id.desc_tv);
        // The description shows the statement with rich-text symbols removed, and tapping it opens
        // the full statement in a dialog.
        if (TextUtils.isEmpty(mNonRanking.getStatement())) {
            mDescTv.setVisibility(View.GONE);
        } else {
            mDescTv.setVisibility(View.VISIBLE);
            mDescTv.setText(BizrankingTextUtil.removeRichTextSymbol(mNonRanking.getStatement()));
        }
        mDescTv.setOnClickListener(mOnClickListener);
        mAdapter.addHeaderView(mHeaderView);

        mFooterView = getLayoutInflater().inflate(R.layout.item_view_brand_ranking_footer, null);
        mWeworkEntranceView = mFooterView.findViewById(R.id.wework_entrance_view);
        mWxGroupLayout = mFooterView.findViewById(R.id.wx_group_layout);
        TextView chooseRuleView = mFooterView.findViewById(R.id.choose_rule_tv);
        mPublishTimeTv = mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);
        mWxGroupLayout.setOnClickListener(mOnClickListener);
        chooseRuleView.setOnClickListener(mOnClickListener);

        // The footer dates are set right away from mPageView, but the footer stays hidden until
        // the list request succeeds.
        mFooterView.setVisibility(View.GONE);
        initFooterData(mPageView);
        mAdapter.addFooterView(mFooterView);

        mBrandNoRankingRv.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_brand_ranking;
    }

    @Override
    protected void loadData() {
        listNonRankingGlobals(mRankingId, mCategoryIdId, mNonRankingId);
        getWeworkCategoryPromotionInfo(mCategoryIdId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BrandRankingActivity) {
            mActivity = (BrandRankingActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no saved state, or nothing was persisted, the activity's page view is used,
        // which needs mActivity to have been set in onAttach.
        mPageView = (MultiRankingPageView) PersistenceUtil.read(MultiRankingPageView.class, "multi_ranking_page_view");
        if (savedInstanceState == null || mPageView == null) {
            mPageView = mActivity.getPageView();
        }

        mRankingView = mPageView.getMultiRankingView();
        mCategoryIdId = mRankingView.getCategoryId();
        mNonRanking = (MultiRankingView.NonRanking) getArguments().getSerializable("extra_non_ranking");
        // These default to -1 when absent, which turns off both the scroll to the brand and the
        // highlight.
        mBrandPosition = getArguments().getInt("extra_brand_position", -1);
        mContentType = getArguments().getInt("extra_content_type", -1);
        mContentId = getArguments().getString("extra_content_id");
        mRankingId = mNonRanking.getRankingId();
        mNonRankingId = mNonRanking.getNonRankingId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests with this TAG, stops listening to scrolls, drops any queued
        // auto-play task and releases the videos.
        ApiClient.getInstance().cancelByTag(TAG);
        mBrandNoRankingRv.removeOnScrollListener(mOnExposureScrollListener);
        if (mVideoHandler != null) {
            mVideoHandler.removeCallbacksAndMessages(null);
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses or resumes playback only while the current player tag belongs to this fragment.
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            GSYVideoManager.onResume();
        }
    }

    /**
     * Records what was seen for brands whose rows are visible and expanded. Each one adds up to
     * three records from its optional entries, and all of them share one timestamp.
     */
    public void recordGlobals(List<Integer> visibleRange) {
        List<SubRankingGlobalView> subRankings = mAdapter.getSubRankings();
        if (subRankings == null) {
            return;
        }
        List<ExposeRecord> recordList = new ArrayList<>();
        long exposeTime = System.currentTimeMillis();
        for (Integer position : visibleRange) {
            // Moves from list position to sub-ranking index, past the header row; for example,
            // visible positions [0, 1, 2] become -1, which is skipped, then 0 and 1.
            position -= 1;
            if (position >= 0 && position < subRankings.size() && mAdapter.isExpanded(position)) {
                SubRankingGlobalView subRankingGlobal = subRankings.get(position);
                if (subRankingGlobal.getSpecCostEffectiveRecord() != null) {
                    recordList.add(new ExposeRecord(exposeTime, subRankingGlobal.getSpecCostEffectiveRecord().getTargetType(), subRankingGlobal.getSpecCostEffectiveRecord().getTargetId()));
                }
                if (subRankingGlobal.getSpecNewOnSaleRecord() != null) {
                    recordList.add(new ExposeRecord(exposeTime, subRankingGlobal.getSpecNewOnSaleRecord().getTargetType(), subRankingGlobal.getSpecNewOnSaleRecord().getTargetId()));
                }
                if (subRankingGlobal.getSpecRepresentativeWorkRecord() != null) {
                    recordList.add(new ExposeRecord(exposeTime, subRankingGlobal.getSpecRepresentativeWorkRecord().getTargetType(), subRankingGlobal.getSpecRepresentativeWorkRecord().getTargetId()));
                }
            }
        }
        // The batch is handed to ExposeRecordManager in a single call.
        ExposeRecordManager.saveRecords(getContext(), recordList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            if (isVisibleToUser) {
                GSYVideoManager.onResume();
            } else {
                GSYVideoManager.onPause();
            }
        }
    }

    /**
     * Delayed auto-play task that holds one player and is posted from the idle-scroll handler.
     */
    private class VideoAutoPlayRunnable implements Runnable {

        private RankingVideoPlayer player;

        public VideoAutoPlayRunnable(RankingVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            if (player != null) {
                int[] location = new int[2];
                player.getLocationOnScreen(location);
                Rect rect = new Rect();
                rect.set(location[0], location[1], location[0] + player.getWidth(), location[1] + player.getHeight());
                int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
                // Plays only if the player's on-screen rectangle contains the screen centre. For
                // example, on a 1080×1920 screen the centre is (540, 960), which a player at (0,
                // 800) sized 1080×400 contains.
                if (rect.contains((screenDisplayMetrics[0] / 2), (screenDisplayMetrics[1] / 2))) {
                    player.startPlayLogic();
                }
            }
        }
    }
}
