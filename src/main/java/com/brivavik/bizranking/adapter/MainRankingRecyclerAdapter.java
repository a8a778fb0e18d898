/*
 * Binds category icon entries into list cells and passes an index to an IntConsumer on tap. An
 * entry with category type -1 becomes a "more" cell with a local icon and label and reports -1.
 * Other cells report their position plus the offset given to setCategories, so a list showing a
 * slice of a larger list reports indices into that larger list.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

public class MainRankingRecyclerAdapter extends RecyclerView.Adapter<MainRankingRecyclerAdapter.RankingViewHolder>
{
    private List<CategoryPageIconInfo> categories;
    private int offset;
    private IntConsumer clickListener;

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position)
    {
        CategoryPageIconInfo category = categories.get(position);
        if(category.getCategoryType() == -1) {
            holder.iconView.setImage(R.drawable.icon_more_category_entrance);
            holder.titleView.setText(R.string.more);
        } else {
            holder.iconView.setImage(category.getHomePageIconUrl());
            holder.titleView.setText(category.getDisplayTitle());
        }
        holder.itemView.setOnClickListener(v -> {
            if(clickListener != null) {
                if(category.getCategoryType() == -1) {
                    clickListener.accept(-1);
                } else {
                    // With offset 4, the cell at position 1 reports 5, using the position captured
                    // at bind time.
                    clickListener.accept(position + offset);
                }
            }
        });
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new RankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_ranking_recycler, parent, false));
    }

    /**
     * The data and offset are replaced together and every cell is rebound, so the offset always
     * matches the current list.
     */
    public void setCategories(List<CategoryPageIconInfo> categories, int offset)
    {
        this.categories = categories;
        this.offset = offset;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IntConsumer clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount()
    {
        // A null list, as before setCategories is first called, shows no cells.
        return categories == null ? 0 : categories.size();
    }

    class RankingViewHolder extends RecyclerView.ViewHolder
    {
        private CImageView iconView;
        private TextView titleView;

        public RankingViewHolder(@NonNull View itemView)
        {
            super(itemView);
            iconView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
