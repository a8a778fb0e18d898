/*
 * Lists a brand's sub-brands, and under each one builds a column of car series views by hand
 * instead of with a nested adapter. On every bind it empties the sub-brand's LinearLayout
 * container and inflates one child view per series, filling photo, title, price text and divider.
 * Taps on a series go to the OnCarSeriesClick registered by the parent adapter. Because child
 * views are rebuilt from scratch on each bind, no view state carries over between series.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.network.bean.CarSubBrandInfo;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class CarCategorySubBrandsAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Own list, refilled through setData and clear rather than replaced by the caller's list.
     */
    private List<CarSubBrandInfo> subBrands;

    public CarCategorySubBrandsAdapter(Context context) {
        this.context = context;
        subBrands = new ArrayList<>();
    }

    public void clear() {
        if (subBrands == null) {
            subBrands = new ArrayList<>();
        } else {
            subBrands.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Read at tap time by each series view's handler, so it can be replaced after rows are bound.
     */
    private OnCarSeriesClick seriesClickListener;

    public void setOnCarSeriesClickListener(OnCarSeriesClick listener) {
        this.seriesClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return subBrands == null ? 0 : subBrands.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int subBrandIndex) {
        final CarSubBrandInfo subBrand = subBrands.get(subBrandIndex);
        SubBrandViewHolder sh = (SubBrandViewHolder) viewHolder;
        sh.nameView.setText(subBrand.getName());

        // 加载新的子品牌下数据时，先清空已有的车系视图
        sh.seriesContainer.removeAllViews();

        List<CarSeries> series = subBrand.getSeries();
        // One view is inflated per series on each bind; with three series, three child views are
        // added and only the third hides its divider.
        for (int seriesIndex = 0; seriesIndex < series.size(); seriesIndex++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_car_series_in_car_category, sh.seriesContainer, false);
            CImageView photoView = itemView.findViewById(R.id.car_series_photo_iv);
            TextView nameView = itemView.findViewById(R.id.car_series_name_tv);
            TextView priceView = itemView.findViewById(R.id.price_range_tv);
            View divider = itemView.findViewById(R.id.divider);

            final CarSeries item = series.get(seriesIndex);

            // The photo is set only for a non-empty URL; since the view was just inflated, an
            // empty URL leaves whatever image the layout defines.
            if (!TextUtils.isEmpty(item.getDisplayPhotoUrl())) {
                photoView.setImage(item.getDisplayPhotoUrl());
            }

            nameView.setText(item.getTitle());

            // With a price, the text turns red and shows a min-max range unless the two values are
            // equal by equals, in which case the single-price format is used; without a price, the
            // secondary colour and the no-price string are shown.
            if (item.isHavePrice()) {
                priceView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                if (!item.getMinPrice().equals(item.getMaxPrice())) {
                    priceView.setText(context.getString(R.string.car_price_format, item.getMinPrice(), item.getMaxPrice()));
                } else {
                    priceView.setText(context.getString(R.string.car_price_format_no_range, item.getMinPrice()));
                }
            } else {
                priceView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
                priceView.setText(R.string.no_car_price);
            }

            // Compares against the size of subBrand.getSeries(), the same list held in series, so
            // only the last entry has no divider below it.
            if (seriesIndex == subBrand.getSeries().size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // 当子品牌下的系列加载好之后，添加到当前的系列列表内
            sh.seriesContainer.addView(itemView);

            // 当点击某一个车系时，触发向外暴露的回调接口
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (seriesClickListener != null) {
                        // item is this iteration's own final variable, so each child view reports
                        // its own series.
                        seriesClickListener.onSeriesClick(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_sub_brands_in_car_category, viewGroup, false);
        return new SubBrandViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns 0 as its id.
        return 0;
    }

    public void setData(List<CarSubBrandInfo> subBrands) {
        if (this.subBrands == null) {
            this.subBrands = new ArrayList<>();
        } else {
            this.subBrands.clear();
        }

        // The caller's entries are copied into the adapter's list, replacing any earlier ones.
        this.subBrands.addAll(subBrands);
        notifyDataSetChanged();
    }

    class SubBrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout seriesContainer;

        SubBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sub_brand_name_tv);
            seriesContainer = itemView.findViewById(R.id.car_series_container_ll);
        }
    }

    public interface OnCarSeriesClick {
        void onSeriesClick(CarSeries series);
    }
}
