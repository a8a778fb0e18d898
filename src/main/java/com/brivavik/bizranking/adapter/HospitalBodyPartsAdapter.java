/*
 * Shows a list of body parts in which one part id is highlighted at a time. setData makes the
 * first entry's id the selection. Tapping another part stores its id, notifies the registered
 * callback and redraws, so the old highlight clears. The selection lives only in selectedPartId
 * and is compared with Objects.equals, so null ids compare without error.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnHospitalBodyPartSelectedCallback;
import com.brivavik.bizranking.network.bean.HospitalDepartmentBodyPartsView;

import java.util.List;
import java.util.Objects;

public class HospitalBodyPartsAdapter extends RecyclerView.Adapter<HospitalBodyPartsAdapter.PartViewHolder> {

    private Context context;
    private List<HospitalDepartmentBodyPartsView> partList;
    private Integer selectedPartId;
    private OnHospitalBodyPartSelectedCallback partSelectedCallback;

    public HospitalBodyPartsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_body_part_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PartViewHolder holder, int position) {
        final HospitalDepartmentBodyPartsView bodyPart = partList.get(position);
        if (bodyPart == null) {
            return;
        }

        holder.nameText.setText(bodyPart.getTitle());
        // The selected state lets the item's state-based resources draw the highlight.
        holder.nameText.setSelected(Objects.equals(bodyPart.getPartId(), selectedPartId));
        holder.nameText.setOnClickListener(v -> {
            // Tapping the part already selected does nothing. For example, with id 5 selected,
            // tapping id 7 sets selectedPartId to 7, calls onBodyPartSelected(7) and rebinds, so 5
            // loses its highlight.
            if (Objects.equals(bodyPart.getPartId(), selectedPartId)) {
                return;
            }
            selectedPartId = bodyPart.getPartId();
            if (partSelectedCallback != null) {
                partSelectedCallback.onBodyPartSelected(bodyPart.getPartId());
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return partList == null ? 0 : partList.size();
    }

    public void setData(List<HospitalDepartmentBodyPartsView> partList) {
        this.partList = partList;
        // Requires a non-null, non-empty list because the first item's id becomes the selection.
        // No callback fires for this first choice.
        selectedPartId = partList.get(0).getPartId();
        notifyDataSetChanged();
    }

    public void setOnPartSelectedCallback(OnHospitalBodyPartSelectedCallback partSelectedCallback) {
        this.partSelectedCallback = partSelectedCallback;
    }

    class PartViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public PartViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(nameText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            // Names shrink uniformly from 17sp down to 11sp in 1sp steps to fit their bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nameText, 11, 17, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }
}
