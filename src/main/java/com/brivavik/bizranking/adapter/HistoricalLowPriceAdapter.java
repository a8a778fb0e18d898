/*
 * Shows goods at historical low prices in a load-more list. Each row has a photo, the merchant, a
 * title that may be prefixed by a styled user-type badge, the price, the days since the low price
 * began and the percent difference. Data only accumulates: both addItem and setData append to one
 * list owned by the adapter and then redraw everything. The base load-more adapter calls the data
 * hooks to count, type, create and bind rows, and row taps go to the listener set through
 * setOnItemClickListener.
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
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class HistoricalLowPriceAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Created lazily by the first addItem or the first non-empty setData; while it is null the
     * list has zero data rows.
     */
    private List<HistoricalLowPriceGoodsView> goodsList;
    private OnItemClickListener itemClickListener;

    public HistoricalLowPriceAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Appends one entry and redraws the whole list. A null entry is appended too, and binding then
     * leaves that row unfilled.
     */
    public void addItem(HistoricalLowPriceGoodsView goodsDetailView) {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        goodsList.add(goodsDetailView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_historical_low_price, parent, false);
        return new GoodsViewHolder(v);
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All data rows share one view type, so their holders recycle among each other.
        return 0;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HistoricalLowPriceGoodsView goodsDetailView = goodsList.get(position);

        // A null entry returns before any view is touched.
        if (null == goodsDetailView) {
            return;
        }

        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        goodsViewHolder.photoImage.setImage(goodsDetailView.getPhotoUrl());
        goodsViewHolder.merchantText.setText(goodsDetailView.getMerchantNick());
        String userType = UserTypeMap.getUserTypeName(goodsDetailView.getUserType());

        // When the user type maps to a name, that name is prepended to the title and the
        // RoundCornerTextSpan covers exactly those leading characters. For a two-character name
        // the span covers indices 0 to 2 and the title after it stays unstyled.
        if (!TextUtils.isEmpty(userType)) {
            SpannableString styledString = new SpannableString(userType + goodsDetailView.getTitle());
            RoundCornerTextSpan textSpan = new RoundCornerTextSpan(
                    ContextCompat.getColor(context, R.color.C_EF4135),
                    PlatformUtil.dip2px(11f),
                    PlatformUtil.dip2px(4f),
                    PlatformUtil.dip2px(3f),
                    ContextCompat.getColor(context, R.color.C_EF4135_a10),
                    PlatformUtil.dip2px(16f),
                    PlatformUtil.dip2px(2f),
                    PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(context, R.color.C_FF3615_A30));
            styledString.setSpan(textSpan, 0, userType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsViewHolder.titleText.setText(styledString);
        } else {
            goodsViewHolder.titleText.setText(goodsDetailView.getTitle());
        }

        goodsViewHolder.priceText.setText(PlatformUtil.subZeroAndDot(goodsDetailView.getFinalDiscountPriceDisplay()));
        // Gives whole days since the low price started. The milliseconds are divided by 86,400,000
        // and truncated toward zero, so 3.9 elapsed days show as 3. The divisor fits in an int.
        long timeDistance = System.currentTimeMillis() - goodsDetailView.getHistoryStartTime();
        int day = (int) (timeDistance / (1000 * 60 * 60 * 24));
        goodsViewHolder.dayText.setText(context.getString(R.string.low_price_day, day));
        goodsViewHolder.percentText.setText(context.getString(R.string.low_price_percent_title, PlatformUtil.subZeroAndDot(goodsDetailView.getPriceDifferenceRatio())));
        // The listener is rebuilt on each bind so it captures the item now shown in this row. Taps
        // do nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(goodsDetailView);
                }
            }
        });
    }

    /**
     * Appends rather than replaces, so paged results add up across calls. A null or empty page is
     * ignored and causes no redraw.
     */
    public void setData(List<HistoricalLowPriceGoodsView> goodsList) {
        if (goodsList == null || goodsList.isEmpty()) {
            return;
        }
        if (this.goodsList == null) {
            this.goodsList = new ArrayList<>();
        }
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        CImageView photoImage;
        TextView titleText;
        TextView merchantText;
        TextView dayText;
        TextView priceText;
        TextView percentText;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.item_photo_iv);
            titleText = itemView.findViewById(R.id.item_platform_brand_title_tv);
            merchantText = itemView.findViewById(R.id.shop_name_tv);
            dayText = itemView.findViewById(R.id.low_price_day_tv);
            priceText = itemView.findViewById(R.id.item_price_tv);
            percentText = itemView.findViewById(R.id.percent_tv);
        }
    }

    /**
     * Receives the tapped goods entry itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(HistoricalLowPriceGoodsView view);

    }

}
