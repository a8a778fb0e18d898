/*
 * Shows category navigation shortcuts in search results, each with an icon and a keyword. A tap
 * either opens the product-set ranking screen for that entry or posts an EventBus message carrying
 * the keyword for another subscriber to handle. In both cases the entry's navigation id then goes
 * to the optional click listener. setData replaces the list reference and redraws.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductSetRankingActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.bean.SearchCategoryNavigationItemView;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.IntConsumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultCategoryNavigationRecyclerAdapter extends RecyclerView.Adapter<SearchResultCategoryNavigationRecyclerAdapter.CategoryNavigationViewHolder> {
    /**
     * Null until setData; getItemCount treats null as empty, and the list is held by reference.
     */
    private List<SearchCategoryNavigationItemView> items;
    private IntConsumer itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull CategoryNavigationViewHolder holder, int position) {
        SearchCategoryNavigationItemView itemView = items.get(position);
        holder.iconView.setImage(itemView.getIcon());
        holder.titleView.setText(itemView.getKeyword());
        holder.itemView.setOnClickListener(v -> {
            // Entries flagged as product-set rankings navigate directly; all others are passed on
            // as keyword events.
            if (itemView.isProductSetRanking()) {
                ProductSetRankingActivity.launch(v.getContext(), itemView.getNaviId(), itemView.getTargetId());
            } else {
                // 53: 搜索结果页类目导航点击事件
                EventBus.getDefault().post(new EventMessage(53, itemView.getKeyword()));
            }
            // The listener runs after either branch, so it sees every tap whichever way the entry
            // navigates.
            if (this.itemClickListener != null) {
                itemClickListener.accept(itemView.getNaviId());
            }
        });
    }

    @NonNull
    @Override
    public CategoryNavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used for inflation, so the adapter keeps no context of its own.
        return new CategoryNavigationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_category_navigation_recycler, parent, false));
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class CategoryNavigationViewHolder extends RecyclerView.ViewHolder {

        private CImageView iconView;
        private TextView titleView;

        public CategoryNavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    public void setData(List<SearchCategoryNavigationItemView> dataList) {
        // Stores the given list itself, so later outside changes show after the next notify.
        this.items = dataList;
        notifyDataSetChanged();
    }
}
