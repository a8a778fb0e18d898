/*
 * Shows plain city-name strings in a selectable list whose selection is set together with the data
 * through setCities. Each bind records whether its row is selected; tapping an unselected row
 * stores the new position, refreshes all rows, and then notifies the listener. Until setCities
 * supplies a list the adapter has no items.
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

import java.util.List;

public class DecorationCityGridAdapter extends RecyclerView.Adapter<DecorationCityGridAdapter.GridCityViewHolder> {
    private Context context;
    private List<String> cities;
    private int selectedPosition = 0;
    private OnDecorationCitySelectListener listener;

    public DecorationCityGridAdapter(Context context, OnDecorationCitySelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GridCityViewHolder holder, int position) {
        holder.nameView.setText(cities.get(position));
        // Captured once per bind; the click handler tests this snapshot, which stays correct
        // because every selection change rebinds all rows.
        final boolean isSelected = selectedPosition == position;
        holder.nameView.setSelected(isSelected);
        holder.itemView.setOnClickListener(v -> {
            if (!isSelected) {
                selectedPosition = position;
                // Here the refresh is requested before the listener runs, the reverse of the order
                // in DecorationCityAdapter.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCitySelected(selectedPosition);
                }
            }
        });
    }

    @NonNull
    @Override
    public GridCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_city_grid_list, parent, false));
    }

    /**
     * Replaces the list and the selection in one step; a null list is stored too and yields zero
     * items.
     */
    public void setCities(List<String> cities, int selectedPosition) {
        this.cities = cities;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    class GridCityViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public GridCityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.city_name_tv);
        }
    }

    /**
     * A separate interface from the one in DecorationCityAdapter, with the same single callback
     * taking the selected index.
     */
    public static interface OnDecorationCitySelectListener {
        void onCitySelected(int position);
    }
}
