/*
 * Shows a district's business areas as a single-choice list headed by an "all" entry. It tracks a
 * selected business area and a selected district and reports each change to a listener.
 * setDistrict loads a district along with the current selection. A district with a null id is
 * treated as the top level, where "all" clears both selections; otherwise "all" selects the
 * district itself. Each tap updates the selection fields, calls the listener, then rebinds every
 * row so the highlight moves. setSelection and clearSelection change the same state from outside.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;

import java.util.List;
import java.util.Objects;

public class BusinessAreaAdapter extends RecyclerView.Adapter<BusinessAreaAdapter.BusinessAreaViewHolder> {

    /**
     * The constructor context is used for inflation. onCreateViewHolder does not use the parent's
     * context.
     */
    private Context context;
    private CityServiceFilterDistrictBusinessAreaView district;
    private List<CityServiceFilterBusinessAreaView> businessAreas;
    private CityServiceFilterBusinessAreaView selectedBusinessArea;
    private CityServiceFilterDistrictBusinessAreaView selectedDistrict;
    /**
     * True when the loaded district has a null id. This decides what the "all" row means.
     */
    private boolean isTopLevel;

    private OnBusinessAreaSelectedListener selectionListener;


    class BusinessAreaViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public BusinessAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

    public BusinessAreaAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BusinessAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusinessAreaViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_view_business_area_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessAreaViewHolder holder, int position) {
        // Position 0 is the "all" entry, the rest are the business areas
        if (position == 0) {
            if (isTopLevel) {
                // At the top level, "all" is highlighted only when neither an area nor a district
                // is selected.
                boolean isSelected = selectedBusinessArea == null && selectedDistrict == null;
                holder.nameView.setText("全部");
                holder.nameView.setSelected(isSelected);
                holder.nameView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

                holder.itemView.setOnClickListener(v -> {
                    // Tapping the already highlighted entry does nothing and does not call the
                    // listener.
                    if (!isSelected) {
                        selectedBusinessArea = null;
                        selectedDistrict = null;
                        if (selectionListener != null) {
                            selectionListener.onBusinessAreaSelected(null, null);
                        }
                        // A full refresh is needed because the previously highlighted row sits
                        // elsewhere in the list.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Here the district id is non-null, since isTopLevel is false. For example, if
                // district 5 is loaded and selected with no area chosen, "all" is highlighted;
                // once an area is chosen, it is not.
                boolean isSelected = selectedDistrict != null &&
                        Objects.equals(selectedDistrict.getDistrictId(), district.getDistrictId())
                        && selectedBusinessArea == null;
                holder.nameView.setText("全部");
                holder.nameView.setSelected(isSelected);
                holder.nameView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

                holder.itemView.setOnClickListener(v -> {
                    if (!isSelected) {
                        selectedBusinessArea = null;
                        // The selection moves to this district and any chosen area is dropped.
                        selectedDistrict = district;
                        if (selectionListener != null) {
                            selectionListener.onBusinessAreaSelected(null, selectedDistrict);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        } else {

            // Areas are offset by one because of the "all" row: position 3 shows areas[2].
            CityServiceFilterBusinessAreaView businessArea = businessAreas.get(position - 1);
            // A null entry is shown blank and inert. Every attribute is reset because holders are
            // recycled and may carry an earlier row's state.
            if (businessArea == null) {
                holder.nameView.setText("");
                holder.nameView.setSelected(false);
                holder.nameView.setTypeface(null, Typeface.NORMAL);
                holder.itemView.setOnClickListener(null);
                return;
            }
            // Areas are compared by id, not reference, so an equal area object from another list
            // still highlights.
            boolean isSelected = selectedBusinessArea != null &&
                    Objects.equals(businessArea.getBusinessAreaId(), selectedBusinessArea.getBusinessAreaId());
            holder.nameView.setText(businessArea.getBusinessAreaName());
            holder.nameView.setSelected(isSelected);
            holder.nameView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

            holder.itemView.setOnClickListener(v -> {
                if (!isSelected) {
                    // The stored district selection is left as it was, while the listener receives
                    // null for the district.
                    selectedBusinessArea = businessArea;
                    if (selectionListener != null) {
                        selectionListener.onBusinessAreaSelected(businessArea, null);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No "all" row appears until areas are loaded. Otherwise the count is one more than the
        // areas: four areas give five rows.
        return businessAreas == null ? 0 : businessAreas.size() + 1;
    }

    public void setDistrict(CityServiceFilterDistrictBusinessAreaView district,
                            CityServiceFilterBusinessAreaView selectedBusinessArea,
                            CityServiceFilterDistrictBusinessAreaView selectedDistrict) {
        this.district = district;
        // district must be non-null here, since its fields are read directly.
        this.businessAreas = district.getBusinessAreas();
        this.selectedBusinessArea = selectedBusinessArea;
        this.selectedDistrict = selectedDistrict;
        this.isTopLevel = district.getDistrictId() == null;
        notifyDataSetChanged();
    }

    public void setSelection(CityServiceFilterBusinessAreaView selectedBusinessArea,
                             CityServiceFilterDistrictBusinessAreaView selectedDistrict) {
        this.selectedBusinessArea = selectedBusinessArea;
        this.selectedDistrict = selectedDistrict;
        notifyDataSetChanged();
    }

    /**
     * The areas list is emptied too, so the count drops to zero.
     */
    public void clearSelection() {
        this.district = null;
        this.businessAreas = null;
        this.isTopLevel = false;
        this.selectedDistrict = null;
        this.selectedBusinessArea = null;
        notifyDataSetChanged();
    }

    public void setOnBusinessAreaSelectedListener(OnBusinessAreaSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface OnBusinessAreaSelectedListener {
        void onBusinessAreaSelected(CityServiceFilterBusinessAreaView selectedBusinessArea,
                                    CityServiceFilterDistrictBusinessAreaView selectedDistrict);
    }
}
