/*
 * Renders a paged school search result list in which each row shows a highlighted title, city,
 * logo, tags joined by " | " and a nested list of the rankings the school appears in. Callers
 * append result pages with addSchools and empty the list with clearSchools, while the base
 * load-more adapter asks getDataItemCount and the data hooks for the rows. The context captured
 * when the first row holder is created is shared by the row holders, the nested RankingAdapter and
 * every click handler. Tapping a row or a ranking opens a detail or ranking screen chosen by the
 * result's target type, and unknown types show a toast.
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
import com.brivavik.bizranking.activity.HighSchoolDetailActivity;
import com.brivavik.bizranking.activity.HighSchoolRankingActivity;
import com.brivavik.bizranking.activity.MiddleSchoolDetailActivity;
import com.brivavik.bizranking.activity.MiddleSchoolRankingActivity;
import com.brivavik.bizranking.activity.PrimarySchoolDetailActivity;
import com.brivavik.bizranking.activity.PrimarySchoolRankingActivity;
import com.brivavik.bizranking.activity.UniversityDetailActivity;
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiRankingSeqDisplayView;
import com.brivavik.bizranking.network.bean.SchoolSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Taken from the parent in onCreateDataViewHolder and null until then, so the nested adapter
     * and the click handlers depend on a row holder having been created first.
     */
    private Context context;

    public SearchSchoolRecyclerAdapter(){
    }

    /**
     * Accumulates results across loaded pages; stays null until the first non-null addSchools
     * call, and getDataItemCount treats null as zero rows.
     */
    private List<SchoolSearchDisplayView> schools;

    @Override
    protected int getDataItemCount() {
        return schools == null ? 0 : schools.size();
    }

    /**
     * Appends a page instead of replacing the list, so rows grow with each load-more; a null page
     * is ignored and no refresh is requested. Example: two pages of 10 results give 20 rows.
     */
    public void addSchools(List<SchoolSearchDisplayView> datas){
        if (datas == null) return;

        if (schools == null) schools = new ArrayList<>();

        schools.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and keeps the instance; a refresh is requested even when nothing
     * had been loaded yet.
     */
    public void clearSchools(){
        if (schools != null) schools.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Must be assigned before the holder below is built, because the SchoolViewHolder
        // constructor reads this field for its LinearLayoutManager.
        context = parent.getContext();
        return new SchoolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_medical_cosmetology_institution_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        SchoolSearchDisplayView schoolSearchDisplayView = schools.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context,viewHolder.titleView, schoolSearchDisplayView.getTitle());
        viewHolder.cityView.setText(schoolSearchDisplayView.getCityName());
        viewHolder.logoView.setImage(schoolSearchDisplayView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        // Tags get a separator only between entries, so ["A", "B", "C"] becomes "A | B | C"; a
        // null or empty tag list hides the view rather than showing blank text.
        if (schoolSearchDisplayView.getTags() != null && schoolSearchDisplayView.getTags().size() > 0) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;
            for (String s : schoolSearchDisplayView.getTags()) {
                if (!first) stringBuilder.append(" | ");
                stringBuilder.append(s);
                first = false;
            }
            viewHolder.descView.setText(stringBuilder);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
        // Rows are recycled, so both branches set visibility; the nested adapter also receives the
        // target type, which decides where a tap on a ranking navigates.
        if (schoolSearchDisplayView.getRankingSeqDisplayView()!=null && schoolSearchDisplayView.getRankingSeqDisplayView().size()>0){
            viewHolder.rankingRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.rankingAdapter.setRankings(schoolSearchDisplayView.getRankingSeqDisplayView(),schoolSearchDisplayView.getTargetType());
        }else {
            viewHolder.rankingRecyclerView.setVisibility(View.GONE);
        }

        // Only the last data row hides its divider, and INVISIBLE keeps its space so the row
        // height stays the same. With 5 schools, position 4 hides it and positions 0 to 3 show it.
        viewHolder.dividerView.setVisibility(position == getDataItemCount() -1? View.INVISIBLE : View.VISIBLE);

        // A new listener is set on each bind so it captures this row's result; the target type
        // picks the detail screen for 224 to 227 and passes the target id, while any other type
        // shows the unsupported-version toast.
        viewHolder.itemView.setOnClickListener(view -> {
            switch (schoolSearchDisplayView.getTargetType()) {
                case 224:
                    UniversityDetailActivity.start(context, schoolSearchDisplayView.getTargetId());
                    break;
                case 225:
                    HighSchoolDetailActivity.start(context, schoolSearchDisplayView.getTargetId());
                    break;
                case 226:
                    MiddleSchoolDetailActivity.start(context, schoolSearchDisplayView.getTargetId());
                    break;
                case 227:
                    PrimarySchoolDetailActivity.launch(context, schoolSearchDisplayView.getTargetId());
                    break;
                default:
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, 0);
                    break;
            }
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

     /**
      * Looks up the row views once and gives every holder its own RankingAdapter, so each row's
      * nested list keeps its own data.
      */
     private class SchoolViewHolder extends RecyclerView.ViewHolder{
        private CImageView logoView;
        private TextView titleView;
        private TextView cityView;
        private TextView descView;
        private RecyclerView rankingRecyclerView;
        private RankingAdapter rankingAdapter;
        private View dividerView;
        public SchoolViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            cityView = itemView.findViewById(R.id.city_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            rankingRecyclerView = itemView.findViewById(R.id.ranking_rv);
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling inside the outer list.
            rankingRecyclerView.setNestedScrollingEnabled(false);
            rankingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            rankingRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            rankingAdapter = new RankingAdapter();
            rankingRecyclerView.setAdapter(rankingAdapter);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Inner list of ranking entries for one school; rankingType is the parent result's target type
     * and selects the ranking screen opened on a tap.
     */
    private class RankingAdapter extends RecyclerView.Adapter<TitleViewHolder>{
        private List<MultiRankingSeqDisplayView> rankings;
        private int rankingType;

        /**
         * Keeps the given list by reference and redraws; it is called on every bind of the outer
         * row, so a recycled row shows only the latest school's rankings.
         */
        public void setRankings(List<MultiRankingSeqDisplayView> rankingSeqDisplayViews,int rankingType){
            this.rankings = rankingSeqDisplayViews;
            this.rankingType = rankingType;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rankings == null ?0 :rankings.size();
        }

        @NonNull
        @Override
        public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_medical_cosmetology_institution_ranking_recycler,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
            MultiRankingSeqDisplayView multiRankingSeqDisplayView = rankings.get(position);
            // The label is built from a format string filled with the ranking title and this
            // school's seq in that ranking.
            holder.titleView.setText(context.getString(R.string.selected_ranking_title_format, multiRankingSeqDisplayView.getTitle(), multiRankingSeqDisplayView.getSeq()));
            // Types 224 to 227 open the matching ranking screen at this entry's seq under its
            // parent ranking id, and every type except 224 also passes the sub-ranking id; unknown
            // types show the unsupported-version toast.
            holder.itemView.setOnClickListener(view -> {
                switch (rankingType) {
                    case 224:
                        UniversityRankingActivity.startWithSeq(context,multiRankingSeqDisplayView.getParentRankingId(),multiRankingSeqDisplayView.getSeq());
                        break;
                    case 225:
                        HighSchoolRankingActivity.startWithSubRankingAndSeq(context,multiRankingSeqDisplayView.getParentRankingId(),
                                multiRankingSeqDisplayView.getSubRankingId(),multiRankingSeqDisplayView.getSeq());
                        break;
                    case 226:
                        MiddleSchoolRankingActivity.launchWithSeq(context,multiRankingSeqDisplayView.getParentRankingId(),multiRankingSeqDisplayView.getSubRankingId(),multiRankingSeqDisplayView.getSeq());
                        break;
                    case 227:
                        PrimarySchoolRankingActivity.startWithSeq(context,multiRankingSeqDisplayView.getParentRankingId(),multiRankingSeqDisplayView.getSubRankingId(),multiRankingSeqDisplayView.getSeq());
                        break;
                    default:
                        ToastUtils.showToast(context, R.string.current_version_not_support_toast, 0);
                        break;
                }
            });

        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
