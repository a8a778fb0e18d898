/*
 * Shows second-level category tabs in a RecyclerView, bolding and selecting the tab at
 * selectedIndex and collapsing tabs whose category id is empty. A click only reports the tapped
 * position to the listener. The selection changes only when the caller then passes an index to
 * setSelectedIndex, which redraws all tabs.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.function.IntConsumer;

import java.util.List;

public class RankingSecondCategoryTabRecyclerAdapter
        extends RecyclerView.Adapter<RankingSecondCategoryTabRecyclerAdapter.TabViewHolder> {
    private List<Category> categories;
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;
    private IntConsumer onTabClickListener;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
        if (selectedIndex == position) {
            holder.tabTv.setSelected(true);
            holder.tabTv.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tabTv.setSelected(false);
            holder.tabTv.setTypeface(null, Typeface.NORMAL);
        }
        Category category = categories.get(position);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // tabs without a category id are collapsed
        if (TextUtils.isEmpty(category.getCategoryId())) {
            layoutParams.width = 0;
        } else {
            layoutParams.width = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.tabTv.setText(category.getName());
        // The position is captured at bind time, but the listener is read at click time, so a
        // listener set after binding still fires.
        holder.itemView.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_ranking_second_category_tab_recycler, parent, false));
    }

    public void setOnTabClickListener(IntConsumer onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Clamped to the last index: with 5 tabs, 7 becomes 4; with no data the result is -1 and
        // no tab matches. Negative input is kept as is.
        this.selectedIndex = Math.min(selectedIndex, getItemCount() - 1);
        notifyDataSetChanged();
    }

    public void setData(List<Category> categories) {
        // selectedIndex is not re-clamped here, so it can point past the end of a shorter new list
        // until setSelectedIndex is called again.
        this.categories = categories;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabTv;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabTv = itemView.findViewById(R.id.tab_tv);
        }
    }
}
