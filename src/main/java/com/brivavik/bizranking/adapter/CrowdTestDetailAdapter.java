/*
 * Renders a crowd test as three fixed rows: its rule and its product description, each loaded as
 * styled HTML into a web view, and a reports row. setData supplies the test and its reports and
 * must be called before anything appears, because the row count stays zero while no test is set.
 * The cached test state decides both the row order and what the reports row shows. A closed test
 * puts the reports first and lists them in a nested list whose clicks open the report detail
 * screen, while any other state shows a placeholder message instead.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.PublicTestReportDetailActivity;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.CrowdTestReport;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class CrowdTestDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; any code
     * other than the rule or product code inflates the reports layout.
     */
    private static final int TYPE_RULE = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_REPORTS = 2;

    private Context context;

    private CrowdTest crowdTest;
    private List<CrowdTestReport> reports;

    /**
     * Copied from the test in setData so that the row order and the reports row content both
     * follow the last data that was set.
     */
    private CrowdTest.CrowdTestState testState;

    public CrowdTestDetailAdapter(Context context) {
        this.context = context;
        reports = new ArrayList<>();
    }

    /**
     * crowdTest must be non-null, since its state is read at once. The reports are copied into the
     * adapter's own list, so later changes to the caller's list are not seen here, and a null list
     * leaves the adapter's list empty.
     */
    public void setData(CrowdTest crowdTest, List<CrowdTestReport> reports) {
        this.crowdTest = crowdTest;
        testState = crowdTest.getTestState();
        if (this.reports == null) {
            this.reports = new ArrayList<>();
        } else {
            this.reports.clear();
        }
        if (reports != null) {
            this.reports.addAll(reports);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always three rows once a test is set, even with no reports; the empty case is handled
        // inside the reports row instead of by dropping a row.
        return crowdTest == null ? 0 : 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a closed test gives reports, product, rule for positions 0, 1, 2; any other
        // state gives rule, product, reports.
        if (position == 0) {
            return testState == CrowdTest.CrowdTestState.STATE_CLOSED ? TYPE_REPORTS : TYPE_RULE;
        } else if (position == 1) {
            return TYPE_PRODUCT;
        } else {
            return testState == CrowdTest.CrowdTestState.STATE_CLOSED ? TYPE_RULE : TYPE_REPORTS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the position, so the same binding works with
        // either row order.
        if (holder instanceof RuleViewHolder) {
            ((RuleViewHolder) holder).ruleWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getCrowdTestDetailStyleHtmlStr(crowdTest.getRule()), "text/html", "utf-8", null);
        } else if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).productWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getCrowdTestDetailStyleHtmlStr(crowdTest.getDescription()), "text/html", "utf-8", null);
        } else if (holder instanceof ReportsViewHolder) {
            // Only a closed test lists reports; any other state shows the placeholder with its own
            // message even when reports were supplied.
            if (testState == CrowdTest.CrowdTestState.STATE_CLOSED) {
                if (reports.isEmpty()) {
                    ReportsViewHolder reportsViewHolder = (ReportsViewHolder) holder;
                    reportsViewHolder.reportsListView.setVisibility(View.GONE);
                    reportsViewHolder.noReportsLayout.setVisibility(View.VISIBLE);
                    reportsViewHolder.messageText.setText(R.string.no_test_reports);
                } else {
                    ReportsViewHolder reportsViewHolder = (ReportsViewHolder) holder;
                    reportsViewHolder.reportsListView.setVisibility(View.VISIBLE);
                    reportsViewHolder.noReportsLayout.setVisibility(View.GONE);

                    // A fresh nested adapter is built on every bind and filled from the current
                    // reports list, so a rebind after setData shows the new reports.
                    CrowdTestReportAdapter reportAdapter = new CrowdTestReportAdapter(context);
                    reportsViewHolder.reportsListView.setAdapter(reportAdapter);
                    reportAdapter.addReports(reports);

                    reportsViewHolder.reportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked position indexes the nested adapter, which was filled
                            // from the reports list in the same order.
                            PublicTestReportDetailActivity.openReportDetail(context, reportAdapter.getItem(position).getReportId(), false);
                        }
                    });
                }
            } else {
                ReportsViewHolder reportsViewHolder = (ReportsViewHolder) holder;
                reportsViewHolder.reportsListView.setVisibility(View.GONE);
                reportsViewHolder.noReportsLayout.setVisibility(View.VISIBLE);
                reportsViewHolder.messageText.setText(R.string.crowd_test_no_reports_message);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RULE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.rule_view_crowd_test_detail, parent, false);
            return new RuleViewHolder(itemView);
        } else if (viewType == TYPE_PRODUCT) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.product_view_crowd_test_detail, parent, false);
            return new ProductViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.reports_view_crowd_test_detail, parent, false);
            return new ReportsViewHolder(itemView);
        }
    }

    private class RuleViewHolder extends RecyclerView.ViewHolder {
        private BaseWebView ruleWebView;

        RuleViewHolder(@NonNull View itemView) {
            super(itemView);
            ruleWebView = itemView.findViewById(R.id.rule_wv);
            // The web view client is set once, when the holder is created, so a recycled holder
            // keeps it across binds.
            ruleWebView.setWebViewClient(new NounExplanationWebViewClient(context));
        }
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private BaseWebView productWebView;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productWebView = itemView.findViewById(R.id.product_wv);
            productWebView.setWebViewClient(new NounExplanationWebViewClient(context));
        }
    }

    private class ReportsViewHolder extends RecyclerView.ViewHolder {

        private ListViewInScrollView reportsListView;
        private LinearLayout noReportsLayout;
        private TextView messageText;

        ReportsViewHolder(@NonNull View itemView) {
            super(itemView);
            reportsListView = itemView.findViewById(R.id.reports_lv);
            noReportsLayout = itemView.findViewById(R.id.no_reports_ll);
            messageText = itemView.findViewById(R.id.msg_tv);

            // The cast requires the placeholder's parent to be a RelativeLayout. Its height is the
            // second value from getScreenDisplayMetrics minus the status bar height minus 148dp;
            // for example 2000 minus 60 minus 444 (148dp at a density of 3) gives 1496 pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noReportsLayout.getLayoutParams();
            layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.getStatusBarHeight(context) - PlatformUtil.dip2px(148f);
        }
    }
}
