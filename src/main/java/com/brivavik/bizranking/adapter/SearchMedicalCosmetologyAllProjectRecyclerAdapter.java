/*
 * Lists cosmetology project search results as highlighted titles under a load-more adapter base,
 * opening each project in an in-app web page when tapped. appendProjects adds pages to the stored
 * list and ignores a null page. A tap builds the page address from the share link stored in
 * BizrankingPreHelper plus the project ID, adds status bar and toolbar height parameters, opens
 * the page, and then records a read behaviour for the project.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

public class SearchMedicalCosmetologyAllProjectRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;

    private List<MedicalCosmetologyProjectSearchDisplayView> projects;

    public SearchMedicalCosmetologyAllProjectRecyclerAdapter() {

    }

    @Override
    protected int getDataItemCount() {
        return projects == null ? 0 : projects.size();
    }

    public void appendProjects(List<MedicalCosmetologyProjectSearchDisplayView> projects) {
        if (projects == null) {
            return ;
        }

        if (this.projects == null) {
            this.projects = new ArrayList<>();
        }

        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the bind code and tap handler both need a Context.
        context = parent.getContext();
        return new SearchMedicalProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_medical_cosmetology_all_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchMedicalProjectViewHolder searchHospitalViewHolder = (SearchMedicalProjectViewHolder) holder;
        MedicalCosmetologyProjectSearchDisplayView item = projects.get(position);

        BizrankingTextUtil.setDisplayHighlightContent(context, searchHospitalViewHolder.titleView, item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The host comes from BizrankingPreHelper.getShareLink() at tap time, so a change to
            // the stored link affects later taps without rebinding.
            String urlStr = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
            urlStr += ("/cityService/aestheticMedicine/project?projectId=" + item.getProjectId());
            //添加状态栏参数
            String params = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(context)) + "&toolbarHeight=" + 44;

            //打开项目网页
            BizrankingWebviewActivity.openWebPageSimple(context, urlStr, params, null, true, false);

            // Runs after the page is opened, recording the project ID as text with code 222 and
            // action "read".
            RankingApiClient.addBehaviorRecord(String.valueOf(item.getProjectId()), 222, "read");
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Uses the position as the view type; onCreateDataViewHolder inflates the same layout
        // whatever value it gets.
        return position;
    }

    class SearchMedicalProjectViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SearchMedicalProjectViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

}
