/*
 * Shows a numbered list of purchase guide entries, each with a title and a summary. The caller
 * hands in the list through setData, which swaps the reference and redraws every row. The context
 * taken from the parent in onCreateViewHolder is reused in onBindViewHolder to format the numbered
 * title, so binding relies on a holder having been created first.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchaseGuideItemView;
import com.brivavik.bizranking.utils.ViewUtils;

import java.util.List;

public class PurchaseGuideRecyclerAdapter extends RecyclerView.Adapter<PurchaseGuideRecyclerAdapter.PurchaseGuideViewHolder> {
    private Activity activity;
    /**
     * Assigned in onCreateViewHolder rather than the constructor, so it stays null until the first
     * row is created.
     */
    private Context context;
    private List<PurchaseGuideItemView> items;

    public PurchaseGuideRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseGuideViewHolder holder, int position) {
        PurchaseGuideItemView item = items.get(position);
        // Positions start at zero, so the first entry is shown with sequence number 1, the second
        // with 2, and so on.
        holder.titleView.setText(context.getString(R.string.seq_name, position + 1, item.getTitle()));
        ViewUtils.loadHtmlByTextView(activity, holder.summaryView, item.getSummary(), 2, 32);
    }

    @NonNull
    @Override
    public PurchaseGuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PurchaseGuideViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_purchase_guide_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return items == null ? 0 : items.size();
    }

    public void setData (List<PurchaseGuideItemView> items) {
        // The list is kept by reference; later edits to it only appear after another setData or
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    class PurchaseGuideViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView summaryView;

        public PurchaseGuideViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
