/*
 * Shows a selectable list of cities, optionally headed by a row that clears the city choice, and
 * keeps the chosen city and district ids itself. A city row counts as selected when both its city
 * id and its district id equal the stored ones. They are compared with Objects.equals, so a null
 * id matches a null id. Tapping an unselected row stores its ids and redraws every row through
 * notifyDataSetChanged, so only the new row is marked. It then reports the row to the callback set
 * by setOnCitySelectedCallback.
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
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.network.bean.CityServiceCityView;

import java.util.List;
import java.util.Objects;

public class SearchCityListAdapter extends RecyclerView.Adapter<SearchCityListAdapter.CityNameViewHolder> {

    private Context context;
    /**
     * When true, row 0 is the extra head row and every city row sits one position after its index
     * in cityList.
     */
    private boolean withAllOption;

    /**
     * A null city id means the head row is the selected one; for city rows the district id is
     * compared together with it.
     */
    private Integer selectedCityId;
    private Integer selectedDistrictId;

    private List<CityServiceCityView> cityList;
    private OnCityServiceCitySelectedCallback onCitySelectedCallback;

    public SearchCityListAdapter(Context context, boolean withAllOption, List<CityServiceCityView> cityList, Integer selectedCityId, Integer selectedDistrictId) {
        this.context = context;
        this.withAllOption = withAllOption;
        this.cityList = cityList;
        this.selectedCityId = selectedCityId;
        this.selectedDistrictId = selectedDistrictId;
    }


    @Override
    public void onBindViewHolder(@NonNull CityNameViewHolder holder, int position) {
        if(withAllOption) {
            // the first row is the nationwide option
            if(position == 0) {
                holder.nameView.setText("全国");
                // The head row is marked only while no city id is stored.
                holder.nameView.setSelected(selectedCityId == null);
                holder.nameView.setOnClickListener(v -> {
                    // Tapping the head row while it is already selected does nothing; otherwise
                    // the callback receives null in place of a city, with position 0.
                    if(selectedCityId != null){
                        selectedCityId = null;
                        notifyDataSetChanged();
                        if(onCitySelectedCallback != null) {
                            onCitySelectedCallback.onCitySelected(null, position);
                        }
                    }
                });
            } else {
                // Adapter position minus one gives the list index: with three cities the count is
                // four, and position 2 reads cityList index 1.
                CityServiceCityView cityView = cityList.get(position - 1);
                if(cityView == null) {
                    return;
                }
                boolean selected = Objects.equals(cityView.getCityId(), selectedCityId)
                        && Objects.equals(cityView.getDistrictId(), selectedDistrictId);
                // Rows carrying district info show the full district name; the others show only
                // the city name.
                holder.nameView.setText(cityView.isHaveDistrictInfo() ? cityView.getFullDistrictName() : cityView.getCityName());
                holder.nameView.setSelected(selected);

                // The selected flag is captured at bind time and stays current because every
                // selection change calls notifyDataSetChanged, which rebinds all rows.
                holder.nameView.setOnClickListener(v -> {
                    if(!selected){
                        selectedCityId = cityView.getCityId();
                        selectedDistrictId = cityView.getDistrictId();
                        notifyDataSetChanged();
                        if(onCitySelectedCallback != null) {
                            // The position passed on is the adapter position, so it includes the
                            // head-row offset.
                            onCitySelectedCallback.onCitySelected(cityView, position);
                        }
                    }
                });

            }
        } else {
            // Without the head row, adapter positions map straight onto cityList indexes.
            CityServiceCityView cityView = cityList.get(position);
            if(cityView == null) {
                return;
            }
            boolean selected = Objects.equals(cityView.getCityId(), selectedCityId)
                    && Objects.equals(cityView.getDistrictId(), selectedDistrictId);
            holder.nameView.setText(cityView.isHaveDistrictInfo() ? cityView.getFullDistrictName() : cityView.getCityName());
            holder.nameView.setSelected(selected);
            holder.nameView.setOnClickListener(v -> {
                if(!selected){
                    selectedCityId = cityView.getCityId();
                    selectedDistrictId = cityView.getDistrictId();
                    notifyDataSetChanged();
                    if(onCitySelectedCallback != null) {
                        onCitySelectedCallback.onCitySelected(cityView, position);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public CityNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_search_city_list, parent, false);
        return new CityNameViewHolder(view);
    }

    public void setOnCitySelectedCallback(OnCityServiceCitySelectedCallback callback){
        this.onCitySelectedCallback = callback;
    }


    class CityNameViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        CityNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.city_name_tv);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows even with the head row enabled, so the head row appears only
        // once a list exists; otherwise one row is added for it.
        return withAllOption ? (cityList == null ? 0 : cityList.size() + 1) : (cityList == null ? 0 : cityList.size());
    }

}
