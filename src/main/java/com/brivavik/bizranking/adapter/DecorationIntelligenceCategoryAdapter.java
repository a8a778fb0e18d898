/*
 * Binds a growing list of decoration categories for a load-more RecyclerView. Each row shows a
 * photo, a name, an overall text and a nested horizontal strip of brand names. setData appends
 * each page and notifies only the inserted range, and the base class's data hooks read the same
 * categories list. The overall text for each third-level category id is cached on first bind, so
 * later rebinds of that id reuse it. Row clicks and brand clicks both go to one
 * OnDecorationCategoryClickListener; a row click passes null as the brand.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.network.bean.SimpleRankingItemDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationIntelligenceCategoryAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Accumulated pages in display order. The list only grows, because setData appends and nothing
     * here removes entries.
     */
    private List<DecorationCategoryIntelligenceDisplayView> categories;
    // Keeps the overall text first shown for each third-level category id
    private Map<String, String> overallTextCache;
    private Context context;
    /**
     * Optional. Each click handler checks it for null when the click happens, so it can be set
     * after rows are bound.
     */
    private OnDecorationCategoryClickListener categoryClickListener;

    public DecorationIntelligenceCategoryAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        overallTextCache = new HashMap<>();
    }

    public void setCategoryClickListener(OnDecorationCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_intelligence_category, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // Captured as final so the click closures created below report the category bound at this
        // position.
        final DecorationCategoryIntelligenceDisplayView category = categories.get(positions);
        if (category != null) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.photoImage.setImage(category.getPhotoUrl());
            categoryViewHolder.nameText.setText(category.getCategoryName());
            // A cache hit wins even if the category now carries a different overall text. Because
            // containsKey is tested rather than the value, a cached null is also reused. Example:
            // an id first bound with text X and later with text Y still shows X.
            if (overallTextCache.containsKey(category.getThirdCategoryId())) {
                categoryViewHolder.marketInformationText.setText(overallTextCache.get(category.getThirdCategoryId()));
            } else {
                String overallText = category.getOverallText();
                categoryViewHolder.marketInformationText.setText(overallText);
                overallTextCache.put(category.getThirdCategoryId(), overallText);
            }
            // An empty brand list hides the whole strip. getRankingItemDisplayViews must not
            // return null, since isEmpty is called on it directly. Otherwise the nested adapter
            // gets this row's list and a listener that forwards the tapped brand together with
            // this category.
            if (category.getRankingItemDisplayViews().isEmpty()) {
                categoryViewHolder.brandsLayout.setVisibility(View.GONE);
            } else {
                categoryViewHolder.brandsLayout.setVisibility(View.VISIBLE);
                categoryViewHolder.brandAdapter.setData(category.getRankingItemDisplayViews(), new DecorationMarketInformationBrandAdapter.OnDecorationSimpleRankingItemClick() {
                    @Override
                    public void onBrandClick(SimpleRankingItemDisplayView brand) {
                        if (categoryClickListener != null) {
                            categoryClickListener.onCategoryItemClick(category, brand);
                        }
                    }
                });
            }

            // The listener is replaced on every bind so a recycled holder does not keep the
            // previous category's closure. A null ranking item marks a click on the row itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryItemClick(category, null);
                    }
                }
            });
        }
    }

    @Override
    protected int getDataItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    protected int getDataItemViewType(int positions) {
        // Every data row uses the same layout, so a single view type is returned.
        return 0;
    }

    /**
     * Appends rather than replaces. With 10 rows present and 5 new ones, rows 10 to 14 are added
     * and reported as inserted. Null or empty pages return without any notification.
     */
    public void setData(List<DecorationCategoryIntelligenceDisplayView> categories) {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        int start = this.categories.size();
        this.categories.addAll(categories);
        notifyItemRangeInserted(start, categories.size());
    }

    /**
     * An inner class so it can use the adapter's context. Each holder owns one nested brand
     * adapter, which is reused across binds.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        CImageView photoImage;
        TextView nameText;
        TextView marketInformationText;
        RelativeLayout brandsLayout;
        DecorationMarketInformationBrandAdapter brandAdapter;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.category_photo_iv);
            nameText = itemView.findViewById(R.id.category_name_tv);
            marketInformationText = itemView.findViewById(R.id.category_market_information_tv);
            brandsLayout = itemView.findViewById(R.id.brands_rl);
            RecyclerView brandsRecyclerView = itemView.findViewById(R.id.brands_rv);
            // Brands scroll horizontally, with an 8 dp transparent divider serving as spacing
            // between items.
            brandsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            brandsRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(8f)).colorResId(R.color.transparent).build());
            brandsRecyclerView.setAdapter(brandAdapter = new DecorationMarketInformationBrandAdapter(context));
        }
    }

    /**
     * Called with a null ranking item for row clicks, and with the tapped brand for brand clicks.
     */
    public interface OnDecorationCategoryClickListener {
        void onCategoryItemClick(DecorationCategoryIntelligenceDisplayView category, SimpleRankingItemDisplayView rankingItem);
    }
}
