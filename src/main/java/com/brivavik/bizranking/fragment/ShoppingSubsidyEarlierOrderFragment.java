/*
 * Shows a member's earlier orders in a list that pages by offset and loads more as the user
 * scrolls. loadData() and the load-more listener both call pageArchivedMemberOrder with the
 * current mOffset. The shared callback advances mOffset and feeds each page to the adapter. On the
 * first page it also switches between the list and the empty-state text. Requests carry this
 * instance's TAG so onDestroy can cancel any still in flight, and a result for request code 39
 * drops one order from the adapter.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ShoppingSubsidyRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MemberOrderDisplayViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class ShoppingSubsidyEarlierOrderFragment extends LazyLoadFragment {
    /**
     * toString() gives each fragment instance its own tag, so cancelByTag in onDestroy only
     * cancels this instance's requests.
     */
    public final String TAG = toString();

    private LoadMoreRecycleView mOrderRv;
    private TextView mDefaultTv;

    private ShoppingSubsidyRecyclerAdapter mAdapter;

    private int mUserType;
    private boolean mIsAccountException;

    /**
     * Offset for the next request. It stays 0 until a non-empty page arrives, which is why the
     * callbacks use mOffset == 0 to mean the first page.
     */
    private int mOffset;
    private final int LIMIT = 10;

    /**
     * Both branches return early when shouldCancelAsyncWorker() is true, so a late reply does not
     * touch the views. Otherwise they always end the load-more spinner first.
     */
    private ResponseCallBack<MemberOrderDisplayViewListResponse> mPageArchivedMemberOrderRcb = new ResponseCallBack<MemberOrderDisplayViewListResponse>() {
        @Override
        public void onSuccess(MemberOrderDisplayViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mOrderRv.setLoadMoreComplete();
            // A null response, a null list or an empty list all stop further loading. Only when
            // nothing has loaded yet is the list swapped for the default text.
            if (response == null || response.getDataList() == null || response.getDataList().size() <= 0) {
                mOrderRv.setCanLoadMore(false);
                if (mOffset == 0) {
                    mOrderRv.setVisibility(View.GONE);
                    mDefaultTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mOffset == 0) {
                    mOrderRv.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                }
                mOrderRv.setCanLoadMore(true);
                // The offset grows by a fixed LIMIT, not by the number of items returned: a first
                // page of 7 items still moves the offset from 0 to 10.
                mOffset += LIMIT;
                mAdapter.setData(response.getDataList());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
            bFirstLoadDone = true;
            mOrderRv.setLoadMoreComplete();
            mOrderRv.setCanLoadMore(false);
            // A failure after at least one page loaded keeps the existing list on screen. Loading
            // more is turned off until the fragment is recreated.
            if (mOffset == 0) {
                mOrderRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * This reads mOffset when the listener fires, so each scroll requests the page after the last
     * successful one.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = () -> pageArchivedMemberOrder(mUserType, mOffset);

    public static ShoppingSubsidyEarlierOrderFragment newInstance(int userType, boolean isAccountException) {
        ShoppingSubsidyEarlierOrderFragment shoppingFragment = new ShoppingSubsidyEarlierOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_user_type", userType);
        bundle.putBoolean("extra_is_account_exception", isAccountException);
        shoppingFragment.setArguments(bundle);
        return shoppingFragment;
    }

    private void pageArchivedMemberOrder(int userType, int offset) {
        MemberOrderService.getMemberOrderDisplayViewList(userType, offset, LIMIT, TAG, mPageArchivedMemberOrderRcb);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shopping_subsidy_earlier_order;
    }

    @Override
    protected void initView(View view) {
        mDefaultTv = view.findViewById(R.id.default_tv);
        mOrderRv = view.findViewById(R.id.order_rv);
        mOrderRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mOrderRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter = new ShoppingSubsidyRecyclerAdapter(getActivity(), mIsAccountException);
        mOrderRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        pageArchivedMemberOrder(mUserType, mOffset);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 39 with RESULT_OK and a non-null intent removes the order named by the
        // "extra_order" string extra. All other codes go to the superclass.
        if (requestCode == 39) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (mAdapter != null) {
                    mAdapter.removeOrder(data.getStringExtra("extra_order"));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment is built through newInstance. Creating
        // it another way makes these reads fail.
        mUserType = getArguments().getInt("extra_user_type");
        mIsAccountException = getArguments().getBoolean("extra_is_account_exception");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending order requests after the fragment is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
