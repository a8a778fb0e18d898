/*
 * Builds pill-style text tabs in code rather than inflating a layout, and fills them with titles
 * taken from purchase-guide beans. Two setters accept different bean types,
 * PurchaseGuideDisplayView and PurchaseGuideView. Both reduce their input to a list of titles,
 * which is the only data the adapter keeps. Binding sets the text, the selected state and bold on
 * the tab at selectedPosition. A click re-reads the holder's current position, stores it, redraws
 * every tab and reports the position to the IntConsumer.
 */
package com.brivavik.bizranking.adapter;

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

public class SearchResultPurchaseGuideTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultPurchaseGuideTabRecyclerAdapter.PurchaseGuideTabViewHolder> {
    private List<String> titles;
    private int selectedPosition;
    private IntConsumer clickListener;

    @NonNull
    @Override
    public PurchaseGuideTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each tab is a bare TextView. The selected-state color list and the background resource
        // let setSelected in onBindViewHolder switch its look. Height 36 and start and end padding
        // 22 go through dip2px, and top and bottom padding are 0.
        TextView tabView = new TextView(parent.getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabView.setTextColor(ContextCompat.getColorStateList(parent.getContext(), R.color.txt_color_white_selected_008fed_normal_selector));
        tabView.setBackgroundResource(R.drawable.bg_search_result_purchase_guide_tab);
        tabView.setIncludeFontPadding(false);
        tabView.setHeight(PlatformUtil.dip2px(36));
        tabView.setPaddingRelative(PlatformUtil.dip2px(22),0,PlatformUtil.dip2px(22),0);
        return new PurchaseGuideTabViewHolder(tabView);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseGuideTabViewHolder holder, int position) {
        holder.textView.setText(titles.get(position));
        holder.textView.setSelected(this.selectedPosition == position);
        holder.textView.setTypeface(null, this.selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener((v) -> {
            // Ignores clicks on a holder that is no longer bound. The position is read at click
            // time rather than captured at bind time.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            this.selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (this.clickListener != null) {
                this.clickListener.accept(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.titles == null ? 0 : this.titles.size();
    }

    public void setClickListener(IntConsumer clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * With null input the previous titles are kept, but the tabs are still redrawn. Titles keep
     * the order of the input list.
     */
    public void setData(List<PurchaseGuideDisplayView> purchaseGuides) {
        if (purchaseGuides != null) {
            this.titles = purchaseGuides.stream().map((previewView) -> { return previewView.getTitle(); }).collect(Collectors.toList());
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setData but for PurchaseGuideView input. Whichever setter runs last decides the
     * titles.
     */
    public void setPurchaseGuides(List<PurchaseGuideView> purchaseGuides) {
        if (purchaseGuides != null) {
            this.titles = purchaseGuides.stream().map((previewView) -> { return previewView.getTitle(); }).collect(Collectors.toList());
        }
        notifyDataSetChanged();
    }

    class PurchaseGuideTabViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public PurchaseGuideTabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder's root view is the TextView itself, so itemView is cast directly with no
            // lookup.
            this.textView = (TextView) itemView;
        }
    }
}
