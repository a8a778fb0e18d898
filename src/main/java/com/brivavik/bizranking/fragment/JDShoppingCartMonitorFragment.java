/*
 * Lists the user's subscribed goods for one query type page by page, and lets the user edit a
 * price threshold or delete a subscription. onCreateView builds the list through initView, resets
 * mPage to 0 and requests the first page; later pages come from the list's load-more callback with
 * the current mPage, which advances only after a successful response. Adapter actions open a
 * threshold dialog or a delete confirmation, and their results update the adapter in place. Every
 * request carries TAG, and onDestroy cancels requests with that tag.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.JDShoppingCartMonitorRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.JDShoppingGoodsMonitorDialogFragment;
import com.brivavik.bizranking.network.API.SubscribeGoodsRequests;
import com.brivavik.bizranking.network.bean.UserSubscribedGoodsVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.PageSubscribedGoodsResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class JDShoppingCartMonitorFragment extends BaseFragment {
    /**
     * Tag taken from this instance's toString(), used to label every request and to cancel them in
     * onDestroy.
     */
    private final String TAG = toString();
    /**
     * Page size sent with each page request.
     */
    private final int SIZE = 10;
    private LoadMoreRecycleView mGoodsRv;
    private JDShoppingCartMonitorRecyclerAdapter mAdapter;
    private int mQueryType;
    private View mHeaderView;
    /**
     * Zero-based index of the next page to request; only onSuccess advances it, so after an error
     * it still names the failed page.
     */
    private int mPage;
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests whatever page mPage names at the moment the list asks for more.
            pageSubscribeGoods(mQueryType, mPage);
        }
    };

    private JDShoppingCartMonitorRecyclerAdapter.OnActionCallback mOnActionCallback = new JDShoppingCartMonitorRecyclerAdapter.OnActionCallback() {
        @Override
        public void onThresholdClick(UserSubscribedGoodsVO goods, int position) {
            JDShoppingGoodsMonitorDialogFragment dialog = JDShoppingGoodsMonitorDialogFragment.newInstance(goods);
            // position is captured when the row is tapped, and the price chosen in the dialog is
            // written back to that row.
            dialog.setOnPriceSetConsumer(price -> mAdapter.updatePriceThreshold(position, price));
            dialog.show(getChildFragmentManager(), "MonitorDialog");
        }

        @Override
        public void onItemLongPress(int goodsId, int position) {
            // Only the positive button deletes; cancel or dismissing the dialog does nothing.
            DialogUtil.createBtnDialog(getContext(),
                    null,
                    getContext().getString(R.string.confirm_to_delete),
                    getContext().getString(R.string.confirm),
                    getContext().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                removeSubscribeGoods(goodsId, position);
                            }
                        }
                    }).show();
        }
    };


    private void initView(View rootView) {
        mGoodsRv = rootView.findViewById(R.id.goods_rv);
        mAdapter = new JDShoppingCartMonitorRecyclerAdapter();
        mGoodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mGoodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(PlatformUtil.dip2px(12f))
                .colorResId(R.color.transparent)
                .build());
        mGoodsRv.setAdapter(mAdapter);
        mGoodsRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mAdapter.setActionCallback(mOnActionCallback);
        // Inflated with no parent; its visibility is switched after each page load in
        // pageSubscribeGoods.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_jd_shopping_cart_monitor_header, null);
        mAdapter.addHeader(mHeaderView, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the page loads and deletions tagged for this instance once the fragment is
        // destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public static JDShoppingCartMonitorFragment newInstance(int queryType) {
        JDShoppingCartMonitorFragment fragment = new JDShoppingCartMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("queryType", queryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance; without them getArguments() is null and this line
        // throws.
        mQueryType = getArguments().getInt("queryType");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jd_shopping_cart_monitor, container, false);
        initView(rootView);
        // Reset on every view creation, matching the new empty adapter made in initView.
        mPage = 0;
        pageSubscribeGoods(mQueryType, mPage);
        return rootView;
    }

    private void pageSubscribeGoods(int queryType, int page) {
        SubscribeGoodsRequests.loadSubscribedGoodsPage(queryType, page, SIZE, TAG, new RetrofitCallBack<PageSubscribedGoodsResponse>() {
            @Override
            public void onSuccess(PageSubscribedGoodsResponse pageSubscribedGoodsResponse) {
                // Returns before touching any view when shouldCancelAsyncWorker() reports true.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mGoodsRv.setLoadMoreComplete();
                if (pageSubscribedGoodsResponse != null) {
                    // A non-empty page is appended and keeps paging on; an empty list, a null list
                    // or a null response turns paging off.
                    if (pageSubscribedGoodsResponse.getDataList() != null && pageSubscribedGoodsResponse.getDataList().size() > 0) {
                        mAdapter.addGoods(pageSubscribedGoodsResponse.getDataList());
                        mGoodsRv.setCanLoadMore(true);
                    } else {
                        mGoodsRv.setCanLoadMore(false);
                    }
                } else {
                    mGoodsRv.setCanLoadMore(false);
                }
                // mPage still holds the requested page here because it is incremented below.
                // Example: a first page with no goods gives mPage 0 and count 0, so the header
                // shows; a first page with 3 goods hides it.
                if (mPage == 0 && mAdapter.getDataItemCount() == 0) {
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
                // Advances even when the page was empty or the response null.
                mPage++;
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(customException.getMessage());
                mGoodsRv.setLoadMoreComplete();
                // An error turns paging off, so no further page loads until the view is created
                // again.
                mGoodsRv.setCanLoadMore(false);
            }
        });
    }

    private void removeSubscribeGoods(int goodsId, int position) {
        // Sends the request for goodsId; the local row is removed only when the response's result
        // is true.
        SubscribeGoodsRequests.loadGoodsSubscription(goodsId, TAG, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (booleanResultResponse != null && booleanResultResponse.isResult()) {
                    showToast(R.string.delete_success);
                    // Removes by the position captured at long-press time.
                    mAdapter.removeGoods(position);
                } else {
                    showToast(R.string.delete_fail);
                }
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(customException.getMessage());
            }
        });
    }

}
