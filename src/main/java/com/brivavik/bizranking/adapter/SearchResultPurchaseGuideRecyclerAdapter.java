/*
 * Shows purchase guide titles as a numbered list, one row per item, with no click handling;
 * setData replaces the list and redraws every row.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchaseGuideItemView;

import java.util.List;

public class SearchResultPurchaseGuideRecyclerAdapter extends RecyclerView.Adapter<SearchResultPurchaseGuideRecyclerAdapter.GuideViewHolder> {

    private List<PurchaseGuideItemView> guideItems;

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        PurchaseGuideItemView itemView = guideItems.get(position);
        // Numbers start at 1 rather than at the zero-based adapter position, so the third row
        // shows 3. They follow display order, not any field of the item.
        holder.seqView.setText(String.valueOf(position + 1));
        holder.titleView.setText(itemView.getTitle());
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_purchase_guide_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so the adapter can be attached before its data arrives.
        return guideItems == null ? 0 : guideItems.size();
    }

    public void setData(List<PurchaseGuideItemView> items) {
        this.guideItems = items;
        notifyDataSetChanged();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {

        private TextView seqView;
        private TextView titleView;

        /**
         * Both views are looked up once when the holder is created, so onBindViewHolder only has
         * to set their text.
         */
        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            seqView = itemView.findViewById(R.id.seq_tv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
