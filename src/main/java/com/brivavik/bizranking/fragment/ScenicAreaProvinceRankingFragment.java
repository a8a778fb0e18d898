/*
 * Shows a province's scenic-area rankings as two linked lists: a titles list of rankings, and a
 * rankings list that holds national ranking items followed by city ranking groups. onResume sends
 * one page request per view. Its answer fills both adapters and, if newInstance got a default
 * ranking id, scrolls the rankings list to that city ranking. Tapping a title scrolls the rankings
 * list, and when a scroll settles the first visible item picks the selected title. A group's
 * load-more sends a second request whose items go to the adapter for that group, and onStop
 * cancels every request sent under TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ScenicAreaProvinceAdapter;
import com.brivavik.bizranking.adapter.ScenicAreaProvinceRankingTitlesAdapter;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetProvinceScenicAreaPageResponse;
import com.brivavik.bizranking.network.response.ListAllScenicAreaRankingItemResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

public class ScenicAreaProvinceRankingFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * Passed with every request so that onStop can cancel all of this fragment's requests in one
     * call.
     */
    private final String TAG = ScenicAreaProvinceRankingFragment.class.getSimpleName();

    private static final String EXTRA_PROVINCE_ID = "extra_province_id";
    private static final String EXTRA_DEFAULT_RANKING_ID = "extra_default_ranking_id";
    /**
     * Cleared on the first onResume, so the page request is sent once per view.
     */
    private boolean isFirstLoad = true;

    /**
     * True from sending the page request until either of its callbacks runs; onStop reads it to
     * decide whether the page must be requested again.
     */
    private boolean mPageRequestPending = false;

    /**
     * Both ids come from the arguments and may be null; a null default ranking id means no
     * automatic scroll after the page loads.
     */
    private Integer mProvinceId;
    private Integer mDefaultRankingId;
    /**
     * Set in onCreate from the saved location and sent unchanged with the page request; both are
     * null when no location is saved.
     */
    private Double longitude;
    private Double latitude;

    private RecyclerView titlesRv;
    private RecyclerView rankingsRv;

    private ScenicAreaProvinceRankingTitlesAdapter titlesAdapter;
    private ScenicAreaProvinceAdapter rankingsAdapter;

    private LinearLayoutManager mRankingsLayoutManager;

    private OnLayoutChangeListener onLayoutChangeListener;

    /**
     * Number of national ranking items in the last page answer; they come before the city rankings
     * in the rankings list, so city ranking scroll positions are shifted by this count.
     */
    private int nationalRankingItemCount = 0;

    private void getProvinceScenicAreaPage() {
        // Set before sending, so an onStop that comes between sending and answering re-arms the
        // page load.
        mPageRequestPending = true;
        ScenicAreaApiClient.getProvinceScenicAreaPage(mProvinceId, longitude, latitude, TAG, getProvinceScenicAreaPageCb);
    }

    private final ResponseCallBack<GetProvinceScenicAreaPageResponse> getProvinceScenicAreaPageCb = new ResponseCallBack<GetProvinceScenicAreaPageResponse>() {

        @Override
        public void onSuccess(GetProvinceScenicAreaPageResponse response) {
            // Cleared before the cancel check, so the flag is reset even when that check returns
            // early.
            mPageRequestPending = false;

            if (shouldCancelAsyncWorker()) return;

            // A null answer leaves both lists as they were.
            if (response != null) {
                nationalRankingItemCount = response.getNationalRankingItems().size();
                titlesAdapter.setData(response.isHaveNationalRanking(), response.getCityRankings(), mDefaultRankingId);
                rankingsAdapter.setData(response.getNationalRankingItems(), response.getCityRankings());
                if (mDefaultRankingId != null) {
                    // Queued with post so the scroll runs after setData has returned. The loop
                    // looks for the city ranking whose id equals the default one: with 3 national
                    // items and a match at index 2, the list scrolls to position 5; with no
                    // national items it scrolls to 2. If no id matches, nothing scrolls.
                    rankingsRv.post(() -> {
                        for (int i = 0; i < response.getCityRankings().size(); i++) {
                            if (Objects.equals(response.getCityRankings().get(i).getRankingId(), mDefaultRankingId)) {
                                // Notifies the host, when one is set, before the list jumps.
                                if (onLayoutChangeListener != null) {
                                    onLayoutChangeListener.onLayoutChanged();
                                }
                                if (nationalRankingItemCount > 0) {
                                    mRankingsLayoutManager.scrollToPositionWithOffset(nationalRankingItemCount + i, 0);
                                } else {
                                    mRankingsLayoutManager.scrollToPositionWithOffset(i, 0);
                                }
                                break;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // Cleared before the cancel check for the same reason as in onSuccess.
            mPageRequestPending = false;

            if (shouldCancelAsyncWorker()) return;

            showToast(e.getMessage());
        }
    };

    /**
     * Group index of the latest load-more request. Each request restores its own index before the
     * response callback reads it.
     */
    private int mLoadmoreRankingIndex;

    private void listAllScenicAreaRankingItem(Integer rankingId) {
        // Kept in a final local so the callback built below still has this call's group after
        // later load-more taps change the field.
        final int groupIndex = mLoadmoreRankingIndex;
        ScenicAreaApiClient.listAllScenicAreaRankingItem(rankingId, TAG, new ResponseCallBack<ListAllScenicAreaRankingItemResponse>() {

            @Override
            public void onSuccess(ListAllScenicAreaRankingItemResponse response) {
                // Must come before the shared callback, which reads the field rather than taking
                // the group as a parameter.
                mLoadmoreRankingIndex = groupIndex;
                listAllScenicAreaRankingItemCb.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                listAllScenicAreaRankingItemCb.onError(e);
            }
        });
    }

    /**
     * Shared handler for load-more answers; it takes the target group from mLoadmoreRankingIndex,
     * not from the response.
     */
    private final ResponseCallBack<ListAllScenicAreaRankingItemResponse> listAllScenicAreaRankingItemCb = new ResponseCallBack<ListAllScenicAreaRankingItemResponse>() {

        @Override
        public void onSuccess(ListAllScenicAreaRankingItemResponse response) {

            if (shouldCancelAsyncWorker()) return;

            if (response != null) {
                // A null answer leaves the group unchanged.
                rankingsAdapter.updateGroupItems(response.getRankingItems(), mLoadmoreRankingIndex);
            }
        }

        @Override
        public void onError(CustomException e) {

            if (shouldCancelAsyncWorker()) return;

            showToast(e.getMessage());
        }
    };

    private final ScenicAreaProvinceRankingTitlesAdapter.OnScenicAreaProvinceRankingClickListener onScenicAreaProvinceRankingClickListener
            = new ScenicAreaProvinceRankingTitlesAdapter.OnScenicAreaProvinceRankingClickListener() {

        @Override
        public void onRankingSelected(Integer rankingId, int index) {
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onLayoutChanged();
            }
            if (rankingId == null) {
                mRankingsLayoutManager.scrollToPositionWithOffset(index, 0);
            } else {
                if (nationalRankingItemCount > 0) {
                    mRankingsLayoutManager.scrollToPositionWithOffset(nationalRankingItemCount - 1 + index, 0);
                } else {
                    mRankingsLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    };

    private final ScenicAreaProvinceAdapter.OnLoadmoreCityScenicAreaListener onLoadmoreCityScenicAreaListener = new ScenicAreaProvinceAdapter.OnLoadmoreCityScenicAreaListener() {

        @Override
        public void onLoadMore(int rankingItemGroupIndex, Integer rankingId) {
            mLoadmoreRankingIndex = rankingItemGroupIndex;
            listAllScenicAreaRankingItem(rankingId);
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state is handled, so the title selection changes once per scroll and
            // not on every frame of it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = mRankingsLayoutManager.findFirstVisibleItemPosition();
                Object object = rankingsAdapter.getItem(position);
                // A CityServiceScenicAreaRankingItemView on top clears the selection to null, and
                // a CityServiceScenicAreaRankingView selects its own ranking id. Any other item
                // type leaves the selection unchanged.
                if (object instanceof CityServiceScenicAreaRankingItemView) {
                    titlesAdapter.setSelectedRankingId(null);
                } else if (object instanceof CityServiceScenicAreaRankingView) {
                    titlesAdapter.setSelectedRankingId(((CityServiceScenicAreaRankingView) object).getRankingId());
                }
            }
        }
    };

    private void initLocationInfo() {
        // The saved location is a JSON string parsed into Location; an empty or missing value
        // leaves both coordinates null.
        String location = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(location)) {
            Gson gson = new Gson();
            Location myLocation = gson.fromJson(location, Location.class);
            longitude = myLocation.getLon();
            latitude = myLocation.getLat();
        } else {
            longitude = null;
            latitude = null;
        }
    }

    /**
     * Must run before loadData, because both response callbacks write into the adapters and the
     * layout manager created here.
     */
    private void initView(View rootView) {
        // titles
        titlesRv = rootView.findViewById(R.id.titles_rv);
        titlesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        titlesAdapter = new ScenicAreaProvinceRankingTitlesAdapter(getActivity());
        titlesRv.setAdapter(titlesAdapter);
        titlesAdapter.setClickListener(onScenicAreaProvinceRankingClickListener);

        // item
        rankingsRv = rootView.findViewById(R.id.rankings_rv);
        // A transparent 12dp divider acts only as a gap between ranking items.
        rankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12.0F)).colorResId(R.color.transparent).build());
        // Kept in a field because both programmatic scrolls and the scroll listener go through it.
        mRankingsLayoutManager = new LinearLayoutManager(getActivity());
        rankingsRv.setLayoutManager(mRankingsLayoutManager);
        rankingsAdapter = new ScenicAreaProvinceAdapter(getActivity());
        rankingsRv.setAdapter(rankingsAdapter);
        rankingsAdapter.setLoadMoreListener(onLoadmoreCityScenicAreaListener);
        rankingsRv.addOnScrollListener(onScrollListener);
    }

    private void loadData() {
        getProvinceScenicAreaPage();
    }

    /**
     * Ids are stored as Serializable so that null values pass through the arguments; onCreate
     * reads them back.
     */
    public static ScenicAreaProvinceRankingFragment newInstance(Integer provinceId, Integer defaultRankingId) {

        ScenicAreaProvinceRankingFragment fragment = new ScenicAreaProvinceRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PROVINCE_ID, provinceId);
        args.putSerializable(EXTRA_DEFAULT_RANKING_ID, defaultRankingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getScrollableView(float y) {
        if (y <= titlesRv.getWidth() && titlesRv.canScrollVertically(-1)) {
            return titlesRv;
        } else if (y > titlesRv.getWidth() && rankingsRv.canScrollVertically(-1)) {
            return rankingsRv;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location is read once per fragment instance, not once per view. Without arguments,
        // both ids stay null.
        initLocationInfo();
        if (getArguments() != null) {
            mProvinceId = (Integer) getArguments().getSerializable(EXTRA_PROVINCE_ID);
            mDefaultRankingId = (Integer) getArguments().getSerializable(EXTRA_DEFAULT_RANKING_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scenic_area_province_ranking, container, false);
        initView(rootView);
        // initView has just built empty adapters for this view, so the next onResume must load
        // data into them.
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes keep the loaded data; a page request cancelled in onStop is sent again.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels this fragment's requests by TAG. A page request cancelled before it answered is
        // sent again on resume.
        if (mPageRequestPending) {
            isFirstLoad = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Host callback, fired before each programmatic scroll of the rankings list, both from a title
     * tap and from the default-ranking scroll.
     */
    public interface OnLayoutChangeListener {
        void onLayoutChanged();
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }
}
