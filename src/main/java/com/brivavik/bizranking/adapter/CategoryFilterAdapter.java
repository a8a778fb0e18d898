/*
 * Backs a single-choice list of category names in which one row, picked by index, is drawn as
 * selected. setCategories replaces the contents and setSelectedIndex moves the highlight, and both
 * trigger a redraw. getView reads the shared selectedIndex to decide which row gets the activated
 * state and a colored glow.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends BaseAdapter {
    private Context context;
    private List<Category> categories;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called. A value
     * outside 0..getCount()-1, such as -1, highlights no row.
     */
    private int selectedIndex;

    public CategoryFilterAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
    }

    @Override
    public Category getItem(int i) {
        return categories.get(i);
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    public void setCategories(List<Category> categories){
        if (this.categories == null){
            this.categories = new ArrayList<>();
        } else {
            this.categories.clear();
        }
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        CategoryViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.
                            item_view_filter_category_list,
                    viewGroup, false);
            holder = new CategoryViewHolder();
            holder.nameView = (TextView) contentView.findViewById(R.id.category_name_tv);
            contentView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) contentView.getTag();
        }

        holder.nameView.setText(categories.get(i).getName());
        // The activated state and the shadow are set on every bind, selected or not, because a
        // recycled row may still carry another row's highlight. Both cases use the same 12-pixel
        // shadow radius and 1-pixel downward offset, and only the color switches between the
        // highlight color and transparent.
        holder.nameView.setActivated(selectedIndex == i);
        if (selectedIndex == i) {
            holder.nameView.setShadowLayer(12.0f, 0.0f, 1.0f, ContextCompat.getColor(context, R.color.C_FFFF76_a60));
        } else {
            holder.nameView.setShadowLayer(12.0f, 0.0f, 1.0f, ContextCompat.getColor(context, R.color.transparent));
        }

        return contentView;
    }

    private class CategoryViewHolder {
        TextView nameView;
    }
}
