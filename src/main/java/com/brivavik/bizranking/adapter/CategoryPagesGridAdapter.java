/*
 * Shows page names in a grid, marking one as selected with selected state and bold text, and
 * reports taps on other pages to a callback. The adapter does not move its own selection on tap.
 * The owner must call setSelectedIndex, which redraws every cell, to move the highlight.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

public class CategoryPagesGridAdapter extends RecyclerView.Adapter<CategoryPagesGridAdapter.PageViewHolder> {

    /**
     * Given in the constructor and used to inflate cells.
     */
    private Context context;

    private String[] pageNames;
    private int selectedIndex;

    private OnPageSelectedCallback listener;

    public CategoryPagesGridAdapter(Context context, String[] pageNames, int selectedIndex) {
        this.context = context;
        this.pageNames = pageNames;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        holder.pageNameText.setText(pageNames[position]);
        // Selected state and typeface are both set on every bind so a reused cell drops any
        // earlier highlight.
        holder.pageNameText.setSelected(position == selectedIndex);
        holder.pageNameText.setTypeface(null,position != selectedIndex ? Typeface.NORMAL : Typeface.BOLD);
        holder.pageNameText.setOnClickListener(v -> {
            // Taps do nothing when no callback is set or when the page is already selected.
            if(listener != null){
                if(selectedIndex != position){
                    listener.onPageSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_grid_category_pages, parent, false));
    }

    public void setListener(OnPageSelectedCallback listener) {
        this.listener = listener;
    }

    /**
     * An index outside the names, such as -1, leaves no cell highlighted.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pageNames == null ? 0 : pageNames.length;
    }

    class PageViewHolder extends RecyclerView.ViewHolder{

        TextView pageNameText;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);

            pageNameText = itemView.findViewById(R.id.page_name_tv);
        }
    }

    public interface OnPageSelectedCallback{

        void onPageSelected(int position);

    }

}
