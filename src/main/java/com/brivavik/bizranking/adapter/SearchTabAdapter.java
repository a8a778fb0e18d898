/*
 * Shows a row of tab titles, each an integer code turned into text by TabTextResolver, and marks
 * one tab as selected with larger bold text and a visible strip under it. A click only reports the
 * tapped position to the listener. The highlight moves only when the caller passes a position back
 * through setSelectedPosition, which rebinds every row.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.TabTextResolver;

import java.util.function.IntConsumer;

import java.util.List;

public class SearchTabAdapter extends RecyclerView.Adapter<SearchTabAdapter.TabViewHolder> {

    private Context context;
    private List<Integer> tabCodes;
    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private IntConsumer tabClickListener;

    public SearchTabAdapter(List<Integer> tabCodes) {
        this.tabCodes = tabCodes;
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {

        // The selected row gets 20sp bold text and a shown strip. Every other row is reset to 16sp
        // normal text with the strip gone, so a reused holder keeps nothing of an earlier
        // selection.
        if (selectedPosition == position) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setSelected(true);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setSelected(false);
            holder.stripView.setVisibility(View.GONE);
        }
        int code = tabCodes.get(position);
        holder.titleView.setText(TabTextResolver.getTabTitle(context, code));

        // Reports the position this row was bound with. The adapter changes no selection on click;
        // the listener decides whether to call setSelectedPosition.
        holder.itemView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent here and reused in onBindViewHolder to resolve
        // titles, so binding relies on a holder having been created first.
        this.context = parent.getContext();
        return new TabViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_search_tab_recycler, parent, false));
    }

    public void setOnTabClickListener(IntConsumer tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is needed because both the old and the new selected rows must change
        // style.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty strip rather than an exception.
        return tabCodes == null ? 0 : tabCodes.size();
    }

}
