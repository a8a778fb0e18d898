/*
 * Shows purchase-detail price data for one brand in a ranking category, loading it through
 * ApiClient and choosing one of three layouts by how many details come back. onCreate reads the
 * brand, category, ranking id, photo URLs and ranking page from the intent extras, wires the
 * views, then calls loadBuyDetail, whose callback fills either a default layout, a simple tabbed
 * pager, or a collapsing header with a horizontal top-detail list over a tabbed pager. Tapping the
 * toolbar title opens a brand popup, and picking a different brand swaps the photo list and
 * reloads. A request still in flight at onPause is cancelled and repeated in onResume, and
 * EventBus events from child views open dialogs or copy text.
 */
package com.brivavik.bizranking.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandAdapter;
import com.brivavik.bizranking.adapter.TabPagerAdapter;
import com.brivavik.bizranking.adapter.TopDetailAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.BuyDetailFragment;
import com.brivavik.bizranking.fragment.FragmentFactory;
import com.brivavik.bizranking.fragment.PriceReferFragment;
import com.brivavik.bizranking.fragment.TopSaleDetailDialogFragment;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.BuyInfo;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.RankingGlobalPage;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.SearchBuyDetailResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class GoodsPriceInfoActivity extends BaseActivity2 {

    /**
     * Tags every searchBuyDetail request so that onPause can cancel them through cancelRequests
     * with the same key.
     */
    private final String TAG = getClass().getName();

    /**
     * These empty defaults only survive when the intent has no extras; with extras, any missing
     * key makes Bundle.getString return null, and the title then shows "null".
     */
    private String brandName = "";
    private String categoryName = "";
    private String rankingId = "";
    /**
     * Has no default, and brandSelectListener calls equals on it, so the intent extras must supply
     * it.
     */
    private String brandId;

    /**
     * Filled in onCreate with two titles; setupTabs applies them in order to whichever tab layout
     * the callback uses, so the title order must match the order in which fragments are added.
     */
    private String[] tabTitles;
    /**
     * Replaced by the extras list in onCreate and then changed in place on brand changes; the
     * click handler casts it to ArrayList, which holds for both sources.
     */
    private List<String> urls;
    /**
     * Comes from rankingPage, so it stays null when the extras have no ranking page; the popup
     * then has nothing to list.
     */
    private List<Brand> brands;
    private RankingGlobalPage rankingPage;

    private ScrollableLayout scrollableLayout;
    private RelativeLayout headerLayout;
    private ViewPager viewPager;
    private RecyclerView headerRecycler;
    private TabLayout headerTabLayout;
    private TextView titleTextView;
    private RelativeLayout titleLayout;
    private ImageView arrowView;

    private TabLayout emptyTabLayout;
    private ViewPager emptyViewPager;
    private RelativeLayout loadingLayout;
    private CircleProgressBar progressBar;
    private LinearLayout emptyLayout;
    private RelativeLayout defaultLayout;

    private TopDetailAdapter topAdapter;
    private TabPagerAdapter pagerAdapter;
    private BrandAdapter brandAdapter;
    private PopupWindow brandPopup;
    private ListView brandListView;
    /**
     * Set only in the branch for 20 or more details; the page listener refreshes it when the
     * second page is selected.
     */
    private BuyDetailFragment priceReferFragment;
    /**
     * True from loadBuyDetail until either callback method runs; onPause copies it into
     * reloadOnResume so that a cancelled request is sent again.
     */
    private boolean requestPending;
    private boolean reloadOnResume;

    private ResponseCallback<SearchBuyDetailResponse> buyDetailCallback = new ResponseCallback<SearchBuyDetailResponse>() {

        @Override
        public void onSuccess(SearchBuyDetailResponse response) {
            // Cleared first so that a pause after this response does not trigger a second load.
            requestPending = false;
            stopWaiting(progressBar);
            // The spinner stops at once, and the overlay hides 700 ms later, on the main thread,
            // whatever the response holds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                }
            }, 700);
            if (response != null) {
                // A null list returns early and leaves all three content layouts as they were.
                if (response.getBuyDetails() == null) return;
                // Zero details shows only the default layout.
                if (response.getBuyDetails().size() == 0) {
                    emptyLayout.setVisibility(View.GONE);
                    scrollableLayout.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                } else if (response.getBuyDetails().size() < 20) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    scrollableLayout.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.GONE);

                    List<BaseFragment> fragments = new ArrayList<>();
                    fragments.add(FragmentFactory.create(response));
                    fragments.add(new PriceReferFragment());
                    // A new adapter is built on every response, and it is attached to the pager
                    // before its fragments are set.
                    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                    emptyViewPager.setAdapter(adapter);
                    adapter.setFragments(fragments);
                    emptyTabLayout.setupWithViewPager(emptyViewPager);
                    setupTabs(emptyTabLayout, tabTitles);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    scrollableLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);

                    // The top details feed the horizontal header list, whose item clicks open
                    // showTopSaleDetail.
                    topAdapter.setData(response.getTopDetails());
                    List<BaseFragment> fragments = new ArrayList<>();
                    fragments.add(FragmentFactory.create(response));
                    // Unlike the plain PriceReferFragment above, this fragment gets the whole
                    // response as the serializable "response" argument and is kept in a field for
                    // later refreshes.
                    priceReferFragment = new BuyDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("response", response);
                    priceReferFragment.setArguments(bundle);
                    fragments.add(priceReferFragment);
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.setFragments(fragments);
                    headerTabLayout.setupWithViewPager(viewPager);
                    viewPager.addOnPageChangeListener(pageChangeListener);
                    setupTabs(headerTabLayout, tabTitles);

                    // These are installed only once the pager adapter exists, because the delegate
                    // reads pagerAdapter and would fail on null before this point.
                    scrollableLayout.setCanScrollVerticallyDelegate(scrollDelegate);
                    scrollableLayout.setOnScrollChangedListener(scrollChangedListener);
                }
            }
        }

        @Override
        public void onError(ApiError apiError) {
            // Stops the spinner and shows the API error text; the request is not retried.
            requestPending = false;
            stopWaiting(progressBar);
            showErrorMessage(apiError.getMessage());
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Lets the scrollable layout ask the current page whether it can still scroll in the given
     * direction, so that header collapsing and inner-list scrolling hand off correctly.
     */
    private CanScrollVerticallyDelegate scrollDelegate = new CanScrollVerticallyDelegate() {
        @Override
        public boolean canScrollVertically(int direction) {
            return pagerAdapter.canScroll(viewPager.getCurrentItem(), direction);
        }
    };

    /**
     * Pins the tabs while the header scrolls away and moves the header at half speed for a
     * parallax effect.
     */
    private OnScrollChangedListener scrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            final float tabsTranslationY;
            // The tabs stay in place until the header has fully scrolled out, then move down by
            // the overshoot. For example, with y=350 and maxY=300 they shift by 50; for y=120 they
            // stay at 0.
            if (y < maxY) {
                tabsTranslationY = 0;
            } else {
                tabsTranslationY = y - maxY;
            }
            headerTabLayout.setTranslationY(tabsTranslationY);
            // Integer division halves the offset, so y=101 moves the header by 50.
            headerLayout.setTranslationY(y / 2);
        }
    };

    private BrandAdapter.OnBrandSelectListener brandSelectListener = new BrandAdapter.OnBrandSelectListener() {

        @Override
        public void onBrandSelected(Brand brand, int position) {
            // Dismissing the popup fires its dismiss listener, which rotates the arrow back.
            brandPopup.dismiss();
            // Picking the brand already shown only closes the popup and does not reload.
            if (!brandId.equals(brand.getBrandId())) {
                brandId = brand.getBrandId();
                brandName = brand.getName();
                urls.clear();
                // Position indexes the ranking globals in parallel with the brands list, so both
                // lists must share the same order and length.
                urls.addAll(((GlobalItem) rankingPage.getRankingGlobals().get(position)).getPhotoUrls());
                brandAdapter.setSelectedBrandId(brandId);
                loadBuyDetail(rankingId, brandId);
                titleTextView.setText(brandName + categoryName);
            }
        }
    };

    /**
     * Both selection callbacks set the normal typeface on the tab's custom title view, and tabs
     * without a custom view are skipped.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTypeface(null, Typeface.NORMAL);
            }
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_title_layout:
                    showBrandPopup(v);
                    break;
                case R.id.right_tv:
                case R.id.to_pic_btn_tv:
                    // The viewer title joins brand and category with the current photo count, for
                    // example 12 for a 12-entry list, and opens at index 0.
                    BrowseImageActivity.start(GoodsPriceInfoActivity.this, brandName + categoryName + "图集(" + urls.size() + "张)", (ArrayList<String>) urls, 0);
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Index 1 is the second tab. priceReferFragment is null unless the full layout was
            // built, so nothing is refreshed in the simpler layout.
            if (position == 1) {
                if (priceReferFragment != null) {
                    priceReferFragment.refresh();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @SuppressLint("InflateParams")
    private void setupTabs(TabLayout tabs, String[] tabTitles) {
        // setupWithViewPager has already created plain tabs from the adapter, so they are removed
        // and rebuilt with the custom tab_title_tv view.
        tabs.removeAllTabs();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.length; i++) {
            String name = tabTitles[i];
            TabLayout.Tab tab = tabs.newTab();
            final View tabView = inflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(tabView);
            TextView titleTv = (TextView) tabView.findViewById(R.id.tab_title_tv);
            titleTv.setText(name);
            if (i == 0) {
                titleTv.setTypeface(null, Typeface.NORMAL);
            } else {
                titleTv.setTypeface(null, Typeface.NORMAL);
            }
            tabs.addTab(tab);
        }
        // The listener is added again on each call, so it can end up registered several times on
        // the same tab layout.
        tabs.addOnTabSelectedListener(tabSelectedListener);
    }

    private void showBrandPopup(View v) {
        // Built once on first use. The brand list and its adapter are fixed at that point, and
        // later calls only reshow the same popup.
        if (null == brandPopup) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.price_info_brand_list_popup, null);
            brandListView = (ListView) contentView.findViewById(R.id.brand_lv);
            brandAdapter = new BrandAdapter(this);
            brandListView.setAdapter(brandAdapter);
            brandAdapter.setBrands(brands);
            brandAdapter.setSelectedBrandId(brandId);
            // at most 7 rows are shown before the list scrolls
            int popupHeight;
            // Each row is 40dp, with 7dp extra for padding. Three brands give 127dp; ten brands
            // are capped at seven rows, which gives 287dp, and the list scrolls.
            if (brands.size() > 7) {
                popupHeight = PlatformUtil.dip2px(40) * 7 + PlatformUtil.dip2px(7);
            } else {
                popupHeight = PlatformUtil.dip2px(40) * brands.size() + PlatformUtil.dip2px(7);
            }
            // The popup is 213dp wide and focusable, and it is also dismissed by outside touches.
            brandPopup = new PopupWindow(contentView, PlatformUtil.dip2px(213), popupHeight, true);
            brandPopup.setOutsideTouchable(true);
            brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateArrow(false);
                }
            });
        }
        // The arrow rotates open before the popup shows, and the dismiss listener reverses it.
        animateArrow(true);
        brandPopup.setAnimationStyle(R.style.PopupAnimation);
        // A transparent background is set before the popup shows, and the popup's outside-touch
        // dismissal relies on it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        brandPopup.setBackgroundDrawable(dw);
        brandPopup.update();
        // Below API 21 the popup sits 54dp from the left instead of 48dp. Both positions are the
        // status bar height plus 49dp below the top.
        if (Build.VERSION.SDK_INT < 21) {
            brandPopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP,
                    PlatformUtil.dip2px(54),
                    PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(49));
        } else {
            brandPopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP,
                    PlatformUtil.dip2px(48),
                    PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(49));
        }
        // The listener is set on every show. It closes the popup and reloads only when a different
        // brand is picked.
        brandAdapter.setOnBrandSelectListener(brandSelectListener);
    }

    private void showTopSaleDetail(BuyInfo buyInfo) {
        TopSaleDetailDialogFragment dialogFragment = new TopSaleDetailDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog reads the item from the "buydetail" argument key.
        bundle.putSerializable("buydetail", buyInfo);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "TopSaleDetailDialogFragment");
    }

    private void copyToClipboard(String codeName) {
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as plain text and confirms with a toast.
        mClipboardManager.setPrimaryClip(ClipData.newPlainText("simple text", codeName));
        showToast(R.string.name_copied);
    }

    private void animateArrow(boolean isExpanding) {
        ValueAnimator rotateAnimator;
        // Progress from 0 to 1 maps to 0–180 degrees over 250 ms. Collapsing always animates from
        // 180 degrees, whatever the arrow's current rotation.
        if (isExpanding) {
            rotateAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            rotateAnimator = ValueAnimator.ofFloat(1, 0);
        }
        rotateAnimator.setDuration(250);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                arrowView.setRotation(180 * progress);
            }
        });
        rotateAnimator.start();
    }

    /**
     * Shows the overlay and spinner, marks the request pending, and sends it tagged with TAG. The
     * shared buyDetailCallback receives the result, so later responses overwrite the views filled
     * by earlier ones.
     */
    private void loadBuyDetail(String rankingId, String brandId) {
        loadingLayout.setVisibility(View.VISIBLE);
        showWaiting(progressBar);
        requestPending = true;
        ApiClient.getInstance().searchBuyDetail(rankingId, brandId, TAG, buyDetailCallback);
    }

    private void initHeaderViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(backClickListener);
        titleTextView = (TextView) findViewById(R.id.toolbar_title_tv);
        titleTextView.setText(brandName + categoryName);
        titleLayout = (RelativeLayout) findViewById(R.id.toolbar_title_layout);
        titleLayout.setOnClickListener(viewClickListener);
        TextView photoNumTv = (TextView) findViewById(R.id.right_tv);
        photoNumTv.setOnClickListener(viewClickListener);

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        headerRecycler = (RecyclerView) findViewById(R.id.header_rv);
        headerTabLayout = (TabLayout) findViewById(R.id.header_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp);
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        arrowView = (ImageView) findViewById(R.id.arrow);

        // Dragging the tab strip also drives the collapsing header.
        scrollableLayout.setDraggableView(headerTabLayout);
        // The adapter gets the application context rather than this activity.
        topAdapter = new TopDetailAdapter(BizrankingApp.getInstance());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The top details scroll horizontally in the header.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(linearLayoutManager);
        headerRecycler.setAdapter(topAdapter);
        topAdapter.setOnTopDetailClickListener(new TopDetailAdapter.OnTopDetailClickListener() {
            @Override
            public void onItemClick(BuyInfo buyInfo) {
                showTopSaleDetail(buyInfo);
            }
        });
    }

    /**
     * These views belong to the loading, default and simpler layouts, which the callback switches
     * between. The photo button opens the same image viewer as the toolbar's right text.
     */
    private void initEmptyViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyTabLayout = (TabLayout) findViewById(R.id.empty_tabLayout);
        emptyViewPager = (ViewPager) findViewById(R.id.empty_vp);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_layout);
        TextView photoBtnTv = (TextView) findViewById(R.id.to_pic_btn_tv);
        photoBtnTv.setOnClickListener(viewClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_price_info);
        // Registered before any load, and unregistered in onDestroy, so that onLoopBack receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);

        // The price-refer title comes first, matching the order in which the callback adds
        // fragments.
        tabTitles = new String[]{getString(R.string.price_refer), getString(R.string.price_analyze)};
        urls = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brandName = bundle.getString("brandName");
            categoryName = bundle.getString("categoryName");
            rankingId = bundle.getString("rankingId");
            brandId = bundle.getString("brandId");
            // Replaces the empty list created above, so urls is null if the extras lack "urls".
            urls = bundle.getStringArrayList("urls");

            rankingPage = (RankingGlobalPage) bundle.getSerializable("ranking_global_page");
            if (rankingPage != null) {
                brands = rankingPage.getBrands();
            }
        }

        // Header views are set up first, because the empty-view setup and loadBuyDetail rely on
        // progressBar and the click listener being ready.
        initHeaderViews();
        initEmptyViews();

        // The first load uses the brand from the extras; later loads come from brand selection or
        // onResume.
        loadBuyDetail(rankingId, brandId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, because each event type touches the UI: 21 shows a tip dialog whose
     * button only closes it, 24 opens the top-sale dialog for the attached BuyInfo, and 25 copies
     * the attached string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        if (event.getType() == 21) {
            DialogUtil.createBtnDialog(this, R.string.price_item_tips, R.string.known, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        } else if (event.getType() == 24) {
            showTopSaleDetail((BuyInfo) event.getData());
        } else if (event.getType() == 25) {
            copyToClipboard((String) event.getData());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers whether a request was in flight before cancelling it, because the cancelled
        // request may never reach the callback to clear requestPending.
        reloadOnResume = requestPending;
        ApiClient.getInstance().cancelRequests(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each pause–resume pair sends at most one repeat
        // request.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadBuyDetail(rankingId, brandId);
        }
    }
}
