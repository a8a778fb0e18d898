/*
 * Shows special offers in the same discount-line layout used for purchasing channels; setOffers
 * replaces the whole list and redraws. Each row binds the photo and the title with an optional
 * user-type badge. It also binds a rank line, shown only when both a sequence and a category name
 * exist, and a price block that depends only on whether the cashback is positive. The offer's
 * discount text and a volume follow. Unlike the channel rows, the holder hides the coupon block
 * and leaves the special-offer block as the layout has it.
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
import com.brivavik.bizranking.network.bean.SpecialOffer;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class SpecialOfferAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created empty in the constructor; setOffers keeps this same list object and refills it.
     */
    private List<SpecialOffer> offers;

    public SpecialOfferAdapter(Context context) {
        this.context = context;
        offers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return offers == null ? 0 : offers.size();
    }

    @Override
    public SpecialOffer getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the adapter's own list instead of storing the caller's, so later changes
     * to the argument's list do not reach the adapter. A null argument makes addAll throw after
     * the old entries are already cleared.
     */
    public void setOffers(List<SpecialOffer> offers) {
        if (this.offers == null) {
            this.offers = new ArrayList<>();
        } else {
            this.offers.clear();
        }
        this.offers.addAll(offers);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SpecialOfferHolder specialOfferHolder;
        if (convertView == null) {
            view= LayoutInflater.from(context).inflate(R.layout.item_view_discount_line_list, parent, false);
            specialOfferHolder = new SpecialOfferHolder(view);
            view.setTag(specialOfferHolder);
        } else {
            view = convertView;
            specialOfferHolder = (SpecialOfferHolder) convertView.getTag();
        }

        SpecialOffer offer = offers.get(position);
        specialOfferHolder.photoView.setImage(offer.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // Same badge logic as the channel rows: an empty or null mapped name gives the plain
        // title.
        if (TextUtils.isEmpty(UserTypeMap.getUserTypeName(offer.getUserType()))) {
            specialOfferHolder.titleText.setText(offer.getTitle());
        } else {
            SpannableString titleSpannableString = new SpannableString(UserTypeMap.getUserTypeName(offer.getUserType()) + offer.getTitle());
            RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f),
                    PlatformUtil.dip2px(3f), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f),
                    PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30));
            // The span covers only the prefixed name, from 0 to its length; text inserted at the
            // start joins it, text after it does not.
            titleSpannableString.setSpan(roundCornerTextSpan, 0,
                    UserTypeMap.getUserTypeName(offer.getUserType()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            specialOfferHolder.titleText.setText(titleSpannableString);
        }
        // The rank line needs both a non-null sequence and a non-empty category name. The category
        // name is wrapped in fixed text, so a category "X" shows "入选X推荐榜".
        if (offer.getSeq() != null && !TextUtils.isEmpty(offer.getCategoryName())) {
            specialOfferHolder.seqInfoLayout.setVisibility(View.VISIBLE);
            specialOfferHolder.seqText.setText(context.getString(R.string.top_seq_no, offer.getSeq()));
            specialOfferHolder.rankingNameText.setText("入选" + offer.getCategoryName() + "推荐榜");
        } else {
            specialOfferHolder.seqInfoLayout.setVisibility(View.GONE);
        }
        // With positive cashback the label is always the with-coupon after-discount text and the
        // after-cashback price is shown; otherwise the special-offer label and the plain actual
        // price are shown.
        if (offer.getCashback() > 0) {
            specialOfferHolder.priceTypeText.setText(R.string.after_guiderank_discount_with_coupon_price);
            specialOfferHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
            specialOfferHolder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, offer.getCashbackStr()));
            specialOfferHolder.actPriceText.setText(offer.getActPriceAfterCashback());
            // The translation is set in both branches because a recycled row may carry the 1dp
            // shift from an earlier cashback row.
            specialOfferHolder.volumeText.setTranslationY(PlatformUtil.dip2px(1f));
        } else {
            specialOfferHolder.priceTypeText.setText(R.string.special_offer_price);
            specialOfferHolder.guiderankDiscountLayout.setVisibility(View.GONE);
            specialOfferHolder.actPriceText.setText(offer.getActPrice());
            specialOfferHolder.volumeText.setTranslationY(0);
        }
        // The discount text is set on every row whatever the cashback.
        specialOfferHolder.specialOfferInfoText.setText(context.getString(R.string.special_offer_discount, offer.getDiscount()));
        // User type 101 hides the volume but keeps its space with INVISIBLE.
        if (offer.getUserType() == 101) {
            specialOfferHolder.volumeText.setVisibility(View.INVISIBLE);
        } else {
            specialOfferHolder.volumeText.setVisibility(View.VISIBLE);
            // Volumes above 10000 are divided by 10000 as a float, so 32000 shows as 3.2; 10000
            // and below use the 30-day format.
            if (offer.getVolume() > 10000) {
                specialOfferHolder.volumeText.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, offer.getVolume() / 10000f));
            } else {
                specialOfferHolder.volumeText.setText(context.getString(R.string.volume_30_days, offer.getVolume()));
            }
        }
        // Hidden on every bind; special-offer rows never show the cart button.
        specialOfferHolder.addCartImage.setVisibility(View.GONE);
        return view;
    }

    /**
     * Caches the shared layout's widgets per inflated view; the divider and coupon block are
     * hidden here once, and getView never shows them again.
     */
    class SpecialOfferHolder {

        CImageView photoView;
        TextView titleText;
        LinearLayout seqInfoLayout;
        TextView seqText;
        TextView rankingNameText;
        TextView volumeText;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountText;
        TextView priceTypeText;
        TextView actPriceText;
        LinearLayout couponContentLayout;
        LinearLayout specialOfferLayout;
        TextView specialOfferInfoText;
        ImageView addCartImage;
        View bottomDivider;

        SpecialOfferHolder(View view) {
            photoView = (CImageView) view.findViewById(R.id.photo_iv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            seqInfoLayout = (LinearLayout) view.findViewById(R.id.seq_info_ll);
            seqText = (TextView) view.findViewById(R.id.seq_tv);
            rankingNameText = (TextView) view.findViewById(R.id.ranking_name_tv);
            volumeText = (TextView) view.findViewById(R.id.volume_tv);
            priceTypeText = (TextView) view.findViewById(R.id.price_type_tv);
            actPriceText = (TextView) view.findViewById(R.id.act_price_tv);
            couponContentLayout = (LinearLayout) view.findViewById(R.id.coupon_content_ll);
            specialOfferLayout = (LinearLayout) view.findViewById(R.id.special_offer_ll);
            specialOfferInfoText = (TextView) view.findViewById(R.id.special_offer_info_tv);
            guiderankDiscountLayout = (LinearLayout) view.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountText = (TextView) view.findViewById(R.id.guiderank_discount_tv);
            addCartImage = (ImageView) view.findViewById(R.id.add_shopping_cart_iv);
            bottomDivider = view.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.GONE);
            couponContentLayout.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) photoView.getLayoutParams()).setMargins(0, PlatformUtil.dip2px(16f), 0, PlatformUtil.dip2px(16f));
        }
    }
}
