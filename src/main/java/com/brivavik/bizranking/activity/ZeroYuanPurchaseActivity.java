/*
 * Lists the zero-yuan purchases fetched once in onCreate and opens the zero-yuan goods page for
 * the tapped one. onCreate wires the rule link and the RecyclerView before the request, so the
 * response always finds the adapter ready. listFree2PayPurchase runs under the class-name tag that
 * onDestroy cancels. A tapped LinkPurchaseView is converted to the DiscountView that
 * NonListDiscountDetailActivity takes.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.LinkPurchaseView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListFree2PayPurchaseResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

/**
 * 0元购：列出可 0 元购的商品，下单实付后返同额补贴；点商品进入 0 元购商品页，可查看 0 元购规则。
 */
public class ZeroYuanPurchaseActivity extends BizrankingBaseToolbarActivity {

    /**
     * The list request is tagged with this value and onDestroy cancels by it, so the two must stay
     * the same.
     */
    private static final String TAG = ZeroYuanPurchaseActivity.class.getSimpleName();

    private PurchaseAdapter adapter;

    public static void launch(Context context) {
        BaseActivity.startActivity(context, ZeroYuanPurchaseActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_function_free_buy);
        setContentView(R.layout.activity_zero_yuan_purchase);
        findViewById(R.id.rule_tv).setOnClickListener(v ->
                InstructionActivity.start(this, null, "FreeToPayRule", getString(R.string.zero_yuan_rule)));
        RecyclerView recyclerView = findViewById(R.id.purchase_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseAdapter();
        recyclerView.setAdapter(adapter);

        // The spinner stays up until the request answers, whether it succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);
        SpecialSaleRequests.listFree2PayPurchase(TAG, new ResponseCallBack<ListFree2PayPurchaseResponse>() {
            @Override
            public void onSuccess(ListFree2PayPurchaseResponse response) {
                // The callback can arrive after the screen is finishing or destroyed; returning
                // then leaves its views untouched.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null response only hides the spinner, so the list stays as it was, which is
                // empty on first load.
                if (response != null) {
                    adapter.setData(response.getPurchases());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // showToast2 shows nothing for an empty message, so an error without text passes
                // silently.
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request if it is still pending under TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * The zero-yuan goods page shows a DiscountView, so the purchase is carried over into one.
     */
    private static DiscountView toDiscountView(LinkPurchaseView purchase) {
        DiscountView discountView = new DiscountView();
        discountView.setTitle(purchase.getTitle());
        discountView.setPhotoUrl(purchase.getPhotoUrl());
        discountView.setSmallImages(purchase.getSmallImages());
        discountView.setSummary(purchase.getSummary());
        discountView.setLink(purchase.getLink());
        discountView.setItemIdText(purchase.getItemIdText());
        discountView.setUserType(purchase.getUserType());
        discountView.setActPrice(purchase.getPrice());
        // origPrice is rebuilt as price plus couponOff: price 19.9 with couponOff 10 gives
        // actPrice 19.9, origPrice 29.9 and off 10.
        discountView.setOrigPrice(purchase.getPrice() + purchase.getCouponOff());
        discountView.setOff(purchase.getCouponOff());
        discountView.setCashback(purchase.getMemberCashback());
        discountView.setVolume(purchase.getVolume());
        return discountView;
    }

    /**
     * Keeps the list it is given rather than a copy; setData redraws every row.
     */
    private class PurchaseAdapter extends RecyclerView.Adapter<PurchaseViewHolder> {
        private List<LinkPurchaseView> purchases;

        void setData(List<LinkPurchaseView> purchases) {
            this.purchases = purchases;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PurchaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_zero_yuan_purchase_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PurchaseViewHolder holder, int position) {
            LinkPurchaseView purchase = purchases.get(position);
            holder.photoIv.setImage(purchase.getPhotoUrl());
            holder.titleTv.setText(purchase.getTitle());
            // Visibility is set both ways because holders are recycled: a row with a tag bound
            // after one without would otherwise stay hidden.
            holder.tagTv.setVisibility(TextUtils.isEmpty(purchase.getTag()) ? View.GONE : View.VISIBLE);
            holder.tagTv.setText(purchase.getTag());
            // Price and member cashback are each formatted with two decimals into the single line
            // that zero_yuan_purchase_price_desc_format builds.
            holder.priceTv.setText(getString(R.string.zero_yuan_purchase_price_desc_format,
                    BizrankingTextUtil.getRmbPriceWithTwoDecimal(purchase.getPrice()),
                    BizrankingTextUtil.getRmbPriceWithTwoDecimal(purchase.getMemberCashback())));
            // The listener captures this row's purchase and converts it only on tap; rebinding a
            // holder replaces the listener.
            holder.itemView.setOnClickListener(v ->
                    NonListDiscountDetailActivity.startZeroYuan(ZeroYuanPurchaseActivity.this, toDiscountView(purchase), null));
        }

        @Override
        public int getItemCount() {
            // Zero before setData runs or when it was given a null list.
            return purchases == null ? 0 : purchases.size();
        }
    }

    /**
     * The four row views are found once per inflated item, so binding does not search the layout
     * again.
     */
    private static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        private final CImageView photoIv;
        private final TextView titleTv;
        private final TextView tagTv;
        private final TextView priceTv;

        PurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagTv = itemView.findViewById(R.id.tag_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
        }
    }
}
