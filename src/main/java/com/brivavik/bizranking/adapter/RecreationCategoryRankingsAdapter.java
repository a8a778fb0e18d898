/*
 * Shows a paged list of recreation rankings on top of BaseLoadMoreRecycleViewAdapter; this class
 * supplies the data count, one row layout and its binding. Each row shows a medal background and
 * icon for grades 0 to 2, the title, and a line with category, per-capita spend and distance. A
 * click opens CityServiceRecreationActivity with the item's id. Data arrives through clearData and
 * setData: a call on an empty list refreshes everything, while later pages are appended with a
 * range insert.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class RecreationCategoryRankingsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;

    private List<CityServiceRecreationRankingView> rankings;

    @Override
    protected int getDataItemCount() {
        // Zero until clearData or setData creates the list.
        return rankings == null
            ? 0
            : rankings.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RankingHolder(LayoutInflater.from(context).inflate(R.layout.item_view_recreation_category_rankings, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes rankings directly; a null element leaves the holder's views and click
        // listener exactly as an earlier bind left them.
        CityServiceRecreationRankingView ranking = rankings.get(position);

        if (ranking != null) {

            // With no grade, the background is hidden with INVISIBLE, which keeps its space, and
            // the medal layout is removed with GONE.
            if (ranking.getGrade() == null) {
                ((RankingHolder) holder).bgView.setVisibility(View.INVISIBLE);
                ((RankingHolder) holder).gradeLayout.setVisibility(View.GONE);
            } else {
                ((RankingHolder) holder).bgView.setVisibility(View.VISIBLE);
                ((RankingHolder) holder).gradeLayout.setVisibility(View.VISIBLE);
                Integer grade = ranking.getGrade();
                // Grades 0, 1 and 2 each pick their own gradient background and medal icon.
                if (grade == 0) {
                    ((RankingHolder) holder).bgView.setBackgroundResource(R.drawable.gradient_fff1da_white_vertical_corner_12);
                    ((RankingHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_jinpai);
                } else if (grade == 1) {
                    ((RankingHolder) holder).bgView.setBackgroundResource(R.drawable.gradient_f1f6ff_white_vertical_corner_12);
                    ((RankingHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_yinpai);
                } else if (grade == 2) {
                    ((RankingHolder) holder).bgView.setBackgroundResource(R.drawable.gradient_fff0e9_white_vertical_corner_12);
                    ((RankingHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_tongpai);
                }
            }

            ((RankingHolder) holder).nameTv.setText(ranking.getTitle());

            // Three formats by distance: a null distance is left out, below 1000 the raw value is
            // passed, and from 1000 up it is divided by 1000 and formatted with %.1f through
            // subZeroAndDot, e.g. 2500 gives 2.5.
            if (ranking.getDistance() == null) {
                ((RankingHolder) holder).infoTv.setText(context.getString(R.string.recreation_info_no_distance,
                    ranking.getCategoryNameStr(),
                    String.valueOf(ranking.getPerCapitaSpend())
                ));
            } else if (ranking.getDistance() < 1000) {
                ((RankingHolder) holder).infoTv.setText(context.getString(R.string.recreation_info2,
                    ranking.getCategoryNameStr(),
                    String.valueOf(ranking.getPerCapitaSpend()),
                    ranking.getDistance()
                ));
            } else {
                ((RankingHolder) holder).infoTv.setText(context.getString(R.string.recreation_info1,
                    ranking.getCategoryNameStr(),
                    String.valueOf(ranking.getPerCapitaSpend()),
                    PlatformUtil.subZeroAndDot(ranking.getDistance() / 1000.0F, "%.1f")
                ));
            }

            // The click handler uses the ranking captured for this row at bind time.
            holder.itemView.setOnClickListener(view -> CityServiceRecreationActivity.start(context, ranking.getRecreationId()));
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // There is only one data row type; any other row types come from the base class.
        return 0;
    }

    public RecreationCategoryRankingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the list without notifying, so the next setData sees an empty list and does a full
     * refresh.
     */
    public void clearData() {
        if (rankings == null) {
            rankings = new ArrayList<>();
        } else if (!rankings.isEmpty()) {
            rankings.clear();
        }
    }

    /**
     * The first page, or the first after clearData, triggers a full refresh. Later pages are
     * appended and only their range is announced, as inserted. The list must be non-null.
     */
    public void setData(List<CityServiceRecreationRankingView> list) {
        if (rankings == null) {
            rankings = new ArrayList<>();
        }

        if (rankings.isEmpty()) {
            rankings.addAll(list);
            notifyDataSetChanged();
        } else {
            // The insert position counts the header rows ahead of the data and is read before
            // addAll changes the size, e.g. 20 rankings plus one header puts the new items at 21.
            int startIndex = rankings.size() + getHeaderSize();
            rankings.addAll(list);
            notifyItemRangeInserted(startIndex, list.size());
        }
    }

    class RankingHolder extends RecyclerView.ViewHolder {

        View bgView;
        ImageView gradeIv;
        TextView nameTv;
        TextView infoTv;
        LinearLayout gradeLayout;

        public RankingHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            nameTv = itemView.findViewById(R.id.name_tv);
            infoTv = itemView.findViewById(R.id.info_tv);
            gradeLayout = itemView.findViewById(R.id.grade_ll);
            gradeIv = itemView.findViewById(R.id.grade_iv);
        }
    }
}
