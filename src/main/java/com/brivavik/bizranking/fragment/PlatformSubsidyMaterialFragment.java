/*
 * Shows discount items for one platform user type and material id, paged with an opaque string
 * cursor. Each view creation clears the cursor and asks for the first page. The load-more listener
 * then asks for pages with the cursor saved from the last successful response. Both paths share
 * one callback, which appends items and keeps load-more on only while pages contain items.
 * Requests are tagged per instance and cancelled in onDestroy.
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
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.utils.PidUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 平台补贴-商品
 */
public class PlatformSubsidyMaterialFragment extends BaseFragment{
    /**
     * The per-instance identity string from toString() lets onDestroy cancel only this fragment's
     * requests.
     */
    private final String TAG = toString();
    //平台补贴-商品的渠道类型
    private Integer mPlatformUserType;
    //平台补贴-素材类型
    private Integer mMaterialInfoId;
    private LoadMoreRecycleView mSubsidyRv;
    private DiscountViewRecyclerAdapter mAdapter;

    public static PlatformSubsidyMaterialFragment newInstance(Integer platformUserType, Integer materialInfoId){
        PlatformSubsidyMaterialFragment fragment = new PlatformSubsidyMaterialFragment();
        Bundle args = new Bundle();
        args.putSerializable("platformUserType", platformUserType);
        args.putSerializable("materialInfoId", materialInfoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values may be null, because they are stored as Serializable and cast back without
        // checks.
        mPlatformUserType = (Integer)getArguments().getSerializable("platformUserType");
        mMaterialInfoId = (Integer)getArguments().getSerializable("materialInfoId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_platform_subsidy, container, false);
        initView(rootView);
        // The view starts with an empty adapter, so the first request has no cursor, also when
        // the view is recreated.
        mCursor = null;
        getShoppingMaterialItem(mPlatformUserType, mCursor, SIZE, mMaterialInfoId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Page size sent with every request, both the first page and load-more.
     */
    private final int SIZE = 10;
    /**
     * Cursor for the next page. It is null for the first request and replaced by each non-null
     * successful response.
     */
    private String mCursor;
    private void getShoppingMaterialItem(Integer platformUserType, String cursor, Integer size, Integer materialInfoId){
        // The pid comes from PidUtil for the same user type. Passing TAG lets onDestroy cancel the
        // request.
        P25Service.getDiscountViewsByStringCursor(platformUserType, cursor, size, materialInfoId, PidUtil.getPlatformSubsidy(platformUserType), TAG, new RetrofitCallBack<DiscountViewListStringCursorResponse>() {
            @Override
            public void onSuccess(DiscountViewListStringCursorResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mSubsidyRv.setLoadMoreComplete();
                if (response != null) {
                    // The cursor is replaced even when the page is empty, but load-more is turned
                    // off in that case, so it is not used again.
                    mCursor =  response.getCursor();
                    // Load-more stays on only after a page with items. An empty or null list ends
                    // paging.
                    if(response.getItemList() != null && response.getItemList().size() > 0){
                        mAdapter.addData(response.getItemList());
                        mSubsidyRv.setCanLoadMore(true);
                    }else{
                        mSubsidyRv.setCanLoadMore(false);
                    }
                }else {
                    mSubsidyRv.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On error the cursor is not moved forward and load-more is turned off, so no more
                // pages are requested from this view.
                showToast(e.getMessage());
                mSubsidyRv.setLoadMoreComplete();
                mSubsidyRv.setCanLoadMore(false);
            }
        });
    }


    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Uses the cursor saved by the last successful response, which is null if none has
            // come back yet.
            getShoppingMaterialItem(mPlatformUserType, mCursor, SIZE, mMaterialInfoId);
        }
    };

    private void initView(View rootView){
        mSubsidyRv = (LoadMoreRecycleView)rootView.findViewById(R.id.subsidy_rv);
        mAdapter = new DiscountViewRecyclerAdapter();
        mSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubsidyRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        mSubsidyRv.setAdapter(mAdapter);
        // Connects scrolling to getShoppingMaterialItem. This listener is the only path to pages
        // after the first.
        mSubsidyRv.setOnLoadMoreListener(mOnLoadMoreListener);
    }
}
