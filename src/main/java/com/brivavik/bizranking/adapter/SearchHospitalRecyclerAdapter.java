/*
 * Lists hospital search results under a load-more adapter base, each row showing a highlighted
 * title, a city-and-tags line, up to two ranking entries in a nested list and an optional
 * more-rankings link. appendHospitals grows the list page by page and clearHospitals empties it,
 * and both redraw everything. The Context captured in onCreateDataViewHolder is shared by the row
 * holder's constructor, the outer bind code and the nested SearchHospitalRankingSeqAdapter, so it
 * must be set before any of them run. Taps lead to the hospital page, a listed-rankings page or a
 * specific ranking page.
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
import com.brivavik.bizranking.activity.HospitalActivity;
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.activity.HospitalGeneralRankingActivity;
import com.brivavik.bizranking.activity.SearchHospitalListedRankingActivity;
import com.brivavik.bizranking.network.bean.HospitalRankingSeqDisplayView;
import com.brivavik.bizranking.network.bean.HospitalSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchHospitalRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;

    /**
     * Created on the first non-empty append; null and empty both give a data count of zero.
     */
    private List<HospitalSearchDisplayView> hospitals;

    public SearchHospitalRecyclerAdapter() {

    }

    @Override
    protected int getDataItemCount() {
        return hospitals == null ? 0 : hospitals.size();
    }

    public void appendHospitals(List<HospitalSearchDisplayView> hospitals) {
        // A null page is ignored, so a failed load leaves the current rows in place.
        if (hospitals == null) {
            return ;
        }

        if (this.hospitals == null) {
            this.hospitals = new ArrayList<>();
        }

        this.hospitals.addAll(hospitals);
        notifyDataSetChanged();
    }

    public void clearHospitals() {
        if (hospitals != null) {
            hospitals.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Must be assigned before the holder is built, because the SearchHospitalViewHolder
        // constructor uses this field for its LinearLayoutManager.
        context = parent.getContext();
        return new SearchHospitalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_hospital_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHospitalViewHolder searchHospitalViewHolder = (SearchHospitalViewHolder) holder;
        HospitalSearchDisplayView item = hospitals.get(position);

        BizrankingTextUtil.setDisplayHighlightContent(context, searchHospitalViewHolder.titleView, item.getTitle());
        // Builds the line as the city name followed by " | tag" for each tag, e.g. city "X" with
        // tags [A, B] gives "X | A | B".
        StringBuilder stringBuilder = new StringBuilder(item.getCityName());
        if (item.getTags() != null && item.getTags().size() > 0) {
            searchHospitalViewHolder.descView.setVisibility(View.VISIBLE);
            for (String tag : item.getTags()) {
                stringBuilder.append(" | ");
                stringBuilder.append(tag);
            }
        }
        searchHospitalViewHolder.descView.setText(stringBuilder);

        // The link appears only when the hospital has 4 or more rankings; with 3 or fewer it is
        // hidden.
        if (item.getRankingCount() < 4) {
            searchHospitalViewHolder.moreRankingView.setVisibility(View.GONE);
        }
        else {
            searchHospitalViewHolder.moreRankingView.setVisibility(View.VISIBLE);
            // Every "<" and ">" is removed from the title before it is handed to the
            // listed-rankings screen.
            searchHospitalViewHolder.moreRankingView.setOnClickListener(v -> SearchHospitalListedRankingActivity.launch(context, item.getHospitalId(), item.getTitle().replace("<", "").replace(">", "")));
        }

        // Collects the national general ranking first, only when its sequence is non-zero,
        // followed by the department rankings in their given order.
        List<HospitalRankingSeqDisplayView> rankingSeqs = new ArrayList<>();
        if (item.getNationalGeneralRankingSeq() != 0) {
            rankingSeqs.add(new HospitalRankingSeqDisplayView(item.getNationalGeneralRankingTitle(), item.getNationalGeneralRankingSeq()));
        }
        if (item.getDepartmentRankingSeqDisplayView() != null && item.getDepartmentRankingSeqDisplayView().size() > 0) {
            rankingSeqs.addAll(item.getDepartmentRankingSeqDisplayView());
        }

        int rankingDepartmentId = 0;
        if (rankingSeqs.size() > 0) {
            searchHospitalViewHolder.rankingList.setVisibility(View.VISIBLE);
            // Shows at most the first two entries: with one national and three department entries,
            // only the national entry and the first department entry appear.
            searchHospitalViewHolder.rankingAdapter.setData(rankingSeqs.subList(0, Math.min(2, rankingSeqs.size())));

            // The row tap opens the hospital at the department of the first collected entry, or at
            // department 0 when there are none.
            rankingDepartmentId = rankingSeqs.get(0).getDepartmentId();
        }
        else {
            searchHospitalViewHolder.rankingList.setVisibility(View.GONE);
        }

        // Hides the divider on the last data row only; with 10 hospitals, position 9 gets
        // INVISIBLE, which still keeps its space.
        searchHospitalViewHolder.dividerView.setVisibility(position == getDataItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The lambda needs an effectively final copy, because rankingDepartmentId is reassigned
        // above.
        int finalRankingDepartmentId = rankingDepartmentId;
        searchHospitalViewHolder.itemView.setOnClickListener(v -> HospitalActivity.startWithDepartment(context, item.getHospitalId(), finalRankingDepartmentId));
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Uses the position as the view type; onCreateDataViewHolder inflates the same layout
        // whatever value it gets.
        return position;
    }

    private class SearchHospitalRankingTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SearchHospitalRankingTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Nested adapter for the short ranking list inside each hospital row; it reads the outer
     * adapter's context field for strings and taps.
     */
    private class SearchHospitalRankingSeqAdapter extends RecyclerView.Adapter<SearchHospitalRankingTitleViewHolder> {

        private List<HospitalRankingSeqDisplayView> rankings;

        @Override
        public void onBindViewHolder(@NonNull SearchHospitalRankingTitleViewHolder holder, int position) {
            HospitalRankingSeqDisplayView ranking = rankings.get(position);
            holder.titleView.setText(context.getString(R.string.selected_ranking_title_format, ranking.getTitle(), ranking.getSeq()));

            holder.itemView.setOnClickListener(v -> {
                // A null ranking ID marks the national general entry built in
                // onDataBindViewHolder, so it opens the general ranking screen at that sequence;
                // other entries open their department ranking.
                if (ranking.getRankingId() == null) {
                    HospitalGeneralRankingActivity.startWithSeq(context, ranking.getSeq());
                }
                else {
                    HospitalDepartmentRankingActivity.startWithSeq(context, ranking.getRankingId(), ranking.isNational(), ranking.getSeq());
                }
            });
        }

        @NonNull
        @Override
        public SearchHospitalRankingTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchHospitalRankingTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_medical_cosmetology_institution_ranking_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return rankings == null ? 0 : rankings.size();
        }

        public void setData(List<HospitalRankingSeqDisplayView> rankings) {
            this.rankings = rankings;

            notifyDataSetChanged();
        }
    }

    private class SearchHospitalViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView descView;

        private TextView moreRankingView;

        private RecyclerView rankingList;

        private SearchHospitalRankingSeqAdapter rankingAdapter;

        private View dividerView;

        public SearchHospitalViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            moreRankingView = itemView.findViewById(R.id.more_ranking_tv);
            rankingList = itemView.findViewById(R.id.ranking_rv);
            // Nested scrolling is off, so the inner list does not scroll on its own inside the
            // outer one.
            rankingList.setNestedScrollingEnabled(false);
            rankingList.setLayoutManager(new LinearLayoutManager(context));
            rankingList.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
            // Each row holder owns one nested adapter, and binding only swaps its data.
            rankingAdapter = new SearchHospitalRankingSeqAdapter();
            rankingList.setAdapter(rankingAdapter);

            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
