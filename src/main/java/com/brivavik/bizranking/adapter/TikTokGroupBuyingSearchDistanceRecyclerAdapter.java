/*
 * Shows a fixed set of distance labels as a single-choice list. labels and distances are parallel
 * arrays: row i shows labels[i], and tapping it selects that row, redraws all rows and reports
 * labels[i] with distances[i] to an optional listener. The row count comes from labels alone, so
 * distances needs at least as many entries.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.function.BiConsumer;

public class TikTokGroupBuyingSearchDistanceRecyclerAdapter extends RecyclerView.Adapter<TikTokGroupBuyingSearchDistanceRecyclerAdapter.DistanceViewHolder>{
    private BiConsumer<String,Integer> clickListener;
    /**
     * Row titles; a null array gives no rows.
     */
    private String[] labels;
    /**
     * The value paired with each label by index.
     */
    private int[] distances;
    private int selectedPosition;
    public TikTokGroupBuyingSearchDistanceRecyclerAdapter(String[] labels, int[] distances){
        // Starts with the first row selected.
        this(labels,distances,0);
    }
    public TikTokGroupBuyingSearchDistanceRecyclerAdapter(String[] labels, int[] distances, int selectedPosition){
        this.labels = labels;
        this.distances = distances;
        this.selectedPosition = selectedPosition;
    }
    @NonNull
    @Override
    public DistanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DistanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_search_distance_recycler, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull DistanceViewHolder holder, int position) {
        holder.titleView.setSelected(selectedPosition == position);
        holder.titleView.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleView.setText(labels[position]);
        holder.titleView.setOnClickListener(view -> {
           // Uses the holder's current adapter position rather than the bind-time position, so the
           // index still matches after the list changes.
           int clickedPosition = holder.getBindingAdapterPosition();
           if (clickedPosition == RecyclerView.NO_POSITION) return;
           selectedPosition = clickedPosition;
            // Every row is rebound so only the new choice is drawn bold.
            notifyDataSetChanged();
            if (clickListener != null){
                // For example, tapping row 2 sends labels[2] and distances[2], the int boxed to
                // Integer.
                clickListener.accept(labels[selectedPosition],distances[selectedPosition]);
            }
        });
    }

    @Override
    public int getItemCount() {
      return labels == null ? 0 : labels.length;
    }

    public  void setClickListener(BiConsumer<String,Integer> clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Stores the index without redrawing; rows reflect it on their next bind.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }


    class DistanceViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public DistanceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
