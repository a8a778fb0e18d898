/*
 * Shows summary strings as a list in which exactly one value counts as selected; the selected row
 * is drawn bold and put in the selected view state. The constructor preselects the first summary.
 * Tapping a different row makes it the selection, redraws every row and then reports the new
 * summary to the callback. Tapping the row that is already selected does nothing.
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

import java.util.List;
import java.util.Objects;

public class HospitalSymptomItemSummaryAdapter extends RecyclerView.Adapter<HospitalSymptomItemSummaryAdapter.SummaryViewHolder> {

    private Context context;
    private List<String> summaries;
    private OnSymptomItemSummarySelectedCallback callback;
    /**
     * Selection is held as a string value rather than a position, so duplicate strings in the list
     * would all render as selected.
     */
    private String selectedSummary;

    public HospitalSymptomItemSummaryAdapter(Context context, List<String> summaries, OnSymptomItemSummarySelectedCallback callback) {
        this.context = context;
        this.summaries = summaries;
        // The list must be non-null and non-empty, since get(0) throws IndexOutOfBoundsException
        // on an empty list.
        selectedSummary = summaries.get(0);
        this.callback = callback;
    }


    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        final String summary = summaries.get(position);
        holder.summaryView.setText(summary);
        holder.summaryView.setTypeface(null, java.util.Objects.equals(summary, selectedSummary) ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setSelected(java.util.Objects.equals(summary, selectedSummary));
        holder.itemView.setOnClickListener(v -> {
            // A tap on the current selection returns here without any change, so the callback
            // fires only when the selection actually moves.
            if (!Objects.equals(summary, selectedSummary)) {
                selectedSummary = summary;
                // A full refresh is needed because the previously selected row must be redrawn in
                // normal weight, and its position is not tracked.
                notifyDataSetChanged();

                if (callback != null) {
                    callback.onSummarySelected(selectedSummary);
                }
            }
        });
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hospital_symptom_item_summary, parent, false));
    }

    @Override
    public int getItemCount() {
        return summaries == null ? 0 : summaries.size();
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

        TextView summaryView;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }

    /**
     * Receives the newly selected summary after the redraw has been requested; it is not called
     * for a tap on the current selection.
     */
    public interface OnSymptomItemSummarySelectedCallback {

        void onSummarySelected(String summary);

    }
}
