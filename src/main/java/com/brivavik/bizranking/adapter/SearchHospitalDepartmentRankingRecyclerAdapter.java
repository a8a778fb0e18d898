/*
 * Shows hospital department ranking search results through the load-more base adapter, each row
 * with a photo and a highlighted title. Tapping a row picks a screen from the row's target type
 * and opens it, or shows a not-supported toast for any other type. setData replaces the list and
 * addData appends to it; both redraw all rows.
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
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.activity.HospitalGeneralRankingActivity;
import com.brivavik.bizranking.network.bean.HospitalDepartmentRankingSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchHospitalDepartmentRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Captured from the parent in onCreateDataViewHolder, then used in binding and click handling,
     * so it is set once any holder exists.
     */
    private Context context;
    private List<HospitalDepartmentRankingSearchDisplayView> departments;

    @Override
    public int getDataItemCount() {
        return departments == null ? 0 : departments.size();
    }

    public void addData(List<HospitalDepartmentRankingSearchDisplayView> list) {
        // A null page is ignored; a missing list is created before appending.
        if(list == null) {
            return;
        }
        if(departments == null) {
            departments = new ArrayList<>();
        }
        departments.addAll(list);
        // The whole list is redrawn rather than only the appended range.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new DepartmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_hospital_department_ranking_all_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DepartmentViewHolder viewHolder = (DepartmentViewHolder)holder;
        HospitalDepartmentRankingSearchDisplayView model = departments.get(position);
        viewHolder.photoView.setImage(model.getDepartmentPhotoUrl());
        BizrankingTextUtil.setDisplayHighlightContent(context, viewHolder.titleView, model.getTitle());
        viewHolder.itemView.setOnClickListener(v -> {
            // 219: general ranking of all departments, 220: single department ranking
            if(model.getTargetType() == 219) {
                HospitalGeneralRankingActivity.start5(context);
            } else if(model.getTargetType() == 220){
                // The single-department screen gets the row's ranking id and whether the ranking
                // is national.
                HospitalDepartmentRankingActivity.start(context, model.getRankingId(), model.isNational());
            } else {
                // Any other target type shows only a short toast and opens nothing.
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    public void setData(List<HospitalDepartmentRankingSearchDisplayView> departments) {
        // Keeps the given list itself, so a later addData appends into that same list.
        this.departments = departments;
        notifyDataSetChanged();
    }
}
