/*
 * Shows goods items grouped into tabs, with one page per group. listBybtGroups fetches the group
 * headers for mUserType and always puts an "all" entry with a null id first. It then fills the
 * horizontal tab RecyclerView and the ViewPager2, whose GroupPagerAdapter builds an
 * AllBybtGoodsItemFragment for each group. Tab taps move the pager through mOnTabConsumer, and
 * pager swipes move the tab highlight back through mOnPageChangeCallback. Requests carry TAG so
 * that onDestroy can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.tab.PlatformSubsidyTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.P25BybtGroupHeaderVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.P25BybtGroupHeaderVODataListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

public class AllBybtFragment extends BaseFragment {

    /**
     * Built from this instance's toString() and passed with every request, so cancelByTag in
     * onDestroy reaches this fragment's pending calls.
     */
    private final String TAG = toString();

    private RecyclerView mTabRv;
    private ViewPager2 mSubsidyVp;
    private GroupPagerAdapter mPagerAdapter;
    /**
     * Read from the arguments in onCreate. It is used both for the group request and for every
     * page fragment.
     */
    private int mUserType;

    private PlatformSubsidyTabRecyclerAdapter mTabAdapter;

    /**
     * Selecting a page fires mOnPageChangeCallback, which updates the tab highlight, so a tap and
     * a swipe end in the same state.
     */
    private IntConsumer mOnTabConsumer = value -> mSubsidyVp.setCurrentItem(value);

    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mTabAdapter.setSelectedPosition(position);
            // Keeps the selected tab scrolled near the middle of the horizontal list, even when
            // the page was changed by a swipe.
            ViewUtils.scrollToPositionWithHorizontalCenter(mTabRv, position, true);
        }
    };

    private void initView(View contentView) {
        mTabAdapter = new PlatformSubsidyTabRecyclerAdapter();
        mTabRv = contentView.findViewById(R.id.subsidy_tab_rv);
        mTabRv.setNestedScrollingEnabled(false);
        mTabRv.addOnItemTouchListener(ViewUtils.createNestedRecyclerViewItemTouchListener(getContext()));
        mTabRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTabRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent).build());
        mTabRv.setAdapter(mTabAdapter);

        mSubsidyVp = contentView.findViewById(R.id.subsidy_vp);
        // The adapter is built on this fragment, so the page fragments belong to this
        // fragment's child fragment manager and lifecycle.
        mPagerAdapter = new GroupPagerAdapter(this);
        // Until the groups arrive, getItemCount returns 0 and the pager shows no pages.
        mSubsidyVp.setAdapter(mPagerAdapter);

        mSubsidyVp.registerOnPageChangeCallback(mOnPageChangeCallback);
    }

    private void listBybtGroups(int userType) {
        P25Service.getBybtGroupHeaders(userType, TAG, new RetrofitCallBack<P25BybtGroupHeaderVODataListResponse>() {
            @Override
            public void onSuccess(P25BybtGroupHeaderVODataListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                List<P25BybtGroupHeaderVO> groups =  new ArrayList<>();
                // The "all" entry always sits at position 0. Its null id becomes the page's
                // groupId, and then the groupId of the goods request.
                groups.add(new P25BybtGroupHeaderVO(null, getString(R.string.all)));
                // With no groups returned, the tab row is hidden and the pager holds only the
                // "all" page. The tab adapter gets no titles and no listener in that case.
                if (response != null && response.getDataList() != null && response.getDataList().size() > 0) {
                    mTabRv.setVisibility(View.VISIBLE);

                    groups.addAll(response.getDataList());
                    mTabAdapter.setGroupHeaderTitles(groups);
                    mTabAdapter.setOnItemSelectedListener(mOnTabConsumer);
                    // The limit equals the page count, so every page stays alive once created. For
                    // example, 4 entries ("all" plus 3 groups) give a limit of 4, which covers
                    // every page from any position.
                    mSubsidyVp.setOffscreenPageLimit(groups.size());
                } else {
                    mTabRv.setVisibility(View.GONE);
                }
                // Runs after the visibility is set in both branches, because createFragment reads
                // the tab visibility to decide onlyAllTab.
                mPagerAdapter.setData(groups);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // On error no data is set, so the pager stays empty.
                showToast(e.getMessage());
            }
        });
    }

    private class GroupPagerAdapter extends FragmentStateAdapter {
        private List<P25BybtGroupHeaderVO> groups;

        public GroupPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // onlyAllTab is true exactly when the tab row is GONE, meaning no groups came back.
            // The page then adds top padding.
            return AllBybtGoodsItemFragment.newInstance(mUserType, groups.get(position).getId(),
                    mTabRv.getVisibility() == View.GONE);
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        public void setData(List<P25BybtGroupHeaderVO> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    public static AllBybtFragment newInstance(int userType) {
        AllBybtFragment fragment = new AllBybtFragment();
        Bundle args = new Bundle();
        args.putInt("userType", userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with newInstance, which puts "userType" in the arguments.
        mUserType = getArguments().getInt("userType");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_bybt, container, false);
        initView(root);

        // The request starts each time the view is created.
        listBybtGroups(mUserType);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's outstanding requests and detaches the page callback from the
        // pager.
        ApiClient.getInstance().cancelByTag(TAG);
        mSubsidyVp.unregisterOnPageChangeCallback(mOnPageChangeCallback);
    }
}
