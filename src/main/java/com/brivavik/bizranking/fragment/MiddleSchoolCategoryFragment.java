/*
 * Shows a city's middle-school directories as a horizontal strip of tabs above a vertical category
 * list, and keeps the two in step both ways. Loading is chained: the promotion request runs first,
 * and both of its callbacks then request the directory list, so the promotion state is known
 * before the list adapter is built. When the promotion has a banner URL, list positions sit one
 * above directory indices. Picking a tab scrolls the list, and a user scroll of the list selects
 * the matching tab. Requests carry TAG and are cancelled at stop, and a load dropped before the
 * adapter existed is restarted at start.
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
import com.brivavik.bizranking.adapter.MiddleSchoolCategoryAdapter;
import com.brivavik.bizranking.adapter.MiddleSchoolDirectoryAdapter;
import com.brivavik.bizranking.app.OnMiddleSchoolDirectorySelectCallback;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MiddleSchoolRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListMiddleSchoolDirectoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiddleSchoolCategoryFragment extends BaseFragment {

    /**
     * Tag attached to every request here so onStop can cancel them together; it is the class name,
     * so every instance shares it.
     */
    private final String TAG = MiddleSchoolCategoryFragment.class.getSimpleName();
    private static final String EXTRA_CITY_CODE = "extra_city_code";

    private String mCityCode;

    private RecyclerView directoriesRv;
    private MiddleSchoolDirectoryAdapter middleSchoolDirectoryAdapter;
    private RelativeLayout directoryContainer;
    private ImageView expandIv;

    private RecyclerView middleSchoolsRv;
    private MiddleSchoolCategoryAdapter middleSchoolCategoryAdapter;
    private LinearLayoutManager middleSchoolLayoutManager;

    private List<String> directoryNames;
    /**
     * Pixel width of each directory tab, computed once in onCreate and handed to the directory
     * adapter.
     */
    private int mDirectoryItemWidth;
    private WeworkPromotionView weworkPromotionView;

    /**
     * Set when the directory list arrives; gates all tab syncing in the select callback and the
     * scroll listener.
     */
    private boolean isShowDirectoryContainer;
    /**
     * True when the promotion has a banner URL; list positions are then one more than directory
     * indices.
     */
    private boolean isWeworkEntranceVisible;
    /**
     * True only while a tab tap scrolls the list, so onScrolled does not select a tab from that
     * jump.
     */
    private boolean isAutoScroll = false;
    /**
     * Directory index currently selected, read by other code through getScrolledListIndex.
     */
    private int scrolledListIndex = 0;
    /**
     * True when loading was dropped at stop before the list adapter was built, so it is redone at
     * start.
     */
    private boolean isLoadCancelled = false;

    /**
     * Starts the load chain; the directory request is issued only from this call's callbacks.
     */
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(18, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {

        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse getWeworkPromotionInfoBySceneTypeResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (getWeworkPromotionInfoBySceneTypeResponse != null) {
                weworkPromotionView = getWeworkPromotionInfoBySceneTypeResponse.getPromotion();
            }
            // Uses the field rather than the response, so a null response keeps any promotion
            // stored earlier; a promotion with an empty banner URL gives false and no list offset.
            isWeworkEntranceVisible = weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl());
            listMiddleSchoolDirectories();
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed promotion request hides the entrance but still continues to the directory
            // load.
            isWeworkEntranceVisible = false;
            listMiddleSchoolDirectories();
        }

    };

    private void initView(View v) {
        directoryContainer = v.findViewById(R.id.middle_school_directory_container);
        directoriesRv = v.findViewById(R.id.middle_school_directory_rv);
        directoriesRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        directoriesRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(8))
                .build());
        expandIv = v.findViewById(R.id.expand_iv);
        middleSchoolsRv = v.findViewById(R.id.middle_schools_rv);
        middleSchoolLayoutManager = new LinearLayoutManager(getActivity());
        middleSchoolsRv.setLayoutManager(middleSchoolLayoutManager);
        middleSchoolsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(22))
                .build());
        // Attached before any adapter exists; the listener does nothing until
        // isShowDirectoryContainer is set.
        middleSchoolsRv.addOnScrollListener(onScrollListener);
        expandIv.setOnClickListener(onClickListener);
    }

    private void listMiddleSchoolDirectories() {
        MiddleSchoolRequests.listMiddleSchoolDirectories(mCityCode, TAG, listMiddleSchoolDirectoriesCb);
    }

    private final ResponseCallBack<ListMiddleSchoolDirectoriesResponse> listMiddleSchoolDirectoriesCb = new ResponseCallBack<ListMiddleSchoolDirectoriesResponse>() {

        @Override
        public void onSuccess(ListMiddleSchoolDirectoriesResponse listMiddleSchoolDirectoriesResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (listMiddleSchoolDirectoriesResponse != null) {
                directoryNames = listMiddleSchoolDirectoriesResponse.getDirectoryNames();
                // The tab strip is shown only for two or more directories; with one, no directory
                // adapter is built and syncing stays off.
                if (listMiddleSchoolDirectoriesResponse.getDirectories().size() > 1) {
                    isShowDirectoryContainer = true;
                    directoryContainer.setVisibility(View.VISIBLE);
                    middleSchoolDirectoryAdapter = new MiddleSchoolDirectoryAdapter(getActivity(), listMiddleSchoolDirectoriesResponse.getDirectoryNames(), mDirectoryItemWidth, onMiddleSchoolDirectorySelectCallback);
                    directoriesRv.setAdapter(middleSchoolDirectoryAdapter);
                    // The expand button appears only for five or more directories.
                    expandIv.setVisibility(listMiddleSchoolDirectoriesResponse.getDirectories().size() >= 5 ? View.VISIBLE : View.GONE);
                } else {
                    isShowDirectoryContainer = false;
                    directoryContainer.setVisibility(View.GONE);
                }
                // onStop checks this field to decide whether loading finished or must be redone at
                // start.
                middleSchoolCategoryAdapter = new MiddleSchoolCategoryAdapter(getActivity(), listMiddleSchoolDirectoriesResponse.getDirectories(), listMiddleSchoolDirectoriesResponse.getUnreleasedCities(), weworkPromotionView);
                middleSchoolsRv.setAdapter(middleSchoolCategoryAdapter);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // No retry here; the load is only redone if it was cancelled at stop before this
            // adapter existed.
            showToast(customException.getMessage());
        }

    };

    private final OnMiddleSchoolDirectorySelectCallback onMiddleSchoolDirectorySelectCallback = index -> {
        scrolledListIndex = index;
        if (isShowDirectoryContainer) {
            // Posted so centering runs after the work already queued on the strip.
            directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, index, true));
        }
        // isAutoScroll is set before the jump and cleared in a posted runnable, so onScrolled
        // calls caused by the jump are ignored; for example, index 2 with the promotion shown
        // scrolls list position 3 to the top.
        isAutoScroll = true;
        middleSchoolLayoutManager.scrollToPositionWithOffset(scrolledListIndex + (isWeworkEntranceVisible ? 1 : 0), 0);
        middleSchoolsRv.post(() -> isAutoScroll = false);
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reacts only to vertical movement that a tab tap did not cause.
            if (isShowDirectoryContainer && !isAutoScroll && dy != 0) {
                LinearLayoutManager layoutManager = middleSchoolLayoutManager;
                // Scrolling up picks the first fully visible item and scrolling down the last, so
                // the tab follows the scroll's leading edge.
                int position = dy < 0 ? layoutManager.findFirstCompletelyVisibleItemPosition() : layoutManager.findLastCompletelyVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Falls back to partly visible items when none fits fully, as with an item
                    // taller than the list.
                    position = dy < 0 ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
                }
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                scrolledListIndex = position;
                // Maps a list position to a directory index: with four directories and the
                // promotion shown, position 3 becomes 2 and position 4 is clamped to 3; position 0
                // stays 0.
                if (scrolledListIndex >= directoryNames.size()) {
                    scrolledListIndex = directoryNames.size() - 1;
                } else if (scrolledListIndex >= 1 && isWeworkEntranceVisible) {
                    scrolledListIndex = scrolledListIndex - 1;
                }
                middleSchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
                directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true));
            }
        }

    };

    private final View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.expand_iv:
                // Only posts event code 67 on the default EventBus; the icon changes only when
                // changeExpandBtn is called.
                EventBus.getDefault().post(new EventMessage(67));
                break;
            default:
                break;
        }
    };

    /**
     * The city code goes in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MiddleSchoolCategoryFragment newInstance(String cityCode) {
        MiddleSchoolCategoryFragment fragment = new MiddleSchoolCategoryFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CITY_CODE, cityCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance, since getArguments() is used without
        // a null check.
        mCityCode = getArguments().getString(EXTRA_CITY_CODE, null);
        // Screen width less fixed margins, split three ways: with a 1080 px screen and dip2px(1)
        // returning 3, (1080 − 240 − 108 − 84 − 48) / 3 = 200 px per tab.
        mDirectoryItemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - PlatformUtil.dip2px(12) * 3 - PlatformUtil.dip2px(28) - PlatformUtil.dip2px(8) * 2) / 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_middle_school_category, container, false);
        initView(v);
        // Each new view clears the flag and starts the chain afresh.
        isLoadCancelled = false;
        getWeworkPromotionInfoBySceneType();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts only when a load was dropped and the view still exists.
        if (isLoadCancelled && getView() != null) {
            isLoadCancelled = false;
            getWeworkPromotionInfoBySceneType();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the load as cancelled only if the list adapter was never built, then cancels every
        // request with this tag.
        if (middleSchoolCategoryAdapter == null) {
            isLoadCancelled = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * True shows the up arrow, false the down arrow.
     */
    public void changeExpandBtn(boolean expand) {
        if (!expand) {
            expandIv.setImageResource(R.drawable.icon_common_down_black_12);
        } else {
            expandIv.setImageResource(R.drawable.icon_common_up_black_12);
        }
    }

    public List<String> getDirectoryNames() {
        return directoryNames;
    }

    public int getScrolledListIndex() {
        return scrolledListIndex;
    }

    /**
     * Applies a selection coming from outside this class; it dereferences
     * middleSchoolDirectoryAdapter, so the directory list must have loaded with two or more
     * directories.
     */
    public void scrollToIndex(int index) {
        scrolledListIndex = index;
        middleSchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
        middleSchoolLayoutManager.scrollToPositionWithOffset(scrolledListIndex + (isWeworkEntranceVisible ? 1 : 0), 0);
        directoriesRv.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true));
    }

}
