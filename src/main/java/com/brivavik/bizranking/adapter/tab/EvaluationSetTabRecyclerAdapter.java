/*
 * Shows evaluation sample groups as tag tabs, with the selected one in bold. A tap reports the
 * holder's current position through OnTabClickListener but does not change the highlight;
 * setSelectedPosition does that and rebinds every row. Data arrives through either the list
 * constructor or setData, and both keep the given list itself.
 */
package com.brivavik.bizranking.adapter.tab;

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

public class EvaluationSetTabRecyclerAdapter extends RecyclerView.Adapter<EvaluationSetTabRecyclerAdapter.TagHolder>{
    private List<EvaluationSampleViewGroup> items;
    private OnTabClickListener listener;
    /**
     * Starts at 0, so the first tag is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }



    class TagHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        TagHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tab_tv);
        }
    }

    public EvaluationSetTabRecyclerAdapter() {
    }

    public EvaluationSetTabRecyclerAdapter(List<EvaluationSampleViewGroup> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_evaluation_set_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        EvaluationSampleViewGroup tagItem = items.get(position);
        // A null entry shows as an empty tag instead of throwing.
        holder.tagView.setText(tagItem == null ? "" : tagItem.getTag());
        // Each branch sets both the selected state and the typeface, so a reused holder does not
        // keep a stale look.
        if (selectedPosition == position) {
            holder.tagView.setSelected(true);
            holder.tagView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.tagView.setSelected(false);
            holder.tagView.setTypeface(Typeface.DEFAULT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time instead of capturing it at bind time; taps that
                // find NO_POSITION, or that come while no listener is set, are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                    listener.onTabClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 更新标签组数据
     * @param items
     */
    public void setData(List<EvaluationSampleViewGroup> items) {
        // A null list makes getItemCount return 0, which empties the row.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置tab点击回调
     * @param listener
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
       this.listener = listener;
    }
}
