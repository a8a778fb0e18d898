/*
 * Lists crowd-test reports, each with a cover, a title, an optional author and a creation date.
 * The adapter owns its list: addReports appends, removeReport deletes by position and clear
 * empties it, and each is followed by a redraw. getView reuses rows through a holder stored in the
 * view's tag and formats the creation time as a calendar date.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CrowdTestReport;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrowdTestReportAdapter extends BaseAdapter {
    private Context context;
    private List<CrowdTestReport> reports;

    public CrowdTestReportAdapter(Context context) {
        this.context = context;
        reports = new ArrayList<>();
    }

    /**
     * Leaves the list empty and redraws, whether or not a list existed before.
     */
    public void clear(){
        if (reports == null){
            reports = new ArrayList<>();
        } else {
            reports.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public CrowdTestReport getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * position uses the same indexing as getView. Removing a report shifts each later report down
     * by one, so removing position 3 of five leaves four rows, and the old row 4 is now at 3. A
     * position outside 0..getCount()-1 makes the list's remove throw.
     */
    public void removeReport(int position){
        if (reports != null){
            reports.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end without checking for duplicates.
     */
    public void addReports(List<CrowdTestReport> data){
        reports.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ReportViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_crowd_test_report,
                    viewGroup, false);
            viewHolder = new ReportViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ReportViewHolder) contentView.getTag();
        }

        CrowdTestReport report = reports.get(i);
        viewHolder.photoView.setImage(report.getCover());
        viewHolder.titleView.setText(report.getTitle());
        // The avatar and nickname show only when the report has a user.
        if (report.getUser() != null){
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.nickView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_28_BORDER,
                    report.getUser().getAvatarUrl());
            viewHolder.nickView.setText(report.getUser().getNickname());
        } else {
            // INVISIBLE rather than GONE keeps the author area's space, so titles and dates line
            // up with rows that do have a user. The nickname is cleared so that a recycled row
            // shows no old name.
            viewHolder.avatarView.setVisibility(View.INVISIBLE);
            viewHolder.nickView.setVisibility(View.INVISIBLE);
            viewHolder.nickView.setText("");
        }
        // getCreateTime is read as milliseconds since the epoch and shown as year-month-day in the
        // device's default time zone; for example, 86400000 gives 1970-01-02 in UTC. A new
        // formatter is built on each bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = format.format(new Date(report.getCreateTime()));
        viewHolder.timeView.setText(dateString);

        return contentView;
    }

    class ReportViewHolder {
        CImageView photoView;
        TextView titleView;
        CircleAvatarView avatarView;
        TextView nickView;
        TextView timeView;

        public ReportViewHolder(View contentView) {
            photoView = (CImageView) contentView.findViewById(R.id.report_cover_iv);
            titleView = (TextView) contentView.findViewById(R.id.report_title_tv);
            avatarView = (CircleAvatarView) contentView.findViewById(R.id.user_avatar);
            nickView = (TextView) contentView.findViewById(R.id.nick_name_tv);
            timeView = (TextView) contentView.findViewById(R.id.report_time_tv);
        }
    }
}
