/*
 * Lists a brand's ranking reports as tappable titles. Tapping a title shows a
 * RankingReportFragment dialog for that report's title and target id through the FragmentManager
 * that setData supplies.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.RankingReportFragment;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class CarRankingReportAdapter extends RecyclerView.Adapter<CarRankingReportAdapter.ReportViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and later used in onBindViewHolder to format
     * titles.
     */
    private Context context;
    private FragmentManager fragmentManager;
    private List<SimpleTargetView> reports;

    class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.title_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        SimpleTargetView report = reports.get(position);

        // The raw title is passed as the argument of the view_format string resource, not shown as
        // it is.
        holder.titleTv.setText(context.getString(R.string.view_format, report.getTitle()));

        holder.itemView.setOnClickListener(v ->
                RankingReportFragment.newInstance(report.getTitle(), report.getTargetId())
                        .show(fragmentManager, "RankingReportFragment"));
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ReportViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_car_ranking_report_recycler, parent, false));
    }

    /**
     * Stores the list as given and refreshes every row. The manager stored here is the one every
     * later click uses to show the dialog.
     */
    public void setData(List<SimpleTargetView> reports, FragmentManager fragmentManager) {
        this.reports = reports;
        this.fragmentManager = fragmentManager;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reports == null ? 0 : reports.size();
    }
}
