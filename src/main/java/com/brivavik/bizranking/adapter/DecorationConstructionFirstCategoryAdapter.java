/*
 * Supplies the data rows of a load-more list by overriding its base adapter's data-item hooks, all
 * with a single view type. Each row shows a first-level construction category's icon and name,
 * with a subtitle taken from its children names. If there are no children names, the subtitle is
 * the category name followed by a fixed suffix. Tapping a row starts
 * DecorationConstructionSecondCategoryActivity with that category's id and name. The list stays
 * empty until setData supplies categories.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DecorationConstructionSecondCategoryActivity;
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class DecorationConstructionFirstCategoryAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<DecorationConstructionCategoryView> categories;

    public DecorationConstructionFirstCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same layout, so one view type suffices.
        return 0;
    }

    @Override
    protected int getDataItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new FirstCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_construction_first_category_list, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DecorationConstructionCategoryView view = categories.get(position);
        // A null entry is skipped and the holder keeps what it last showed.
        if (view != null) {
            FirstCategoryViewHolder holder = (FirstCategoryViewHolder) viewHolder;
            holder.iconView.setImage(view.getPhotoUrl());
            holder.firstNameView.setText(view.getCategoryName());
            String childrenNames = view.getChildrenNames();
            // TextUtils.isEmpty treats both null and an empty string as missing, and either case
            // falls back to the name-based subtitle.
            if (TextUtils.isEmpty(childrenNames)) {
                holder.secondNameView.setText(view.getCategoryName() + "工程全解析");
            } else {
                holder.secondNameView.setText(childrenNames);
            }
            holder.firstNameView.setText(view.getCategoryName());
            // The lambda captures this row's category, so each tap opens the category bound at
            // that moment.
            viewHolder.itemView.setOnClickListener(v -> DecorationConstructionSecondCategoryActivity.start(context, view.getCategoryId(), view.getCategoryName()));
        }
    }

    /**
     * Null is ignored; a non-null list is stored as given and all rows are refreshed.
     */
    public void setData(List<DecorationConstructionCategoryView> categories) {
        if (categories == null) {
            return;
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    class FirstCategoryViewHolder extends RecyclerView.ViewHolder {

        CImageView iconView;
        TextView firstNameView;
        TextView secondNameView;

        public FirstCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.category_icon_iv);
            firstNameView = itemView.findViewById(R.id.first_category_name_tv);
            secondNameView = itemView.findViewById(R.id.second_category_name_tv);
        }
    }
}
