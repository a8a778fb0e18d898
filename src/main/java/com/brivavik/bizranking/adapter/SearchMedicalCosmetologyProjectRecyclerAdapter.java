/*
 * Shows project search results, each with a highlighted title and an HTML summary that is either
 * shown whole or cut to three lines with a view-more hint. The constructor works out the width of
 * one summary line from the screen width. onBindViewHolder compares the measured summary against
 * three times that width to pick a case. The context captured in onCreateViewHolder is used when
 * binding and when a row is tapped; a tap opens the project web page and records a read behavior
 * for the project id.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.webview.HtmlContentHelper;

import java.util.List;

public class SearchMedicalCosmetologyProjectRecyclerAdapter extends RecyclerView.Adapter<SearchMedicalCosmetologyProjectRecyclerAdapter.ProjectViewHolder> {

    private Context context;
    private Activity activity;
    private List<MedicalCosmetologyProjectSearchDisplayView> projects;

    /**
     * Pixels for one summary line: the screen width minus 48dp, fixed when the adapter is built.
     */
    private int contentWidth;

    public SearchMedicalCosmetologyProjectRecyclerAdapter(Activity activity) {
        this.activity = activity;
        this.contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48.0F);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        MedicalCosmetologyProjectSearchDisplayView view = projects.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, holder.titleView, view.getTitle());
        // A null summary is treated as empty, which measures 0 and so lands in the short branch.
        String summary = view.getSecretOverall() == null ? "" : view.getSecretOverall();
        // The whole formatted text is measured as if on one line, as an estimate of its length.
        // For example, with contentWidth at 936px the summary is cut when it measures over 2808px.
        Spanned spanned = BizrankingTextUtil.getHtmlTextParagraphSpanned(HtmlContentHelper.formatHtml(summary), 2);
        // Summaries longer than three lines are truncated and show the "view more" hint
        if (holder.summaryView.getPaint().measureText(spanned, 0, spanned.length()) > 3 * contentWidth) {
            // The cut text is ellipsized to three line widths minus 70dp, so its end leaves room
            // for the view-more hint. With contentWidth at 936px and 70dp at 210px, the limit is
            // 2598px.
            holder.summaryView.setMaxLines(3);
            holder.summaryView.setText(TextUtils.ellipsize(spanned, holder.summaryView.getPaint(), contentWidth * 3 - PlatformUtil.dip2px(70.0F), TextUtils.TruncateAt.END));
            holder.viewMoreView.setVisibility(View.VISIBLE);
            holder.viewMoreIconView.setVisibility(View.VISIBLE);
        } else {
            // Resets the line cap, since a recycled holder may still carry the limit of 3 from a
            // long summary.
            holder.summaryView.setMaxLines(Integer.MAX_VALUE);
            // The short case renders the raw summary through ViewUtils.loadHtmlByTextView instead
            // of the spanned text measured above.
            ViewUtils.loadHtmlByTextView(activity, holder.summaryView, summary, 2, 48);
            holder.viewMoreView.setVisibility(View.GONE);
            holder.viewMoreIconView.setVisibility(View.GONE);
        }
        // Clears any movement method on the summary, so the text view does not treat taps as link
        // or scroll gestures.
        holder.summaryView.setMovementMethod(null);
        holder.itemView.setOnClickListener(v -> {
            // The page address is built from the share-link preference and the project id. The
            // status bar height is passed in dp, with a fixed toolbar height of 44.
            String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityService/aestheticMedicine/project?projectId=" + view.getProjectId();
            String args = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(context)) + "&toolbarHeight=44";
            BizrankingWebviewActivity.openWebPageSimple(context, url, args, null, true, false);
            // Logs the tap with the project id as a string, the code 222 and the action "read".
            RankingApiClient.addBehaviorRecord(String.valueOf(view.getProjectId()), 222, "read");
        });
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ProjectViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_view_search_medical_cosmetology_project_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    /**
     * Replaces the whole list with the given one; unlike the load-more adapters, this one has no
     * append.
     */
    public void setData(List<MedicalCosmetologyProjectSearchDisplayView> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView summaryView;
        private TextView viewMoreView;
        private ImageView viewMoreIconView;

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            viewMoreView = itemView.findViewById(R.id.view_more_tv);
            viewMoreIconView = itemView.findViewById(R.id.view_more_iv);
        }
    }

}
