/*
 * Shows a swipeable set of category pages whose list and order come from
 * BizrankingPreHelper.getCategoryInfoList(), with a custom tab strip, a four-column grid picker
 * overlay and a header that switches between a transparent and a white look. onCreate loads the
 * category list and titles, onCreateView sizes the header views, and the first onResume builds the
 * pager and tabs once through initPages. The pager, the tabs and the grid picker all move to a
 * page through currentPageIndex, which setPageStyle, pageRecord, the search button and scrollToTop
 * then read together with the position-indexed mFragments list. The header look is held in
 * isDisplayWhiteHeader, set by setPageStyle and by EventBus messages, and drawn by changeTabStyle;
 * an open grid forces the white look without changing that flag.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.CategoryPagesGridAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomViewPager;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryPageFragment extends BaseFragment {

    /**
     * Used as both the page and the event prefix in EventTraceRecordManager records, e.g.
     * PAGE_NAME + "_" + a tab title + "tab" for a tab tap.
     */
    public static final String PAGE_NAME = "分类页";

    /**
     * The selected tab's title uses 22 and all others 16; setUpTabs also measures tab widths at 22
     * so a tab does not resize when its text grows on selection.
     */
    private static final int TAB_TEXT_SIZE_SELECTED_SP = 22;
    private static final int TAB_TEXT_SIZE_UNSELECTED_SP = 16;

    private CustomViewPager mCategoryVp;

    private RelativeLayout pagesListContainer;
    private CImageView cityCategoryBgIv;
    private RelativeLayout rootLayout;
    private ConstraintLayout decorationsLoganCl;

    private TabLayout tabLayout;

    private BaseActivity mActivity;

    /**
     * Shared index into iconInfos, titles, the tabs and mFragments. Set by setToSwitchPageIndex,
     * onPageSelected and onTabSelected; before initPages runs it only records which page the pager
     * should open on.
     */
    private int currentPageIndex = 0;
    /**
     * Position-indexed list of the child pages, filled by CategoryPagerAdapter.instantiateItem. It
     * may hold null gaps and be shorter than the page count until the pager has created every
     * page.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * True means a white header with dark icons and dark tab text, false a transparent header with
     * white text and per-category indicators; read by setUpTabs and changeTabStyle.
     */
    private boolean isDisplayWhiteHeader = false;
    /**
     * Guards initPages so the adapter, listeners and tabs are set up only on the first onResume,
     * not on every return to this fragment.
     */
    private boolean isFirstLoading = true;
    /**
     * Handed to RankingCategoryFragment when that page is created, and forwarded again by
     * setToSwitchPageIndex if the page already exists.
     */
    private String mTopCategoryId;
    /**
     * Status bar height plus 56dp, computed in initView and passed to every child page in
     * newInstance; initView runs in onCreateView, before the first onResume creates the pages.
     */
    private int topMargin;
    /**
     * Stays null when init data is missing or its alert is empty, which keeps the type 2 statement
     * dialog from showing.
     */
    private String medicineAlertText;

    private RecyclerView pagesRv;
    /**
     * Category list read once in onCreate; every switch over getCategoryType() looks up the entry
     * at a page index, so page positions, tabs and titles all follow this list's order. getCount
     * treats null as zero pages.
     */
    private List<CategoryPageIconInfo> iconInfos;
    /**
     * One title per iconInfos entry in the same order, built in onCreate; a category type with no
     * title case gets an empty string.
     */
    private String[] titles;

    private CategoryPagesGridAdapter pagesGridAdapter;

    private ImageView searchIv;
    private ImageView expandIv;
    private ConstraintLayout mTabLayout;
    private ImageView decorationSearchTipIv;

    /**
     * Pages are created through the child fragment manager. FragmentPagerAdapter only calls
     * getItem when no fragment is stored for a position, so on restore super.instantiateItem
     * returns existing fragments without getItem, which is why instantiateItem records each page
     * itself.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter{
        private CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            // Types 4 to 7 all build CityServiceCategoryFragment and differ only in the second
            // argument (1, 2, 4 and 3 in that order); an unlisted type returns null.
            switch (iconInfos.get(i).getCategoryType()){
                case 0:{
                    Fragment fragment = RankingCategoryFragment.newInstance(topMargin, mTopCategoryId);
                    // Other methods read mFragments by page index, so this list's order must match
                    // page order. instantiateItem moves each entry added here to its page position.
                    mFragments.add(fragment);
                    return fragment;
                }
                case 1:{
                    Fragment fragment = CarCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 2:{
                    Fragment fragment = MedicineCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 3:{
                    Fragment fragment = InsuranceCategoryPageFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 4:{
                    Fragment fragment = CityServiceCategoryFragment.newInstance(topMargin, 1);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 5:{
                    Fragment fragment = CityServiceCategoryFragment.newInstance(topMargin, 2);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 6:{
                    Fragment fragment = CityServiceCategoryFragment.newInstance(topMargin, 4);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 7:{
                    Fragment fragment = CityServiceCategoryFragment.newInstance(topMargin, 3);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 8:{
                    Fragment fragment = SchoolCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 9:{
                    Fragment fragment = BeautyMedicineCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 10:{
                    Fragment fragment = HospitalCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 12:{
                    Fragment fragment = KOLCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                case 11:{
                    Fragment fragment = DecorationCategoryFragment.newInstance(topMargin);
                    mFragments.add(fragment);
                    return fragment;
                }
                default:
                    return null;
            }
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getItem appends to mFragments only when it actually creates a fragment; the size
            // snapshot tells whether that happened during the super call.
            int sizeBefore = mFragments.size();
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Drops the entry getItem appended so the fragment is stored only at its position.
            // Example: with an empty list, position 2 created first appends (size 1), is removed
            // (size 0), gets padded to [null, null, null] and stored at 2; position 0 then appends
            // at index 3, is removed and stored at 0.
            if (mFragments.size() > sizeBefore) {
                mFragments.remove(mFragments.size() - 1);
            }
            while (mFragments.size() <= position) {
                mFragments.add(null);
            }
            mFragments.set(position, fragment);
            // setPageStyle returns early while the current page is missing, so the style is
            // applied here as soon as that page is created.
            if (position == currentPageIndex) {
                setPageStyle();
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return iconInfos == null ? 0 : iconInfos.size();
        }
    }

    public boolean isDisplayWhiteHeader() {
        return isDisplayWhiteHeader;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must be a BaseActivity or this cast throws ClassCastException;
        // changeTabStyle and the expand button use it to switch the status bar style.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so onLoopBack can run whenever the fragment
        // exists, not only while it is resumed.
        EventBus.getDefault().register(this);
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null && !TextUtils.isEmpty(initData.getMedicineRankingAlert())) {
            medicineAlertText = initData.getMedicineRankingAlert();
        }
        // iconInfos is loaded before initPageTitles because the titles are derived from it, and
        // both must exist before onCreateView hands titles to the grid adapter.
        iconInfos = BizrankingPreHelper.getCategoryInfoList();
        initPageTitles();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category_page, container, Boolean.FALSE);
        initView(view);
        return view;
    }

    private void initView(final View view){
        rootLayout = view.findViewById(R.id.root_layout);
        cityCategoryBgIv = view.findViewById(R.id.city_bg_iv);
        decorationsLoganCl = view.findViewById(R.id.decoration_slogan_cl);
        RelativeLayout.LayoutParams loganParams = (RelativeLayout.LayoutParams) decorationsLoganCl.getLayoutParams();
        // Height is (200 plus the status bar height in dp) scaled by the first value of
        // getScreenDisplayMetrics() over 375. Example: a status bar of 24dp and a value of 750
        // give (200 + 24) * 750 / 375 = 448.
        loganParams.height = (int)((200f + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity()))) *
                PlatformUtil.getScreenDisplayMetrics()[0] / 375f);
        // Top padding clears the status bar plus the 56dp tab bar, so the slogan content starts
        // below the header.
        decorationsLoganCl.setPadding(0, PlatformUtil.dip2px(56) + PlatformUtil.getStatusBarHeight(getActivity()), 0, PlatformUtil.dip2px(56));
        decorationsLoganCl.setLayoutParams(loganParams);
        mTabLayout = view.findViewById(R.id.tab_layout);
        tabLayout = view.findViewById(R.id.tabLayout);
        mCategoryVp = view.findViewById(R.id.category_vp);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        // This local shadows the field; the field and the tab bar height both become status bar
        // height plus 56dp, e.g. 72px + 168px = 240px at a density of 3.
        int topMargin = PlatformUtil.getStatusBarHeight(getContext());
        this.topMargin = topMargin + PlatformUtil.dip2px(56);
        mlp.height = topMargin + PlatformUtil.dip2px(56);
        mTabLayout.setLayoutParams(mlp);
        searchIv = view.findViewById(R.id.search_iv);
        searchIv.setOnClickListener(mOnClickListener);
        expandIv = view.findViewById(R.id.expand_iv);
        expandIv.setOnClickListener(mOnClickListener);
        decorationSearchTipIv = view.findViewById(R.id.decoration_search_tip_iv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) decorationSearchTipIv.getLayoutParams();
        // Places the search tip 43dp below the status bar and 6dp from the right edge.
        params.topMargin = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(43);
        params.rightMargin = PlatformUtil.dip2px(6);
        decorationSearchTipIv.setLayoutParams(params);

        pagesListContainer = view.findViewById(R.id.category_pages_list_container);
        pagesRv = view.findViewById(R.id.pages_rv);
        // Four columns with 12dp spacing; the adapter receives titles and the current index, so
        // initPageTitles must already have run in onCreate.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        pagesRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(12), PlatformUtil.dip2px(12), Boolean.FALSE));
        pagesRv.setLayoutManager(gridLayoutManager);
        pagesGridAdapter = new CategoryPagesGridAdapter(getActivity(),titles ,currentPageIndex);
        pagesRv.setAdapter(pagesGridAdapter);
        // A grid pick selects the matching tab; setupWithViewPager links the tab to the pager, so
        // the pager follows and onPageSelected does the restyling.
        pagesGridAdapter.setListener(onPageSelectedCallback);
        View closeMask = view.findViewById(R.id.close_mask);
        closeMask.setOnClickListener(mOnClickListener);
    }

    private final CategoryPagesGridAdapter.OnPageSelectedCallback onPageSelectedCallback = new CategoryPagesGridAdapter.OnPageSelectedCallback() {
        @Override
        public void onPageSelected(int index) {
            // requireNonNull throws NullPointerException when no tab exists at index, for example
            // before setUpTabs has built the tabs.
            Objects.requireNonNull(tabLayout.getTabAt(index)).select();
        }
    };

    /**
     * Fills titles in iconInfos order so titles[i] matches tab i and page i.
     */
    private void initPageTitles(){
        titles = new String[iconInfos.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getTitleByPage(i);
        }
    }

    /**
     * Maps a page's category type to its string resource; getString needs the fragment to be
     * attached, which holds in onCreate, the only caller's caller.
     */
    private String getTitleByPage(int pageIndex){
        String title = "";
        switch (iconInfos.get(pageIndex).getCategoryType()){
            case 0:
                title = getString(R.string.commodity_ranking);
                break;
            case 1:
                title = getString(R.string.car);
                break;
            case 2:
                title = getString(R.string.medicine_rankings);
                break;
            case 3:
                title = getString(R.string.insurance);
                break;
            case 4:
                title = getString(R.string.restaurant);
                break;
            case 5:
                title = getString(R.string.hotel);
                break;
            case 6:
                title = getString(R.string.tour);
                break;
            case 7:
                title = getString(R.string.recreation);
                break;
            case 8:
                title = getString(R.string.school);
                break;
            case 9:
                title = getString(R.string.beauty_medicine);
                break;
            case 10:
                title = getString(R.string.hospital);
                break;
            case 12:
                title = getString(R.string.kol);
                break;
            case 11:
                title = getString(R.string.decoration);
                break;
            default:break;
        }
        return title;
    }

    /**
     * Runs from onResume rather than onCreateView so the pager and tabs are built once even if the
     * view is recreated while isFirstLoading is already false.
     */
    private void initPages(){
        if (isFirstLoading) {
            isFirstLoading = false;
            CategoryPagerAdapter mAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            mCategoryVp.setAdapter(mAdapter);
            // An offscreen limit equal to the page count makes the pager create and keep every
            // page, which lets mFragments fill to full size and lets other methods index any page.
            mCategoryVp.setOffscreenPageLimit(iconInfos.size());
            mCategoryVp.addOnPageChangeListener(onPageChangeListener);
            // setupWithViewPager fills the strip with default tabs from the adapter, so setUpTabs
            // must run after it to replace them with the custom tab views.
            tabLayout.setupWithViewPager(mCategoryVp);
            setUpTabs();
            setPageStyle();
            // Jumps without animation to the index that setToSwitchPageIndex may have set earlier;
            // if it differs from 0 this fires onPageSelected and the tab listener, fixing styles
            // set for tab 0.
            mCategoryVp.setCurrentItem(currentPageIndex, Boolean.FALSE);
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // Pager swipes, tab taps and grid picks all end here, so this is where the header
            // style, dialog check, grid selection and page record follow a page change.
            currentPageIndex = position;
            setPageStyle();
            // The statement dialog needs a type 2 page, the app-wide logged-out flag and non-empty
            // alert text; showStatementDialog clears the flag so it appears once until the flag is
            // set again.
            if (iconInfos.get(position).getCategoryType() == 2
                    && BizrankingApp.getInstance().isLoggedOut() &&
                    !TextUtils.isEmpty(medicineAlertText)) {
                showStatementDialog();
            }
            pagesGridAdapter.setSelectedIndex(currentPageIndex);
            if (pagesListContainer.getVisibility() == View.VISIBLE) {
                // The hide is posted to the grid's queue so it runs after the current selection
                // event has finished rather than inside it.
                pagesRv.post(() -> pagesListContainer.setVisibility(View.GONE));
            }
            // Records a read for the newly selected page; pageRecord also runs on each onResume.
            pageRecord();
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private void setPageStyle(){
        // Styling waits until the pager has created the current page; instantiateItem calls this
        // again then.
        if (currentPageIndex >= mFragments.size() || mFragments.get(currentPageIndex) == null) {
            return;
        }
        // For types 4 to 7 and 11 the white or transparent header comes from the child's
        // isTransparentBg; every other listed type forces the transparent header. The background
        // image is shown only for types 1, 4, 5, 6, 7 and 11.
        int categoryType = iconInfos.get(currentPageIndex).getCategoryType();
        // The slogan block shows only on type 11; INVISIBLE keeps its layout space on other pages.
        decorationsLoganCl.setVisibility(categoryType == 11 ? View.VISIBLE : View.INVISIBLE);
        switch (categoryType){
            case 11:{
                DecorationCategoryFragment decorationFragment = (DecorationCategoryFragment) mFragments.get(currentPageIndex);
                // The else-if tests the opposite of the first condition, so exactly one of the two
                // branches runs and changeTabStyle is called once.
                if (decorationFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = false;
                    changeTabStyle();
                } else if (!decorationFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = true;
                    changeTabStyle();
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_00B46F));
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                // Uses the same formula as the slogan block height in initView, so the image spans
                // the slogan area; e.g. a status bar of 24dp and a metric of 750 give 448.
                bgParams.height = (int)(PlatformUtil.getScreenDisplayMetrics()[0] * (200f + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity()))) / 375f);
                cityCategoryBgIv.setLayoutParams(bgParams);
                cityCategoryBgIv.setImage(R.drawable.bg_category_decoration);
                break;
            }
            case 9:{
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_6E2CFC));
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            case 7:{
                CityServiceCategoryFragment currentFragment = (CityServiceCategoryFragment) mFragments.get(currentPageIndex);
                if (currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = false;
                    changeTabStyle();
                } else if (!currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = true;
                    changeTabStyle();
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_151C2F));
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgRelativeParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                // Height scales 420 by the first display metric over 375; a metric of 750 gives
                // 840.
                bgRelativeParams.height = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 420f / 375f);
                cityCategoryBgIv.setLayoutParams(bgRelativeParams);
                cityCategoryBgIv.setImage(R.drawable.bg_category_recreation);
                break;
            }
            case 6:{
                CityServiceCategoryFragment currentFragment = (CityServiceCategoryFragment) mFragments.get(currentPageIndex);
                if (currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = false;
                    changeTabStyle();
                } else if (!currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = true;
                    changeTabStyle();
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_151C2F));
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgRelativeParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                // Height scales 372 by the first display metric over 375; a metric of 750 gives
                // 744.
                bgRelativeParams.height = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 372f / 375f);
                cityCategoryBgIv.setLayoutParams(bgRelativeParams);
                cityCategoryBgIv.setImage(R.drawable.bg_category_scenic_area);
                break;
            }
            case 5:{
                CityServiceCategoryFragment currentFragment = (CityServiceCategoryFragment) mFragments.get(currentPageIndex);
                if (currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = false;
                    changeTabStyle();
                } else if (!currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = true;
                    changeTabStyle();
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_151C2F));
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgRelativeParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                bgRelativeParams.height = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 372f / 375f);
                cityCategoryBgIv.setLayoutParams(bgRelativeParams);
                cityCategoryBgIv.setImage(R.drawable.bg_category_hotel);
                break;
            }
            case 10:{
                rootLayout.setBackgroundResource(R.drawable.gradient_01b6a4_008b99_horizontal);
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            // Types 1 and 12 do not set rootLayout's background, so it keeps whatever the
            // previously styled page set.
            case 1:{
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                // The image covers the status bar, the 56dp tab bar and 48dp more, since topMargin
                // already holds status bar height plus 56dp.
                bgParams.height = topMargin + PlatformUtil.dip2px(48);
                cityCategoryBgIv.setLayoutParams(bgParams);
                cityCategoryBgIv.setImage(R.drawable.bg_qichebang_blue);
                break;
            }
            case 3:{
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_0DB383));
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            case 2:{
                rootLayout.setBackgroundResource(R.drawable.gradient_0eae99_55cdbd_horizontal);
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            case 8:{
                rootLayout.setBackgroundResource(R.drawable.gradient_2a7bec_003a9d_horizontal);
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            case 0:{
                rootLayout.setBackgroundResource(R.drawable.gradient_89a8bc_a6c3d5_horizontal);
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            case 4:{
                CityServiceCategoryFragment currentFragment = (CityServiceCategoryFragment) mFragments.get(currentPageIndex);
                if (currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = false;
                    changeTabStyle();
                } else if (!currentFragment.isTransparentBg()) {
                    isDisplayWhiteHeader = true;
                    changeTabStyle();
                }
                rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_151C2F));
                cityCategoryBgIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bgRelativeParams = (RelativeLayout.LayoutParams) cityCategoryBgIv.getLayoutParams();
                bgRelativeParams.height = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 420f / 375f);
                cityCategoryBgIv.setLayoutParams(bgRelativeParams);
                cityCategoryBgIv.setImage(R.drawable.bg_category_restaurant);
                break;
            }
            case 12:{
                cityCategoryBgIv.setVisibility(View.INVISIBLE);
                isDisplayWhiteHeader = false;
                changeTabStyle();
                break;
            }
            default:break;
        }
    }


    /**
     * Builds one custom tab per title with its text color and indicator chosen from
     * isDisplayWhiteHeader; changeTabStyle later rewrites these same views by index.
     */
    private void setUpTabs() {
        // Clears the default tabs that setupWithViewPager created from the adapter.
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tabAt = tabLayout.newTab();
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_category_page, null);
            TextView tabTitle = contentView.findViewById(R.id.tab_title_tv);
            ImageView indicatorIv = contentView.findViewById(R.id.indicator_iv);
            if (isDisplayWhiteHeader) {
                tabTitle.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.txt_color_333333_333333_a70_selector));
                indicatorIv.setBackgroundResource(R.drawable.gradient_5ab7f3_209ff2_horizontal_corner_2);
            } else {
                tabTitle.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.txt_color_white_white700_selector));
                indicatorIv.setBackgroundResource(getTabIndicatorBgResource(i));
            }
            tabTitle.setText(titles[i]);
            // TabLayout auto-selects the first tab added to an empty strip, and the selection
            // listener is only added at the end of this method, so tab 0's selected look is set by
            // hand here.
            if (i == 0) {
                tabTitle.setTextSize(TAB_TEXT_SIZE_SELECTED_SP);
                indicatorIv.setVisibility(View.VISIBLE);
            } else {
                tabTitle.setTextSize(TAB_TEXT_SIZE_UNSELECTED_SP);
                indicatorIv.setVisibility(View.INVISIBLE);
            }
            tabAt.setCustomView(contentView);

            int finalI = i;
            // Logs the tap on ACTION_DOWN and returns false so the touch still reaches the tab and
            // its click selects it.
            contentView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME,PAGE_NAME+"_"+ titles[finalI] + "tab",null,null,PAGE_NAME+"_"+ titles[finalI]);
                }
                return Boolean.FALSE;
            });
            tabLayout.addTab(tabAt);
        }
        // Measures each title in bold at the selected size (converted with dip2px) so a tab's
        // width fits its largest text and does not change on selection.
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(PlatformUtil.dip2px(TAB_TEXT_SIZE_SELECTED_SP));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The TabLayout's first child is its internal strip, whose children are the tab views
            // in the same order as titles.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            float measureText = textPaint.measureText(titles[i]);
            layoutParams.width = (int) measureText;
            if (i == 0) {
                layoutParams.setMargins(PlatformUtil.dip2px(16), 0, 0, 0);
            } else {
                layoutParams.setMargins(PlatformUtil.dip2px(16), 0, 0, 0);
            }
            tab.setLayoutParams(layoutParams);
        }
        // Added after the tabs exist so the automatic first selection does not reach it; initPages
        // calls setUpTabs once, so the listener is added once.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Restyles the tapped tab and syncs the grid; page styling is left to the pager's
            // onPageSelected, which runs when the linked pager follows the tab.
            TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title_tv);
            ImageView indicatorIv = tab.getCustomView().findViewById(R.id.indicator_iv);
            tabTitle.setTextSize(TAB_TEXT_SIZE_SELECTED_SP);
            indicatorIv.setVisibility(View.VISIBLE);
            currentPageIndex = tab.getPosition();
            pagesGridAdapter.setSelectedIndex(currentPageIndex);
            if (pagesListContainer.getVisibility() == View.VISIBLE) {
                pagesRv.post(() -> pagesListContainer.setVisibility(View.GONE));
            }
            // Rechecks the search tip on each tab change because it applies only to type 11.
            decorationSearchTipVisibility();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title_tv);
            ImageView indicatorIv = tab.getCustomView().findViewById(R.id.indicator_iv);
            tabTitle.setTextSize(TAB_TEXT_SIZE_UNSELECTED_SP);
            indicatorIv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The tip shows only on a type 11 page when the host reports its upgrade guide shown and
     * decoration search has not been used; this needs the host to be a MainPageActivity.
     */
    private void decorationSearchTipVisibility(){
        try {
            if (iconInfos.get(currentPageIndex).getCategoryType() == 11 &&
                    mActivity != null && ((MainPageActivity) mActivity).isUpgradeGuideShown() &&
                    !BizrankingPreHelper.isUseDecorationSearch()) {
                decorationSearchTipIv.setVisibility(View.VISIBLE);
            } else {
                decorationSearchTipIv.setVisibility(View.GONE);
            }
        } catch (NullPointerException | IndexOutOfBoundsException e){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager must exist before the dialog check and styling below, which read iconInfos at
        // currentPageIndex.
        initPages();
        if (iconInfos.get(currentPageIndex).getCategoryType() == 2
                && BizrankingApp.getInstance().isLoggedOut() && !TextUtils.isEmpty(medicineAlertText)){
            showStatementDialog();
        }
        // Reapplies the header look, including the activity's status bar style, which another
        // screen may have changed while this one was away.
        changeTabStyle();
        decorationSearchTipVisibility();
        pageRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open grid when leaving, and restores the header since the grid had forced the
        // white look.
        if (pagesListContainer.getVisibility() == View.VISIBLE) {
            pagesListContainer.setVisibility(View.GONE);
            changeTabStyle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void pageRecord(){
        // Nothing is recorded before any page exists; a null gap at the current index matches no
        // branch and also records nothing.
        if (mFragments == null || mFragments.isEmpty()){
            return;
        }
        String pageName = null;
        Fragment fragment = mFragments.get(currentPageIndex);
        if (fragment instanceof RankingCategoryFragment){
            pageName = RankingCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof MedicineCategoryFragment){
            pageName = MedicineCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof CarCategoryFragment){
            pageName = CarCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof InsuranceCategoryPageFragment){
            pageName = InsuranceCategoryPageFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof SchoolCategoryFragment){
            pageName = SchoolCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof HospitalCategoryFragment){
            pageName = HospitalCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof BeautyMedicineCategoryFragment){
            pageName = BeautyMedicineCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof CityServiceCategoryFragment){
            // City service pages supply their own record name and also record their city page.
            CityServiceCategoryFragment categoryFragment = (CityServiceCategoryFragment) fragment;
            pageName = categoryFragment.getPageRecordPageName();
            categoryFragment.recordCityPage();
        } else if (fragment instanceof DecorationCategoryFragment){
            pageName = DecorationCategoryFragment.PAGE_RECORD_NAME;
        } else if (fragment instanceof KOLCategoryFragment){
            pageName = KOLCategoryFragment.PAGE_RECORD_NAME;
        }
        if (!TextUtils.isEmpty(pageName)) {
            PageReadRecordManager.putRecordToDB(pageName);
        }
    }

    // 65 switches to the white header, 66 back to the transparent one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            case 65:
                isDisplayWhiteHeader = Boolean.TRUE;
                changeTabStyle();
                break;
            case 66:
                isDisplayWhiteHeader = Boolean.FALSE;
                changeTabStyle();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the current isDisplayWhiteHeader value onto the status bar, the tab bar background,
     * the search and expand icons and every tab, falling back to the application context when the
     * fragment has no activity.
     */
    private void changeTabStyle() {
        if (isDisplayWhiteHeader) {
            // A light status bar goes with the white header, and a dark one with the transparent
            // header.
            mActivity.setLightStatusBar(true);
            mTabLayout.setBackgroundColor(ContextCompat.getColor(getActivity() == null ? BizrankingApp.getContext() : getActivity(), R.color.white));
            searchIv.setImageResource(R.drawable.common_search_black);
            expandIv.setImageResource(R.drawable.common_expand_black);
        } else {
            mActivity.setLightStatusBar(false);
            mTabLayout.setBackgroundColor(ContextCompat.getColor(getActivity() == null ? BizrankingApp.getContext() : getActivity(), R.color.transparent));
            searchIv.setImageResource(R.drawable.common_search_white);
            expandIv.setImageResource(R.drawable.common_expand_white);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            TextView tabTitle = tab.findViewById(R.id.tab_title_tv);
            ImageView indicatorIv = tab.findViewById(R.id.indicator_iv);
            if (isDisplayWhiteHeader) {
                tabTitle.setTextColor(ContextCompat.getColorStateList(getActivity() == null ? BizrankingApp.getContext() : getActivity(), R.color.txt_color_333333_333333_a70_selector));
                indicatorIv.setBackgroundResource(R.drawable.gradient_5ab7f3_209ff2_horizontal_corner_2);
            } else {
                tabTitle.setTextColor(ContextCompat.getColorStateList(getActivity() == null ? BizrankingApp.getContext() : getActivity(), R.color.txt_color_white_white700_selector));
                // Uses the tab index as the page index into iconInfos, relying on tab order
                // matching the category list.
                indicatorIv.setBackgroundResource(getTabIndicatorBgResource(i));
            }
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button first collapses an open grid and restores the header look before doing
            // its own work.
            switch (v.getId()) {
                case R.id.close_mask:
                    if (pagesListContainer.getVisibility() == View.VISIBLE) {
                        pagesListContainer.setVisibility(View.GONE);
                        changeTabStyle();
                    }
                    break;
                case R.id.search_iv:
                    if (pagesListContainer.getVisibility() == View.VISIBLE) {
                        pagesListContainer.setVisibility(View.GONE);
                        changeTabStyle();
                    }
                    // Region arguments come from the current child page: types 4, 5 and 7 pass its
                    // city (4 also its district), 6 passes its province first, 10 takes the city
                    // from HospitalCategoryFragment, 8, 9 and 11 pass none, and other types use
                    // startDefault.
                    int categoryType = iconInfos.get(currentPageIndex).getCategoryType();
                    if (categoryType == 4){
                        SearchActivity.startWithRegion(
                                getActivity(), null, ((CityServiceCategoryFragment) mFragments.get(currentPageIndex)).getCurrentCityId(),
                                ((CityServiceCategoryFragment)mFragments.get(currentPageIndex)).getCurrentDistrictId(),
                                4);
                    } else if (categoryType == 7){
                        SearchActivity.startWithRegion(
                                getActivity(), null, ((CityServiceCategoryFragment) mFragments.get(currentPageIndex)).getCurrentCityId(),
                                null, 7);
                    } else if(categoryType == 5){
                        SearchActivity.startWithRegion(getActivity(), null,
                                ((CityServiceCategoryFragment)mFragments.get(currentPageIndex)).getCurrentCityId(),
                                null, 5);
                    } else if (categoryType == 6){
                        SearchActivity.startWithRegion(getActivity(), ((CityServiceCategoryFragment)mFragments.get(currentPageIndex)).getCurrentProvinceId(),
                                null, null, 6);
                    } else if (categoryType == 8){
                        SearchActivity.startWithRegion(getActivity(), null, null, null, 8);
                    } else if (categoryType == 9){
                        SearchActivity.startWithRegion(getActivity(), null, null,
                                null, 9);
                    } else if (categoryType == 10){
                        SearchActivity.startWithRegion(getActivity(),null,
                                ((HospitalCategoryFragment) mFragments.get(currentPageIndex)).getCurrentCityId(),
                                null, 10);
                    } else if (categoryType == 11){
                        // Tapping search on a type 11 page hides the search tip at once.
                        decorationSearchTipIv.setVisibility(View.GONE);
                        SearchActivity.startWithRegion(getActivity(),null,null,
                                null, 11);
                    } else {
                        SearchActivity.startDefault(getActivity());
                    }
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME,PAGE_NAME+"_搜索按钮",null,null,"搜索历史页");
                    break;
                case R.id.expand_iv:
                    if (pagesListContainer.getVisibility() == View.VISIBLE) {
                        pagesListContainer.setVisibility(View.GONE);
                        changeTabStyle();
                    } else {
                        // Opening the grid shows the white look without changing
                        // isDisplayWhiteHeader. Example: with a transparent header, expand turns
                        // it white; closing calls changeTabStyle with the flag still false and
                        // restores the transparent look.
                        pagesListContainer.setVisibility(View.VISIBLE);
                        if (!isDisplayWhiteHeader) {
                            mActivity.setLightStatusBar(true);
                            mTabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                            searchIv.setImageResource(R.drawable.common_search_black);
                            expandIv.setImageResource(R.drawable.common_expand_black);
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                                TextView tabTitle = tab.findViewById(R.id.tab_title_tv);
                                ImageView indicatorIv = tab.findViewById(R.id.indicator_iv);
                                tabTitle.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.txt_color_333333_333333_a70_selector));
                                indicatorIv.setBackgroundResource(R.drawable.gradient_5ab7f3_209ff2_horizontal_corner_2);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Indicator drawable for a tab in transparent-header mode, chosen by that page's category
     * type; types 10 and 11 share one and unlisted types get the white one.
     */
    private int getTabIndicatorBgResource(int currentIndex) {
        int categoryType = iconInfos.get(currentIndex).getCategoryType();
        switch (categoryType){
            case 3:
                return R.drawable.shape_round_rect_ffea72_bg_corner_2;
            case 8:
                return R.drawable.shape_round_rect_00ffdf_bg_corner_2;
            case 9:
                return R.drawable.shape_round_rect_ff45b2_bg_corner_2;
            case 10:
            case 11:
                return R.drawable.shape_round_rect_fff36f_bg_corner_2;
            default:
                return R.drawable.shape_round_rect_white_bg_2_corner;
        }
    }

    /**
     * The dialog is posted so it opens after the current callback or lifecycle step finishes; the
     * flag below is cleared at once, before the dialog shows, and all three button callbacks do
     * nothing.
     */
    private void showStatementDialog(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.createNormalContentDialogWithTitle(getActivity(), getString(R.string.medicine_warning),
                        medicineAlertText,
                        getString(R.string.i_know), new DialogUtil.OptionClick() {
                            @Override
                            public void onNeutralClick() {}
                            @Override
                            public void onNegativeClick() {}
                            @Override
                            public void onPositiveClick() {}
                        }).show();
            }
        });
        BizrankingApp.getInstance().setLoggedOut(Boolean.FALSE);
    }

    public void scrollToTop() {
        // Returns while fewer than five pages are recorded; only types 0, 1 and 2 are scrolled,
        // and the null checks cover gaps in mFragments.
        if (mFragments == null || mFragments.size() < 5) {
            return;
        }
        // Reads the pager's own current item rather than currentPageIndex.
        int index = mCategoryVp.getCurrentItem();
        int categoryType = iconInfos.get(index).getCategoryType();
        switch (categoryType){
            case 0:
                RankingCategoryFragment firstFragment = (RankingCategoryFragment) mFragments.get(index);
                if (firstFragment != null) {
                    firstFragment.scrollToTop();
                }
                break;
            case 1:
                CarCategoryFragment carFragment = (CarCategoryFragment) mFragments.get(index);
                if (carFragment != null) {
                    carFragment.scrollToTop();
                }
                break;
            case 2:
                MedicineCategoryFragment medicineFragment = (MedicineCategoryFragment) mFragments.get(index);
                if(medicineFragment != null) {
                    medicineFragment.scrollToTop();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Safe to call before the view exists: the stored index is where initPages opens the pager,
     * and mTopCategoryId is given to the ranking page when it is created.
     */
    public void setToSwitchPageIndex(int index, String topCategoryId) {
        currentPageIndex = index;
        mTopCategoryId = topCategoryId;
        if (mCategoryVp != null) {
            // With the pager built this jumps without animation, which fires onPageSelected and
            // the tab listener if the page changes.
            mCategoryVp.setCurrentItem(index, false);
        }
        // Forwards the category id when page 0 already exists; the cast requires page 0 to be a
        // type 0 page.
        if (currentPageIndex == 0 && !TextUtils.isEmpty(mTopCategoryId) && mFragments != null && mFragments.size() > 0) {
            RankingCategoryFragment rankingCategoryFragment = (RankingCategoryFragment) mFragments.get(index);
            if (rankingCategoryFragment != null) {
                rankingCategoryFragment.topCategory(mTopCategoryId);
            }
        }
    }
}
