/*
 * Shows hotels as fixed-width cards in a RecyclerView, each with its first photo, title,
 * cost-effectiveness score and reference prices. The numeric part of each labelled value is
 * colored and bolded by a span covering the tail of the formatted string. A nonzero reference
 * price is shown alone; otherwise off-season and peak-season prices fill two text views. The
 * context used by binding is taken from the parent in onCreateViewHolder, and tapping a card opens
 * CityServiceHotelActivity with the hotel id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityServiceContentCardView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CityServiceScenicAreaHotelRecyclerAdapter extends RecyclerView.Adapter<CityServiceScenicAreaHotelRecyclerAdapter.HotelViewHolder>{

    private Context context;
    /**
     * Holds the list passed to setData by reference; getItemCount treats null as empty.
     */
    private List<CityServiceContentCardView.HotelGroupView.HotelView> hotels;

    @Override
    public void onBindViewHolder(@NonNull HotelViewHolder holder, int position) {
        CityServiceContentCardView.HotelGroupView.HotelView hotel = hotels.get(position);
        // Only the first photo URL is shown; a null or empty list falls back to the one-argument
        // setImage with an empty string.
        if (hotel.getPhotoUrls() != null && hotel.getPhotoUrls().size() > 0) {
            holder.photoView.setImage(hotel.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            holder.photoView.setImage("");
        }
        holder.titleView.setText(hotel.getTitle());
        String costEffectiveStr = String.valueOf(hotel.getCostEffectiveScore());
        // The span starts at length minus value length, so it only colors the value if the format
        // string puts the value last: for a formatted text of 10 characters ending in "8.5",
        // characters 7 to 9 are styled.
        SpannableString costEffectiveSs = new SpannableString(context.getString(R.string.cost_effective_indicator_score_format, costEffectiveStr));
        costEffectiveSs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), costEffectiveSs.length() - costEffectiveStr.length(), costEffectiveSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        costEffectiveSs.setSpan(new StyleSpan(Typeface.BOLD), costEffectiveSs.length() - costEffectiveStr.length(), costEffectiveSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.scoreView.setText(costEffectiveSs);
        // A nonzero reference price is shown alone; zero switches to the off-season/peak-season
        // pair.
        if (hotel.getReferPrice() != 0) {
            // INVISIBLE hides the second price line but keeps its space, so card heights stay the
            // same across both branches.
            holder.otherReasonablePriceView.setVisibility(View.INVISIBLE);
            String referPriceStr = BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(hotel.getReferPrice());
            SpannableString referPriceSs = new SpannableString(context.getString(R.string.refer_price_format, referPriceStr));
            referPriceSs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), referPriceSs.length() - referPriceStr.length(), referPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            referPriceSs.setSpan(new StyleSpan(Typeface.BOLD), referPriceSs.length() - referPriceStr.length(), referPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.reasonablePriceView.setText(referPriceSs);
        } else {
            // Set back to VISIBLE here because a recycled holder may have been hidden by the other
            // branch.
            holder.otherReasonablePriceView.setVisibility(View.VISIBLE);
            // Off-season goes into the main price view and peak-season into the second, each
            // styled with the same trailing-value span.
            String offSeasonReferPriceStr = BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(hotel.getOffSeasonReferPrice());
            SpannableString offSeasonReferPriceSs = new SpannableString(context.getString(R.string.off_season_format, offSeasonReferPriceStr));
            offSeasonReferPriceSs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), offSeasonReferPriceSs.length() - offSeasonReferPriceStr.length(), offSeasonReferPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            offSeasonReferPriceSs.setSpan(new StyleSpan(Typeface.BOLD), offSeasonReferPriceSs.length() - offSeasonReferPriceStr.length(), offSeasonReferPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.reasonablePriceView.setText(offSeasonReferPriceSs);
            String peakSeasonReferPriceStr = BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(hotel.getPeakSeasonReferPrice());
            SpannableString peakSeasonReferPriceSs = new SpannableString(context.getString(R.string.peak_season_format, peakSeasonReferPriceStr));
            peakSeasonReferPriceSs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), peakSeasonReferPriceSs.length() - peakSeasonReferPriceStr.length(), peakSeasonReferPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            peakSeasonReferPriceSs.setSpan(new StyleSpan(Typeface.BOLD), peakSeasonReferPriceSs.length() - peakSeasonReferPriceStr.length(), peakSeasonReferPriceSs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.otherReasonablePriceView.setText(peakSeasonReferPriceSs);
        }
        holder.itemView.setOnClickListener(v -> {
            // The id is read from the hotel captured at bind time, so each card opens its own
            // hotel.
            CityServiceHotelActivity.launch(context, hotel.getHotelId());
        });
    }

    @NonNull
    @Override
    public HotelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent here and used later by onBindViewHolder;
        // RecyclerView always creates a holder before binding it.
        context = parent.getContext();
        return new HotelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_scenic_area_hotel_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return hotels == null ? 0 : hotels.size();
    }

    public void setData(List<CityServiceContentCardView.HotelGroupView.HotelView> hotels) {
        this.hotels = hotels;
        notifyDataSetChanged();
    }

    class HotelViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView scoreView;
        private TextView reasonablePriceView;
        private TextView otherReasonablePriceView;

        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Cards are sized so 2.4 fit across the screen after a margin: if
            // getScreenDisplayMetrics()[0] is 1080 and dip2px(52) returns 156, the width is (int)
            // (924 / 2.4f) = 385 pixels.
            layoutParams.width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(52)) / 2.4f);
            itemView.setLayoutParams(layoutParams);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            reasonablePriceView = itemView.findViewById(R.id.reasonable_price_tv);
            otherReasonablePriceView = itemView.findViewById(R.id.other_reasonable_price_tv);
        }
    }
}
