/*
 * Lists surgery titles. Tapping a row opens a dialog that finds rooms for that surgery, given its
 * id, level and title. Rows come from setData, and the constructor's context is used to inflate
 * rows and build the dialog.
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
import com.brivavik.bizranking.dialog.FindRoomByOperationDialog;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSurgeryDisplayView;

import java.util.List;

/**
 * 手术列表
 *
 */

public class HospitalOperationsAdapter extends RecyclerView.Adapter<HospitalOperationsAdapter.OperationViewHolder> {

    /**
     * Supplied by the constructor and also used as the dialog's context.
     */
    private Context context;

    private List<HospitalDepartmentSurgeryDisplayView> surgeries;

    public HospitalOperationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull OperationViewHolder holder, int position) {
        HospitalDepartmentSurgeryDisplayView surgery = surgeries.get(position);
        // Null entries are skipped without changing the holder.
        if (surgery != null) {
            holder.operationTv.setText(surgery.getTitle());
            // The listener is rebuilt on each bind, so a recycled row opens the dialog for the
            // surgery it currently shows.
            holder.itemView.setOnClickListener(v -> new FindRoomByOperationDialog(context, surgery.getSurgeryId(),
                    surgery.getLevel(), surgery.getTitle()).show());
        }
    }

    @NonNull
    @Override
    public OperationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OperationViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_hospital_operation_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return surgeries == null ? 0 : surgeries.size();
    }

    public void setData(List<HospitalDepartmentSurgeryDisplayView> data) {
        this.surgeries = data;
        notifyDataSetChanged();
    }

    class OperationViewHolder extends RecyclerView.ViewHolder {

        TextView operationTv;

        public OperationViewHolder(@NonNull View itemView) {
            super(itemView);
            operationTv = itemView.findViewById(R.id.operation_tv);
        }
    }
}
