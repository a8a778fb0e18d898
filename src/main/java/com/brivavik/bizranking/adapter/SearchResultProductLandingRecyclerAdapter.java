/*
 * Renders search-landing catalogues as a vertical list in which each row shows a catalogue name
 * above a horizontal strip of goods cards. Each CatalogueViewHolder builds its strip once, with
 * its own GoodsItemAdapter, and every outer bind only passes that adapter the catalogue's goods.
 * Each card shows the first photo, the title and a formatted final discount price taken from its
 * skl entry. Tapping a card that has skl data builds GeneralUrlParams of target type 204 from that
 * entry and passes them to GeneratePlatformGoodsUrlManager. Cards are sized so that three and a
 * half fit across the width.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsItemView;
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueItemsView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class SearchResultProductLandingRecyclerAdapter extends RecyclerView.Adapter<SearchResultProductLandingRecyclerAdapter.CatalogueViewHolder> {

    /**
     * Null until setData is called, in which case getItemCount reports zero rows.
     */
    private List<SearchLandingPageGoodsSetCatalogueItemsView> catalogueItems;

    @Override
    public void onBindViewHolder(@NonNull CatalogueViewHolder holder, int position) {
        SearchLandingPageGoodsSetCatalogueItemsView itemsView = catalogueItems.get(position);
        holder.titleView.setText(itemsView.getCatalogueName());
        // When the goods list is null or empty the strip is hidden, but its adapter keeps the
        // goods of whatever catalogue it showed before until setData gives it a non-empty list
        // again.
        if (itemsView.getGoodsItems() != null && itemsView.getGoodsItems().size() > 0) {
            holder.goodsRecycler.setVisibility(View.VISIBLE);
            // The inner setData calls notifyDataSetChanged on the inner adapter itself, so the
            // strip redraws without any change to the outer adapter.
            holder.goodsAdapter.setData(itemsView.getGoodsItems());
        } else {
            holder.goodsRecycler.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CatalogueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new CatalogueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_product_landing_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return catalogueItems == null ? 0 : catalogueItems.size();
    }

    public void setData(List<SearchLandingPageGoodsSetCatalogueItemsView> items) {
        this.catalogueItems = items;
        notifyDataSetChanged();
    }

    class CatalogueViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView goodsRecycler;
        private GoodsItemAdapter goodsAdapter;

        public CatalogueViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            goodsRecycler = itemView.findViewById(R.id.item_rv);
            // Layout manager, decoration and adapter are set up once per holder, so rebinding a
            // recycled catalogue row reuses them instead of stacking another decoration on each
            // bind.
            goodsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            goodsRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0f), 0));
            goodsAdapter = new GoodsItemAdapter();
            goodsRecycler.setAdapter(goodsAdapter);
        }
    }

    class GoodsItemAdapter extends RecyclerView.Adapter<GoodsCardViewHolder> {

        private List<SearchLandingPageGoodsItemView> goodsItems;
        /**
         * Taken from the parent in onCreateViewHolder; click handlers read it, which works because
         * a card must be created before it can be bound or clicked.
         */
        private Context context;

        @Override
        public void onBindViewHolder(@NonNull GoodsCardViewHolder holder, int position) {
            SearchLandingPageGoodsItemView itemView = goodsItems.get(position);
            // Only the first photo URL is shown; with no photos setImage is still called so a
            // recycled card does not keep the previous item's image.
            if (itemView.getPhotoUrls() != null && itemView.getPhotoUrls().size() > 0) {
                holder.photoView.setImage(itemView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                holder.photoView.setImage("");
            }
            holder.titleView.setText(itemView.getTitle());
            // Without skl a card has neither price nor click target, and the else branch clears
            // both so a recycled card does not keep another item's text or listener.
            if (itemView.getSkl() != null) {
                SpannableString spannableString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(itemView.getSkl().getFinalDiscountPrice()));
                // The first character of the formatted price is drawn at 12, with the true flag
                // making that size device-independent, while the rest of the text keeps the size
                // from the layout.
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannableString);

                // The handler reads skl again when tapped; the coupon URL is taken only when
                // discount info is present, so a missing discount passes a null coupon URL to the
                // builder.
                holder.itemView.setOnClickListener(v -> {
                    ComparisonPlatformGoodsItemView innerView = itemView.getSkl();
                    GeneralUrlParams params = new GeneralUrlParams.Builder()
                            .targetType(204)
                            .targetId(String.valueOf(itemView.getGoodsSetId()))
                            .userType(innerView.getUserType())
                            .link(innerView.getLink())
                            .couponUrl(innerView.getDiscountInfo() == null ? null : innerView.getDiscountInfo().getCouponUrl())
                            .spuId(innerView.getSpuId())
                            .cashback(innerView.getMemberCashback())
                            .tbAdzoneId(0L)
                            .jdPositionId(0L)
                            .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                            .suningPositionId("YOUR_SUNING_POSITION_ID")
                            .wphChanTag("YOUR_WPH_CHAN_TAG")
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().getName());
                });
            } else {
                holder.priceView.setText("");
                holder.itemView.setOnClickListener(null);
            }
        }

        @NonNull
        @Override
        public GoodsCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new GoodsCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_product_landing_item_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return goodsItems == null ? 0 : goodsItems.size();
        }

        public void setData(List<SearchLandingPageGoodsItemView> items) {
            this.goodsItems = items;
            notifyDataSetChanged();
        }
    }

    class GoodsCardViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;
        private TextView priceView;

        public GoodsCardViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Width in pixels is (first value of getScreenDisplayMetrics minus 56dp in pixels)
            // divided by 3.5, truncated: for 1080 and 168 that is 912 / 3.5 = 260.57, so 260. The
            // cast holds because inflating with the RecyclerView parent gives
            // RecyclerView.LayoutParams, which extends MarginLayoutParams.
            layoutParams.width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(56.0f)) / 3.5f);
            itemView.setLayoutParams(layoutParams);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
        }
    }
}
