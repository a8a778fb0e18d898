/*
 * Lists text tags as rows inflated from a layout whose root is a TextView, and gives every row the
 * same click listener. Because one listener is shared, it tells tags apart only from the clicked
 * view it receives. setData replaces the list and redraws all rows.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.List;

public class RankingTagRecyclerAdapter extends RecyclerView.Adapter<RankingTagRecyclerAdapter.RankingTagViewHolder> {
    private List<String> tags;
    private View.OnClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RankingTagViewHolder holder, int position) {
        holder.tagView.setText(tags.get(position));
        // The listener is read at bind time, so setting it after rows are bound affects only rows
        // bound afterwards.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @NonNull
    @Override
    public RankingTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingTagViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_ranking_tag_recycler, parent, false));
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return tags == null ? 0 : tags.size();
    }

    public void setData(List<String> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }


    class RankingTagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        public RankingTagViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the inflated layout's root to be a TextView.
            tagView = (TextView) itemView;
        }
    }
}
