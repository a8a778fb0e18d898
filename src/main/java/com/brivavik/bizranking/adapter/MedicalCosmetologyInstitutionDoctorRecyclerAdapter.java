/*
 * Lists doctors, each with a name, a formatted expertise line and a row of tags built from grade
 * and practice time. Tapping a row opens the doctor's detail screen through
 * MedicalCosmetologyDoctorActivity.start. setData appends each batch to one growing list instead
 * of replacing it. The context comes from the parent view in onCreateViewHolder, so binding
 * depends on a holder having been created first.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MedicalCosmetologyDoctorActivity;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;
import com.brivavik.bizranking.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicalCosmetologyInstitutionDoctorRecyclerAdapter extends RecyclerView.Adapter<MedicalCosmetologyInstitutionDoctorRecyclerAdapter.DoctorViewHolder> {

    /**
     * Set from the parent view when a holder is created, and used for strings, tag inflation and
     * the tap action.
     */
    private Context context;
    private List<MedicalCosmetologyInstitutionView.DoctorView> doctors;

    @Override
    public void onBindViewHolder(@NonNull DoctorViewHolder holder, int position) {
        MedicalCosmetologyInstitutionView.DoctorView doctor = doctors.get(position);
        holder.nameTv.setText(doctor.getName());
        holder.expertiseTv.setText(context.getString(R.string.good_at_area_format, doctor.getExpertise()));

        // Holders are recycled, so old tags are cleared before new ones are added. Otherwise they
        // would pile up.
        holder.tagLayout.removeAllViews();

        // The grade tag is only added when the grade is not null or empty.
        if (!TextUtils.isEmpty(doctor.getGrade())) {
            ViewUtils.initFlexboxView(context, R.layout.flexbox_white_bg_5f17f6_text_radius_3_20, holder.tagLayout, doctor.getGrade(), false);
        }

        int practiceTime = doctor.getPracticeTime();
        // A practice time of 0 adds no tag. Any other value, such as 5, is formatted through
        // practice_time_format into a second tag.
        if (practiceTime != 0) {
            ViewUtils.initFlexboxView(context, R.layout.flexbox_white_bg_5f17f6_text_radius_3_20, holder.tagLayout, context.getString(R.string.practice_time_format, practiceTime), false);
        }

        holder.itemView.setOnClickListener(v -> MedicalCosmetologyDoctorActivity.start(context, doctor));
    }

    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new DoctorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_medical_cosmetology_institution_doctor_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return doctors == null ? 0 : doctors.size();
    }

    public void setData(List<MedicalCosmetologyInstitutionView.DoctorView> doctors) {
        // A null list is ignored. A non-null one, even an empty one, is appended and triggers a
        // full refresh.
        if (doctors == null) return;
        if (null == this.doctors) {
            this.doctors = new ArrayList<>();
        }
        this.doctors.addAll(doctors);
        notifyDataSetChanged();
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv, expertiseTv;
        private FlexboxLayout tagLayout;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            expertiseTv = itemView.findViewById(R.id.expertise_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
        }
    }
}
