/*
 * Lists points in a video, one row per point titled with its 1-based sequence and name, and
 * reports the tapped point's timing to an IntConsumer. The row chosen through setSelectedIndex is
 * drawn selected and bold. The context comes from the parent in onCreateViewHolder, which runs
 * before any bind.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.KolRankingVideoPointView;

import java.util.function.IntConsumer;

import java.util.List;

public class VideoPointRecyclerAdapter extends RecyclerView.Adapter<VideoPointRecyclerAdapter.PointViewHolder> {

    private Context context;

    private List<KolRankingVideoPointView> points;

    private IntConsumer itemClickListener;

    /**
     * -1 matches no position, so no row is highlighted at the start.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return points == null ? 0 : points.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {

        KolRankingVideoPointView point = points.get(position);

        // The sequence is shown one higher: a seq of 0 appears as 1.
        holder.titleView.setText(context.getString(R.string.integer_format_dot_string_format, point.getSeq() + 1, point.getKolName()));
        holder.titleView.setSelected(selectedIndex == position);
        holder.titleView.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        // The last row hides its divider with INVISIBLE, which keeps its layout space.
        holder.dividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // The listener gets the point's timing, not its position, and the selection does
                // not change here. The caller has to call setSelectedIndex to move the highlight.
                itemClickListener.accept(point.getTiming());
            }
        });
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PointViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_video_point_recycler, parent, false));
    }

    /**
     * Redraws every row, because both the old and the new selected row need rebinding.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference. A null list gives zero rows.
     */
    public void setData(List<KolRankingVideoPointView> points) {
        this.points = points;
        notifyDataSetChanged();
    }

    class PointViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private View dividerView;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }

    }
}
