package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the editors' selections: first photo, title, the editors' summary and the lowest price
 * of each spu.
 */
public class EditorSelectionAdapter extends BaseAdapter {
    private Context context;
    private List<Spu> spus = new ArrayList<>();

    public EditorSelectionAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        spus.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the items already shown. A null list adds nothing.
     */
    public void addAll(List<Spu> items) {
        if (items != null) {
            spus.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return spus.size();
    }

    @Override
    public Spu getItem(int i) {
        return spus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_editor_selection_grid,
                    viewGroup, false);
            viewHolder.photoView = (CImageView) contentView.findViewById(R.id.photo_iv);
            viewHolder.titleView = (TextView) contentView.findViewById(R.id.title_tv);
            viewHolder.summaryView = (TextView) contentView.findViewById(R.id.summary_tv);
            viewHolder.priceView = (TextView) contentView.findViewById(R.id.current_price_tv);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        Spu spu = getItem(position);
        // Only the first photo is shown, and only when one exists.
        if (spu.getPhotoUrls() != null && spu.getPhotoUrls().size() > 0) {
            viewHolder.photoView.setImage(spu.getPhotoUrls().get(0));
        }
        viewHolder.titleView.setText(spu.getTitle());
        viewHolder.summaryView.setText(spu.getSummary());
        viewHolder.priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, spu.getMinPrice()));
        return contentView;
    }

    private class ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;
        private TextView priceView;
    }
}
