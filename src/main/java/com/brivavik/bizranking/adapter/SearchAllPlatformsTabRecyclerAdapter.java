/*
 * Renders a row of text tabs from a String array and keeps one selected index. onBindViewHolder
 * styles each tab from selectedPosition. A tab click stores the clicked index, rebinds every item
 * through notifyDataSetChanged so both the old and new tab restyle, and then reports the index to
 * the optional IntConsumer. setSelectedPosition moves the highlight without calling the listener,
 * and setTitles swaps the array and redraws.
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

public class SearchAllPlatformsTabRecyclerAdapter extends RecyclerView.Adapter<SearchAllPlatformsTabRecyclerAdapter.TabViewHolder> {
    private String[] titles;
    /**
     * Index of the highlighted tab. As an int field it starts at 0, so the first tab shows as
     * selected until a click or setSelectedPosition changes it.
     */
    private int selectedPosition;
    private IntConsumer clickListener;

    public SearchAllPlatformsTabRecyclerAdapter(String[] titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_view_search_tb_coupon_page, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        // The selected tab is 18sp bold with its indicator visible. Other tabs are 16sp normal
        // with the indicator INVISIBLE rather than GONE, so the indicator keeps its space and
        // titles do not shift when the selection moves.
        if (selectedPosition == position) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of using the bound position, because the
            // holder may have been rebound since. NO_POSITION means the item is no longer bound,
            // so the click is ignored.
            int clickedPosition = holder.getBindingAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) {
                return;
            }
            this.selectedPosition = clickedPosition;
            notifyDataSetChanged();
            if (this.clickListener != null) {
                this.clickListener.accept(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items, so setTitles(null) empties the row.
        return this.titles == null ? 0 : this.titles.length;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setClickListener(IntConsumer clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View indicatorView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tab_title_tv);
            this.indicatorView = itemView.findViewById(R.id.indicator);
        }
    }
}
