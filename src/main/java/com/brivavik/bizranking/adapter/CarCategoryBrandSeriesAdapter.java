/*
 * Outer list of a two-level car catalogue. Each brand row holds its own RecyclerView, driven by a
 * CarCategorySubBrandsAdapter that receives the brand's sub-brand list on bind. Series taps inside
 * any nested list are forwarded through a wrapper callback to the single OnCarSeriesClick set on
 * this adapter, so callers register only once, here.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarBrand;
import com.brivavik.bizranking.network.bean.CarSeries;

import java.util.ArrayList;
import java.util.List;

public class CarCategoryBrandSeriesAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Created empty in the constructor; setData and clear keep reusing this same list object.
     */
    private List<CarBrand> brands;

    private OnCarSeriesClick seriesClickListener;

    public CarCategoryBrandSeriesAdapter(Context context) {
        this.context = context;
        brands = new ArrayList<>();
    }

    public void clear() {
        if (brands == null) {
            brands = new ArrayList<>();
        } else {
            brands.clear();
        }

        notifyDataSetChanged();
    }

    public void setOnCarSeriesClickListener(OnCarSeriesClick listener) {
        this.seriesClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CarBrand brand = brands.get(position);
        // A brand whose sub-brand list is null is skipped, leaving the nested adapter's contents
        // and listener as they were.
        if (brand.getSubBrandInfos() != null) {
            SeriesViewHolder sh = (SeriesViewHolder) viewHolder;
            sh.subBrandsAdapter.clear();
            sh.subBrandsAdapter.setData(brand.getSubBrandInfos());

            // A new wrapper is installed on each bind; it reads seriesClickListener at tap time,
            // so a listener set after binding is still used.
            sh.subBrandsAdapter.setOnCarSeriesClickListener(new CarCategorySubBrandsAdapter.OnCarSeriesClick() {
                @Override
                public void onSeriesClick(CarSeries series) {
                    if (seriesClickListener != null) {
                        seriesClickListener.onSeriesClick(series);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_view_car_category_brand_series_list, viewGroup, false);
        RecyclerView.ViewHolder holder = new SeriesViewHolder(root);

        // 防止item复用
        holder.setIsRecyclable(false);

        return holder;
    }

    public void setData(List<CarBrand> brands) {
        if (this.brands == null) {
            this.brands = new ArrayList<>();
        } else {
            this.brands.clear();
        }

        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {
        CarCategorySubBrandsAdapter subBrandsAdapter;
        RecyclerView seriesList;

        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            seriesList = itemView.findViewById(R.id.car_series_rv);
            // Each brand row gets its own vertical LinearLayoutManager and adapter, and nested
            // scrolling is turned off for the inner list.
            seriesList.setLayoutManager(new LinearLayoutManager(context));
            seriesList.setNestedScrollingEnabled(false);
            subBrandsAdapter = new CarCategorySubBrandsAdapter(context);
            seriesList.setAdapter(subBrandsAdapter);
        }
    }

    /**
     * Single callback that receives a series chosen in any brand's nested list.
     */
    public interface OnCarSeriesClick {
        void onSeriesClick(CarSeries series);
    }
}
