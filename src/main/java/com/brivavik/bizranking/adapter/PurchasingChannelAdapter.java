/*
 * Shows purchasing channels as rows of the shared discount-line layout; addChannels appends each
 * batch to the list created in the constructor and redraws. getView binds a channel's picture, its
 * title with an optional rounded user-type badge, a price block and a sales volume. The price
 * block takes one of four forms, chosen by whether a final price string is present, whether the
 * cashback is positive and whether a valid coupon exists. The holder hides the divider and the
 * special-offer block once per inflated view, and getView never shows either of them.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class PurchasingChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null: it is created empty in the constructor and only appended to, so getCount needs
     * no null check.
     */
    private List<PurchasingChannel> channels;

    public PurchasingChannelAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PurchasingChannel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends instead of replacing, so repeated calls accumulate rows and duplicates are kept; a
     * null argument makes addAll throw NullPointerException.
     */
    public void addChannels(List<PurchasingChannel> channels) {
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PurchasingChannelHolder purchasingChannelHolder;
        if (convertView == null) {
            view= LayoutInflater.from(context).inflate(R.layout.item_view_discount_line_list, parent, false);
            purchasingChannelHolder = new PurchasingChannelHolder(view);
            view.setTag(purchasingChannelHolder);
        } else {
            view = convertView;
            purchasingChannelHolder = (PurchasingChannelHolder) convertView.getTag();
        }

        PurchasingChannel purchasingChannel = channels.get(position);
        purchasingChannelHolder.photoView.setImage(purchasingChannel.getPictUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // An empty or null name from UserTypeMap means the plain title; otherwise the name is
        // prefixed as a badge.
        if (TextUtils.isEmpty(UserTypeMap.getUserTypeName(purchasingChannel.getUserType()))) {
            purchasingChannelHolder.titleText.setText(purchasingChannel.getTitle());
        } else {
            // The badge name comes first, and the span covers exactly its characters, from 0 to
            // the name's length: for a two-character name and title "X", it covers positions 0 and
            // 1 only. INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but not
            // text inserted after it.
            SpannableString titleSpannableString = new SpannableString(UserTypeMap.getUserTypeName(purchasingChannel.getUserType()) + purchasingChannel.getTitle());
            RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f),
                    PlatformUtil.dip2px(3f), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f),
                    PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30));
            titleSpannableString.setSpan(roundCornerTextSpan, 0,
                    UserTypeMap.getUserTypeName(purchasingChannel.getUserType()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            purchasingChannelHolder.titleText.setText(titleSpannableString);
        }
        // Only the cashback layout below moves the volume text down.
        purchasingChannelHolder.volumeText.setTranslationY(0);
        // Whether the final price string is present decides between the price block and the
        // no-prices text; the string itself is never displayed.
        if (!TextUtils.isEmpty(purchasingChannel.getZkFinalPriceWap())) {
            purchasingChannelHolder.noPricesText.setVisibility(View.GONE);
            // Positive cashback: the label tells whether a coupon is also applied, the
            // after-cashback price is shown, and the discount badge carries the cashback string.
            if (purchasingChannel.getCashback() > 0) {
                if (!purchasingChannel.isHaveValidCoupon()) {
                    purchasingChannelHolder.priceTypeText.setText(R.string.after_guiderank_discount_price);
                } else {
                    purchasingChannelHolder.priceTypeText.setText(R.string.after_guiderank_discount_with_coupon_price);
                }
                purchasingChannelHolder.actPriceText.setText(purchasingChannel.getActPriceAfterCashback());
                purchasingChannelHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                purchasingChannelHolder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, purchasingChannel.getCashbackStr()));
                // The coupon block appears alongside the cashback badge only when a valid coupon
                // exists.
                if (!purchasingChannel.isHaveValidCoupon()) {
                    purchasingChannelHolder.couponContentLayout.setVisibility(View.GONE);
                } else {
                    purchasingChannelHolder.couponContentLayout.setVisibility(View.VISIBLE);
                    purchasingChannelHolder.couponPriceText.setText(purchasingChannel.getCouponOffStr());
                }
                purchasingChannelHolder.volumeText.setTranslationY(PlatformUtil.dip2px(1f));
            } else {
                // Zero or negative cashback: a valid coupon shows the coupon label and the coupon
                // block; otherwise a user-type price label is shown without a coupon block.
                if (purchasingChannel.isHaveValidCoupon()) {
                    purchasingChannelHolder.priceTypeText.setText(R.string.coupon_price);
                    purchasingChannelHolder.actPriceText.setText(purchasingChannel.getActPriceAfterCashback());
                    purchasingChannelHolder.couponContentLayout.setVisibility(View.VISIBLE);
                    purchasingChannelHolder.couponPriceText.setText(purchasingChannel.getCouponOffStr());
                } else {
                    // With no mapped name the literal "原" becomes the first format argument; the
                    // second argument is always empty.
                    String userTypeName = UserTypeMap.getUserTypeName(purchasingChannel.getUserType());
                    if (TextUtils.isEmpty(userTypeName)) {
                        userTypeName = "原";
                    }
                    purchasingChannelHolder.priceTypeText.setText(context.getString(R.string.user_type_price, userTypeName, ""));
                    purchasingChannelHolder.actPriceText.setText(purchasingChannel.getActPriceAfterCashback());
                    purchasingChannelHolder.couponContentLayout.setVisibility(View.GONE);
                }
                // Hidden in both non-cashback cases so a recycled cashback row loses its badge.
                purchasingChannelHolder.guiderankDiscountLayout.setVisibility(View.GONE);
            }
        } else {
            purchasingChannelHolder.noPricesText.setVisibility(View.VISIBLE);
            purchasingChannelHolder.priceTypeText.setVisibility(View.GONE);
            purchasingChannelHolder.actPriceText.setVisibility(View.GONE);
            purchasingChannelHolder.guiderankDiscountLayout.setVisibility(View.GONE);
            purchasingChannelHolder.volumeText.setVisibility(View.GONE);
            purchasingChannelHolder.couponContentLayout.setVisibility(View.GONE);
        }
        // User type 101 hides the volume but keeps its space; this check runs after the price
        // block, so it decides the volume's final visibility.
        if (purchasingChannel.getUserType() == 101) {
            purchasingChannelHolder.volumeText.setVisibility(View.INVISIBLE);
        } else {
            purchasingChannelHolder.volumeText.setVisibility(View.VISIBLE);
            // Volumes above 10000 are shown in units of ten thousand as a float, so 25000 becomes
            // 2.5. Exactly 10000 still uses the 30-day format.
            if (purchasingChannel.getVolume() > 10000) {
                purchasingChannelHolder.volumeText.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, purchasingChannel.getVolume() / 10000f));
            } else {
                purchasingChannelHolder.volumeText.setText(context.getString(R.string.volume_30_days, purchasingChannel.getVolume()));
            }
        }
        // Hidden on every bind because these rows never show the cart button.
        purchasingChannelHolder.addCartImage.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the shared layout's widgets per inflated view; priceTypeText and actPriceText are the
     * same objects across binds, so their visibility carries over between binds.
     */
    class PurchasingChannelHolder {

        CImageView photoView;
        TextView titleText;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountText;
        TextView noPricesText;
        TextView priceTypeText;
        TextView actPriceText;
        TextView couponPriceText;
        TextView volumeText;
        LinearLayout couponContentLayout;
        LinearLayout specialOfferLayout;
        ImageView addCartImage;
        View bottomDivider;

        /**
         * Besides the lookups, this hides the divider and special-offer block and sets the photo's
         * top and bottom margins to 16dp; the margin cast requires the photo to sit in a
         * RelativeLayout.
         */
        PurchasingChannelHolder(View view) {
            photoView = (CImageView) view.findViewById(R.id.photo_iv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            noPricesText = (TextView) view.findViewById(R.id.no_prices_tv);
            priceTypeText = (TextView) view.findViewById(R.id.price_type_tv);
            actPriceText = (TextView) view.findViewById(R.id.act_price_tv);
            volumeText = (TextView) view.findViewById(R.id.volume_tv);
            couponContentLayout = (LinearLayout) view.findViewById(R.id.coupon_content_ll);
            couponPriceText = (TextView) view.findViewById(R.id.coupon_price_tv);
            specialOfferLayout = (LinearLayout) view.findViewById(R.id.special_offer_ll);
            guiderankDiscountLayout = (LinearLayout) view.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountText = (TextView) view.findViewById(R.id.guiderank_discount_tv);
            addCartImage = (ImageView) view.findViewById(R.id.add_shopping_cart_iv);
            bottomDivider = view.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.GONE);
            specialOfferLayout.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) photoView.getLayoutParams()).setMargins(0, PlatformUtil.dip2px(16f), 0, PlatformUtil.dip2px(16f));
        }
    }
}
