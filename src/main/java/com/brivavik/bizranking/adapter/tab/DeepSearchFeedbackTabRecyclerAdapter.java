/*
 * Shows a row of feedback options from a fixed string array, with at most one option highlighted
 * in bold. A tap stores the tapped index, rebinds all rows to move the highlight, and then passes
 * the option's text, not its index, to the listener.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.CommonTabViewHolder;

public class DeepSearchFeedbackTabRecyclerAdapter extends RecyclerView.Adapter<CommonTabViewHolder> {
    /**
     * -1 matches no position, so no option is highlighted until the first tap.
     */
    private int selectedPosition = -1;
    private String[] options;
    private Consumer<String> listener;

    public DeepSearchFeedbackTabRecyclerAdapter(String[] options) {
        this.options = options;
    }

    @NonNull
    @Override
    public CommonTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonTabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_deep_search_feedback_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonTabViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.tabText.setSelected(true);
            holder.tabText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tabText.setSelected(false);
            holder.tabText.setTypeface(null, Typeface.NORMAL);
        }

        holder.tabText.setText(options[position]);
        holder.itemView.setOnClickListener(v -> {
            // Taps on a holder with no current position (removed, or waiting for layout) are
            // ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();

            if (listener != null) {
                // The text passed on is looked up by the position captured when the row was bound.
                listener.accept(options[position]);
            }
        });
    }

    public void setOnItemSelectedListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.length;
    }
}
