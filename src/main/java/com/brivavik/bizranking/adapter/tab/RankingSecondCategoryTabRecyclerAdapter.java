/*
 * Shows second-level categories as tabs with the selected one in bold; a category with an empty id
 * gets zero width, so it takes no visible space. A tap hands the bound position to the listener
 * without moving the highlight. setSelectedPosition moves the highlight, clamping it to the last
 * index, and getSelectedPosition reads it back.
 */
package com.brivavik.bizranking.adapter.tab;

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

public class RankingSecondCategoryTabRecyclerAdapter extends RecyclerView.Adapter<RankingSecondCategoryTabRecyclerAdapter.NameHolder>{
    private List<Category> categories;
    private int selectedPosition;

    private IntConsumer listener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        if (selectedPosition == position) {
            holder.nameView.setSelected(true);
            holder.nameView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setTypeface(null, Typeface.NORMAL);
        }

        Category category = categories.get(position);

        // Categories without an id are collapsed to zero width
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Both widths are set on every bind, because a recycled holder may still have the zero
        // width from a hidden category.
        if (TextUtils.isEmpty(category.getCategoryId())) {
            itemParams.width = 0;
        } else {
            itemParams.width = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
        }
        // Applying the edited params again makes the new width take effect.
        holder.itemView.setLayoutParams(itemParams);

        holder.nameView.setText(category.getName());

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the position captured at bind time; the highlight is left unchanged here.
                listener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_ranking_second_category_tab_recycler, parent, false));
    }

    class NameHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public NameHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tab_tv);
        }
    }

    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Clamps to the last index: with 5 categories, position 7 becomes 4. With no data the
        // result is -1, which highlights nothing; a negative position is kept as given.
        selectedPosition = Math.min(position, getItemCount()-1);
        notifyDataSetChanged();
    }

    public void setData(List<Category> categories) {
        // Keeps the caller's list itself; null leaves the row empty.
        this.categories = categories;
        notifyDataSetChanged();
    }
}
