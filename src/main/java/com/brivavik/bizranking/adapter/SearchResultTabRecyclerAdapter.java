/*
 * Renders top-level search-result tabs from a String array. The selected tab gets a visible strip
 * and larger bold text. A click only reports the position to the IntConsumer; the highlight moves
 * only when the caller calls setSelectedPosition. A color resource set through setTextColor
 * replaces the default text color for every tab.
 */
package com.brivavik.bizranking.adapter;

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

public class SearchResultTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultTabRecyclerAdapter.TabViewHolder> {
    private Context context;
    private String[] titles;
    private IntConsumer clickListener;
    private int selectedPosition;
    /**
     * Holds a color resource id, not a color value. 0 means no custom color, and C_333333 is used
     * instead.
     */
    private int textColor;

    public SearchResultTabRecyclerAdapter(String[] titles) {
        this.titles = titles;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is stored here because onBindViewHolder needs it for
        // ContextCompat.getColor, and a holder is always created before it is bound.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_tab_recycler, parent, false);
        return new TabViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // The selected tab is 21sp bold with its strip visible. Other tabs are 17sp normal with
        // the strip GONE, so unselected tabs leave no space for it.
        if (this.selectedPosition == position) {
            holder.stripView.setVisibility(View.VISIBLE);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.stripView.setVisibility(View.GONE);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
        holder.textView.setTextColor(ContextCompat.getColor(this.context, this.textColor == 0 ? R.color.C_333333 : this.textColor));
        holder.textView.setText(this.titles[position]);
        // Does not change selectedPosition. The caller must call setSelectedPosition for the
        // highlight to follow the click.
        holder.itemView.setOnClickListener((v) -> {
            if (this.clickListener != null) {
                this.clickListener.accept(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.titles == null ? 0 : titles.length;
    }

    public void setClickListener(IntConsumer clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Expects a resource id such as R.color.C_333333, which onBindViewHolder resolves. The change
     * is applied to every tab through a full redraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tab_tv);
            this.stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
