/*
 * Renders the restaurant ranking list inside the load-more base adapter, binding one row per
 * ranking entry. setData either fills an empty list with a full refresh or appends a later page
 * with a ranged insert offset by the header rows. Short mode switches rows to a compact look with
 * a padded sequence number, short info strings and a highlight on the top three. Tapping a row
 * opens the restaurant screen for that entry's id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class RestaurantCategoryRankingsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<CityServiceRestaurantRankingView> rankings;
    /**
     * Compact layout flag read at bind time; setShortMode does not refresh rows, so it should be
     * set before data is bound.
     */
    private boolean shortMode;

    public RestaurantCategoryRankingsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataItemCount() {
        // Only data rows are counted; header and footer rows are handled by the base adapter.
        return rankings == null ? 0 : rankings.size();
    }

    /**
     * Empties the list without notifying, so the next setData takes the full-refresh branch
     * because the list is then empty.
     */
    public void clearRankings() {
        if (rankings == null)
            rankings = new ArrayList<>();
        else if (!rankings.isEmpty())
            rankings.clear();
    }

    public void setShortMode(boolean shortMode) {
        this.shortMode = shortMode;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        return new RankingHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_category_rankings, viewGroup, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry is skipped entirely, leaving whatever the recycled holder last showed.
        final CityServiceRestaurantRankingView rankingView = rankings.get(position);
        if (rankingView != null) {
            // The sequence is 1-based; in short mode 7 shows as "07" and 12 as "12".
            int seq = position + 1;
            if (shortMode) {
                ((RankingHolder) viewHolder).seqTv.setVisibility(View.VISIBLE);
                if (seq < 10)
                    ((RankingHolder) viewHolder).seqTv.setText("0" + seq);
                else
                    ((RankingHolder) viewHolder).seqTv.setText("" + seq);
            } else {
                ((RankingHolder) viewHolder).seqTv.setVisibility(View.GONE);
            }
            ((ViewGroup.MarginLayoutParams) ((RankingHolder) viewHolder).titleInfoLl.getLayoutParams())
                    .leftMargin = PlatformUtil.dip2px(shortMode ? 6.0f : 12.0f);
            ((RankingHolder) viewHolder).restaurantNameTv.setText(rankingView.getTitle());
            // Three info formats: no distance, distance below 1000 shown as the raw value, or
            // distance divided by 1000 with "%.1f", e.g. 1500 gives 1.5.
            if (rankingView.getDistance() == null) {
                ((RankingHolder) viewHolder).infoTv.setText(context.getString(R.string.restaurant_info_no_distance,
                        rankingView.getCuisinesString(), String.valueOf(rankingView.getPerCapitaSpend())));
            } else if (rankingView.getDistance() < 1000L) {
                if (shortMode)
                    ((RankingHolder) viewHolder).infoTv.setText(context.getString(R.string.restaurant_info2_short,
                            rankingView.getCuisinesString(), String.valueOf(rankingView.getPerCapitaSpend()), rankingView.getDistance()));
                else
                    ((RankingHolder) viewHolder).infoTv.setText(context.getString(R.string.restaurant_info2,
                            rankingView.getCuisinesString(), String.valueOf(rankingView.getPerCapitaSpend()), rankingView.getDistance()));
            } else {
                if (shortMode)
                    ((RankingHolder) viewHolder).infoTv.setText(context.getString(R.string.restaurant_info1_short,
                            rankingView.getCuisinesString(), String.valueOf(rankingView.getPerCapitaSpend()),
                            PlatformUtil.subZeroAndDot(rankingView.getDistance() / 1000f, "%.1f")));
                else
                    ((RankingHolder) viewHolder).infoTv.setText(context.getString(R.string.restaurant_info1,
                            rankingView.getCuisinesString(), String.valueOf(rankingView.getPerCapitaSpend()),
                            PlatformUtil.subZeroAndDot(rankingView.getDistance() / 1000f, "%.1f")));
            }
            // Only the first three rows in short mode get the visible background and red badge;
            // all others get the blue badge.
            if (seq <= 3 && shortMode) {
                ((RankingHolder) viewHolder).bgView.setVisibility(View.VISIBLE);
                ((RankingHolder) viewHolder).seqTv.setBackgroundResource(R.drawable.bg_seq_red);
            } else {
                ((RankingHolder) viewHolder).bgView.setVisibility(View.INVISIBLE);
                ((RankingHolder) viewHolder).seqTv.setBackgroundResource(R.drawable.bg_seq_blue);
            }
            // Grades 0 to 3 each pick a separate icon; null or anything above 3 hides the icon.
            Integer grade = rankingView.getGrade();
            if (grade == null) {
                ((RankingHolder) viewHolder).gradeIv.setVisibility(View.GONE);
            } else {
                if (grade > 3) {
                    ((RankingHolder) viewHolder).gradeIv.setVisibility(View.GONE);
                } else {
                    ((RankingHolder) viewHolder).gradeIv.setVisibility(View.VISIBLE);
                    if (grade == 3)
                        ((RankingHolder) viewHolder).gradeIv.setBackgroundResource(R.drawable.icon_grade_jige);
                    else if (grade == 2)
                        ((RankingHolder) viewHolder).gradeIv.setBackgroundResource(R.drawable.icon_grade_zhong);
                    else if (grade == 1)
                        ((RankingHolder) viewHolder).gradeIv.setBackgroundResource(R.drawable.icon_grade_liang);
                    else if (grade == 0)
                        ((RankingHolder) viewHolder).gradeIv.setBackgroundResource(R.drawable.icon_grade_you);
                }
            }
            // An empty or null score hides the view with INVISIBLE, so the row keeps its width.
            if (!TextUtils.isEmpty(rankingView.getScore())) {
                ((RankingHolder) viewHolder).scoreTv.setVisibility(View.VISIBLE);
                ((RankingHolder) viewHolder).scoreTv.setText(rankingView.getScore());
            } else {
                ((RankingHolder) viewHolder).scoreTv.setVisibility(View.INVISIBLE);
            }
            // The entry is captured as final so the click opens the restaurant this row was bound
            // to.
            viewHolder.itemView.setOnClickListener((view) -> CityServiceRestaurantActivity.start(context, rankingView.getRestaurantId()));
        }
    }

    class RankingHolder extends RecyclerView.ViewHolder {
        View bgView;
        TextView seqTv;
        LinearLayout titleInfoLl;
        TextView restaurantNameTv;
        TextView infoTv;
        CImageView gradeIv;
        TextView scoreTv;

        public RankingHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            seqTv = itemView.findViewById(R.id.seq_tv);
            titleInfoLl = itemView.findViewById(R.id.title_info_ll);
            restaurantNameTv = itemView.findViewById(R.id.restaurant_name_tv);
            infoTv = itemView.findViewById(R.id.info_tv);
            gradeIv = itemView.findViewById(R.id.grade_iv);
            scoreTv = itemView.findViewById(R.id.score_tv);
        }
    }

    /**
     * The incoming list is copied into the adapter's own list with addAll, so later changes to the
     * caller's list do not show up here.
     */
    public void setData(List<CityServiceRestaurantRankingView> rankings) {
        if (this.rankings == null)
            this.rankings = new ArrayList<>();
        if (this.rankings.isEmpty()) {
            this.rankings.addAll(rankings);
            notifyDataSetChanged();
        } else {
            // New rows are placed after the header rows and existing data, e.g. 1 header and 20
            // rankings with 10 new give an insert at position 21, count 10.
            int headerCount = getHeaderSize();
            int originCount = this.rankings.size();
            this.rankings.addAll(rankings);
            notifyItemRangeInserted(originCount + headerCount, rankings.size());
        }
    }
}
