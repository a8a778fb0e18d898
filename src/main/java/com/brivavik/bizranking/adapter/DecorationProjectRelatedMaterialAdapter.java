/*
 * Shows related materials as fixed-width cards with a photo and a category name, and a tap on a
 * card opens search with that category name. The width comes in through the constructor and each
 * holder forces it onto its inflated item. setData replaces the list and ignores null, while
 * clearData empties the held list in place and refreshes only if it had entries.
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
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.network.bean.DecorationConstructionRelatedMainMaterialView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class DecorationProjectRelatedMaterialAdapter extends RecyclerView.Adapter<DecorationProjectRelatedMaterialAdapter.MaterialViewHolder> {

    /**
     * Assigned to the item's layout width, so it is in pixels.
     */
    private int itemWidth;
    private Context context;
    private List<DecorationConstructionRelatedMainMaterialView> materials;

    public DecorationProjectRelatedMaterialAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void clearData() {
        if (materials != null && !materials.isEmpty()) {
            // The list is held by reference from setData, so this empties the caller's list as
            // well.
            materials.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
        DecorationConstructionRelatedMainMaterialView mainMaterialView = materials.get(position);
        if (mainMaterialView == null) return;
        holder.photo.setImage(mainMaterialView.getPhotoUrl());
        holder.title.setText(mainMaterialView.getCategoryName());

        // The click captures this row's item, so a rebind replaces it with the new row's category.
        holder.itemView.setOnClickListener(view -> SearchActivity.startWithInput(context, mainMaterialView.getCategoryName()));
    }

    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_decoration_project_related_material, parent, false));
    }

    /**
     * A null list keeps the current materials.
     */
    public void setData(List<DecorationConstructionRelatedMainMaterialView> data) {
        if (data == null) return;
        this.materials = data;
        notifyDataSetChanged();
    }

    class MaterialViewHolder extends RecyclerView.ViewHolder {
        CImageView photo;
        TextView title;
        TextView summary;
        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item was inflated with its parent, so it already has layout params. Changing
            // width before the first layout takes effect without calling setLayoutParams.
            itemView.getLayoutParams().width = itemWidth;
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            summary = itemView.findViewById(R.id.summary_tv);
        }
    }
}
