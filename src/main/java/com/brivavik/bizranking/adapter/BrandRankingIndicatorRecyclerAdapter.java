/*
 * Builds label and value rows from a ranking's tag list and a global score record: first a
 * comprehensive-score row, then one row per tag. Tapping any row opens the report screen.
 * setRankingData must run before any rows exist; it stores the ids used by the click handler,
 * rebuilds the row list and redraws everything. Until it runs, getItemCount returns zero.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingReportActivity;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandRankingIndicatorRecyclerAdapter extends RecyclerView.Adapter<BrandRankingIndicatorRecyclerAdapter.IndicatorViewHolder> {

    private Context context;

    private SubRankingGlobalView globalView;
    private MultiRankingView.SubRanking subRanking;
    private String rankingId;
    private boolean showReport;

    private List<Pair<String, String>> indicatorItems;

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept because the click handler and the report launch use it
        // later.
        context = parent.getContext();
        return new IndicatorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_brand_ranking_indicator_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        Pair<String, String> pair = indicatorItems.get(position);
        holder.indicatorView.setText(pair.first);
        holder.scoreView.setText(pair.second);

        // Every row opens the same report, whatever row was tapped. Rows only exist when global
        // was non-null at build time, so getGlobalId here is called on the global stored with
        // them.
        holder.itemView.setOnClickListener(v -> {
            BrandRankingReportActivity.startReport(context,
                    globalView.getGlobalId(), rankingId, showReport);
        });
    }

    /**
     * The context parameter is used only to resolve the comprehensive-score label. The adapter's
     * own context field is set in onCreateViewHolder.
     */
    public void setRankingData(Context context, SubRankingGlobalView global,
                               MultiRankingView.SubRanking subRanking, String rankingId, boolean showReport) {
        this.globalView = global;
        this.subRanking = subRanking;
        this.rankingId = rankingId;
        this.showReport = showReport;

        // The list is created once and cleared on each call, so rows from an earlier ranking do
        // not linger.
        if (indicatorItems == null) {
            indicatorItems = new ArrayList<>();
        }
        indicatorItems.clear();

        // If any of the four checked values is null, the list stays empty and the view shows no
        // rows.
        if (subRanking != null && subRanking.getTagInfo() != null
                && global != null && global.getTagScore() != null) {
            indicatorItems.add(new Pair<>(context.getString(R.string.comprehensive_score),
                    String.valueOf(global.getScore())));

            // Tags without a matching score are shown with score 0
            for (int i = 0; i < subRanking.getTagInfo().size(); i++) {
                // Scores are paired with tags by index, not by tag identity. Because of the
                // leading comprehensive row, tag i appears at adapter position i + 1.
                indicatorItems.add(new Pair<>(subRanking.getTagInfo().get(i).getName(),
                        RankingUtil.subScore2Level(i < global.getTagScore().size() ? global.getTagScore().get(i).getScore() : 0)));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return indicatorItems == null ? 0 : indicatorItems.size();
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {
        private TextView indicatorView;
        private TextView scoreView;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);

            scoreView = itemView.findViewById(R.id.score_tv);
            indicatorView = itemView.findViewById(R.id.indicator_tv);
        }
    }
}
