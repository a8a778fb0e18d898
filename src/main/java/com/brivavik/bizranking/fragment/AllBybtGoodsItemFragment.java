/*
 * Shows one group's goods items as an endlessly loading list. onCreateView resets mPageNum to 0
 * and requests the first page. Each load-more event from LoadMoreRecycleView requests the page at
 * the current mPageNum. A successful response appends the items, advances mPageNum, and allows
 * more loading only while mPageNum is below the reported total page count. Errors and null
 * responses turn load-more off.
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
import com.brivavik.bizranking.adapter.P25BybtGoodsItemVORecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageGoodsItemResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class AllBybtGoodsItemFragment extends BaseFragment {

    private final String TAG = toString();

    /**
     * The number of items asked for in each request.
     */
    private final int PAGE_SIZE = 10;


    private LoadMoreRecycleView mSubsidyRv;
    private P25BybtGoodsItemVORecyclerAdapter mAdapter;

    private int mUserType;
    /**
     * Null for the "all" page. It is passed unchanged to the request.
     */
    private Integer mGroupId;
    /**
     * Zero-based index of the next page to request. It advances only after a successful response.
     */
    private int mPageNum;
    /**
     * When true, the list gets 16dp of top padding, used when the parent shows no tab row.
     */
    private boolean mOnlyAllTab;

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads mPageNum at the moment of the event, so it asks for the page after the last
            // one that loaded.
            pageGoodsItem(mUserType, mGroupId, mPageNum, PAGE_SIZE);
        }
    };

    private void initView(View contentView) {
        mSubsidyRv = contentView.findViewById(R.id.subsidy_rv);
        // A new adapter is made for each view, so a recreated view starts with an empty list.
        mAdapter = new P25BybtGoodsItemVORecyclerAdapter();
        mSubsidyRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSubsidyRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent).build());
        mSubsidyRv.setAdapter(mAdapter);
        mSubsidyRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // Top padding is 16dp only when there is no tab row; the bottom always gets 16dp.
        mSubsidyRv.setPadding(0, mOnlyAllTab ? PlatformUtil.dip2px(16) : 0, 0, PlatformUtil.dip2px(16));
    }

    private void pageGoodsItem(int userType, Integer groupId, int pageNum, int pageSize) {
        P25Service.getPageGoodsItems(userType, groupId, pageNum, pageSize, null , TAG,
                new RetrofitCallBack<PageGoodsItemResponse>() {
                    @Override
                    public void onSuccess(PageGoodsItemResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        // Marks the load as finished before the data is checked, so the list can
                        // fire the next load-more.
                        mSubsidyRv.setLoadMoreComplete();
                        if (response != null) {
                            if (response.getDataList() != null && response.getDataList().size() > 0) {
                                mAdapter.addData(response.getDataList());
                            }

                            // Advances even when the page came back empty. With totalPage 3: after
                            // page 0 mPageNum is 1 (1 < 3, continue), and after page 2 it is 3 (3
                            // < 3 false, stop).
                            ++mPageNum;
                            mSubsidyRv.setCanLoadMore(mPageNum < response.getTotalPage());
                        } else {
                            // A null response gives no total, so loading stops.
                            mSubsidyRv.setCanLoadMore(false);
                        }

                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        showToast(e.getMessage());
                        mSubsidyRv.setLoadMoreComplete();
                        // After an error no further pages are requested while this view lives.
                        mSubsidyRv.setCanLoadMore(false);
                    }
                });
    }


    public static AllBybtGoodsItemFragment newInstance(int userType, Integer groupId) {
        // Callers that don't mention the tab row get onlyAllTab false, which means no top padding.
        return newInstance(userType, groupId, false);
    }

    public static AllBybtGoodsItemFragment newInstance(int userType, Integer groupId, boolean onlyAllTab) {
        AllBybtGoodsItemFragment fragment = new AllBybtGoodsItemFragment();
        Bundle args = new Bundle();
        args.putInt("userType", userType);
        // Stored as a Serializable so a null groupId survives the Bundle. putInt could not hold
        // it.
        args.putSerializable("groupId", groupId);
        args.putBoolean("onlyAllTab", onlyAllTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserType = getArguments().getInt("userType");
        // The cast gives back null for the "all" page.
        mGroupId = (Integer) getArguments().getSerializable("groupId");
        mOnlyAllTab = getArguments().getBoolean("onlyAllTab");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_platform_subsidy, container, false);
        initView(root);

        // Resetting to 0 here matches the new, empty adapter built in initView.
        mPageNum = 0;
        pageGoodsItem(mUserType, mGroupId, mPageNum, PAGE_SIZE);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
