/*
 * Builds the home screen as one swipe-to-refresh feed whose header holds the search bar, red
 * packets, category entrances, shopping platforms, banners, shortcuts and promotion images,
 * followed by paged stock-taking items. A refresh sets the page counter to zero and sends two
 * separate requests: the header request, whose response setData spreads over the section setters,
 * and the first feed page, after which load-more asks for the following pages. Header setters add
 * exposure records to a shared list that is cleared when a header request starts and saved once
 * its data is applied, while the feed saves its own exposures as items scroll into view. The
 * feed's scroll position decides the search bar style and whether pull-to-refresh is enabled, and
 * every request carries the class tag so onStop can cancel it.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CommonStockTakingListActivity;
import com.brivavik.bizranking.activity.FashionStockTakingListActivity;
import com.brivavik.bizranking.activity.LiveStockTakingListActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.StockTakingShopActivity;
import com.brivavik.bizranking.activity.StockTakingSubsidyActivity;
import com.brivavik.bizranking.activity.ZeroYuanPurchaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.MainCategoryEntranceGridAdapter;
import com.brivavik.bizranking.adapter.MainFeedStockTakingAdapter;
import com.brivavik.bizranking.adapter.ShoppingPlatformRecyclerAdapter;
import com.brivavik.bizranking.adapter.ShortCutAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.MoreCategoryEntranceDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.network.bean.P25RedPacket;
import com.brivavik.bizranking.network.bean.P25RedPacketEvent;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetP25HomePageResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.PageStockTakingForHomePageResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;
import com.brivavik.bizranking.view.HorizontalScrollViewWithListener;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works only inside MainPageActivity, because onAttach casts the context to that class and later
 * calls switchToCategoryPage and setLightStatusBar on it.
 */
public class MainSearchPageFragment extends BaseFragment {
    /**
     * Number of items asked for per feed page; the request sends the page index mPage with it, not
     * an item offset.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page key for read records and the prefix of every event trace label built in this class.
     */
    public static final String PAGE_NAME = "首页";

    /**
     * Tag put on every network request, which lets onStop cancel them together, and compared with
     * the video play tag in onPause and onResume.
     */
    private final String TAG = MainSearchPageFragment.class.getSimpleName();

    private FrameLayout searchContainerLayout;
    private FrameLayout searchBtnLayout;
    private TextView searchBtnTextTv;
    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout firstCategoryEntranceRl;
    private TextView firstCategoryEntranceTitleTv;
    private CImageView firstCategoryEntranceIv;
    private RecyclerView categoryEntrancesRv;
    private RecyclerView mShoppingPlatformRv;
    private ShoppingPlatformRecyclerAdapter mPlatformAdapter;
    private View mShoppingPlatformProgressView;
    private WeworkEntranceView weworkEntranceView;
    private RoundRectFrameLayout bannerContainerFl;
    private BannerPager bannerPager;
    private CImageView mDeepSearchIv;
    private CImageView mainADIv;
    private RelativeLayout shortCutsRl;
    private HorizontalScrollViewWithListener shortCutContainerHsv;
    private RecyclerView shortCutsRv;
    private RelativeLayout scrollbarRl;
    private View scrollbar;
    private ConstraintLayout freeBuyBannerContainerCl;
    private CImageView freeBuyBannerIv;
    private View multiPlatformBannerView;
    private LoadMoreRecycleView stockTakingItemsRv;
    private LinearLayoutManager stockTakingItemsRvLayoutManager;

    private MainFeedStockTakingAdapter mainFeedStockTakingAdapter;
    /**
     * Set in onAttach and cleared in onDetach, which is why click handlers and callbacks check it
     * for null before use.
     */
    MainPageActivity mActivity;
    private LinearLayout mRedPacketLayout;
    private CImageView mRedPacketBgIv;
    /**
     * Three fixed image slots filled in initView; setRedPacketEvent shows at most three packets.
     */
    private CImageView[] mRedPacketIvs;
    /**
     * Index of the next feed page to request. At 0 the next successful feed response replaces the
     * list instead of appending to it, and each non-null response adds one.
     */
    private int mPage = 0;
    /**
     * Scroll distance of 172dp in pixels; while the summed scroll stays within it, the search bar
     * keeps the transparent style.
     */
    private int mOffset;
    /**
     * Screen width minus 24dp, the width given to the deep search image and the ad image, whose
     * heights follow from it.
     */
    private int mContentWidth;
    /**
     * Running sum of the feed's vertical scroll deltas, set back to 0 by isExpanded;
     * pull-to-refresh is enabled only while it is 0 or less.
     */
    private int scrollY = 0;
    /**
     * Style last applied by updateSearchBtnStyle; true means the transparent search container.
     */
    private boolean isDarkTheme = true;
    /**
     * True when no init data is stored or it is marked as reviewing; while true the deep search
     * image stays hidden.
     */
    private boolean mIsReviewing;
    /**
     * When true, setFreeBuyEntranceBg hides the free-buy banner.
     */
    private boolean isHaveOrdered;
    private int statusBarHeight;
    private String freeToPayBannerPhotoUrl;
    private List<CategoryPageIconInfo> iconInfos;
    /**
     * Filled by setShortCutsData, setBanners and setMultiPlatformBanners during setData, cleared
     * at the start of each header request and saved in one batch at the end of setData.
     */
    private List<ExposeRecord> exposeRecords = new ArrayList<>();
    private boolean isFirstLoading = true;
    /**
     * Raised by one for each feed request; a response whose captured id no longer equals this
     * value is dropped.
     */
    private int mFeedRequestId = 0;


    /**
     * Turns the user's features into the free-buy banner flag: features with the ordered flag set
     * hide the banner, while missing features or a failed call leave it visible when a banner URL
     * is known. A null response changes neither the flag nor the banner.
     */
    private ResponseCallBack<UserFeatureResponse> getMyFeaturesCb = new ResponseCallBack<UserFeatureResponse>() {
        @Override
        public void onSuccess(UserFeatureResponse dataObject) {
            // Responses are dropped when shouldCancelAsyncWorker reports true, before any field or
            // view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (dataObject == null) {
                return;
            }

            if (dataObject.getFeatures() == null) {
                isHaveOrdered = false;
            } else {
                if (dataObject.getFeatures()==null||dataObject.getFeatures().getOrdered()) {
                    isHaveOrdered = true;
                } else {
                    isHaveOrdered = false;
                }
            }
            setFreeBuyEntranceBg();
        }

        @Override
        public void onError(CustomException customError) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            isHaveOrdered = false;
            setFreeBuyEntranceBg();
        }
    };

    /**
     * Called from setData for logged-in users and from onLoopBack on event type 4; the result
     * arrives in getMyFeaturesCb.
     */
    private void getMyFeatures() {
        PersonalApiCalls.getUserFeatures(TAG, getMyFeaturesCb);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is any other activity.
        mActivity = (MainPageActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Category icons are read from preferences once per creation; initView passes them to
        // setCategoryPageInfos and the more-entrances dialog slices them later.
        iconInfos = BizrankingPreHelper.getCategoryInfoList();
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        // Missing init data counts as reviewing, so the deep search image stays hidden until real
        // data says otherwise.
        mIsReviewing = initData == null || initData.isReviewing();
        // Registration lasts from onCreate to onDestroy, so onLoopBack can also run while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search_page, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the platform scroll listener that initView added, then releases every video
        // player.
        mShoppingPlatformRv.removeOnScrollListener(mOnPlatformScrollListener);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets late callbacks and clicks see that no activity is attached.
        mActivity = null;
    }


    /**
     * Event type 19 sets the ordered flag to false, so the free-buy banner shows whenever a banner
     * URL is known; type 4 asks the server for the user's features again; every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 19:
                isHaveOrdered = false;
                setFreeBuyEntranceBg();
                break;
            case 4:
                getMyFeatures();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback only when the current play tag equals this fragment's tag, leaving
        // players of other screens alone.
        if(GSYVideoManager.instance().getPlayTag().equals(TAG)){
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A read record is stored on every resume, not only the first.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            GSYVideoManager.onResume();
        }
        // The home data loads on the first resume, and again on a resume after onStop cut that
        // load or a refresh short. Otherwise later resumes keep the current content.
        if (isFirstLoading) {
            isFirstLoading = false;
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the first page has not loaded yet, or a refresh is still running, the next resume
        // loads the home data again.
        if (mPage == 0 || mRefreshLayout.isRefreshing()) {
            isFirstLoading = true;
        }
        // Stopping turns off both loading indicators and cancels all requests tagged with TAG, so
        // the spinner and load-more footer do not stay stuck while their callbacks are gone.
        mRefreshLayout.setRefreshing(false);
        stockTakingItemsRv.setLoadMoreComplete();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Method reference bound when the fragment is constructed; initView registers it with the
     * refresh layout.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener     = this::onRefresh;
    /**
     * Setting mPage to 0 first makes the next feed response clear the list. The header and feed
     * requests then run independently, and only the header callback turns the refresh spinner off.
     */
    public void onRefresh() {
        mPage = 0;
        getHomePage();
        pageStockTakingForHomePage();
    }

    private void getHomePage() {
        // The list is emptied as the request starts, so the setters run from setData fill it with
        // this load's records only.
        if (exposeRecords == null) {
            exposeRecords = new ArrayList<>();
        } else {
            exposeRecords.clear();
        }
        P25Service.getP25HomePage(TAG, new RetrofitCallBack<GetP25HomePageResponse>() {
            @Override
            public void onSuccess(GetP25HomePageResponse dataObject) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // setData runs before the spinner stops, so the header is already updated when the
                // indicator goes away.
                setData(dataObject);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // On failure the header keeps whatever content it already shows, and the error
                // message is toasted.
                showToast(customException.getMessage());
            }
        });
    }

    /**
     * Order matters in one place: setRedPacketEvent sets the red packet background's visibility,
     * and updateSearchBtnStyle later reads it to decide whether to apply the gradient button
     * style. A null response changes nothing, not even the saved exposure records.
     */
    private void setData(GetP25HomePageResponse dataObject) {
        if (dataObject == null) {
            return;
        }
        setRedPacketEvent(dataObject.getRedPacketEvent());
        setDeepSearchView(dataObject.getDeepSearchPhotoUrl());
        mPlatformAdapter.setData(
                dataObject.getShoppingPlatforms(),
                dataObject.getLifeActivities(),
                dataObject.getPriceProtection()
        );
        setPageBanner(dataObject.getAd());
        setBanners(dataObject.getBanners());
        setShortCutsData(dataObject.getShortCuts());
        setMultiPlatformBanners(dataObject.getMultiPlatformBanner());
        // The URL is stored before the login check because setFreeBuyEntranceBg reads it, either
        // now for a guest or later from the features callback.
        freeToPayBannerPhotoUrl = dataObject.getFreeToPayBannerPhotoUrl();
        if (checkLogin()) {
            getMyFeatures();
        } else {
            isHaveOrdered = false;
            setFreeBuyEntranceBg();
        }
        // Saves the records collected by the setters above in one batch per header load.
        ExposeRecordManager.saveRecords(mActivity, exposeRecords);

    }

    /**
     * The image height follows an aspect ratio placed after a '#' in the URL: with a content width
     * of 1000 px, a URL ending in '#0.5' gives 500 px, and a URL without '#' uses the default
     * 0.785 and gives 785 px.
     */
    private void setDeepSearchView(String photoUrl) {
        if (TextUtils.isEmpty(photoUrl) || mIsReviewing) {
            mDeepSearchIv.setVisibility(View.GONE);
        } else {
            mDeepSearchIv.setVisibility(View.VISIBLE);
            double ration = 0.785;
            if (photoUrl != null && photoUrl.lastIndexOf("#") > 0) {
                ration = Double.parseDouble(photoUrl.split("#")[1]);
            }
            int h = (int) (mContentWidth * ration);
            ViewGroup.LayoutParams lp = mDeepSearchIv.getLayoutParams();
            ((LinearLayout.LayoutParams) lp).width = mContentWidth;
            ((LinearLayout.LayoutParams) lp).height = h;
            // The image is requested before the new size is applied; both happen in the same pass,
            // before layout.
            mDeepSearchIv.setImage(photoUrl);
            mDeepSearchIv.setLayoutParams(lp);
        }
    }

    /**
     * With no packets, the search button goes back to 48dp and both red packet views hide. With
     * packets, the icons share the screen width: on a 1080 px screen where dip2px(40) is 120 px,
     * three packets give (1080 - 120) / 3 = 320 px each, and the row height is that width times
     * the ratio.
     */
    private void setRedPacketEvent(P25RedPacketEvent event) {
        if (event == null || event.getRedPackets().size() <= 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchBtnLayout.getLayoutParams();
            lp.height = PlatformUtil.dip2px(48);
            searchBtnLayout.setLayoutParams(lp);
            mRedPacketBgIv.setVisibility(View.GONE);
            mRedPacketLayout.setVisibility(View.GONE);
            return;
        }
        mRedPacketBgIv.setVisibility(View.VISIBLE);
        mRedPacketLayout.setVisibility(View.VISIBLE);
        mRedPacketBgIv.setImage(event.getBackgroundImageUrl());
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        List<P25RedPacket> redPockets = event.getRedPackets();
        int redPockSize = redPockets.size();
        // Removes the 8dp gaps between packets and 24dp of outer margin from the width before
        // dividing by the packet count.
        int iconSize = (screenWidth - PlatformUtil.dip2px(8 * (redPockSize - 1) + 24)) / redPockSize;
        double ration = 0.785;
        // Only the first packet's URL sets the ratio, and it applies to the whole row.
        String firstPhotoUrl = redPockets.get(0).getPhotoUrl();
        if (firstPhotoUrl != null && firstPhotoUrl.lastIndexOf("#") > 0) {
            ration = Double.parseDouble(firstPhotoUrl.split("#")[1]);
        }
        int h = (int) (iconSize * ration);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRedPacketLayout.getLayoutParams();
        // Places the row 152dp below the status bar.
        lp.topMargin = statusBarHeight + PlatformUtil.dip2px(152);
        lp.height = h;
        mRedPacketLayout.setLayoutParams(lp);
        // The loop runs over the three slots, so only the first three packets show and any extra
        // slot is hidden.
        for (int i = 0; i < mRedPacketIvs.length; i++) {
            if (i <= redPockSize - 1) {
                P25RedPacket redPocket = redPockets.get(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mRedPacketIvs[i].getLayoutParams();
                p.width = iconSize;
                mRedPacketIvs[i].setLayoutParams(p);
                mRedPacketIvs[i].setVisibility(View.VISIBLE);
                mRedPacketIvs[i].setImage(redPocket.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                // Each click passes the packet's user type and link to PurchasingClickUtil,
                // captured per packet by the lambda.
                mRedPacketIvs[i].setOnClickListener(
                        (v) -> PurchasingClickUtil.click(getContext(), redPocket.getUserType(),
                                redPocket.getLink(),0)
                );
            } else {
                mRedPacketIvs[i].setVisibility(View.GONE);
            }
        }
        // With packets showing, the search button shrinks to 40dp and takes the white style with
        // gray text and icon, and the status bar is set to non-light mode.
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) searchBtnLayout.getLayoutParams();
        lp2.height = PlatformUtil.dip2px(40);
        searchBtnLayout.setLayoutParams(lp2);
        if (mActivity != null) {
            mActivity.setLightStatusBar(false);
        }
        searchContainerLayout.setBackgroundColor(Color.TRANSPARENT);
        searchBtnLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_8);
        searchBtnTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_666666));
        searchBtnTextTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_gray666_16, 0, 0, 0);
    }

    /**
     * All exposure records here share one timestamp and are made only for link items; a null or
     * empty list hides the whole shortcut row without adding records.
     */
    private void setShortCutsData(List<FeaturePromotion> shortCuts) {
        if (shortCuts == null || shortCuts.isEmpty()) {
            shortCutsRl.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < shortCuts.size(); i++) {
            FeaturePromotion shortCut = shortCuts.get(i);
            if (shortCut.isLinkItem()) {
                ExposeRecord expose = new ExposeRecord(currentTime, shortCut.getTargetType(), shortCut.getTargetId());
                exposeRecords.add(expose);
            }
        }
        shortCutsRl.setVisibility(View.VISIBLE);
        // Scrolls the outer container back to its left edge so a refresh starts the row from the
        // first shortcut.
        shortCutContainerHsv.fullScroll(View.FOCUS_LEFT);
        ShortCutAdapter shortCutAdapter = new ShortCutAdapter(getActivity(), shortCuts);
        shortCutsRv.setAdapter(shortCutAdapter);
        shortCutAdapter.setOnShortCutClickListener(onShortCutClickListener);
        // Widths are read in a posted runnable so the new adapter's items have been measured
        // first.
        shortCutsRv.post(() -> {
            int shortCutsRvWidth = shortCutsRv.getMeasuredWidth();
            // Visible width is the screen width minus 12dp on each side.
            int containerWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2;
            if (shortCutsRvWidth > containerWidth) {
                scrollbarRl.setVisibility(View.VISIBLE);
                int diffDistance = shortCutsRvWidth - containerWidth;
                scrollbar.setTranslationX(0);
                // Over the full overflow the thumb moves 10dp: at 3 px per dp, with a 300 px
                // overflow and scrollX 150, the translation is 30 * 150 / 300 = 15 px. A new
                // listener replaces the previous one on each load.
                shortCutContainerHsv.setOnScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY)
                        -> scrollbar.setTranslationX((float) PlatformUtil.dip2px(10) * shortCutContainerHsv.getScrollX() / diffDistance)
                );
            } else {
                scrollbarRl.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A missing or invalid ad hides the ad image and fetches the promotion entrance instead, so
     * that entrance is requested only when no ad is shown.
     */
    public void setPageBanner(PageBanner banner) {
        if (banner == null || !banner.isValid()) {
            mainADIv.setVisibility(View.GONE);
            getWeworkPromotionInfoBySceneType();
            return;
        }
        mainADIv.setVisibility(View.VISIBLE);
        final String photoUrl = banner.getPhotoUrl();
        // The default ratio of 1 gives a square image; a URL ending in '#0.5' on a 1000 px content
        // width gives a 500 px height.
        double ratio = 1;
        if (photoUrl.split("#").length > 1) {
            ratio = Double.parseDouble(photoUrl.split("#")[1]);
        }
        int w = mContentWidth;
        int h = (int) (ratio * w);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainADIv.getLayoutParams();
        lp.width = w;
        lp.height = h;
        // The params object is changed in place, so requestLayout is needed for the new size to
        // take effect.
        mainADIv.requestLayout();
        mainADIv.setImage(photoUrl);
        mainADIv.setOnClickListener((v) -> LinkClickUtil.click(getActivity(), banner.getLink()));
    }

    private void getWeworkPromotionInfoBySceneType() {
        // Scene type 0 is requested here, and the click handler in the callback opens promotion 0
        // as well.
        RankingApiClient.getWeworkPromotionInfoBySceneType(0, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Shows the entrance only when the response has a promotion with a non-empty banner image URL;
     * otherwise, and on error, it is hidden.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse dataObject) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (dataObject != null && dataObject.getPromotion() != null &&
                    !TextUtils.isEmpty(dataObject.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                weworkEntranceView.setDisplayData(dataObject.getPromotion(), 1);
                weworkEntranceView.setOnClickListener((v) -> WXManager.getInstance(getActivity()).openPromotion(0));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Builds a new pager adapter on each load using the child fragment manager, so banner pages
     * are owned by this fragment. Exposure records are added only for non-null link banners.
     */
    private void setBanners(List<PageBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            bannerContainerFl.setVisibility(View.GONE);
            return;
        }
        bannerContainerFl.setVisibility(View.VISIBLE);
        final BannerPagerAdapter2 bannerPagerAdapter2 = new BannerPagerAdapter2(getChildFragmentManager(), banners);
        bannerPager.setBannerAdapter(bannerPagerAdapter2);
        long currentTime = System.currentTimeMillis();
        for (PageBanner banner : banners) {
            if (banner != null && banner.isLinkItem()) {
                ExposeRecord exposeRecord = new ExposeRecord(currentTime, banner.getTargetType(), banner.getTargetId());
                exposeRecords.add(exposeRecord);
            }
        }
    }



    /**
     * Shows the banner only when a URL is known and the ordered flag is false. Called from setData
     * for guests, from both outcomes of the features callback and from event type 19.
     */
    private void setFreeBuyEntranceBg() {
        if (TextUtils.isEmpty(freeToPayBannerPhotoUrl)) {
            freeBuyBannerContainerCl.setVisibility(View.GONE);
            return;
        }
        if (isHaveOrdered) {
            freeBuyBannerContainerCl.setVisibility(View.GONE);
            return;
        }
        freeBuyBannerContainerCl.setVisibility(View.VISIBLE);
        freeBuyBannerIv.setImage(freeToPayBannerPhotoUrl);
    }

    /**
     * Needs at least two banners and uses only the first two, as left and right images. A null
     * entry on one side skips that side, leaving its image view as it was.
     */
    private void setMultiPlatformBanners(List<PageBanner> banners) {
        if (banners == null || banners.size() < 2) {
            multiPlatformBannerView.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        multiPlatformBannerView.setVisibility(View.VISIBLE);
        CImageView leftEventPhotoIv = multiPlatformBannerView
                .findViewById(R.id.event_photo_iv1);
        CImageView rightPhotoIv = multiPlatformBannerView
                .findViewById(R.id.event_photo_iv2);
        PageBanner leftBanner = banners.get(0);
        PageBanner rightBanner = banners.get(1);
        if (leftBanner != null) {
            if (leftBanner.isLinkItem()) {
                ExposeRecord exposeRecord = new ExposeRecord(currentTime, leftBanner.getTargetType(), leftBanner.getTargetId());
                exposeRecords.add(exposeRecord);
            }
            leftEventPhotoIv.setImage(leftBanner.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            leftEventPhotoIv.setOnClickListener((v) -> {
                // Type 46 routes by a shortcut type parsed from the target id, so the id must be
                // an integer string or parseInt throws. Other types go to OpenTargetManager, which
                // gets the link in place of the id for type 102, and the link as the extra
                // argument for types 206 and 90.
                if (leftBanner.getTargetType() == 46) {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_多平台活动入口", getString(R.string.target_format, 46, leftBanner.getTargetId()), "left", ShortCutRouteManager.getNextPageByShortCutType(Integer.parseInt(leftBanner.getTargetId())));
                    ShortCutRouteManager.toPageByType(getActivity(), Integer.parseInt(leftBanner.getTargetId()), getChildFragmentManager());
                } else {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_多平台活动入口", getString(R.string.target_format, leftBanner.getTargetType(), leftBanner.getTargetId()), "left", null);
                    OpenTargetManager.startPage(getActivity(),
                            leftBanner.getTargetType(),
                            leftBanner.getTargetType() == 102 ? leftBanner.getLink() : leftBanner.getTargetId(),
                            leftBanner.getTargetType() == 206 || leftBanner.getTargetType() == 90 ? leftBanner.getLink() :  null,
                            "home");
                }
            });
        }
        if (rightBanner != null) {
            if (rightBanner.isLinkItem()) {
                ExposeRecord exposeRecord = new ExposeRecord(currentTime, rightBanner.getTargetType(), rightBanner.getTargetId());
                exposeRecords.add(exposeRecord);
            }
            rightPhotoIv.setImage(rightBanner.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            // Same routing as the left banner, with the trace recorded under position 'right'.
            rightPhotoIv.setOnClickListener((v) -> {
                if (rightBanner.getTargetType() == 46) {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_多平台活动入口", getString(R.string.target_format, 46, rightBanner.getTargetId()), "right", ShortCutRouteManager.getNextPageByShortCutType(Integer.parseInt(rightBanner.getTargetId())));
                    ShortCutRouteManager.toPageByType(getActivity(), Integer.parseInt(rightBanner.getTargetId()), getChildFragmentManager());
                } else {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_多平台活动入口", getString(R.string.target_format, rightBanner.getTargetType(), rightBanner.getTargetId()), "right", null);
                    OpenTargetManager.startPage(getActivity(),
                            rightBanner.getTargetType(),
                            rightBanner.getTargetType() == 102 ? rightBanner.getLink() : rightBanner.getTargetId(),
                            rightBanner.getTargetType() == 206 || rightBanner.getTargetType() == 90 ? rightBanner.getLink() : null,
                            "home");
                }
            });
        }
    }

    /**
     * Moves the progress indicator by setting its horizontal bias to the scroll offset divided by
     * the largest offset: an offset of 200 px, a content range of 1200 px, a width of 800 px and
     * no padding give an edge of 400 px and a bias of 0.5.
     */
    private RecyclerView.OnScrollListener mOnPlatformScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int containerWidth = recyclerView.getWidth();
            // A width of 0 means the row has not been laid out yet, so there is nothing to
            // measure.
            if (containerWidth == 0) {
                return;
            }

            int scrollRange = recyclerView.computeHorizontalScrollOffset();
            int scrollExtent = recyclerView.computeHorizontalScrollRange();
            int scrollEdge = scrollExtent - containerWidth + recyclerView.getPaddingStart() + recyclerView.getPaddingEnd();

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mShoppingPlatformProgressView.getLayoutParams();
            float bias = scrollRange / (float) scrollEdge;
            // Capped at 1 so the indicator never passes the end of its track.
            bias = Math.min(bias, 1.0f);
            lp.horizontalBias = bias;
            mShoppingPlatformProgressView.setLayoutParams(lp);
        }
    };

    /**
     * The header views live in a separately inflated layout that is added to the feed adapter as
     * its header, so they scroll with the feed, while the search bar and the list come from the
     * fragment layout. All header lookups happen before addHeaderView, and setCategoryPageInfos
     * relies on iconInfos loaded in onCreate.
     */
    private void initView(View view) {
        mOffset = PlatformUtil.dip2px(172);
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        mContentWidth = screenWidth - PlatformUtil.dip2px(24);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.primary_blue);
        searchContainerLayout = view.findViewById(R.id.search_container_layout);
        searchBtnLayout = view.findViewById(R.id.search_btn_layout);
        statusBarHeight = PlatformUtil.getStatusBarHeight(getContext());
        // Top padding clears the status bar plus 8dp, so the search bar sits below it.
        searchContainerLayout.setPadding(0, statusBarHeight + PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(12));
        searchBtnTextTv = view.findViewById(R.id.search_btn_text_tv);
        // Inflated with no parent, because the header is handed to the feed adapter afterwards.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_search_page_header, null);
        mRedPacketBgIv = headerView.findViewById(R.id.red_packet_bg_iv);
        mRedPacketLayout = headerView.findViewById(R.id.red_packet_layout);
        mRedPacketIvs = new CImageView[3];
        mRedPacketIvs[0] = headerView.findViewById(R.id.red_packet_iv1);
        mRedPacketIvs[1] = headerView.findViewById(R.id.red_packet_iv2);
        mRedPacketIvs[2] = headerView.findViewById(R.id.red_packet_iv3);

        ConstraintLayout categoryEntrancesContainer = headerView.findViewById(R.id.category_entrances_container);
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) categoryEntrancesContainer.getLayoutParams();
        // goneTopMargin only takes effect when the view this container is constrained to is gone;
        // the entrances then sit 68dp below the status bar.
        clp.goneTopMargin = statusBarHeight + PlatformUtil.dip2px(68);
        categoryEntrancesContainer.setLayoutParams(clp);

        firstCategoryEntranceRl = headerView.findViewById(R.id.first_category_entrance_rl);
        firstCategoryEntranceTitleTv = headerView.findViewById(R.id.first_category_entrance_title_tv);
        firstCategoryEntranceIv = headerView.findViewById(R.id.first_category_entrance_iv);
        categoryEntrancesRv = headerView.findViewById(R.id.category_entrance_rv);
        // Three columns with 4dp gaps for the category grid.
        categoryEntrancesRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        GridDividerItemDecoration2 gridDividerItemDecoration = new GridDividerItemDecoration2(PlatformUtil.dip2px(4), PlatformUtil.dip2px(4));
        categoryEntrancesRv.addItemDecoration(gridDividerItemDecoration);
        setCategoryPageInfos(iconInfos);

        mShoppingPlatformRv = headerView.findViewById(R.id.shopping_platform_rv);
        mShoppingPlatformRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mShoppingPlatformRv.setNestedScrollingEnabled(false);
        mPlatformAdapter = new ShoppingPlatformRecyclerAdapter();
        mShoppingPlatformRv.setAdapter(mPlatformAdapter);
        mShoppingPlatformProgressView = headerView.findViewById(R.id.shopping_platform_progress_view);
        // Removed again in onDestroy.
        mShoppingPlatformRv.addOnScrollListener(mOnPlatformScrollListener);
        weworkEntranceView = headerView.findViewById(R.id.wework_entrance_view);

        bannerContainerFl = headerView.findViewById(R.id.banner_container_fl);
        bannerPager = headerView.findViewById(R.id.banner_pager);
        bannerPager.setBannerIndicatorGap(4);
        searchBtnLayout.setOnClickListener(onClickListener);
        firstCategoryEntranceRl.setOnClickListener(onClickListener);

        mDeepSearchIv = headerView.findViewById(R.id.deep_search_iv);
        mainADIv = headerView.findViewById(R.id.main_ad_iv);
        shortCutsRl = headerView.findViewById(R.id.short_cuts_rl);
        shortCutContainerHsv = headerView.findViewById(R.id.short_cut_container_hsv);
        shortCutsRv = headerView.findViewById(R.id.short_cuts_rv);
        shortCutsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        VerticalDividerItemDecoration decorationMain;
        // Checks whether six 60dp shortcut items plus four 12dp margins fit the screen; any
        // leftover width divided by 5 becomes the gap between items, otherwise the gap is 12dp. At
        // 3 px per dp, 1080 px gives (1080 - 144 - 1080) / 5, which is negative, so the gap is 36
        // px; 1440 px gives (1440 - 144 - 1080) / 5 = 43 px.
        boolean isOverDimen6 = (PlatformUtil.getScreenDisplayMetrics()[0]
                - PlatformUtil.dip2px(12) * 4
                - PlatformUtil.dip2px(60) * 6) / 5 <= 0;
        decorationMain = new VerticalDividerItemDecoration.Builder(getActivity())
                .size(isOverDimen6 ? PlatformUtil.dip2px(12) :
                        (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 4 - PlatformUtil.dip2px(60) * 6) / 5)
                .colorResId(R.color.transparent).build();
        shortCutsRv.addItemDecoration(decorationMain);
        scrollbarRl = headerView.findViewById(R.id.scroll_bar_rl);
        scrollbar = headerView.findViewById(R.id.scroll_bar);

        freeBuyBannerContainerCl = headerView.findViewById(R.id.free_buy_banner_container_cl);
        freeBuyBannerIv = headerView.findViewById(R.id.free_buy_banner_iv);
        multiPlatformBannerView = headerView.findViewById(R.id.multi_platform_banner_view);

        stockTakingItemsRv = view.findViewById(R.id.stock_taking_items_rv);
        stockTakingItemsRvLayoutManager = new LinearLayoutManager(getActivity());
        stockTakingItemsRv.setLayoutManager(stockTakingItemsRvLayoutManager);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build();
        stockTakingItemsRv.addItemDecoration(horizontalDividerItemDecoration);
        mainFeedStockTakingAdapter = new MainFeedStockTakingAdapter(getActivity(), PlatformUtil.dip2px(8));
        stockTakingItemsRv.setAdapter(mainFeedStockTakingAdapter);
        stockTakingItemsRv.setOnLoadMoreListener(onLoadMoreListener);
        mainFeedStockTakingAdapter.setOnStockTakingClickListener(onStockTakingClickListener);
        // This listener records feed exposures and, through its onScrolled, also controls
        // pull-to-refresh and the search bar style.
        stockTakingItemsRv.addOnScrollListener(onExposureScrollListener);

        // Added after every header lookup and listener setup, so the header lands in the list
        // fully configured.
        mainFeedStockTakingAdapter.addHeaderView(headerView);

        mDeepSearchIv.setOnClickListener(onClickListener);
        freeBuyBannerContainerCl.setOnClickListener(onClickListener);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Turns the positions reported as visible into exposure records for feed items, and tracks
     * scroll distance for the refresh and search bar state.
     */
    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> positions) {
            List<StockTakingDisplayView> items = mainFeedStockTakingAdapter.getData();
            if (positions != null && items != null && !positions.isEmpty() && !items.isEmpty()) {
                // A new local list is saved here, so feed exposures never mix with the header
                // records held in the field of the same name.
                List<ExposeRecord> exposeRecords = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                for (Integer position : positions) {
                    // 位置 0 是列表头
                    int itemPosition = position - 1;
                    // Positions outside the item list are skipped; for example, position 0, the
                    // header, gives -1 and is dropped.
                    if (itemPosition >= 0 && itemPosition < items.size()) {
                        StockTakingDisplayView item = items.get(itemPosition);
                        // The page id is stored as the target id string.
                        ExposeRecord exposeRecord = new ExposeRecord(currentTime, item.getTargetType(), String.valueOf(item.getPageId()));
                        exposeRecords.add(exposeRecord);
                    }
                }

                ExposeRecordManager.saveRecords(mActivity, exposeRecords);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Style changes once the summed scroll passes mOffset; at 3 px per dp that is after
            // 516 px, when the opaque search bar style takes over.
            scrollY += dy;
            // Refresh is allowed only when the list is back at its top, so a pull in the middle of
            // the feed scrolls instead of refreshing.
            mRefreshLayout.setEnabled(scrollY <= 0);
            updateSearchBtnStyle(Math.abs(scrollY) <= mOffset);
        }
    };


    /**
     * Load-more calls the same method as refresh, so it uses whatever value mPage has reached.
     */
    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::pageStockTakingForHomePage;
    /**
     * Reached only through the wrapper in pageStockTakingForHomePage, which drops stale responses.
     * A page 0 response clears the list before appending and restarts exposure tracking; mPage
     * goes up after each non-null response, so the first response after a refresh moves it from 0
     * to 1 and load-more then asks for page 1.
     */
    private final ResponseCallBack<PageStockTakingForHomePageResponse> pageStockTakingCb = new ResponseCallBack<PageStockTakingForHomePageResponse>() {
        @Override
        public void onSuccess(PageStockTakingForHomePageResponse pageStockTakingForHomePageResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            stockTakingItemsRv.setLoadMoreComplete();
            if (pageStockTakingForHomePageResponse != null) {
                if (mPage == 0) {
                    mainFeedStockTakingAdapter.clearData();
                }
                mainFeedStockTakingAdapter.appendData(pageStockTakingForHomePageResponse.getDisplayViews());
                if (mPage == 0) {
                    onExposureScrollListener.initExposure(stockTakingItemsRv);
                }
                mPage += 1;
                // 是否能加载更多
                stockTakingItemsRv.setCanLoadMore(!pageStockTakingForHomePageResponse.isEmpty());
            } else {
                // A null response turns load-more off without changing the list or mPage.
                stockTakingItemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            stockTakingItemsRv.setLoadMoreComplete();
            // Errors turn load-more off until a later successful response turns it back on, as a
            // refresh does.
            stockTakingItemsRv.setCanLoadMore(false);
        }
    };

    private void pageStockTakingForHomePage() {
        // Only the latest feed request is handled, so an older one cannot act on a reset page.
        final int requestId = ++mFeedRequestId;
        // The page index is read when the call is made, not when the response returns.
        StockTakingRequests.loadHomePage(mPage, PAGE_SIZE, TAG, new ResponseCallBack<PageStockTakingForHomePageResponse>() {
            @Override
            public void onSuccess(PageStockTakingForHomePageResponse response) {
                if (requestId == mFeedRequestId) {
                    pageStockTakingCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (requestId == mFeedRequestId) {
                    pageStockTakingCb.onError(e);
                }
            }
        });
    }

    /**
     * Types 94 and 97 share one list screen that receives the type; 95, 96, 98 and 99 each open
     * their own screen; any other type shows a toast saying it is not supported.
     */
    private MainFeedStockTakingAdapter.OnStockTakingClickListener onStockTakingClickListener = (id, stockTakingItemType) -> {
        switch (stockTakingItemType) {
            case 94:
            case 97:
                CommonStockTakingListActivity.start(getActivity(), id, stockTakingItemType);
                break;
            case 95:
                FashionStockTakingListActivity.launch(getActivity(), id);
                break;
            case 96:
                StockTakingSubsidyActivity.launch(getActivity(), id);
                break;
            case 98:
                LiveStockTakingListActivity.launch(getActivity(), id);
                break;
            case 99:
                StockTakingShopActivity.launch(getActivity(), id);
                break;
            default:
                showToast(R.string.current_version_not_support_toast);
                break;
        }
    };

    /**
     * True before any scroll, because the field starts true and updateSearchBtnStyle has not yet
     * run.
     */
    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    /**
     * Position -1 opens a dialog listing every icon from index 6 on: ten icons give indices 6 to
     * 9, and four give an empty list. Any other position goes straight to switchToCategoryPage,
     * and nothing happens when no activity is attached.
     */
    private final MainCategoryEntranceGridAdapter.OnCategoryEntranceClickListener onCategoryEntranceClickListener = (position) -> {
        if (mActivity == null) {
            return;
        }
        if (position == -1) {
            MoreCategoryEntranceDialogFragment moreCategoryEntranceDialogFragment = MoreCategoryEntranceDialogFragment.newInstance(iconInfos.subList(Math.min(6, iconInfos.size()), iconInfos.size()), 6);
            moreCategoryEntranceDialogFragment.setOnCategoryEntranceClickListener(new MoreCategoryEntranceClickListener(this, moreCategoryEntranceDialogFragment));
            moreCategoryEntranceDialogFragment.show(getChildFragmentManager(), "MoreCategoryEntranceDialogFragment");
            return;
        } else {
            mActivity.switchToCategoryPage(position);
        }
    };

    /**
     * Type 102 opens the link directly; type 46 with a target id routes by the parsed shortcut
     * type; everything else goes through OpenTargetManager with source 'app'. Each branch first
     * records a trace that includes the item's position.
     */
    private final ShortCutAdapter.OnShortCutClickListener onShortCutClickListener = (promotion, position) -> {
        if (promotion.getTargetType() == 102) {
            String url = promotion.getLink();
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_金刚位", getString(R.string.target_format, 102, url), String.valueOf(position), null);
            LinkClickUtil.click(getActivity(), url);
        } else if (promotion.getTargetType() == 46 && promotion.getTargetId() != null) {
            int shortCuts = Integer.parseInt(promotion.getTargetId());
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_金刚位", getString(R.string.target_format, 46, promotion.getTargetId()), String.valueOf(position),
                    ShortCutRouteManager.getNextPageByShortCutType(shortCuts));
            ShortCutRouteManager.toPageByType(getActivity(), shortCuts, getChildFragmentManager());
        } else {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_金刚位", getString(R.string.target_format, promotion.getTargetType(), promotion.getTargetId()), String.valueOf(position), null);
            OpenTargetManager.startPage(getActivity(),
                    promotion.getTargetType(),
                    promotion.getTargetType() == 102 ? promotion.getLink() : promotion.getTargetId(),
                    promotion.getTargetType() == 206 || promotion.getTargetType() == 90 ? promotion.getLink() : null,
                    "app");
        }
    };

    /**
     * Handles the search button, the first category entrance, the free-buy banner and the deep
     * search image; the deep search image starts login with a callback that holds this fragment.
     */
    private final View.OnClickListener onClickListener = (v) -> {
        int viewId = v.getId();
        if (viewId == R.id.search_btn_layout) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_搜索框", null, "V4.15.8", "搜索历史页");
            SearchActivity.startDefault(getActivity());
        } else if (viewId == R.id.first_category_entrance_rl) {
            if (mActivity != null) {
                mActivity.switchToCategoryPage(0);
            }
        } else if (viewId == R.id.free_buy_banner_container_cl) {
            ZeroYuanPurchaseActivity.launch(getActivity());
        } else if (viewId == R.id.deep_search_iv) {
            LoginManager.startLogin(getContext(), new MainSearchPageLoginCallback(MainSearchPageFragment.this));

        }
    };

    /**
     * Needs at least two icons: the first fills the large entrance, the next five at most go into
     * the grid, and an item built with -1 is appended last. Eight icons put indices 1 to 5 in the
     * grid, and the dialog later shows 6 and 7; fewer than two hide both views.
     */
    private void setCategoryPageInfos(List<CategoryPageIconInfo> iconInfos) {
        if (iconInfos.size() > 1) {
            firstCategoryEntranceRl.setVisibility(View.VISIBLE);
            categoryEntrancesRv.setVisibility(View.VISIBLE);
            firstCategoryEntranceTitleTv.setText(iconInfos.get(0).getDisplayTitle());
            firstCategoryEntranceIv.setImage(iconInfos.get(0).getHomePageIconUrl());
            List<CategoryPageIconInfo> iconInfoList = new ArrayList<>(iconInfos.subList(1, Math.min(6, iconInfos.size())));
            iconInfoList.add(new CategoryPageIconInfo(-1));
            categoryEntrancesRv.setAdapter(new MainCategoryEntranceGridAdapter(getActivity(), iconInfoList, 1, onCategoryEntranceClickListener));
        } else {
            firstCategoryEntranceRl.setVisibility(View.GONE);
            categoryEntrancesRv.setVisibility(View.GONE);
        }
    }

    /**
     * The flag goes to updateSearchBtnStyle, then the feed jumps to the top and scrollY goes back
     * to 0 so refresh is allowed again; the scroll part is skipped before initView has created the
     * layout manager.
     */
    public void isExpanded(boolean alpha) {
        updateSearchBtnStyle(alpha);
        if (stockTakingItemsRvLayoutManager != null) {
            stockTakingItemsRvLayoutManager.scrollToPositionWithOffset(0, 0);
            scrollY = 0;
            mRefreshLayout.setEnabled(true);
        }
    }

    /**
     * True gives a transparent container and non-light status bar; the gradient button style is
     * then applied only when no red packet background is visible, so the white style set by
     * setRedPacketEvent stays. False gives a gray container, a white button, gray text and a light
     * status bar.
     */
    private void updateSearchBtnStyle(boolean DarkTheme) {
        if (mActivity != null) {
            mActivity.setLightStatusBar(!DarkTheme);
        }
        if (DarkTheme) {
            searchContainerLayout.setBackgroundColor(Color.TRANSPARENT);

            if (mRedPacketBgIv.getVisibility() == View.GONE) {
                searchBtnLayout.setBackgroundResource(R.drawable.gradient_79f5ff_00ecff_horizontal_corner_8);
                searchBtnTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_005075));
                searchBtnTextTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_005075_16, 0, 0, 0);
            }
        } else {
            searchContainerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_F6F6F6));
            searchBtnLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_8);
            searchBtnTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_666666));
            searchBtnTextTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_gray666_16, 0, 0, 0);
        }
        isDarkTheme = DarkTheme;
    }

    /**
     * Keeps its own copy of the banners, maps looping pager positions to real indices with
     * LoopViewPager.toRealPosition, and builds one page fragment per banner whose click handler
     * records a trace and routes the banner.
     */
    private class BannerPagerAdapter2 extends FragmentStatePagerAdapter {
        String bannerTraceName = "";
        List<PageBanner> banners;

        BannerPagerAdapter2(@NonNull FragmentManager fm, List<PageBanner> banners) {
            super(fm);
            this.banners = new ArrayList<>();
            bannerTraceName = PAGE_NAME + "_" + "Banner";
            this.banners.addAll(banners);
        }

        @Override
        public int getCount() {
            // Returns 0 when there are no banners, which leaves the pager empty.
            return banners == null ? 0 : banners.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            BannerPagerFragment bannerPagerFragment = null;
            position = LoopViewPager.toRealPosition(position, getCount());
            if (!banners.isEmpty()) {
                bannerPagerFragment = BannerPagerFragment.newInstance(banners.get(position), (banner) -> {
                    if (banner == null || mActivity == null) {
                        return;
                    } else {
                        // The index is found by matching banner ids; when none matches it stays at
                        // the list size, so with four banners the trace records '4'.
                        int index = banners.size();
                        for (int i = 0; i < banners.size(); i++) {
                            if (Objects.equals(banner.getBannerId(), banners.get(i).getBannerId())) {
                                index = i;
                                break;
                            }
                        }
                        if (banner.getTargetType() == 46) {
                            int shortCuts = Integer.parseInt(banner.getTargetId());
                            EventTraceRecordManager.putRecordToDB(PAGE_NAME, bannerTraceName, getString(R.string.target_format, 46, banner.getTargetId()), String.valueOf(index),
                                    ShortCutRouteManager.getNextPageByShortCutType(shortCuts));
                            ShortCutRouteManager.toPageByType(mActivity, shortCuts, getChildFragmentManager());
                        } else {
                            EventTraceRecordManager.putRecordToDB(PAGE_NAME, bannerTraceName, getString(R.string.target_format, banner.getTargetType(), banner.getTargetId()), String.valueOf(index), null);
                            // Unlike the other click paths, types other than 206 and 90 pass the
                            // photo URL as the extra argument, and the source is 'appBanner'.
                            OpenTargetManager.startPage(mActivity, banner.getTargetType(), banner.getTargetType() == 102 ? banner.getLink() : banner.getTargetId(),
                                    banner.getTargetType() == 206 || banner.getTargetType() == 90 ? banner.getLink() : banner.getPhotoUrl(),
                                    "appBanner");
                        }
                    }
                });
            }
            return bannerPagerFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return banners.get(position).getTitle();
        }

        @Override
        public Parcelable saveState() {
            // The rest of the saved bundle is returned unchanged, so after a restore getItem
            // builds the banner pages again instead of restoring their old state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // 直接 put null，清空保存的 Fragment 状态
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }
    }
}
