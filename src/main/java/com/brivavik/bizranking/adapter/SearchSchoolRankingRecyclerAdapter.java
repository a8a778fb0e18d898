/*
 * Lists school ranking search results as highlighted titles in a load-more list. setData replaces
 * the list and appendData adds pages to it, and each refreshes the view. A tap routes by the
 * result's target type to one of four ranking screens and passes the target id. Every screen
 * except the university one also receives the sub-ranking id. Any other target type shows a
 * not-supported toast instead.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighSchoolRankingActivity;
import com.brivavik.bizranking.activity.MiddleSchoolRankingActivity;
import com.brivavik.bizranking.activity.PrimarySchoolRankingActivity;
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.network.bean.SchoolRankingSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context                                    context;
    /**
     * Null until data arrives; getDataItemCount reports 0 while it is null.
     */
    private List<SchoolRankingSearchDisplayView>       rankings;

    @Override
    public int getDataItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    /**
     * 追加数据
     */
    public void appendData(List<SchoolRankingSearchDisplayView> data) {
        // A null page returns without a refresh. The list is created on the first non-null page.
        if (data == null) {
            return;
        }
        if (rankings == null) {
            rankings = new ArrayList<>();
        }
        rankings.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewgroup, int i) {
        // The context is taken from the parent so that binding and the click handler can use it;
        // it is set before any holder is bound.
        context = viewgroup.getContext();
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_school_ranking_all_recycler, viewgroup, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        RankingViewHolder holder = (RankingViewHolder) viewholder;
        SchoolRankingSearchDisplayView data = rankings.get(i);
        // The title is passed through the highlight helper as the display title rather than being
        // set as plain text.
        BizrankingTextUtil.setDisplayHighlightContent(context, holder.titleText, data.getDisplayTitle());

        holder.itemView.setOnClickListener(v -> {
            // 213~216 分别跳转大学、高中、初中、小学排行榜
            switch (data.getTargetType()) {
            case 213:
                UniversityRankingActivity.start(context, data.getTargetId());
                break;
            case 214:
                HighSchoolRankingActivity.startWithSubRanking(context, data.getTargetId(), data.getSubRankingId());
                break;
            case 215:
                MiddleSchoolRankingActivity.launchWithSubRanking(context, data.getTargetId(), data.getSubRankingId());
                break;
            case 216:
                PrimarySchoolRankingActivity.startWithSubRanking(context, data.getTargetId(), data.getSubRankingId());
                break;
            // Target types outside 213 to 216 open no screen and only show a toast.
            default:
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                break;
            }
        });
    }

    public void setData(List<SchoolRankingSearchDisplayView> searchSchoolRankingViews) {
        // Keeps the caller's list reference, so later appendData calls add to that same list; null
        // shows no rows.
        rankings = searchSchoolRankingViews;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused at the position it was
        // made for.
        return position;
    }

    /**
     * Finds the title view once at creation so binding only sets its text.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        private TextView           titleText;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }
}
