/*
 * Runs a two-pane category browser: a left ListView of first-level categories and a right
 * RecyclerView of second-level categories with a horizontal tab strip above it. loadData requests
 * the user's first-category queue. Its callback reconciles the server order with the order stored
 * under "local_sort", builds a synthetic recommendation entry, and then either shows that entry or
 * requests the selected root category, whose callback fills the tabs and the list. Pulling down or
 * up on the right pane moves the left selection to the previous or next category once the refresh
 * header or footer finishes. The callbacks share mFirstCategories, mFirstCategoryPosition and
 * mFirstCategoryId, and they need the views bound in initView.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GuideNoRankingActivity;
import com.brivavik.bizranking.activity.RankingCategorySortActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.adapter.BannerPagerAdapter;
import com.brivavik.bizranking.adapter.RankingSecondCategoryRecyclerAdapter;
import com.brivavik.bizranking.adapter.TagAdapter;
import com.brivavik.bizranking.adapter.tab.RankingSecondCategoryTabRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.face.FaceAnalyzeCameraDialogFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetFirstCategoryQueueByUserResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetRootCategoryByIdResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 排行分类页
 */

public class RankingCategoryFragment extends LazyLoadFragment {
    /**
     * Id of one first-level category that is filtered out of the left list after a queue load,
     * whether the order came from local storage or from the server.
     */
    private static final String CAR_CATEGORY_ID = "14606180049901484946";// 车类目 id
    /**
     * Argument key for the top margin; onCreate reads it into topMargin and initView applies it to
     * the root layout.
     */
    private static final String EXTRA_TOP_MARGIN = "top_margin";
    public static String PAGE_RECORD_NAME = "分类页_商品榜";
    /**
     * Per-instance tag passed with all four kinds of API request made here, so onDestroy can
     * cancel this fragment's pending requests by it.
     */
    private final String TAG = toString();
    /**
     * Backing list of the left adapter. Index 0 holds the recommendation entry when one was built.
     * Indexes here are one less than ListView positions, because the sort header row sits at
     * ListView position 0.
     */
    private List<Category> mFirstCategories = new ArrayList<>();
    private ListView mFirstCategoryLv;
    private TagAdapter mFirstCategoryAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mSecondCategoryHeaderLayout;
    private RecyclerView mSecondCategoryTabRv;
    private RankingSecondCategoryTabRecyclerAdapter mSecondCategoryTabAdapter;
    private RecyclerView mSecondCategoryRv;
    private RankingSecondCategoryRecyclerAdapter mSecondCategoryAdapter;
    private LinearLayoutManager mSecondCategoryLayoutManager;
    private WeworkEntranceView mWeworkEntranceView;
    private BannerPager mBannerPager;
    private RelativeLayout mRecentlyViewedLayout;
    private LinearLayout mRecentlyViewedCategoryLayout1;
    private LinearLayout mRecentlyViewedCategoryLayout2;
    private CImageView mFaceIv;
    private TextView mPullDownToViewMoreCategoryTv;
    private TextView mPullUpToViewMoreCategoryTv;
    private View mSecondCategoryFooterView;
    /**
     * Loaded once in onCreate and sent along with every queue and root-category request.
     */
    private List<Long> mFavoriteCategoryIdList;
    /**
     * Id of the selected first-level entry. Every branch that reads it treats an empty value as
     * the recommendation entry, which is created without an id. It starts from the arguments when
     * the second newInstance is used.
     */
    private String mFirstCategoryId;
    /**
     * Second-level id to select on the first root-category response; that response clears it, so
     * later loads start at the first tab.
     */
    private String mSecondCategoryId;
    /**
     * Category to move to the front of the recommendations after the first queue load; it is
     * cleared after one use.
     */
    private String mTopCategoryId;
    /**
     * Index into mFirstCategories, not a ListView position; the pull handlers step it by one in
     * each direction.
     */
    private int mFirstCategoryPosition;
    /**
     * Set by initRecommendCategory; showRecommendCategoryHeaderView reads it and the next flag to
     * restore the banner and recently-viewed sections when the recommendation entry is reselected.
     */
    private boolean mHasBanners;
    private boolean mHasRecentlyViewedCategories;
    private int topMargin;
    /**
     * Handles the queue for the initial load and for the reload after the sort screen returns;
     * unlike mGetRecommendCategoryCb, it rebuilds the whole left list.
     */
    private ResponseCallBack<GetFirstCategoryQueueByUserResponse> mGetFirstCategoryQueueCallback = new ResponseCallBack<GetFirstCategoryQueueByUserResponse>() {
        @Override
        public void onSuccess(GetFirstCategoryQueueByUserResponse response) {
            // A null response or an empty category list changes nothing on screen.
            if (response != null && response.getCategories() != null && response.getCategories().size() != 0) {
                // With the custom-content switch off, the top categories take the place of the
                // personalised list; topCategory later reorders this list.
                mRecommendedCategories = isCustomContentSwitchOn ? response.getRecommendedCategories() : response.getTopCategories();
                // Besides building the entry, initRecommendCategory also shows or hides the banner
                // and the recently-viewed rows.
                mRecomendCategory = initRecommendCategory(response.getFrequentCategories(), response.getTopCategories(), response.getRecommendedCategories(), response.getBanners());

                // if local sort and server sort aren't identical, take the server sort and save it locally.
                List<Category> sortCategories = getLocalSortFirstCategories();

                if (!isEqual(sortCategories, response.getCategories())) {
                    sortCategories = response.getCategories();
                    PersistenceUtil.save(sortCategories, new TypeToken<List<Category>>() {
                    }.getType(), "local_sort");
                }

                // The filter runs after saving, so the stored order still contains the filtered
                // id.
                if(sortCategories != null){
                    sortCategories = sortCategories.stream()
                            .filter(category -> !CAR_CATEGORY_ID.equals(category.getCategoryId()))
                            .collect(Collectors.toList());
                }
                // The recommendation entry, if any, is prepended here, which shifts every server
                // category down by one index.
                setFirstCategoryData(sortCategories, mRecomendCategory);


                // With no preselected first category and a recommendation available, the
                // recommendation is shown. A pending top category is applied after the adapter is
                // filled, so that its reorder is redrawn.
                if (TextUtils.isEmpty(mFirstCategoryId) && mRecomendCategory != null) {
                    showRecommendCategoryHeaderView();
                    mSecondCategoryAdapter.setData(mRecomendCategory.getCategories());
                    mSecondCategoryLayoutManager.scrollToPositionWithOffset(0, 0);
                    if (!TextUtils.isEmpty(mTopCategoryId)) {
                        topCategory(mTopCategoryId);
                        mTopCategoryId = null;
                    }
                } else {
                    // A preset id that matches nothing leaves mFirstCategoryPosition at its
                    // previous value, which is 0 on the first load.
                    if (!TextUtils.isEmpty(mFirstCategoryId)) {
                        for (int i = 0; i < mFirstCategories.size(); i++) {
                            if (mFirstCategoryId.equals(mFirstCategories.get(i).getCategoryId())) {
                                mFirstCategoryPosition = i;
                                break;
                            }
                        }
                    }
                    // The id is re-read from the list, so an unmatched or empty preset id is
                    // replaced by the id of the entry at the kept position.
                    mFirstCategoryId = mFirstCategories.get(mFirstCategoryPosition).getCategoryId();
                    getFirstCategoryById(mFirstCategoryId, mFavoriteCategoryIdList);
                    setFirstCategorySelected(mFirstCategoryPosition);
                }
                // Runs in both branches so the pull hints and the pull enablement match the
                // resolved position.
                setPullToViewMoreData(mFirstCategoryPosition);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };
    /**
     * Shows the promotion banner only when the response carries a banner image URL; otherwise, and
     * on error, the entrance view is hidden.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Returns early when shouldCancelAsyncWorker reports true, so no view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotion = response.getPromotion();
                mWeworkEntranceView.setDisplayData(weworkPromotion, 0);
                // The click opens the promotion with the same scene value, 37, that the request
                // used.
                mWeworkEntranceView.setOnClickListener(view -> {
                    WXManager.getInstance(BizrankingApp.getContext())
                            .openPromotion(37);
                });
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };
    /**
     * Used when the recommendation entry is reselected by tap or pull; it refreshes only the right
     * pane and leaves the left list as it is.
     */
    private ResponseCallBack<GetFirstCategoryQueueByUserResponse> mGetRecommendCategoryCb = new ResponseCallBack<GetFirstCategoryQueueByUserResponse>() {
        @Override
        public void onSuccess(GetFirstCategoryQueueByUserResponse response) {
            if (response != null && response.getCategories() != null && response.getCategories().size() != 0) {
                mRecommendedCategories = isCustomContentSwitchOn ? response.getRecommendedCategories() : response.getTopCategories();
                mRecomendCategory = initRecommendCategory(response.getFrequentCategories(), response.getTopCategories(), response.getRecommendedCategories(), response.getBanners());
                // The header views are restored before the adapter is filled, which also hides the
                // tab strip and the face icon left over from a root category.
                showRecommendCategoryHeaderView();
                if (mRecomendCategory != null) {
                    mSecondCategoryAdapter.setData(mRecomendCategory.getCategories());
                    mSecondCategoryLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    mSecondCategoryAdapter.setData(null);
                }
                // Uses a 20dp top padding, the same value used when the tab strip is hidden; with
                // tabs, 6dp is used.
                mSecondCategoryRv.setPadding(0, PlatformUtil.dip2px(20), 0, 0);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
            // On error, the banner and recently-viewed sections still follow the flags from the
            // last successful build.
            showRecommendCategoryHeaderView();
        }
    };
    /**
     * Reached only through the wrapper in getFirstCategoryById, which drops responses for
     * categories that are no longer selected.
     */
    private ResponseCallBack<GetRootCategoryByIdResponse> mRootCategoryCallback = new ResponseCallBack<GetRootCategoryByIdResponse>() {
        @Override
        public void onSuccess(GetRootCategoryByIdResponse response) {
            if (response == null) {
                return;
            }

            // The banner and recently-viewed rows belong only to the recommendation entry, so they
            // are hidden for any root category.
            mBannerPager.setVisibility(View.GONE);
            mRecentlyViewedLayout.setVisibility(View.GONE);

            // The face icon needs both the server flag and the face-analysis switch read from init
            // data in onCreate.
            if (response.isShowFaceIcon() && mIsFaceTestEnable) {
                mFaceIv.setVisibility(View.VISIBLE);
            } else {
                mFaceIv.setVisibility(View.GONE);
            }

            if (response.getRootCategory() != null) {
                Category rootCategory = response.getRootCategory();
                List<Category> secondCategories = rootCategory.getCategories();
                // Computed before "guess you like" is inserted, so tabs need at least two server
                // sub-categories. One sub-category plus recommendations gives two list items but
                // no tab strip.
                boolean hasSecondCategories = secondCategories != null && secondCategories.size() > 1;
                boolean hasRecommendedCategories = response.getRecommendedCategories() != null && response.getRecommendedCategories().size() > 0 && isCustomContentSwitchOn;
                if (hasRecommendedCategories) {
                    Category guessYouLikeCategory = new Category();
                    guessYouLikeCategory.setName(getString(R.string.guess_you_like));
                    guessYouLikeCategory.setCategories(response.getRecommendedCategories());
                    if (secondCategories == null) {
                        secondCategories = new ArrayList<>();
                    }
                    // Inserting at 0 makes "guess you like" the first tab and the first list
                    // section.
                    secondCategories.add(0, guessYouLikeCategory);
                    rootCategory.setCategories(secondCategories);
                }

                if (hasSecondCategories) {
                    mSecondCategoryTabRv.setVisibility(View.VISIBLE);
                    // The left padding drops from 12dp to 4dp when "guess you like" is the first
                    // tab.
                    mSecondCategoryTabRv.setPadding(hasRecommendedCategories ? PlatformUtil.dip2px(4) : PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
                    mSecondCategoryTabAdapter.setData(secondCategories);
                    mSecondCategoryTabAdapter.setOnItemSelectedListener(mSecondCategoryTabConsumer);
                    mSecondCategoryRv.setPadding(0, PlatformUtil.dip2px(6), 0, 0);
                } else {
                    mSecondCategoryTabRv.setVisibility(View.GONE);
                    mSecondCategoryRv.setPadding(0, PlatformUtil.dip2px(20), 0, 0);
                }

                // The tab strip and the list receive the same list, so tab index i matches list
                // item i; the scroll listener relies on this mapping.
                mSecondCategoryAdapter.setData(secondCategories);
                int position = 0;
                // The preset second-level id is searched once. When nothing matches, the first
                // item is selected.
                if (!TextUtils.isEmpty(mSecondCategoryId) && secondCategories != null) {
                    for (int i = 0; i < secondCategories.size(); i++) {
                        if (mSecondCategoryId.equals(secondCategories.get(i).getCategoryId())) {
                            position = i;
                            break;
                        }
                    }
                    mSecondCategoryId = null;
                }
                // Jumps without animation because the tab strip was just refilled.
                setSecondCategorySelected(position, false);
            } else {
                mSecondCategoryAdapter.setData(null);
            }
        }

        @Override
        public void onError(CustomException e) {
            // On error, the recommendation-only sections and the face icon are hidden, and the
            // right pane keeps its previous data.
            showToast(e.getMessage());
            mBannerPager.setVisibility(View.GONE);
            mRecentlyViewedLayout.setVisibility(View.GONE);
            mFaceIv.setVisibility(View.GONE);
        }
    };
    /**
     * The synthetic first-level entry, or null when initRecommendCategory found nothing to show.
     * Its sub-categories are the "guess you like" and hot sections.
     */
    private Category mRecomendCategory;
    /**
     * The list that topCategory searches and reorders; it is chosen by isCustomContentSwitchOn
     * when a queue arrives.
     */
    private List<Category> mRecommendedCategories;
    /**
     * Position 0 is the sort header row and opens the sort screen; any other row maps to index
     * position - 1, so tapping row 3 selects mFirstCategories[2].
     */
    private AdapterView.OnItemClickListener mOnFirstCategoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (position == 0) {
                // Request code 41 is matched in onActivityResult to reload the queue after
                // sorting.
                RankingCategorySortActivity.startForResult(RankingCategoryFragment.this, getLocalSortFirstCategories(), 41);
                EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_排序按钮", null, null, "商品分类排序页");
            } else {
                mFirstCategoryPosition = position - 1;
                setFirstCategorySelected(mFirstCategoryPosition);
                Category firstCategory = mFirstCategories.get(mFirstCategoryPosition);
                mFirstCategoryId = firstCategory.getCategoryId();
                // An empty id means the recommendation entry was tapped, so the recommendation
                // queue is fetched instead of a root category.
                if (TextUtils.isEmpty(mFirstCategoryId)) {
                    getRecommendCategory(BizrankingPreHelper.getRecentlyViewedCommodityRanking(), mFavoriteCategoryIdList);
                    EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_为你推荐按钮", null, null, null);
                } else {
                    getFirstCategoryById(mFirstCategoryId, mFavoriteCategoryIdList);
                    EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_一级分类", mFirstCategoryId, null, null);
                }
                // The pull hints are updated right away, before the response arrives.
                setPullToViewMoreData(mFirstCategoryPosition);
            }
        }
    };
    /**
     * Finishes refresh and load-more right away without loading anything; the category switch
     * happens in the header and footer finish callbacks below.
     */
    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mRefreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            mRefreshLayout.finishLoadMore();
        }
    };
    private OnMultiListener mOnMultiListener = new OnMultiListener() {
        @Override
        public void onHeaderReleased(RefreshHeader header, int offset, int extendHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {
            // After a 300 ms delay, the selection moves to the next first-level category. At the
            // last index nothing changes; with 5 entries at index 4, the footer pull is a no-op.
            mRefreshLayout.postDelayed(() -> {
                if (mFirstCategoryPosition < mFirstCategories.size() - 1) {
                    mFirstCategoryPosition++;
                    setFirstCategorySelected(mFirstCategoryPosition);
                    mFirstCategoryId = mFirstCategories.get(mFirstCategoryPosition).getCategoryId();
                    // Follows the same branching as a tap, so pulling onto the recommendation
                    // entry fetches recommendations.
                    if (TextUtils.isEmpty(mFirstCategoryId)) {
                        getRecommendCategory(BizrankingPreHelper.getRecentlyViewedCommodityRanking(), mFavoriteCategoryIdList);
                    } else {
                        getFirstCategoryById(mFirstCategoryId, mFavoriteCategoryIdList);
                    }
                    setPullToViewMoreData(mFirstCategoryPosition);
                }
            }, 300);
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int offset, int extendHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int offset, int extendHeight) {

        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean success, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {
            // The mirror of onFooterFinish: after 300 ms, the selection moves to the previous
            // category unless it is already at index 0.
            mRefreshLayout.postDelayed(() -> {
                if (mFirstCategoryPosition > 0) {
                    mFirstCategoryPosition--;
                    setFirstCategorySelected(mFirstCategoryPosition);
                    mFirstCategoryId = mFirstCategories.get(mFirstCategoryPosition).getCategoryId();
                    if (TextUtils.isEmpty(mFirstCategoryId)) {
                        getRecommendCategory(BizrankingPreHelper.getRecentlyViewedCommodityRanking(), mFavoriteCategoryIdList);
                    } else {
                        getFirstCategoryById(mFirstCategoryId, mFavoriteCategoryIdList);
                    }
                    setPullToViewMoreData(mFirstCategoryPosition);
                }
            }, 300);
        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean success, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int offset, int extendHeight) {

        }
    };
    /**
     * A tab tap sets mIsAutoScroll first, so the list scroll that follows does not feed back into
     * the tab selection in onScrolled.
     */
    private IntConsumer mSecondCategoryTabConsumer = new IntConsumer() {
        @Override
        public void accept(int index) {
            mIsAutoScroll = true;
            setSecondCategorySelected(index, true);
        }
    };

    /**
     * Cleared only when scrolling goes idle or the user drags. Settling leaves it set, so the
     * animated part of a tab jump is ignored.
     */
    private boolean mIsAutoScroll;
    private RecyclerView.OnScrollListener mOnSecondCategoryScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // While the face icon is visible, it slides partly off-screen during any scroll and
            // slides back once scrolling stops.
            if (mFaceIv.getVisibility() == View.VISIBLE) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showFaceIcon();
                } else {
                    hideFaceIcon();
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mIsAutoScroll = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mIsAutoScroll) {
                return;
            }
            // The first visible list item gives the tab index directly, because both adapters hold
            // the same list. The tab is re-centred only when that index differs from the current
            // selection.
            int position = mSecondCategoryLayoutManager.findFirstVisibleItemPosition();
            if (position == mSecondCategoryTabAdapter.getSelectedPosition()) {
                return;
            }
            ViewUtils.scrollToPositionWithHorizontalCenter(mSecondCategoryTabRv, position, true);
            mSecondCategoryTabAdapter.setSelectedPosition(position);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clearing hides the section and wipes the stored history; the next queue request then
            // sends an emptied list.
            if (id == R.id.clear_recently_viewed_tv) {
                mRecentlyViewedLayout.setVisibility(View.GONE);
                BizrankingPreHelper.clearRecentlyViewedCommodityRanking();
            } else if (id == R.id.face_iv) {
                // The face-analysis dialog is shown with the child fragment manager, so it is tied
                // to this fragment.
                new FaceAnalyzeCameraDialogFragment()
                        .show(getChildFragmentManager(), "FaceAnalyzeCameraDialogFragment");
                EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_测肤按钮", null, null, "测肤弹窗");
            }
        }
    };
    /**
     * Guards hideFaceIcon so repeated scroll-state changes do not restart the slide-out; the end
     * and cancel listeners reset it. showFaceIcon does not check it.
     */
    private boolean mIsFaceIconAnimating;
    /**
     * Read from cached init data in onCreate; it stays false when no init data is cached.
     */
    private boolean mIsFaceTestEnable;
    /**
     * Read in onCreate and again in onResume. It decides whether personalised recommendations or
     * top categories are used, but only for responses processed after the change.
     */
    private boolean isCustomContentSwitchOn;

    /**
     * Creates a fragment that opens on the recommendation entry and, after the first load, moves
     * topCategoryId to the front of the recommendations.
     */
    public static RankingCategoryFragment newInstance(int topMargin, String topCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOP_MARGIN, topMargin);
        bundle.putString("extra_top_category_id", topCategoryId);
        RankingCategoryFragment fragment = new RankingCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a fragment that preselects a first-level category and, within it, a second-level
     * category.
     */
    public static RankingCategoryFragment newInstance(String firstCategoryId, String secondCategoryId, int topMargin) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_first_category_id", firstCategoryId);
        bundle.putString("extra_second_category_id", secondCategoryId);
        bundle.putInt(EXTRA_TOP_MARGIN, topMargin);
        RankingCategoryFragment fragment = new RankingCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ranking_category;
    }

    @Override
    protected void initView(View parentView) {
        // The top margin from the arguments is applied directly to the existing layout params of
        // the root layout.
        ConstraintLayout rootLayout = parentView.findViewById(R.id.root_layout);
        ((ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams()).topMargin = topMargin;
        mFirstCategoryLv = (ListView) parentView.findViewById(R.id.first_category_lv);
        mFirstCategoryAdapter = new TagAdapter();
        mFirstCategoryLv.setOnItemClickListener(mOnFirstCategoryItemClickListener);
        // The inflated header row becomes ListView position 0. This is the source of the +1/-1
        // offsets between ListView positions and mFirstCategories indexes.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_ranking_first_category_header, null);
        mFirstCategoryLv.addHeaderView(headerView);
        mFirstCategoryLv.setAdapter(mFirstCategoryAdapter);
        mRefreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.refresh_layout);
        mSecondCategoryHeaderLayout = parentView.findViewById(R.id.second_category_header_layout);
        mPullDownToViewMoreCategoryTv = parentView.findViewById(R.id.pull_down_to_view_more_tv);
        mSecondCategoryTabRv = parentView.findViewById(R.id.second_category_tab_rv);
        mSecondCategoryTabRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        mSecondCategoryTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
        mSecondCategoryTabAdapter = new RankingSecondCategoryTabRecyclerAdapter();
        // Set here and again on every root-category response with tabs.
        mSecondCategoryTabAdapter.setOnItemSelectedListener(mSecondCategoryTabConsumer);
        mSecondCategoryTabRv.setAdapter(mSecondCategoryTabAdapter);
        mSecondCategoryRv = parentView.findViewById(R.id.second_category_rv);
        // The label passed to the adapter matches the page name used in this fragment's event
        // records.
        mSecondCategoryAdapter = new RankingSecondCategoryRecyclerAdapter("分类页_商品");
        mWeworkEntranceView = parentView.findViewById(R.id.wework_entrance_view);
        mBannerPager = parentView.findViewById(R.id.banner_pager);
        mRecentlyViewedLayout = parentView.findViewById(R.id.recently_viewed_layout);
        TextView clearRecentlyViewedTv = parentView.findViewById(R.id.clear_recently_viewed_tv);
        mRecentlyViewedCategoryLayout1 = parentView.findViewById(R.id.recently_viewed_category_layout1);
        mRecentlyViewedCategoryLayout2 = parentView.findViewById(R.id.recently_viewed_category_layout2);
        clearRecentlyViewedTv.setOnClickListener(mOnClickListener);
        mSecondCategoryLayoutManager = new LinearLayoutManager(getContext());
        mSecondCategoryRv.setLayoutManager(mSecondCategoryLayoutManager);
        mSecondCategoryRv.addOnScrollListener(mOnSecondCategoryScrollListener);
        // The footer shows the "pull up" hint with the next category's name; setPullToViewMoreData
        // hides it on the last entry.
        mSecondCategoryFooterView = getLayoutInflater().inflate(R.layout.item_view_ranking_second_category_footer, null);
        mPullUpToViewMoreCategoryTv = mSecondCategoryFooterView.findViewById(R.id.pull_up_to_view_more_tv);
        mSecondCategoryAdapter.addFooterView(mSecondCategoryFooterView);
        mSecondCategoryRv.setAdapter(mSecondCategoryAdapter);
        mFaceIv = parentView.findViewById(R.id.face_iv);
        mFaceIv.setImage(R.drawable.icon_face_test);
        mFaceIv.setOnClickListener(mOnClickListener);
        // Both listeners are needed: the first closes the refresh or load-more at once, and the
        // second reacts when the header or footer finishes.
        mRefreshLayout.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        mRefreshLayout.setOnMultiListener(mOnMultiListener);
    }

    @Override
    protected void loadData() {
        // Hides the base progress bar at once and sends the queue and promotion requests without
        // waiting on each other.
        mProgressBar.setVisibility(View.GONE);
        getFirstCategoryQueueByUser(BizrankingPreHelper.getRecentlyViewedCommodityRanking(), mFavoriteCategoryIdList);
        getWeworkPromotionInfoBySceneType();
    }

    // 获取企微推广信息
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(37, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    /**
     * Sends the same queue request as the initial load, but routes the result to the callback that
     * only refreshes the right pane.
     */
    private void getRecommendCategory(List<String> recentlyViewedCategories, List<Long> favoriteCategoryIdList) {
        RankingApiClient2.getFirstCategoryQueueByUser(recentlyViewedCategories, favoriteCategoryIdList, TAG, mGetRecommendCategoryCb);
    }

    /**
     * Returns the order saved under "local_sort", or whatever PersistenceUtil.read yields when
     * nothing has been saved; isEqual treats null as different.
     */
    private List<Category> getLocalSortFirstCategories() {
        List<Category> categories = (List<Category>) PersistenceUtil.read(new TypeToken<List<Category>>() {
        }.getType(), "local_sort");
        return categories;
    }

    private void getFirstCategoryQueueByUser(List<String> recentlyViewedCategories, List<Long> favoriteCategoryIdList) {
        RankingApiClient2.getFirstCategoryQueueByUser(recentlyViewedCategories, favoriteCategoryIdList, TAG, mGetFirstCategoryQueueCallback);
    }

    /**
     * Each request captures its own categoryId. If the user taps A and then B, A's late reply no
     * longer equals mFirstCategoryId and is dropped, so only B's data reaches
     * mRootCategoryCallback.
     */
    private void getFirstCategoryById(String categoryId, List<Long> favoriteCategoryIdList) {
        RankingApiClient2.getRootCategoryById(categoryId, favoriteCategoryIdList, TAG, new ResponseCallBack<GetRootCategoryByIdResponse>() {
            @Override
            public void onSuccess(GetRootCategoryByIdResponse response) {
                if (categoryId.equals(mFirstCategoryId)) {
                    mRootCategoryCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (categoryId.equals(mFirstCategoryId)) {
                    mRootCategoryCallback.onError(e);
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch: the sorted categories are copied in and the recommendation
     * entry is prepended at index 0, then the adapter is handed the list.
     */
    private void setFirstCategoryData(List<Category> categories, Category recommendedCategory) {
        mFirstCategories.clear();
        if (categories != null) {
            mFirstCategories.addAll(categories);
        }
        if (recommendedCategory != null) {
            mFirstCategories.add(0, recommendedCategory);
        }
        mFirstCategoryAdapter.setCategories(mFirstCategories);
    }

    private void setFirstCategorySelected(int position) {
        // getChildAt takes an index among visible rows, so the header offset is added and the
        // first visible position subtracted. For index 4 with first visible position 2, the child
        // index is 3.
        final View child = mFirstCategoryLv.getChildAt(position + 1 - mFirstCategoryLv.getFirstVisiblePosition());
        if (child != null) {
            // For a visible row, the scroll is posted so measured sizes are used, and the list
            // scrolls by the distance between the row's centre and the ListView's centre over 300
            // ms.
            child.post(new Runnable() {
                @Override
                public void run() {
                    // 目标项的中心与 ListView 中心的距离
                    float offset = child.getTop() + child.getHeight() / 2 - mFirstCategoryLv.getHeight() / 2;
                    // 滚动该距离
                    mFirstCategoryLv.smoothScrollBy((int) offset, 300);
                }
            });
        } else {
            // A row that is off-screen has no child view, so the list just scrolls until that
            // ListView position is visible.
            mFirstCategoryLv.smoothScrollToPosition(position + 1);
        }
        mFirstCategoryAdapter.setSelectedIndex(position);
    }

    /**
     * Centres the tab, marks it selected and jumps the list so that section's first item is at the
     * top; tabs and list share indexes.
     */
    private void setSecondCategorySelected(int position, boolean isSmoothScroll) {
        ViewUtils.scrollToPositionWithHorizontalCenter(mSecondCategoryTabRv, position, isSmoothScroll);
        mSecondCategoryTabAdapter.setSelectedPosition(position);
        mSecondCategoryLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * The header names the previous entry and the footer names the next. Pull-down is enabled only
     * when a previous entry exists, and pull-up only when a next one does. With 3 entries at index
     * 0, the header is hidden, the footer names entry 1 and refresh is off.
     */
    private void setPullToViewMoreData(int position) {
        if (mFirstCategories == null) {
            return;
        }
        if (position > 0) {
            mSecondCategoryHeaderLayout.setVisibility(View.VISIBLE);
            mPullDownToViewMoreCategoryTv.setText(getString(R.string.pull_down_to_view_more_format, mFirstCategories.get(position - 1).getName()));
        } else {
            mSecondCategoryHeaderLayout.setVisibility(View.GONE);
        }
        if (position < mFirstCategories.size() - 1) {
            mSecondCategoryFooterView.setVisibility(View.VISIBLE);
            mPullUpToViewMoreCategoryTv.setText(getString(R.string.pull_up_to_view_more_format, mFirstCategories.get(position + 1).getName()));
        } else {
            mSecondCategoryFooterView.setVisibility(View.GONE);
        }
        mRefreshLayout.setEnableRefresh(position != 0);
        mRefreshLayout.setEnableLoadMore(position != mFirstCategories.size() - 1);
    }

    /**
     * Returns null when banners, recently viewed, top and personalised lists are all empty.
     * Otherwise it also sets the banner and recently-viewed views. The returned entry's sections
     * are "guess you like", when personalised data is on, followed by the hot categories.
     */
    private Category initRecommendCategory(List<Category> recentlyViewedCategories, List<Category> topCategories, List<Category> recommendedCategories, List<PageBanner> banners) {
        mHasBanners = banners != null && banners.size() > 0;
        mHasRecentlyViewedCategories = recentlyViewedCategories != null && recentlyViewedCategories.size() > 0;
        boolean hasTopCategories = topCategories != null && topCategories.size() > 0;
        boolean hasRecommendedCategories = recommendedCategories != null && recommendedCategories.size() > 0 && isCustomContentSwitchOn;
        if (mHasBanners || mHasRecentlyViewedCategories || hasTopCategories || hasRecommendedCategories) {
            Category recommendCategory = new Category();
            // The entry is titled "recommend for you" only when personalised recommendations are
            // present and enabled; otherwise it uses the hot-recommend title.
            recommendCategory.setName(getString(hasRecommendedCategories ? R.string.recommend_for_you : R.string.hot_recommend));
            if (banners != null && banners.size() > 0) {
                mBannerPager.setVisibility(View.VISIBLE);
                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getChildFragmentManager(), banners, true);
                mBannerPager.setBannerAdapter(bannerPagerAdapter);
            } else {
                mBannerPager.setVisibility(View.GONE);
            }
            if (recentlyViewedCategories != null && recentlyViewedCategories.size() > 0) {
                mRecentlyViewedLayout.setVisibility(View.VISIBLE);
                // Items 0 to 4 go to the first row and items from index 5 to the second. With 7
                // items, the rows get 5 and 2, and the second row is shown only when there are
                // more than 5.
                if (recentlyViewedCategories.size() > 5) {
                    mRecentlyViewedCategoryLayout2.setVisibility(View.VISIBLE);
                    mRecentlyViewedCategoryLayout2.removeAllViews();
                } else {
                    mRecentlyViewedCategoryLayout2.setVisibility(View.GONE);
                }

                // Rows are emptied before refilling, so a reload does not duplicate the items.
                mRecentlyViewedCategoryLayout1.removeAllViews();
                int horizontalMargin = PlatformUtil.dip2px(4);
                int height = PlatformUtil.dip2px(40);
                for (int i = 0; i < recentlyViewedCategories.size(); i++) {
                    final Category category = recentlyViewedCategories.get(i);
                    View divider = LayoutInflater.from(getContext()).inflate(R.layout.view_ranking_category_recently_viewed, null);
                    CImageView photoIv = divider.findViewById(R.id.photo_iv);
                    TextView titleTv = divider.findViewById(R.id.title_tv);
                    photoIv.setImage(category.getPhotoUrl(), ImageLoader.ImageShape.CIRCULAR);
                    titleTv.setText(category.getName());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                    layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                    // A category of type 1 opens the guide page by id, and any other type opens
                    // search with the name. Both paths then record the category as recently
                    // viewed.
                    divider.setOnClickListener(view -> {
                        if (category.getCategoryType() == 1) {
                            GuideNoRankingActivity.start(getContext(), category.getCategoryId());
                            EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_最近浏览", category.getCategoryId(), null, "盖得不排行页");
                        } else {
                            SearchActivity.startWithInput(getContext(), category.getName());
                            EventTraceRecordManager.putRecordToDB("分类页_商品", "分类页_商品_最近浏览", category.getCategoryId(), null, "搜索结果页");
                        }

                        BizrankingPreHelper.putRecentlyViewedCommodityRanking(category.getCategoryId());
                    });
                    if (i >= 5) {
                        mRecentlyViewedCategoryLayout2.addView(divider, layoutParams);
                    } else {
                        mRecentlyViewedCategoryLayout1.addView(divider, layoutParams);
                    }
                }
            } else {
                mRecentlyViewedLayout.setVisibility(View.GONE);
            }
            // The hot section is added first; "guess you like" is then inserted ahead of it at
            // index 0.
            if (hasTopCategories) {
                List<Category> categories = new ArrayList<>();
                Category hotCategory = new Category();
                hotCategory.setName(getString(R.string.hot_category));
                hotCategory.setCategories(topCategories);
                categories.add(hotCategory);
                recommendCategory.setCategories(categories);
            }
            if (hasRecommendedCategories) {
                List<Category> categories = recommendCategory.getCategories();
                // Without top categories, the entry has no section list yet, so a new one is
                // created to hold "guess you like".
                if (categories == null) {
                    categories = new ArrayList<>();
                }
                Category youLikeCategory = new Category();
                youLikeCategory.setName(getString(R.string.guess_you_like));
                youLikeCategory.setCategories(recommendedCategories);
                categories.add(0, youLikeCategory);
                recommendCategory.setCategories(categories);
            }
            return recommendCategory;
        }
        return null;
    }

    /**
     * Restores the recommendation layout: the banner and recently-viewed rows follow the flags
     * from the last build, and the tab strip and face icon are always hidden.
     */
    private void showRecommendCategoryHeaderView() {
        mBannerPager.setVisibility(mHasBanners ? View.VISIBLE : View.GONE);
        mRecentlyViewedLayout.setVisibility(mHasRecentlyViewedCategories ? View.VISIBLE : View.GONE);
        mSecondCategoryTabRv.setVisibility(View.GONE);
        mFaceIv.setVisibility(View.GONE);
    }

    /**
     * Slides the icon back to its resting position; it is called when the list goes idle.
     */
    private void showFaceIcon() {
        mFaceIv.animate()
                .translationX(0)
                .setDuration(300)
                .start();
    }

    private void hideFaceIcon() {
        if (mIsFaceIconAnimating) {
            return;
        }
        mIsFaceIconAnimating = true;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFaceIv.getLayoutParams();
        // The icon moves right by two thirds of its width plus its right margin. A 60px icon with
        // a 12px margin moves 51.6px, so part of it stays visible at the edge.
        float translationX = mFaceIv.getWidth() * 0.66f + layoutParams.rightMargin;
        mFaceIv.animate()
                .translationX(translationX)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIsFaceIconAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsFaceIconAnimating = false;
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the sort screen, requested with code 41, triggers a full
        // queue reload; the callback then compares the stored order again.
        if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
            getFirstCategoryQueueByUser(BizrankingPreHelper.getRecentlyViewedCommodityRanking(), mFavoriteCategoryIdList);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all preset ids stay null and topMargin stays 0.
        if (getArguments() != null) {
            mFirstCategoryId = getArguments().getString("extra_first_category_id");
            mSecondCategoryId = getArguments().getString("extra_second_category_id");
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
            mTopCategoryId = getArguments().getString("extra_top_category_id");
        }
        isCustomContentSwitchOn = BizrankingPreHelper.isCustomContentSwitchOn();
        // Read once here; every later request reuses this list.
        mFavoriteCategoryIdList = BizrankingPreHelper.getTop50FavoriteGoodsIds();
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            mIsFaceTestEnable = initData.isFaceAnalyzeSwitchOn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener and cancels the pending requests registered under TAG.
        mSecondCategoryRv.removeOnScrollListener(mOnSecondCategoryScrollListener);
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the switch so the next processed response follows the current setting.
        isCustomContentSwitchOn = BizrankingPreHelper.isCustomContentSwitchOn();
    }

    /**
     * The null check skips fragments whose views have not been bound yet; otherwise the first
     * section is selected without animation.
     */
    public void scrollToTop() {
        if (mSecondCategoryRv != null) {
            setSecondCategorySelected(0, false);
        }
    }

    /**
     * Moves the matching category to the front of mRecommendedCategories and switches to the
     * recommendation entry. For [A,B,C] and id C, the list becomes [C,A,B]. A null list, an empty
     * id or no match leaves everything unchanged.
     */
    public void topCategory(String categoryId) {
        if (TextUtils.isEmpty(categoryId) || mRecommendedCategories == null) {
            return;
        }
        int topCategoryPosition = -1;
        for (int i = 0; i < mRecommendedCategories.size(); i++) {
            if (mRecommendedCategories.get(i).getCategoryId().equals(categoryId)) {
                topCategoryPosition = i;
                break;
            }
        }
        if (topCategoryPosition >= 0) {
            // Selection is forced to index 0 and the id cleared, which is the state the rest of
            // the code reads as the recommendation entry.
            mFirstCategoryPosition = 0;
            mFirstCategoryId = null;
            setFirstCategorySelected(0);
            setPullToViewMoreData(0);
            Category topCategory = mRecommendedCategories.get(topCategoryPosition);
            mRecommendedCategories.remove(topCategoryPosition);
            mRecommendedCategories.add(0, topCategory);
            if (mRecomendCategory != null) {
                // The right pane is refilled from mRecomendCategory and scrolled to the top so the
                // reordered list shows from its start.
                mSecondCategoryAdapter.setData(mRecomendCategory.getCategories());
                mSecondCategoryLayoutManager.scrollToPositionWithOffset(0, 0);
            }
            showRecommendCategoryHeaderView();
        }
    }

    /**
     * Compares only size and id membership, in either order, and returns false when either list is
     * null. Duplicates are not counted: local [A,A,B] and server [A,B,B] compare equal, because
     * each local id is found.
     */
    private boolean isEqual(List<Category> localSort, List<Category> serverSort) {
        if (localSort != null && serverSort != null) {
            if (localSort.size() != serverSort.size()) {
                return false;
            }
            for (Category cat : localSort) {
                boolean contain = false;
                for (Category cat1 : serverSort) {
                    if (cat1.getCategoryId().equals(cat.getCategoryId())) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
