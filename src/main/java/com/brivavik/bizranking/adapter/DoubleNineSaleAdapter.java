/*
 * Fills a RecyclerView with DiscountView rows, implementing the data hooks of
 * BaseLoadMoreRecycleViewAdapter. Rows arrive through setData, which appends to the discounts
 * list. Each bind fills one recycled holder from a single DiscountView: photo, title, rank, sales
 * or comment count, price label, coupon, special-offer, cashback and presale blocks. Cart-icon
 * taps go to the OnAddShoppingCartListener given to the constructor. Row taps open a detail
 * screen; once enablePromotion has been called, taps on rows whose user type isn't 101 first go
 * through login and then to TaobaoManager.startBaichuanDetail with the stored code and ratio.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.NonListDiscountDetailActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class DoubleNineSaleAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Used for inflating rows, resolving strings and colours, and starting login and detail
     * screens from click handlers.
     */
    private Context context;
    /**
     * Set only by enablePromotion and never reset. Once true, row clicks (except for user type
     * 101) go through login and TaobaoManager.startBaichuanDetail instead of the detail screens.
     */
    private boolean promotionEnabled = false;
    private String promotionCode;
    private double promotionRatio;

    /**
     * May be null; the cart click handler checks it before each call.
     */
    private OnAddShoppingCartListener cartListener;

    /**
     * Created empty in the constructor and only grown by setData, so positions given to
     * onDataBindViewHolder index straight into it.
     */
    private List<DiscountView> discounts;

    @Override
    protected int getDataItemCount() {
        // Counts only the data rows held here; whatever extra rows the base class adds are not
        // included.
        return discounts.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses one layout, so a single view type is enough.
        return 0;
    }

    public DoubleNineSaleAdapter(Context context, OnAddShoppingCartListener cartListener) {
        this.context = context;
        discounts = new ArrayList<>();
        this.cartListener = cartListener;
    }

    /**
     * The code and ratio are passed unchanged to TaobaoManager.startBaichuanDetail on each later
     * row click.
     * Calling again replaces them; there is no way to switch promotion off.
     */
    public void enablePromotion(String code, double ratio) {
        promotionEnabled = true;
        promotionCode = code;
        promotionRatio = ratio;
    }

    @Override
    protected DoubleNineSaleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_view_discount_line_list, parent, false);
        return new DoubleNineSaleViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DiscountView discount = discounts.get(position);
        // The first row gets a background with rounded top corners. The else branch resets
        // recycled holders to plain white so a reused first-row view doesn't keep the rounded
        // shape.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        // A null entry only gets its background set. The holder keeps the text, images and click
        // listeners from whatever it showed before.
        if (discount != null) {
            DoubleNineSaleViewHolder saleViewHolder = (DoubleNineSaleViewHolder) holder;
            saleViewHolder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            saleViewHolder.titleText.setText(discount.getTitle());
            // Only a positive seq shows the rank number and category name; zero or a negative
            // value hides the whole block.
            if (discount.getSeq() > 0) {
                saleViewHolder.seqLayout.setVisibility(View.VISIBLE);
                int seq = discount.getSeq();
                saleViewHolder.seqText.setText(context.getString(R.string.seq_no, seq));
                saleViewHolder.rankingNameText.setText(context.getString(R.string.discount_rank_name, discount.getCategoryName()));
            } else {
                saleViewHolder.seqLayout.setVisibility(View.GONE);
            }
            // User type 101 shows the comment count; other rows show sales volume. Both switch to
            // a ten-thousands format only above 10000. For example, 25000 gives 2.5f to the
            // ten-thousand string, while exactly 10000 still uses the plain format.
            if (discount.getUserType() == 101) {
                if (discount.getCommentCount() > 10000) {
                    saleViewHolder.volumeText.setText(context.getString(R.string.comment_format_ten_thousand, (float)discount.getCommentCount() / 10000));
                } else {
                    saleViewHolder.volumeText.setText(context.getString(R.string.comment_format, discount.getCommentCount()));
                }
            } else {
                if (discount.getVolume() > 10000) {
                    saleViewHolder.volumeText.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, (float)discount.getVolume() / 10000));
                } else {
                    saleViewHolder.volumeText.setText(context.getString(R.string.volume_30_days, discount.getVolume()));
                }
            }
            // Kept in a local because it also picks the price label variant in the cashback block
            // further down.
            boolean presaleValid = discount.isPresaleValid();
            if (presaleValid) {
                // Presale rows colour the price label and price with one colour and show the
                // presale-off text; other rows switch back to the red colour. Both branches set
                // every view so recycled holders don't keep stale colours.
                saleViewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                saleViewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.C_7623FF));
                saleViewHolder.preSaleLayout.setVisibility(View.VISIBLE);
                saleViewHolder.preSaleOffText.setText(context.getString(R.string.pre_sale_price, discount.getPresaleOff()));
            } else {
                saleViewHolder.priceTypeText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                saleViewHolder.actPriceText.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                saleViewHolder.preSaleLayout.setVisibility(View.GONE);
            }
            // Exact float equality of original and actual price hides both the coupon and
            // special-offer blocks, whatever the target type.
            if (discount.getFloatOrgPrice() == discount.getFloatActPrice()) {
                saleViewHolder.couponLayout.setVisibility(View.GONE);
                saleViewHolder.specialOfferLayout.setVisibility(View.GONE);
            } else {
                // Type 39 can show only the coupon block, and only when the float off value is
                // positive. Its text comes from the string form getOff, not from the float.
                if (discount.getTargetType() == 39) {
                    if (discount.getFloatOff() > 0) {
                        saleViewHolder.couponLayout.setVisibility(View.VISIBLE);
                        saleViewHolder.couponTitleText.setText(R.string.coupon_title);
                        saleViewHolder.couponPriceText.setText(discount.getOff());
                    } else {
                        saleViewHolder.couponLayout.setVisibility(View.GONE);
                    }
                    saleViewHolder.specialOfferLayout.setVisibility(View.GONE);
                } else if (discount.getTargetType() == 41) {
                    // Type 41 shows the special-offer block only when the original price is above
                    // the actual price. Any other target type hides both blocks.
                    if (discount.getFloatOrgPrice() > discount.getFloatActPrice()) {
                        saleViewHolder.specialOfferLayout.setVisibility(View.VISIBLE);
                        saleViewHolder.specialOfferInfoText.setText(context.getString(R.string.special_offer_discount, discount.getDiscount()));
                    } else {
                        saleViewHolder.specialOfferLayout.setVisibility(View.GONE);
                    }
                    saleViewHolder.couponLayout.setVisibility(View.GONE);
                } else {
                    saleViewHolder.couponLayout.setVisibility(View.GONE);
                    saleViewHolder.specialOfferLayout.setVisibility(View.GONE);
                }
            }

            // The label above the price has six variants. Positive cashback picks one of two
            // cashback labels. Otherwise target type 39 picks a coupon label and any other type a
            // special-offer label, each with or without the presale wording.
            if (discount.getCashback() > 0) {
                saleViewHolder.guiderankLayout.setVisibility(View.VISIBLE);
                saleViewHolder.guiderankText.setText(context.getString(R.string.guiderank_discount, discount.getCashbackStr()));
                saleViewHolder.priceTypeText.setText(presaleValid ? R.string.after_guiderank_discount_with_coupon_price_with_presale : R.string.after_guiderank_discount_with_coupon_price);
            } else {
                if (discount.getTargetType() == 39) {
                    saleViewHolder.priceTypeText.setText(presaleValid ? R.string.coupon_price_with_presale : R.string.coupon_price);
                } else {
                    saleViewHolder.priceTypeText.setText(presaleValid ? R.string.special_offer_price_with_presale : R.string.special_offer_price);
                }
                saleViewHolder.guiderankLayout.setVisibility(View.GONE);
            }
            // Every branch shows the after-cashback price, so only the label changes, never the
            // value source.
            saleViewHolder.actPriceText.setText(discount.getActPriceAfterCashback());

            // The listener is re-set on each bind so it captures the current row's discount and
            // not one from an earlier binding of this holder.
            saleViewHolder.addCartImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartListener != null) {
                        // Passes the row's photo view together with the discount to the cart
                        // listener.
                        cartListener.onAddShoppingCart(((DoubleNineSaleViewHolder) holder).photoView, discount);
                    }
                }
            });
            if (discount.isSupportAddShoppingCart()) {
                saleViewHolder.addCartImage.setVisibility(View.VISIBLE);
            } else {
                saleViewHolder.addCartImage.setVisibility(View.GONE);
            }
            // Enabled state follows the same flag as visibility, so a hidden icon can't fire the
            // cart listener.
            saleViewHolder.addCartImage.setEnabled(discount.isSupportAddShoppingCart());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the promotion path nothing opens until login succeeds, and the empty
                    // onLoginFailed means a failed login leaves the user on this list.
                    if (promotionEnabled && discount.getUserType() != 101) {
                        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                TaobaoManager.startBaichuanDetail(context, discount.getLink(), promotionCode, promotionRatio,
                                        discount.getCashback() > 0, discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                            }

                            @Override
                            public void onLoginFailed() {

                            }
                        });
                    } else {
                        // A non-empty target id opens the detail screen by target type and id.
                        // Without one, the whole DiscountView is handed to the non-list detail
                        // screen. Both calls pass the same zone argument "21".
                        if (!TextUtils.isEmpty(discount.getTargetId())) {
                            DiscountDetailActivity.startWithZone(context, discount.getTargetType(), discount.getTargetId(), "21");
                        } else {
                            NonListDiscountDetailActivity.start(context, discount, "21");
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends rather than replaces, so paging calls add rows after the existing ones. A null list
     * is ignored, and every call redraws all rows.
     */
    public void setData(List<DiscountView> data) {
        if (data == null) {
            return;
        }
        if (this.discounts == null) {
            this.discounts = new ArrayList<>();
        }
        this.discounts.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up every row view once at creation so binding only sets content.
     */
    static class DoubleNineSaleViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleText;
        LinearLayout seqLayout;
        TextView seqText;
        TextView rankingNameText;
        TextView nickText;
        TextView volumeText;
        TextView priceTypeText;
        TextView actPriceText;
        LinearLayout couponLayout;
        TextView couponTitleText;
        TextView couponPriceText;
        LinearLayout specialOfferLayout;
        TextView specialOfferInfoText;
        LinearLayout guiderankLayout;
        TextView guiderankText;
        ImageView addCartImage;
        RelativeLayout preSaleLayout;
        TextView preSaleOffText;

        DoubleNineSaleViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            seqLayout = itemView.findViewById(R.id.seq_info_ll);
            seqText = itemView.findViewById(R.id.seq_tv);
            rankingNameText = itemView.findViewById(R.id.ranking_name_tv);
            nickText = itemView.findViewById(R.id.nick_tv);
            volumeText = itemView.findViewById(R.id.volume_tv);
            priceTypeText = itemView.findViewById(R.id.price_type_tv);
            actPriceText = itemView.findViewById(R.id.act_price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_content_ll);
            couponTitleText = itemView.findViewById(R.id.coupon_title_tv);
            couponPriceText = itemView.findViewById(R.id.coupon_price_tv);
            specialOfferLayout = itemView.findViewById(R.id.special_offer_ll);
            specialOfferInfoText = itemView.findViewById(R.id.special_offer_info_tv);
            guiderankLayout = itemView.findViewById(R.id.guiderank_discount_ll);
            guiderankText = itemView.findViewById(R.id.guiderank_discount_tv);
            addCartImage = itemView.findViewById(R.id.add_shopping_cart_iv);
            preSaleLayout = itemView.findViewById(R.id.pre_sale_rl);
            preSaleOffText = itemView.findViewById(R.id.pre_sale_off_tv);

            // Adds 16dp horizontal padding to the row and 16dp vertical margins around the photo.
            // The nick text is hidden here and never bound.
            itemView.setPadding(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);

            ((RelativeLayout.LayoutParams) photoView.getLayoutParams()).setMargins(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16));
            nickText.setVisibility(View.GONE);
        }
    }

}
