/*
 * Builds the home screen as one vertical RecyclerView of expert agents whose header view holds the
 * red packet event, the AI welcome text and examples, hot agents, category rankings, shopping
 * subsidy, life activities, ad, banners and promotion entrances. onCreateView inflates and wires
 * the views in initView, then requests the home page data; that callback fans out through setData
 * into one setter per section, most of which hide their section when the data is null or empty.
 * The free-buy banner depends on two inputs that arrive separately: the URL stored by setData, and
 * the isHaveOrdered flag set by the user-features call, the login state or EventBus messages.
 * setFreeBuyEntranceBg recombines the two whenever either changes. Network calls carry TAG and are
 * cancelled in onDestroy, which also undoes the EventBus registration from onCreate, the scroll
 * listeners and the pending welcome-text posts.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AllBybtActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.ShoppingSubsidyTutorialActivity;
import com.brivavik.bizranking.activity.ZeroYuanPurchaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchExampleRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchExpertAgentRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchHotAgentRecyclerAdapter;
import com.brivavik.bizranking.adapter.LifeActivitiesSubsidyRecyclerAdapter;
import com.brivavik.bizranking.adapter.MainCommodityRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.MainRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.ShoppingPlatformRecyclerAdapter2;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.MoreCategoryEntranceDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.AgentDisplayItemView;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.bean.P25BybtGoodsItemVO;
import com.brivavik.bizranking.network.bean.P25LifeActivity;
import com.brivavik.bizranking.network.bean.P25RedPacket;
import com.brivavik.bizranking.network.bean.P25RedPacketEvent;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetAIHomePageResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.view.AutoScrollRecyclerView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("deprecation")
public class MainFragment extends BaseFragment {
    /**
     * Request tag taken from this instance's toString(). It is passed with every API call here, so
     * cancelByTag in onDestroy targets only calls made with this string.
     */
    private final String TAG = toString();
    /**
     * Version number sent with every home page request, on first load and on pull-to-refresh
     * alike.
     */
    private static final int AI_VERSION = 2;
    private MainPageActivity mActivity;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Here it only drives the welcome-text runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Whether the user has already ordered. Together with mFreeToPayBannerPhotoUrl it decides
     * whether the free-buy banner shows. It is set to false when logged out, on a feature-call
     * error and on event type 19.
     */
    private boolean isHaveOrdered;
    // ui
    private CImageView mRedPacketBgIv;
    private LinearLayout mRedPacketLayout;
    /**
     * Three fixed slots for red packets. setRedPacketEvent fills as many slots as there are
     * packets, up to three, and hides the rest, so packets beyond the third are never shown.
     */
    private CImageView[] mRedPacketIvs;
    private BannerPager bannerPager;
    private RoundRectFrameLayout bannerContainerFl;
    private CImageView mainADIv;
    private FrameLayout mTopSearchLayout;
    private RecyclerView mRankingRv;
    private DeepSearchHotAgentRecyclerAdapter mHotAgentAdapter;
    private DeepSearchExpertAgentRecyclerAdapter mExpertAdapter;
    private DeepSearchExampleRecyclerAdapter mAIExampleAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private View mHotAgentsProgressView;
    private View mLifeActivitiesProgressView;
    private RecyclerView mLifeActivitiesRv;
    private LifeActivitiesSubsidyRecyclerAdapter mLifeActivitiesAdapter;
    private RecyclerView mExpertAgentRv;
    private LinearLayout mHeaderLayout;
    private AutoScrollRecyclerView mAIExampleRv;
    private RecyclerView mHotAgentRv;
    private ConstraintLayout mAILayout;
    private WeworkEntranceView weworkEntranceView;

    // data
    private int mCommodityRankingWidth;
    /**
     * Category icons read from preferences once in onCreate. setRankings builds both the grid and
     * the overflow dialog from this list.
     */
    private List<CategoryPageIconInfo> mIconInfos;
    /**
     * Favorite ids loaded once in onCreate and reused on every refresh. getAIHomePage sends them
     * only when the custom content switch is on.
     */
    private List<Long> mFavoriteCategoryIdList;
    private int mScreenWidth;
    /**
     * Free-buy banner image URL from the latest home page response. A null or empty value hides
     * the banner whatever isHaveOrdered holds.
     */
    private String mFreeToPayBannerPhotoUrl;

    /**
     * Moves the hot agents progress indicator by setting its horizontal bias to the fraction
     * already scrolled. The scrollable distance is range minus width plus both paddings. For
     * example, offset 300, range 1500, width 1080 and no padding give 300 / 420 ≈ 0.71. The
     * fraction is capped at 1, and a zero width before layout returns early.
     */
    private RecyclerView.OnScrollListener mOnHotAgentScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (recyclerView.getWidth() == 0)
                return;
            int percent = recyclerView.computeHorizontalScrollOffset();
            int total = recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth() + recyclerView.getPaddingStart() + recyclerView.getPaddingEnd();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mHotAgentsProgressView.getLayoutParams();
            params.horizontalBias = Math.min(percent / (float) total, 1);
            mHotAgentsProgressView.setLayoutParams(params);
        }
    };

    /**
     * Same progress computation as the hot agents listener, applied to the life activities
     * indicator.
     */
    private RecyclerView.OnScrollListener mOnLifeActivitiesScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (recyclerView.getWidth() == 0)
                return;
            int percent = recyclerView.computeHorizontalScrollOffset();
            int total = recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth() + recyclerView.getPaddingStart() + recyclerView.getPaddingEnd();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLifeActivitiesProgressView.getLayoutParams();
            params.horizontalBias = Math.min(percent / (float) total, 1);
            mLifeActivitiesProgressView.setLayoutParams(params);
        }
    };

    /**
     * Running sum of the vertical dy deltas reported by the expert agent list. Because that list
     * hosts the whole page as its header, the sum tracks how far the page has scrolled.
     */
    private int mScrollY;
    /**
     * Enables pull-to-refresh only while the page is at or above its top, so a downward swipe in
     * the middle of the list scrolls instead of refreshing. The floating top search bar becomes
     * visible once the scroll passes the bottom edge of the AI layout, and it hides again when the
     * page scrolls back above that edge.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mScrollY += dy;
            mRefreshLayout.setEnabled(mScrollY <= 0);

            if (mScrollY > mAILayout.getBottom()) {
                mTopSearchLayout.setVisibility(View.VISIBLE);
            } else {
                mTopSearchLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reloads the whole home page with the same favorites and version. The spinner is stopped in
     * that request's callbacks, on both success and error.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getAIHomePage(mFavoriteCategoryIdList, AI_VERSION);
        }
    };

    /**
     * Full welcome text, plus the index of the next character to append. mStreamWelcomeRunnable
     * types the text out one character at a time.
     */
    private String mAIWelcomeText;
    private int mIndex;
    /**
     * Appends one character and reposts itself 100 ms later, after the first run posted by
     * initView at 500 ms. It stops rescheduling once mIndex reaches the text length. For example,
     * a 20-character text shows its last character at about 0.5 + 19 × 0.1 = 2.4 seconds.
     * onDestroy removes any pending post.
     */
    private Runnable mStreamWelcomeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndex < mAIWelcomeText.length()) {
                mAITextTv.setText(mAITextTv.getText().toString() + mAIWelcomeText.charAt(mIndex++));
                mHandler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Shared click handler for the header and top-bar entries, dispatched by view id. The AI
     * search and bottom search ids go through LoginManager with a MainFragmentLoginCallback, while
     * the ranking and top-bar search ids open SearchActivity directly. The commodity ranking card
     * switches the activity to category page 0.
     */
    private View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.free_buy_banner_container_cl) {
            ZeroYuanPurchaseActivity.launch(getActivity());
        } else if (id == R.id.ranking_search_tv || id == R.id.top_search_bg_layout) {
            SearchActivity.startDefault(getContext());
        } else if (id == R.id.ai_search_tv || id == R.id.bottom_search_tv) {
            LoginManager.startLogin(getContext(), new MainFragmentLoginCallback(this));
        } else if (id == R.id.commodity_ranking_layout) {
            mActivity.switchToCategoryPage(0);
        } else if (id == R.id.shopping_subsidy_iv) {
            ShoppingSubsidyTutorialActivity.start(getContext());
        } else if (id == R.id.subsidy_layout) {
            AllBybtActivity.startActivity2(getContext());
        }
    };

    // star ranking layout
    private ConstraintLayout mRankingsLayout;
    /**
     * Shows the total category count. It is set on every response, even when the category list is
     * empty and hidden.
     */
    private TextView mCommodityRankingCountTv;
    /**
     * Auto-scrolling horizontal list of category cards, each mCommodityRankingWidth pixels wide.
     */
    private AutoScrollRecyclerView mCommodityRankingRv;
    private MainCommodityRankingRecyclerAdapter mCommodityAdapter;

    private ConstraintLayout mSubsidyLayout;
    /**
     * Two fixed slots for subsidy goods. They are paired index by index with mSubsidyPriceTvs.
     */
    private CImageView[] mSubsidyPhotoIvs;
    private TextView[] mSubsidyPriceTvs;
    // star ai layout

    private ConstraintLayout mHotAgentsLayout;
    private TextView mAITextTv;

    // end ai layout

    private ShoppingPlatformRecyclerAdapter2 mPlatformAdapter;
    private ConstraintLayout mShoppingSubsidyLayout;
    private ImageView mShoppingSubsidyIv;

    private ConstraintLayout mLifeActivitiesLayout;
    private View multiPlatformBannerView;
    private ConstraintLayout freeBuyBannerContainerCl;
    private CImageView freeBuyBannerIv;

    /**
     * Handles the user-features result. isHaveOrdered becomes true only when features are present
     * and getOrdered() is true. A null response leaves both the flag and the banner untouched. An
     * error resets the flag to false, so the banner shows if a URL is set.
     */
    private ResponseCallBack<UserFeatureResponse> getMyFeaturesCb = new ResponseCallBack<UserFeatureResponse>() {
        @Override
        public void onSuccess(UserFeatureResponse response) {
            if (shouldCancelAsyncWorker())
                return;
            if(response == null)return;
            isHaveOrdered = response.getFeatures() != null && (response.getFeatures() == null || response.getFeatures().getOrdered());
            setFreeBuyEntranceBg();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            isHaveOrdered = false;
            setFreeBuyEntranceBg();
        }
    };

    /**
     * Shows the promotion entrance only when the response carries a promotion with a non-empty
     * banner image URL; otherwise, and on error, the entrance is hidden. A click opens promotion 0
     * through WXManager.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.GONE);
            } else {
                weworkEntranceView.setVisibility(View.VISIBLE);
                weworkEntranceView.setDisplayData(response.getPromotion(), 1);
                weworkEntranceView.setOnClickListener(v -> {
                    WXManager.getInstance(getActivity()).openPromotion(0);
                });
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * The host must be a MainPageActivity, or the cast throws ClassCastException. onDetach clears
     * mActivity again, so callbacks that use it depend on the fragment still being attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainPageActivity) context;
    }

    /**
     * Loads the cached categories and favorites before any view exists, because initView passes
     * mIconInfos to setRankings and onCreateView sends the favorites. The EventBus registration
     * here is matched by the unregister in onDestroy, not onDestroyView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIconInfos = BizrankingPreHelper.getCategoryInfoList();
        mFavoriteCategoryIdList = BizrankingPreHelper.getTop50FavoriteGoodsIds();
        EventBus.getDefault().register(this);
    }

    /**
     * Every new view runs initView and starts a fresh home page request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        getAIHomePage(mFavoriteCategoryIdList, AI_VERSION);
        return view;
    }

    /**
     * Releases what onCreate and initView set up: the EventBus subscription, in-flight requests
     * tagged with TAG, the three scroll listeners and any pending welcome-text post.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApiClient.getInstance().cancelByTag(TAG);
        mHotAgentRv.removeOnScrollListener(mOnHotAgentScrollListener);
        mLifeActivitiesRv.removeOnScrollListener(mOnLifeActivitiesScrollListener);
        mExpertAgentRv.removeOnScrollListener(mOnScrollListener);
        mHandler.removeCallbacks(mStreamWelcomeRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * 初始化页面
     *
     * @param view 父布局
     */
    private void initView(View view) {
        // The status bar height is used below to push the AI avatar under the status bar.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(getContext());
        mScreenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // Card width for the commodity ranking list: screen width minus 200dp, divided by 2.5. For
        // example, a 1080 px screen where 200dp is 600 px gives (1080 − 600) / 2.5 = 192 px.
        mCommodityRankingWidth = (int) ((mScreenWidth - PlatformUtil.dip2px(200)) / 2.5f);

        // The header is inflated without a parent and is later added to mExpertAdapter as its
        // header row, so every section scrolls inside mExpertAgentRv.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_header, null);
        mRedPacketBgIv = headerView.findViewById(R.id.red_packet_bg_iv);
        mRedPacketLayout = headerView.findViewById(R.id.red_packet_layout);
        mRedPacketIvs = new CImageView[3];
        mRedPacketIvs[0] = headerView.findViewById(R.id.red_packet_iv1);
        mRedPacketIvs[1] = headerView.findViewById(R.id.red_packet_iv2);
        mRedPacketIvs[2] = headerView.findViewById(R.id.red_packet_iv3);

        mAILayout = headerView.findViewById(R.id.ai_layout);
        mAITextTv = headerView.findViewById(R.id.ai_text_tv);
        mAIWelcomeText = getString(R.string.main_ai_welcome);
        // Starts typing the welcome text after 500 ms.
        mHandler.postDelayed(mStreamWelcomeRunnable, 500L);

        GifImageView aiPhotoIv = headerView.findViewById(R.id.ai_photo_iv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) aiPhotoIv.getLayoutParams();
        // Places the AI avatar below the status bar, with an extra 8dp.
        params.topMargin = statusBarHeight + PlatformUtil.dip2px(8);
        aiPhotoIv.setLayoutParams(params);
        TextView aiSearchTv = headerView.findViewById(R.id.ai_search_tv);
        mAIExampleRv = headerView.findViewById(R.id.ai_example_rv);
        // Nested scrolling is turned off on each inner list, so vertical gestures go to the outer
        // expert agent list.
        mAIExampleRv.setNestedScrollingEnabled(false);
        mAIExampleRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAIExampleRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), RecyclerView.HORIZONTAL));
        mAIExampleAdapter = new DeepSearchExampleRecyclerAdapter();
        mAIExampleRv.setAdapter(mAIExampleAdapter);
        mHeaderLayout = headerView.findViewById(R.id.header_layout);
        // star hot agent
        mHotAgentsLayout = headerView.findViewById(R.id.hot_agents_layout);
        mHotAgentRv = headerView.findViewById(R.id.hot_agents_rv);
        mHotAgentRv.setNestedScrollingEnabled(false);
        mHotAgentRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mHotAgentRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16), RecyclerView.HORIZONTAL));
        mHotAgentAdapter = new DeepSearchHotAgentRecyclerAdapter();
        mHotAgentRv.setAdapter(mHotAgentAdapter);
        mHotAgentsProgressView = headerView.findViewById(R.id.hot_agents_progress_view);
        // end hot agent
        // star - ranking
        mRankingsLayout = headerView.findViewById(R.id.rankings_layout);
        ConstraintLayout commodityRankingLayout = headerView.findViewById(R.id.commodity_ranking_layout);
        mCommodityRankingRv = headerView.findViewById(R.id.commodity_ranking_rv);
        mCommodityRankingRv.setNestedScrollingEnabled(false);
        mCommodityRankingRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mCommodityRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), RecyclerView.HORIZONTAL));
        mCommodityAdapter = new MainCommodityRankingRecyclerAdapter();
        mCommodityRankingRv.setAdapter(mCommodityAdapter);
        mCommodityRankingCountTv = headerView.findViewById(R.id.commodity_ranking_count_tv);
        mRankingRv = headerView.findViewById(R.id.ranking_rv);
        mRankingRv.setNestedScrollingEnabled(false);
        mRankingRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRankingRv.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(4), PlatformUtil.dip2px(12)));
        // Builds the ranking grid right away from the cached icons. It is not rebuilt when a home
        // page response arrives.
        setRankings(mIconInfos);
        TextView rankingSearchTv = headerView.findViewById(R.id.ranking_search_tv);
        // end - ranking

        // star - subsidy
        mShoppingSubsidyLayout = headerView.findViewById(R.id.shopping_subsidy_layout);
        mShoppingSubsidyIv = headerView.findViewById(R.id.shopping_subsidy_iv);
        mSubsidyLayout = headerView.findViewById(R.id.subsidy_layout);
        mSubsidyPhotoIvs = new CImageView[2];
        mSubsidyPhotoIvs[0] = headerView.findViewById(R.id.subsidy_photo_iv1);
        mSubsidyPhotoIvs[1] = headerView.findViewById(R.id.subsidy_photo_iv2);
        mSubsidyPriceTvs = new TextView[2];
        mSubsidyPriceTvs[0] = headerView.findViewById(R.id.subsidy_price_tv1);
        mSubsidyPriceTvs[1] = headerView.findViewById(R.id.subsidy_price_tv2);

        RecyclerView platformRv = headerView.findViewById(R.id.platform_rv);
        platformRv.setNestedScrollingEnabled(false);
        platformRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        platformRv.addItemDecoration(new GridDividerItemDecoration2(0, PlatformUtil.dip2px(6)));
        mPlatformAdapter = new ShoppingPlatformRecyclerAdapter2();
        platformRv.setAdapter(mPlatformAdapter);
        // end - subsidy

        // star - live activities subsidy
        mLifeActivitiesLayout = headerView.findViewById(R.id.life_activities_layout);
        mLifeActivitiesRv = headerView.findViewById(R.id.life_activities_rv);
        mLifeActivitiesRv.setNestedScrollingEnabled(false);
        mLifeActivitiesRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mLifeActivitiesRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16), RecyclerView.HORIZONTAL));
        mLifeActivitiesAdapter = new LifeActivitiesSubsidyRecyclerAdapter();
        mLifeActivitiesRv.setAdapter(mLifeActivitiesAdapter);
        mLifeActivitiesProgressView = headerView.findViewById(R.id.life_activities_progress_view);
        // end - live activities subsidy

        weworkEntranceView = headerView.findViewById(R.id.wework_entrance_view);
        bannerContainerFl = headerView.findViewById(R.id.banner_container_fl);
        bannerPager = headerView.findViewById(R.id.banner_pager);
        bannerPager.setBannerIndicatorGap(4);
        mainADIv = headerView.findViewById(R.id.main_ad_iv);

        // banner
        freeBuyBannerContainerCl = headerView.findViewById(R.id.free_buy_banner_container_cl);
        freeBuyBannerIv = headerView.findViewById(R.id.free_buy_banner_iv);

        multiPlatformBannerView = headerView.findViewById(R.id.multi_platform_banner_view);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.primary_blue);

        mExpertAgentRv = view.findViewById(R.id.expert_agent_rv);
        mExpertAgentRv.setNestedScrollingEnabled(false);
        mExpertAgentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mExpertAgentRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
        mExpertAdapter = new DeepSearchExpertAgentRecyclerAdapter();
        mExpertAgentRv.setAdapter(mExpertAdapter);
        // Makes the inflated header the first scrolling item, above the expert agents.
        mExpertAdapter.addHeaderView(headerView);

        mTopSearchLayout = view.findViewById(R.id.top_search_layout);
        FrameLayout topSearchBgLayout = view.findViewById(R.id.top_search_bg_layout);

        // Attaches the shared click handler to each header and top-bar entry that it dispatches
        // on.
        aiSearchTv.setOnClickListener(mOnClickListener);
        rankingSearchTv.setOnClickListener(mOnClickListener);
        topSearchBgLayout.setOnClickListener(mOnClickListener);
        mShoppingSubsidyIv.setOnClickListener(mOnClickListener);
        mSubsidyLayout.setOnClickListener(mOnClickListener);
        commodityRankingLayout.setOnClickListener(mOnClickListener);
        freeBuyBannerContainerCl.setOnClickListener(mOnClickListener);

        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mHotAgentRv.addOnScrollListener(mOnHotAgentScrollListener);
        mLifeActivitiesRv.addOnScrollListener(mOnLifeActivitiesScrollListener);
        // Scroll events from this outer list drive refresh enabling and top bar visibility.
        mExpertAgentRv.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 获取ai页面信息
     */
    private void getAIHomePage(List<Long> favoriteIds, int version) {
        // Favorites are sent only when the custom content switch is on, otherwise null is sent.
        // Both callbacks stop the refresh spinner and set a light status bar. A null success
        // response leaves every section as it was, and an error shows its message as a toast.
        P25Service.getAIHomePage(BizrankingPreHelper.isCustomContentSwitchOn() ? favoriteIds : null, version, TAG, new RetrofitCallBack<GetAIHomePageResponse>() {
            @Override
            public void onSuccess(GetAIHomePageResponse response) {
                if (shouldCancelAsyncWorker())
                    return;

                if (response != null) {
                    setData(response);
                }
                mRefreshLayout.setRefreshing(false);
                mActivity.setLightStatusBar(true);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast(e.getMessage());
                mRefreshLayout.setRefreshing(false);
                mActivity.setLightStatusBar(true);
            }
        });
    }

    /**
     * 获取用户是否下过单，如果否，显示零元购入口
     */
    private void getMyFeatures() {
        // The result goes to getMyFeaturesCb, which updates isHaveOrdered and the free-buy banner.
        PersonalApiCalls.getUserFeatures(TAG, getMyFeaturesCb);
    }

    /**
     * 获取企业微信推广信息
     */
    private void getWeworkPromotionInfoBySceneType() {
        // Only called from setAd when no valid ad is present, so this entrance is requested only
        // while the ad image is hidden.
        RankingApiClient.getWeworkPromotionInfoBySceneType(0, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Applies a home page response section by section. The free-buy URL is stored before the login
     * branch because setFreeBuyEntranceBg reads it. When logged in, the banner keeps its current
     * state until getMyFeatures answers; when logged out, the banner shows at once if the URL is
     * non-empty.
     */
    private void setData(GetAIHomePageResponse data) {
        mHeaderLayout.setVisibility(View.VISIBLE);
        setRedPacketEvent(data.getRedPacketEvent());
        setAIExamples(data.getDeepSearchExamples());
        setHotAgents(data.getHotAgents());
        setCategoryViews(data.getCategoryViews(), data.getCategoryCount());
        setLifeActivities(data.getLifeActivities());
        setAd(data.getAd());
        setBanners(data.getBanners());
        setMultiPlatformBanners(data.getMultiPlatformBanner());
        setExpertAgents(data.getAgentDisplayItemViews());
        setShoppingSubsidy(data.getBybtGoodsItem(), data.getShoppingPlatforms());
        mFreeToPayBannerPhotoUrl = data.getFreeToPayBannerPhotoUrl();

        if (checkLogin()) {
            getMyFeatures();
        } else {
            isHaveOrdered = false;
            setFreeBuyEntranceBg();
        }
    }

    private void setFreeBuyEntranceBg() {
        // Visible only when a URL exists and the user has not ordered. For example, a URL together
        // with isHaveOrdered true still hides the banner.
        boolean b = !TextUtils.isEmpty(mFreeToPayBannerPhotoUrl) && !isHaveOrdered;
        if (b) {
            freeBuyBannerContainerCl.setVisibility(View.VISIBLE);
            freeBuyBannerIv.setImage(mFreeToPayBannerPhotoUrl);
        } else {
            freeBuyBannerContainerCl.setVisibility(View.GONE);
        }
    }

    private void setAd(PageBanner pageAd) {
        // A missing or invalid ad hides the ad image and requests the promotion entrance instead.
        if (pageAd == null || !pageAd.isValid()) {
            mainADIv.setVisibility(View.GONE);
            getWeworkPromotionInfoBySceneType();
        } else {
            mainADIv.setVisibility(View.VISIBLE);
            String photoUrl = pageAd.getPhotoUrl();
            // The aspect ratio is the text after the first '#' in the photo URL, and height =
            // width × ratio. For example, a URL ending '#0.5' on a 1080 px screen where 24dp is 72
            // px gives 1008 × 504 px. Without '#' the image is square, and a non-numeric suffix
            // makes parseDouble throw.
            double ratio = photoUrl.split("#").length > 1 ? Double.parseDouble(photoUrl.split("#")[1]) : 1;
            int width = mScreenWidth - PlatformUtil.dip2px(24);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainADIv.getLayoutParams();
            params.width = width;
            params.height = (int) (width * ratio);
            mainADIv.requestLayout();
            mainADIv.setImage(photoUrl);
            // A click opens the ad's own link through LinkClickUtil.
            mainADIv.setOnClickListener(v -> LinkClickUtil.click(getActivity(), pageAd.getLink()));
        }
    }

    private void setAIExamples(List<AgentExampleVO> examples) {
        if (examples == null || examples.size() <= 0) {
            mAIExampleRv.setVisibility(View.GONE);
        } else {
            mAIExampleRv.setVisibility(View.VISIBLE);
            mAIExampleAdapter.updateExamples(0, 0, examples, true);
            // Auto-scroll starts again each time a non-empty example list arrives.
            mAIExampleRv.startAutoScroll();
        }
    }

    private void setHotAgents(List<AgentDisplayView> hotAgents) {
        if (hotAgents == null || hotAgents.size() <= 0) {
            mHotAgentsLayout.setVisibility(View.GONE);
        } else {
            mHotAgentsLayout.setVisibility(View.VISIBLE);
            mHotAgentAdapter.setData(hotAgents);
        }
    }

    private void setCategoryViews(List<CategoryView> categoryViews, int categoryCount) {
        if (categoryViews == null || categoryViews.size() <= 0) {
            mCommodityRankingRv.setVisibility(View.GONE);
        } else {
            mCommodityRankingRv.setVisibility(View.VISIBLE);
            // The listener receives the category id as an Object and casts it to String before
            // switching category.
            mCommodityAdapter.setOnItemClickListener(categoryId -> {
                mActivity.switchToCategoryWithTag((String) categoryId);
            });
            mCommodityAdapter.setCategories(categoryViews, mCommodityRankingWidth);
            // The second value is one card width plus the 12dp divider added in initView, which
            // matches the distance from one card's start to the next.
            mCommodityRankingRv.startAutoScroll(2000, mCommodityRankingWidth + PlatformUtil.dip2px(12));
        }

        mCommodityRankingCountTv.setText(getString(R.string.view_all_commodity_ranking_format, categoryCount));
    }

    private void setLifeActivities(List<P25LifeActivity> activityList) {
        if (activityList == null || activityList.size() <= 0) {
            mLifeActivitiesLayout.setVisibility(View.GONE);
        } else {
            mLifeActivitiesLayout.setVisibility(View.VISIBLE);
            mLifeActivitiesAdapter.setData(activityList);
        }
    }

    private void setBanners(List<PageBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            bannerContainerFl.setVisibility(View.GONE);
        } else {
            bannerContainerFl.setVisibility(View.VISIBLE);
            // Each response builds a new adapter on the child fragment manager, replacing the
            // previous one.
            BannerPagerAdapter2 adapter = new BannerPagerAdapter2(getChildFragmentManager(), banners);
            bannerPager.setBannerAdapter(adapter);
        }
    }

    private void setMultiPlatformBanners(List<PageBanner> banners) {
        // Needs at least two banners, and only the first two are used: the first for
        // event_photo_iv1, the second for event_photo_iv2. A null entry leaves its image and
        // listener untouched.
        if (banners == null || banners.size() < 2) {
            multiPlatformBannerView.setVisibility(View.GONE);
        } else {
            multiPlatformBannerView.setVisibility(View.VISIBLE);
            CImageView baubtEntranceIv = multiPlatformBannerView.findViewById(R.id.event_photo_iv1);
            CImageView marketEntranceIv = multiPlatformBannerView.findViewById(R.id.event_photo_iv2);
            PageBanner baubtEntrance = banners.get(0);
            PageBanner marketEntrance = banners.get(1);
            if (baubtEntrance != null) {
                baubtEntranceIv.setImage(baubtEntrance.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                baubtEntranceIv.setOnClickListener(v -> {
                    // Target type 46 routes through ShortCutRouteManager, with the target id
                    // parsed as an int; a non-numeric id throws NumberFormatException. Every other
                    // type goes to OpenTargetManager. Type 102 passes the link in place of the
                    // target id, and types 206 and 90 also pass the link as the fourth argument;
                    // all others pass null there.
                    if (baubtEntrance.getTargetType() == 46) {
                        int id = Integer.parseInt(baubtEntrance.getTargetId());
                        ShortCutRouteManager.toPageByType(getActivity(), id, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(getActivity(),
                                baubtEntrance.getTargetType(),
                                baubtEntrance.getTargetType() == 102 ? baubtEntrance.getLink() : baubtEntrance.getTargetId(),
                                baubtEntrance.getTargetType() == 206 || baubtEntrance.getTargetType() == 90 ? baubtEntrance.getLink() : null,
                                "home");
                    }
                });
            }
            if (marketEntrance != null) {
                marketEntranceIv.setImage(marketEntrance.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                marketEntranceIv.setOnClickListener(v -> {
                    // Same routing as the first entrance, applied to the second banner.
                    if (marketEntrance.getTargetType() == 46) {
                        int id = Integer.parseInt(marketEntrance.getTargetId());
                        ShortCutRouteManager.toPageByType(getActivity(), id, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(getActivity(),
                                marketEntrance.getTargetType(),
                                marketEntrance.getTargetType() == 102 ? marketEntrance.getLink() : marketEntrance.getTargetId(),
                                marketEntrance.getTargetType() == 206 || marketEntrance.getTargetType() == 90 ? marketEntrance.getLink() : null,
                                "home");
                    }
                });
            }
        }
    }

    /**
     * A null or empty list leaves the adapter's current agents in place.
     */
    private void setExpertAgents(List<AgentDisplayItemView> agentDisplayViewList) {
        if (agentDisplayViewList == null || agentDisplayViewList.size() <= 0) {
        } else {
            mExpertAdapter.setData(agentDisplayViewList);
        }
    }

    private void setShoppingSubsidy(List<P25BybtGoodsItemVO> bybtGoodsItemList, List<P25ShoppingPlatform> platformList) {
        // Hides the section when there are no goods. Each of the two slots shows a photo and a
        // price formatted with two decimals. Slots beyond the list become INVISIBLE rather than
        // GONE, so the layout keeps their space; for example, one item fills slot 0 and blanks
        // slot 1.
        if (bybtGoodsItemList == null || bybtGoodsItemList.size() <= 0) {
            mShoppingSubsidyLayout.setVisibility(View.GONE);
        } else {
            mShoppingSubsidyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSubsidyPhotoIvs.length; i++) {
                if (i < bybtGoodsItemList.size()) {
                    mSubsidyPhotoIvs[i].setVisibility(View.VISIBLE);
                    mSubsidyPriceTvs[i].setVisibility(View.VISIBLE);
                    mSubsidyPhotoIvs[i].setImage(bybtGoodsItemList.get(i).getPhotoUrl());
                    String priceNote = BizrankingTextUtil.getRmbPriceWithTwoDecimal(bybtGoodsItemList.get(i).getFinalDiscountPrice());
                    mSubsidyPriceTvs[i].setText(priceNote);
                } else {
                    mSubsidyPhotoIvs[i].setVisibility(View.INVISIBLE);
                    mSubsidyPriceTvs[i].setVisibility(View.INVISIBLE);
                }
            }
            // At most four platforms are passed to the adapter. A null or empty list keeps the
            // adapter's previous platforms.
            if (platformList != null && platformList.size() > 0) {
                mPlatformAdapter.setData(platformList.subList(0, Math.min(platformList.size(), 4)));
            }
        }
    }

    private void setRedPacketEvent(P25RedPacketEvent redPacketEvent) {
        // Hides both the background and the packet row when there is no event or no packets.
        if (redPacketEvent == null || redPacketEvent.getRedPackets().size() <= 0) {
            mRedPacketBgIv.setVisibility(View.GONE);
            mRedPacketLayout.setVisibility(View.GONE);
            return;
        }
        mRedPacketBgIv.setVisibility(View.VISIBLE);
        mRedPacketLayout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) mRedPacketBgIv.getLayoutParams();
        // Background height = screen width × the ratio after '#' in the URL. A null URL, or one
        // whose '#' is missing or at index 0, uses 0.65; for example, 1080 × 0.65 = 702 px.
        double bgRatio = redPacketEvent.getBackgroundImageUrl() == null || redPacketEvent.getBackgroundImageUrl().lastIndexOf("#") <= 0
                        ? 0.65 : Double.parseDouble(redPacketEvent.getBackgroundImageUrl().split("#")[1]);
        bgParams.height = (int) (mScreenWidth * bgRatio);
        mRedPacketBgIv.setLayoutParams(bgParams);
        mRedPacketBgIv.setImage(redPacketEvent.getBackgroundImageUrl());

        List<P25RedPacket> redPackets = redPacketEvent.getRedPackets();
        int size = redPackets.size();
        // The packets share the screen width minus 24dp and minus 8dp for each gap between
        // packets. For example, three packets on a 1080 px screen where 40dp is 120 px get (1080 −
        // 120) / 3 = 320 px each.
        int childWidth = (mScreenWidth - PlatformUtil.dip2px(24 + 8 * (size - 1))) / size;
        String redPacketUrl = redPackets.get(0).getPhotoUrl();
        // The row height comes from the first packet's URL ratio, defaulting to 0.785, and applies
        // to every packet. For example, 0.785 × 320 = 251 px.
        double redPacketRatio = redPacketUrl == null || redPacketUrl.lastIndexOf("#") <= 0
                        ? 0.785 : Double.parseDouble(redPacketUrl.split("#")[1]);
        int childHeight = (int) (redPacketRatio * childWidth);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRedPacketLayout.getLayoutParams();
        params.height = childHeight;
        mRedPacketLayout.setLayoutParams(params);
        // Slots past the packet count are hidden. Each filled slot gets the computed width and
        // opens its packet's link with its user type.
        for (int i = 0; i < mRedPacketIvs.length; i++) {
            if (i <= size - 1) {
                P25RedPacket redPacket = redPackets.get(i);
                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) mRedPacketIvs[i].getLayoutParams();
                childParams.width = childWidth;
                mRedPacketIvs[i].setLayoutParams(childParams);
                mRedPacketIvs[i].setVisibility(View.VISIBLE);
                mRedPacketIvs[i].setImage(redPacket.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                mRedPacketIvs[i].setOnClickListener(v -> {
                    PurchasingClickUtil.click(getContext(), redPacket.getUserType(), redPacket.getLink(), 0);
                });
            } else {
                mRedPacketIvs[i].setVisibility(View.GONE);
            }
        }
    }

    private void setRankings(List<CategoryPageIconInfo> icons) {
        // The grid skips the first icon and shows icons 1 to 5 plus a sentinel
        // CategoryPageIconInfo(-1). With one icon or none, the section is hidden. For example, ten
        // icons show indexes 1 to 5 and the sentinel, and the dialog receives indexes 6 to 9 with
        // 6 as its second argument.
        if (icons.size() > 1) {
            mRankingsLayout.setVisibility(View.VISIBLE);
            // Copies the sub-list so that adding the sentinel does not insert it into icons
            // through the sub-list view.
            List<CategoryPageIconInfo> maxList = new ArrayList<>(icons.subList(1, Math.min(6, icons.size())));
            maxList.add(new CategoryPageIconInfo(-1));
            MainRankingRecyclerAdapter adapter = new MainRankingRecyclerAdapter();
            adapter.setCategories(maxList, 1);
            adapter.setOnItemClickListener(position -> {
                // Position -1 comes from the sentinel cell and opens the dialog with the remaining
                // icons. The dialog dismisses itself, allowing state loss, before the activity
                // switches to the chosen category.
                if (position == -1) {
                    MoreCategoryEntranceDialogFragment dialogFragment = MoreCategoryEntranceDialogFragment.newInstance(icons.subList(Math.min(6, icons.size()), icons.size()), 6);
                    dialogFragment.setOnCategoryEntranceClickListener(index -> {
                        dialogFragment.dismissAllowingStateLoss();
                        mActivity.switchToCategoryPage(index);
                    });
                    dialogFragment.show(getChildFragmentManager(), "MoreCategoryEntranceDialogFragment");
                } else {
                    // Every other position switches directly to that category page.
                    mActivity.switchToCategoryPage(position);
                }
            });
            mRankingRv.setAdapter(adapter);
        } else {
            mRankingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. Type 4 refetches the user features, and type 19 resets
     * isHaveOrdered and redraws the banner. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 4:
                getMyFeatures();
                break;
            case 19:
                isHaveOrdered = false;
                setFreeBuyEntranceBg();
                break;
        }
    }

    /**
     * Feeds BannerPager from its own copy of the banners, so later changes to the caller's list do
     * not reach the pager.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {

        List<PageBanner> banners;

        BannerPagerAdapter2(FragmentManager fm, List<PageBanner> pageBanners) {
            super(fm);
            banners = new ArrayList<>();
            banners.addAll(pageBanners);
        }

        @Override
        public int getCount() {
            // The count here is also the modulus that getItem passes to toRealPosition.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the pager's looping position back to an index into banners before reading from
            // the list.
            position = LoopViewPager.toRealPosition(position, getCount());
            if (!banners.isEmpty()) {
                // Clicks route the same way as the multi-platform banners, with two differences:
                // the fourth argument falls back to the photo URL instead of null, and the source
                // string is "appBanner".
                return BannerPagerFragment.newInstance(banners.get(position), pageBanner -> {
                    if (pageBanner == null || getActivity() == null) {
                        return;
                    }

                    int index = 0;
                    for (int i = 0; i < banners.size(); i++) {
                        if (Objects.equals(pageBanner.getBannerId(), banners.get(i).getBannerId())) {
                            index = i;
                            break;
                        }
                    }

                    if (pageBanner.getTargetType() == 46) {
                        int id = Integer.parseInt(pageBanner.getTargetId());
                        ShortCutRouteManager.toPageByType(getActivity(), id, getChildFragmentManager());
                    } else {
                        OpenTargetManager.startPage(getActivity(),
                                pageBanner.getTargetType(),
                                pageBanner.getTargetType() == 102 ? pageBanner.getLink() : pageBanner.getTargetId(),
                                pageBanner.getTargetType() == 206 || pageBanner.getTargetType() == 90 ? pageBanner.getLink() : pageBanner.getPhotoUrl(),
                                "appBanner");
                    }
                });
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return banners.get(position).getTitle();
        }

        @Override
        public Parcelable saveState() {
            // Clears the saved fragment states before returning the bundle, so after restoration
            // the banner fragments are rebuilt through getItem rather than from saved state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // Drop the saved fragment states
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

    }
}
