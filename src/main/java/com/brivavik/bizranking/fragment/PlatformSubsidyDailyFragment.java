/*
 * Shows the daily item list for one platform user type, fetched in a single request when the view
 * is created, with no paging. onCreate reads the user type from the arguments, and onCreateView
 * builds the list and then starts the request. The callback adds the items to the adapter and
 * turns load-more off. The request is tagged per instance so that onDestroy can cancel it.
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
import com.brivavik.bizranking.adapter.PlatformSubsidyDailyRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.P25ShoppingDailyItemVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 平台补贴-商品日报
 */

public class PlatformSubsidyDailyFragment extends BaseFragment {
    /**
     * toString() contains the instance's identity hash, so each fragment gets its own cancellation
     * tag.
     */
    private final String TAG = toString();
    //平台补贴-商品的渠道类型
    private Integer mPlatformUserType;
    private LoadMoreRecycleView mSubsidyRv;
    private PlatformSubsidyDailyRecyclerAdapter mAdapter;

    public static PlatformSubsidyDailyFragment newInstance(Integer platformUserType){
        PlatformSubsidyDailyFragment fragment = new PlatformSubsidyDailyFragment();
        Bundle args = new Bundle();
        args.putSerializable("platformUserType", platformUserType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, because newInstance stores the Integer as-is and the unchecked cast accepts
        // null.
        mPlatformUserType = (Integer)getArguments().getSerializable("platformUserType");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_platform_subsidy, container, false);
        // Must run before the request, because both callbacks use mSubsidyRv and mAdapter.
        initView(rootView);
        // Runs on every view creation, and each new view gets a new adapter, so the list is filled
        // again from empty.
        getShoppingDailyItem(mPlatformUserType);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void getShoppingDailyItem(Integer platformUserType){
        P25Service.getShoppingDailyItems(platformUserType, TAG, new RetrofitCallBack<List<P25ShoppingDailyItemVO>>() {
            @Override
            public void onSuccess(List<P25ShoppingDailyItemVO> list) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mSubsidyRv.setLoadMoreComplete();
                // Load-more is turned off on success because the whole list comes in one response.
                // No load-more listener is set in initView.
                mSubsidyRv.setCanLoadMore(false);
                // Appends to the adapter. A recreated view starts with a new empty adapter, so
                // items are not duplicated.
                mAdapter.addItems(list);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // An error leaves the list empty and load-more off, with no retry.
                showToast(e.getMessage());
                mSubsidyRv.setLoadMoreComplete();
                mSubsidyRv.setCanLoadMore(false);
            }
        });
    }

    private void initView(View rootView){
        mSubsidyRv = (LoadMoreRecycleView)rootView.findViewById(R.id.subsidy_rv);
        mAdapter = new PlatformSubsidyDailyRecyclerAdapter();
        mSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubsidyRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        mSubsidyRv.setAdapter(mAdapter);
    }
}
