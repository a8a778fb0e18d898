/*
 * Lists daily shopping deals in a load-more list. Each card shows a photo, title, price, shop
 * name, and an optional discount tag, cashback label and sales-volume label. addItems appends each
 * page to one growing list and rebinds. The overridden data hooks supply the item count, the card
 * views and their bindings for those rows.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.P25ShoppingDailyItemVO;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PlatformSubsidyDailyRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private List<P25ShoppingDailyItemVO> items;

    @Override
    protected int getDataItemCount() {
        // Zero until the first addItems call creates the list.
        return items == null ? 0 : items.size();
    }

    /**
     * Appends rather than replaces, so every page loaded adds rows after the earlier ones. The
     * argument must not be null, because ArrayList.addAll throws on null.
     */
    public void addItems(List<P25ShoppingDailyItemVO> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new PlatformSubsidyDailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view_discount_view_card_recycler,
                parent,
                false
        ));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PlatformSubsidyDailyViewHolder dailyHolder = (PlatformSubsidyDailyViewHolder) holder;
        P25ShoppingDailyItemVO item = items.get(position);
        dailyHolder.photo.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        dailyHolder.title.setText(item.getTitle());

        String rmbPriceWithTwoDecimal = BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalPriceCent());
        // The span covers only the first character of the formatted price and draws it at 13dp,
        // since the true flag means dip units. The rest keeps the TextView's own size.
        SpannableString spannableString = new SpannableString(rmbPriceWithTwoDecimal);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dailyHolder.price.setText(spannableString);

        // Each optional field sets its visibility in both branches because a recycled holder can
        // still carry VISIBLE or GONE from the row it showed before.
        if (TextUtils.isEmpty(item.getDiscountTag())) {
            dailyHolder.couponText.setVisibility(View.GONE);
        } else {
            dailyHolder.couponText.setVisibility(View.VISIBLE);
            dailyHolder.couponText.setText(item.getDiscountTag());
        }

        // Cashback is formatted by the same helper as the price and inserted into the allowance
        // string. A value of zero or below hides the label.
        if (item.getCashback() > 0) {
            dailyHolder.allowance.setVisibility(View.VISIBLE);
            dailyHolder.allowance.setText(
                    context.getString(R.string.allowance_format,
                            BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getCashback()))
            );
        } else {
            dailyHolder.allowance.setVisibility(View.GONE);
        }

        // Empty or null volume text hides the label, since TextUtils.isEmpty treats both the same.
        if (TextUtils.isEmpty(item.getVolumeText())) {
            dailyHolder.salesVolume.setVisibility(View.GONE);
        } else {
            dailyHolder.salesVolume.setVisibility(View.VISIBLE);
            dailyHolder.salesVolume.setText(context.getString(R.string.sale_volume_string_format, item.getVolumeText()));
        }

        dailyHolder.shopName.setText(item.getShopName());
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position reports its own type value, but onCreateDataViewHolder ignores viewType
        // and inflates the same card layout whatever the value is.
        return position;
    }

    class PlatformSubsidyDailyViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private TextView shopName;
        private TextView intoStoreText;
        private TextView salesVolume;
        private TextView price;
        private TextView allowance;
        private TextView couponText;
        private LinearLayout preferentialLayout;

        /**
         * The into-store text is hidden here and never shown by onDataBindViewHolder. Allowance
         * also starts hidden, but each bind switches it on or off.
         */
        public PlatformSubsidyDailyViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            shopName = itemView.findViewById(R.id.flagship_store_tv);
            intoStoreText = itemView.findViewById(R.id.into_store_tv);
            intoStoreText.setVisibility(View.GONE);
            salesVolume = itemView.findViewById(R.id.sales_volume_tv);
            price = itemView.findViewById(R.id.price_tv);
            allowance = itemView.findViewById(R.id.allowance_tv);
            allowance.setVisibility(View.GONE);
            couponText = itemView.findViewById(R.id.coupon_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
        }
    }
}
