/*
 * Shows category cards as a list that seems endless by repeating the categories, and passes the
 * tapped card's category id to a consumer. setCategories supplies both the data and the card
 * width, and each holder sizes its card from that width when the holder is created.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.Consumer;

import java.util.List;

public class MainCommodityRankingRecyclerAdapter extends RecyclerView.Adapter<MainCommodityRankingRecyclerAdapter.CommodityViewHolder>
{
    private List<CategoryView> categories;
    private Consumer<String> clickListener;
    private int itemWidth;

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position)
    {
        // Positions run far past the list size, so they wrap: with 3 categories, position 7 binds
        // 7 % 3 = 1, the second category.
        final CategoryView category = categories.get(position % categories.size());
        holder.photoView.setImage(category.getPhotoUrl());
        holder.titleView.setText(category.getName());
        holder.itemView.setOnClickListener(v -> {
            if(clickListener != null)
                clickListener.accept(category.getCategoryId());
        });
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new CommodityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_commodity_ranking_recycler, parent, false));
    }

    /**
     * The width is read only when a holder is created, so holders already made keep their old size
     * after a later call with a different width.
     */
    public void setCategories(List<CategoryView> categories, int itemWidth)
    {
        this.categories = categories;
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Consumer<String> clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Returning 0 for a null or empty list also keeps the modulo in onBindViewHolder from dividing
     * by zero.
     */
    @Override
    public int getItemCount()
    {
        // Practically endless list; positions wrap around the categories
        return categories == null || categories.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    class CommodityViewHolder extends RecyclerView.ViewHolder
    {
        private CImageView photoView;
        private TextView titleView;

        public CommodityViewHolder(@NonNull View itemView)
        {
            super(itemView);

            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            // Height keeps a 1 : 1.33 ratio, truncated to an int, so a width of 300 gives 399.
            layoutParams.height = (int)(itemWidth * 1.33f);
            itemView.setLayoutParams(layoutParams);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
