/*
 * Renders an array of platform names as tabs, enlarging and bolding the selected one and showing
 * its indicator. A tap updates selectedPosition itself, redraws every row and then reports the new
 * index to the listener, so the listener sees the selection already applied. setSelectedPosition
 * lets the owner move the highlight without firing the listener.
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

import java.util.function.IntConsumer;

public class SearchAllPlatformsTabRecyclerAdapter extends RecyclerView.Adapter<SearchAllPlatformsTabRecyclerAdapter.SearchAllPlatformsTabViewHolder> {
    private String[] platforms;
    private IntConsumer itemClickListener;
    private int selectedPosition;

    /**
     * The array is held by reference, and a null array gives zero rows through getItemCount.
     */
    public SearchAllPlatformsTabRecyclerAdapter(String[] platforms) {
        this.platforms = platforms;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAllPlatformsTabViewHolder holder, int position) {
        holder.titleView.setText(platforms[position]);
        // Selected: 18sp bold with a visible indicator. Otherwise: 16sp normal with the indicator
        // INVISIBLE rather than GONE, so it still takes up its layout space.
        if (selectedPosition == position) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's current position instead of the captured one. A tap while the
            // holder has no position (NO_POSITION) is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // The redraw runs before the callback, so the new highlight is already requested
            // whatever the listener does next.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.accept(selectedPosition);
            }
        });
    }

    @NonNull
    @Override
    public SearchAllPlatformsTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchAllPlatformsTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_view_search_tb_coupon_page, parent, false));
    }

    /**
     * Replaces the names and redraws. selectedPosition is kept, so index 2 stays highlighted even
     * if the third name in the new array differs.
     */
    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Moves the highlight and redraws without invoking the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return platforms == null ? 0 : platforms.length;
    }

    class SearchAllPlatformsTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View indicatorView;

        public SearchAllPlatformsTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tab_title_tv);
            indicatorView = itemView.findViewById(R.id.indicator);
        }
    }
}
