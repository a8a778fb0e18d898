/*
 * Lists digests, each bound as a cover image and a title. The rows are held in one list that is
 * filled by appending and emptied by clearItems, and each change triggers a redraw. getView reuses
 * inflated rows through a ViewHolder stored in the view tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Digest;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表：每行一张封面和标题。
 */
public class DialogAdapter extends BaseAdapter {

    private Context context;
    private List<Digest> items = new ArrayList<>();

    public DialogAdapter(Context context) {
        this.context = context;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already shown.
     */
    public void addItems(List<Digest> digests) {
        // digests must not be null, because ArrayList.addAll throws on null.
        items.addAll(digests);
        notifyDataSetChanged();
    }

    /**
     * Typed accessor used by getItem and getView; position must be in range.
     */
    public Digest getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_dialog, parent, false);
            holder = new ViewHolder();
            holder.coverView = (CImageView) convertView.findViewById(R.id.cover_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Digest digest = getItemAt(position);
        // The image is set on every bind, so a recycled row swaps in this row's cover.
        holder.coverView.setImage(digest.getPhotoUrl());
        holder.titleView.setText(digest.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        CImageView coverView;
        TextView titleView;
    }
}
