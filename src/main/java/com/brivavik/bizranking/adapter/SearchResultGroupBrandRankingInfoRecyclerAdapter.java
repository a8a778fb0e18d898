/*
 * Shows one group per brand ranking, each with a title and a horizontally scrolling child list of
 * that ranking's rows. Each group holder builds its own
 * SearchResultChildBrandRankingInfoRecyclerAdapter, and onBindViewHolder refills it with the bound
 * ranking. Tapping a group opens the brand ranking screen for its ranking and sub-ranking and
 * stores a trace record.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.network.bean.RankingGlobalDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class SearchResultGroupBrandRankingInfoRecyclerAdapter extends RecyclerView.Adapter<SearchResultGroupBrandRankingInfoRecyclerAdapter.GroupViewHolder> {
    private Context context;
    private List<RankingGlobalDisplayView> rankingList;

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This must run before the holder is constructed, because the GroupViewHolder constructor
        // reads this field to build its layout manager.
        context = parent.getContext();
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_group_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        final RankingGlobalDisplayView displayView = rankingList.get(position);
        // The format string takes two arguments: the category name directly joined to the ranking
        // title, then the brand name.
        holder.titleView.setText(context.getString(R.string.format_dash_format, displayView.getCategoryName() + displayView.getRankingTitle(), displayView.getBrandName()));
        // Reusing the holder's own child adapter means a recycled group replaces its rows with the
        // new ranking's rows instead of creating a new adapter.
        holder.childAdapter.populateRows(context, rankingList.get(position));
        holder.itemView.setOnClickListener(v -> {
            BrandRankingActivity.open(context, displayView.getRankingId(), null, displayView.getSubRankingId());
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "19_" + displayView.getGlobalId(), null, "品牌榜页");
        });
    }

    @Override
    public int getItemCount() {
        return rankingList == null ? 0 : rankingList.size();
    }

    public void setData(List<RankingGlobalDisplayView> rankingList) {
        this.rankingList = rankingList;
        notifyDataSetChanged();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SearchResultChildBrandRankingInfoRecyclerAdapter childAdapter;

        /**
         * Each group gets its own child adapter and horizontal layout manager, created once per
         * holder rather than on every bind.
         */
        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_title_tv);
            RecyclerView rv = itemView.findViewById(R.id.child_rv);
            childAdapter = new SearchResultChildBrandRankingInfoRecyclerAdapter();
            rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Adds an 8 dp spacing, converted to pixels, as the first divider argument and 0 as
            // the second.
            rv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F), 0));
            rv.setAdapter(childAdapter);
        }
    }
}
