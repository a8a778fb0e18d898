/*
 * Shows category tiles, each with a photo and a title, and passes a tapped tile's category to an
 * optional Consumer. setData keeps the caller's list reference as it is and refreshes every row.
 * The click listener is read only when a tile is tapped, so setItemClickListener may be called
 * before or after data is bound.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.Consumer;

import java.util.List;

public class TikTokGroupBuyingBannerCategoryAdapter extends RecyclerView.Adapter<TikTokGroupBuyingBannerCategoryAdapter.CategoryViewHolder> {

    private List<P25DouyinGroupbuyingCategoryVO> categories;
    private Consumer<P25DouyinGroupbuyingCategoryVO> itemClickListener;

    @Override
    @NonNull
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_category_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // position indexes categories directly; getItemCount returns 0 while no data is set, so no
        // bind happens before setData.
        final P25DouyinGroupbuyingCategoryVO category = categories.get(position);
        holder.photo.setImage(category.getPhotoUrl());
        holder.title.setText(category.getTitle());
        holder.itemView.setOnClickListener(view -> {
            // The field is read at tap time, so a listener set or cleared after binding applies to
            // rows already bound, and a tap with no listener is ignored.
            Consumer<P25DouyinGroupbuyingCategoryVO> listener = itemClickListener;
            if (listener != null) {
                listener.accept(category);
            }
        });
    }

    public void setItemClickListener(Consumer<P25DouyinGroupbuyingCategoryVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * The list is not copied, so later changes the caller makes to it appear only after the next
     * notify.
     */
    public void setData(List<P25DouyinGroupbuyingCategoryVO> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CImageView photo;
        private TextView title;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
        }
    }
}
