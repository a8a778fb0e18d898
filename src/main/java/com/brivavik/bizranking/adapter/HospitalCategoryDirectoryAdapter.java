/*
 * Shows a list of cities, highlights the selected one in bold and reports each change of selection
 * to a callback. The list and the callback are fixed at construction, and the first city starts
 * selected. Selection is tracked by comparing city ids, and a change redraws every row.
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
import com.brivavik.bizranking.network.bean.HospitalCityDirectoryView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class HospitalCategoryDirectoryAdapter extends RecyclerView.Adapter<HospitalCategoryDirectoryAdapter.CityViewHolder> {

    private Context context;
    private List<HospitalCityDirectoryView> cityList;
    private HospitalCityDirectoryView selectedCity;

    private OnHospitalDirectorySelectCallback selectCallback;


    public HospitalCategoryDirectoryAdapter(Context context, List<HospitalCityDirectoryView> cityList, OnHospitalDirectorySelectCallback selectCallback) {
        this.context = context;
        this.cityList = cityList;
        // Requires a non-empty list. No callback fires for this starting selection.
        this.selectedCity = cityList.get(0);
        this.selectCallback = selectCallback;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_category_directory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        final HospitalCityDirectoryView city = cityList.get(position);

        holder.titleText.setText(city.getTitle());
        // Matching is by city id, so a different object with the same id still shows as selected.
        holder.titleText.setSelected(Objects.equals(selectedCity.getCityId(), city.getCityId()));
        holder.titleText.setTypeface(null, Objects.equals(selectedCity.getCityId(), city.getCityId()) ? Typeface.BOLD : Typeface.NORMAL);
        // Titles longer than two characters get 15dp of left padding and shorter ones get 23dp. A
        // two-character title is indented 23dp and a three-character one 15dp.
        holder.titleText.setPadding(PlatformUtil.dip2px(city.getTitle().length() > 2 ? 15f : 23f), 0, 0, 0);
        holder.itemView.setOnClickListener(v -> {
            // A tap on the current city is ignored. Otherwise the selection changes before the
            // callback runs, so the callback sees the new state, and the redraw then moves the
            // highlight.
            if (!Objects.equals(selectedCity.getCityId(), city.getCityId())) {
                selectedCity = city;

                if (selectCallback != null) {
                    selectCallback.onDirectorySelected(city);
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList == null ? 0 : cityList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }

    public interface OnHospitalDirectorySelectCallback {
        void onDirectorySelected(HospitalCityDirectoryView city);
    }
}
