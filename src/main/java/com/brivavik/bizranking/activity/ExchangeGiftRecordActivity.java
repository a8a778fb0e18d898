/*
 * Shows a paged list of the platform coupon gifts the user has exchanged, fetched ten at a time
 * through P25Service. onCreate builds the list and requests page 0, and each later page is
 * requested by the list's load-more listener using the shared pageIndex counter. That counter goes
 * up by one after every successful response. Each page is appended to GiftAdapter, and a null or
 * empty page, or any error, turns further loading off. Every request carries this instance's tag,
 * so onDestroy can cancel the ones still outstanding.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换礼品记录
 */
public class ExchangeGiftRecordActivity extends BizrankingBaseNoToolbarActivity {

    private LoadMoreRecycleView recordRecyclerView;
    private TextView emptyView;
    private GiftAdapter adapter;

    /**
     * Unique to each activity instance, so cancelling by this tag drops only this screen's
     * requests.
     */
    private final String requestTag = toString();
    /**
     * Next page to request. It starts at 0 and changes only in onSuccess, so a failed request
     * leaves it unchanged.
     */
    private int pageIndex;

    private void initView(){
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recordRecyclerView=findViewById(R.id.exchange_tlj_record_rv);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        recordRecyclerView.setOnLoadMoreListener(loadMoreListener);
        adapter=new GiftAdapter();
        recordRecyclerView.setAdapter(adapter);
        emptyView=findViewById(R.id.default_tv);
    }

    public static void launch(Context context){
        startActivity(context,ExchangeGiftRecordActivity.class);
    }

    /**
     * Reads the field when it fires, so each load-more asks for the page after the last successful
     * one.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener=()-> loadGiftRecords(pageIndex);

    private void loadGiftRecords(int pageIndex){
        // Page size is fixed at 10.
        P25Service.getPlatformCouponGifts(pageIndex, 10, requestTag, new RetrofitCallBack<DataPage<P25PlatformCouponGiftVO>>() {
            @Override
            public void onSuccess(DataPage<P25PlatformCouponGiftVO> dataPage) {
                // Returns before touching any view when the base activity reports that async
                // results should be dropped.
                if(shouldCancelAsyncWorker()){
                    return;
                }
                // Clears the loading state first, then decides whether another page may be
                // fetched.
                recordRecyclerView.setLoadMoreComplete();
                if(dataPage!=null&&!dataPage.isEmpty()){
                    adapter.addGifts(dataPage.getDataList());
                    recordRecyclerView.setCanLoadMore(true);
                }else{
                    // A null or empty page is treated as the end of the list.
                    recordRecyclerView.setCanLoadMore(false);
                }
                // The empty placeholder is only considered after the first request, and only if
                // nothing was added. For example, if page 0 returns no items, the list is hidden
                // and default_tv is shown. An empty later page only stops loading.
                if(ExchangeGiftRecordActivity.this.pageIndex==0){
                    if(adapter.getDataItemCount()==0){
                        recordRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Advanced even when the page was empty, so the counter tracks successful
                // responses rather than non-empty pages.
                ExchangeGiftRecordActivity.this.pageIndex++;
            }

            @Override
            public void onError(CustomException e) {
                if(shouldCancelAsyncWorker()){
                    return;
                }
                showToast2(e.getMessage());
                // After the error toast, load-more is switched off, and only a later onSuccess
                // could turn it back on.
                recordRecyclerView.setLoadMoreComplete();
                recordRecyclerView.setCanLoadMore(false);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_exchange_gift_record);
        initView();
        // Fetches the first page while pageIndex is still 0.
        loadGiftRecords(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests carrying this screen's tag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps gifts in the order they arrive. The list is created lazily on the first addGifts, so
     * getDataItemCount reports 0 until a page arrives.
     */
    private class GiftAdapter extends BaseLoadMoreRecycleViewAdapter{

        private List<P25PlatformCouponGiftVO> gifts;
        @Override
        protected int getDataItemCount() {
            return gifts==null?0:gifts.size();
        }

        public void addGifts(List<P25PlatformCouponGiftVO> gifts){
            if(this.gifts==null){
                this.gifts=new ArrayList<>();
            }
            // Appends rather than replaces, so pages accumulate, and the whole list is then
            // redrawn.
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_exchange_gift_record_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GiftViewHolder viewHolder=(GiftViewHolder)holder;
            P25PlatformCouponGiftVO gift = gifts.get(position);
            viewHolder.photoView.setImage(gift.getItemCover(), ImageLoader.ImageShape.LEFT_ROUNDED_CORNER_12DP);
            viewHolder.titleView.setText(gift.getItemTitle());

            StringBuilder priceBuilder = new StringBuilder();
            // Picks the label prefix from platformUserType: 101 uses jx_gift, 0 or 1 use tb_gift,
            // and any other value uses gift. A full-width colon and the amount, formatted by
            // BizrankingTextUtil, follow the prefix.
            int platformUserType = gift.getPlatformUserType();
            if(platformUserType==101){
                priceBuilder.append(getString(R.string.jx_gift));
            }else if(platformUserType==0||platformUserType==1){
                priceBuilder.append(getString(R.string.tb_gift));
            }else{
                priceBuilder.append(getString(R.string.gift));
            }
            priceBuilder.append("：").append(BizrankingTextUtil.getRmbPriceWithTwoDecimal(gift.getGiftAmount()));
            viewHolder.priceView.setText(priceBuilder);
            // The listener captures this bind's gift and platformUserType, so a recycled row opens
            // the gift it currently shows.
            viewHolder.itemView.setOnClickListener(v->{
                //跳转优惠券链接
                PurchasingClickUtil.click(ExchangeGiftRecordActivity.this,platformUserType,gift.getGiftUrl(),0);
            });
        }

        @Override
        protected int getDataItemViewType(int position) {
            return position;
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not repeat findViewById.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;

        GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView=itemView.findViewById(R.id.photo_iv);
            titleView=itemView.findViewById(R.id.title_tv);
            priceView=itemView.findViewById(R.id.price_tv);
        }
    }
}
