/*
 * Lazily loads a paged list of subsidy items into a load-more RecyclerView. The list is filtered
 * by an optional target id and category id. newInstance packs the arguments into a Bundle, and
 * onCreate reads them back. loadData requests the first page, and the load-more listener requests
 * the following ones. Both ask for page mPage, which advances by one only after a non-empty page.
 * Each request carries this instance's TAG, so onDestroy can cancel any that are still pending.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.StockTakingSubsidyRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingSubsidyPageItemListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class StockTakingSubsidyFragment extends LazyLoadFragment {
    /**
     * This tag identifies this instance's requests so that onDestroy can cancel exactly those.
     */
    private final String TAG = toString();

    private LoadMoreRecycleView mSubsidyRv;
    private StockTakingSubsidyRecyclerAdapter mAdapter;
    /**
     * The target and category ids may be null; a null value is passed to the request as null.
     */
    private Integer mTargetId;
    private Integer mCategoryId;
    private boolean mHasTab;

    /**
     * The page counter starts at 0, so the first request asks for page 0.
     */
    private int mPage;

    public static StockTakingSubsidyFragment newInstance(@Nullable Integer merchantStatusId, @Nullable Integer goodsCategoryId, boolean hasTab) {
        StockTakingSubsidyFragment fragment = new StockTakingSubsidyFragment();
        Bundle args = new Bundle();
        // putSerializable is used so a null Integer survives the Bundle. onCreate casts it back.
        args.putSerializable("extra_target_id", merchantStatusId);
        args.putSerializable("extra_category_id", goodsCategoryId);
        args.putBoolean("extra_has_tab", hasTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so instances must be created through newInstance.
        mTargetId = (Integer) getArguments().getSerializable("extra_target_id");
        mCategoryId = (Integer) getArguments().getSerializable("extra_category_id");
        mHasTab = getArguments().getBoolean("extra_has_tab");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_stock_taking_subsidy;
    }

    @Override
    protected void initView(View view) {
        mSubsidyRv = view.findViewById(R.id.subsidy_rv);

        int padding = PlatformUtil.dip2px(12);
        // With a tab, the top padding is dropped; otherwise all four sides get 12dp.
        if (mHasTab) {
            mSubsidyRv.setPaddingRelative(padding, 0, padding, padding);
        } else {
            mSubsidyRv.setPaddingRelative(padding, padding, padding, padding);
        }
        mSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubsidyRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        // Load-more reads mPage when it fires, so it picks up the page advanced by the last
        // success.
        mSubsidyRv.setOnLoadMoreListener(() -> getStockTakingSubsidyPageItemList(mTargetId, mCategoryId, mPage));
        mAdapter = new StockTakingSubsidyRecyclerAdapter();
        mSubsidyRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getStockTakingSubsidyPageItemList(mTargetId, mCategoryId, mPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request tagged by this instance.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void getStockTakingSubsidyPageItemList(Integer merchantStatusId, Integer goodsCategoryId, Integer page) {
        // Pages hold 10 items each.
        StockTakingRequests.loadSubsidyPageItemList(merchantStatusId, goodsCategoryId, page, 10, TAG, new RetrofitCallBack<GetStockTakingSubsidyPageItemListResponse>() {
            @Override
            public void onSuccess(GetStockTakingSubsidyPageItemListResponse response) {
                if(shouldCancelAsyncWorker()) {
                    return;
                }

                // The first-load flag is set on both success and error.
                bFirstLoadDone = true;
                mSubsidyRv.setLoadMoreComplete();
                // A null response or an empty list stops load-more and leaves mPage unchanged. For
                // example, if pages 0 and 1 return items, mPage becomes 2; if page 2 is then
                // empty, loading stops with mPage still at 2.
                if (response == null || response.getBybtGoodsList() == null || response.getBybtGoodsList().size() <= 0) {
                    mSubsidyRv.setCanLoadMore(false);
                } else {
                    mAdapter.addItems(response.getBybtGoodsList());

                    // The page counter advances only after items were added, so the next load-more
                    // asks for the following page.
                    mPage += 1;
                    mSubsidyRv.setCanLoadMore(true);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if(shouldCancelAsyncWorker()) {
                    return;
                }

                bFirstLoadDone = true;
                showToast(exception.getMessage());
                mSubsidyRv.setLoadMoreComplete();
                // An error shows its message and disables load-more; mPage keeps its value.
                mSubsidyRv.setCanLoadMore(false);
            }
        });
    }


}
