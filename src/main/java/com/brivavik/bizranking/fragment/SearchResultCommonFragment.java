/*
 * Shows general search results as a horizontal strip of text tabs above a ViewPager of child
 * fragments, with one page per entry of the common tab array. Taps on the strip move the pager,
 * and each page change marks its tab selected and centers it through a shared helper. The bean and
 * starting tab travel through the arguments bundle, are read in onCreate, and are passed to each
 * page when the adapter builds it. setSearchParams replaces the bean and has every page rebuilt,
 * since getItemPosition always reports POSITION_NONE. The comprehensive page can send the user to
 * the ranking, good-price or good-thing tab at a given location through the search-more listener.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.tab.SearchResultTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ViewUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.function.IntConsumer;

public class SearchResultCommonFragment extends BaseFragment {

    /**
     * Pager positions for each page type; the tab labels come from the string array by the same
     * position, so both orders need to match.
     */
    public static final int TAB_COMPREHENSIVE = 0;
    public static final int TAB_RANKING = 1;
    public static final int TAB_EVALUATION = 2;
    public static final int TAB_STOCK_TAKING_GOODS = 3;
    public static final int TAB_GOOD_THING = 4;
    public static final int TAB_GOOD_PRICE = 5;

    /**
     * Also sets getCount, which is zero until initView fills this.
     */
    private String[] mTabs;
    private RecyclerView mTabRv;
    private SearchResultTabRecyclerAdapter mTabAdapter;

    private View mLandingBgView;
    private ImageView mLandingIv;

    private ViewPager mViewPager;
    private SearchBean mSearchBean;
    /**
     * Starting tab, used once by setCurrentItem in initView.
     */
    private int mTabIndex;

    private CommonTabPagerAdapter mPagerAdapter;

    private SearchResultComprehensiveFragment.OnSearchMoreListener mOnSearchMoreListener =
            new SearchResultComprehensiveFragment.OnSearchMoreListener() {
                @Override
                public void onSearchMore(long locationId, int position) {
                    // instantiateItem gives back the page already held for this position or builds
                    // one, so the index can be set before the pager switches to it.
                    Fragment fragment =
                            (Fragment) mPagerAdapter.instantiateItem(mViewPager, position);
                    // Three page types take a search index here; for any other page only the
                    // current item changes.
                    if (fragment instanceof SearchResultRankingFragment) {
                        ((SearchResultRankingFragment) fragment).setSearchIndex(locationId);
                    } else if (fragment instanceof SearchResultGoodPriceFragment) {
                        ((SearchResultGoodPriceFragment) fragment).setSearchIndex(locationId);
                    } else if (fragment instanceof SearchResultGoodThingFragment) {
                        ((SearchResultGoodThingFragment) fragment).setSearchIndex(locationId);
                    }
                    mViewPager.setCurrentItem(position);
                }
            };

    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mTabAdapter.setSelectedPosition(position);
                    // The helper scrolls the strip so the selected tab sits at its horizontal
                    // center.
                    ViewUtils.scrollToPositionWithHorizontalCenter(mTabRv, position, true);
                }
            };
    // Switches to the tapped tab's page and records the click
    private IntConsumer mTabConsumer =
            position -> {
                mViewPager.setCurrentItem(position);
                // The event label includes the tab's label, so position has to index into mTabs.
                EventTraceRecordManager.putRecordToDB(
                        "搜索结果页", "搜索结果页_" + mTabs[position] + "tab", null, null, null);
            };

    /**
     * The starting tab and the bean are both stored in the arguments and read back in onCreate.
     */
    public static SearchResultCommonFragment newInstance(SearchBean searchBean, int tabIndex) {
        SearchResultCommonFragment fragment = new SearchResultCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean", searchBean);
        bundle.putInt("extra_tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment must come from newInstance.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
        mTabIndex = getArguments().getInt("extra_tab_index");
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_search_result_common, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only pausing on hide is done here; showing the fragment again does not resume video.
        if (hidden) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * mTabs is loaded before the adapter is attached because getCount reads it, and the page
     * listener is registered before setCurrentItem so a non-zero start tab gets selected and
     * centered too.
     */
    private void initView(View rootView) {
        mLandingBgView = rootView.findViewById(R.id.landing_bg_view);
        mLandingIv = rootView.findViewById(R.id.landing_iv);
        // header
        mTabs = getResources().getStringArray(R.array.search_result_common_tabs);
        mTabRv = rootView.findViewById(R.id.tab_rv);
        mTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTabAdapter = new SearchResultTabRecyclerAdapter(mTabs);
        mTabAdapter.setOnItemClickListener(mTabConsumer);
        mTabRv.setAdapter(mTabAdapter);
        // content
        mViewPager = (ViewPager) rootView.findViewById(R.id.result_vp);
        // Pages are held by the child fragment manager, so they belong to this fragment.
        mPagerAdapter = new CommonTabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mSimpleOnPageChangeListener);
        mViewPager.setCurrentItem(mTabIndex);
    }

    /**
     * Relies on initView having run; calling it when the landing background is already visible
     * does nothing.
     */
    public void changeToLandingViewState() {
        if (mLandingBgView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLandingBgView.setVisibility(View.VISIBLE);
        mLandingIv.setVisibility(View.VISIBLE);
        if (mTabAdapter != null) {
            mTabAdapter.setSelectedTextColor(R.color.white);
        }
    }

    /**
     * Returns to the normal look with dark selected tab text; a no-op if the landing background is
     * already gone.
     */
    public void changeToNormalViewState() {
        if (mLandingBgView.getVisibility() == View.GONE) {
            return;
        }
        mLandingBgView.setVisibility(View.GONE);
        mLandingIv.setVisibility(View.GONE);
        if (mTabAdapter != null) {
            mTabAdapter.setSelectedTextColor(R.color.C_333333);
        }
    }

    public void setSearchParams(SearchBean searchBean) {
        // Until the view is built the call is ignored and the bean is not kept.
        if (mViewPager == null) {
            return;
        }
        // An invisible fragment is sent back to the first tab; a visible one stays where it is.
        if (!isVisible()) {
            mViewPager.setCurrentItem(0);
        }
        this.mSearchBean = searchBean;
        // Combined with POSITION_NONE this throws away every page, so getItem runs again with the
        // new bean.
        mPagerAdapter.notifyDataSetChanged();
    }

    private class CommonTabPagerAdapter extends FragmentStatePagerAdapter {
        public CommonTabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero pages until mTabs is loaded.
            return mTabs == null ? 0 : mTabs.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position without a matching constant gets a comprehensive page; this screen
            // passes false where the clothes results screen passes true.
            switch (position) {
                case TAB_RANKING:
                    return SearchResultRankingFragment.newInstance(mSearchBean);
                case TAB_COMPREHENSIVE:
                    SearchResultComprehensiveFragment comprehensive = SearchResultComprehensiveFragment.newInstance(mSearchBean, false);
                    // New comprehensive pages are wired to the host's listener at creation.
                    comprehensive.setOnSearchMoreListener(mOnSearchMoreListener);
                    return comprehensive;
                case TAB_EVALUATION:
                    return SearchResultEvaluationFragment.newInstance(mSearchBean);
                case TAB_STOCK_TAKING_GOODS:
                    return SearchResultStockTakingGoodsFragment.newInstance(mSearchBean);
                case TAB_GOOD_THING:
                    return SearchResultGoodThingFragment.newInstance(mSearchBean, false);
                case TAB_GOOD_PRICE:
                    return SearchResultGoodPriceFragment.newInstance(mSearchBean);
            }
            return SearchResultComprehensiveFragment.newInstance(mSearchBean, false);
        }

        /**
         * Pages brought back from saved state do not go through getItem, so the listener is
         * attached here as well.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchResultComprehensiveFragment) {
                ((SearchResultComprehensiveFragment) item).setOnSearchMoreListener(mOnSearchMoreListener);
            }
            return item;
        }

        // Recreate all pages when the search parameters change
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
