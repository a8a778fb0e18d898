/*
 * Binds a selectable list of names that comes either from cities or from provinces, optionally
 * preceded by a fixed nationwide row, and reports taps to a city or province listener. setCityData
 * and setProvinceData pick the mode, store the list, the nationwide flag and the selected
 * position, then refresh everything; getItemCount and onBindViewHolder read that shared state.
 * Every position, including selectedIndex, is an adapter position, so with the nationwide row
 * present data item i sits at position i + 1.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.ProvinceView;

import java.util.List;

public class CityServiceTopCityListAdapter extends RecyclerView.Adapter<CityServiceTopCityListAdapter.CityNameViewHolder> {
    private OnTopCitySelectionListener citySelectionListener;
    private OnTopProvinceSelectionListener provinceSelectionListener;
    private List<CityServiceCityView> cityList;
    private List<ProvinceView> provinceList;
    private Context context;
    /**
     * Adapter position of the highlighted row, counting the nationwide row when present; a value
     * that matches no position highlights nothing.
     */
    private int selectedIndex;
    /**
     * True after setProvinceData and false after setCityData; it picks which list, label and
     * listener are used.
     */
    private boolean provinceMode;
    private boolean hasNationwideItem;

    public CityServiceTopCityListAdapter(Context context){
        this.context = context;
        hasNationwideItem = false;
    }

    @Override
    public void onBindViewHolder(@NonNull CityNameViewHolder holder, int position) {
        // With the nationwide row, position 0 is that row and the data index is position - 1; e.g.
        // with three provinces, position 2 shows provinceList.get(1).
        if(hasNationwideItem){
            if(position == 0){
                holder.nameView.setText("全国");
            }else{
                if (provinceMode) {
                    holder.nameView.setText(provinceList.get(position - 1).getAbbreviation());
                } else {
                    // Cities that carry district info show the full district name instead of the
                    // city name.
                    if (cityList.get(position - 1).isHaveDistrictInfo()) {
                        holder.nameView.setText(cityList.get(position - 1).getFullDistrictName());
                    } else {
                        holder.nameView.setText(cityList.get(position - 1).getCityName());
                    }
                }
            }
        }else{
            if (provinceMode) {
                holder.nameView.setText(provinceList.get(position).getAbbreviation());
            } else {
                if (cityList.get(position).isHaveDistrictInfo()) {
                    holder.nameView.setText(cityList.get(position).getFullDistrictName());
                } else {
                    holder.nameView.setText(cityList.get(position).getCityName());
                }
            }
        }

        // Selection is shown through the view's selected state, recomputed on every bind because
        // holders are recycled.
        holder.nameView.setSelected(position == selectedIndex);
        // position is captured at bind time; it stays current because every data or selection
        // change triggers a full notifyDataSetChanged and rebind.
        holder.nameView.setOnClickListener(view -> {
            // Tapping the row that is already selected does nothing and fires no callback.
            if (selectedIndex != position) {
                selectedIndex = position;
                if (provinceMode) {
                    if (provinceSelectionListener != null) {
                        if(hasNationwideItem){
                            if(position == 0){
                                // The nationwide row reports a null province together with
                                // position 0.
                                provinceSelectionListener.onSelected(null,position);
                            }else{
                                provinceSelectionListener.onSelected(provinceList.get(position - 1), selectedIndex);
                            }
                        }else{
                            provinceSelectionListener.onSelected(provinceList.get(position), selectedIndex);
                        }
                    }
                } else {
                    if (citySelectionListener != null) {
                        if(hasNationwideItem){
                            if(position == 0){
                                citySelectionListener.onSelected(null,position);
                            }else{
                                citySelectionListener.onSelected(cityList.get(position - 1), selectedIndex);
                            }
                        }else{
                            citySelectionListener.onSelected(cityList.get(position), selectedIndex);
                        }
                    }
                }
                // A full refresh moves the highlight from the old row to the new one.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public CityNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CityNameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_top_city_list,viewGroup,false));
    }

    public void setCityData(List<CityServiceCityView> cityList, boolean hasNationwideItem, int selectedIndex) {
        provinceMode = false;
        this.cityList = cityList;
        this.hasNationwideItem = hasNationwideItem;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnCitySelectedListener(OnTopCitySelectionListener citySelectionListener) {
        this.citySelectionListener = citySelectionListener;
    }

    public void setOnProvinceSelectedListener(OnTopProvinceSelectionListener provinceSelectionListener) {
        this.provinceSelectionListener = provinceSelectionListener;
    }

    @Override
    public int getItemCount() {
        if (provinceMode) {
            // A null list counts as empty, so only the nationwide row, if any, is shown; e.g. 5
            // cities plus the nationwide row gives 6.
            return (provinceList != null ? provinceList.size() : 0) + (hasNationwideItem?1:0);
        } else {
            return (cityList != null ? cityList.size() : 0) + (hasNationwideItem?1:0);
        }
    }

    public void setProvinceData(List<ProvinceView> provinceList, boolean hasNationwideItem, int selectedIndex) {
        provinceMode = true;
        this.provinceList = provinceList;
        this.hasNationwideItem = hasNationwideItem;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean fromProvinceSelectedInOther){

    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    class CityNameViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        public CityNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnTopProvinceSelectionListener {
        void onSelected(ProvinceView province, int position);
    }

    public interface OnTopCitySelectionListener {
        void onSelected(CityServiceCityView city, int position);
    }

}
