/*
 * Base BaseAdapter for a grid whose items can be reordered by dragging, working directly on the
 * list passed to the constructor. moveItem changes that list in place and redraws, and subclasses
 * only supply getItemView for each cell.
 */
package com.brivavik.bizranking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 重新排序适配器
 */

public abstract class DragGridAdapter<T> extends BaseAdapter {

    /**
     * Stored as given, so callers that hold the same list, or read it through getItems, see every
     * reorder.
     */
    private final List<T> items;
    private boolean dragging = false;
    private int lastPosition = -1;

    public DragGridAdapter(List<T> items) {
        super();
        this.items = items;
    }

    /**
     * 移动
     * @param from 从哪开始
     * @param to 到哪去
     * @param isDown 是否处于拖动状态
     */
    public void moveItem(int from, int to, boolean isDown) {
        // The target index is read against the list after removal. For example, [A, B, C] with
        // from 0 and to 2 becomes [B, C, A].
        final T item = items.get(from);
        items.remove(from);
        items.add(to, item);
        lastPosition = to;
        dragging = isDown;
        notifyDataSetChanged();
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a moved item's id changes with its slot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position,convertView,parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
