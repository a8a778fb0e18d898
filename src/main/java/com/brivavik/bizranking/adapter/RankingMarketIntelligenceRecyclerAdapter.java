/*
 * Displays market intelligence titles as a plain list, one text line per item. Each row is a
 * TextView built in code rather than inflated from a layout, and the holder casts the row view
 * straight back to TextView. setData replaces the list and redraws all rows.
 */
package com.brivavik.bizranking.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceItem;

import java.util.List;

public class RankingMarketIntelligenceRecyclerAdapter extends RecyclerView.Adapter<RankingMarketIntelligenceRecyclerAdapter.MarketIntelligenceViewHolder> {
    private List<DecorationIntelligenceItem> items;

    @Override
    public void onBindViewHolder(@NonNull MarketIntelligenceViewHolder holder, int position) {
        DecorationIntelligenceItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
    }

    @NonNull
    @Override
    public MarketIntelligenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is styled here because there is no layout file: 13sp text, a fixed color
        // resource and no extra font padding.
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.C_333333));
        tv.setIncludeFontPadding(false);
        // Layout params are set by hand because the view is not inflated against the parent; this
        // makes each row span the list's width and wrap its text height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MarketIntelligenceViewHolder(tv);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    public void setData(List<DecorationIntelligenceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class MarketIntelligenceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;


        public MarketIntelligenceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds only because onCreateViewHolder always passes a TextView.
            titleView = (TextView) itemView;
        }
    }
}
