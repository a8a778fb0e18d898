/*
 * Shows a row of subsidy category titles in which one title is highlighted with a background, bold
 * text and selected state. setTitles reduces a list of groups to the title strings the rows bind.
 * A tap stores the tapped index, rebinds every row so the highlight moves, and then passes the new
 * index to the listener set through setOnItemSelectedListener. setSelectedPosition moves the
 * highlight from code without calling the listener.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.LifeActivityGroupView;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.List;

public class AllCategorySubsidyTabRecyclerAdapter extends RecyclerView.Adapter<AllCategorySubsidyTabRecyclerAdapter.TitleHolder>{
    private List<String> titles;
    /**
     * Index of the highlighted title; it starts at 0, so the first title is highlighted until this
     * is changed.
     */
    private int selectedPosition;

    private IntConsumer listener;

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_category_subsidy_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        String title = titles.get(position);
        holder.titleView.setText(title);
        // Both branches set every styled property, because a recycled holder may still carry the
        // look of the row it showed before.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setBackgroundResource(R.drawable.bg_subsidy_hot);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }

        holder.itemView.setOnClickListener(v -> {
            // A holder being removed or not yet laid out reports NO_POSITION, and taps on it are
            // ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // A full rebind makes the old highlighted row lose its style as well as the new one
            // gain it.
            notifyDataSetChanged();
            if (listener != null) {
                listener.accept(selectedPosition);
            }
        });
    }

    public void setTitles(List<LifeActivityGroupView> titles) {
        // Only the title of each group is kept; the argument must not be null since stream() is
        // called on it.
        this.titles = (List<String>) titles.stream()
                .map(group -> ((LifeActivityGroupView) group).getTitle())
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setTitles runs the list is null and no rows are shown.
        return titles == null ? 0 : titles.size();
    }
}
