/*
 * Renders a row of text tabs and highlights the one at selectedPosition, which starts at 0, with
 * bold 18sp text, the selected state and a visible strip. A tap does not change the highlight: it
 * only passes the tapped position to the IntConsumer. The owner must call setSelectedPosition to
 * move the highlight, which keeps the highlight under the owner's control.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.function.IntConsumer;

import java.util.List;

public class ScenicAreaDetailTagRecyclerAdapter extends RecyclerView.Adapter<ScenicAreaDetailTagRecyclerAdapter.TagViewHolder> {
    private List<String> tags;
    /**
     * Index of the highlighted tab; defaults to 0, so the first tab is highlighted before any
     * call.
     */
    private int selectedPosition;
    private IntConsumer tagListener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        holder.tabText.setText(tags.get(position));
        // The selected tab is bold at 18sp with its strip shown; others are normal at 17sp with
        // the strip GONE, so unselected tabs take no space for it.
        if (selectedPosition == position) {
            holder.tabText.setTypeface(null, Typeface.BOLD);
            holder.tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.tabText.setSelected(true);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.tabText.setTypeface(null, Typeface.NORMAL);
            holder.tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.tabText.setSelected(false);
            holder.stripView.setVisibility(View.GONE);
        }
        // Only reports the tap; the highlight moves when the owner calls setSelectedPosition.
        holder.itemView.setOnClickListener(view -> {
            if (tagListener != null) {
                tagListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_scenic_area_detail_tag_recycler, parent, false));
    }

    public void setOnTagSelectedListener(IntConsumer tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Does not check the range; a position past the list leaves no tab highlighted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current selectedPosition, so a new list highlights the same index as before.
     */
    public void setData(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tabText;
        private View stripView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
