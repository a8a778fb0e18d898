/*
 * Shows categories as a grid of photo and title cells and passes the tapped EvaluationCategoryView
 * to the listener given at construction. The list, the layout size and the listener are all fixed
 * in the constructor and there is no setter, so the same list object is shown for the adapter's
 * lifetime and any change to it needs a notify call from its owner.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class EvaluationCategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Chooses between the large and the regular cell layout for every cell; it is read only when
     * holders are created.
     */
    private boolean largeLayout;
    private List<EvaluationCategoryView> categories;

    private OnEvaluationCategoryClickListener clickListener;

    public EvaluationCategoryGridAdapter(Context context, List<EvaluationCategoryView> categories, boolean largeLayout, OnEvaluationCategoryClickListener clickListener) {
        this.context = context;
        this.categories = categories;
        this.largeLayout = largeLayout;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EvaluationCategoryView category = categories.get(position);
        // A null entry leaves the holder as it was from any earlier bind, including its old click
        // listener.
        if (category != null) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.photoView.setImage(category.getPhotoUrl());
            gridViewHolder.nameView.setText(category.getTitle());
            // The click hands over the category object itself rather than its position, so the
            // listener does not need access to the list.
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onCategoryClick(category);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = largeLayout ? LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_category_grid_large, parent, false)
                : LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_category_grid, parent, false);
        return new GridViewHolder(view);
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;

        GridViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnEvaluationCategoryClickListener {

        void onCategoryClick(EvaluationCategoryView category);
    }
}
