/*
 * Shows search category tabs from a list of integer category codes, turning each code into a label
 * through CategoryLabels.getCategoryLabel. The selected tab is larger, bold, in selected state and
 * shows the strip indicator. Taps only report their position. The owner changes the highlight with
 * setSelectedPosition, which redraws all rows.
 */
package com.brivavik.bizranking.adapter.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.constant.CategoryLabels;

import java.util.function.IntConsumer;

import java.util.List;

public class SearchTabAdapter extends RecyclerView.Adapter<SearchTabAdapter.SearchTabViewHolder> {
    private IntConsumer itemClickListener;
    /**
     * Captured in onCreateViewHolder and needed by onBindViewHolder to look up labels.
     */
    private Context context;
    private List<Integer> tabs;
    private int selectedPosition;

    /**
     * The list is kept by reference, and there is no setter to replace it. Changes to it show only
     * after the adapter redraws, for example through setSelectedPosition.
     */
    public SearchTabAdapter(List<Integer> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchTabViewHolder holder, int position) {
        // Selected: 20sp bold with the indicator visible. Otherwise: 16sp normal with the
        // indicator GONE. Every property is set in both branches because holders are recycled.
        if (selectedPosition == position) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setSelected(true);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setSelected(false);
            holder.indicatorView.setVisibility(View.GONE);
        }
        // The code is unboxed and mapped to display text using the context captured at creation.
        holder.titleView.setText(CategoryLabels.getCategoryLabel(context, tabs.get(position).intValue()));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public SearchTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchTabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_tab_recycler, parent, false));
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    class SearchTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View indicatorView;

        public SearchTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            indicatorView = itemView.findViewById(R.id.strip_view);
        }
    }
}
