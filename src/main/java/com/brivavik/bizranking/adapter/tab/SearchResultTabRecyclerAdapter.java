/*
 * Renders an array of search result tab titles, with the selected tab larger, bold and underlined
 * by a strip view. A tap only reports its position, and the owner moves the highlight through
 * setSelectedPosition. One text color is shared by all tabs and can be replaced through
 * setSelectedTextColor.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.function.IntConsumer;

public class SearchResultTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultTabRecyclerAdapter.SearchResultTabViewHolder> {
    private String[] titles;
    private IntConsumer itemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder and used during binding to resolve colors, which
     * works because RecyclerView creates a holder before binding it.
     */
    private Context context;
    // 当前选中的tab位置
    private int selectedPosition;
    private int selectedTextColor;

    public SearchResultTabRecyclerAdapter(String[] titles) {
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultTabViewHolder holder, int position) {
        // Selected: strip visible, 21sp bold. Otherwise: strip GONE, 17sp normal. Both branches
        // set every property because holders are recycled.
        if (selectedPosition == position) {
            holder.stripView.setVisibility(View.VISIBLE);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.stripView.setVisibility(View.GONE);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        // selectedTextColor is a color resource id, not a color value. A value of 0 means none was
        // set and falls back to R.color.C_333333. The color is applied to every tab, selected or
        // not.
        holder.titleView.setTextColor(ContextCompat.getColor(context, selectedTextColor == 0 ? R.color.C_333333 : selectedTextColor));
        holder.titleView.setText(titles[position]);
        // The position is captured at this bind, and the highlight does not move on tap.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public SearchResultTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchResultTabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_tab_recycler, parent, false));
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Expects a resource id such as R.color.C_333333 and redraws all tabs with it.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    class SearchResultTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public SearchResultTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
