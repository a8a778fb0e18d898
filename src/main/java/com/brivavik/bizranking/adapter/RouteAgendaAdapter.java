/*
 * Shows one tab per day of a route, labelled "第n天" with n counting from 1. Exactly one day is
 * highlighted. setDayCount resets the highlight to the first day, and a tap on another day moves
 * it, reports the 0-based index to the callback and rebinds all tabs.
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

public class RouteAgendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int dayCount;
    private Context context;
    private OnRouteDaySelectedCallback callback;
    /**
     * 0-based index of the highlighted day; 0 means the first day.
     */
    private int selectedDay;

    public RouteAgendaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilding the day list always highlights day index 0 again, without calling the callback.
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
        selectedDay = 0;
        notifyDataSetChanged();
    }

    public void setOnDaySelectedCallback(OnRouteDaySelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return dayCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        // Position is 0-based, so position 0 shows "第1天" and a count of 3 gives "第1天" to "第3天".
        dayViewHolder.dayText.setText(String.format("第%d天", position + 1));
        dayViewHolder.dayText.setSelected(position == selectedDay);
        holder.itemView.setOnClickListener(view -> {
            // Repeated taps on the current day are ignored; the callback receives the 0-based
            // position.
            if (selectedDay != position) {
                selectedDay = position;
                if (callback != null) {
                    callback.onDaySelected(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_route_day,
                parent, false));
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_seq_tv);
        }
    }

    public interface OnRouteDaySelectedCallback {
        void onDaySelected(int index);
    }
}
