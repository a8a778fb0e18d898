/*
 * Shows a row of album tabs for a scenic area, each titled from an AlbumView, and marks one
 * position as selected. The selection lives only in selectedPosition, which starts at 0, so the
 * first tab is highlighted before any call. A tap only reports its position to the listener, so
 * the owner must call setSelectedPosition to move the highlight. Every change to the data or the
 * selection redraws all rows through notifyDataSetChanged.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;

import java.util.function.IntConsumer;

import java.util.List;

public class ScenicAreaAlbumTabRecyclerAdapter extends RecyclerView.Adapter<ScenicAreaAlbumTabRecyclerAdapter.ScenicAreaAlbumTabViewHolder> {
    private IntConsumer itemClickListener;
    private List<CityServiceScenicAreaView.AlbumView> albums;
    private int selectedPosition;

    /**
     * Returns the highlighted index as last set. It is 0 until setSelectedPosition is first
     * called, even when the list is empty.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScenicAreaAlbumTabViewHolder holder, int position) {
        CityServiceScenicAreaView.AlbumView albumView = albums.get(position);
        holder.titleView.setText(albumView.getTitle());
        // Both branches set all four properties because holders are recycled: a row that was
        // selected before must go back to 15sp, normal weight and a hidden strip.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.stripView.setVisibility(View.GONE);
        }
        // The position is the one captured at this bind, and tapping does not change the highlight
        // here.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public ScenicAreaAlbumTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScenicAreaAlbumTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_scenic_area_album_tab_recycler, parent, false));
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, not copied. selectedPosition is left as is, so if it points
     * past the end of a shorter list, no row is highlighted.
     */
    public void setData(List<CityServiceScenicAreaView.AlbumView> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    class ScenicAreaAlbumTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public ScenicAreaAlbumTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
