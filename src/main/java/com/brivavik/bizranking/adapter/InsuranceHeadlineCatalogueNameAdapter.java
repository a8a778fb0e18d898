/*
 * Renders a strip of second-level catalogue names with one highlighted entry, and reports taps on
 * other entries to a listener. The selected index lives in the adapter and starts at 0. It changes
 * either on a tap or from outside through setSelectedIndex, and each change rebinds every row so
 * the old highlight is cleared. A constructor flag chooses between a normal and a large item
 * layout.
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
import com.brivavik.bizranking.network.bean.InsuranceCatalogueHeadlineView;

import java.util.List;

public class InsuranceHeadlineCatalogueNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<InsuranceCatalogueHeadlineView> catalogues;

    /**
     * Index into catalogues of the highlighted row; it is not range-checked, so a value past the
     * end leaves no row highlighted.
     */
    private int selectedIndex;
    private boolean largeStyle;
    private OnCatalogueSelectListener selectListener;

    /**
     * Receives the tapped position and that entry's catalogue id; it is not called when the
     * already highlighted entry is tapped.
     */
    public interface OnCatalogueSelectListener {
        void onCatalogueSelected(int index, Integer catalogueId);
    }

    static class CatalogueNameViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public CatalogueNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.catalogue_name_tv);
        }
    }

    public InsuranceHeadlineCatalogueNameAdapter(Context context, List<InsuranceCatalogueHeadlineView> catalogues, OnCatalogueSelectListener selectListener) {
        this.context = context;
        this.catalogues = catalogues;
        this.selectListener = selectListener;

        // The first entry starts highlighted and the normal layout is used.
        selectedIndex = 0;
        largeStyle = false;
    }
    /**
     * @param largeStyle 是否使用大型样式
     */
    public InsuranceHeadlineCatalogueNameAdapter(Context context, boolean largeStyle, List<InsuranceCatalogueHeadlineView> catalogues, OnCatalogueSelectListener selectListener) {
        this.context = context;
        this.catalogues = catalogues;
        this.selectListener = selectListener;

        selectedIndex = 0;
        this.largeStyle = largeStyle;
    }

    public void setSelectedIndex(int selectedIndex) {

        this.selectedIndex = selectedIndex;
        // A full refresh is used because both the previously and newly selected rows need
        // rebinding.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return catalogues == null ? 0 : catalogues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int actualPosition = holder.getBindingAdapterPosition();
        InsuranceCatalogueHeadlineView data = catalogues.get(actualPosition);
        if (data != null) {
            CatalogueNameViewHolder viewHolder = (CatalogueNameViewHolder) holder;
            viewHolder.nameView.setText(data.getCatalogueName());

            // Selected state drives the view's state-based appearance, and bold type is applied
            // alongside it so the two stay in step.
            viewHolder.nameView.setSelected(actualPosition == selectedIndex);
            viewHolder.nameView.setTypeface(null, actualPosition == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);

            viewHolder.nameView.setOnClickListener(view -> {
                // Compares the position captured at bind time, so re-tapping the highlighted name
                // does nothing.
                if (actualPosition != selectedIndex) {
                    if (selectListener != null) {
                        // The listener is notified before the highlight moves and the strip is
                        // refreshed.
                        selectListener.onCatalogueSelected(actualPosition, data.getCatalogueId());
                    }
                    selectedIndex = actualPosition;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // largeStyle is set only in the constructors, so one layout choice applies to every row
        // for the adapter's life.
        View itemView = LayoutInflater.from(context).inflate(largeStyle ? R.layout.item_view_insurance_headline_catalogue_name_large : R.layout.item_view_insurance_headline_catalogue_name, parent, false);
        return new CatalogueNameViewHolder(itemView);
    }
}
