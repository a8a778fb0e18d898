/*
 * Lists related departments, each as a title followed by one row per national or city ranking, and
 * each row opens the department ranking screen. Per-position flags in canLoadMoreFlags decide
 * whether a department is collapsed or expanded. A collapsed department shows a "show all" link
 * and caps its ranking rows at five; an expanded one shows every ranking. setData seeds the flags
 * from each department, and tapping "show all" clears that position's flag and rebinds only that
 * row.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSeqDisplayView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;

import java.util.List;

/**
 * 相关科室
 *
 */

public class HospitalRelatedRoomsAdapter extends RecyclerView.Adapter<HospitalRelatedRoomsAdapter.RoomsViewHolder> {

    private Context context;
    /**
     * Keyed by adapter position; true means collapsed with "show all" visible.
     */
    private SparseArray<Boolean> canLoadMoreFlags;

    private List<HospitalDepartmentSeqDisplayView> departments;

    public HospitalRelatedRoomsAdapter(Context context) {
        this.context = context;
        canLoadMoreFlags = new SparseArray<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RoomsViewHolder holder, int position) {
        HospitalDepartmentSeqDisplayView department = departments.get(position);
        if (department == null) {
            return;
        } else {
            // A position with no stored flag defaults to true, which means collapsed.
            boolean canLoadMore = canLoadMoreFlags.get(position, true);
            holder.showAllTv.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
            holder.showAllTv.setOnClickListener(v -> {
                // Once expanded, a position stays expanded until setData seeds its flag again.
                canLoadMoreFlags.put(position, false);
                notifyItemChanged(position);
            });

            holder.titleTv.setText(department.getDepartmentName());

            // getCityRankingSeqInfos is used without a null check, so each department must supply
            // a list, which may be empty.
            if (department.getNationalRankingSeqInfo() == null && department.getCityRankingSeqInfos().isEmpty()) {
                holder.containerLayout.setVisibility(View.GONE);
            } else {
                holder.containerLayout.setVisibility(View.VISIBLE);
                // Rows from the previous bind are removed before new ones are added, so the
                // container does not grow on recycling.
                holder.containerLayout.removeAllViews();

                int count = 0;
                if (department.getNationalRankingSeqInfo() != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_view_related_room_item, null);
                    TextView titleTv = view.findViewById(R.id.ranking_title_tv);
                    titleTv.setText(department.getNationalRankingSeqInfo().getTitle());
                    view.setOnClickListener(v -> HospitalDepartmentRankingActivity
                            .start(context, department.getNationalRankingSeqInfo().getRankingId(), true));
                    holder.containerLayout.addView(view);
                    count += 1;
                }

                if (!department.getCityRankingSeqInfos().isEmpty()) {
                    for (RankingSeqDisplayView seq : department.getCityRankingSeqInfos()) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_view_related_room_item, null);
                        TextView titleTv = view.findViewById(R.id.ranking_title_tv);
                        titleTv.setText(seq.getTitle());
                        view.setOnClickListener(v -> HospitalDepartmentRankingActivity
                                .start(context, seq.getRankingId(), false));
                        holder.containerLayout.addView(view);
                        count += 1;
                        // The limit is checked only inside the city loop, and the national row
                        // counts toward it. A national ranking plus 6 city rankings therefore
                        // shows 1 + 4 = 5 rows while collapsed, and all 7 once expanded.
                        if (canLoadMore && (count == 5)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RoomsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomsViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_hospital_related_room_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return departments == null ? 0 : departments.size();
    }

    public void setData(List<HospitalDepartmentSeqDisplayView> data) {
        // A null list is ignored, and the previous data and flags stay in place.
        if (data == null) {
            return;
        }
        this.departments = data;
        if (!departments.isEmpty()) {
            for (int i = 0; i < departments.size(); i++) {
                HospitalDepartmentSeqDisplayView department = departments.get(i);
                // A null department is marked not collapsible, so it gets no "show all" link.
                canLoadMoreFlags.put(i, department == null ? false : department.isCanLoadMore());
            }
        }
        notifyDataSetChanged();
    }

    class RoomsViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        LinearLayout containerLayout;
        TextView showAllTv;

        public RoomsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            containerLayout = itemView.findViewById(R.id.container_layout);
            showAllTv = itemView.findViewById(R.id.show_all_tv);
        }
    }
}
