/*
 * Shows a paged list of coupon search results for one search input, an optional leaf category id
 * and a global flag. newInstance packs these into the fragment arguments, and onCreate unpacks
 * them. initView wires the list, its adapter and the load-more listener. loadData and onLoadMore
 * send the same request for page mPage. mSearchTBKCouponCb handles every page: it moves mPage
 * forward only after a page with items, and it switches between the list and the default text only
 * while mPage is still 0.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DiscountDetailProductLinearRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class DiscountDetailHotSaleFragment extends LazyLoadFragment {
    /**
     * The same tag goes with every request this instance sends, so onDestroy can cancel those
     * requests as a group.
     */
    private final String TAG = this.toString();
    private final int SIZE = 10;
    private TextView mDefaultTv;
    private LoadMoreRecycleView mHotSaleRv;
    private String mInput;
    /**
     * Zero-based index of the next page to request. It starts at 0 and rises by one after each
     * page with items, so after two such pages the next request asks for page 2.
     */
    private int mPage;
    private DiscountDetailProductLinearRecyclerAdapter mAdapter;
    private Long mCatLeafId;
    private boolean mOnGlobal;

    public static DiscountDetailHotSaleFragment newInstance(String input, Long catLeafId, boolean onGlobal) {
        Bundle args = new Bundle();
        args.putString("extra_input", input);
        // A Bundle cannot hold a null long, so a null category is stored as -1. onCreate turns -1
        // back into null, which means -1 can never reach the request as a real id.
        args.putLong("extra_cat_leaf_id", catLeafId == null ? -1 : catLeafId);
        args.putBoolean("extra_on_global", onGlobal);
        DiscountDetailHotSaleFragment discountDetailHotSaleFragment = new DiscountDetailHotSaleFragment();
        discountDetailHotSaleFragment.setArguments(args);
        return discountDetailHotSaleFragment;
    }

    private void searchTBKCoupon(String input, int page, int size, boolean onGlobal, Long catLeafId) {
        SpecialSaleRequests.searchTbkCoupon(input, page, size, 1, onGlobal, catLeafId, TAG, mSearchTBKCouponCb);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discount_detail_hot_sale;
    }

    @Override
    protected void initView(View contentView) {
        mDefaultTv = (TextView) contentView.findViewById(R.id.default_tv);
        mHotSaleRv = (LoadMoreRecycleView) contentView.findViewById(R.id.hot_list_rv);
        mHotSaleRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mHotSaleRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new DiscountDetailProductLinearRecyclerAdapter(true);
        mHotSaleRv.setAdapter(mAdapter);


    }

    @Override
    protected void loadData() {
        // Uses the same arguments as onLoadMore, so the first call fetches page 0 and later calls
        // continue from wherever mPage has reached.
        searchTBKCoupon(mInput, mPage, SIZE, mOnGlobal, mCatLeafId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInput = getArguments().getString("extra_input");
        // getLong returns the stored value, or 0 when the key is absent. The result is boxed into
        // the Long field before the -1 check.
        mCatLeafId = getArguments().getLong("extra_cat_leaf_id");
        if (mCatLeafId == -1) {
            mCatLeafId = null;
        }
        mOnGlobal = getArguments().getBoolean("extra_on_global");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same TAG that searchTBKCoupon sends, so the cancellation targets the requests
        // this instance issued.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private ResponseCallBack<ListDiscountViewResponse> mSearchTBKCouponCb = new ResponseCallBack<ListDiscountViewResponse>() {
        @Override
        public void onSuccess(ListDiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            // The loading state ends before the result is checked, so the list is released whether
            // or not the page had items.
            mHotSaleRv.setLoadMoreComplete();
            if (response != null && response.getCoupons() != null && response.getCoupons().size() > 0) {
                if (mPage == 0) {
                    // 第一页
                    mHotSaleRv.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                }
                mAdapter.setData(response.getCoupons());
                // mPage moves forward only here, after a page with items, so an empty or failed
                // page does not skip an index.
                mPage++;
                mHotSaleRv.setCanLoadMore(true);
            } else {
                // An empty first page hides the list and shows the default text. An empty later
                // page keeps the loaded rows and only stops paging: if pages 0 and 1 have items
                // and page 2 is empty, mPage stays at 2 and load-more is off.
                if (mPage == 0) {
                    // 第一页
                    mHotSaleRv.setVisibility(View.GONE);
                    mDefaultTv.setVisibility(View.VISIBLE);
                }
                mHotSaleRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mHotSaleRv.setLoadMoreComplete();
            // Errors also turn load-more off and leave mPage unchanged. Scrolling therefore does
            // not request the failed page again.
            mHotSaleRv.setCanLoadMore(false);
            if (mPage == 0) {
                // 第一页
                mHotSaleRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
            showToast(e.getMessage());
        }
    };
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchTBKCoupon(mInput, mPage, SIZE, mOnGlobal, mCatLeafId);
        }
    };


}
