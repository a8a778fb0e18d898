/*
 * Shows filter tabs whose entries are either plain text or a pair of images encoded as one string
 * split by "@". A tap sets selectedPosition, redraws every row and passes both the tapped string
 * and its position to the listener. The owner can also move the highlight with
 * setSelectedPosition, which does not fire the listener. The selection starts at 0.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.ObjIntConsumer;

import java.util.List;

public class SearchResultFilterTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultFilterTabRecyclerAdapter.SearchResultFilterTabViewHolder> {
    private ObjIntConsumer<String> itemClickListener;
    private List<String> items;
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull SearchResultFilterTabViewHolder holder, int position) {
        String item = items.get(position);
        if (item.contains("@")) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            String[] icons = item.split("@");
            holder.iconView.setImage(selectedPosition == position ? icons[0] : icons[1]);
        } else {
            // Plain entries hide the image and show the text, with the selected state and a bold
            // typeface marking the highlight.
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setSelected(selectedPosition == position);
            holder.titleView.setTypeface(selectedPosition == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.titleView.setText(item);
        }
        // The item and position used here are the ones captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.accept(item, position);
            }
        });
    }

    @NonNull
    @Override
    public SearchResultFilterTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultFilterTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_filter_tab_recycler, parent, false));
    }

    public void setOnItemClickListener(ObjIntConsumer<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Kept by reference. selectedPosition is not reset, so the same index stays highlighted in the
     * new list.
     */
    public void setData(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class SearchResultFilterTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView iconView;

        SearchResultFilterTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            iconView = itemView.findViewById(R.id.tab_iv);
        }
    }
}
