/*
 * Loads a cursor-paged list of discount items for a category and city code into a two-column
 * staggered grid. When the saved location's ad code matches the city code, longitude, latitude and
 * a distance limit of 5000 are added to the query; otherwise they stay null. onCreateView sends
 * the first request, and the load-more listener sends later ones. Each request uses the cursor
 * from the previous non-null response. Requests carry this instance's TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListIntCursorResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.Objects;

public class TikTokGroupBuyingFragment extends BaseFragment {
    private final String TAG = toString();

    private LoadMoreRecycleView mGoodsRv;
    private TikTokGroupBuyingRecyclerAdapter mGoodsAdapter;

    private Integer mCategoryId;
    /**
     * The city code is compared with the saved location's ad code to decide whether coordinates
     * are sent.
     */
    private String mCityCode;

    /**
     * These stay null unless initLocationData finds a matching saved location.
     */
    private Double mLongitude;
    private Double mLatitude;
    private Integer mDistanceMax;
    /**
     * The cursor is null for the first request and is then replaced by the cursor of each non-null
     * response.
     */
    private Integer mCursor;

    private final int SIZE = 10;


    public static TikTokGroupBuyingFragment newInstance(Integer categoryId, String cityCode) {
        Bundle args = new Bundle();
        args.putSerializable("extra_category_id", categoryId);
        // The city code is stored with putSerializable and cast back to String in onCreate.
        args.putSerializable("extra_city_code", cityCode);
        TikTokGroupBuyingFragment fragment = new TikTokGroupBuyingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryId = (Integer) getArguments().getSerializable("extra_category_id");
        mCityCode = (String) getArguments().getSerializable("extra_city_code");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tik_tok_group_buying, container, false);
        initView(view);
        initLocationData();
        // The request is sent each time the view is created, using the current cursor and location
        // fields.
        searchGoods(mCursor, mCityCode, mLongitude, mLatitude, mDistanceMax, mCategoryId);
        return view;
    }

    private void initView(View view) {
        mGoodsRv = view.findViewById(R.id.goods_rv);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, spans are not rebalanced automatically; the listener below does
        // this once scrolling stops.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mGoodsRv.setLayoutManager(staggeredGridLayoutManager);
        mGoodsRv.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 8, 8, 0, false));
        mGoodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling comes to rest, span assignments are rebuilt and the item
                // decorations are recomputed, so the two columns are laid out again with fresh
                // spacing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        mGoodsRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mGoodsAdapter = new TikTokGroupBuyingRecyclerAdapter();
        mGoodsRv.setAdapter(mGoodsAdapter);

    }

    private void initLocationData() {
        String myLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocation)) {
            Location location = new Gson().fromJson(myLocation, Location.class);
            // Objects.equals tolerates a null on either side. For example, if the saved ad code
            // equals mCityCode, the coordinates and 5000 are filled in; if they differ, the query
            // goes out with no location.
            if (Objects.equals(location.getAdCode(), mCityCode)) {
                mLongitude = location.getLon();
                mLatitude = location.getLat();
                // The distance limit is set only together with the coordinates.
                mDistanceMax = 5000;
            }
        }
    }


    /**
     * The lambda reads the fields when it fires, so each load-more uses the latest mCursor.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener =
            () -> searchGoods(mCursor, mCityCode, mLongitude, mLatitude, mDistanceMax, mCategoryId);

    private void searchGoods(Integer cursor, String regionCode,
                             Double longitude, Double latitude, Integer distance, Integer categoryId) {
        P25Service.getDiscountViewsByCursor(null, cursor,
                SIZE, regionCode, longitude, latitude, distance, categoryId, 1, TAG, new RetrofitCallBack<DiscountViewListIntCursorResponse>() {
                    @Override
                    public void onSuccess(DiscountViewListIntCursorResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        mGoodsRv.setLoadMoreComplete();
                        if (response != null) {
                            // The cursor is updated from any non-null response, even one with an
                            // empty list.
                            mCursor = response.getCursor();
                            // A non-empty list is appended and keeps load-more enabled. An empty
                            // list or a null response disables load-more.
                            if (response.getItemList() != null && response.getItemList().size() > 0) {
                                mGoodsAdapter.addDiscounts(response.getItemList());
                                mGoodsRv.setCanLoadMore(true);
                            } else {
                                mGoodsRv.setCanLoadMore(false);
                            }
                        } else {
                            mGoodsRv.setCanLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(CustomException exception) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // An error shows its message and disables load-more; mCursor keeps its
                        // last value.
                        showToast(exception.getMessage());
                        mGoodsRv.setLoadMoreComplete();
                        mGoodsRv.setCanLoadMore(false);
                    }
                });
    }
}
