/*
 * Lists low-price goods in a RecyclerView with a single view type. Each row shows a photo, the
 * shop, a title with an optional user-type label, a price and a price-difference text. Items are
 * only ever appended, through addItem or setData, and each append is followed by a full refresh.
 * Clicks are forwarded to an OnItemClickListener set by the caller.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class FindLowPriceAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Created lazily by addItem or setData; while null, the list has no rows.
     */
    private List<SuperLowPriceGoodsView> items;
    private OnItemClickListener onItemClickListener;

    public FindLowPriceAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    /**
     * Appends one item and refreshes the whole list; a null item is accepted and is skipped when
     * bound.
     */
    public void addItem(SuperLowPriceGoodsView item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_find_low_price, parent, false);
        return new LowPriceViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes items directly; a null entry skips all binding for that row.
        final SuperLowPriceGoodsView product = items.get(position);
        if (product != null) {
            LowPriceViewHolder cashbackHolder = (LowPriceViewHolder) holder;
            cashbackHolder.photoView.setImage(product.getPhotoUrl());
            cashbackHolder.shopNameView.setText(product.getMerchantNick());
            // When the user type maps to a non-empty label, the label is put in front of the title
            // and only its characters get the rounded-corner span. A 2-character label covers
            // offsets 0 to 2, and the title starts at offset 2.
            String text = UserTypeMap.getUserTypeName(product.getUserType());
            if (!TextUtils.isEmpty(text)) {
                SpannableString span = new SpannableString(text + product.getTitle());
                span.setSpan(new RoundCornerTextSpan(
                                ContextCompat.getColor(context, R.color.C_EF4135),
                                PlatformUtil.dip2px(11),
                                PlatformUtil.dip2px(4),
                                PlatformUtil.dip2px(3),
                                ContextCompat.getColor(context, R.color.C_EF4135_a10),
                                PlatformUtil.dip2px(16),
                                PlatformUtil.dip2px(2),
                                PlatformUtil.dip2px(0.66f),
                                ContextCompat.getColor(context, R.color.C_FF3615_A30)

                        ),
                        0,
                        text.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cashbackHolder.titleView.setText(span);
            } else {
                // Without a label the plain title is set, which also replaces any span left from a
                // recycled row.
                cashbackHolder.titleView.setText(product.getTitle());
            }
            cashbackHolder.priceView.setText(PlatformUtil.subZeroAndDot(product.getFinalDiscountPriceDisplay()));
            cashbackHolder.lowerPriceView.setText(context.getString(R.string.lower_price_than_special_store, PlatformUtil.subZeroAndDot(product.getPriceDifferenceRatio())));
            // The listener is read at click time, so a listener set after binding still gets
            // clicks; with none set, a click does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(product);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SuperLowPriceGoodsView item);
    }

    /**
     * Child views are looked up once per holder.
     */
    static class LowPriceViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView shopNameView;
        TextView priceView;
        TextView lowerPriceView;

        LowPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (CImageView) itemView.findViewById(R.id.item_photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_title_platform_tv);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.item_price_tv);
            lowerPriceView = (TextView) itemView.findViewById(R.id.lower_price_tv);

        }
    }

    /**
     * Appends rather than replaces, so repeated calls add up across pages. A null or empty list
     * returns early without a refresh.
     */
    public void setData(List<SuperLowPriceGoodsView> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
