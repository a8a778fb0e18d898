/*
 * Shows stock-taking page search results as a RecyclerView list whose rows use one of four
 * layouts: a normal card, a shop card, a live-room card and a subsidy card. getItemViewType maps
 * each item's target type code to one of those layouts. onCreateViewHolder inflates the matching
 * layout and wraps it in a holder that caches its views, and onBindViewHolder fills the cached
 * views from the item. The list comes from setData, and the Context saved when a row is inflated
 * is reused by every bind for strings, colors and click handling. Each card shows at most two
 * products, one per fixed slot.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.network.bean.StockTakingPageItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Keeps no per-row state apart from the views cached in each holder; everything shown is read
 * again from displayViews on each bind, so a recycled holder never keeps data from an earlier
 * item.
 */
public class SearchResultMultiStockTakingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These four values are constant variables (final with constant initializers), which lets
     * onCreateViewHolder use them as switch case labels; getItemViewType returns only these.
     */
    private final int normalViewType = 0;
    private final int liveViewType = 1;
    private final int shopViewType = 2;
    private final int subsidyViewType = 3;

    /**
     * The caller's list itself, stored by setData; it is null until then, which getItemCount
     * reports as zero rows.
     */
    private List<StockTakingDisplayView> displayViews;

    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder and the click
     * handler; RecyclerView creates a holder before it binds one, so this is set before the first
     * bind.
     */
    private Context context;

    @Override
    public int getItemCount() {
        return displayViews == null ? 0 : displayViews.size();
    }

    /**
     * Chooses the layout from the item's target type: 98 gives the live layout, 99 the shop
     * layout, 96 the subsidy layout and every other value the normal layout. For example, an item
     * with target type 97 is drawn as a normal card.
     */
    @Override
    public int getItemViewType(int position) {
        // Relies on setData having supplied a list; RecyclerView asks for view types only at
        // positions below getItemCount.
        StockTakingDisplayView displayView = displayViews.get(position);
        int targetType = displayView.getTargetType();
        if (targetType == 98) {
            return liveViewType;
        } else if (targetType == 99){
            return shopViewType;
        } else if (targetType == 96){
            return subsidyViewType;
        } else {
            return normalViewType;
        }
    }

    /**
     * Fills one recycled holder from the item at position. Every view whose state can change is
     * set on every path, because a holder bound to one item may later be reused for another;
     * leaving a visibility or constraint unset would carry it over from the previous item.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        StockTakingDisplayView stockTakingDisplayView = displayViews.get(position);
        // Card-level new flag; when it is true the card's own tag shows and every per-product tag
        // is hidden, so a product tag appears only when the card is not new but that product is.
        boolean isNew = stockTakingDisplayView.isNew();
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // The channel icon and name are shown or hidden by the channel name alone; an item
            // with a name but no icon URL still shows the icon view.
            if (TextUtils.isEmpty(stockTakingDisplayView.getChannelName())) {
                normalViewHolder.channelIcon.setVisibility(View.GONE);
                normalViewHolder.channelName.setVisibility(View.GONE);
            } else {
                normalViewHolder.channelIcon.setVisibility(View.VISIBLE);
                normalViewHolder.channelName.setVisibility(View.VISIBLE);
                normalViewHolder.channelIcon.setImage(stockTakingDisplayView.getChannelIcon(), ImageLoader.ImageShape.ROUNDED_CORNER);
                normalViewHolder.channelName.setText(stockTakingDisplayView.getChannelName());
            }
            normalViewHolder.titleTv.setText(stockTakingDisplayView.getTitle());
            // Updates from today show only the hour and minute, for example 14:05, while older
            // ones also show month and day; the other three card types repeat the same rule.
            if (TimeUtil.isToday(stockTakingDisplayView.getUpdateTime())) {
                normalViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            } else {
                normalViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            }
            normalViewHolder.newTagIv.setVisibility(isNew ? View.VISIBLE : View.GONE);
            // The update time's constraints are edited in place below and reapplied by
            // setLayoutParams at the end of this branch.
            ConstraintLayout.LayoutParams timeLayoutParam = (ConstraintLayout.LayoutParams) normalViewHolder.updateTimeTv.getLayoutParams();
            List<StockTakingPageItemView> itemViews = stockTakingDisplayView.getItems();
            // A null or empty product list hides the whole product area instead of showing two
            // empty slots.
            if (itemViews != null && itemViews.size() > 0) {
                normalViewHolder.productLayout.setVisibility(View.VISIBLE);
                // Walks the two fixed slots; slot i takes product i, so products past the second
                // are not shown.
                for (int i=0; i<normalViewHolder.productPhotos.length; i++) {
                    if (itemViews.size() > i) {
                        StockTakingPageItemView itemView = itemViews.get(i);
                        normalViewHolder.productPhotos[i].setVisibility(View.VISIBLE);
                        normalViewHolder.productPrices[i].setVisibility(View.VISIBLE);
                        normalViewHolder.productNewTags[i].setVisibility(View.VISIBLE);
                        normalViewHolder.productPhotos[i].setImage(itemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        // The first character of the formatted price is drawn at 12 dp (the true
                        // argument makes the size density-independent), while the rest keeps the
                        // TextView's own size.
                        SpannableString srcPriceStr = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(itemView.getPrice()));
                        srcPriceStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        normalViewHolder.productPrices[i].setText(srcPriceStr);
                        // Shown only when the card is not new and this product is new: a new card
                        // gives GONE, a card and product both not new gives GONE, and a card that
                        // is not new with a new product gives VISIBLE.
                        normalViewHolder.productNewTags[i].setVisibility(isNew || !itemView.isNew() ? View.GONE : View.VISIBLE);
                    } else {
                        // A slot with no product is INVISIBLE rather than GONE, so it keeps its
                        // space in the layout.
                        normalViewHolder.productPhotos[i].setVisibility(View.INVISIBLE);
                        normalViewHolder.productPrices[i].setVisibility(View.INVISIBLE);
                        normalViewHolder.productNewTags[i].setVisibility(View.INVISIBLE);
                    }
                }
                // With products, the update time is aligned to the bottom of the product area and
                // its top-to-bottom constraint is cleared, -1 being ConstraintLayout's unset
                // value. Both constraints are written each time, or a recycled holder would keep
                // the other branch's constraint as well.
                timeLayoutParam.bottomToBottom = R.id.product_layout;
                timeLayoutParam.topToBottom = -1;
            } else {
                normalViewHolder.productLayout.setVisibility(View.GONE);
                timeLayoutParam.bottomToBottom = -1;
                // Without products, the update time is placed below the title instead, since the
                // product area is gone.
                timeLayoutParam.topToBottom = R.id.title_tv;
            }
            // Setting the modified params again makes the view request a new layout, so the
            // changed constraints take effect.
            normalViewHolder.updateTimeTv.setLayoutParams(timeLayoutParam);
        } else if (holder instanceof ShopViewHolder) {
            ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
            shopViewHolder.titleTv.setText(stockTakingDisplayView.getTitle());
            if (TimeUtil.isToday(stockTakingDisplayView.getUpdateTime())) {
                shopViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            } else {
                shopViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            }
            shopViewHolder.newTagIv.setVisibility(isNew ? View.VISIBLE : View.GONE);
            ConstraintLayout.LayoutParams timeLayoutParam = (ConstraintLayout.LayoutParams) shopViewHolder.updateTimeTv.getLayoutParams();
            List<StockTakingPageItemView> itemViews = stockTakingDisplayView.getItems();
            if (itemViews != null && itemViews.size() > 0) {
                shopViewHolder.productLayout.setVisibility(View.VISIBLE);
                for (int i=0; i<shopViewHolder.productPhotos.length; i++) {
                    if (itemViews.size() > i) {
                        StockTakingPageItemView itemView = itemViews.get(i);
                        shopViewHolder.productPhotos[i].setVisibility(View.VISIBLE);
                        // The shop card stacks three views per slot (photo, a foreground view over
                        // it, and a logo); all five slot views are shown together and hidden
                        // together.
                        shopViewHolder.productFgViews[i].setVisibility(View.VISIBLE);
                        shopViewHolder.productLogos[i].setVisibility(View.VISIBLE);
                        shopViewHolder.productPrices[i].setVisibility(View.VISIBLE);
                        shopViewHolder.productNewTags[i].setVisibility(View.VISIBLE);

                        // In the shop card the large photo comes from the product's background
                        // image and the logo from its photo URL, whereas the other cards put the
                        // photo URL in the main image.
                        shopViewHolder.productPhotos[i].setImage(itemView.getBackground(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        SpannableString srcPriceStr = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(itemView.getPrice()));
                        srcPriceStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        shopViewHolder.productPrices[i].setText(srcPriceStr);
                        shopViewHolder.productNewTags[i].setVisibility(isNew || !itemView.isNew() ? View.GONE : View.VISIBLE);
                        shopViewHolder.productLogos[i].setImage(itemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        shopViewHolder.productPhotos[i].setVisibility(View.INVISIBLE);
                        shopViewHolder.productFgViews[i].setVisibility(View.INVISIBLE);
                        shopViewHolder.productLogos[i].setVisibility(View.INVISIBLE);
                        shopViewHolder.productPrices[i].setVisibility(View.INVISIBLE);
                        shopViewHolder.productNewTags[i].setVisibility(View.INVISIBLE);
                    }
                }
                timeLayoutParam.bottomToBottom = R.id.product_layout;
                timeLayoutParam.topToBottom = -1;
            } else {
                shopViewHolder.productLayout.setVisibility(View.GONE);
                timeLayoutParam.bottomToBottom = -1;
                timeLayoutParam.topToBottom = R.id.title_tv;
            }
            shopViewHolder.updateTimeTv.setLayoutParams(timeLayoutParam);
        } else if (holder instanceof SubsidyViewHolder) {
            // The subsidy card follows the same steps as the normal card, without the channel row.
            SubsidyViewHolder subsidyViewHolder = (SubsidyViewHolder) holder;
            subsidyViewHolder.titleTv.setText(stockTakingDisplayView.getTitle());
            if (TimeUtil.isToday(stockTakingDisplayView.getUpdateTime())) {
                subsidyViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            } else {
                subsidyViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            }
            subsidyViewHolder.newTagIv.setVisibility(isNew ? View.VISIBLE : View.GONE);
            ConstraintLayout.LayoutParams timeLayoutParam = (ConstraintLayout.LayoutParams) subsidyViewHolder.updateTimeTv.getLayoutParams();
            List<StockTakingPageItemView> itemViews = stockTakingDisplayView.getItems();
            if (itemViews != null && itemViews.size() > 0) {
                subsidyViewHolder.productLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < subsidyViewHolder.productPhotos.length; i++) {
                    if (itemViews.size() > i) {
                        StockTakingPageItemView itemView = itemViews.get(i);
                        subsidyViewHolder.productPhotos[i].setVisibility(View.VISIBLE);
                        subsidyViewHolder.productPrices[i].setVisibility(View.VISIBLE);
                        subsidyViewHolder.productNewTags[i].setVisibility(View.VISIBLE);
                        subsidyViewHolder.productPhotos[i].setImage(itemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        SpannableString priceSpanStr = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(itemView.getPrice()));
                        priceSpanStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        subsidyViewHolder.productPrices[i].setText(priceSpanStr);
                        subsidyViewHolder.productNewTags[i].setVisibility(isNew || !itemView.isNew() ? View.GONE : View.VISIBLE);
                    } else {
                        subsidyViewHolder.productPhotos[i].setVisibility(View.INVISIBLE);
                        subsidyViewHolder.productPrices[i].setVisibility(View.INVISIBLE);
                        subsidyViewHolder.productNewTags[i].setVisibility(View.INVISIBLE);
                    }
                }
                timeLayoutParam.bottomToBottom = R.id.product_layout;
                timeLayoutParam.topToBottom = -1;
            } else {
                subsidyViewHolder.productLayout.setVisibility(View.GONE);
                timeLayoutParam.bottomToBottom = -1;
                timeLayoutParam.topToBottom = R.id.title_tv;
            }
            subsidyViewHolder.updateTimeTv.setLayoutParams(timeLayoutParam);
        } else if (holder instanceof LiveViewHolder) {
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            liveViewHolder.titleTv.setText(stockTakingDisplayView.getTitle());
            if (TimeUtil.isToday(stockTakingDisplayView.getUpdateTime())) {
                liveViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            } else {
                liveViewHolder.updateTimeTv.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingDisplayView.getUpdateTime())));
            }
            liveViewHolder.newTagIv.setVisibility(isNew ? View.VISIBLE : View.GONE);
            // The live card has no single product container: each slot has its own layout, so the
            // update time's constraints are never changed here and emptiness is handled per slot.
            List<StockTakingPageItemView> itemViews = stockTakingDisplayView.getItems();
            if (itemViews != null && itemViews.size() > 0) {
                for (int i = 0; i < liveViewHolder.productLayouts.length; i++) {
                    ConstraintLayout productLayout = liveViewHolder.productLayouts[i];
                    if (itemViews.size() > i) {
                        StockTakingPageItemView itemView = itemViews.get(i);
                        productLayout.setVisibility(View.VISIBLE);
                        liveViewHolder.productPhotos[i].setImage(itemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        // The shown price is the price minus the cashback; for example, a price of
                        // 100 with cashback 10 is shown as the formatted value of 90.
                        SpannableString priceSpanStr = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(itemView.getPrice() - itemView.getCashback()));
                        priceSpanStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        liveViewHolder.productPrices[i].setText(priceSpanStr);
                        // The live-room line needs both a room name and a non-zero live-room
                        // price; otherwise it is hidden.
                        if (!TextUtils.isEmpty(itemView.getLiveRoomName()) && itemView.getLiveRoomPrice() != 0) {
                            liveViewHolder.productTitles[i].setVisibility(View.VISIBLE);
                            String liveRoomName = itemView.getLiveRoomName();
                            // The figure after the room name is the live-room price minus the
                            // shown price, liveRoomPrice - (price - cashback); with a live-room
                            // price of 120, a price of 100 and cashback 10 it is 120 - 100 + 10 =
                            // 30.
                            SpannableString titleSpanStr = new SpannableString("@ " + context.getString(R.string.live_room_price_diff, liveRoomName, BizrankingTextUtil.getPriceWithTwoDecimal(itemView.getLiveRoomPrice() - itemView.getPrice() + itemView.getCashback())));
                            // The leading @ at index 0 only carries this span, which draws a
                            // down-price icon in its place through CenterImageSpan.
                            titleSpanStr.setSpan(new CenterImageSpan(context, R.drawable.icon_down_price_12), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // Colors liveRoomName.length() characters starting at index 3, which
                            // is past the two-character "@ " prefix and one more character, so the
                            // range covers the name only when the formatted resource text has
                            // exactly one character before it.
                            titleSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_F652D7)), 3, 3 + liveRoomName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            liveViewHolder.productTitles[i].setText(titleSpanStr);
                        } else {
                            liveViewHolder.productTitles[i].setVisibility(View.GONE);
                        }
                        liveViewHolder.productNewTags[i].setVisibility(isNew || !itemView.isNew() ? View.GONE : View.VISIBLE);
                    } else {
                        // A missing second product hides its slot but keeps its space.
                        productLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // With no products, both slot layouts are removed from the layout entirely.
                for (ConstraintLayout productLayout : liveViewHolder.productLayouts) {
                    productLayout.setVisibility(View.GONE);
                }
            }
        }
        // The listener captures this item directly and is replaced on each bind, so a click
        // reports the page id and target type of the item last bound to this holder.
        holder.itemView.setOnClickListener(v -> SearchUtils.clickStockTaking(context, stockTakingDisplayView.getPageId(), stockTakingDisplayView.getTargetType()));
    }

    /**
     * Inflates the layout matching viewType without attaching it to parent, since RecyclerView
     * attaches it itself, and stores parent's Context for later binds; any other viewType gets a
     * blank layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case normalViewType:
                View normalInflateView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_stock_taking_normal_recycler, parent, false);
                holder = new NormalViewHolder(normalInflateView);
                break;
            case shopViewType:
                View shopInflateView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_stock_taking_shop_recycler, parent, false);
                holder = new ShopViewHolder(shopInflateView);
                break;
            case liveViewType:
                View liveInflateView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_stock_taking_live_recycler, parent, false);
                holder = new LiveViewHolder(liveInflateView);
                break;
            case subsidyViewType:
                View subsidyInflateView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_stock_taking_subsidy_recycler, parent, false);
                holder = new SubsidyViewHolder(subsidyInflateView);
                break;
            default:
                View blankInflateView = LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false);
                holder = new BlankViewHolder(blankInflateView);
                break;
        }
        return holder;
    }

    /**
     * Replaces the whole list and redraws every row, since notifyDataSetChanged gives RecyclerView
     * no finer change information; passing null empties the list.
     */
    public void setData(List<StockTakingDisplayView> displayViews) {
        this.displayViews = displayViews;
        notifyDataSetChanged();
    }

    /**
     * Caches the normal card's views once per inflated row, so binds do not repeat findViewById.
     * The three product arrays are parallel, with indexes 0 and 1 for the two slots, and their
     * length of two is the loop bound in onBindViewHolder.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {

        private CImageView channelIcon;
        private TextView channelName;
        private ImageView newTagIv;
        private TextView updateTimeTv;
        private TextView titleTv;
        private ConstraintLayout productLayout;
        private CImageView[] productPhotos;
        private ImageView[] productNewTags;
        private TextView[] productPrices;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            channelIcon = itemView.findViewById(R.id.channel_iv);
            channelName = itemView.findViewById(R.id.channel_tv);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            updateTimeTv = itemView.findViewById(R.id.update_time_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productLayout = itemView.findViewById(R.id.product_layout);
            productPhotos = new CImageView[2];
            productPhotos[0] = itemView.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = itemView.findViewById(R.id.product_photo_iv2);
            productNewTags = new ImageView[2];
            productNewTags[0] = itemView.findViewById(R.id.product_new_tag_iv1);
            productNewTags[1] = itemView.findViewById(R.id.product_new_tag_iv2);
            productPrices = new TextView[2];
            productPrices[0] = itemView.findViewById(R.id.product_price_tv1);
            productPrices[1] = itemView.findViewById(R.id.product_price_tv2);
        }
    }

    /**
     * Same as the normal holder without the channel views, plus a foreground view and a logo for
     * each slot.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView newTagIv;
        private TextView updateTimeTv;
        private TextView titleTv;
        private ConstraintLayout productLayout;
        private CImageView[] productPhotos;
        private View[] productFgViews;
        private CImageView[] productLogos;
        private ImageView[] productNewTags;
        private TextView[] productPrices;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            updateTimeTv = itemView.findViewById(R.id.update_time_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productLayout = itemView.findViewById(R.id.product_layout);
            productPhotos = new CImageView[2];
            productPhotos[0] = itemView.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = itemView.findViewById(R.id.product_photo_iv2);
            productFgViews = new View[2];
            productFgViews[0] = itemView.findViewById(R.id.product_fg_view1);
            productFgViews[1] = itemView.findViewById(R.id.product_fg_view2);
            productLogos = new CImageView[2];
            productLogos[0] = itemView.findViewById(R.id.product_logo_iv1);
            productLogos[1] = itemView.findViewById(R.id.product_logo_iv2);
            productNewTags = new ImageView[2];
            productNewTags[0] = itemView.findViewById(R.id.product_new_tag_iv1);
            productNewTags[1] = itemView.findViewById(R.id.product_new_tag_iv2);
            productPrices = new TextView[2];
            productPrices[0] = itemView.findViewById(R.id.product_price_tv1);
            productPrices[1] = itemView.findViewById(R.id.product_price_tv2);
        }
    }

    class SubsidyViewHolder extends RecyclerView.ViewHolder {

        private ImageView newTagIv;
        private TextView updateTimeTv;
        private TextView titleTv;
        private ConstraintLayout productLayout;
        private CImageView[] productPhotos;
        private ImageView[] productNewTags;
        private TextView[] productPrices;

        public SubsidyViewHolder(@NonNull View itemView) {
            super(itemView);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            updateTimeTv = itemView.findViewById(R.id.update_time_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productLayout = itemView.findViewById(R.id.product_layout);
            productPhotos = new CImageView[2];
            productPhotos[0] = itemView.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = itemView.findViewById(R.id.product_photo_iv2);
            productNewTags = new ImageView[2];
            productNewTags[0] = itemView.findViewById(R.id.product_new_tag_iv1);
            productNewTags[1] = itemView.findViewById(R.id.product_new_tag_iv2);
            productPrices = new TextView[2];
            productPrices[0] = itemView.findViewById(R.id.product_price_tv1);
            productPrices[1] = itemView.findViewById(R.id.product_price_tv2);
        }
    }

    /**
     * Unlike the other holders, it keeps one layout per product slot and a per-slot title for the
     * live-room line, with no single product area.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView newTagIv;
        private TextView updateTimeTv;
        private TextView titleTv;
        private ConstraintLayout[] productLayouts;
        private CImageView[] productPhotos;
        private ImageView[] productNewTags;
        private TextView[] productTitles;
        private TextView[] productPrices;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            newTagIv = itemView.findViewById(R.id.new_tag_iv);
            updateTimeTv = itemView.findViewById(R.id.update_time_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productLayouts = new ConstraintLayout[2];
            productLayouts[0] = itemView.findViewById(R.id.product_layout1);
            productLayouts[1] = itemView.findViewById(R.id.product_layout2);
            productPhotos = new CImageView[2];
            productPhotos[0] = itemView.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = itemView.findViewById(R.id.product_photo_iv2);
            productNewTags = new ImageView[2];
            productNewTags[0] = itemView.findViewById(R.id.product_new_tag_iv1);
            productNewTags[1] = itemView.findViewById(R.id.product_new_tag_iv2);
            productTitles = new TextView[2];
            productTitles[0] = itemView.findViewById(R.id.product_title_tv1);
            productTitles[1] = itemView.findViewById(R.id.product_title_tv2);
            productPrices = new TextView[2];
            productPrices[0] = itemView.findViewById(R.id.product_price_tv1);
            productPrices[1] = itemView.findViewById(R.id.product_price_tv2);
        }
    }

}
