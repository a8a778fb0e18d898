/*
 * Shows a fixed number of specification cells, each given the width passed in, and keeps at most
 * one of them selected by position, with -1 meaning none. Tapping a cell toggles its selection and
 * reports the new state to the listener. The zoom icon opens BrowseSpecificationImageActivity, and
 * a pick made there selects that position and reports it as selected. Each change refreshes the
 * whole adapter so every cell redraws its selected background and title weight.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseSpecificationImageActivity;
import com.brivavik.bizranking.view.CImageView;

public class SpecificationDetailImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first cell is selected at first. It becomes -1 after the selected cell
     * is tapped again.
     */
    private int selectedPosition = 0;
    private int count;
    private int itemWidth;
    private SpecificationDetailImageAdapter.OnImgSpecSelectedListener listener;

    public SpecificationDetailImageAdapter(Context context, int count, int itemWidth, SpecificationDetailImageAdapter.OnImgSpecSelectedListener listener) {
        this.context = context;
        this.count = count;
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Cells are identified only by position. Nothing is returned as an item, and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SpecificationDetailImageAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SpecificationDetailImageAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_spec_detail_text_image, parent, false);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_rl);
            holder.titleTv = (TextView) convertView.findViewById(R.id.spec_title_tv);
            holder.photoIv = (CImageView) convertView.findViewById(R.id.spec_photo_iv);
            holder.zoomIv = (ImageView) convertView.findViewById(R.id.zoom_iv);
            // The width is written into the layout params once, at inflation, and recycled views
            // keep it.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (SpecificationDetailImageAdapter.ViewHolder) convertView.getTag();
        }
        holder.contentLayout.setSelected(selectedPosition == position);
        // Style 1 is Typeface.BOLD and 0 is NORMAL, so only the selected cell's title is bold.
        holder.titleTv.setTypeface(null, selectedPosition == position ? 1 : 0);
        holder.zoomIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The activity receives the tapped position and a callback. A pick made there
                // always reports selected as true.
                BrowseSpecificationImageActivity.start(context, position, new BrowseSpecificationImageActivity.OnSpecificationSelectListener() {
                    @Override
                    public void onSpecificationSelect(int position) {
                        selectedPosition = position;
                        if (listener != null) {
                            listener.onSpecSelected(position, true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reads the selected state set during the last bind, which mirrors
                // selectedPosition. For example, tapping the selected cell 2 sets -1 and reports
                // (2, false).
                if (holder.contentLayout.isSelected()) {
                    selectedPosition = -1;
                } else {
                    selectedPosition = position;
                }
                if (listener != null) {
                    // isSelected still holds the old state because the refresh has not rebound the
                    // view yet, so negating it gives the new state.
                    listener.onSpecSelected(position, !holder.contentLayout.isSelected());
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void onReset() {
    }

    /**
     * Caches the cell's views in the view's tag so they are looked up only once.
     */
    static class ViewHolder {
        RelativeLayout contentLayout;
        TextView titleTv;
        CImageView photoIv;
        ImageView zoomIv;
    }

    public interface OnImgSpecSelectedListener {
        void onSpecSelected(int position, boolean selected);
    }
}
