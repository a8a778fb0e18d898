/*
 * Renders a paged list of platform coupon gifts on top of a load-more base adapter, which asks it
 * for the data count, data view holders and bindings. addItems appends items, clearItems empties
 * the list, and markExchanged or markExchangedAt flag an item as exchanged, each followed by a
 * full refresh. Each row shows a cover, a title led by a platform logo, the gift amount and cost,
 * and the current, original and coupon prices. The exchanged flag switches both the exchange
 * button and the row tap between item and gift, and exchange taps go to the consumer set by
 * setOnExchangeClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CouponGiftTimeTextView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CouponGiftRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Created lazily by addItems; null until then, and treated as empty.
     */
    private List<P25PlatformCouponGiftVO> items;
    private Consumer<P25PlatformCouponGiftVO> clickConsumer;

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItems(List<P25PlatformCouponGiftVO> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Appends rather than replaces, so each loaded page follows the previous ones; call
        // clearItems to start over.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void markExchangedAt(int itemAdapterPosition) {
        // Positions outside 0..size-1 are ignored; e.g. 5 with five items does nothing.
        if (itemAdapterPosition >= 0 && itemAdapterPosition < items.size()) {
            items.get(itemAdapterPosition).setExchanged(true);
            notifyDataSetChanged();
        }
    }

    public void markExchanged(P25PlatformCouponGiftVO item) {
        // Mutates the object in place; the row changes only if that object is in items.
        item.setExchanged(true);
        notifyDataSetChanged();
    }

    public void setOnExchangeClickListener(Consumer<P25PlatformCouponGiftVO> clickConsumer) {
        this.clickConsumer = clickConsumer;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int dataItemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_coupon_gift_recycler, parent,
                false);
        return new CouponGiftViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int dataItemPosition) {
        final CouponGiftViewHolder vh = (CouponGiftViewHolder) holder;
        final Context context = vh.itemView.getContext();
        final P25PlatformCouponGiftVO item = items.get(dataItemPosition);
        final int platformUserType = item.getPlatformUserType();
        vh.photoView.setImage(item.getItemCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        final int logo = UserTypeMap.getLogo(platformUserType, true);
        // The leading '@' is a placeholder character that the logo image span over range 0..1
        // replaces; the space keeps the logo apart from the title text.
        final SpannableString titleSpan = new SpannableString("@ " + item.getItemTitle());
        titleSpan.setSpan(new CenterImageSpan(context, logo), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.titleView.setText(titleSpan);
        vh.timeView.setTime(item.getGiftEndTime());
        final StringBuilder giftAmountBuild = new StringBuilder();
        // User type 101, types 0 and 1, and all other types each choose a different gift label
        // prefix before the two-decimal amount.
        if (platformUserType == 101) {
            giftAmountBuild.append(context.getString(R.string.jx_gift));
        } else if (item.getPlatformUserType() == 0 || item.getPlatformUserType() == 1) {
            giftAmountBuild.append(context.getString(R.string.tb_gift));
        } else {
            giftAmountBuild.append(context.getString(R.string.gift));
        }
        giftAmountBuild.append(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getGiftAmount()));
        vh.giftAmountView.setText(giftAmountBuild);
        vh.giftCostView.setText(context.getString(R.string.exchange_amount_format,
                BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getGiftCost())));
        vh.currentPriceView.setText(context.getString(R.string.exchange_gift_current_price_format,
                BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getItemActPrice())));
        vh.originalPriceView.setText(context.getString(R.string.rmb_string_format,
                BizrankingTextUtil.getPriceWithTwoDecimal(item.getItemOriginalPrice())));
        // The coupon line appears only for a positive coupon amount; zero or a negative amount
        // hides it and frees its space.
        if (item.getItemCouponAmount() > 0) {
            vh.couponView.setVisibility(View.VISIBLE);
            vh.couponView.setText(context.getString(R.string.coupon_format,
                    BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getItemCouponAmount())));
        } else {
            vh.couponView.setVisibility(View.GONE);
        }
        // Exchanged items show a selected, non-clickable button; clickable is cleared after the
        // listener is removed because setting a click listener marks a View clickable.
        if (item.isExchanged()) {
            vh.exchangeView.setText(R.string.exchanged);
            vh.exchangeView.setSelected(true);
            vh.exchangeView.setOnClickListener(null);
            vh.exchangeView.setClickable(false);
        } else {
            vh.exchangeView.setText(R.string.exchange);
            vh.exchangeView.setSelected(false);
            // Setting this listener makes the button clickable again for a recycled row that
            // earlier showed an exchanged item.
            vh.exchangeView.setOnClickListener(v -> {
                if (clickConsumer != null) {
                    clickConsumer.accept(item);
                }
            });
        }
        // A row tap opens the gift URL once the item is exchanged, otherwise the item URL, passing
        // the same platform user type.
        vh.itemView.setOnClickListener(v -> {
            if (item.isExchanged()) {
                PurchasingClickUtil.click(context, platformUserType, item.getGiftUrl(), 0.0F);
            } else {
                PurchasingClickUtil.click(context, platformUserType, item.getItemUrl(), 0.0F);
            }
        });
    }

    @Override
    protected int getDataItemViewType(int dataItemPosition) {
        return dataItemPosition;
    }

    class CouponGiftViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private CouponGiftTimeTextView timeView;
        private TextView giftAmountView;
        private TextView giftCostView;
        private TextView exchangeView;
        private TextView couponView;
        private TextView currentPriceView;
        private TextView originalPriceView;

        public CouponGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            giftAmountView = itemView.findViewById(R.id.gift_amount_tv);
            giftCostView = itemView.findViewById(R.id.gift_cost_tv);
            exchangeView = itemView.findViewById(R.id.exchange_tv);
            couponView = itemView.findViewById(R.id.coupon_tv);
            currentPriceView = itemView.findViewById(R.id.current_price_tv);
            originalPriceView = itemView.findViewById(R.id.org_price_tv);
            // Strike-through is set once here because paint flags stay on the view across rebinds.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
