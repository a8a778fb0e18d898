/*
 * Runs a tabbed search screen: a horizontal RecyclerView of category tabs kept in step with a
 * ViewPager whose pages are per-category search fragments. The static start methods pack the query
 * text, region ids, initial tab type and commodity index into extras, and onCreate reads them back
 * before building the views. After that it sets up a location client and either starts it or first
 * asks for the fine location permission. Tabs and pages share categoryTypes, so a tab's position
 * is also its page index. Choosing a tab moves the pager, and paging highlights and centres the
 * tab.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.tab.SearchTabAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnChangeSearchKeyCallback;
import com.brivavik.bizranking.fragment.EmptyFragment;
import com.brivavik.bizranking.fragment.SearchCommodityFragment;
import com.brivavik.bizranking.fragment.SearchDecorationFragment;
import com.brivavik.bizranking.fragment.SearchHospitalFragment;
import com.brivavik.bizranking.fragment.SearchHotelFragment;
import com.brivavik.bizranking.fragment.SearchMedicalCosmetologyFragment;
import com.brivavik.bizranking.fragment.SearchRecreationFragment;
import com.brivavik.bizranking.fragment.SearchRestaurantFragment;
import com.brivavik.bizranking.fragment.SearchScenicAreaFragment;
import com.brivavik.bizranking.fragment.SearchSchoolFragment;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Matched in onRequestPermissionsResult to tell the location permission result apart from
     * results passed on to the superclass.
     */
    private static final int LOCATE_PERMISSION_REQUEST_CODE = 24;

    /**
     * Bundle keys written by startWithExtras and read back in onCreate; the region ids go in as
     * Serializable so a null Integer survives the round trip.
     */
    private static final String EXTRA_INPUT = "extra_input";
    private static final String EXTRA_PROVINCE_ID = "extra_province_id";
    private static final String EXTRA_CITY_ID = "extra_city_id";
    private static final String EXTRA_DISTRICT_ID = "extra_district_id";
    private static final String EXTRA_TAB_TYPE = "extra_tab_type";
    private static final String EXTRA_COMMODITY_INDEX = "extra_commodity_index";

    // Category types shown as search tabs
    private static final int TYPE_COMMODITY = 0;
    /**
     * Together with TYPE_COMMODITY these are the nine values kept by the filter in initView and
     * matched in getItem.
     */
    private static final int TYPE_RESTAURANT = 4;
    private static final int TYPE_HOTEL = 5;
    private static final int TYPE_TRAVEL = 6;
    private static final int TYPE_ENTERTAINMENT = 7;
    private static final int TYPE_SCHOOL = 8;
    private static final int TYPE_BEAUTY = 9;
    private static final int TYPE_HOSPITAL = 10;
    private static final int TYPE_DECORATION = 11;

    /**
     * Type of the page shown first; only the page of this type gets the input text. When the extra
     * is missing it defaults to 0, the commodity type.
     */
    private int tabType;
    private String input;
    /**
     * Ordered list shared by tabAdapter and pagerAdapter: entry i is both tab i and page i, so it
     * must be filled before either adapter is built.
     */
    private List<Integer> categoryTypes;
    /**
     * Region ids may be null; they are passed as-is to the restaurant, hotel, recreation, scenic
     * area and hospital pages.
     */
    private Integer cityId;
    private Integer provinceId;
    private Integer districtId;
    /**
     * Passed to the commodity page's newInstance; 0 unless startWithExtras was given another
     * value.
     */
    private int commodityIndex;

    private RecyclerView tabRecyclerView;
    private SearchTabAdapter tabAdapter;
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;

    private LocationClient locationClient;

    /**
     * Stops the client as soon as one location arrives, so each start yields a single fix; the
     * BDLocation itself is not read here.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation bdLocation) {
            if (null != locationClient) {
                locationClient.stop();
            }
        }
    };

    /**
     * Keeps the tab strip in step with swipes by highlighting the tab at the new page index and
     * scrolling it to the horizontal centre.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    /**
     * Given to the decoration page to send a query to the commodity page. It takes the first
     * commodity index (0 if none), jumps there without animation, and fetches that page through
     * instantiateItem. For a FragmentStatePagerAdapter this returns the fragment it already holds,
     * or creates one. If page 0 is not a commodity page, the instanceof check skips the search.
     */
    private final OnChangeSearchKeyCallback searchKeyCallback = text -> {
        int index = 0;
        for (int i = 0; i < categoryTypes.size(); i++) {
            if (categoryTypes.get(i) == TYPE_COMMODITY) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index, false);
        final Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
        if (fragment instanceof SearchCommodityFragment) {
            ((SearchCommodityFragment) fragment).doSearch(text);
        }
    };

    /**
     * Tab clicks move the pager with animation; pageChangeListener then updates the tab highlight.
     */
    private IntConsumer tabSelectListener = new IntConsumer() {
        @Override
        public void accept(int selectedPosition) {
            viewPager.setCurrentItem(selectedPosition);
        }
    };

    /**
     * Opens the commodity tab with no query.
     */
    public static void startDefault(Context ctx) {
        startWithInput(ctx, null);
    }

    public static void startWithInput(Context ctx, String input) {
        // The input goes to the commodity tab.
        startWithExtras(ctx, input, null, null, null, TYPE_COMMODITY, 0);
    }

    /**
     * No input and commodity index 0; the region ids only reach the pages that take them in
     * getItem.
     */
    public static void startWithRegion(Context ctx, Integer provinceId, Integer cityId, Integer districtId, int tabType) {
        startWithExtras(ctx, null, provinceId, cityId, districtId, tabType, 0);
    }

    /**
     * Every extra is written even when null or 0, so onCreate always finds each key.
     */
    public static void startWithExtras(Context ctx, String input, Integer provinceId, Integer cityId, Integer districtId,
                                       int tabType, int commodityTabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INPUT, input);
        bundle.putSerializable(EXTRA_PROVINCE_ID, provinceId);
        bundle.putSerializable(EXTRA_CITY_ID, cityId);
        bundle.putSerializable(EXTRA_DISTRICT_ID, districtId);
        bundle.putInt(EXTRA_TAB_TYPE, tabType);
        bundle.putInt(EXTRA_COMMODITY_INDEX, commodityTabIndex);
        BaseActivity.startActivity(ctx, bundle, SearchActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because getItem uses input, tabType, the region ids and
        // commodityIndex when the pages are created.
        input = getIntent().getStringExtra(EXTRA_INPUT);
        provinceId = (Integer) getIntent().getSerializableExtra(EXTRA_PROVINCE_ID);
        cityId = (Integer) getIntent().getSerializableExtra(EXTRA_CITY_ID);
        districtId = (Integer) getIntent().getSerializableExtra(EXTRA_DISTRICT_ID);
        tabType = getIntent().getIntExtra(EXTRA_TAB_TYPE, 0);
        commodityIndex = getIntent().getIntExtra(EXTRA_COMMODITY_INDEX, 0);
        setContentView(R.layout.activity_search);
        setLightStatusBar(true);
        initView();
        // If the LocationClient constructor throws, locationClient stays null and the else branch
        // below stores an empty location.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != locationClient) {
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = MapUtil.getCommonLocationClientOption();
            locationClient.setLocOption(option);
            // Ask for the location permission only once, while the explanation dialog is shown
            if(!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                // The permission request is made from the dialog's show callback so the system
                // prompt comes up over it, and onRequestPermissionsResult dismisses the dialog.
                // Setting the privacy flag right after means later creations take the else branch
                // and start the client at once.
                showLoadingDialog(this, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ActivityCompat.requestPermissions(SearchActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATE_PERMISSION_REQUEST_CODE);
                    }

                }, 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            }else {
                locationClient.start();
            }
        } else {
            // With no client, an empty string is stored as the current location.
            BizrankingPreHelper.putMyLocation("");
        }
    }

    private void initView() {
        // The toolbar gets a top margin equal to the status bar height. The header background is
        // made tall enough to cover both: if dip2px(120) gives 360 and the status bar is 72 px, it
        // becomes 432 px.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        ViewGroup.MarginLayoutParams tbParams = (ViewGroup.MarginLayoutParams)toolbar.getLayoutParams();
        tbParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(tbParams);
        ImageView bgIv = (ImageView) findViewById(R.id.header_bg_iv);
        ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams)bgIv.getLayoutParams();
        bgParams.height = statusBarHeight + PlatformUtil.dip2px(120);
        bgIv.setLayoutParams(bgParams);

        // Keeps the stored categories in their stored order, drops any type outside the nine, and
        // keeps duplicates.
        categoryTypes = BizrankingPreHelper.getCategoryInfoList().stream()
                .filter(item -> {
                    int category = item.getCategoryType();
                    return category == TYPE_COMMODITY || category == TYPE_RESTAURANT ||
                            category == TYPE_HOTEL || category == TYPE_TRAVEL ||
                            category == TYPE_ENTERTAINMENT || category == TYPE_SCHOOL ||
                            category == TYPE_BEAUTY || category == TYPE_HOSPITAL ||
                            category == TYPE_DECORATION;
                })
                .map(CategoryPageIconInfo::getCategoryType)
                .collect(Collectors.toList());

        // Fall back to the full tab list when the stored categories are incomplete
        if (categoryTypes.size() != 9) {
            // Any count other than 9, such as an empty list or ten entries with a duplicate, is
            // replaced by this fixed order. A list of nine with one duplicate and one missing type
            // still passes unchanged.
            categoryTypes = new ArrayList<>(Arrays.asList(TYPE_COMMODITY, TYPE_RESTAURANT,
                    TYPE_HOTEL, TYPE_TRAVEL, TYPE_ENTERTAINMENT,
                    TYPE_SCHOOL, TYPE_BEAUTY, TYPE_HOSPITAL,
                    TYPE_DECORATION));
        }

        tabRecyclerView = (RecyclerView) findViewById(R.id.search_tab_rv);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16), 0));
        tabAdapter = new SearchTabAdapter(categoryTypes);
        tabAdapter.setOnItemClickListener(tabSelectListener);
        tabRecyclerView.setAdapter(tabAdapter);

        viewPager = (ViewPager) findViewById(R.id.search_vp);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The offscreen limit equals the page count, so once created, no page is destroyed by
        // swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Finds the first page whose type equals tabType, staying at 0 if none does. Example: with
        // the fixed list and tabType 10 (hospital), the loop stops at index 7.
        int position = 0;
        for (int i = 0; i < categoryTypes.size(); i++) {
            if (tabType == categoryTypes.get(i)) {
                position = i;
                break;
            }
        }
        // Jumps without animation; pageChangeListener also highlights and centres the matching
        // tab.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running location request when the screen goes away.
        if (null != locationClient) {
            locationClient.stop();
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The loading dialog from onCreate is dismissed for every request code.
        dismissCustomDialog();
        if (requestCode == LOCATE_PERMISSION_REQUEST_CODE) {
            // The client starts only if the first result is a grant and the client exists; a
            // denial or an empty result stores an empty location instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && locationClient != null) {
                locationClient.start();
            } else {
                BizrankingPreHelper.putMyLocation("");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates one fragment per entry of categoryTypes, reading the activity's extras at creation
     * time.
     */
    private class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 before initView fills categoryTypes.
            return categoryTypes == null ? 0 : categoryTypes.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            int categoryType = categoryTypes.get(position);
            Fragment fragment;
            switch (categoryType) {
                case TYPE_COMMODITY:
                    // Input reaches the commodity page only when it is the initial tab;
                    // commodityIndex is passed in every case.
                    fragment = SearchCommodityFragment.newInstance(tabType == TYPE_COMMODITY ? input : null, commodityIndex);
                    break;
                case TYPE_RESTAURANT:
                    fragment = SearchRestaurantFragment.newInstance(cityId, districtId);
                    break;
                case TYPE_HOTEL:
                    fragment = SearchHotelFragment.newInstance(cityId);
                    break;
                case TYPE_TRAVEL:
                    fragment = SearchScenicAreaFragment.newInstance(provinceId);
                    break;
                case TYPE_ENTERTAINMENT:
                    fragment = SearchRecreationFragment.newInstance(cityId);
                    break;
                case TYPE_SCHOOL:
                    fragment = SearchSchoolFragment.newInstance(tabType == TYPE_SCHOOL ? input : null);
                    break;
                case TYPE_BEAUTY:
                    fragment = SearchMedicalCosmetologyFragment.newInstance(tabType == TYPE_BEAUTY ? input : null);
                    break;
                case TYPE_HOSPITAL:
                    // The hospital page gets the input and cityId only when it is the initial tab;
                    // otherwise both are null.
                    if (tabType == TYPE_HOSPITAL) {
                        fragment = SearchHospitalFragment.newInstance(input, cityId);
                    } else {
                        fragment = SearchHospitalFragment.newInstance(null, null);
                    }
                    break;
                case TYPE_DECORATION:
                    // The decoration page gets no region or input, only the callback that sends
                    // its query to the commodity page.
                    fragment = SearchDecorationFragment.newInstance(searchKeyCallback);
                    break;
                default:
                    // Reached only for a type outside the nine, which the filter and fallback in
                    // initView keep out of categoryTypes.
                    fragment = new EmptyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }
}
