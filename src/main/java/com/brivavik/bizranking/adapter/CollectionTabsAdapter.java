/*
 * Shows one clickable label per favourite-type code in a grid RecyclerView, and pads the item
 * count up to a whole number of rows. getItemCount rounds types.length up to the next multiple of
 * spanCount. onBindViewHolder draws those extra trailing positions as blank cells that cannot be
 * clicked. Each real cell maps its code to a label string and, when tapped, opens
 * MyTargetTypeCollectionsActivity for that code.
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
import com.brivavik.bizranking.activity.MyTargetTypeCollectionsActivity;

/**
 * Module: 展示所有的收藏标签
 */
public class CollectionTabsAdapter extends RecyclerView.Adapter<CollectionTabsAdapter.CollectionTabViewHolder> {

    private Context context;
    /**
     * Codes in display order; when null the list has no items.
     */
    private int[] types;
    /**
     * Column count used for padding; it must be nonzero whenever types is non-null, because
     * getItemCount takes types.length modulo it and would throw ArithmeticException.
     */
    private int spanCount;

    public CollectionTabsAdapter(Context context, int[] types, int spanCount) {
        this.context = context;
        this.types = types;
        this.spanCount = spanCount;
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionTabViewHolder holder, final int i) {
        // Text and click listener are reset first because holders are recycled; otherwise a
        // padding cell reusing an old label cell would keep its text and its click target.
        holder.tabTypeTv.setText("");
        holder.itemView.setOnClickListener(null);
        // Positions at or past types.length are padding cells added by getItemCount, and they keep
        // the blank state set above.
        if (i < types.length) {
            // 按收藏类型显示标签名
            switch (types[i]) {
                case 66:
                    holder.tabTypeTv.setText(R.string.collection_tab_evaluation);
                    break;
                case 3:
                    holder.tabTypeTv.setText(R.string.collection_tab_ranking);
                    break;
                case 63:
                    holder.tabTypeTv.setText(R.string.collection_tab_medicine_ranking);
                    break;
                case 209:
                    holder.tabTypeTv.setText(R.string.collection_tab_restaurants);
                    break;
                case 210:
                    holder.tabTypeTv.setText(R.string.collection_tab_hotels);
                    break;
                case 213:
                    holder.tabTypeTv.setText(R.string.collection_tab_schools);
                    break;
                case 11:
                    holder.tabTypeTv.setText(R.string.collection_tab_special_topic);
                    break;
                case 228:
                    holder.tabTypeTv.setText(R.string.collection_tab_kol_ranking);
                    break;
                case 64:
                    holder.tabTypeTv.setText(R.string.collection_tab_car);
                    break;
                case 218:
                    holder.tabTypeTv.setText(R.string.collection_tab_recreations);
                    break;
                case 219:
                    holder.tabTypeTv.setText(R.string.collection_tab_hospitals);
                    break;
                case 212:
                    holder.tabTypeTv.setText(R.string.collection_tab_scenic_areas);
                    break;
                case 217:
                    holder.tabTypeTv.setText(R.string.collection_tab_medicalCosmetology);
                    break;
                // An unlisted code leaves the label blank, but the cell still gets a click handler
                // below.
                default:
                    break;
            }
            // The activity receives the code itself, not the position.
            holder.itemView.setOnClickListener(view -> MyTargetTypeCollectionsActivity.start(context, types[i]));
        }
    }

    @NonNull
    @Override
    public CollectionTabsAdapter.CollectionTabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CollectionTabsAdapter.CollectionTabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_collection_tab, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        if (types == null) {
            return 0;
        } else {
            // Example: 13 types with spanCount 4 gives 13 % 4 = 1, so 13 + (4 - 1) = 16 cells,
            // which is four full rows; 12 types stay at 12.
            if (types.length % spanCount == 0) {
                return types.length;
            } else {
                return types.length + (spanCount - types.length % spanCount);
            }

        }
    }

    class CollectionTabViewHolder extends RecyclerView.ViewHolder {
        TextView tabTypeTv;

        public CollectionTabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabTypeTv = itemView.findViewById(R.id.tab_type_tv);
        }
    }

}
