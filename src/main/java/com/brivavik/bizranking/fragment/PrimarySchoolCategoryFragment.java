/*
 * Shows a city's primary-school directories as a horizontal strip of chips above a vertical list
 * of school sections, and keeps the two in step. Loading is a two-request chain: the promotion
 * request runs first, and its success or error callback then requests the directories for
 * mCityCode. This way isWeworkEntranceVisible is settled before the list adapter exists. When the
 * banner is visible it takes list position 0, so directory index i maps to list position i + 1 and
 * back. onStop cancels pending requests by TAG, and onStart restarts the chain if the list never
 * loaded.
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
import com.brivavik.bizranking.adapter.PrimarySchoolCategoryAdapter;
import com.brivavik.bizranking.adapter.PrimarySchoolDirectoryAdapter;
import com.brivavik.bizranking.app.OnPrimarySchoolDirectorySelectCallback;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.PrimarySchoolService;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListPrimarySchoolDirectoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 小学分类
 */
public class PrimarySchoolCategoryFragment extends BaseFragment {
    /**
     * Passed as the request tag to both calls, so cancelByTag in onStop drops whichever step of
     * the loading chain is pending.
     */
    private final String TAG = PrimarySchoolCategoryFragment.class.getSimpleName();

    private static final String EXTRA_CITY_CODE = "extra_city_code";

    private RelativeLayout directoryContainer;
    private RecyclerView directoriesRv;
    private ImageView expandIv;
    private PrimarySchoolDirectoryAdapter primarySchoolDirectoryAdapter;
    private boolean isShowDirectoryContainer;
    private int mDirectoryItemWidth;
    private List<String> directoryNames;

    private RecyclerView primarySchoolsRv;
    private PrimarySchoolCategoryAdapter primarySchoolCategoryAdapter;
    private LinearLayoutManager primarySchoolLayoutManager;

    /**
     * Currently selected directory index, not a list position; the two differ by one while the
     * promotion entrance is shown.
     */
    private int scrolledListIndex;
    /**
     * True only between a programmatic list jump and the next posted frame, so onScrolled does not
     * recompute the selection from a scroll the code started itself.
     */
    private boolean isAutoScroll = false;
    private WeworkPromotionView weworkPromotionView;
    /**
     * When true, list position 0 holds the promotion entrance and every directory section sits one
     * position lower.
     */
    private boolean isWeworkEntranceVisible;

    private String mCityCode;
    /**
     * Set in onStop when no list adapter had been created yet, telling onStart to request the data
     * again.
     */
    private boolean mReloadOnStart;

    public static PrimarySchoolCategoryFragment newInstance(String cityCode) {
        PrimarySchoolCategoryFragment primarySchoolCategoryFragment = new PrimarySchoolCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CITY_CODE, cityCode);
        primarySchoolCategoryFragment.setArguments(bundle);
        return primarySchoolCategoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when arguments were set, as newInstance does; a missing
        // city code becomes null and is passed as is to the directory request.
        mCityCode = getArguments().getString(EXTRA_CITY_CODE, null);
        // Chip width: fixed amounts of 80, 3 × 12, 28 and 2 × 8 dp (160 dp in all, each converted
        // with dip2px) are taken off the screen width. The rest is split three ways with integer
        // division, so about three chips fill the strip. E.g. a 1080 px screen where those amounts
        // come to 480 px gives (1080 − 480) / 3 = 200 px.
        mDirectoryItemWidth = (PlatformUtil.getScreenDisplayMetrics()[0]
                - PlatformUtil.dip2px(80)
                - PlatformUtil.dip2px(12) * 3
                - PlatformUtil.dip2px(2 * 14)
                - PlatformUtil.dip2px(8) * 2) / 3;
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_primary_school_category, container, false);

        initView(view);

        /**
         * 获取企业微信入口信息
         */
        mReloadOnStart = false;
        // Cleared here so a new view loads at once; the promotion request is only the first step,
        // and the directories follow from its callback.
        getWeworkPromotionInfoBySceneType();

        return view;
    }

    private void initView(View rootView){
        directoryContainer = (RelativeLayout) rootView.findViewById(R.id.primary_school_directory_container);
        directoriesRv = (RecyclerView) rootView.findViewById(R.id.primary_school_directory_rv);
        // Directory chips scroll horizontally with transparent 8 dp gaps; the school sections
        // below scroll vertically with transparent 22 dp gaps.
        directoriesRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        VerticalDividerItemDecoration verticalDividerItemDecoration =
                new VerticalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.transparent)
                        .size(PlatformUtil.dip2px(8))
                        .build();
        directoriesRv.addItemDecoration(verticalDividerItemDecoration);

        expandIv = (ImageView) rootView.findViewById(R.id.expand_iv);

        primarySchoolsRv = (RecyclerView) rootView.findViewById(R.id.primary_schools_rv);
        primarySchoolLayoutManager = new LinearLayoutManager(getActivity());
        primarySchoolsRv.setLayoutManager(primarySchoolLayoutManager);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration =
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.transparent)
                        .size(PlatformUtil.dip2px(22))
                        .build();

        primarySchoolsRv.addItemDecoration(horizontalDividerItemDecoration);
        // The scroll listener moves the chip highlight to follow the list; the expand button
        // reports through the click listener.
        primarySchoolsRv.addOnScrollListener(onScrollListener);

        expandIv.setOnClickListener(onClickListener);
    }

    /**
     * 获取企业微信入口信息
     */
    private void getWeworkPromotionInfoBySceneType() {
        // Asks for the scene-type 19 promotion under this fragment's tag; either outcome continues
        // with the directory request.
        RankingApiClient.
                getWeworkPromotionInfoBySceneType(19, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb =
            new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Returns early whenever shouldCancelAsyncWorker reports true, so nothing below
            // touches views.
            if (shouldCancelAsyncWorker()) return;
            if (response != null) {
                // A null response leaves any earlier weworkPromotionView in place.
                weworkPromotionView = response.getPromotion();
            }
            //企业入口微信图片url为空侧不显示
            isWeworkEntranceVisible = weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl());
            listPrimarySchoolDirectories();
        }

        @Override
        public void onError(CustomException ce) {
            if (shouldCancelAsyncWorker()) return;
            // A failed lookup hides the entrance but still loads the directories, so the list
            // never depends on the promotion.
            isWeworkEntranceVisible = false;
            listPrimarySchoolDirectories();
        }
    };

    private void listPrimarySchoolDirectories() {
        PrimarySchoolService.getPrimarySchoolDirectories(mCityCode, TAG, listPrimarySchoolDirectoriesCb);
    }

    private final ResponseCallBack<ListPrimarySchoolDirectoriesResponse> listPrimarySchoolDirectoriesCb =
            new ResponseCallBack<ListPrimarySchoolDirectoriesResponse>() {
        @Override
        public void onSuccess(ListPrimarySchoolDirectoriesResponse primarySchoolDirectoriesResponse) {
            if (shouldCancelAsyncWorker()) return;
            if (primarySchoolDirectoriesResponse != null) {
                directoryNames = primarySchoolDirectoriesResponse.getDirectoryNames();
                // The chip strip is only shown for two or more directories. With one or none it is
                // hidden, isShowDirectoryContainer stays false, no chip adapter is created and the
                // scroll listener does nothing.
                if (primarySchoolDirectoriesResponse.getDirectories().size() > 1) {
                    isShowDirectoryContainer = true;
                    directoryContainer.setVisibility(View.VISIBLE);

                    primarySchoolDirectoryAdapter = new PrimarySchoolDirectoryAdapter(getActivity(),
                            primarySchoolDirectoriesResponse.getDirectoryNames(),
                            mDirectoryItemWidth,
                            onPrimarySchoolDirectorySelectCallback);
                    directoriesRv.setAdapter(primarySchoolDirectoryAdapter);
                    // The expand button appears only from five directories upward, e.g. 4 →
                    // hidden, 5 → shown.
                    expandIv.setVisibility(primarySchoolDirectoriesResponse.getDirectories().size() >= 5 ? View.VISIBLE : View.GONE);
                } else {
                    isShowDirectoryContainer = false;
                    directoryContainer.setVisibility(View.GONE);
                }

                // The list adapter is built for any non-null response, chips or not, and receives
                // a promotion view that may be null; a null response changes nothing on screen.
                primarySchoolCategoryAdapter = new PrimarySchoolCategoryAdapter(getActivity(),
                        primarySchoolDirectoriesResponse.getDirectories(),
                        primarySchoolDirectoriesResponse.getUnreleasedCities(),
                        weworkPromotionView);

                primarySchoolsRv.setAdapter(primarySchoolCategoryAdapter);
            }
        }

        @Override
        public void onError(CustomException ce) {
            if (shouldCancelAsyncWorker()) return;
            // A directory failure only shows a toast. The list adapter stays null, so a later
            // onStop/onStart pair runs the whole chain again.
            showToast(ce.getMessage());
        }
    };

    /**
     * 小学名录选择回调
     */
    private final OnPrimarySchoolDirectorySelectCallback onPrimarySchoolDirectorySelectCallback =
            new OnPrimarySchoolDirectorySelectCallback() {
				@Override
				public void onPrimarySchoolSelected(final int index) {
                    // The chip is centred in a posted runnable so the strip has laid out first.
                    // The list then jumps so the matching section sits flush with the top; e.g.
                    // index 2 with the entrance shown goes to list position 3.
                    scrolledListIndex = index;
                    if (isShowDirectoryContainer) {
                        directoriesRv.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, index, true);
                            }
                        });
                    }
                    // The flag suppresses onScrolled during the jump and is cleared on the list's
                    // next posted frame.
                    isAutoScroll = true;
                    primarySchoolLayoutManager.scrollToPositionWithOffset(index + (isWeworkEntranceVisible ? 1 : 0), 0);
					primarySchoolsRv.post(new Runnable() {
						@Override
						public void run() {
							isAutoScroll = false;
						}
					});
				}
			};

    /**
     * 小学列表滚动监听
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only user-driven vertical scrolls with the chip strip shown update the selection.
            if (isShowDirectoryContainer && !isAutoScroll && dy != 0) {
                // Scrolling up picks the topmost fully visible row and scrolling down the
                // bottommost, so the highlight follows the edge the user moves towards.
                int position = dy < 0 ? primarySchoolLayoutManager.findFirstCompletelyVisibleItemPosition()
                        : primarySchoolLayoutManager.findLastCompletelyVisibleItemPosition();
                // A section taller than the list leaves no row fully visible; the highlight stays.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                scrolledListIndex = position;
                // Turns a list position back into a directory index. Positions past the last name
                // clamp to the last index; otherwise the entrance offset is removed, and position
                // 0 stays 0. E.g. 4 names with the entrance shown: position 3 → 2, position 4 → 3.
                if (scrolledListIndex >= directoryNames.size()) {
                    scrolledListIndex = directoryNames.size() - 1;
                } else if (scrolledListIndex >= 1 && isWeworkEntranceVisible) {
                    scrolledListIndex = scrolledListIndex - 1;
                }

                // The highlight changes at once; centring the chip waits for a posted runnable.
                primarySchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
                directoriesRv.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true);
                    }
                });
            }
        }
    };

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.expand_iv:
                    // Only the expand button uses this listener. It posts EventMessage 67 on the
                    // default EventBus and leaves the reaction to subscribers.
                    EventBus.getDefault().post(new EventMessage(67));
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if (mReloadOnStart) {
            // Reset before requesting so a second onStart cannot start another chain.
            mReloadOnStart = false;
            getWeworkPromotionInfoBySceneType();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels whichever step of the promotion-then-directories chain is still pending;
        // onStart starts the chain again if the list had not loaded.
        mReloadOnStart = primarySchoolCategoryAdapter == null;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Up icon while show is true, down otherwise; expandIv exists only after onCreateView.
     */
    public void changeExpandBtn(boolean show) {
        if (show) {
            expandIv.setImageResource(R.drawable.icon_common_up_black_12);
        } else {
            expandIv.setImageResource(R.drawable.icon_common_down_black_12);
        }
    }

    /**
     * Null until the directory response arrives.
     */
    public List<String> getDirectoryNames() {
        return directoryNames;
    }

    public int getScrolledListIndex() {
        return scrolledListIndex;
    }

    /**
     * Selects a directory from outside: highlight, list jump with the same entrance offset, then
     * chip centring. Needs primarySchoolDirectoryAdapter, which exists only when there are two or
     * more directories.
     */
    public void scrollToIndex(int index) {
        scrolledListIndex = index;
        primarySchoolDirectoryAdapter.setSelectedIndex(scrolledListIndex);
        primarySchoolLayoutManager.scrollToPositionWithOffset(scrolledListIndex + (isWeworkEntranceVisible ? 1 : 0), 0);
        directoriesRv.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.scrollToPositionWithHorizontalCenter(directoriesRv, scrolledListIndex, true);
            }
        });
    }
}
