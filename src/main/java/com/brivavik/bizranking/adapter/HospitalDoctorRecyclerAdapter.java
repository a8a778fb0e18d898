/*
 * Shows doctors as rows with a name, a good-at line and a flexbox of tag chips built from the
 * professional title and the years of practice. Tapping a row opens that doctor's screen by id.
 * setData replaces the list and rebinds every row. The context for strings and launches is taken
 * from the parent in onCreateViewHolder.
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
import com.brivavik.bizranking.activity.HospitalDoctorActivity;
import com.brivavik.bizranking.network.bean.HospitalDetailView;
import com.brivavik.bizranking.utils.ViewUtils;

import java.util.List;

public class HospitalDoctorRecyclerAdapter extends RecyclerView.Adapter<HospitalDoctorRecyclerAdapter.DoctorViewHolder> {

    private List<HospitalDetailView.DoctorDisplayView> doctors;

    /**
     * Stays null until a holder has been created, because onBindViewHolder relies on
     * onCreateViewHolder having set it.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull DoctorViewHolder holder, int position) {
        HospitalDetailView.DoctorDisplayView doctor = doctors.get(position);
        holder.nameTv.setText(doctor.getName());

        // good_at_area_format receives the doctor's good-at text as its argument.
        holder.expertiseTv.setText(context.getString(R.string.good_at_area_format, doctor.getGoodAt()));

        // Removes the chips left by an earlier bind of this recycled holder. Without this, tags
        // from previous doctors would pile up.
        holder.tagLayout.removeAllViews();
        // A null or empty title adds no chip.
        if (!TextUtils.isEmpty(doctor.getProfessionalTitle())) {
            ViewUtils.initFlexboxView(context, R.layout.flexbox_00a9a8_a15_bg_00bab9_a20_border_radius_3_20,
                    holder.tagLayout, doctor.getProfessionalTitle(), false);
        }

        // A practice time of 0 adds no chip. Any other value, such as 12, is formatted through
        // practice_time_format into an extra chip after the title chip.
        if (doctor.getPracticeTime() != 0) {
            ViewUtils.initFlexboxView(context, R.layout.flexbox_00a9a8_a15_bg_00bab9_a20_border_radius_3_20,
                    holder.tagLayout, context.getString(R.string.practice_time_format, doctor.getPracticeTime()), false);
        }

        // The listener is replaced on every bind, so it always carries the current doctor's id.
        holder.itemView.setOnClickListener(v -> HospitalDoctorActivity.launch(context, doctor.getDoctorId()));
    }

    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_hospital_doctor_recycler, parent, false);
        return new DoctorViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return doctors == null ? 0 : doctors.size();
    }

    public void setData(List<HospitalDetailView.DoctorDisplayView> data) {
        this.doctors = data;
        notifyDataSetChanged();
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private TextView expertiseTv;
        private FlexboxLayout tagLayout;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            expertiseTv = itemView.findViewById(R.id.expertise_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
        }
    }
}
