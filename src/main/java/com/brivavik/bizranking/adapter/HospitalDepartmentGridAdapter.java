/*
 * Shows hospital departments as a grid of cells, each with an icon and a name, and passes the
 * tapped department to the listener given at construction. setData swaps in a new list reference
 * and redraws all cells. Until setData runs, the grid has no cells.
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
import com.brivavik.bizranking.network.bean.HospitalDepartmentDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class HospitalDepartmentGridAdapter extends RecyclerView.Adapter<HospitalDepartmentGridAdapter.DepartmentViewHolder> {

    private Context context;
    private List<HospitalDepartmentDisplayView> departmentList;
    private OnHospitalDepartmentClickListener clickListener;

    public HospitalDepartmentGridAdapter(Context context, OnHospitalDepartmentClickListener listener) {
        this.context = context;
        // May be null, in which case taps are ignored.
        clickListener = listener;
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DepartmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_department_grid_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {
        final HospitalDepartmentDisplayView department = departmentList.get(position);

        holder.iconImage.setImage(department.getPhotoUrl());
        holder.nameText.setText(department.getTitle());
        // Each bind installs a fresh listener tied to this cell's current department, so recycled
        // cells report the right one.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onDepartmentClick(department);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departmentList == null ? 0 : departmentList.size();
    }

    public void setData(List<HospitalDepartmentDisplayView> departmentList) {
        // Keeps the caller's list itself, so later changes to it are seen on the next bind or
        // notify.
        this.departmentList = departmentList;
        notifyDataSetChanged();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        CImageView iconImage;
        TextView nameText;

        public DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.department_icon_iv);
            nameText = itemView.findViewById(R.id.department_name_tv);
        }
    }

    /**
     * Receives the department object, not its position.
     */
    public interface OnHospitalDepartmentClickListener {
        void onDepartmentClick(HospitalDepartmentDisplayView department);
    }
}
