/*
 * Shows a single-choice list of suggestion labels, which the constructor reads from a string array
 * resource. A null selectedPosition means nothing is selected. Tapping an unselected row stores
 * its position, reports it to the listener and rebinds every row, so only that row shows as
 * selected, in bold, with its flag visible. clearSelection(true) returns the list to no selection.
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

import java.util.Objects;

public class DecorationPriceSuggestAdapter extends RecyclerView.Adapter<DecorationPriceSuggestAdapter.SuggestViewHolder> {

    private Context context;
    private String[] suggestions;
    /**
     * Boxed so that null can mean no selection. The bind step compares it with Objects.equals.
     */
    private Integer selectedPosition;
    /**
     * May be null, and each call to it is guarded.
     */
    private OnDecorationPriceSuggestClickListener listener;

    public DecorationPriceSuggestAdapter(Context context, OnDecorationPriceSuggestClickListener listener) {
        this.context = context;
        suggestions = context.getResources().getStringArray(R.array.decoration_price_suggest_array);
        this.listener = listener;
    }

    /**
     * Passing false does nothing, so callers can pass a condition straight in.
     */
    public void clearSelection(boolean clearSelection) {
        if (!clearSelection) return;
        selectedPosition = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        // When selectedPosition is null no position equals it, so every row draws as unselected.
        boolean selectedItem = Objects.equals(position, selectedPosition);
        holder.title.setText(suggestions[position]);
        holder.title.setSelected(selectedItem);
        holder.title.setTypeface(null, selectedItem ? Typeface.BOLD : Typeface.NORMAL);
        // selectedItem and position are captured at bind time. A tap on the row that is already
        // selected does nothing, and the full refresh rebinds every row with new captured values.
        holder.title.setOnClickListener(view -> {
            if (!selectedItem) {
                selectedPosition = position;
                if (listener != null) listener.onItemSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });
        // INVISIBLE rather than GONE keeps the flag's space, so labels don't shift when the
        // selection moves.
        holder.flag.setVisibility(selectedItem ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_decoration_price_suggest_content_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // The row count is fixed by the resource array read in the constructor.
        return suggestions.length;
    }

    class SuggestViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View flag;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            flag = itemView.findViewById(R.id.flag);
        }
    }

    public interface OnDecorationPriceSuggestClickListener {
        void onItemSelected(int position);
    }
}
