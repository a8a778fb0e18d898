/*
 * Shows a paged list of special offers for one group, sortable by sales or by price in either
 * direction. newInstance packs the arguments into a Bundle, onCreate reads them back, and
 * onCreateView builds the views and requests the first page. Scrolling to the end asks for the
 * next page at mOffset, while a sort-tab click resets mOffset to 0 and reloads. The shared
 * response callback clears the list on a first page, appends the page and advances mOffset.
 * Add-to-cart taps in the adapter are passed on to the host activity when it implements the outer
 * callback.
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
import com.brivavik.bizranking.network.response.SpecialOffersListResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class RecentlyDiscountsFragment extends BaseFragment{

    /**
     * Tags every request this fragment sends, so cancelByTag can target them as a group.
     */
    private final String TAG = RecentlyDiscountsFragment.class.getSimpleName();

    private String groupId;

    private TextView saleSortTv;
    private TextView priceSortTv;
    private LoadMoreRecycleView itemsRv;
    private RecommendedPurchasingViewListAdapter adapter;

    /**
     * Remembers the last price direction chosen (3 or 4), or -1 if price has not been picked yet,
     * so returning to the price tab restores it.
     */
    private int prePriceSortType = -1;
    private int sortType;
    /**
     * Offset of the next page to request; it grows by mLimit after each successful page and is
     * reset to 0 before every reload.
     */
    private int mOffset;
    private int mLimit = 10;
    private boolean isOpenBaichuanDetail = false;
    private String pid;
    private double flRate;
    private OnOuterAddShoppingCartCallback onOuterAddShoppingCartCallback;

    /**
     * Arguments go through a Bundle rather than a constructor, so the fragment can be recreated
     * with them; onCreate reads them with the same keys.
     */
    public static RecentlyDiscountsFragment newInstance(String groupId, boolean isOpenBaichuanDetail, String pid, double flRate){
        RecentlyDiscountsFragment fragment = new RecentlyDiscountsFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putBoolean("is_open_baichuan_detail", isOpenBaichuanDetail);
        args.putString("pid", pid);
        args.putDouble("fl_rate", flRate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves the field null, and add-to-cart taps
        // are then silently dropped.
        if (context instanceof OnOuterAddShoppingCartCallback){
            onOuterAddShoppingCartCallback = (OnOuterAddShoppingCartCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        groupId = getArguments().getString("group_id");
        isOpenBaichuanDetail = getArguments().getBoolean("is_open_baichuan_detail", false);
        pid = getArguments().getString("pid", "");
        flRate = getArguments().getDouble("fl_rate", 0);
        sortType = 2; //销量排序
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_discounts, container, false);
        initView(view);
        // Starting at 0 makes the first response clear the adapter before filling it.
        mOffset = 0;
        listRecommendedSpecialOfferByGroupId(0, mLimit);
        return view;
    }

    private void initView(View view){
        saleSortTv = (TextView) view.findViewById(R.id.sale_tv);
        priceSortTv = (TextView) view.findViewById(R.id.price_tv);
        itemsRv = (LoadMoreRecycleView)view.findViewById(R.id.items_rv);

        adapter = new RecommendedPurchasingViewListAdapter(getActivity());
        // The Taobao parameters reach the adapter only when the flag is set; otherwise pid and
        // flRate go unused.
        if (isOpenBaichuanDetail){
            adapter.setTaobaoParams(pid, flRate);
        }
        itemsRv.setAdapter(adapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        // A transparent 8dp divider acts purely as vertical spacing between items.
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(PlatformUtil.dip2px(8.0F)).build());
        adapter.setOnAddShoppingCartListener(onAddShoppingCartListener);

        // Called before the click listeners are attached so the tabs already reflect the default
        // sales sort.
        setTab();
        saleSortTv.setOnClickListener(onClickListener);
        priceSortTv.setOnClickListener(onClickListener);
    }

    private void listRecommendedSpecialOfferByGroupId(int offset, int limit) {
        // Only a first-page request (a fresh load or a sort change) cancels earlier tagged
        // requests, so a late page from the old sort is not mixed into the new list.
        if (offset == 0){
            ApiClient.getInstance().cancelByTag(TAG);
        }
        CommentApi.getSpecialOffersList(offset, limit, sortType, groupId, TAG, listSpecialOffsersCb);
    }

    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listRecommendedSpecialOfferByGroupId(mOffset, mLimit);
        }
    };

    private ResponseCallBack<SpecialOffersListResponse> listSpecialOffsersCb = new ResponseCallBack<SpecialOffersListResponse>() {
        @Override
        public void onSuccess(SpecialOffersListResponse response) {
            // Returns early when the base class reports the fragment should no longer update its
            // views.
            if (shouldCancelAsyncWorker()){
                return;
            }

            if (response != null && response.getSpecialOffers() != null){
                itemsRv.setLoadMoreComplete();

                if (mOffset == 0){
                    adapter.clearData();
                }

                // The offset advances by the full limit, not by the number of items returned; for
                // example, after pages at 0 and 10 the next request uses 20.
                mOffset += mLimit;
                adapter.setData(response.getSpecialOffers());
                // An empty page turns off further loading, which ends pagination.
                itemsRv.setCanLoadMore(response.getSpecialOffers().size() > 0);
            }

        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            showToast(e.getMessage());
            itemsRv.setLoadMoreComplete();
            // Loading more is disabled after an error, so scrolling does not retry; a tab click
            // reloads from offset 0 and a successful page can turn it back on.
            itemsRv.setCanLoadMore(false);
        }
    };

    private OnAddShoppingCartListener onAddShoppingCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View view, Object object) {
            if (onOuterAddShoppingCartCallback != null){
                onOuterAddShoppingCartCallback.onOuterAddShoppingCart(view,object);
            }
        }
    };

    private OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.sale_tv:
                    sortType = 2;
                    setTab();
                    mOffset = 0;
                    listRecommendedSpecialOfferByGroupId(mOffset, mLimit);
                    break;
                case R.id.price_tv:
                    // Coming from the sales sort, the first price click picks 4 and later returns
                    // restore the remembered direction. While price is active each click flips it:
                    // from 2 with no memory it goes to 4, then 3, then after a sales click back to
                    // 3.
                    if (sortType == 1 || sortType == 2){
                        if (prePriceSortType == -1){
                            sortType = 4;
                            prePriceSortType = sortType;
                        } else {
                            sortType = prePriceSortType;
                        }
                    } else if (sortType == 3){
                        sortType = 4;
                        prePriceSortType = sortType;
                    } else if (sortType == 4){
                        sortType = 3;
                        prePriceSortType = sortType;
                    }
                    setTab();
                    mOffset = 0;
                    listRecommendedSpecialOfferByGroupId(mOffset, mLimit);
                    break;
            }
        }
    };

    /**
     * Bolds and selects the active tab and sets the price arrow: a neutral icon for 2, an increase
     * icon for 3 and a decrease icon for 4; any other value leaves the tabs unchanged.
     */
    private void setTab(){
        switch (sortType){
            case 2:
                saleSortTv.setTypeface(null, Typeface.BOLD);
                priceSortTv.setTypeface(null, Typeface.NORMAL);
                saleSortTv.setSelected(true);
                priceSortTv.setSelected(false);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);

                break;
            case 3:
                saleSortTv.setTypeface(null, Typeface.NORMAL);
                priceSortTv.setTypeface(null, Typeface.BOLD);
                saleSortTv.setSelected(false);
                priceSortTv.setSelected(true);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_increase_red, 0);

                break;
            case 4:
                saleSortTv.setTypeface(null, Typeface.NORMAL);
                priceSortTv.setTypeface(null, Typeface.BOLD);
                saleSortTv.setSelected(false);
                priceSortTv.setSelected(true);
                priceSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_decrease_red, 0);

                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels this fragment's tagged requests when it stops, so responses do not arrive while
        // it is off screen.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
