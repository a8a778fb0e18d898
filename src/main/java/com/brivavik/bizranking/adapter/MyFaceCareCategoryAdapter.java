/*
 * Drives a list of category tiles in which one index is highlighted as selected. setCategories
 * copies the given rankings and sets the starting selection. setSelectedIndex moves the highlight
 * and redraws all tiles. Tapping an unselected tile reports its position through
 * OnItemClickListener. The adapter does not change the selection on its own, so the caller must
 * call setSelectedIndex to move it.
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
import com.brivavik.bizranking.network.bean.Ranking;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GradientBgView;

import java.util.ArrayList;
import java.util.List;

public class MyFaceCareCategoryAdapter extends RecyclerView.Adapter {

    private List<Ranking> categories;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Position of the highlighted tile. It starts at 0 and is not checked against the list size,
     * so an out-of-range value highlights no tile.
     */
    private int selectedIndex;

    public MyFaceCareCategoryAdapter(Context context) {
        this.context = context;
        selectedIndex = 0;
        categories = new ArrayList<>();
    }

    /**
     * Copies rankingList into the adapter's own list, so later edits to the caller's list are not
     * seen; rankingList must be non-null because addAll rejects null.
     */
    public void setCategories(List<Ranking> rankingList, int firstIndex) {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }
        categories.addAll(rankingList);
        selectedIndex = firstIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Redraws every tile, since both the old and the new selected tile change their look.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            // The selected tile is drawn at full opacity with fake-bold text; every other tile is
            // drawn at half opacity with normal weight.
            if (selectedIndex == position) {
                ((CategoryViewHolder) holder).bgView.setAlpha(1);
                ((CategoryViewHolder) holder).categoryImage.setAlpha(1);
                ((CategoryViewHolder) holder).categoryName.getPaint().setFakeBoldText(true);
            } else {
                ((CategoryViewHolder) holder).bgView.setAlpha(0.5f);
                ((CategoryViewHolder) holder).categoryImage.setAlpha(0.5f);
                ((CategoryViewHolder) holder).categoryName.getPaint().setFakeBoldText(false);
            }

            Ranking category = categories.get(position);
            if (category != null) {
                ((CategoryViewHolder) holder).categoryName.setText(category.getCategoryName());
                ((CategoryViewHolder) holder).categoryImage.setImage(category.getCategoryPicUrl());
            }
        }

        // The listener keeps the position from bind time and ignores taps on the tile that is
        // already selected, so tapping the current selection again fires nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && selectedIndex != position) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_face_care_category_list, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        GradientBgView bgView;
        CImageView categoryImage;
        TextView categoryName;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            categoryImage = itemView.findViewById(R.id.category_iv);
            categoryName = itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
