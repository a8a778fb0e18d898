/*
 * Shows a list of top-level types as titles with exactly one selected at a time, starting with the
 * first. The selected title is marked selected and drawn bold. Tapping an unselected title stores
 * it, reports it to the listener and rebinds every row so the old selection loses its styling.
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
import com.brivavik.bizranking.network.bean.MedicalCosmetologyTopLevelTypeView;

import java.util.List;
import java.util.Objects;

public class BeautyMedicineTopLevelTypesAdapter extends RecyclerView.Adapter<BeautyMedicineTopLevelTypesAdapter.TopLevelTypeViewHolder> {
    private Context context;
    private List<MedicalCosmetologyTopLevelTypeView> types;
    private MedicalCosmetologyTopLevelTypeView selectedType;
    private OnTopLevelTypeSelectListener listener;

    public BeautyMedicineTopLevelTypesAdapter(Context context, List<MedicalCosmetologyTopLevelTypeView> types, OnTopLevelTypeSelectListener listener) {
        this.context = context;
        this.types = types;
        // The first type starts as selected, so the list must be non-empty; get(0) throws on an
        // empty list.
        selectedType = types.get(0);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TopLevelTypeViewHolder holder, int position) {
        MedicalCosmetologyTopLevelTypeView type = types.get(position);
        // Types are matched by enum name rather than identity, so a different object with the same
        // name still counts as selected.
        boolean selected = Objects.equals(selectedType.getEnumName(), type.getEnumName());
        holder.titleView.setText(type.getTitle());
        holder.titleView.setSelected(selected);
        holder.titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // selected is captured at bind time, so tapping the already-selected row does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (!selected) {
                selectedType = type;
                if (listener != null) {
                    listener.onTopLevelTypeSelected(type);
                }
                // A full rebind is needed because the previously selected row, wherever it is,
                // must lose its bold and selected state.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public TopLevelTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopLevelTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_beauty_medicine_top_level_type, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return types == null ? 0 : types.size();
    }

    class TopLevelTypeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TopLevelTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.top_level_type_tv);
        }
    }

    public interface OnTopLevelTypeSelectListener {
        void onTopLevelTypeSelected(MedicalCosmetologyTopLevelTypeView type);
    }
}
