/*
 * Lists hospital department symptoms by title. Tapping a row opens a FindRoomBySymptomDialog built
 * for that symptom's id. The list is empty until setData supplies data; setData replaces the list
 * and refreshes all rows.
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
import com.brivavik.bizranking.dialog.FindRoomBySymptomDialog;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSymptomDisplayView;

import java.util.List;

public class HospitalSymptomsAdapter extends RecyclerView.Adapter<HospitalSymptomsAdapter.SymptomViewHolder> {

    private Context context;
    private List<HospitalDepartmentSymptomDisplayView> symptoms;

    public HospitalSymptomsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SymptomViewHolder holder, int position) {
        HospitalDepartmentSymptomDisplayView symptom = symptoms.get(position);
        // A null entry still takes up a row but is left unbound, so a recycled holder can keep the
        // title and click listener of an earlier symptom.
        if (symptom != null) {
            holder.symptomView.setText(symptom.getTitle());
            // A new dialog is built on every tap from the adapter's context and the id captured at
            // bind time.
            holder.itemView.setOnClickListener(v -> new FindRoomBySymptomDialog(context, symptom.getSymptomId()).show());
        }
    }

    @NonNull
    @Override
    public SymptomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SymptomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_symptom_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return symptoms == null ? 0 : symptoms.size();
    }

    class SymptomViewHolder extends RecyclerView.ViewHolder {

        TextView symptomView;

        public SymptomViewHolder(@NonNull View itemView) {
            super(itemView);
            symptomView = itemView.findViewById(R.id.symptom_tv);
        }
    }

    /**
     * Stores the caller's list by reference; a null list simply shows no rows.
     */
    public void setData(List<HospitalDepartmentSymptomDisplayView> data) {
        symptoms = data;
        notifyDataSetChanged();
    }
}
