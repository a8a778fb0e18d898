/*
 * Renders a load-more list of shops. Each row shows a cover, a platform logo, the title, tag and
 * comment, a price range, up to three sample products and an optional evaluation entry. Callers
 * append data through addItems. The base class asks for counts and view types, then creates and
 * binds rows through the onCreate and onDataBind hooks. The context is captured when a holder is
 * created and is reused during binding and in click handlers. Row and product clicks build
 * GeneralUrlParams carrying the constructor's targetId and pass them to
 * GeneratePlatformGoodsUrlManager together with the context's class name.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.StockTakingShopEvaluationDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.StockTakingShopView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class StockTakingShopRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Stays null until the first addItems call, so the data count is 0 until then.
     */
    private List<StockTakingShopView> items;
    /**
     * Set in onCreateDataViewHolder. Binding can rely on it because a holder is always created
     * before it is bound.
     */
    private Context context;
    /**
     * Sent as the targetId of every click; String.valueOf turns a null Integer into the text
     * "null".
     */
    private Integer targetId;

    public StockTakingShopRecyclerAdapter(Integer targetId) {
        this.targetId = targetId;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every position gets its own view type, so the recycled pool only hands a holder back to
        // the same position.
        return position;
    }

    /**
     * Appends without removing duplicates, then rebinds every row. A null list makes addAll throw
     * a NullPointerException.
     */
    public void addItems(List<StockTakingShopView> items) {
        if (this.items == null) {
            this.items = new ArrayList<StockTakingShopView>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_stock_taking_shop_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder viewHolder = (ShopViewHolder) holder;
        // The item's fields are read afresh on every bind, and every view below is set in both
        // branches so that nothing left over from an earlier bind stays visible.
        final StockTakingShopView item = items.get(position);
        viewHolder.photo.setImage(item.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        // The resource id goes in the start slot; the zeros leave the top, end and bottom
        // drawables empty.
        int userTypeResId = UserTypeMap.getRoundLogo(item.getUserType());
        viewHolder.goToShopText.setCompoundDrawablesRelativeWithIntrinsicBounds(userTypeResId, 0, 0, 0);
        viewHolder.shopName.setText(item.getTitle());
        viewHolder.shopDesc.setText(item.getTag());
        viewHolder.desc.setText(item.getComment());
        // Both bounds pass through getPriceWithTwoDecimal and are then placed into the
        // two-argument range format string.
        viewHolder.priceText.setText(context.getString(R.string.rmb_price_range_format, BizrankingTextUtil.getPriceWithTwoDecimal(item.getMinPrice()), BizrankingTextUtil.getPriceWithTwoDecimal(item.getMaxPrice())));
        List<ComparisonPlatformGoodsItemView> skls = item.getSkls();
        // The product strip only appears when at least one product exists; a null or empty list
        // hides the whole block with GONE.
        if (skls != null && skls.size() > 0) {
            viewHolder.firstProductLayout.setVisibility(View.VISIBLE);
            // The loop runs over the three holder slots, not over the list, so only the first
            // three products are shown. For example, with two products, slots 0 and 1 are filled
            // and slot 2 takes the else branch.
            for (int i = 0; i < viewHolder.firstProductPhotos.length; i++) {
                if (skls.size() > i) {
                    ComparisonPlatformGoodsItemView sklData = skls.get(i);
                    viewHolder.firstProductPhotos[i].setVisibility(View.VISIBLE);
                    viewHolder.firstProductPrices[i].setVisibility(View.VISIBLE);
                    viewHolder.firstProductPhotos[i].setImage(sklData.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    viewHolder.firstProductPrices[i].setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(sklData.getFinalDiscountPrice()));
                    // Captures this iteration's sklData, so each slot opens its own product.
                    // couponUrl is null when the product has no discount info.
                    View.OnClickListener sklOnClickListener = view -> {
                        GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                                .targetType(99)
                                .targetId(String.valueOf(targetId))
                                .userType(sklData.getUserType())
                                .link(sklData.getLink())
                                .couponUrl(sklData.getDiscountInfo() == null ? null : sklData.getDiscountInfo().getCouponUrl())
                                .spuId(sklData.getSpuId())
                                .cashback(sklData.getMemberCashback())
                                .tbAdzoneId(0L)
                                .jdPositionId(0L)
                                .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                                .suningPositionId("YOUR_SUNING_POSITION_ID")
                                .wphChanTag("YOUR_WPH_CHAN_TAG")
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().getName());
                    };
                    // The photo and the price share one listener, so tapping either opens the same
                    // product.
                    viewHolder.firstProductPhotos[i].setOnClickListener(sklOnClickListener);
                    viewHolder.firstProductPrices[i].setOnClickListener(sklOnClickListener);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                    // keep their positions.
                    viewHolder.firstProductPhotos[i].setVisibility(View.INVISIBLE);
                    viewHolder.firstProductPrices[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            viewHolder.firstProductLayout.setVisibility(View.GONE);
        }

        // The evaluation entry and its label are shown or hidden together; tapping the entry opens
        // a dialog built from the whole item.
        if (item.hasEvaluations()) {
            viewHolder.reportView.setVisibility(View.VISIBLE);
            viewHolder.reportText.setVisibility(View.VISIBLE);
            viewHolder.reportView.setOnClickListener(view -> new StockTakingShopEvaluationDialog(context, item).show());
        } else {
            viewHolder.reportView.setVisibility(View.GONE);
            viewHolder.reportText.setVisibility(View.GONE);
        }

        // A tap on the rest of the row opens the shop's own link, with no coupon, spuId or
        // cashback, unlike the product clicks.
        viewHolder.itemView.setOnClickListener(view -> {
            GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                    .targetType(99)
                    .targetId(String.valueOf(targetId))
                    .userType(item.getUserType())
                    .link(item.getLink())
                    .tbAdzoneId(0L)
                    .jdPositionId(0L)
                    .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                    .suningPositionId("YOUR_SUNING_POSITION_ID")
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().getName());
        });
    }

    /**
     * Looks up each child view once per holder. Both arrays hold three slots, which sets the
     * number of products the bind loop can show.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        private CImageView photo;
        private TextView shopName, goToShopText;
        private TextView priceText;
        private TextView desc, shopDesc;
        private TextView reportText;

        private ConstraintLayout firstProductLayout;
        private CImageView[] firstProductPhotos;
        private TextView[] firstProductPrices;

        private View reportView;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.photo_iv);
            shopName = itemView.findViewById(R.id.shop_tv);
            goToShopText = itemView.findViewById(R.id.go_to_shop_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            shopDesc = itemView.findViewById(R.id.shop_desc_tv);
            desc = itemView.findViewById(R.id.desc_tv);

            firstProductLayout = itemView.findViewById(R.id.fist_product_layout);
            firstProductPhotos = new CImageView[3];
            firstProductPhotos[0] = itemView.findViewById(R.id.fist_product_photo_iv1);
            firstProductPhotos[1] = itemView.findViewById(R.id.fist_product_photo_iv2);
            firstProductPhotos[2] = itemView.findViewById(R.id.fist_product_photo_iv3);
            firstProductPrices = new TextView[3];
            firstProductPrices[0] = itemView.findViewById(R.id.fist_product_price_tv1);
            firstProductPrices[1] = itemView.findViewById(R.id.fist_product_price_tv2);
            firstProductPrices[2] = itemView.findViewById(R.id.fist_product_price_tv3);

            reportView = itemView.findViewById(R.id.view_report_view);
            reportText = itemView.findViewById(R.id.view_report_tv);
        }
    }
}
