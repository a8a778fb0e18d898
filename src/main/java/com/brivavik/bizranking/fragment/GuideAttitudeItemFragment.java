/*
 * Lists the products of one attitude page by its id, loading 20 items first and then 10 per
 * load-more request through CommentApi. The request helper marks a load as in progress and the
 * shared callback clears the mark. The callback also adds the results and advances mOffset.
 * onPause and onResume use the mark to resend a request that a pause interrupted. Each instance
 * tags its requests with the class name plus its page id, so pausing one page cancels only that
 * page's requests.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.GuideAttitudeDetailAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.CommentApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ProductInfosResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class GuideAttitudeItemFragment extends BaseFragment {
    /**
     * Not final, because onCreate appends the page id to it.
     */
    private String TAG = GuideAttitudeItemFragment.class.getSimpleName();

    private LoadMoreRecycleView itemsRv;

    private GuideAttitudeDetailAdapter adapter;
    private String pageId;
    /**
     * Index of the next product to request; 0 means the next response replaces the list.
     */
    private int mOffset;
    private int mLimit = 10;
    private boolean mLoading;
    /**
     * Set in onPause while a request is in flight, and consumed once in onResume.
     */
    private boolean mReloadOnResume;

    public static GuideAttitudeItemFragment newInstance(String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_page_id", pageId);
        GuideAttitudeItemFragment mWebviewFragment = new GuideAttitudeItemFragment();
        mWebviewFragment.setArguments(bundle);
        return mWebviewFragment;
    }

    /**
     * 网络请求：根据态度推荐子页面id列出商品信息。
     */
    private ResponseCallBack<ProductInfosResponse> listProductInfosCb = new ResponseCallBack<ProductInfosResponse>() {
        @Override
        public void onSuccess(ProductInfosResponse eventInfo) {
            mLoading = false;
            itemsRv.setLoadMoreComplete();
            // A null response or null product list only ends the load-more state; the offset, the
            // data and the paging flag stay as they were.
            if (eventInfo != null && eventInfo.getProductInfos() != null) {
                // Worked example: the first response at offset 0 moves mOffset to 20 and allows
                // more only if exactly 20 items came back. Later requests ask for 10 at offset 20,
                // then 30, and any page shorter than 10 stops paging.
                if (mOffset == 0) {
                    // 刷新
                    adapter.clearData();
                    mOffset = mOffset + 20;
                    itemsRv.setCanLoadMore(eventInfo.getProductInfos().size() == 20);
                } else {
                    // 分页
                    mOffset = mOffset + mLimit;
                    itemsRv.setCanLoadMore(eventInfo.getProductInfos().size() == mLimit);
                }
                // On a refresh this runs after clearData, so the first page replaces the old rows.
                adapter.setData(eventInfo.getProductInfos());
            }
        }

        @Override
        public void onError(CustomException e) {
            // Errors turn off further load-more and leave mOffset unchanged.
            mLoading = false;
            showToast(e.getMessage());
            itemsRv.setLoadMoreComplete();
            itemsRv.setCanLoadMore(false);
        }
    };

    private void listProductByAttitudePageId(int offset, int limit) {
        // Set before sending, so a pause during the request schedules a resend.
        mLoading = true;
        CommentApi.listProductByAttitudePageId(pageId, offset, limit, TAG, listProductInfosCb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getArguments().getString("extra_page_id");
        TAG += pageId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_attitude_item, container, false);
        itemsRv = view.findViewById(R.id.items_rv);
        adapter = new GuideAttitudeDetailAdapter(getActivity());
        itemsRv.setAdapter(adapter);

        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        // Each new view starts over at offset 0 with a 20-item request, dropping any earlier
        // paging position.
        mOffset = 0;
        mReloadOnResume = false;
        listProductByAttitudePageId(0, 20);
        return view;
    }

    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listProductByAttitudePageId(mOffset, mLimit);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels this page's pending request; it is sent again on resume.
        if (mLoading) {
            mReloadOnResume = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReloadOnResume) {
            mReloadOnResume = false;
            // Resends the request that was interrupted: the 20-item first load at offset 0,
            // otherwise the next 10 at mOffset.
            if (mOffset == 0) {
                listProductByAttitudePageId(0, 20);
            } else {
                listProductByAttitudePageId(mOffset, mLimit);
            }
        }
    }
}
