/*
 * Feeds a grid with brand manufacturers from one in-memory list. The list is changed only by clear
 * and addAll, and each change tells the grid to redraw. getView reuses cells through a ViewHolder
 * kept in the cell's tag, so the findViewById lookups run once per inflated cell. It then binds
 * the photo, title and lowest price of the item at the requested position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.BrandManufacturer;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of brand manufacturers: photo, name and the lowest price of their merchandise.
 */
public class BrandManufacturerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: addAll copies the elements in and does not keep the caller's list.
     */
    private List<BrandManufacturer> manufacturers = new ArrayList<>();

    public BrandManufacturerAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        manufacturers.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the items already shown. A null list adds nothing.
     */
    public void addAll(List<BrandManufacturer> items) {
        if (items != null) {
            manufacturers.addAll(items);
        }
        // Runs even when items is null, so the grid redraws unchanged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return manufacturers.size();
    }

    @Override
    public BrandManufacturer getItem(int i) {
        return manufacturers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position; appending keeps existing ids, but clear resets them.
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            // The cell is not attached here (attachToRoot false), because the grid attaches the
            // returned view itself.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_brand_manufacturer_grid,
                    viewGroup, false);
            viewHolder.photoView = (CImageView) contentView.findViewById(R.id.photo_iv);
            viewHolder.titleView = (TextView) contentView.findViewById(R.id.title_tv);
            viewHolder.priceView = (TextView) contentView.findViewById(R.id.current_price_tv);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        BrandManufacturer manufacturer = getItem(position);
        viewHolder.photoView.setImage(manufacturer.getPhotoUrl());
        viewHolder.titleView.setText(manufacturer.getTitle());
        // getMinPrice is the only argument of the format resource, so the resource decides the
        // currency text and the decimals.
        viewHolder.priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, manufacturer.getMinPrice()));
        return contentView;
    }

    private class ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;
    }
}
