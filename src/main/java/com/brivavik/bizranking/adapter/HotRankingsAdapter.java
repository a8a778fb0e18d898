/*
 * Supplies the data rows of a paged ranking list to BaseLoadMoreRecycleViewAdapter through its
 * data count, view type, create and bind hooks. setData appends each page to one growing list: the
 * first page triggers a full refresh and later pages an insert notification. Each row shows its
 * 1-based rank and title, with its own background for each of the first three positions and a
 * shared background for all later ones. A tap on a row hands that ranking to the click listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.view.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class HotRankingsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<SimpleTargetView> rankings;
    private OnRankingClickListener clickListener;

    public HotRankingsAdapter(Context context, OnRankingClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // Starts with an empty list so getDataItemCount can call size without a null check.
        this.rankings = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return rankings.size();
    }

    /**
     * Empties the list without notifying the adapter, so the rows stay on screen until setData or
     * another notify call follows.
     */
    public void clear() {
        if (rankings != null) {
            rankings.clear();
        }
    }

    /**
     * Returns the live backing list, so changes made through it alter what the adapter shows.
     */
    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_hot_rankings_list, parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SimpleTargetView ranking = rankings.get(position);
        if (ranking != null) {
            // Backgrounds depend on the position in the list: positions 0, 1 and 2 each get their
            // own gradient and every later position shares one.
            switch (position) {
                case 0:
                    ((RankingViewHolder) holder).rootView.setBackgroundResource(R.drawable.gradient_ranking_1st);
                    break;
                case 1:
                    ((RankingViewHolder) holder).rootView.setBackgroundResource(R.drawable.gradient_ranking_2nd);
                    break;
                case 2:
                    ((RankingViewHolder) holder).rootView.setBackgroundResource(R.drawable.gradient_ranking_3rd);
                    break;
                default:
                    ((RankingViewHolder) holder).rootView.setBackgroundResource(R.drawable.gradient_ranking_others);
                    break;
            }
            ((RankingViewHolder) holder).sequenceView.setText(String.valueOf(position + 1));
            ((RankingViewHolder) holder).titleView.setText(ranking.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRankingClick(ranking);
                }
            });
        }
    }

    /**
     * Appends rather than replaces, and data must be non-null because addAll throws on null. If
     * the list is empty the whole set refreshes; otherwise only the new range is announced, e.g.
     * 20 existing rows plus a 10-item page gives notifyItemRangeInserted(20, 10).
     */
    public void setData(List<SimpleTargetView> data) {
        if (rankings == null) {
            rankings = new ArrayList<>();
        }
        if (rankings.isEmpty()) {
            rankings.addAll(data);
            notifyDataSetChanged();
        } else {
            int lastIndex = rankings.size();
            rankings.addAll(data);
            notifyItemRangeInserted(lastIndex, data.size());
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All data rows use a single layout, so every position reports view type 0.
        return 0;
    }

    private static class RankingViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        CustomFontTextView sequenceView;
        TextView titleView;

        RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            sequenceView = itemView.findViewById(R.id.seq_tv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Receives the ranking object bound to the tapped row.
     */
    public interface OnRankingClickListener {

        void onRankingClick(SimpleTargetView ranking);

    }
}
