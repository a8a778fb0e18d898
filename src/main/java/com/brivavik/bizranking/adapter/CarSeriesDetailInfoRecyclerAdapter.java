/*
 * Shows a list of string pairs as numbered rows, with the first value as the title and the second
 * as the summary. setData replaces the whole list and redraws every row. Before it is called, or
 * when it is given null, the list is empty.
 */
package com.brivavik.bizranking.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.List;

public class CarSeriesDetailInfoRecyclerAdapter extends RecyclerView.Adapter<CarSeriesDetailInfoRecyclerAdapter.InfoViewHolder> {

    private List<Pair<String, String>> items;

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        Pair<String, String> item = items.get(position);

        // Sequence numbers start at 1 and come from the adapter position, not from the data. The
        // first pair shows 1 and the third shows 3.
        holder.seqText.setText(String.valueOf(position + 1));
        holder.titleText.setText(item.first);
        holder.summaryText.setText(item.second);
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_series_detail_info_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<Pair<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class InfoViewHolder extends RecyclerView.ViewHolder{

        private TextView seqText;
        private TextView titleText;
        private TextView summaryText;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);

            seqText = itemView.findViewById(R.id.seq_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            summaryText = itemView.findViewById(R.id.summary_tv);
        }
    }
}
