/*
 * Shows purchase guide titles as pill-shaped text tabs that are built in code rather than
 * inflated. Titles can come from either of two bean lists, and both are reduced to a plain list of
 * strings, so binding only deals with text. A tap sets selectedPosition from the holder's current
 * adapter position, redraws every row and then reports the index. setSelectedPosition moves the
 * highlight without reporting.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchaseGuideDisplayView;
import com.brivavik.bizranking.network.bean.PurchaseGuideView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.List;

public class SearchResultPurchaseGuideTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultPurchaseGuideTabRecyclerAdapter.SearchResultPurchaseGuideTabViewHolder> {
    private IntConsumer itemClickListener;
    private List<String> titles;
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull SearchResultPurchaseGuideTabViewHolder holder, int position) {
        holder.titleView.setText(titles.get(position));
        // The selected state drives the text color through the color state list set in
        // onCreateViewHolder. Bold type adds to the highlight.
        holder.titleView.setSelected(selectedPosition == position);
        holder.titleView.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> {
            // Reads the current position rather than the captured one. A tap while the holder has
            // no position (NO_POSITION) is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.accept(selectedPosition);
            }
        });
    }

    @NonNull
    @Override
    public SearchResultPurchaseGuideTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The whole row is this single TextView: centered 15sp text, 36dp tall, with 22dp start
        // and end padding, converted to pixels by PlatformUtil.dip2px. Font padding is dropped so
        // the text sits evenly in that fixed height.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColorStateList(parent.getContext(), R.color.txt_color_white_selected_008fed_normal_selector));
        textView.setBackgroundResource(R.drawable.bg_search_result_purchase_guide_tab);
        textView.setIncludeFontPadding(false);
        textView.setHeight(PlatformUtil.dip2px(36));
        textView.setPaddingRelative(PlatformUtil.dip2px(22), 0, PlatformUtil.dip2px(22), 0);
        return new SearchResultPurchaseGuideTabViewHolder(textView);
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    /**
     * Titles are copied into a new list of strings. A null argument leaves the previous titles in
     * place but still redraws, so it does not clear the tabs.
     */
    public void setData(List<PurchaseGuideDisplayView> purchaseGuideDisplayViews) {
        if (purchaseGuideDisplayViews != null) {
            titles = purchaseGuideDisplayViews.stream().map(PurchaseGuideDisplayView::getTitle).collect(Collectors.toList());
        }
        notifyDataSetChanged();
    }

    /**
     * Works the same as setData but for PurchaseGuideView beans, and whichever setter ran last
     * decides the titles.
     */
    public void setPurchaseGuides(List<PurchaseGuideView> purchaseGuides) {
        if (purchaseGuides != null) {
            titles = purchaseGuides.stream().map(PurchaseGuideView::getTitle).collect(Collectors.toList());
        }
        notifyDataSetChanged();
    }

    /**
     * The index is used as given and is not checked against the number of titles.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class SearchResultPurchaseGuideTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SearchResultPurchaseGuideTabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the TextView itself, so no lookup is needed.
            titleView = (TextView) itemView;
        }
    }
}
