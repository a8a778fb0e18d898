/*
 * Hosts six goods result pages in a ViewPager, one for each platform code, under the same tab row
 * as the pre-search screen. The tab row and the pager are kept in step in both directions.
 * setSearchKey saves the keyword to history and sends it to all six pages at once, and showGrid
 * and hiding reach every page the same way. Page changes update the tab highlight, scroll the tab
 * row, record mCurrentIndex and notify the host. The inner adapter keeps the page fields pointing
 * at the fragments the pager really holds, including ones the fragment manager restored.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.tab.SearchAllPlatformsTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchAllPlatformsResultFragment extends BaseFragment {

    private OnSearchListener onSearchListener;
    private RecyclerView platformRv;                    //平台列表
    private ViewPager resultsVp;                        //结果列表
    private SearchAllPlatformsTabRecyclerAdapter mTabAdapter; //平台切换adapter
    /**
     * These six fields are first set in onCreate and may be replaced in instantiateItem, so direct
     * calls reach the live page instances.
     */
    private SearchAllPlatformGoodsResultsFragment searchTBKCouponResultsFragment;
    private SearchAllPlatformGoodsResultsFragment searchJdResultsFragment;
    private SearchAllPlatformGoodsResultsFragment searchPddResultsFragment;
    private SearchAllPlatformGoodsResultsFragment searchSuningResultsFragment;
    private SearchAllPlatformGoodsResultsFragment searchWphResultsFragment;
    private SearchAllPlatformGoodsResultsFragment searchKuaishouResultsFragment;
    /**
     * List order sets pager position and must match the tab array and the switch in
     * instantiateItem.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int searchType;
    private int fromPageType;
    private int mCurrentIndex = 0; //当前选择项

    private void initView(View root) {
        resultsVp = root.findViewById(R.id.results_vp);
        ResultPagerAdapter pagerAdapter = new ResultPagerAdapter(getChildFragmentManager(), fragments);
        resultsVp.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all pages alive, so each page keeps the
        // key sent by setSearchKey while the user swipes.
        resultsVp.setOffscreenPageLimit(fragments.size());
        //平台列表
        platformRv = root.findViewById(R.id.platform_rv);
        platformRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        platformRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F), 0));
        mTabAdapter = new SearchAllPlatformsTabRecyclerAdapter(getResources().getStringArray(R.array.search_platform_tabs));
        // A tab tap only moves the pager; the highlight and mCurrentIndex follow in
        // onPageSelected.
        mTabAdapter.setOnItemClickListener(position -> resultsVp.setCurrentItem(position));
        platformRv.setAdapter(mTabAdapter);

        resultsVp.addOnPageChangeListener(mSimpleOnPageChangeListener);
        ViewUtils.scrollToPositionWithHorizontalCenter(platformRv, mCurrentIndex, false);
        // Called after the page listener is added, so a non-zero starting index reaches
        // onPageSelected and highlights its tab.
        resultsVp.setCurrentItem(mCurrentIndex);
    }

    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // This is the single place where a page change updates the highlight, the tab scroll,
            // the stored index and the host.
            mTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(platformRv, position, true);
            mCurrentIndex = position;
            if (onSearchListener != null) onSearchListener.onResultPageSelected(position);
        }
    };

    /**
     * Both values are read back in onCreate under these keys; a missing search_type defaults to 0
     * and a missing from_page to −1.
     */
    public static SearchAllPlatformsResultFragment newInstance(int searchType, int fromPageType) {
        SearchAllPlatformsResultFragment fragment = new SearchAllPlatformsResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", searchType);
        bundle.putInt("from_page", fromPageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchListener) {
            onSearchListener = (OnSearchListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        searchType = getArguments().getInt("search_type", 0);
        fromPageType = getArguments().getInt("from_page", -1);
        // The index is taken from searchType only while it is still 0. A non-zero value set
        // earlier through setCurrentIndex is kept, while 0 is overwritten.
        if (mCurrentIndex == 0) mCurrentIndex = searchType;

        // Each page gets its platform code, 0, 101, 103, 106, 102 or 110, plus the caller's
        // fromPageType.
        searchTBKCouponResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(0, fromPageType);
        searchJdResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(101, fromPageType);
        searchWphResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(103, fromPageType);
        searchPddResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(106, fromPageType);
        searchSuningResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(102, fromPageType);
        searchKuaishouResultsFragment = SearchAllPlatformGoodsResultsFragment.newInstance(110, fromPageType);
        // Positions 0 to 5 hold codes 0, 101, 103, 106, 102 and 110, in that order.
        fragments.add(searchTBKCouponResultsFragment);
        fragments.add(searchJdResultsFragment);
        fragments.add(searchWphResultsFragment);
        fragments.add(searchPddResultsFragment);
        fragments.add(searchSuningResultsFragment);
        fragments.add(searchKuaishouResultsFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_all_platforms_result, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on resultsVp having been set in onCreateView.
        resultsVp.removeOnPageChangeListener(mSimpleOnPageChangeListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSearchListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again returns the pager to mCurrentIndex; hiding it clears every
        // page.
        if (!hidden && resultsVp != null) resultsVp.setCurrentItem(mCurrentIndex);
        if (hidden) {
            if (searchTBKCouponResultsFragment != null)
                searchTBKCouponResultsFragment.clear();
            if (searchJdResultsFragment != null)
                searchJdResultsFragment.clear();
            if (searchPddResultsFragment != null)
                searchPddResultsFragment.clear();
            if (searchSuningResultsFragment != null)
                searchSuningResultsFragment.clear();
            if (searchWphResultsFragment != null)
                searchWphResultsFragment.clear();
            if (searchKuaishouResultsFragment != null)
                searchKuaishouResultsFragment.clear();
        }
    }

    /**
     * 设置当前tab，点击或者滑动切换完成时调用
     * @param index 当前位置
     */
    public void setCurrentIndex(int index) {
        // Only stores the index and scrolls the tab row; the pager moves to it the next time the
        // fragment is shown.
        mCurrentIndex = index;
        if (platformRv != null)
            ViewUtils.scrollToPositionWithHorizontalCenter(platformRv, mCurrentIndex, false);
    }

    /**
     * The key is saved to history before any page receives it. Only the first page also gets
     * needFilter, and every field must already be set, which onCreate ensures.
     */
    public void setSearchKey(String key, boolean haveCoupon, boolean needFilter, String filterWords) {
        SearchPreHelper.putSearchTbCouponHistory(key);
        searchTBKCouponResultsFragment.setSearchKey(key, haveCoupon, needFilter, filterWords);
        searchJdResultsFragment.setSearchKey(key, haveCoupon, filterWords);
        searchPddResultsFragment.setSearchKey(key, haveCoupon, filterWords);
        searchSuningResultsFragment.setSearchKey(key, haveCoupon, filterWords);
        searchWphResultsFragment.setSearchKey(key, haveCoupon, filterWords);
        searchKuaishouResultsFragment.setSearchKey(key, haveCoupon, filterWords);
    }

    /**
     * Forwards the layout choice to every page that exists, so all six switch together.
     */
    public void showGrid(boolean show) {
        if (searchTBKCouponResultsFragment != null)
            searchTBKCouponResultsFragment.showGrid(show);
        if (searchJdResultsFragment != null)
            searchJdResultsFragment.showGrid(show);
        if (searchPddResultsFragment != null)
            searchPddResultsFragment.showGrid(show);
        if (searchSuningResultsFragment != null)
            searchSuningResultsFragment.showGrid(show);
        if (searchWphResultsFragment != null)
            searchWphResultsFragment.showGrid(show);
        if (searchKuaishouResultsFragment != null)
            searchKuaishouResultsFragment.showGrid(show);

    }

    /**
     * instantiateItem stores the page it returns, new or restored, in the list and the fields, so
     * direct calls on those fields reach the pages the pager shows.
     */
    private class ResultPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the same list object as the outer fragments, so the set in instantiateItem
         * changes the outer list too.
         */
        List<Fragment> fragments;

        ResultPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns the fragment the manager already holds for this position, such as one
            // restored after recreation, or else one from getItem. Writing it back keeps the list
            // and the fields on that instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            // The cast holds because onCreate fills every position with a
            // SearchAllPlatformGoodsResultsFragment.
            SearchAllPlatformGoodsResultsFragment page = (SearchAllPlatformGoodsResultsFragment) fragment;
            switch (position) {
                case 0: searchTBKCouponResultsFragment = page; break;
                case 1: searchJdResultsFragment = page; break;
                case 2: searchWphResultsFragment = page; break;
                case 3: searchPddResultsFragment = page; break;
                case 4: searchSuningResultsFragment = page; break;
                case 5: searchKuaishouResultsFragment = page; break;
            }
            return fragment;
        }
    }

    /**
     * Gets the new pager position after each page change.
     */
    public interface OnSearchListener {
        void onResultPageSelected(int index);
    }
}
