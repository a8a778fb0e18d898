/*
 * Shows a strip of platforms with a logo and a name, looked up through UserTypeMap, and keeps one
 * platform marked as selected. A tap moves the selection to that row, redraws every row, and then
 * tells the optional IntConsumer listener which position was chosen. The selected index starts at
 * 0, so the first row is marked until a tap changes it.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PlatformResult;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

public class DeepSearchPlatformResultRecyclerAdapter extends RecyclerView.Adapter<DeepSearchPlatformResultRecyclerAdapter.PlatformResultViewHolder> {

    public IntConsumer onItemSelected;
    private List<PlatformResult> results;
    /**
     * Index of the highlighted row. It starts at 0 and is changed only by taps, so setData keeps
     * the old index even when the list changes. If the new list is shorter than the index, no row
     * is marked.
     */
    private int selectedIndex;

    @Override
    public void onBindViewHolder(@NonNull PlatformResultViewHolder viewHolder, int position) {

        PlatformResult result = results.get(position);
        // The selected state drives the row's selected look, and the title switches between bold
        // and normal so that only one row appears chosen.
        viewHolder.itemView.setSelected(selectedIndex == position);
        viewHolder.titleView.setTypeface(null, selectedIndex == position?Typeface.BOLD:Typeface.NORMAL);

        viewHolder.photoView.setImage(UserTypeMap.getLogo(result.getUserType(), true), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);

        viewHolder.titleView.setText(UserTypeMap.getUserTypeName(result.getUserType()));

        viewHolder.itemView.setOnClickListener(v->{
            // The selection is read from the holder's current adapter position, then every row is
            // rebound to move the highlight.
            selectedIndex = viewHolder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (null != onItemSelected){
                // The listener gets the position captured when this row was bound.
                onItemSelected.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public PlatformResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatformResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_platform_result_recycler, parent, false));
    }

    public void setOnItemSelectedListener(IntConsumer onItemSelected){
        this.onItemSelected = onItemSelected;
    }

    @Override
    public int getItemCount() {
        return null == results?0:results.size();
    }

    /**
     * Stores the list by reference and redraws all rows, keeping the current selectedIndex.
     */
    public void setData(List<PlatformResult> results){
        this.results = results;
        notifyDataSetChanged();
    }

    class PlatformResultViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;
        private TextView titleView;

        public PlatformResultViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
