/*
 * Fills a grid of product cells, each with a square photo above a title and a minimum price shown
 * with two decimals. The cell and photo sizes are computed once in the constructor and applied to
 * every newly inflated cell, so all cells share the same dimensions. setSpus swaps in the caller's
 * list and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class OverseasCategoryAdapter extends BaseAdapter {
    private List<Spu> spus;
    private LinearLayout.LayoutParams photoLayoutParams;
    private AbsListView.LayoutParams itemLayoutParams;

    public OverseasCategoryAdapter() {
        // The photo side is half of the first entry of getScreenDisplayMetrics minus dip2px(1).
        // For example, with 1080 and 3, photoSize is (1080 - 3) / 2 = 538 by integer division, and
        // the cell height is (int)(538 * 1.517) = 816.
        int photoSize = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(1)) / 2;
        // The photo is square at photoSize by photoSize. The cell has the same width and is 1.517
        // times as tall, which leaves space below the photo for the title and price.
        photoLayoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        itemLayoutParams = new AbsListView.LayoutParams(photoSize, (int) (photoSize * 1.517f));
    }

    @Override
    public Spu getItem(int i) {
        return spus.get(i);
    }

    /**
     * Keeps the caller's list itself, with no copy. Null is allowed, and getCount reads it as
     * empty.
     */
    public void setSpus(List<Spu> spus) {
        this.spus = spus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return spus == null ? 0 : spus.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        // The context comes from the parent, because this adapter stores none.
        Context context = viewGroup.getContext();
        if (contentView == null) {
            viewHolder = new GridViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_overseas_category_grid,
                    viewGroup, false);
            // Layout params are set only when a cell is inflated. Recycled cells keep them, so the
            // sizes computed in the constructor hold for the adapter's lifetime.
            contentView.setLayoutParams(itemLayoutParams);
            viewHolder.photoView = (CImageView) contentView.findViewById(R.id.photo_iv);
            viewHolder.photoView.setLayoutParams(photoLayoutParams);
            viewHolder.titleView = (TextView) contentView.findViewById(R.id.title_tv);
            viewHolder.priceView = (TextView) contentView.findViewById(R.id.current_price_tv);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) contentView.getTag();
        }

        Spu spu = getItem(position);
        // Only the first photo is shown. The image is set only when at least one URL exists;
        // otherwise the photo view is hidden.
        if (spu.getPhotoUrls() != null && spu.getPhotoUrls().size() > 0) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.photoView.setImage(spu.getPhotoUrls().get(0));
        } else {
            viewHolder.photoView.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleView.setText(spu.getTitle());
        // getMinPrice is formatted through a two-decimal resource, so a value such as 12.5 is
        // shown with two decimal places.
        viewHolder.priceView.setText(context.getString(R.string.rmb_space_float_format_two_decimal, spu.getMinPrice()));
        return contentView;
    }

    private class GridViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;
    }
}
