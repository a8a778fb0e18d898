/*
 * Loads a promotion record first and then the city's high-school directories, and shows them as
 * two linked lists: a horizontal strip of directory names and a vertical list of directory
 * contents, with a promotion row on top when the promotion has a banner. The promotion callback
 * always chains into the directory request, so isWeworkEntranceVisible is settled before either
 * adapter is built. Tapping a name scrolls the vertical list to it, and scrolling the vertical
 * list by hand moves the strip's selection. isAutoScroll keeps those two paths from feeding back
 * into each other. Both requests share TAG, so onStop can cancel them, and onStart restarts the
 * chain if the list was never built.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HighSchoolCategoryAdapter;
import com.brivavik.bizranking.adapter.HighSchoolDirectoryAdapter;
import com.brivavik.bizranking.app.OnHighSchoolDirectorySelectCallback;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.HighSchoolNetwork;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListHighSchoolDirectoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HighSchoolCategoryFragment extends BaseFragment{
    /**
     * Both requests are tagged with this value, and onStop cancels by it.
     */
    private final String TAG = HighSchoolCategoryFragment.class.getSimpleName();
    private static final String EXTRA_CITY_CODE = "extra_city_code";

    public static HighSchoolCategoryFragment newInstance(String cityCode) {
        HighSchoolCategoryFragment fragment = new HighSchoolCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CITY_CODE, cityCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isShowDirectoryContainer;
    private RelativeLayout directoryContainer;
    private List<String> directoryNames;
    private RecyclerView directoriesRv;
    private ImageView expandIv;
    private RecyclerView highSchoolsRv;
    /**
     * Pixel width handed to the strip's adapter, computed once in onCreate.
     */
    private int mDirectoryItemWidth;
    private String mCityCode;
    private HighSchoolCategoryAdapter highSchoolCategoryAdapter;
    private WeworkPromotionView weworkPromotionView;
    private HighSchoolDirectoryAdapter highSchoolDirectoryAdapter;

    private LinearLayoutManager highSchoolLayoutManager;
    private boolean isWeworkEntranceVisible;//是否显示企微入口
    private boolean isAutoScroll = false;//RecyclerView自动滚动标志
    private int scrolledListIndex = 0;//当前展示列表的index
    /**
     * Set in onStop when requests were cancelled before the vertical adapter existed, so that
     * onStart can reload.
     */
    private boolean isLoadCancelled = false;

    @SuppressWarnings("FieldCanBeLocal")
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Returns without touching views or state when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null){
                weworkPromotionView = response.getPromotion();
            }
            // The row counts as visible only with a promotion whose banner URL is non-empty. A
            // null response keeps any promotion stored by an earlier load.
            isWeworkEntranceVisible = (weworkPromotionView != null) && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl());
            // The directory request waits for this step because the vertical adapter takes
            // weworkPromotionView and every position offset depends on isWeworkEntranceVisible.
            listHighSchoolDirectories();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed promotion request only hides the row; the directories still load.
            isWeworkEntranceVisible = false;
            listHighSchoolDirectories();
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private final ResponseCallBack<ListHighSchoolDirectoriesResponse> listHighSchoolDirectoriesCb = new ResponseCallBack<ListHighSchoolDirectoriesResponse>() {
        @Override
        public void onSuccess(ListHighSchoolDirectoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                directoryNames = response.getDirectoryNames();
                // The strip is shown only for two or more directories, and the expand icon only
                // for five or more. For example, 3 directories give a strip without the icon, and
                // 1 directory hides the strip.
                if (response.getDirectories().size() > 1) {
                    isShowDirectoryContainer = true;
                    directoryContainer.setVisibility(View.VISIBLE);
                    highSchoolDirectoryAdapter = new HighSchoolDirectoryAdapter(getActivity(), response.getDirectoryNames(), mDirectoryItemWidth, onHighSchoolDirectorySelectCallback);
                    directoriesRv.setAdapter(highSchoolDirectoryAdapter);
                    expandIv.setVisibility(response.getDirectories().size() >= 5 ? View.VISIBLE : View.GONE);
                } else {
                    isShowDirectoryContainer = false;
                    directoryContainer.setVisibility(View.GONE);
                }
                // Built in both branches. Once it is non-null, onStop treats the load as finished
                // and will not ask onStart to reload.
                highSchoolCategoryAdapter = new HighSchoolCategoryAdapter(getActivity(), response.getDirectories(), response.getUnreleasedCities(), weworkPromotionView);
                highSchoolsRv.setAdapter(highSchoolCategoryAdapter);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The vertical adapter stays null here, so a later onStop marks the load for a retry
            // in onStart.
            showToast(e.getMessage());
        }
    };

    private final OnHighSchoolDirectorySelectCallback onHighSchoolDirectorySelectCallback = new OnHighSchoolDirectorySelectCallback() {
        @Override
        public void onHighSchoolSelected(final int index) {
            // Stored so the host can read the selection back through getScrolledListIndex.
            scrolledListIndex = index;
            if (isShowDirectoryContainer) {
                //等列表显示出来后滚动到中心
                directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, index, true));
            }
            isAutoScroll = true;
            // The promotion row sits at position 0 when shown, which shifts every directory down
            // by one. For example, index 2 becomes position 3.
            highSchoolLayoutManager.scrollToPositionWithOffset(index + (isWeworkEntranceVisible ? 1 : 0), 0);
            // Cleared on a later frame, so onScrolled calls caused by the jump above are ignored
            // and don't re-map the selection.
            highSchoolsRv.post(() -> isAutoScroll = false);
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Nothing to sync when the strip is hidden, when the scroll was triggered by code, or
            // when there is no vertical movement.
            if (!isShowDirectoryContainer || isAutoScroll || dy == 0) {
                return;
            }
            // Scrolling up takes the top fully visible row and scrolling down the bottom one, so
            // the selection follows the edge that is moving into view. When no row is fully
            // visible, the partly visible row at that edge is taken.
            int position = (dy < 0 ? highSchoolLayoutManager.findFirstCompletelyVisibleItemPosition() : highSchoolLayoutManager.findLastCompletelyVisibleItemPosition());
            if (position == RecyclerView.NO_POSITION) {
                position = (dy < 0 ? highSchoolLayoutManager.findFirstVisibleItemPosition() : highSchoolLayoutManager.findLastVisibleItemPosition());
            }
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // This maps an adapter position back to a directory index. With the promotion row
            // shown and 4 directories, position 3 maps to index 2, and position 4 is clamped to 3.
            // Position 0, the row itself, stays 0.
            scrolledListIndex = position;
            if (scrolledListIndex >= directoryNames.size()) {
                //如果超过最大索引则定位到最后一个item
                scrolledListIndex = directoryNames.size() - 1;
            } else if (scrolledListIndex >= 1 && isWeworkEntranceVisible) {
                scrolledListIndex = scrolledListIndex - 1;
            }
            // Requires the strip's adapter, which exists whenever isShowDirectoryContainer is
            // true.
            highSchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
            directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true));
        }
    };

    /**
     * Only the expand icon uses this listener; its click is posted on the default EventBus rather
     * than handled here.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (v.getId() == R.id.expand_iv) {
            EventBus.getDefault().post(new EventMessage(67));
        }
    };

    private void getWeworkPromotionInfoBySceneType() {
        // Tagged with TAG, so onStop can cancel it.
        RankingApiClient.getWeworkPromotionInfoBySceneType(17, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private void initView(View view) {
        directoryContainer = view.findViewById(R.id.high_school_directory_container);
        directoriesRv = view.findViewById(R.id.high_school_directory_rv);
        directoriesRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The 8dp transparent gaps between strip items match the two 8dp terms in the width
        // formula in onCreate.
        directoriesRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(PlatformUtil.dip2px(8)).build());
        expandIv = view.findViewById(R.id.expand_iv);

        highSchoolsRv = view.findViewById(R.id.high_schools_rv);
        highSchoolLayoutManager = new LinearLayoutManager(getActivity());
        highSchoolsRv.setLayoutManager(highSchoolLayoutManager);
        highSchoolsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(PlatformUtil.dip2px(22)).build());
        // Drives the strip selection from manual scrolling of the vertical list.
        highSchoolsRv.addOnScrollListener(onScrollListener);

        expandIv.setOnClickListener(onClickListener);
    }

    private void listHighSchoolDirectories() {
        HighSchoolNetwork.listHighSchoolDirectories(mCityCode, TAG, listHighSchoolDirectoriesCb);
    }

    /**
     * Shows the down arrow when collapsed and the up arrow when expanded. It needs initView to
     * have run.
     */
    public void changeExpandBtn(boolean isExpand) {
        if (!isExpand) {
            expandIv.setImageResource(R.drawable.icon_common_down_black_12);
        } else {
            expandIv.setImageResource(R.drawable.icon_common_up_black_12);
        }
    }

    /**
     * Returns null until a directory response has arrived.
     */
    public List<String> getDirectoryNames() {
        return directoryNames;
    }

    /**
     * Updated by taps, by manual scrolling and by scrollToIndex.
     */
    public int getScrolledListIndex() {
        return scrolledListIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was not created with arguments, as newInstance does.
        mCityCode = getArguments().getString(EXTRA_CITY_CODE, null);
        // Three strip items share the screen width left after fixed dp margins and the two 8dp
        // gaps. For example, on a 1080px screen where 1dp is 3px, 1080 - 240 - 108 - 84 - 48 =
        // 600, so each item is 200px wide.
        mDirectoryItemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - (PlatformUtil.dip2px(12) * 3) - PlatformUtil.dip2px(28) - (PlatformUtil.dip2px(8) * 2)) / 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_high_school_category, container, false);
        initView(view);
        // A fresh view starts its own load, so any pending restart from onStart is dropped.
        isLoadCancelled = false;
        getWeworkPromotionInfoBySceneType();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLoadCancelled) {
            isLoadCancelled = false;
            // Restarts from the promotion step so the promotion row's offset is known again before
            // the directories are rebuilt.
            getWeworkPromotionInfoBySceneType();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A chain cancelled here before the list was built is started again in onStart.
        isLoadCancelled = highSchoolCategoryAdapter == null;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Unlike a tap, this sets the strip's selection directly. It needs the strip adapter, which
     * exists only after a response with two or more directories.
     */
    public void scrollToIndex(int index) {
        scrolledListIndex = index;
        highSchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
        highSchoolLayoutManager.scrollToPositionWithOffset(scrolledListIndex + (isWeworkEntranceVisible ? 1 : 0), 0);
        directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true));
    }
}
