/*
 * Binds coupons to rows that show a rounded picture, a title, an optional ranking line, a price
 * block and a sales-volume line. A user-type name, when present, goes in front of the title and is
 * drawn as a rounded badge through RoundCornerTextSpan. The price block shows the price after
 * cashback when the cashback is positive and the plain coupon price otherwise. The bottom divider,
 * the special-offer layout and the picture margins are set once when the holder is created.
 * Everything else is set on each bind, so recycled rows show only the current coupon.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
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
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private List<Coupon> coupons;
    private Context context;

    public CouponAdapter(Context context) {
        this.context = context;
        this.coupons = new ArrayList<Coupon>();
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_discount_line_list, parent, false);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        Coupon coupon = coupons.get(position);
        holder.photoImage.setImage(coupon.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // An empty name means no user-type badge, so the title is just the product text.
        String userTypeName = UserTypeMap.getUserTypeName(coupon.getUserType());
        if(TextUtils.isEmpty(userTypeName)){
            holder.titleText.setText(coupon.getProductInfo());
        }else{
            // The name goes in front of the product text and the span covers only those leading
            // characters; a two-character name puts the span over indexes 0 and 1. With
            // inclusive-exclusive, text inserted at the start would join the badge, while text
            // after it would not.
            SpannableString spannableString = new SpannableString(userTypeName + coupon.getProductInfo());
            RoundCornerTextSpan textSpan = new RoundCornerTextSpan(
                    ContextCompat.getColor(context, R.color.C_EF4135),
                    PlatformUtil.dip2px(11),
                    PlatformUtil.dip2px(4),
                    PlatformUtil.dip2px(3),
                    ContextCompat.getColor(context, R.color.C_EF4135_a10),
                    PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2),
                    PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(context, R.color.C_FF3615_A30));
            spannableString.setSpan(textSpan, 0, userTypeName.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(spannableString);
        }

        // The ranking line needs both a sequence number and a category name; if either is missing,
        // the whole line is hidden.
        if (coupon.getSeq() != null&&!TextUtils.isEmpty(coupon.getCategoryName())) {
            holder.seqInfoLayout.setVisibility(View.VISIBLE);
            holder.seqText.setText(context.getString(R.string.top_seq_no, coupon.getSeq()));
            holder.rankingNameText.setText("入选"+coupon.getCategoryName()+"推荐榜");
        } else {
            holder.seqInfoLayout.setVisibility(View.GONE);
        }

        // 被返利后的商品中有专属价
        if(coupon.getCashback()>0){
            holder.priceTypeText.setText(R.string.after_guiderank_discount_with_coupon_price);
            holder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
            holder.guiderankDiscountText.setText(context.getString(R.string.guiderank_discount, coupon.getCashbackStr()));
            holder.actPriceText.setText(coupon.getActPriceAfterCashback());
            // The 1dp shift of the volume line is undone in the other branch, because the holder
            // is reused across coupons.
            holder.volumeText.setTranslationY(PlatformUtil.dip2px(1));
        }else{
            holder.priceTypeText.setText(R.string.coupon_price);
            holder.guiderankDiscountLayout.setVisibility(View.GONE);
            holder.actPriceText.setText(coupon.getActPrice());
            holder.volumeText.setTranslationY(0);
        }

        holder.couponPriceText.setText(coupon.getOffStr());

        // For user type 101 the volume line is made INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if(coupon.getUserType()== 101) {
            holder.volumeText.setVisibility(View.INVISIBLE);
        }else{
            holder.volumeText.setVisibility(View.VISIBLE);
            // Volumes above 10000 are shown in ten-thousands through float division, so 25000
            // becomes 2.5; exactly 10000 still uses the plain 30-day format.
            if (coupon.getVolume() > 10000) {
                holder.volumeText.setText(context.getString(
                        R.string.month_sale_volume_format_ten_thousand,
                        coupon.getVolume()/10000.00f));
            } else {
                holder.volumeText.setText(context.getString(
                        R.string.volume_30_days,
                        coupon.getVolume()));
            }
        }

        // The cart icon is hidden on every bind.
        holder.addToCartIcon.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    /**
     * Copies the entries into the adapter's own list and redraws; the caller's list is not kept.
     */
    public void setCoupons(List<Coupon> coupons) {
        if (this.coupons == null) {
            this.coupons = new ArrayList<Coupon>();
        } else {
            this.coupons.clear();
        }
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    class CouponViewHolder {
        CImageView photoImage;
        TextView titleText;
        LinearLayout seqInfoLayout;
        TextView seqText;
        TextView rankingNameText;
        TextView priceTypeText;
        TextView actPriceText;
        TextView volumeText;
        LinearLayout couponContentLayout;
        TextView couponPriceText;
        LinearLayout specialOfferLayout;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountText;
        ImageView addToCartIcon;
        View bottomDivider;

        CouponViewHolder(View view) {
            photoImage = (CImageView) view.findViewById(R.id.photo_iv);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            seqInfoLayout = (LinearLayout) view.findViewById(R.id.seq_info_ll);
            seqText = (TextView) view.findViewById(R.id.seq_tv);
            rankingNameText = (TextView) view.findViewById(R.id.ranking_name_tv);
            priceTypeText = (TextView) view.findViewById(R.id.price_type_tv);
            actPriceText = (TextView) view.findViewById(R.id.act_price_tv);
            volumeText = (TextView) view.findViewById(R.id.volume_tv);
            couponContentLayout = (LinearLayout) view.findViewById(R.id.coupon_content_ll);
            couponPriceText = (TextView) view.findViewById(R.id.coupon_price_tv);
            specialOfferLayout = (LinearLayout) view.findViewById(R.id.special_offer_ll);
            guiderankDiscountLayout = (LinearLayout) view.findViewById(R.id.guiderank_discount_ll);
            guiderankDiscountText = (TextView) view.findViewById(R.id.guiderank_discount_tv);
            addToCartIcon = (ImageView) view.findViewById(R.id.add_shopping_cart_iv);
            bottomDivider = view.findViewById(R.id.bottom_divider);

            // These settings are made once per inflated row and getView never changes them, so
            // they hold for every coupon the row later shows.
            bottomDivider.setVisibility(View.GONE);
            specialOfferLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoImage.getLayoutParams();
            // Changes the picture's existing layout params in place, giving 16dp above and below.
            params.setMargins(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16));
        }
    }
}
