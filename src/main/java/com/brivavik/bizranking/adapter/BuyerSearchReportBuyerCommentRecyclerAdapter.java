/*
 * Lists rating indicators. Each row shows the indicator name, its score text and a bar whose width
 * is the score as a share of 5. setData replaces the list and redraws everything.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonEvaluateSummaryNetworkView;

import java.util.List;

public class BuyerSearchReportBuyerCommentRecyclerAdapter extends RecyclerView.Adapter<BuyerSearchReportBuyerCommentRecyclerAdapter.IndicatorViewHolder> {

    /**
     * Null until setData is called, which getItemCount treats as an empty list.
     */
    private List<ComparisonEvaluateSummaryNetworkView.ClassificationIndicator> indicators;

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        ComparisonEvaluateSummaryNetworkView.ClassificationIndicator indicator = indicators.get(position);
        holder.targetView.setText(indicator.getTarget());
        holder.scoreView.setText(indicator.getScore());
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder
                .progressView.getLayoutParams();
        // The bar width is a fraction of its constraint parent, taken as score / 5 and capped at
        // 1. For example, 4.2 gives 0.84 and 6 gives 1.
        layoutParams.matchConstraintPercentWidth = Math.min(indicator.getFloatScore() / 5, 1f);
        holder.progressView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndicatorViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_buyer_search_report_buyer_comment_recycler, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return indicators == null ? 0 : indicators.size();
    }

    /**
     * The list reference is stored as given and a full refresh follows. Passing null empties the
     * view.
     */
    public void setData(List<ComparisonEvaluateSummaryNetworkView.ClassificationIndicator> indicators) {
        this.indicators = indicators;
        notifyDataSetChanged();
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {
        private TextView targetView;
        private TextView scoreView;
        private View progressView;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            targetView = itemView.findViewById(R.id.indicator_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            progressView = itemView.findViewById(R.id.fg_progress_view);
        }
    }

}
