/*
 * Shows a price table for car editions: a title and four amounts per row, namely guide price,
 * bare-car price, total price and discount. Each amount is formatted to two decimals, put into the
 * same string resource, and styled so that all but its last two characters are larger. setData
 * replaces the list, and onCreateViewHolder supplies the context that binding needs.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarSeriesEditionPriceInfoView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.List;

public class CarSeriesDetailEditionPriceRecyclerAdapter extends RecyclerView.Adapter<CarSeriesDetailEditionPriceRecyclerAdapter.PriceViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder and used in onBindViewHolder to read the format
     * string.
     */
    private Context context;
    private List<CarSeriesEditionPriceInfoView> priceInfos;

    class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView guidePriceTv;
        private TextView bareCarPriceTv;
        private TextView totalPriceTv;
        private TextView offPriceTv;

        public PriceViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.title_tv);
            guidePriceTv = itemView.findViewById(R.id.guide_price_tv);
            bareCarPriceTv = itemView.findViewById(R.id.bare_car_price_tv);
            totalPriceTv = itemView.findViewById(R.id.total_price_tv);
            offPriceTv = itemView.findViewById(R.id.off_price_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PriceViewHolder holder, int position) {
        CarSeriesEditionPriceInfoView priceInfo = priceInfos.get(position);

        holder.titleTv.setText(priceInfo.getTitle());

        // The two-decimal price is substituted into car_space_price_format_no_range, and the whole
        // result is then styled.
        SpannableString guidePrice = new SpannableString(context.getString(R.string.car_space_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(priceInfo.getGuidePrice())));
        // The 18dp size (the true flag means dip units) covers every character except the last
        // two. For a 9-character string, indices 0 to 6 are enlarged and 7 to 8 keep the view's
        // own size.
        guidePrice.setSpan(new AbsoluteSizeSpan(18, true), 0, guidePrice.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bold covers the whole string, including the last two characters that are not enlarged.
        guidePrice.setSpan(new StyleSpan(Typeface.BOLD), 0, guidePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.guidePriceTv.setText(guidePrice);

        SpannableString bareCarPrice = new SpannableString(context.getString(R.string.car_space_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(priceInfo.getBareCarPrice())));
        bareCarPrice.setSpan(new AbsoluteSizeSpan(18, true), 0, bareCarPrice.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bareCarPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, bareCarPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.bareCarPriceTv.setText(bareCarPrice);

        SpannableString totalPrice = new SpannableString(context.getString(R.string.car_space_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(priceInfo.getTotalPrice())));
        totalPrice.setSpan(new AbsoluteSizeSpan(18, true), 0, totalPrice.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.totalPriceTv.setText(totalPrice);

        // The discount uses the same format and span layout as the three prices above it.
        SpannableString off = new SpannableString(context.getString(R.string.car_space_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(priceInfo.getOff())));
        off.setSpan(new AbsoluteSizeSpan(18, true), 0, off.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        off.setSpan(new StyleSpan(Typeface.BOLD), 0, off.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.offPriceTv.setText(off);
    }

    @NonNull
    @Override
    public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PriceViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_car_series_detail_edition_price_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return priceInfos == null ? 0 : priceInfos.size();
    }

    /**
     * The list is stored as given and every row is redrawn.
     */
    public void setData(List<CarSeriesEditionPriceInfoView> priceInfos) {
        this.priceInfos = priceInfos;
        notifyDataSetChanged();
    }
}
