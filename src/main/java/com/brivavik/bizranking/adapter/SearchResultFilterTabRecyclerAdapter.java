/*
 * Renders filter tabs from a list of strings in which each entry is either plain text or an image
 * pair. An entry containing '@' is split into a selected image and an unselected image, which are
 * shown in the CImageView. Any other entry is shown as text whose selected state and bold typeface
 * follow the selection. A click stores the bound position, redraws every tab, and passes the entry
 * string and its index to the ObjIntConsumer.
 */
package com.brivavik.bizranking.adapter;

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

public class SearchResultFilterTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultFilterTabRecyclerAdapter.FilterTabViewHolder> {
    private List<String> items;
    private int selectedPosition;
    private ObjIntConsumer<String> clickListener;

    @NonNull
    @Override
    public FilterTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_filter_tab_recycler, parent, false);
        return new FilterTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterTabViewHolder holder, int position) {
        String content = items.get(position);
        if (content.contains("@")) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            String[] images = content.split("@");
            holder.imageView.setImage(this.selectedPosition == position ? images[0] : images[1]);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            // setSelected drives any selected-state selectors on the text view, alongside the bold
            // typeface.
            holder.textView.setSelected(this.selectedPosition == position);
            holder.textView.setTypeface(this.selectedPosition == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.textView.setText(content);
        }
        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind time. notifyDataSetChanged then rebinds every
            // item, so each captured value is refreshed after the click.
            this.selectedPosition = position;
            notifyDataSetChanged();
            if (this.clickListener != null) {
                this.clickListener.accept(content, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list stays null, and the count stays zero, until setData is called.
        return this.items == null ? 0 : this.items.size();
    }

    public void setClickListener(ObjIntConsumer<String> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Moves the highlight without calling the click listener.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class FilterTabViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private CImageView imageView;

        FilterTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tab_tv);
            this.imageView = itemView.findViewById(R.id.tab_iv);
        }
    }
}
