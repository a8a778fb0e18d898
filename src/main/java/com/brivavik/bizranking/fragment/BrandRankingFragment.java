/*
 * Shows one sub-ranking's brand entries in a RecyclerView, loads them lazily from the ranking API,
 * and appends a footer with dates, a selection-rules link and either a promotion entrance or a
 * group entrance. onCreate reads the page view and the fragment arguments, initView builds the
 * list and the footer, and loadData then sends two requests tagged with TAG. Their callbacks fill
 * the adapter and choose which footer entrance to show. After loading, the list can jump to a
 * given brand and content section, and a highlight overlay there fades out once scrolling stops.
 * One shared scroll listener also auto-plays videos, releases playback that leaves the screen and
 * records exposures of expanded entries.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.BrandRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiRankingPageView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.RankingPromotionContent;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetWeworkCategoryPromotionInfoRequest;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewListResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;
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

/**
 * 品牌榜单
 */
public class BrandRankingFragment extends LazyLoadFragment {
    /**
     * Computed once from this instance's toString() and used as the tag for network requests and
     * the video player. The play-tag checks therefore only touch a video started by this instance,
     * and onDestroy cancels only this instance's requests.
     */
    private final String TAG = toString();
    private RecyclerView mBrandRankingRv;
    private BrandRankingRecyclerAdapter mAdapter;
    private BrandRankingActivity mActivity;
    private WeworkEntranceView mWeworkEntranceView;
    private LinearLayoutManagerWithSmoothScroller mLayoutManager;
    private MultiRankingView mRankingView;
    private MultiRankingView.SubRanking mSubRanking;
    private String mRankingId;
    private MultiRankingPageView mPageView;
    private int mSubRankingId;
    /**
     * Adapter position of the brand to scroll to and highlight, or -1 when the argument is absent.
     */
    private int mBrandPosition;
    /**
     * Content section to highlight inside that brand, or -1 for none. It is cleared to -1 after
     * the first idle scroll state, so later idle states do not highlight again.
     */
    private int mContentType;
    /**
     * Identifies the item to frame inside the brand for content types 7 and 5.
     */
    private String mContentId;
    private String mCategoryIdId;
    /**
     * Overlay currently being highlighted, or null when the content type has no overlay.
     */
    private View mContentView;
    private TextView mPublishTimeTv;
    private TextView mUpdateTimeTv;
    /**
     * Inflated in initView and kept hidden until the list request succeeds.
     */
    private View mFooterView;
    private LinearLayout mWxGroupLayout;

    private ResponseCallBack<SubRankingGlobalViewListResponse> mListSubRankingGlobalsRcb = new ResponseCallBack<SubRankingGlobalViewListResponse>() {
        @Override
        public void onSuccess(SubRankingGlobalViewListResponse resp) {
            // Set before the cancellation check, so the first load counts as done even when the
            // result is discarded.
            bFirstLoadDone = true;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response leaves the list empty and the footer hidden.
            if (resp != null) {
                // Ranking info goes to the adapter before the rows. Scrolling happens only after
                // the rows exist, so the target position is valid. The first exposure pass runs
                // last, on the positioned list.
                mAdapter.setSubRanking(mRankingView, mSubRanking);
                mAdapter.setSubRankings(resp.getDataList(), mBrandPosition);
                mFooterView.setVisibility(View.VISIBLE);
                scrollToBrandContentType(mBrandPosition, mContentType);
                mOnExposureScrollListener.initExposure(mBrandRankingRv);
            }
        }

        @Override
        public void onError(CustomException e) {
            bFirstLoadDone = true;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed load only shows the error message; the list stays empty.
            showToast(e.getMessage());
        }
    };
    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a non-negative play position is treated as an item with active playback.
            int playPosition = GSYVideoManager.instance().getPlayPosition();
            if (playPosition >= 0) {
                // The tag check keeps this listener from releasing a video that another instance
                // started.
                if (GSYVideoManager.instance().getPlayTag().equals(TAG)
                        && (playPosition < mLayoutManager.findFirstVisibleItemPosition() ||
                        playPosition > mLayoutManager.findLastVisibleItemPosition())) {
                    // 正在播放的视频滑出可见范围时释放播放
                    if (!GSYVideoManager.backFromWindowFull(getActivity())) {
                        // Nothing is released when backFromWindowFull returns true. Otherwise all
                        // videos are released, and every row is rebound so its player shows its
                        // idle state again.
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 如果是静止状态并且网络状态是WIFI，那么需要自动播放视频
            if (newState == RecyclerView.SCROLL_STATE_IDLE && PlatformUtil.isWifiNetWork()) {
                // Walks the visible positions inclusively. The break below starts at most one
                // player per idle event.
                for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i++) {
                    View view = mLayoutManager.findViewByPosition(i);
                    if (view != null) {
                        // 找到 videoPlayer
                        RankingVideoPlayer videoPlayer = (RankingVideoPlayer) view.findViewById(R.id.video_player);
                        if (videoPlayer != null) {
                            // 仅在播放器状态为 0 或 7 时自动播放
                            if (videoPlayer.getCurrentState() == 0 || videoPlayer.getCurrentState() == 7) {
                                // The player's on-screen bounds are compared with the screen
                                // centre. For example, a player at (0, 900) sized 1080x600 gives a
                                // rect from (0, 900) to (1080, 1500). That rect contains the
                                // centre (540, 1170) of a 1080x2340 screen, so it starts.
                                int[] location = new int[2];
                                videoPlayer.getLocationOnScreen(location);
                                Rect rect = new Rect();
                                rect.set(location[0], location[1], location[0] + videoPlayer.getWidth(), location[1] + videoPlayer.getHeight());
                                int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
                                // 播放器覆盖屏幕中心点时开始播放
                                if (rect.contains(screenDisplayMetrics[0] / 2, screenDisplayMetrics[1] / 2)) {
                                    videoPlayer.startPlayLogic();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // 滚动到目标品牌后，将对应内容的高亮层显示并淡出
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && mBrandPosition != -1
                    && mContentType != -1) {
                // Null when the target brand row is not laid out. No highlight is shown then, but
                // the content type is still cleared below.
                View contentLayout = mLayoutManager.findViewByPosition(mBrandPosition);
                if (contentLayout != null) {
                    switch (mContentType) {
                        case 7:
                            // For type 7 the overlay is resized around the matching item in the
                            // nested promotion list: it starts 10dp above the item's top and is
                            // 20dp taller, giving 10dp of margin on each side. If that item is not
                            // laid out, the overlay keeps its current layout params.
                            mContentView = contentLayout.findViewById(R.id.promotion_view);
                            if (mAdapter != null && mContentView != null) {
                                int index = mAdapter.getActivityInfoIndex(mBrandPosition, mContentId);
                                RecyclerView promotionRv = contentLayout.findViewById(R.id.promotion_rv);
                                View targetView = promotionRv.getLayoutManager().findViewByPosition(index);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                                if (targetView != null) {
                                    layoutParams.topMargin = targetView.getTop() - PlatformUtil.dip2px(10f);
                                    layoutParams.height = targetView.getHeight() + PlatformUtil.dip2px(20f);
                                }
                                mContentView.setLayoutParams(layoutParams);
                            }

                            break;
                        case 1:
                            // Types 1, 2, 3, 6 and 8 use their overlay as laid out, with no
                            // resizing.
                            mContentView = contentLayout.findViewById(R.id.king_of_cost_view);
                            break;
                        case 2:
                            mContentView = contentLayout.findViewById(R.id.brand_master_piece_view);
                            break;
                        case 3:
                            mContentView = contentLayout.findViewById(R.id.new_arrival_view);
                            break;
                        case 5:
                            mContentView = contentLayout.findViewById(R.id.official_account_view);
                            if (mAdapter != null && mContentView != null) {
                                int index = mAdapter.getOfficialAccountIndex(mBrandPosition, mContentId);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                                // Places the overlay on the matching account row, one 60dp step
                                // per index after a 5dp offset. For example, index 2 gives 5 + 2 *
                                // 60 = 125dp.
                                layoutParams.topMargin = PlatformUtil.dip2px(5f) + index * PlatformUtil.dip2px(60f);
                                mContentView.setLayoutParams(layoutParams);
                            }
                            break;
                        case 6:
                            mContentView = contentLayout.findViewById(R.id.offline_store_view);
                            break;
                        case 8:
                            mContentView = contentLayout.findViewById(R.id.official_site_view);
                            break;
                        default:
                            // Any other content type has no overlay, so nothing is animated.
                            mContentView = null;
                            break;
                    }
                    if (mContentView != null) {
                        // Alpha is reset to 1 so a repeated highlight starts fully opaque.
                        mContentView.setAlpha(1);
                        // A final copy is captured because mContentView may be reassigned by a
                        // later idle event before this animation ends.
                        final View highlightView = mContentView;
                        // Fades out over 2000 ms. The overlay is made visible when the fade starts
                        // and GONE when it ends, so it does not cover the row afterwards.
                        mContentView.animate().setDuration(2000).alpha(0).setListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        highlightView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        highlightView.setVisibility(View.VISIBLE);
                                    }
                                }).start();
                    }
                }
                mContentType = -1;
            }
        }

        @Override
        protected void onExposureRange(List<Integer> exposureRange) {
            // Exposure ranges reported by the listener become expose records through
            // recordGlobals.
            recordGlobals(exposureRange);
        }
    };
    private BrandRankingRecyclerAdapter.OnActionCallback mOnActionCallback = new BrandRankingRecyclerAdapter.OnActionCallback() {

        @Override
        public void onScrollRequested(int scrollDistance, int brandPosition, int contentType, String contentId) {
            // Stores the target before starting the scroll. The idle state that ends this scroll
            // then highlights the requested section.
            mBrandPosition = brandPosition;
            mContentType = contentType;
            mContentId = contentId;
            mBrandRankingRv.smoothScrollBy(0, scrollDistance);
        }

        @Override
        public void onExpandChanged(boolean expand, int adapterPosition) {
            if (expand) {
                // Expanding records this one position straight away. Collapsing instead recomputes
                // exposure across the visible list.
                recordGlobals(Collections.singletonList(adapterPosition));
            } else {
                mOnExposureScrollListener.calculateExposureItems(mBrandRankingRv);
            }
        }
    };

    /**
     * 有企业微信推广时显示推广入口，否则显示微信群入口
     */
    private void getWeworkCategoryPromotionInfo(String categoryId) {
        // With no category, no request is sent and the group entrance is shown.
        if (TextUtils.isEmpty(categoryId)) {
            mWeworkEntranceView.setVisibility(View.GONE);
            mWxGroupLayout.setVisibility(View.VISIBLE);
            return;
        }
        RankingApiClient.getWeworkCategoryPromotionInfo(GetWeworkCategoryPromotionInfoRequest.SceneType.BRAND_RANKING, categoryId,
                this.TAG, new RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
                    @Override
                    public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse resp) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        // No promotion, or a promotion without a banner image, falls back to the
                        // group entrance.
                        if (resp == null
                                || resp.getPromotion() == null
                                || TextUtils.isEmpty(resp.getPromotion().getBannerImageUrl())) {
                            mWeworkEntranceView.setVisibility(View.GONE);
                            mWxGroupLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        mWeworkEntranceView.setVisibility(View.VISIBLE);
                        mWxGroupLayout.setVisibility(View.GONE);
                        WeworkPromotionView weworkPromotionView = resp.getPromotion();
                        mWeworkEntranceView.setDisplayData(weworkPromotionView, 0);
                        // Tapping the entrance opens the promotion for this scene and category.
                        mWeworkEntranceView.setOnClickListener(
                                v -> WXManager.getInstance(BizrankingApp.getContext())
                                        .openCategoryPromotion(GetWeworkCategoryPromotionInfoRequest.SceneType.BRAND_RANKING, categoryId));

                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // A failed request gives the same fallback as an empty promotion.
                        mWeworkEntranceView.setVisibility(View.GONE);
                        mWxGroupLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initFooterData(MultiRankingPageView pageView) {
        // Times are passed to Date as epoch milliseconds and formatted as yyyy-MM-dd in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format,
                simpleDateFormat.format(new Date(pageView.getMultiRankingView().getCreateTime())), pageView.getReadCount()));
        // A publish time of 0 hides the update line, leaving only the create-time and read-count
        // line.
        if (pageView.getMultiRankingView().getPublishTime() == 0) {
            mUpdateTimeTv.setVisibility(View.GONE);
        } else {
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format,
                    simpleDateFormat.format(new Date(pageView.getMultiRankingView().getPublishTime()))));
        }
    }

    private void listSubRankingGlobals(String rankingId, String categoryId, int subRankingId) {
        // The request carries TAG so onDestroy can cancel it. Its result arrives in
        // mListSubRankingGlobalsRcb.
        RankingApi.getSubRankingViewList(rankingId, categoryId, subRankingId, TAG, mListSubRankingGlobalsRcb);
    }

    /**
     * 创建品牌榜单页，可滚动到指定品牌条目下的指定内容分类
     *
     * @param subRanking    对应的子榜单
     * @param brandPosition 要滚动到的品牌条目位置
     * @param contentType   品牌条目下要定位的内容分类，-1 表示不定位
     * @param contentId     要高亮的内容 id
     */
    public static BrandRankingFragment newInstance(MultiRankingView.SubRanking subRanking,
                                                   int brandPosition,
                                                   int contentType,
                                                   String contentId) {
        BrandRankingFragment brandRankingFragment = new BrandRankingFragment();
        Bundle bundle = new Bundle();
        // These keys and the -1 defaults are read back in onCreate, so both sides must change
        // together.
        bundle.putSerializable("extra_sub_ranking", subRanking);
        bundle.putInt("extra_brand_position", brandPosition);
        bundle.putInt("extra_content_type", contentType);
        bundle.putString("extra_content_id", contentId);
        brandRankingFragment.setArguments(bundle);
        return brandRankingFragment;
    }

    private void scrollToBrandContentType(final int brandPosition, final int contentType) {
        // Position 0 is already at the top, so only positive positions jump first.
        if (brandPosition > 0) {
            mBrandRankingRv.scrollToPosition(brandPosition);
        }
        if (contentType == -1) {
            return;
        }
        // The first post waits for layout after scrollToPosition so the brand row exists. The
        // inner post waits for that row's own layout so its children have valid tops.
        mBrandRankingRv.post(() -> {
            View beScrolledLayout = mLayoutManager.findViewByPosition(brandPosition);
            if (beScrolledLayout != null) {
                beScrolledLayout.post(() -> {
                    ViewGroup contentLayout = beScrolledLayout.findViewById(R.id.card_layout);
                    // Distance is the row top plus the card top plus the section's top inside the
                    // card. For example, 40 + 16 + 300 gives a smooth scroll of 356px.
                    mBrandRankingRv.smoothScrollBy(0, beScrolledLayout.getTop() + contentLayout.getTop() +
                            contentLayout.getChildAt(RankingPromotionContent.ContentType.getChildIndexByType(contentType)).getTop());
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_brand_ranking;
    }

    @Override
    protected void initView(View root) {
        mBrandRankingRv = root.findViewById(R.id.brand_ranking_rv);
        mAdapter = new BrandRankingRecyclerAdapter(TAG, 88);
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        mBrandRankingRv.setLayoutManager(mLayoutManager);
        // Added here and removed in onDestroy. The same listener drives auto-play, release and
        // exposure.
        mBrandRankingRv.addOnScrollListener(mOnExposureScrollListener);
        mBrandRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f)));
        mAdapter.setActionCallback(mOnActionCallback);
        mBrandRankingRv.setAdapter(mAdapter);
        // Inflated without a parent and attached as the adapter's footer. It stays hidden until
        // data arrives.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_brand_ranking_footer, null);
        mWeworkEntranceView = mFooterView.findViewById(R.id.wework_entrance_view);
        mWxGroupLayout = mFooterView.findViewById(R.id.wx_group_layout);
        TextView chooseRuleTv = mFooterView.findViewById(R.id.choose_rule_tv);
        mPublishTimeTv = mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);
        mWxGroupLayout.setOnClickListener(mOnClickListener);
        chooseRuleTv.setOnClickListener(mOnClickListener);
        mFooterView.setVisibility(View.GONE);
        // Depends on mPageView, which onCreate fills before the view is built.
        initFooterData(mPageView);
        mAdapter.addFooterView(mFooterView);
    }

    @Override
    protected void loadData() {
        // Both requests are sent together. Each callback checks shouldCancelAsyncWorker before
        // touching views.
        listSubRankingGlobals(mRankingId, mCategoryIdId, mSubRankingId);
        getWeworkCategoryPromotionInfo(mCategoryIdId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept only when the host is BrandRankingActivity. onCreate reads the page view from it.
        if (context instanceof BrandRankingActivity) {
            mActivity = (BrandRankingActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The persisted page view is used only when restoring from saved state and a stored copy
        // exists. Otherwise the activity's copy replaces it.
        mPageView = (MultiRankingPageView) PersistenceUtil.read(MultiRankingPageView.class, "multi_ranking_page_view");
        if (savedInstanceState == null || mPageView == null) {
            mPageView = mActivity.getPageView();
        }
        mRankingView = mPageView.getMultiRankingView();
        mCategoryIdId = mRankingView.getCategoryId();
        mSubRanking = (MultiRankingView.SubRanking) getArguments().getSerializable("extra_sub_ranking");
        // Missing position and content type default to -1, which disables the jump and the
        // highlight.
        mBrandPosition = getArguments().getInt("extra_brand_position", -1);
        mContentType = getArguments().getInt("extra_content_type", -1);
        mContentId = getArguments().getString("extra_content_id");
        mRankingId = mSubRanking.getRankingId();
        mSubRankingId = mSubRanking.getSubRankingId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with this instance's TAG, then detaches the listener and
        // releases playback.
        ApiClient.getInstance().cancelByTag(TAG);
        mBrandRankingRv.removeOnScrollListener(mOnExposureScrollListener);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the current video was started by this instance.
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
     * Treats each exposed position as an index into the sub-ranking list. The index must be in
     * range and expanded; for example, a footer position equal to the list size is skipped. Each
     * such entry adds up to three records (cost-effective, new-on-sale, representative work), all
     * sharing one timestamp. A null list writes nothing, while an empty result is still passed to
     * saveRecords.
     */
    public void recordGlobals(List<Integer> exposureRange) {
        List<SubRankingGlobalView> subRankingGlobalViews = mAdapter.getSubRankings();
        if (subRankingGlobalViews == null) {
            return;
        }
        List<ExposeRecord> exposeRecords = new ArrayList<>();
        long now = System.currentTimeMillis();
        SubRankingGlobalView subRankingGlobalView;
        for (Integer adapterPosition : exposureRange) {
            if (adapterPosition >= 0 && adapterPosition < subRankingGlobalViews.size() && mAdapter.isExpanded(adapterPosition)) {
                subRankingGlobalView = subRankingGlobalViews.get(adapterPosition);
                if (subRankingGlobalView.getSpecCostEffectiveRecord() != null) {
                    exposeRecords.add(new ExposeRecord(now, subRankingGlobalView.getSpecCostEffectiveRecord().getTargetType(),
                            subRankingGlobalView.getSpecCostEffectiveRecord().getTargetId()));
                }
                if (subRankingGlobalView.getSpecNewOnSaleRecord() != null) {
                    exposeRecords.add(new ExposeRecord(now, subRankingGlobalView.getSpecNewOnSaleRecord().getTargetType(),
                            subRankingGlobalView.getSpecNewOnSaleRecord().getTargetId()));
                }

                if (subRankingGlobalView.getSpecRepresentativeWorkRecord() != null) {
                    exposeRecords.add(new ExposeRecord(now, subRankingGlobalView.getSpecRepresentativeWorkRecord().getTargetType(),
                            subRankingGlobalView.getSpecRepresentativeWorkRecord().getTargetId()));
                }
            }
        }
        ExposeRecordManager.saveRecords(getContext(), exposeRecords);
    }

    /**
     * Shared by the selection-rules text and the group layout in the footer, and dispatched on the
     * view id.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.choose_rule_tv:
                // Passes the status bar height in dip and a fixed toolbar height of 44 as query
                // parameters to the web page.
                String param = "?statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext()))
                        + "&toolbarHeight=44";
                BizrankingWebviewActivity.openWebPageSimple(getContext(), "https://zone.ranking.example/ranking-wx/#/ranking4/selectionRules", param,
                        getString(R.string.brand_ranking_selection_rule_title), true, false);
                // Logs a trace event for this button press with fixed label strings.
                EventTraceRecordManager.putRecordToDB("\u54c1\u724c\u699c\u9875",
                        "\u54c1\u724c\u699c\u9875_\u8bc4\u9009\u89c4\u5219\u6309\u94ae", null, null,
                        "\u54c1\u724c\u699c\u8bc4\u9009\u89c4\u5219\u9875");
                break;
            case R.id.wx_group_layout:
                // Opens the mini program with this ranking's category name appended as the query
                // value.
                WXManager.getInstance(BizrankingApp.getContext()).launchMiniProgram("YOUR_MINI_PROGRAM_ID"
                        , "/wechatCard/ranking/ranking" + "?categoryName=" + mRankingView.getCategoryName());
                break;
            default:
                break;
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resumes or pauses this instance's own video when its visibility to the user changes.
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            if (isVisibleToUser) {
                GSYVideoManager.onResume();
            } else {
                GSYVideoManager.onPause();
            }
        }
    }
}
