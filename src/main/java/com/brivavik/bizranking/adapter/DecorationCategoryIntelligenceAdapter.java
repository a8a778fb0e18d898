/*
 * Renders a vertical list of intelligence sections: an optional leading category section built
 * from the city name, image URL and category items, followed by one section per brand view. Each
 * row holds its own nested list driven by a DecorationIntelligencesAdapter, and binding only hands
 * that inner adapter new data through setData. Both getItemCount and onBindViewHolder branch on
 * whether items is empty, so the two lists fixed at construction decide the row layout. Neither
 * list is null-checked, so both must be non-null.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationBrandIntelligenceView;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceItem;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DecorationCategoryIntelligenceAdapter extends RecyclerView.Adapter<DecorationCategoryIntelligenceAdapter.CategoryViewHolder>{
    private Context context;
    private String cityName;
    private String imageUrl;
    /**
     * Category items for the leading section; when empty, that section is omitted and every row is
     * a brand row.
     */
    private List<DecorationIntelligenceItem> items;
    private List<DecorationBrandIntelligenceView> brandViews;

    public DecorationCategoryIntelligenceAdapter(Context context, String cityName, String imageUrl, List<DecorationIntelligenceItem> items, List<DecorationBrandIntelligenceView> brandViews) {
        this.context = context;
        this.cityName = cityName;
        this.imageUrl = imageUrl;
        this.items = items;
        this.brandViews = brandViews;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // The category header is only shown when there are category items
        if (position == 0 && !items.isEmpty()) {
            holder.photoView.setImage(imageUrl);
            holder.titleView.setText(String.format("%s 品类情报", cityName));
            // The true flag marks the category section; brand rows pass false with their own item
            // list.
            holder.intelligencesAdapter.setData(items, true);
        } else {
            // Brand rows shift by one when the category row exists: with non-empty items and two
            // brands, positions 1 and 2 map to brandViews 0 and 1; with no items, position 0 maps
            // straight to brandViews 0.
            DecorationBrandIntelligenceView view = brandViews.get(items.isEmpty() ? position : position - 1);
            holder.photoView.setImage(view.getBrandLogo());
            holder.titleView.setText(String.format("%s 品牌情报", view.getBrandName()));
            holder.intelligencesAdapter.setData(view.getIntelligenceItems(), false);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_category_intelligence, parent, false));
    }

    /**
     * Counts one row per brand plus one for the category row when items is non-empty; for example
     * 4 brands and no items give 4, and 4 brands with items give 5.
     */
    @Override
    public int getItemCount() {
        int size = brandViews.size();
        if (!items.isEmpty()) {
            size ++;
        }
        return size;
    }

    /**
     * Builds the nested list once per holder, so a recycled holder keeps the same inner adapter
     * and only its data changes on rebind.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        DecorationIntelligencesAdapter intelligencesAdapter;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView intelligencesView = itemView.findViewById(R.id.intelligences_rv);
            intelligencesView.setLayoutManager(new LinearLayoutManager(context));
            // Separates inner rows with a 0.5dp divider, converted to pixels by
            // PlatformUtil.dip2px.
            intelligencesView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(0.5f)).colorResId(R.color.C_EEEEEE).build());
            intelligencesView.setAdapter(intelligencesAdapter = new DecorationIntelligencesAdapter(context));
        }
    }
}
