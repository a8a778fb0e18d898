/*
 * Shows institution search results as a load-more list: callers append pages with addInstitutions
 * or empty the list with clearInstitutions. Each row shows a highlighted title, the city, a logo,
 * the tags joined into one line and up to two rankings in a nested list. The context captured when
 * a row holder is created is shared by that holder, the nested RankingSeqAdapter and the click
 * handlers, and onCreateDataViewHolder sets it before any of them runs. Tapping a row opens the
 * institution page, and tapping a ranking opens that ranking at the listed position.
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
import com.brivavik.bizranking.activity.MedicalCosmetologyInstitutionActivity;
import com.brivavik.bizranking.activity.MedicalCosmetologyRankingActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionSearchDisplayView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchMedicalCosmetologyInstitutionRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Taken from the parent in onCreateDataViewHolder; it stays null until the first row holder is
     * made, and both nested classes read it.
     */
    private Context context;
    /**
     * Stays null until the first non-null page is appended; getDataItemCount reports 0 in that
     * state.
     */
    private List<MedicalCosmetologyInstitutionSearchDisplayView> institutions;

    @Override
    protected int getDataItemCount() {
        return institutions == null ? 0 : institutions.size();
    }

    /**
     * Appends a page to the end of the list instead of replacing it. A null page is ignored
     * without a refresh, while an empty page still triggers notifyDataSetChanged.
     */
    public void addInstitutions(List<MedicalCosmetologyInstitutionSearchDisplayView> institutions) {
        if (institutions == null) return;
        if (this.institutions == null) {
            this.institutions = new ArrayList<>();
        }
        this.institutions.addAll(institutions);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but keeps the same instance, and refreshes even when no list exists yet.
     */
    public void clearInstitutions() {
        if (institutions != null) {
            institutions.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Stored before the holder is built, because the InstitutionViewHolder constructor passes
        // this context to its LinearLayoutManager.
        context = parent.getContext();
        return new InstitutionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_view_search_medical_cosmetology_institution_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstitutionViewHolder viewHolder = (InstitutionViewHolder) holder;
        MedicalCosmetologyInstitutionSearchDisplayView view = institutions.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, viewHolder.titleView, view.getTitle());
        viewHolder.cityView.setText(view.getCityName());
        viewHolder.logoView.setImage(view.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        // Tags are joined with " | ", so ["A", "B", "C"] becomes "A | B | C". With no tags the
        // line is set to GONE, so it takes no space.
        if (view.getTags() != null && view.getTags().size() > 0) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            StringBuilder descBuilder = new StringBuilder();
            boolean isFirst = true;
            for (String tag : view.getTags()) {
                if (!isFirst) {
                    descBuilder.append(" | ");
                }
                descBuilder.append(tag);
                isFirst = false;
            }
            viewHolder.descView.setText(descBuilder);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
        if (view.getRankingSeqDisplayView() != null && view.getRankingSeqDisplayView().size() > 0) {
            viewHolder.rankingRecyclerView.setVisibility(View.VISIBLE);
            List<RankingSeqDisplayView> rankings = view.getRankingSeqDisplayView();
            // Only the first two rankings are shown: with five entries subList(0, 2) is passed,
            // and with one entry subList(0, 1). The sublist is a view over the bean's list, not a
            // copy.
            viewHolder.rankingAdapter.setData(rankings.subList(0, Math.min(2, rankings.size())));
        } else {
            viewHolder.rankingRecyclerView.setVisibility(View.GONE);
        }
        // The last row hides its divider with INVISIBLE, which keeps its space; with 5 rows only
        // position 4 hides it.
        viewHolder.dividerView.setVisibility(position == getDataItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.itemView.setOnClickListener(v -> MedicalCosmetologyInstitutionActivity.start(context, view.getInstitutionId()));
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself, giving each data row its own view type value.
        return position;
    }

    /**
     * Holds one row's views and owns a nested ranking list with its own adapter, created once per
     * holder and refilled on each bind.
     */
    private class InstitutionViewHolder extends RecyclerView.ViewHolder {
        private CImageView logoView;
        private TextView titleView;
        private TextView cityView;
        private TextView descView;
        private RecyclerView rankingRecyclerView;
        private RankingSeqAdapter rankingAdapter;
        private View dividerView;

        public InstitutionViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            cityView = itemView.findViewById(R.id.city_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            rankingRecyclerView = itemView.findViewById(R.id.ranking_rv);
            // The nested list does not scroll on its own and gets a DividerItemDecoration sized
            // 8dp.
            rankingRecyclerView.setNestedScrollingEnabled(false);
            rankingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            rankingRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
            rankingAdapter = new RankingSeqAdapter();
            rankingRecyclerView.setAdapter(rankingAdapter);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Lists the rankings of one institution. It reads the outer adapter's context, which is
     * already set because the outer holder is created first.
     */
    private class RankingSeqAdapter extends RecyclerView.Adapter<RankingSeqViewHolder> {

        private List<RankingSeqDisplayView> rankings;

        @Override
        public void onBindViewHolder(@NonNull RankingSeqViewHolder holder, int position) {
            RankingSeqDisplayView view = rankings.get(position);
            // Builds the text from the selected_ranking_title_format string resource, filled with
            // the ranking title and its seq.
            holder.titleView.setText(context.getString(R.string.selected_ranking_title_format, view.getTitle(), view.getSeq()));
            // Opens the ranking screen at this entry's seq, using the int ranking id and the
            // sub-ranking id.
            holder.itemView.setOnClickListener(v -> MedicalCosmetologyRankingActivity.launchAtSeq(context, view.getIntRankingId(), view.getSubRankingId(), view.getSeq()));
        }

        @NonNull
        @Override
        public RankingSeqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankingSeqViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_medical_cosmetology_institution_ranking_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return rankings == null ? 0 : rankings.size();
        }

        /**
         * Keeps the given list itself, here the sublist from the outer bind, and redraws all
         * entries.
         */
        public void setData(List<RankingSeqDisplayView> rankings) {
            this.rankings = rankings;
            notifyDataSetChanged();
        }
    }

    private class RankingSeqViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public RankingSeqViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

}
