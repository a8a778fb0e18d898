/*
 * Lists recommended coupons for one group id in pages of ten, with tabs that re-sort by discount,
 * sales, or price in either direction. newInstance packs the arguments, onCreate reads them, and
 * onCreateView builds the views and requests the first page; the load-more listener then requests
 * later pages at mOffset. Every request goes through listRecommendedCouponByGroupId, which stamps
 * it with a sequence number so that only responses for the latest sort reach listCouponsCb, which
 * fills the adapter. Add-to-cart taps are forwarded to the host activity when it implements
 * OnOuterAddShoppingCartCallback, and onStop cancels requests tagged with TAG.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.RecommendedPurchasingViewListAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.app.OnOuterAddShoppingCartCallback;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.CommentApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CouponsListResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 历史优惠券列表
 */
public class HistoryDiscountsFragment extends BaseFragment {

    /**
     * The same value tags every request and is passed to cancelByTag in onStop, so the two always
     * refer to the same set of calls.
     */
    private final String TAG = HistoryDiscountsFragment.class.getSimpleName();

    private TextView discountRangeSortTv;
    private TextView saleSortTv;
    private TextView priceSortTv;
    private LoadMoreRecycleView itemsRv;

    private RecommendedPurchasingViewListAdapter adapter;

    private OnOuterAddShoppingCartCallback onOuterAddShoppingCartCallback;

    private String groupId;

    /**
     * Offset of the next page to request; it is reset to 0 before every fresh load and advanced by
     * mLimit after each successful page.
     */
    private int mOffset;
    private int sortType;//1 折扣 2 销量 3 价格升序 4 价格降序

    /**
     * Remembers the last price direction, so returning to price sorting from another tab restores
     * it; it stays -1 until price sorting is first used.
     */
    private int prePriceSortType = -1;//上次的价格排序方式 3 价格升序 4 价格降序

    private int mLimit = 10;
    /**
     * Incremented on each first-page request; a response whose captured value no longer matches is
     * dropped.
     */
    private int mRequestSeq;
    private boolean isOpenBaichuanDetail = false;
    private String pid;//淘宝联盟pid
    private double flRate;

    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the page at the current mOffset under the current sort without incrementing
            // the sequence, so a later re-sort still invalidates it.
            listRecommendedCouponByGroupId(mOffset, mLimit);
        }
    };

    private ResponseCallBack<CouponsListResponse> listCouponsCb = new ResponseCallBack<CouponsListResponse>() {
        @Override
        public void onSuccess(CouponsListResponse data) {
            // Returns without touching any views when shouldCancelAsyncWorker() reports true.
            if (shouldCancelAsyncWorker())
                return;
            if (data != null) {
                if (data.getCoupons() != null) {
                    itemsRv.setLoadMoreComplete();
                    // A first page replaces the list, so rows from the previous sort are cleared
                    // before the new coupons are handed to the adapter.
                    if (mOffset == 0) {
                        adapter.clearData();
                    }
                    // The offset advances by mLimit, not by the number of coupons returned; after
                    // pages at 0 and 10 the next request is at 20, and paging stops only when a
                    // page comes back empty.
                    mOffset += mLimit;
                    adapter.setData(data.getCoupons());
                    itemsRv.setCanLoadMore(data.getCoupons().size() > 0);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker())
                return;
            showToast(e.getMessage());
            // An error closes the loading state and disables load-more until a later successful
            // page enables it again through setCanLoadMore.
            itemsRv.setLoadMoreComplete();
            itemsRv.setCanLoadMore(false);
        }
    };

    private void listRecommendedCouponByGroupId(int offset, int limit) {
        // Example: mRequestSeq is 1 and a discount page is in flight; tapping the sales tab makes
        // it 2, so the discount response, which captured 1, is ignored. Load-more requests reuse
        // the current value and are accepted unless a re-sort happens first.
        final int seq = offset == 0 ? ++mRequestSeq : mRequestSeq;
        CommentApi.listRecommendedCoupons(offset, limit, sortType, groupId, TAG, new ResponseCallBack<CouponsListResponse>() {
            @Override
            public void onSuccess(CouponsListResponse data) {
                if (seq == mRequestSeq)
                    listCouponsCb.onSuccess(data);
            }

            @Override
            public void onError(CustomException e) {
                if (seq == mRequestSeq)
                    listCouponsCb.onError(e);
            }
        });
    }


    private void initView(View container) {
        discountRangeSortTv = (TextView) container.findViewById(R.id.discount_range_tv);
        saleSortTv = (TextView) container.findViewById(R.id.sale_tv);
        priceSortTv = (TextView) container.findViewById(R.id.price_tv);
        itemsRv = (LoadMoreRecycleView) container.findViewById(R.id.items_rv);
        adapter = new RecommendedPurchasingViewListAdapter(getActivity());
        // The Taobao parameters are passed to the adapter only when the detail flag from the
        // arguments is true.
        if (isOpenBaichuanDetail){
            adapter.setTaobaoParams(pid,flRate);
        }
        itemsRv.setAdapter(adapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        // Transparent 8dp dividers serve only as spacing between rows.
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(PlatformUtil.dip2px(8.0F)).build());
        adapter.setOnAddShoppingCartListener(onAddShoppingCartListener);
        // Styles the tabs for the sortType set in onCreate before the first click.
        setTab();

        discountRangeSortTv.setOnClickListener(onClickListener);
        saleSortTv.setOnClickListener(onClickListener);
        priceSortTv.setOnClickListener(onClickListener);
    }

    private OnAddShoppingCartListener onAddShoppingCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View view, Object data) {
            // onAttach assigns the callback only when the host activity implements
            // OnOuterAddShoppingCartCallback; otherwise the tap does nothing.
            if (onOuterAddShoppingCartCallback != null) {
                onOuterAddShoppingCartCallback.onOuterAddShoppingCart(view, data);
            }
        }
    };

    /**
     * 排序点击
     */
    private OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.discount_range_tv:// 折扣排序
                    sortType = 1;
                    setTab();
                    mOffset = 0;
                    listRecommendedCouponByGroupId(mOffset, mLimit);
                    break;
                case R.id.sale_tv:// 销量排序
                    sortType = 2;
                    setTab();
                    mOffset = 0;
                    listRecommendedCouponByGroupId(mOffset, mLimit);
                    break;
                case R.id.price_tv:// 价格排序
                    // From discount or sales, the price tab uses the remembered direction, or
                    // descending (4) the first time; from price, it flips direction. Example:
                    // discount then price gives 4, price again gives 3, and sales then price gives
                    // 3 again.
                    if (sortType == 1 || sortType == 2) {
                        if (prePriceSortType == -1) {//默认高到底
                            sortType = 4;
                            prePriceSortType = sortType;
                        } else {
                            sortType = prePriceSortType;
                        }
                    } else if (sortType == 3) {
                        sortType = 4;
                        prePriceSortType = sortType;
                    } else if (sortType == 4) {
                        sortType = 3;
                        prePriceSortType = sortType;
                    }
                    setTab();
                    // Every sort change resets the offset and starts a new sequence, so the first
                    // response replaces the list.
                    mOffset = 0;
                    listRecommendedCouponByGroupId(mOffset, mLimit);
                    break;
            }
        }
    };

    /**
     * All four values are read back in onCreate under the same keys; groupId is sent with every
     * request, and pid and flRate reach the adapter only when isOpenBaichuanDetail is true.
     */
    public static HistoryDiscountsFragment newInstance(String groupId,boolean isOpenBaichuanDetail,String pid,double flRate) {
        HistoryDiscountsFragment fragment = new HistoryDiscountsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putBoolean("is_open_baichuan_detail",isOpenBaichuanDetail);
        bundle.putString("pid",pid);
        bundle.putDouble("fl_rate",flRate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOuterAddShoppingCartCallback) {
            onOuterAddShoppingCartCallback = ((OnOuterAddShoppingCartCallback) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        groupId = getArguments().getString("group_id");
        isOpenBaichuanDetail = getArguments().getBoolean("is_open_baichuan_detail",false);
        pid = getArguments().getString("pid", "");
        flRate = getArguments().getDouble("fl_rate", 0);
        /**
         * 默认 折扣优先
         */
        sortType = 1;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_discounts, container, false);
        initView(view);
        mOffset = 0;
        // The first page is requested here, so each time the view is recreated the list reloads
        // from offset 0 under the current sort.
        listRecommendedCouponByGroupId(mOffset, mLimit);
        return view;
    }

    private void setTab() {
        // Exactly one tab is bold and selected; the price tab's end icon shows the neutral
        // drawable for sorts 1 and 2 and the red increase or decrease drawable for 3 and 4.
        switch (sortType) {
            case 1:// 折扣优先
                discountRangeSortTv.setTypeface(null, Typeface.BOLD);
                saleSortTv.setTypeface(null, Typeface.NORMAL);
                priceSortTv.setTypeface(null, Typeface.NORMAL);
                discountRangeSortTv.setSelected(true);
                saleSortTv.setSelected(false);
                priceSortTv.setSelected(false);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
                break;
            case 2:// 销量优先
                discountRangeSortTv.setTypeface(null, Typeface.NORMAL);
                saleSortTv.setTypeface(null, Typeface.BOLD);
                priceSortTv.setTypeface(null, Typeface.NORMAL);
                discountRangeSortTv.setSelected(false);
                saleSortTv.setSelected(true);
                priceSortTv.setSelected(false);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
                break;
            case 3://价格升序
                discountRangeSortTv.setTypeface(null, Typeface.NORMAL);
                saleSortTv.setTypeface(null, Typeface.NORMAL);
                priceSortTv.setTypeface(null, Typeface.BOLD);
                discountRangeSortTv.setSelected(false);
                saleSortTv.setSelected(false);
                priceSortTv.setSelected(true);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_increase_red, 0);
                break;
            case 4://价格降序
                discountRangeSortTv.setTypeface(null, Typeface.NORMAL);
                saleSortTv.setTypeface(null, Typeface.NORMAL);
                priceSortTv.setTypeface(null, Typeface.BOLD);
                discountRangeSortTv.setSelected(false);
                saleSortTv.setSelected(false);
                priceSortTv.setSelected(true);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_decrease_red, 0);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any requests still tagged with TAG when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
