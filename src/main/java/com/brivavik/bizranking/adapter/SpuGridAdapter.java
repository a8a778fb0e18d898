/*
 * Supplies grid cells for a list of Spu items, each cell showing the first photo, the title, the
 * lowest price and, when the layout has a place for it, the summary. Callers page data in with
 * clear and addAll, and each call notifies attached views. getView inflates the chosen cell layout
 * once per cell and keeps its child views in a GridViewHolder stored as the view's tag, so a
 * recycled cell skips the findViewById lookups and only rebinds the data.
 */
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
 * Grid of merchandise: first photo, title and lowest price of each spu.
 */
public class SpuGridAdapter extends BaseAdapter {
    private Context context;
    private List<Spu> spus = new ArrayList<>();
    /**
     * Layout inflated for every cell; the public constructor passes the overseas category grid
     * cell, and a subclass may pass another layout that uses the same view ids.
     */
    private int layoutRes;

    public SpuGridAdapter(Context context) {
        this(context, R.layout.item_view_overseas_category_grid);
    }

    /**
     * A cell layout with a summary_tv also shows each spu's summary.
     */
    protected SpuGridAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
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
        GridViewHolder viewHolder;
        // A new cell: inflate it and look up its children once. If the layout has no summary_tv,
        // summaryView stays null and the summary step below is skipped for this cell.
        if (contentView == null) {
            viewHolder = new GridViewHolder();
            contentView = LayoutInflater.from(context).inflate(layoutRes,
                    viewGroup, false);
            viewHolder.photoView = (CImageView) contentView.findViewById(R.id.photo_iv);
            viewHolder.titleView = (TextView) contentView.findViewById(R.id.title_tv);
            viewHolder.priceView = (TextView) contentView.findViewById(R.id.current_price_tv);
            viewHolder.summaryView = (TextView) contentView.findViewById(R.id.summary_tv);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) contentView.getTag();
        }

        Spu spu = getItem(position);
        // Only the first photo is shown, and only when one exists; otherwise the image is cleared.
        if (spu.getPhotoUrls() != null && spu.getPhotoUrls().size() > 0) {
            viewHolder.photoView.setImage(spu.getPhotoUrls().get(0));
        } else {
            viewHolder.photoView.setImage((String) null);
        }
        viewHolder.titleView.setText(spu.getTitle());
        // getMinPrice is the single argument of the price format string resource, so the text
        // depends entirely on that resource.
        viewHolder.priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, spu.getMinPrice()));
        // Null only when the cell layout lacks summary_tv.
        if (viewHolder.summaryView != null) {
            viewHolder.summaryView.setText(spu.getSummary());
        }
        return contentView;
    }

    /**
     * Holds the four child views of one cell; it lives in the cell's tag for as long as the view
     * is recycled.
     */
    private class GridViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;
        private TextView summaryView;
    }
}
