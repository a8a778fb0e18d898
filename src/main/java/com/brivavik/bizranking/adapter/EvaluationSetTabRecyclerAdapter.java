/*
 * Shows a row of tab labels for EvaluationSampleViewGroup entries and highlights the one at
 * selectedPosition with the selected state and a bold face. A tap only reports the tab's current
 * adapter position to OnTabClickListener. The caller must then call setSelectedPosition to move
 * the highlight, which rebinds every tab.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.EvaluationSampleViewGroup;

import java.util.List;

public class EvaluationSetTabRecyclerAdapter extends RecyclerView.Adapter<EvaluationSetTabRecyclerAdapter.TabViewHolder> {

    private List<EvaluationSampleViewGroup> tags;
    private OnTabClickListener tabClickListener;
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public EvaluationSetTabRecyclerAdapter(List<EvaluationSampleViewGroup> tags) {
        this.tags = tags;
    }

    public EvaluationSetTabRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, int position) {
        holder.tagText.setText(tags.get(position).getTag());
        // Both branches set the selected state and typeface because holders are reused between
        // tabs.
        if (selectedPosition == position) {
            holder.tagText.setSelected(true);
            holder.tagText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.tagText.setSelected(false);
            holder.tagText.setTypeface(Typeface.DEFAULT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of using the bind-time position, which
                // can be stale after items change. NO_POSITION, while the holder is detached or
                // mid-update, ignores the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(pos);
                }
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_set_tab, parent, false));
    }

    public void setOnTabClickListener(OnTabClickListener clickListener) {
        tabClickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, as after the no-argument constructor.
        return tags == null ? 0 : tags.size();
    }

    public void setData(List<EvaluationSampleViewGroup> list) {
        this.tags = list;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tab_tv);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
