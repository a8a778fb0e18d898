/*
 * Lists decoration categories as cards, each in one of two layouts depending on whether the
 * category has intelligence data, with a horizontal brand strip. Data only grows: setData appends
 * a page and announces the inserted range, while clearData empties the list. Each card's view
 * holder builds its own brand adapter. Binding feeds that adapter the category's ranking items and
 * a click action that opens the brand ranking report. Tapping the card itself passes the category
 * name to the OnComprehensiveSearchCallback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchDecorationMaterialsAdapter extends RecyclerView.Adapter<SearchDecorationMaterialsAdapter.DecorationViewHolder> {
    private OnComprehensiveSearchCallback callback;

    /**
     * Used for inflation, string formatting and starting the report, and handed to each brand
     * adapter.
     */
    private Context context;

    private List<DecorationCategoryIntelligenceDisplayView> items;

    public SearchDecorationMaterialsAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets setData append without a null check.
        items = new ArrayList<>();
    }

    public void clearData() {
        // An existing list is cleared in place and recreated only if it is null; a full refresh
        // follows in every case.
        if(items != null && !items.isEmpty()) {
            items.clear();
        } else if( items == null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DecorationViewHolder holder, int position) {
        DecorationCategoryIntelligenceDisplayView cateIntelView = items.get(position);
        if(cateIntelView != null) {
            boolean hasIntelligence = cateIntelView.isHasIntelligence();

            // Photo and mask are set for both layouts; the mask shows only for categories with
            // intelligence.
            holder.photoView.setImage(cateIntelView.getPhotoUrl());

            holder.marketMaskView.setVisibility(hasIntelligence ? View.VISIBLE : View.GONE);

            // The strip needs both intelligence and at least one ranking item; the short-circuit
            // means the ranking list is only asked isEmpty when hasIntelligence is true.
            boolean hasRankings = hasIntelligence && !cateIntelView.getRankingItemDisplayViews().isEmpty();
            holder.brandsLayout.setVisibility(hasRankings ? View.VISIBLE : View.GONE);
            // The brand adapter gets data even when the strip is hidden; a tapped brand opens the
            // report by its global id under this card's category name, with both flags true.
            holder.brandAdapter.setData(cateIntelView.getRankingItemDisplayViews(), item -> BrandRankingReportActivity.startReportWithShared(context
                    , item.getGlobalId(), cateIntelView.getCategoryName(), true, true));

            if(hasIntelligence) {
                holder.intelligenceLayout.setVisibility(View.VISIBLE);
                holder.noIntelligenceLayout.setVisibility(View.GONE);

                holder.categoryNameView.setText(cateIntelView.getCategoryName());
                String overallText = cateIntelView.getOverallText();
                // INVISIBLE rather than GONE keeps the line's space when there is no overall text,
                // so the views around it do not move.
                holder.categoryMarketInfoView.setVisibility(TextUtils.isEmpty(overallText) ? View.INVISIBLE : View.VISIBLE);
                holder.categoryMarketInfoView.setText(overallText);

                // Count labels show only for counts above zero, but the text is formatted with the
                // count either way.
                holder.rankingCountView.setVisibility(cateIntelView.getRankingCount() > 0 ? View.VISIBLE : View.GONE);
                holder.rankingCountView.setText(context.getString(R.string.ranking_count, cateIntelView.getRankingCount()));

                holder.discountCountView.setVisibility(cateIntelView.getDiscountCount() > 0 ? View.VISIBLE : View.GONE);
                holder.discountCountView.setText(context.getString(R.string.discount_count, cateIntelView.getDiscountCount()));

            } else {
                // Categories without intelligence use the second set of views, which repeat the
                // name and counts but have no overall text.
                holder.noIntelligenceLayout.setVisibility(View.VISIBLE);
                holder.intelligenceLayout.setVisibility(View.GONE);

                holder.noIntelCategoryNameView.setText(cateIntelView.getCategoryName());
                holder.noIntelRankingCountView.setVisibility(cateIntelView.getRankingCount() > 0 ? View.VISIBLE : View.GONE);
                holder.noIntelRankingCountView.setText(context.getString(R.string.ranking_count, cateIntelView.getRankingCount()));

                holder.noIntelDiscountCountView.setVisibility(cateIntelView.getDiscountCount() > 0 ? View.VISIBLE : View.GONE);
                holder.noIntelDiscountCountView.setText(context.getString(R.string.discount_count, cateIntelView.getDiscountCount()));

            }

            // The card listener is replaced on every bind, so it reports the category currently
            // bound to the holder.
            holder.itemView.setOnClickListener(v -> {
                if(null != callback) {
                    callback.onCategorySearch(cateIntelView.getCategoryName());
                }
            });
        }
    }

    @NonNull
    @Override
    public DecorationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DecorationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_decoration_materials, parent, false));
    }

    class DecorationViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        ImageView marketMaskView;

        RelativeLayout intelligenceLayout;
        TextView categoryNameView;
        TextView categoryMarketInfoView;
        TextView rankingCountView;
        TextView discountCountView;

        RelativeLayout noIntelligenceLayout;
        TextView noIntelCategoryNameView;
        TextView noIntelRankingCountView;
        TextView noIntelDiscountCountView;

        RelativeLayout brandsLayout;
        DecorationMarketInformationBrandAdapter brandAdapter;

        public DecorationViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            marketMaskView = itemView.findViewById(R.id.market_mask_view);

            intelligenceLayout = itemView.findViewById(R.id.intelligence_rl);
            categoryNameView = itemView.findViewById(R.id.category_name_tv);
            categoryMarketInfoView = itemView.findViewById(R.id.category_market_information_tv);
            rankingCountView = itemView.findViewById(R.id.ranking_count_tv);
            discountCountView = itemView.findViewById(R.id.discount_count_tv);

            noIntelligenceLayout = itemView.findViewById(R.id.no_intelligence_rl);
            noIntelCategoryNameView = itemView.findViewById(R.id.category_name_tv1);
            noIntelRankingCountView = itemView.findViewById(R.id.ranking_count_tv1);
            noIntelDiscountCountView = itemView.findViewById(R.id.discount_count_tv1);

            brandsLayout = itemView.findViewById(R.id.brands_rl);
            RecyclerView brandsRecyclerView = itemView.findViewById(R.id.brands_rv);
            // Horizontal brand strip; the transparent 8 dp divider, converted to pixels, only
            // spaces the brands apart.
            brandsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration
                    .Builder(context)
                    .size(PlatformUtil.dip2px(8.0F))
                    .colorResId(R.color.transparent)
                    .build();
            brandsRecyclerView.addItemDecoration(decoration);
            brandAdapter = new DecorationMarketInformationBrandAdapter(context);
            brandsRecyclerView.setAdapter(brandAdapter);
        }
    }

    public void setOnComprehensiveSearchCallback(OnComprehensiveSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends to the existing items; a null or empty page is ignored and sends no notification.
     * The inserted range starts at the old size: 10 existing plus 10 new announces positions 10 to
     * 19.
     */
    public void setData(List<DecorationCategoryIntelligenceDisplayView> list) {
        if(list != null && !list.isEmpty()) {
            int count = items.size();
            items.addAll(list);
            notifyItemRangeInserted(count, list.size());
        }
    }

    public interface OnComprehensiveSearchCallback {
        void onCategorySearch(String category);
    }
}
