/*
 * Lists distance filter choices with an extra "不限" (no limit) row at the top and tracks one
 * selection. Tapping an unselected row stores it, reports it to the listener (null for no limit)
 * and redraws all rows.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;

import java.util.List;
import java.util.Objects;

/**
 * description: 距离
 */
public class HotelDistanceAdapter extends RecyclerView.Adapter<HotelDistanceAdapter.DistanceViewHolder>{

    public interface OnHotelDistanceSelectedListener {
        void onDistanceSelected(CityServiceFilterDistanceView distanceView);
    }

    private Context context;
    private List<CityServiceFilterDistanceView> distances;
    /**
     * Null means the "不限" row is selected. Other rows match by kilometer value, not by object
     * identity.
     */
    private CityServiceFilterDistanceView selectedDistance;
    private OnHotelDistanceSelectedListener listener;

    public HotelDistanceAdapter(Context context, OnHotelDistanceSelectedListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setDistances(List<CityServiceFilterDistanceView> distances, CityServiceFilterDistanceView selectedDistance){
        this.distances = distances;
        this.selectedDistance = selectedDistance;
        // Redraws everything, since the selection marker may move to any row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the "不限" entry. A null list shows nothing at all, while an empty list
        // still shows that one row.
        return distances == null ? 0 : distances.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull DistanceViewHolder holder, final int position) {
        if(position == 0){
            holder.label.setText("不限");
            holder.label.setSelected(selectedDistance == null);
            holder.flagView.setVisibility(selectedDistance == null ? View.VISIBLE : View.INVISIBLE);

            holder.itemView.setOnClickListener(v -> {
                // Tapping "不限" when it is already selected does nothing, so the listener is only
                // called on a real change.
                if(selectedDistance != null){
                    selectedDistance = null;
                    if(listener != null){
                        listener.onDistanceSelected(selectedDistance);
                    }
                    notifyDataSetChanged();
                }
            });
        }else{
            // Objects.equals lets an equal kilometer value on a different object, or two null
            // values, count as a match.
            final boolean isSelected = selectedDistance != null && Objects.equals(selectedDistance.getKilometer(),distances.get(position-1).getKilometer());

            holder.label.setText(distances.get(position-1).getDistanceTag());
            holder.label.setSelected(isSelected);
            holder.flagView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

            holder.itemView.setOnClickListener(v -> {
                // isSelected was computed at bind time. The full refresh afterwards rebinds every
                // row, so each listener gets an up-to-date value.
                if(!isSelected){
                    selectedDistance = distances.get(position-1);
                    if(listener != null){
                        listener.onDistanceSelected(selectedDistance);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public DistanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DistanceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hotel_distance_list,parent,false));
    }

    class DistanceViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        View flagView;
        public DistanceViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.distance_tv);
            flagView = itemView.findViewById(R.id.distance_flag);
        }
    }
}
