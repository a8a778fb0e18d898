/*
 * Shows a list of city names as labels with exactly one selected index, styled through setSelected
 * and a bold typeface. Tapping a different label stores its position, tells the listener, then
 * rebinds every row so the old label loses its styling. The list is empty until setData supplies
 * cities. setSelectedPosition changes the selection from code without calling the listener.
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
import com.brivavik.bizranking.network.bean.CityServiceCityView;

import java.util.List;

public class DecorationCityAdapter extends RecyclerView.Adapter<DecorationCityAdapter.CityViewHolder> {
    private Context context;
    private int minWidth;
    private List<CityServiceCityView> cities;
    /**
     * Index into cities, starting at the first city; it is not adjusted when setData swaps in a
     * new list.
     */
    private int selectedPosition = 0;
    private OnDecorationCitySelectListener listener;

    public DecorationCityAdapter(Context context, int minWidth, OnDecorationCitySelectListener listener) {
        this.context = context;
        this.minWidth = minWidth;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        holder.nameView.setText(cities.get(position).getCityName());
        holder.nameView.setSelected(selectedPosition == position);
        holder.nameView.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameView.setOnClickListener(v -> {
            // Tapping the label that is already selected does nothing, so the listener only hears
            // about real changes.
            if (selectedPosition != position) {
                selectedPosition = position;
                if (listener != null) {
                    listener.onCitySelected(selectedPosition);
                }
                // A full refresh is used because both the previously selected row and the new one
                // need restyling.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_city_list, parent, false));
    }

    /**
     * Programmatic selection: restyles all rows but does not notify the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * A null list is ignored and the previous cities stay shown; a non-null list is stored as
     * given.
     */
    public void setData(List<CityServiceCityView> cities) {
        if (cities == null) {
            return;
        }
        this.cities = cities;
        notifyDataSetChanged();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.city_name_tv);
            // Applies minWidth both as the view's minimum width and as the TextView's own minimum
            // width.
            nameView.setMinimumWidth(minWidth);
            nameView.setMinWidth(minWidth);
        }
    }

    /**
     * Receives the index of the chosen city within the list last passed to setData.
     */
    public static interface OnDecorationCitySelectListener {
        void onCitySelected(int position);
    }
}
