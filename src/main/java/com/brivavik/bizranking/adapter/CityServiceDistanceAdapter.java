/*
 * Builds a single-choice list of distance ranges headed by a fixed no-limit entry. Position 0
 * means no filter, and position n maps to ranges[n-1]. The choice is kept in selectedRange, where
 * null means the no-limit entry. Tapping an unselected row stores it, tells the listener and
 * redraws every row. setData resets the choice to no limit, and setSelectedRange sets it without
 * telling the listener.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;

import java.util.List;

public class CityServiceDistanceAdapter extends RecyclerView.Adapter<CityServiceDistanceAdapter.DistanceViewHolder> {

    private Context context;
    private OnDistanceSelectedListener listener;

    private List<CityServiceFilterDistanceView> ranges;
    /**
     * Null stands for the no-limit entry; it is matched to rows with equals.
     */
    private CityServiceFilterDistanceView selectedRange;

    public CityServiceDistanceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DistanceViewHolder holder, int position) {
        if(position == 0){
            // isSelected is fixed when the row is bound, so the click lambda relies on the full
            // redraw after each change to stay current.
            final boolean isSelected = selectedRange == null;

            holder.rangeText.setText("不限");
            holder.rangeText.setSelected(isSelected);
            holder.rangeText.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

            holder.itemView.setOnClickListener(v -> {
                // Tapping the row that is already selected does nothing, so the listener is not
                // called again for the same choice.
                if(!isSelected){
                    selectedRange = null;

                    if(listener != null){
                        listener.onSelected(null);
                    }

                    notifyDataSetChanged();
                }
            });
        }else{
            // Shifted by one for the head entry: with two ranges, positions 1 and 2 read ranges 0
            // and 1.
            final CityServiceFilterDistanceView range = ranges.get(position - 1);

            if(range == null){
                return;
            }

            // Calling equals on the row's range keeps a null selection from throwing; a match
            // depends on the range type's equals.
            final boolean isSelected = range.equals(selectedRange);

            holder.rangeText.setText(range.getDistanceTag());
            holder.rangeText.setSelected(isSelected);
            holder.rangeText.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

            holder.itemView.setOnClickListener(v -> {
                if(!isSelected){
                    selectedRange = range;

                    if(listener != null){
                        listener.onSelected(range);
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public DistanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DistanceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_distance_list, parent, false));
    }

    public void setListener(OnDistanceSelectedListener listener){
        this.listener = listener;
    }

    public void setSelectedRange(CityServiceFilterDistanceView range){
        this.selectedRange = range;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the no-limit entry. Otherwise one extra row
        // is counted for that entry.
        return ranges == null ? 0 : ranges.size() + 1;
    }

    public void setData(List<CityServiceFilterDistanceView> ranges){
        this.ranges = ranges;
        this.selectedRange = null;
        notifyDataSetChanged();
    }

    class DistanceViewHolder extends RecyclerView.ViewHolder{

        TextView rangeText;

        public DistanceViewHolder(@NonNull View itemView) {
            super(itemView);

            rangeText = itemView.findViewById(R.id.distance_range_tv);
        }
    }

    public interface OnDistanceSelectedListener{

        void onSelected(CityServiceFilterDistanceView range);

    }
}
