/*
 * Feeds a list of categories, one row per category, each row showing the category's name above a
 * grid of its sub-categories. Every bind builds a fresh CategoryDetailAdapter for the row's grid
 * and passes on this adapter's medicineMode and traceTag, so the grid's badges and tap handling
 * follow the mode chosen here. There are no rows until setCategories supplies a list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.List;

public class CategoryContentAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;
    private boolean medicineMode;
    private String traceTag;

    /**
     * Builds an adapter in non-medicine mode that carries the given trace tag down to every grid.
     */
    public CategoryContentAdapter(Context context, String traceTag){
        this.context = context;
        this.medicineMode = false;
        this.traceTag = traceTag;
    }

    /**
     * traceTag stays null with this constructor, and that null is handed unchanged to each row's
     * grid adapter.
     */
    public CategoryContentAdapter(Context context, boolean medicineMode){
        this.context = context;
        this.medicineMode = medicineMode;
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    /**
     * Keeps the caller's list reference and redraws. A null list is accepted and gives zero rows.
     */
    public void setCategories(List<Category> categories){
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null?0:categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryContentViewHolder holder;
        // The holder stored in the view's tag lets a recycled row skip the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_category_content_list, null);
            holder = new CategoryContentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.category_name_tv);
            holder.categoriesGrid = (GridViewInScrollView) convertView.findViewById(R.id.categories_gv);
            convertView.setTag(holder);
        }else{
            holder = (CategoryContentViewHolder) convertView.getTag();
        }
        Category category = categories.get(position);
        holder.nameView.setText(category.getName());
        // A new detail adapter is made on every bind, even for a recycled row, so no grid state
        // carries over from the category shown there before. Its setCategories also loads the
        // stored versions used for the update badges.
        CategoryDetailAdapter categoryDetailAdapter = new CategoryDetailAdapter(context, medicineMode,traceTag);
        holder.categoriesGrid.setAdapter(categoryDetailAdapter);
        categoryDetailAdapter.setCategories(category.getCategories(),category.getName());
        return convertView;
    }

    private class CategoryContentViewHolder{
        TextView nameView;
        GridViewInScrollView categoriesGrid;
    }
}
