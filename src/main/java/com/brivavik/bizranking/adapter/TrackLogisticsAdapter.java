/*
 * Shows a parcel's tracking history as a list of time and route entries. getItemViewType gives
 * position 0 the top layout and every later entry the normal layout. onCreateViewHolder picks the
 * holder class by that type, and onBindViewHolder fills both kinds the same way. The entries list
 * is held by reference, and a null list shows no rows.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ExpressInfoPair;

import java.util.List;

public class TrackLogisticsAdapter extends RecyclerView.Adapter {

    private List<ExpressInfoPair> pairs;

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    public TrackLogisticsAdapter(List<ExpressInfoPair> pairs) {
        this.pairs = pairs;
    }

    @Override
    public int getItemCount() {
        return pairs == null ? 0 : pairs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The route text comes from the pair's getContext value.
        ExpressInfoPair expressInfoPair = pairs.get(position);
        if (holder instanceof TopViewHolder) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            topViewHolder.timeView.setText(expressInfoPair.getTime());
            topViewHolder.routeView.setText(expressInfoPair.getContext());
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            viewHolder.timeView.setText(expressInfoPair.getTime());
            viewHolder.routeView.setText(expressInfoPair.getContext());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_logistics_top, parent, false);
            return new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_logistics_normal, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first entry, at position 0, uses the top layout, so it can be styled apart from
        // the others.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Holds the time and route text views of a later entry.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView routeView;

        NormalViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time_tv);
            routeView = itemView.findViewById(R.id.route_tv);
        }
    }

    /**
     * Holds the same two views for the first entry's layout.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView routeView;

        TopViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time_tv);
            routeView = itemView.findViewById(R.id.route_tv);
        }
    }

}
