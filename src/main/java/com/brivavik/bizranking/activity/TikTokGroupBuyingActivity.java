/*
 * Shows a paged banner of group-buying categories, ten per page, above a tab strip and a pager
 * with one fragment per top category, all filtered by a shared city code. onCreate builds the
 * views, requests the banner categories, then either asks for location permission or starts the
 * location client. Top categories load only after the location result arrives or the permission
 * request ends. The city code comes from location or the city picker. It is handed to search,
 * category and tab fragments, and a city change regenerates pager item ids so tab fragments are
 * rebuilt.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.tab.PlatformSubsidyTabRecyclerAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.TikTokGroupBuyingBannerCategoryFragment;
import com.brivavik.bizranking.fragment.TikTokGroupBuyingFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.DouyinCity;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;
import com.brivavik.bizranking.network.bean.TopCategoryVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

public class TikTokGroupBuyingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tags every request of this instance so onDestroy can cancel them all at once through
     * ApiClient.
     */
    private final String requestTag = toString();

    private LinearLayout titleLayout;
    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;
    private ViewPager2 categoryPager;
    private PagerIndicator categoryIndicator;
    private ViewPager2 groupBuyingPager;
    private RecyclerView categoryTabRecycler;

    private TextView cityTv;
    private TextView titleCityTv;
    private String cityCode;

    private PlatformSubsidyTabRecyclerAdapter tabAdapter;
    private BannerAdapter bannerAdapter;
    private GroupBuyingAdapter groupBuyingAdapter;

    private LocationClient locationClient;

    public static void start(Context context) {
        BaseActivity.startActivity(context, TikTokGroupBuyingActivity.class);
    }

    /**
     * A tab click jumps the pager without animation; groupBuyingPageListener then marks the tab
     * selected and centers it, so both paths keep the strip and pager in sync.
     */
    private IntConsumer tabSelectListener = (position) -> {
        groupBuyingPager.setCurrentItem(position, false);
    };

    /**
     * Registered only after banner data yields more than one page, so the indicator follows banner
     * swipes.
     */
    private ViewPager2.OnPageChangeCallback categoryPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            categoryIndicator.setCurrentItem(position);
        }
    };

    /**
     * Fires for both swipes and tab clicks, keeping the highlighted tab equal to the visible page.
     */
    private ViewPager2.OnPageChangeCallback groupBuyingPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(categoryTabRecycler, position, true);
        }
    };

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pushes the toolbar down by the status bar height so it sits below the status bar instead
        // of under it.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);

        titleLayout = findViewById(R.id.title_layout);
        ImageView backView = findViewById(R.id.back_iv);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);

        categoryPager = findViewById(R.id.category_vp);
        bannerAdapter = new BannerAdapter(this);
        categoryPager.setAdapter(bannerAdapter);
        categoryIndicator = findViewById(R.id.category_indicator);
        categoryIndicator.setGap(2);

        groupBuyingPager = findViewById(R.id.group_buying_vp);
        groupBuyingAdapter = new GroupBuyingAdapter(this);
        groupBuyingPager.setAdapter(groupBuyingAdapter);


        categoryTabRecycler = findViewById(R.id.category_tab_rv);
        // Keeps this strip's scrolling from being dispatched as nested scroll to its parents.
        categoryTabRecycler.setNestedScrollingEnabled(false);
        tabAdapter = new PlatformSubsidyTabRecyclerAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryTabRecycler.setLayoutManager(layoutManager);
        // Adds 12dp of transparent spacing between tabs.
        categoryTabRecycler.addItemDecoration(new VerticalDividerItemDecoration
                .Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        categoryTabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemSelectedListener(tabSelectListener);

        groupBuyingPager.registerOnPageChangeCallback(groupBuyingPageListener);

        LinearLayout searchLayout = findViewById(R.id.search_layout);
        LinearLayout titleSearchLayout = findViewById(R.id.title_search_layout);
        cityTv = findViewById(R.id.city_tv);
        titleCityTv = findViewById(R.id.title_city_tv);

        // Search and city views exist twice, once in the expanded header and once in the collapsed
        // title bar, so all four share one listener.
        searchLayout.setOnClickListener(clickListener);
        titleSearchLayout.setOnClickListener(clickListener);
        cityTv.setOnClickListener(clickListener);
        titleCityTv.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);

        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private View.OnClickListener clickListener = (v) -> {
        int id = v.getId();
        if (id == R.id.search_layout || id == R.id.title_search_layout) {
            TikTokGroupBuyingSearchActivity.start(this, cityCode);
        } else if (id == R.id.city_tv || id == R.id.title_city_tv) {
            // Request code 64 must match the check in onActivityResult.
            TikTokGroupBuyingCityActivity.startForResult(this, 64);
        } else if (id == R.id.back_iv) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The picked city arrives as a serializable DouyinCity under "extra_city"; its numeric
        // code is stored as a string.
        if (requestCode == 64 && resultCode == Activity.RESULT_OK && data != null) {
            DouyinCity city = (DouyinCity) data.getSerializableExtra("extra_city");
            cityTv.setText(city.getTitle());
            titleCityTv.setText(city.getTitle());
            cityCode = String.valueOf(city.getCode());

            // Runs after cityCode is set, so fragments recreated by the new ids read the new code.
            groupBuyingAdapter.refreshItemIds();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_tik_tok_group_buying);
        initView();
        loadBannerCategories();

        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());

            // The permission dialog path runs only when the privacy flag is unset and fine
            // location is not granted. The flag is set right away, so later visits skip this
            // branch and start the client directly. The callback requests permission with code 24,
            // handled in onRequestPermissionsResult.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLoadingDialog(this, d -> {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            24);
                }, 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                // 启动定位
                locationClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending calls before views are torn down; callbacks also check
        // shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(requestTag);

        if (locationClient != null) {
            locationClient.stop();
        }
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        categoryPager.unregisterOnPageChangeCallback(categoryPageListener);
        groupBuyingPager.unregisterOnPageChangeCallback(groupBuyingPageListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dismisses the dialog shown before the permission request, whatever the result.
        dismissCustomDialog();

        if (requestCode == 24) {
            // When granted, location is started and its listener loads categories. When denied, or
            // if the client was not created, categories load at once with whatever cityCode holds,
            // possibly null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 启动定位
                if (locationClient != null) {
                    locationClient.start();
                    return;
                }
            }
            loadTopCategories();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadBannerCategories() {
        P25Service.getDouyinGroupbuyingCategories(null, requestTag, new RetrofitCallBack<List<P25DouyinGroupbuyingCategoryVO>>() {
            @Override
            public void onSuccess(List<P25DouyinGroupbuyingCategoryVO> p25DouyinGroupbuyingCategoryVOS) {
                // Stops here when shouldCancelAsyncWorker() reports true, leaving views untouched.
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // A null or empty list leaves the banner and indicator as they were.
                if (p25DouyinGroupbuyingCategoryVOS != null && p25DouyinGroupbuyingCategoryVOS.size() > 0) {

                    bannerAdapter.setData(p25DouyinGroupbuyingCategoryVOS);
                    int itemCount = bannerAdapter.getItemCount();
                    // The indicator shows only for more than one page; for example 23 items give 3
                    // pages, so it shows with count 3.
                    if (itemCount > 1) {
                        categoryIndicator.setVisibility(View.VISIBLE);
                        categoryIndicator.setCount(itemCount);
                        categoryIndicator.setCurrentItem(0);
                        // This runs from a single request made in onCreate, so the callback is
                        // registered at most once.
                        categoryPager.registerOnPageChangeCallback(categoryPageListener);
                    } else {
                        categoryIndicator.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    private void loadTopCategories() {
        P25Service.getTopCategories(requestTag, new RetrofitCallBack<List<TopCategoryVO>>() {
            @Override
            public void onSuccess(List<TopCategoryVO> topCategoryVOS) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (topCategoryVOS != null && topCategoryVOS.size() > 0) {

                    tabAdapter.setCategoryTitles(topCategoryVOS);
                    groupBuyingAdapter.setData(topCategoryVOS);
                    // An offscreen limit equal to the category count keeps every tab fragment
                    // alive once created instead of recreating it on swipe.
                    groupBuyingPager.setOffscreenPageLimit(topCategoryVOS.size());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Unlike banner loading, whose errors are ignored, a failure here is shown to the
                // user.
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Reads cityCode at click time, so a later city change applies to the next click.
     */
    private Consumer<P25DouyinGroupbuyingCategoryVO> bannerCategoryClickListener = (vo) -> {
        TikTokGroupBuyingCategoryActivity.start(this, vo.getCategoryId(), vo.getTitle(), cityCode);
    };

    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null) {
                String adCode = location.getAdCode();
                String newAdCode = adCode;
                // Keeps the first four characters and appends "00": "440305" becomes "440300".
                // Codes that are empty or at most four characters long are used unchanged.
                if (!TextUtils.isEmpty(adCode) && adCode.length() > 4) {
                    newAdCode = adCode.substring(0, 4) + "00";
                }
                cityCode = newAdCode;
                cityTv.setText(location.getCity());
                titleCityTv.setText(location.getCity());
            }
            // 关闭定位
            if (locationClient != null) {
                locationClient.stop();
            }

            // 即便定位失败, 也加载分类
            loadTopCategories();
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> {
        // The bar is fully collapsed when the offset's magnitude equals the scroll range; for
        // example, a range of 300 and offset -300 show the title bar and hide the header. Any
        // smaller offset restores the header.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            titleLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);

            categoryTabRecycler.setBackgroundResource(R.drawable.shape_top_round_rect_f0f0f0_bg_radius_12);
        } else {
            titleLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);

            categoryTabRecycler.setBackgroundColor(ContextCompat.getColor(TikTokGroupBuyingActivity.this, R.color.C_F0F0F0));
        }
    };

    /**
     * Splits the banner list into pages of ten items, one fragment per page.
     */
    private class BannerAdapter extends FragmentStateAdapter {

        private List<P25DouyinGroupbuyingCategoryVO> bannerItems;

        public BannerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 2 with 23 items gives from 20 and to min(30, 23) = 23, so the last page
            // holds 3 items.
            int from = position * 10;
            int to = Math.min(from + 10, bannerItems.size());
            // subList is a view over bannerItems, so the page fragment sees that slice of the list
            // passed to setData.
            return TikTokGroupBuyingBannerCategoryFragment.newInstance(bannerItems.subList(from, to), bannerCategoryClickListener);
        }

        @Override
        public int getItemCount() {
            if (bannerItems != null) {
                // Rounds up: 23 items give 23 / 10 = 2, plus 1 for the remainder 3, so 3 pages. A
                // null list gives 0.
                int count = bannerItems.size() / 10;
                if (bannerItems.size() % 10 > 0) {
                    count++;
                }
                return count;
            }
            return 0;
        }

        public void setData(List<P25DouyinGroupbuyingCategoryVO> items) {
            bannerItems = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Supplies its own item ids so a city change can force every tab fragment to be rebuilt.
     * FragmentStateAdapter keeps a fragment only while containsItem accepts its id.
     */
    private class GroupBuyingAdapter extends FragmentStateAdapter {

        private List<TopCategoryVO> topCategories;
        private List<Long> itemIds;

        public GroupBuyingAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // cityCode is read when the fragment is created, so it can be null if no city was
            // resolved or chosen yet.
            return TikTokGroupBuyingFragment.newInstance(topCategories.get(position).getCategoryId(), cityCode);
        }

        @Override
        public int getItemCount() {
            return topCategories == null ? 0 : topCategories.size();
        }

        @Override
        public long getItemId(int position) {
            // itemIds is null only before setData, when the count is 0 anyway.
            return itemIds == null ? 0 : itemIds.get(position);
        }

        @Override
        public boolean containsItem(long itemId) {
            // Ids from before the last refresh are rejected here, which makes the adapter drop
            // their fragments.
            return itemIds != null && itemIds.contains(itemId);
        }

        public void setData(List<TopCategoryVO> items) {
            topCategories = items;
            // 初始化 itemIds
            itemIds = new ArrayList<>();
            // First ids equal positions: five categories get ids 0 to 4.
            for (long i = 0; i < getItemCount(); i++) {
                itemIds.add(i);
            }
            notifyDataSetChanged();
        }

        /**
         * Continues from the last id so ids never repeat: with ids 0 to 4 a refresh gives 5 to 9,
         * the next 10 to 14. None match old fragments, so notifyDataSetChanged recreates them all
         * with the current cityCode.
         */
        public void refreshItemIds() {
            // Does nothing before setData; a city picked earlier is still used because cityCode is
            // read when fragments are first created.
            if (itemIds != null && itemIds.size() != 0) {
                Long latestId = itemIds.get(itemIds.size() - 1);
                long startId = latestId + 1;
                itemIds.clear();
                for (long i = 0; i < getItemCount(); i++) {
                    itemIds.add(startId + i);
                }

                notifyDataSetChanged();
            }
        }
    }
}
