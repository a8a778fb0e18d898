/*
 * Shows tag/value rows for a university. Rows that carry a description start collapsed to one line
 * with an expand button, and a tap on that button shows the full description. Expanded rows are
 * remembered by position in expandedStates, which setData creates or clears whenever a new list
 * arrives. The divider under the last row is hidden.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.TagValueDescriptionView;

import java.util.List;

public class UniversityInfoRecyclerAdapter extends RecyclerView.Adapter<UniversityInfoRecyclerAdapter.InfoViewHolder> {

    class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView tagTv;
        private TextView valueTv;
        private TextView valueExpandTv;
        private View dividerView;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tagTv = itemView.findViewById(R.id.tag_tv);
            this.valueTv = itemView.findViewById(R.id.value_tv);
            this.valueExpandTv = itemView.findViewById(R.id.value_expand_tv);
            this.dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Maps a row position to true once that row has been expanded; a missing key reads as false,
     * so the row shows collapsed.
     */
    private SparseBooleanArray expandedStates;
    private List<TagValueDescriptionView> tagValues;

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_university_info_recycler, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final InfoViewHolder holder, final int position) {

        final TagValueDescriptionView item = tagValues.get(position);

        holder.tagTv.setText(item.getTag());
        // Only a non-empty description makes a row expandable; the short value is what shows while
        // collapsed.
        if (!TextUtils.isEmpty(item.getDescription())) {
            // An expanded row shows the full description with no line limit and hides the button,
            // so it cannot collapse again until setData clears the flags.
            if (expandedStates.get(position)) {
                holder.valueTv.setMaxLines(Integer.MAX_VALUE);
                holder.valueTv.setText(item.getDescription());
                holder.valueExpandTv.setVisibility(View.GONE);
            } else {
                // collapsed: show the short value with an expand button
                holder.valueTv.setMaxLines(1);
                holder.valueTv.setText(item.getValue());
                holder.valueExpandTv.setVisibility(View.VISIBLE);
                // The tap updates this holder's views directly instead of notifying the adapter,
                // and records the bind-time position so that later rebinds of that row also show
                // it expanded.
                holder.valueExpandTv.setOnClickListener(v -> {
                    holder.valueTv.setMaxLines(Integer.MAX_VALUE);
                    holder.valueTv.setText(item.getDescription());
                    holder.valueExpandTv.setVisibility(View.GONE);
                    expandedStates.put(position, true);
                });
            }
        } else {
            // Without a description, the value is shown in full and the line limit is lifted in
            // case this holder was collapsed before.
            holder.valueTv.setMaxLines(Integer.MAX_VALUE);
            holder.valueTv.setText(item.getValue());
            holder.valueExpandTv.setVisibility(View.GONE);
        }
        // For example, with 5 rows only position 4 hides its divider; the else branch turns it
        // back on for recycled holders.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads expandedStates, cannot run
        // before setData creates it.
        return tagValues == null ? 0 : tagValues.size();
    }

    /**
     * The flags are cleared because positions in the old list no longer match the new one.
     */
    public void setData(List<TagValueDescriptionView> tagValues) {
        this.tagValues = tagValues;
        if (this.expandedStates == null) {
            this.expandedStates = new SparseBooleanArray();
        } else {
            this.expandedStates.clear();
        }
        notifyDataSetChanged();
    }
}
