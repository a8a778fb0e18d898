/*
 * Shows a paged list of recommended goods for a shopping agent and loads more as the user scrolls.
 * newInstance packs agent id, warehouse type and group id into the arguments, onCreate unpacks
 * them, and onCreateView builds the list and requests the first page. Each non-empty page is
 * appended to the adapter and advances mPage; an empty or failed page stops further loading.
 * Requests carry TAG so onDestroy can cancel those still in flight, and callbacks return early
 * when shouldCancelAsyncWorker says so.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DiscountViewRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageRecommendedGoodsItemResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class DeepSearchShoppingAgentGoodsFragment extends BaseFragment {

    /**
     * Built from this instance's toString; every request here carries it, and onDestroy cancels by
     * it.
     */
    private final String TAG = toString();

    private int        mAgentId;
    /**
     * Integer rather than int so a null value passes through the Bundle unchanged.
     */
    private Integer    mWarehouseType;
    private Integer    mGroupId;
    /**
     * Zero-based number of the next page to request; raised only after a non-empty page arrives.
     */
    private int        mPage;
    private LoadMoreRecycleView mGoodsRv;
    private DiscountViewRecyclerAdapter mGoodsAdapter;

    private void initView(View view) {
        mGoodsRv = (LoadMoreRecycleView) view.findViewById(R.id.goods_rv);
        mGoodsRv.setPadding(0, PlatformUtil.dip2px(12), 0, 0);
        mGoodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        int space = PlatformUtil.dip2px(20.0F);
        mGoodsRv.addItemDecoration(new DividerItemDecoration(space));
        mGoodsRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // The adapter accumulates pages through addData, starting empty for each new view.
        mGoodsAdapter = new DiscountViewRecyclerAdapter(DiscountViewRecyclerAdapter.MODE_COMPACT, Integer.valueOf(111), String.valueOf(mAgentId));
        mGoodsRv.setAdapter(mGoodsAdapter);
    }

    public static DeepSearchShoppingAgentGoodsFragment newInstance(int agentId, Integer warehouseType, Integer groupId) {
        DeepSearchShoppingAgentGoodsFragment fragment = new DeepSearchShoppingAgentGoodsFragment();
        Bundle args = new Bundle();
        // agentId is boxed to an Integer here, which getInt in onCreate still reads back.
        args.putSerializable("agentId", agentId);
        args.putSerializable("warehouseType", warehouseType);
        args.putSerializable("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    private void pageRecommendedGoodsItem(Integer warehouseType, Integer groupId, int page) {
        // The page size is fixed at 10.
        DeepSearchService.pageRecommendedGoodsItems(warehouseType, groupId, page, 10, TAG, new RetrofitCallBack<PageRecommendedGoodsItemResponse>() {
            @Override
            public void onSuccess(PageRecommendedGoodsItemResponse pageRecommendedGoodsItemResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Ends the loading state before deciding whether more pages remain.
                mGoodsRv.setLoadMoreComplete();
                // Example: page 0 returns 10 items, so they are appended, mPage becomes 1 and
                // loading stays on. A page with fewer than 10 items still allows another request;
                // only a null or empty list turns loading off.
                if (pageRecommendedGoodsItemResponse != null && pageRecommendedGoodsItemResponse.getDataList() != null && pageRecommendedGoodsItemResponse.getDataList().size() > 0) {
                    mGoodsAdapter.addData(pageRecommendedGoodsItemResponse.getDataList());
                    mPage++;
                    mGoodsRv.setCanLoadMore(true);
                    return;
                }
                mGoodsRv.setCanLoadMore(false);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On error the message is shown and loading is turned off with mPage unchanged, so
                // scrolling does not retry.
                showToast(e.getMessage());
                mGoodsRv.setLoadMoreComplete();
                mGoodsRv.setCanLoadMore(false);
            }
        });
    }

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageRecommendedGoodsItem(mWarehouseType, mGroupId, mPage);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's tagged requests so their callbacks do not arrive after
        // destruction.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without arguments getArguments() is null and these
        // reads throw.
        mAgentId = getArguments().getInt("agentId");
        mWarehouseType = (Integer) getArguments().getSerializable("warehouseType");
        mGroupId = (Integer) getArguments().getSerializable("groupId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_more_recycler, container, false);
        initView(view);
        // A new view has an empty adapter, so paging starts again from page 0.
        mPage = 0;
        // Requests page mPage as soon as the view is built.
        pageRecommendedGoodsItem(mWarehouseType, mGroupId, mPage);
        return view;
    }
}
