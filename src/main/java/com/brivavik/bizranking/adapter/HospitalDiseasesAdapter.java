/*
 * Lists the disease titles of a hospital department. Tapping a row opens a dialog that looks up
 * rooms for that disease, given its id and title. Rows come from setData, and the context passed
 * to the constructor is used both to inflate rows and to host the dialog.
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
import com.brivavik.bizranking.dialog.FindRoomByDiseaseDialog;
import com.brivavik.bizranking.network.bean.HospitalDepartmentDiseaseDisplayView;

import java.util.List;

/**
 * 疾病列表
 *
 */

public class HospitalDiseasesAdapter extends RecyclerView.Adapter<HospitalDiseasesAdapter.DiseaseViewHolder> {

    /**
     * Supplied by the constructor rather than read from the parent, and also used to build the
     * dialog.
     */
    private Context context;

    private List<HospitalDepartmentDiseaseDisplayView> diseases;

    public HospitalDiseasesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DiseaseViewHolder holder, int position) {
        HospitalDepartmentDiseaseDisplayView disease = diseases.get(position);
        // Null entries are skipped without touching the holder's text or listener.
        if (disease != null) {
            holder.diseaseTv.setText(disease.getTitle());
            // The listener is replaced on each bind, so a recycled row opens the dialog for the
            // disease it currently shows.
            holder.itemView.setOnClickListener(v -> new FindRoomByDiseaseDialog(context, disease.getDiseaseId(), disease.getTitle()).show());
        }
    }

    @NonNull
    @Override
    public DiseaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiseaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_hospital_disease_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return diseases == null ? 0 : diseases.size();
    }

    public void setData(List<HospitalDepartmentDiseaseDisplayView> data) {
        this.diseases = data;
        notifyDataSetChanged();
    }

    class DiseaseViewHolder extends RecyclerView.ViewHolder {

        TextView diseaseTv;

        public DiseaseViewHolder(@NonNull View itemView) {
            super(itemView);
            diseaseTv = itemView.findViewById(R.id.disease_tv);
        }
    }
}
