/*
 * Shows a single-choice list of category names that come in through setData. selectedPosition
 * starts null, so no row is highlighted at first. A tap on an unselected row stores its position,
 * reports it to the listener and rebinds every row, so only that row shows as selected, in bold,
 * with its flag visible. clearSelection(true) drops the selection, and setData keeps whatever
 * index is selected.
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
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;

import java.util.List;
import java.util.Objects;

public class DecorationProjectSuggestAdapter extends RecyclerView.Adapter<DecorationProjectSuggestAdapter.ProjectSuggestViewHolder> {

    private Context context;
    private List<DecorationConstructionCategoryView> categories;
    /**
     * Boxed so that null can mean no selection, and compared with Objects.equals at bind.
     */
    private Integer selectedPosition;
    private OnDecorationProjectSuggestClickListener listener;

    public DecorationProjectSuggestAdapter(Context context, OnDecorationProjectSuggestClickListener listener) {
        this.context = context;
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
    public void onBindViewHolder(@NonNull ProjectSuggestViewHolder holder, int position) {
        DecorationConstructionCategoryView categoryView = categories.get(position);
        // A null entry returns before anything is set, so a recycled row keeps its earlier label,
        // state and click handler.
        if (categoryView == null) return;
        // With a null selectedPosition no position matches, so all rows draw as unselected.
        boolean selectedItem = Objects.equals(position, selectedPosition);
        holder.title.setSelected(selectedItem);
        holder.title.setTypeface(null, selectedItem ? Typeface.BOLD : Typeface.NORMAL);
        holder.title.setOnClickListener(view -> {
            // The check uses the selection captured at bind. The listener is called before the
            // refresh, with the new position already stored.
            if (!selectedItem) {
                selectedPosition = position;
                if (listener != null) listener.onSuggestSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });
        // INVISIBLE keeps the flag's space so titles don't shift when the selection moves.
        holder.flag.setVisibility(selectedItem ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(categoryView.getCategoryName());
    }

    @NonNull
    @Override
    public ProjectSuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProjectSuggestViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_decoration_project_suggest_content_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // Before setData the list is null and nothing shows.
        return categories == null ? 0 : categories.size();
    }

    public void setData(List<DecorationConstructionCategoryView> categories) {
        // A null list keeps the current data. A non-null list keeps the old index, so with a
        // selection of 2 the third row of the new list shows as selected.
        if (categories == null) {
            return;
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    class ProjectSuggestViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View flag;
        public ProjectSuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            flag = itemView.findViewById(R.id.flag);
        }
    }

    public interface OnDecorationProjectSuggestClickListener {
        void onSuggestSelected(int position);
    }
}
