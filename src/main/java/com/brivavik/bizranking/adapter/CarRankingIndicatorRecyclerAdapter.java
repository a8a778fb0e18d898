/*
 * Builds the horizontal strip of score chips for one ranked brand: an overall score chip followed
 * by one chip per global tag. bindData turns the tag list and the brand's CarGlobal into
 * label/value pairs, and onBindViewHolder shows them. The first chip runs a callback that the
 * caller sets, and every other chip opens a dialog with that tag's name and summary. bindData has
 * to run before any chip is tapped, because the click handler reads globalTags and
 * fragmentManager, which only bindData sets.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.dialog.CarRankingIndicatorDialogFragment;
import com.brivavik.bizranking.network.bean.CarGlobal;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.ArrayList;
import java.util.List;

public class CarRankingIndicatorRecyclerAdapter extends RecyclerView.Adapter<CarRankingIndicatorRecyclerAdapter.IndicatorViewHolder> {

    /**
     * Label/value pairs in display order: index 0 is the overall score, and index i > 0 belongs to
     * globalTags[i - 1], a pairing the click handler depends on.
     */
    private List<Pair<String, String>> indicatorItems;
    private List<GlobalTag> globalTags;
    private FragmentManager fragmentManager;
    private Runnable firstItemClickListener;

    class IndicatorViewHolder extends RecyclerView.ViewHolder {

        private TextView scoreTv;
        private TextView indicatorTv;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);

            scoreTv = itemView.findViewById(R.id.score_tv);
            indicatorTv = itemView.findViewById(R.id.indicator_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        Pair<String, String> item = indicatorItems.get(position);

        holder.indicatorTv.setText(item.first);
        // Only the tag chips get the trailing question icon; a resource id of 0 leaves the
        // overall-score chip with no drawable.
        holder.indicatorTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, position == 0 ? 0 : R.drawable.icon_car_ranking_question, 0);
        holder.scoreTv.setText(item.second);

        holder.itemView.setOnClickListener(v -> {
            if (position == 0) {
                if (firstItemClickListener != null) {
                    firstItemClickListener.run();
                }
            } else {
                // Offset by one because chip 0 is the overall score, which has no tag behind it.
                GlobalTag globalTag = globalTags.get(position - 1);
                CarRankingIndicatorDialogFragment.newInstance(globalTag.getName(), globalTag.getSummary())
                        .show(fragmentManager, "IndicatorDialog");
            }
        });
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_car_ranking_indicator_recycler, parent, false));
    }

    public void bindData(Context context, List<GlobalTag> globalTags, CarGlobal data, FragmentManager fragmentManager) {
        this.globalTags = globalTags;
        this.fragmentManager = fragmentManager;

        // The same list is reused and cleared, so rebinding replaces the old chips instead of
        // adding to them.
        if (this.indicatorItems == null) {
            this.indicatorItems = new ArrayList<>();
        } else {
            this.indicatorItems.clear();
        }

        // If the tags, the data or its score list is null, the list stays empty and getItemCount
        // returns 0.
        if (globalTags != null && data != null && data.getGlobalScores() != null) {
            this.indicatorItems.add(new Pair<>(context.getString(R.string.comprehensive_score), String.valueOf(data.getScore())));

            for (int i = 0; i < globalTags.size(); i++) {
                // Scores are matched to tags by index, and a missing score counts as 0: with 3
                // tags and 2 scores, the third tag shows subScore2Level(0).
                this.indicatorItems.add(new Pair<>(globalTags.get(i).getName(),
                        RankingUtil.subScore2Level(i < data.getGlobalScores().size() ? ((GlobalScore) data.getGlobalScores().get(i)).getScore() : 0)));
            }
        }

        notifyDataSetChanged();
    }

    public void setFirstItemClickListener(Runnable r) {
        this.firstItemClickListener = r;
    }

    @Override
    public int getItemCount() {
        return indicatorItems == null ? 0 : indicatorItems.size();
    }
}
