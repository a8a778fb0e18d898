/*
 * Shows a list of face reports in a ListView, each row with its score and creation time and a
 * delete control. The adapter keeps its own list: setReports replaces the contents and
 * removeReport drops one entry, and each change triggers a redraw. getView reuses recycled rows
 * through a holder stored in the view tag and rebinds the click handlers on each call. Taps on the
 * delete view and the content area go to OnItemClickListener with the report id; the delete
 * callback also gets the row position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.FaceReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceReportsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list: setReports copies the entries in, so later changes to the
     * caller's list only show after another setReports call.
     */
    private List<FaceReport> reports;
    private OnItemClickListener itemClickListener;

    public FaceReportsAdapter(Context context) {
        this.context = context;
        this.reports = new ArrayList<>();
    }

    /**
     * The position must be valid, or ArrayList throws IndexOutOfBoundsException; the redraw then
     * rebinds rows, so click handlers pick up the shifted positions.
     */
    public void removeReport(int position) {
        reports.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public FaceReport getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The list is refilled in place; a null argument makes addAll throw NullPointerException.
     */
    public void setReports(List<FaceReport> reports) {
        if (this.reports == null) {
            this.reports = new ArrayList<>();
        } else {
            this.reports.clear();
        }

        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every row reports itself disabled, so the ListView gives no row selection or item clicks;
     * taps reach only the inner views' own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder viewHolder = null;
        // A null convertView means a fresh row, so its holder is built once and kept in the tag; a
        // recycled row reads its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_face_analyze_records_list, null);
            viewHolder = new ReportViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportViewHolder) convertView.getTag();
        }

        // If the report is null, the text views keep what the recycled row last showed, and both
        // handlers do nothing.
        final FaceReport report = reports.get(position);
        if (report != null) {
            viewHolder.scoreView.setText(String.valueOf(report.getScore()));
            // SimpleDateFormat uses the device's default time zone, so the same createTime millis
            // can show a different wall-clock time on another device.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            long timeMillis = report.getCreateTime();
            viewHolder.reportTimeView.setText(simpleDateFormat.format(new Date(timeMillis)));
        }

        // The handlers are set again on each bind, so a recycled view reports the current row's
        // report id and position rather than those of the row it showed before.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (report != null && itemClickListener != null) {
                    itemClickListener.onDeleteClick(report.getReportId(), position);
                }
            }
        });

        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (report != null && itemClickListener != null) {
                    itemClickListener.onItemClick(report.getReportId());
                }
            }
        });

        return convertView;
    }

    class ReportViewHolder {
        ConstraintLayout contentLayout;
        TextView scoreView;
        TextView reportTimeView;
        TextView deleteView;

        ReportViewHolder(View view) {
            contentLayout = view.findViewById(R.id.content_cl);
            scoreView = view.findViewById(R.id.score_tv);
            reportTimeView = view.findViewById(R.id.report_time_tv);
            deleteView = view.findViewById(R.id.delete_tv);
        }
    }

    public interface OnItemClickListener {
        void onDeleteClick(long reportId, int position);

        void onItemClick(long reportId);
    }
}
