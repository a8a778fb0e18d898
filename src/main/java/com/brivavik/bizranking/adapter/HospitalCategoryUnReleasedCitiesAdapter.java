/*
 * Lists cities that are not yet released. Each row shows only the city name, and tapping any row
 * shows the same city-unreleased toast. The list is given at construction, and no member replaces
 * it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.HospitalCityDirectoryView;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.List;

public class HospitalCategoryUnReleasedCitiesAdapter extends RecyclerView.Adapter<HospitalCategoryUnReleasedCitiesAdapter.UnReleasedCityViewHolder> {

    private Context context;
    private List<HospitalCityDirectoryView> cityList;

    public HospitalCategoryUnReleasedCitiesAdapter(Context context, List<HospitalCityDirectoryView> cityList) {
        this.context = context;
        // Stored as given; a null list yields zero rows.
        this.cityList = cityList;
    }

    @NonNull
    @Override
    public UnReleasedCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnReleasedCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_unrelease_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnReleasedCityViewHolder holder, int position) {
        final HospitalCityDirectoryView city = cityList.get(position);

        holder.cityNameText.setText(city.getTitle());
        // A tap neither navigates nor selects anything; it only shows the short toast.
        holder.itemView.setOnClickListener(v -> ToastUtils.showToast(context, R.string.city_unreleased, Toast.LENGTH_SHORT));
    }

    @Override
    public int getItemCount() {
        return cityList == null ? 0 : cityList.size();
    }

    class UnReleasedCityViewHolder extends RecyclerView.ViewHolder {

        TextView cityNameText;

        public UnReleasedCityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityNameText = itemView.findViewById(R.id.city_name_tv);
        }
    }
}
