/*
 * Shows intelligence items as expandable rows; tapping a row toggles the visibility of its content
 * text and the selected state of its arrow. Expansion is tracked by adapter position in
 * selectedPositions. setData keeps that set only when the same list instance is passed again, and
 * can prefix each title with a one-based index.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceItem;

import java.util.ArrayList;
import java.util.List;

public class DecorationIntelligencesAdapter extends RecyclerView.Adapter<DecorationIntelligencesAdapter.IntelligenceViewHolder> {

    private List<DecorationIntelligenceItem> items;
    /**
     * Indexes of expanded rows. setData clears them when it is given a different list.
     */
    private List<Integer> selectedPositions;
    private boolean showIndex;
    private Context context;

    public DecorationIntelligencesAdapter(Context context) {
        this.context = context;
        this.selectedPositions = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull IntelligenceViewHolder holder, final int position) {
        DecorationIntelligenceItem item = items.get(position);
        if (item != null) {
            if (showIndex) {
                // The index is one-based: position 0 renders as "1. " followed by the title.
                holder.titleText.setText(position + 1 + ". " + item.getTitle());
            } else {
                holder.titleText.setText(item.getTitle());
            }
            holder.contentText.setText(item.getContent());
            // Content visibility and the arrow's selected state both follow membership in
            // selectedPositions, so a recycled holder is reset for its new position.
            holder.contentText.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);
            holder.arrowImage.setSelected(selectedPositions.contains(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles membership. The Integer cast makes remove drop the value rather than
                    // the element at that index. Example: with [3] stored and a tap on row 3, the
                    // value 3 is removed, not the element at index 3.
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove((Integer) position);
                    } else {
                        selectedPositions.add(position);
                    }
                    // A full refresh rebinds every row, so the tapped row's content visibility and
                    // arrow update.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public IntelligenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntelligenceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_intelligences, parent, false));
    }

    public void setData(List<DecorationIntelligenceItem> items, boolean showIndex) {
        // Null input leaves the current items, index flag and expansion state untouched.
        if (items == null) {
            return;
        }
        this.showIndex = showIndex;
        // Reference comparison: passing the same list object keeps expanded rows, and any other
        // list resets them.
        if (items != this.items) {
            selectedPositions.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class IntelligenceViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView arrowImage;
        TextView contentText;

        public IntelligenceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.intelligence_title_tv);
            arrowImage = itemView.findViewById(R.id.arrow_iv);
            contentText = itemView.findViewById(R.id.intelligence_content_tv);
        }
    }
}
