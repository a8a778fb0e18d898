package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the channels not yet in my channels. A tapped channel is moved out of this grid; a channel
 * deleted from my channels comes back at the end.
 */
public class RecommendChannelsAdapter extends BaseAdapter {
    private List<Category> items = new ArrayList<>();

    /**
     * Copies the given channels. A null list empties the grid.
     */
    public void setItems(List<Category> categories) {
        items.clear();
        if (categories != null) {
            items.addAll(categories);
        }
        notifyDataSetChanged();
    }

    public void addItem(Category category) {
        items.add(category);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Category getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recommend_channels_grid, parent, false);
        }
        TextView categoryNameView = convertView.findViewById(R.id.category_name_tv);
        categoryNameView.setText(getItem(position).getName());
        return convertView;
    }
}
