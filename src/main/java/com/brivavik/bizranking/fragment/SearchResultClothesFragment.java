/*
 * Shows clothes search results as a horizontal strip of text tabs above a ViewPager of child
 * fragments, with one page per entry of the clothes tab string array. The strip and the pager stay
 * in step both ways: tapping a tab moves the pager, and a page change marks that tab selected and
 * centers it in the strip. The search bean and the starting tab come in through the arguments
 * bundle built by newInstance, are read in onCreate, and are handed to each page as it is built.
 * setSearchParams swaps the bean and makes the pager rebuild every page, because getItemPosition
 * always answers POSITION_NONE. The comprehensive page can ask this host, through the search-more
 * listener, to jump to another tab at a given location.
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.function.IntConsumer;

public class SearchResultClothesFragment extends BaseFragment {

    /**
     * getItem maps pager positions to pages through these constants, while tab labels come from
     * the string array at the same position, so both orders have to line up.
     */
    public static final int TAB_COMPREHENSIVE = 0;
    public static final int TAB_RANKING = 1;
    public static final int TAB_EVALUATION = 2;
    public static final int TAB_STOCK_TAKING_GOODS = 3;
    public static final int TAB_GOOD_THING = 4;

    /**
     * Filled in initView; getCount reads its length, so the pager has zero pages while this is
     * still null.
     */
    private String[] mTabs;
    private RecyclerView mTabRv;
    private SearchResultTabRecyclerAdapter mTabAdapter;

    private View mLandingBgView;
    private ImageView mLandingIv;

    private ViewPager mResultVp;
    private SearchBean mSearchBean;
    /**
     * Starting tab, applied once by setCurrentItem at the end of initView.
     */
    private int mTabIndex;

    private ClothesTabPagerAdapter mPagerAdapter;

    private SearchResultComprehensiveFragment.OnSearchMoreListener mOnSearchMoreListener =
            new SearchResultComprehensiveFragment.OnSearchMoreListener() {
                @Override
                public void onSearchMore(long locationId, int position) {
                    // instantiateItem returns the page the adapter already holds for this position
                    // or builds it, so the target page exists and can take the index before the
                    // pager moves to it.
                    Fragment fragment =
                            (Fragment) mPagerAdapter.instantiateItem(mResultVp, position);
                    // In this tab set only the ranking and good-thing pages take a search index;
                    // any other position just switches page.
                    if (fragment instanceof SearchResultClothesRankingFragment) {
                        ((SearchResultClothesRankingFragment) fragment).setSearchIndex(locationId);
                    } else if (fragment instanceof SearchResultGoodThingFragment) {
                        ((SearchResultGoodThingFragment) fragment).setSearchIndex(locationId);
                    }
                    mResultVp.setCurrentItem(position);
                }
            };

    // Selects the tab and scrolls it to the horizontal center of the tab list
    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mTabAdapter.setSelectedPosition(position);
                    // Posted so the scroll runs after the strip has laid out the newly selected
                    // tab.
                    mTabRv.post(
                            () -> {
                                View view =
                                        mTabRv.getLayoutManager().findViewByPosition(position);
                                // The view is null when the tab is not laid out in the strip, and
                                // then no scroll happens.
                                if (view != null) {
                                    // The tab's center x. Example: left 300 and width 100 give
                                    // 350; with a 720 px strip the distance is 350 - 360 = -10, so
                                    // the strip scrolls 10 px left.
                                    int leftInset = view.getLeft() + view.getWidth() / 2;
                                    int distance = leftInset - mTabRv.getWidth() / 2;
                                    mTabRv.smoothScrollBy(distance, 0);
                                }
                            });
                }
            };
    // Switches to the tapped tab's page and records the click
    private IntConsumer mTabConsumer =
            position -> {
                mResultVp.setCurrentItem(position);
                // The event label is built from the tab's label, so position must be a valid index
                // into mTabs.
                EventTraceRecordManager.putRecordToDB(
                        "服装搜索结果页", "服装搜索结果页_" + mTabs[position] + "tab", null, null, null);
            };

    /**
     * The bean goes in with putSerializable, so the Serializable it implements decides what
     * survives in the arguments; onCreate reads both keys back.
     */
    public static SearchResultClothesFragment newInstance(SearchBean searchBean, int tabIndex) {
        SearchResultClothesFragment fragment = new SearchResultClothesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean", searchBean);
        bundle.putInt("extra_tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so this fragment has to be created through
        // newInstance.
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
        // Video playback is paused only when the fragment is hidden; nothing here resumes it when
        // it is shown again.
        if (hidden) {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Order matters: mTabs is read before the pager adapter is set because getCount depends on it,
     * and the page listener is added before setCurrentItem so a start tab other than 0 also
     * selects and centers its tab.
     */
    private void initView(View rootView) {
        mLandingBgView = rootView.findViewById(R.id.landing_bg_view);
        mLandingIv = rootView.findViewById(R.id.landing_iv);
        // header
        mTabs = getResources().getStringArray(R.array.search_result_clothes_tabs);
        mTabRv = rootView.findViewById(R.id.tab_rv);
        mTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTabAdapter = new SearchResultTabRecyclerAdapter(mTabs);
        mTabAdapter.setOnItemClickListener(mTabConsumer);
        mTabRv.setAdapter(mTabAdapter);
        // content
        mResultVp = (ViewPager) rootView.findViewById(R.id.result_vp);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mPagerAdapter = new ClothesTabPagerAdapter(getChildFragmentManager());
        mResultVp.setAdapter(mPagerAdapter);
        mResultVp.addOnPageChangeListener(mSimpleOnPageChangeListener);
        mResultVp.setCurrentItem(mTabIndex);
    }

    /**
     * Must run after onCreateView, since the landing views are looked up in initView; the early
     * return makes repeat calls do nothing.
     */
    public void changeToLandingViewState() {
        if (mLandingBgView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLandingBgView.setVisibility(View.VISIBLE);
        mLandingIv.setVisibility(View.VISIBLE);
        if (mTabAdapter != null) {
            // On the landing background the selected tab text turns white.
            mTabAdapter.setSelectedTextColor(R.color.white);
        }
    }

    /**
     * Undoes the landing state: hides both landing views and puts the selected tab text back to
     * the dark color; calling it again while hidden does nothing.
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
        // Before the view exists the call is dropped, and the new bean is not stored either.
        if (mResultVp == null) {
            return;
        }
        // When the fragment is not visible it is put back on the first tab; a visible fragment
        // keeps its current tab.
        if (!isVisible()) {
            mResultVp.setCurrentItem(0);
        }
        this.mSearchBean = searchBean;
        // With getItemPosition returning POSITION_NONE, this destroys every page and calls getItem
        // again, so the pages pick up the new bean.
        mPagerAdapter.notifyDataSetChanged();
    }

    class ClothesTabPagerAdapter extends FragmentStatePagerAdapter {
        public ClothesTabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions with no matching constant fall through to a comprehensive page; this
            // screen passes true as the second argument to both the comprehensive and good-thing
            // factories.
            switch (position) {
                case TAB_RANKING:
                    return SearchResultClothesRankingFragment.newInstance(mSearchBean);
                case TAB_COMPREHENSIVE:
                    SearchResultComprehensiveFragment comprehensive = SearchResultComprehensiveFragment.newInstance(mSearchBean, true);
                    // A freshly built comprehensive page gets the host's search-more listener
                    // here.
                    comprehensive.setOnSearchMoreListener(mOnSearchMoreListener);
                    return comprehensive;
                case TAB_EVALUATION:
                    return SearchResultClothesEvaluationsFragment.newInstance(mSearchBean);
                case TAB_STOCK_TAKING_GOODS:
                    return SearchResultStockTakingGoodsFragment.newInstance(mSearchBean);
                case TAB_GOOD_THING:
                    return SearchResultGoodThingFragment.newInstance(mSearchBean, true);
            }
            return SearchResultComprehensiveFragment.newInstance(mSearchBean, true);
        }

        // Restored pages skip getItem, so the search-more listener is attached here as well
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
