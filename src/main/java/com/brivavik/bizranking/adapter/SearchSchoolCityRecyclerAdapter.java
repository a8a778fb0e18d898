/*
 * Lists the cities of one province in a school search filter and tracks which city is selected.
 * setProvince loads the province title and city list and clears the selection, while clearData
 * drops the list. A row tap moves the selection and refreshes every row. It then reports the
 * province title and the tapped city to the listener set by setOnCityClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ProvinceDirectoryView;

import java.util.function.BiConsumer;

import java.util.List;

public class SearchSchoolCityRecyclerAdapter extends RecyclerView.Adapter<SearchSchoolCityRecyclerAdapter.CityViewHolder> {
    /**
     * After setProvince this is -1, meaning no city is selected. Only the row whose position
     * matches it is bolded and marked selected.
     */
    private int                                              selectedPosition;
    private String                                           provinceTitle;
    private List<ProvinceDirectoryView.CityDirectoryView>    cityDirectories;
    private BiConsumer<String, ProvinceDirectoryView.CityDirectoryView> itemClickListener;

    /**
     * 清除数据
     */
    public void clearData() {
        // Only the list is dropped; provinceTitle and selectedPosition keep their values until the
        // next setProvince.
        cityDirectories = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cityDirectories == null ? 0 : cityDirectories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        ProvinceDirectoryView.CityDirectoryView cityDirectory = cityDirectories.get(position);
        // Both branches set the selected state and typeface because holders are reused, so a row
        // that was selected before has to be reset.
        if (selectedPosition == position) {
            holder.titleText.setSelected(true);
            holder.titleText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleText.setSelected(false);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }
        holder.titleText.setText(cityDirectory.getTitle());

        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time, not the captured bind position. A tap while the
            // row has no position is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            // notifyDataSetChanged rebinds every row, so the old selection loses its bold style
            // and the new one gains it.
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // provinceTitle is read when the row is clicked, while cityDirectory is the one
                // captured when the row was bound.
                itemClickListener.accept(provinceTitle, cityDirectory);
            }
        });
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_school_city_recycler, parent, false));
    }

    /**
     * 设置省份数据信息
     */
    public void setProvince(ProvinceDirectoryView provinceDirectory) {
        // A null province is ignored, and the previous city list stays on screen.
        if (provinceDirectory == null) {
            return;
        }
        provinceTitle = provinceDirectory.getTitle();
        cityDirectories = provinceDirectory.getCityDirectories();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(BiConsumer<String, ProvinceDirectoryView.CityDirectoryView> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView           titleText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }
}
