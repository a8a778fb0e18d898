/*
 * Lists related car series as fixed-width cards, each with a photo, a title and guide-price text,
 * and each opening that series' detail screen on tap. Card and photo sizes are worked out from the
 * screen width when a holder is built. The price line picks one of three forms based on the min
 * and max guide prices. The context used for string formatting and launching is taken from the
 * parent in onCreateViewHolder, before any bind.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CarSeriesDetailActivity;
import com.brivavik.bizranking.network.bean.CarSeriesDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CarSeriesDetailSeriesRecyclerAdapter extends RecyclerView.Adapter<CarSeriesDetailSeriesRecyclerAdapter.SeriesViewHolder> {

    private Context context;
    private List<CarSeriesDisplayView> series;

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        final CarSeriesDisplayView targetSeries = series.get(position);

        holder.photoView.setImage(targetSeries.getDisplayPhotoUrl());
        holder.nameText.setText(targetSeries.getTitle());
        // When both prices are zero, the plain no-price string is shown in normal weight and
        // unselected. Every branch resets the typeface and selected state because holders are
        // reused across rows.
        if(targetSeries.getEditionMinGuidePrice() == 0 && targetSeries.getEditionMaxGuidePrice() == 0){
            holder.priceText.setTypeface(null, Typeface.NORMAL);
            holder.priceText.setSelected(false);
            holder.priceText.setText(R.string.no_car_price);
        }else{
            holder.priceText.setTypeface(null, Typeface.BOLD);
            holder.priceText.setSelected(true);

            // Equal prices show a single value; for example, min and max both 12.5 use the
            // no-range format. Different prices use the min-to-max format.
            if(targetSeries.getEditionMinGuidePrice() == targetSeries.getEditionMaxGuidePrice()){
                holder.priceText.setText(context.getString(R.string.car_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(targetSeries.getEditionMaxGuidePrice())));
            }else{
                holder.priceText.setText(context.getString(R.string.car_price_format, BizrankingTextUtil.getPriceWithTwoDecimal(targetSeries.getEditionMinGuidePrice()), BizrankingTextUtil.getPriceWithTwoDecimal(targetSeries.getEditionMaxGuidePrice())));
            }
        }

        // The lambda captures this row's series, so each card opens its own series id.
        holder.itemView.setOnClickListener(v -> CarSeriesDetailActivity.launch(context, targetSeries.getSeriesId()));
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_car_series_detail_series_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return series == null ? 0 : series.size();
    }

    public void setData(List<CarSeriesDisplayView> series){
        this.series = series;
        notifyDataSetChanged();
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;

        private TextView nameText;
        private TextView priceText;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            // Cards take 30% of the first value in the display metrics. For a value of 1080 that
            // is 324 pixels, and the photo below becomes 324 by 239, since 0.74 of 324 is 239.76,
            // cut to int.
            int screenWidth = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.3f);

            // The cast works because the root was inflated with the parent and attach false, so it
            // carries the RecyclerView's margin-capable layout params.
            ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            rootLayoutParams.width = screenWidth;
            itemView.setLayoutParams(rootLayoutParams);

            photoView = itemView.findViewById(R.id.photo_iv);
            ViewGroup.MarginLayoutParams photoLayoutParams = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            photoLayoutParams.width = screenWidth;
            photoLayoutParams.height = (int) (screenWidth * 0.74f);
            photoView.setLayoutParams(photoLayoutParams);

            nameText = itemView.findViewById(R.id.name_tv);
            priceText = itemView.findViewById(R.id.price_tv);
        }
    }
}
