/*
 * Lists ranking titles as selectable entries, optionally led by a fixed national entry. showAll
 * decides whether position 0 is that extra entry, which shifts each ranking to its list index plus
 * one. selectedRankingId holds the selection: null picks the national entry, and any other value
 * is matched against ranking ids with Objects.equals. Tapping an entry that is not selected stores
 * its id, reports it and redraws every row. setData and setSelectedRankingId set the same state
 * from outside.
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
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingView;

import java.util.List;
import java.util.Objects;

public class ScenicAreaProvinceRankingTitlesAdapter extends RecyclerView.Adapter<ScenicAreaProvinceRankingTitlesAdapter.TitleViewHolder> {

    private Context context;
    private OnScenicAreaProvinceRankingClickListener clickListener;
    private List<CityServiceScenicAreaRankingView> provinceRankings;
    /**
     * null matches the national entry, and otherwise only a ranking whose own id is null.
     */
    private Integer selectedRankingId;
    private boolean showAll;

    public ScenicAreaProvinceRankingTitlesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_province_ranking_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        boolean selected;
        // With showAll, rankings sit one place later than their list index. For example, position
        // 3 shows provinceRankings.get(2).
        if (showAll) {
            if (position == 0) {
                holder.provinceNameView.setText("全国榜");
                holder.rankingTitleView.setText("上榜景区");
                selected = selectedRankingId == null;
            } else {
                holder.provinceNameView.setText(provinceRankings.get(position - 1).getCityName());
                holder.rankingTitleView.setText(provinceRankings.get(position - 1).getAbbreviation());
                selected = Objects.equals(selectedRankingId, provinceRankings.get(position - 1).getRankingId());
            }
        } else {
            holder.provinceNameView.setText(provinceRankings.get(position).getCityName());
            holder.rankingTitleView.setText(provinceRankings.get(position).getAbbreviation());
            selected = Objects.equals(selectedRankingId, provinceRankings.get(position).getRankingId());
        }
        holder.provinceNameView.setSelected(selected);
        holder.rankingTitleView.setSelected(selected);
        // selected is captured at bind time, so tapping the entry that is already selected does
        // nothing. The listener receives the adapter position, which is the list index plus one
        // when showAll is set.
        holder.itemView.setOnClickListener(v -> {
            if (!selected) {
                if (showAll) {
                    if (position == 0) {
                        selectedRankingId = null;
                    } else {
                        selectedRankingId = provinceRankings.get(position - 1).getRankingId();
                    }
                } else {
                    selectedRankingId = provinceRankings.get(position).getRankingId();
                }
                if (clickListener != null) {
                    clickListener.onRankingSelected(selectedRankingId, position);
                }
                // The whole list is redrawn so the previously selected row loses its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the national entry when showAll is set.
        int size = showAll ? 1 : 0;
        size += provinceRankings == null ? 0 : provinceRankings.size();
        return size;
    }

    public void setData(boolean showAll, List<CityServiceScenicAreaRankingView> rankings, Integer rankingId) {
        this.showAll = showAll;
        // A null list keeps the previous rankings, while showAll and the selection are still
        // updated.
        if (rankings != null) {
            this.provinceRankings = rankings;
        }
        this.selectedRankingId = rankingId;
        notifyDataSetChanged();
    }

    public void setClickListener(OnScenicAreaProvinceRankingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedRankingId(Integer rankingId) {
        this.selectedRankingId = rankingId;
        notifyDataSetChanged();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        View flagView;
        TextView provinceNameView;
        TextView rankingTitleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // flagView is looked up here but this adapter never binds it.
            flagView = itemView.findViewById(R.id.flag_view);
            provinceNameView = itemView.findViewById(R.id.province_name_tv);
            rankingTitleView = itemView.findViewById(R.id.ranking_title_tv);
        }
    }

    public interface OnScenicAreaProvinceRankingClickListener {
        void onRankingSelected(Integer provinceRankingId, int position);
    }
}
