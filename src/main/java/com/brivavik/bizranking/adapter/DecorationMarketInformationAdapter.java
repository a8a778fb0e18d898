/*
 * Binds a growing list of decoration categories for a load-more RecyclerView, using one of two
 * layouts chosen by each category's hasIntelligence flag. Rows with intelligence show a mask, the
 * category name, a cached overall text, ranking and discount counts, and a horizontal brand strip.
 * Rows without it show only the name and counts in a second layout. Tapping a brand opens
 * BrandRankingReportActivity for that brand's global id, and tapping the row opens SearchActivity
 * with the category name as input. setData appends pages, and overall text is cached per
 * third-level category id on first display.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingReportActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.network.bean.SimpleRankingItemDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorationMarketInformationAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Accumulated pages in display order; setData only ever appends to it.
     */
    private List<DecorationCategoryIntelligenceDisplayView> categories;
    // Keeps the overall text first shown for each third-level category id
    private Map<String, String> overallTextCache;

    public DecorationMarketInformationAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        overallTextCache = new HashMap<>();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MarketInformationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_market_information_list, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // Captured as final so the brand and row click closures below use the category bound here.
        final DecorationCategoryIntelligenceDisplayView category = categories.get(positions);
        if (category != null) {
            boolean hasIntelligence = category.isHasIntelligence();
            MarketInformationViewHolder marketInformationViewHolder = (MarketInformationViewHolder) holder;
            marketInformationViewHolder.photoImage.setImage(category.getPhotoUrl());
            marketInformationViewHolder.marketMaskView.setVisibility(hasIntelligence ? View.VISIBLE : View.GONE);
            // The brand strip appears only for categories with intelligence and at least one
            // brand. getRankingItemDisplayViews must not be null, since isEmpty is called on it
            // directly.
            marketInformationViewHolder.brandsLayout.setVisibility(hasIntelligence && !category.getRankingItemDisplayViews().isEmpty() ? View.VISIBLE : View.GONE);
            // The nested adapter is fed even when the strip is hidden, so its data always matches
            // the bound category. A brand tap goes straight to the report screen with the brand's
            // global id, the category name and two true flags.
            marketInformationViewHolder.brandAdapter.setData(category.getRankingItemDisplayViews(), new DecorationMarketInformationBrandAdapter.OnDecorationSimpleRankingItemClick() {
                @Override
                public void onBrandClick(SimpleRankingItemDisplayView brand) {
                    BrandRankingReportActivity.startReportWithShared(context, brand.getGlobalId(), category.getCategoryName(), true, true);
                }
            });
            // Each branch shows one layout and hides the other. Both must be set on every bind
            // because holders are recycled between the two kinds of row.
            if (hasIntelligence) {
                marketInformationViewHolder.intelligenceLayout.setVisibility(View.VISIBLE);
                marketInformationViewHolder.noIntelligenceLayout.setVisibility(View.GONE);
                marketInformationViewHolder.categoryNameText.setText(category.getCategoryName());
                // Only rows with intelligence read or fill the cache. Once an id is cached, that
                // text is reused even if the category's overall text later differs.
                if (overallTextCache.containsKey(category.getThirdCategoryId())) {
                    marketInformationViewHolder.marketInformationText.setText(overallTextCache.get(category.getThirdCategoryId()));
                } else {
                    String overallText = category.getOverallText();
                    marketInformationViewHolder.marketInformationText.setText(overallText);
                    overallTextCache.put(category.getThirdCategoryId(), overallText);
                }
                // A count of zero or less hides its label, and the formatted text is set
                // regardless of visibility. Example: a rankingCount of 3 shows ranking_count
                // formatted with 3.
                marketInformationViewHolder.rankingCountText.setVisibility(category.getRankingCount() > 0 ? View.VISIBLE : View.GONE);
                marketInformationViewHolder.rankingCountText.setText(context.getString(R.string.ranking_count, category.getRankingCount()));
                marketInformationViewHolder.discountCountText.setVisibility(category.getDiscountCount() > 0 ? View.VISIBLE : View.GONE);
                marketInformationViewHolder.discountCountText.setText(context.getString(R.string.discount_count, category.getDiscountCount()));
            } else {
                marketInformationViewHolder.noIntelligenceLayout.setVisibility(View.VISIBLE);
                marketInformationViewHolder.intelligenceLayout.setVisibility(View.GONE);
                marketInformationViewHolder.noIntelligenceCategoryNameText.setText(category.getCategoryName());
                marketInformationViewHolder.noIntelligenceRankingCountText.setVisibility(category.getRankingCount() > 0 ? View.VISIBLE : View.GONE);
                marketInformationViewHolder.noIntelligenceRankingCountText.setText(context.getString(R.string.ranking_count, category.getRankingCount()));
                marketInformationViewHolder.noIntelligenceDiscountCountText.setVisibility(category.getDiscountCount() > 0 ? View.VISIBLE : View.GONE);
                marketInformationViewHolder.noIntelligenceDiscountCountText.setText(context.getString(R.string.discount_count, category.getDiscountCount()));
            }
            // Replaced on every bind so a recycled holder searches for its current category name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.startWithInput(context, category.getCategoryName());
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
        return 0;
    }

    public void setData(List<DecorationCategoryIntelligenceDisplayView> categories) {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        int start = this.categories.size();
        this.categories.addAll(categories);
        // Example: with 20 rows present and 10 appended, positions 20 to 29 are reported as
        // inserted.
        notifyItemRangeInserted(start, categories.size());
    }

    /**
     * Holds two alternative sets of name and count views, one per layout, plus a nested brand
     * adapter created once per holder.
     */
    class MarketInformationViewHolder extends RecyclerView.ViewHolder {
        CImageView photoImage;
        ImageView marketMaskView;
        RelativeLayout intelligenceLayout;
        TextView categoryNameText;
        TextView marketInformationText;
        TextView rankingCountText;
        TextView discountCountText;
        RelativeLayout noIntelligenceLayout;
        TextView noIntelligenceCategoryNameText;
        TextView noIntelligenceRankingCountText;
        TextView noIntelligenceDiscountCountText;
        RelativeLayout brandsLayout;
        DecorationMarketInformationBrandAdapter brandAdapter;

        public MarketInformationViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.photo_iv);
            marketMaskView = itemView.findViewById(R.id.market_mask_view);
            intelligenceLayout = itemView.findViewById(R.id.intelligence_rl);
            categoryNameText = itemView.findViewById(R.id.category_name_tv);
            marketInformationText = itemView.findViewById(R.id.category_market_information_tv);
            rankingCountText = itemView.findViewById(R.id.ranking_count_tv);
            discountCountText = itemView.findViewById(R.id.discount_count_tv);
            noIntelligenceLayout = itemView.findViewById(R.id.no_intelligence_rl);
            noIntelligenceCategoryNameText = itemView.findViewById(R.id.category_name_tv1);
            noIntelligenceRankingCountText = itemView.findViewById(R.id.ranking_count_tv1);
            noIntelligenceDiscountCountText = itemView.findViewById(R.id.discount_count_tv1);
            brandsLayout = itemView.findViewById(R.id.brands_rl);
            RecyclerView brandsRecyclerView = itemView.findViewById(R.id.brands_rv);
            // Horizontal brand strip with an 8 dp transparent divider used as spacing.
            brandsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            brandsRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(8f)).colorResId(R.color.transparent).build());
            brandsRecyclerView.setAdapter(brandAdapter = new DecorationMarketInformationBrandAdapter(context));
        }
    }
}
