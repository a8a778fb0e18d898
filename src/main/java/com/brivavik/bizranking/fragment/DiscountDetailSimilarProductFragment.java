/*
 * Shows a paged list of items recommended for one item id, with a global flag, fetched through
 * HomeApiClient. Arguments go into the Bundle in newInstance and are read back in onCreate.
 * initView builds the list with its adapter and load-more listener. Both the first load and each
 * load-more request ask for page mPage. mListItemRecommendedMaterialCb increments mPage only when
 * the response carries related items, and it shows either the list or the default text only while
 * on page 0.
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
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListItemRecommendedMaterialResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class DiscountDetailSimilarProductFragment extends LazyLoadFragment {
    /**
     * The tag sent with each request. onDestroy cancels by this same value.
     */
    private final String TAG = this.toString();
    private final int SIZE = 10;
    private TextView mDefaultTv;
    private LoadMoreRecycleView mSimilarProductRv;
    private String mItemId;
    /**
     * The next page to fetch. It starts at 0 and moves forward by one per response that has
     * related items, so three such responses leave it at 3.
     */
    private int mPage;
    private DiscountDetailProductLinearRecyclerAdapter mAdapter;
    private boolean mOnGlobal;

    private void listItemRecommendedMaterial(String itemId, int page, int size, boolean onGlobal) {
        HomeApiClient.listItemRecommendedMaterial(itemId, page, size, onGlobal, TAG, mListItemRecommendedMaterialCb);
    }

    public static DiscountDetailSimilarProductFragment newInstance(String itemId, boolean onGlobal) {
        Bundle args = new Bundle();
        args.putString("extra_item_id", itemId);
        args.putBoolean("extra_on_global", onGlobal);
        DiscountDetailSimilarProductFragment discountDetailSimilarProductFragment = new DiscountDetailSimilarProductFragment();
        discountDetailSimilarProductFragment.setArguments(args);
        return discountDetailSimilarProductFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discount_detail_similar_product;
    }

    @Override
    protected void initView(View contentView) {
        mDefaultTv = (TextView) contentView.findViewById(R.id.default_tv);
        mSimilarProductRv = (LoadMoreRecycleView) contentView.findViewById(R.id.similar_product_rv);
        mSimilarProductRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSimilarProductRv.setOnLoadMoreListener(mOnLoadMoreListener);
        // The adapter is built with false here. DiscountDetailHotSaleFragment passes true to the
        // same adapter class.
        mAdapter = new DiscountDetailProductLinearRecyclerAdapter(false);
        mSimilarProductRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Sends the same request as onLoadMore, beginning at page 0 because mPage starts at zero.
        listItemRecommendedMaterial(mItemId, mPage, SIZE, mOnGlobal);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItemId = getArguments().getString("extra_item_id");
        mOnGlobal = getArguments().getBoolean("extra_on_global");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests that listItemRecommendedMaterial sent under this TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private ResponseCallBack<ListItemRecommendedMaterialResponse> mListItemRecommendedMaterialCb = new ResponseCallBack<ListItemRecommendedMaterialResponse>() {
        @Override
        public void onSuccess(ListItemRecommendedMaterialResponse response) {
            // When shouldCancelAsyncWorker reports true, the callback returns before touching any
            // view or mPage.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            // The loading state ends first, whatever the response holds, so the list never stays
            // stuck in loading.
            mSimilarProductRv.setLoadMoreComplete();
            // A null response, a null list and an empty list are all treated the same, as no more
            // items.
            if (response != null && response.getRelatedItems() != null && response.getRelatedItems().size() > 0) {
                if (mPage == 0) {
                    // 第一页
                    mSimilarProductRv.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                }
                mAdapter.setData(response.getRelatedItems());
                // The page index moves forward only after items arrive, so the next load-more asks
                // for the following page.
                mPage++;
                mSimilarProductRv.setCanLoadMore(true);
            } else {
                if (mPage == 0) {
                    // 第一页
                    mSimilarProductRv.setVisibility(View.GONE);
                    // An empty first page swaps the list for the default text. On later pages the
                    // rows already loaded stay visible.
                    mDefaultTv.setVisibility(View.VISIBLE);
                }
                mSimilarProductRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mSimilarProductRv.setLoadMoreComplete();
            // Errors stop further paging without changing mPage. The error message is shown as a
            // toast after any first-page view switch.
            mSimilarProductRv.setCanLoadMore(false);
            if (mPage == 0) {
                // 第一页
                mSimilarProductRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
            showToast(e.getMessage());
        }
    };
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listItemRecommendedMaterial(mItemId, mPage, SIZE, mOnGlobal);
        }
    };


}
