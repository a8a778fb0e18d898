/*
 * Binds one DiscountView to an evaluation-list row: a platform-tagged title, the shop nick, a
 * price net of cashback with a label naming which discounts produced it, a struck-through original
 * price, coupon and allowance badges, a comment or monthly-sales line, and a bottom divider. The
 * constructor fixes the row padding and divider mode once, and bind is then called per item. bind
 * sets visibility in every branch, so a recycled row keeps nothing from its previous item. Two
 * branches on user type build the title and the count line differently; the price, coupon,
 * allowance and divider logic after them is shared.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDiscountViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoIv;
    private TextView titleTv;
    private TextView shopNameTv;
    private TextView orgPriceTv;
    private TextView priceTitleTv;
    private TextView priceTv;
    private TextView allowanceTv;
    private TextView salesVolumeTv;
    private LinearLayout preferentialLayout;
    private LinearLayout couponLayout;
    private TextView couponTv;
    private View bottomDivider;
    private boolean showDivider;

    public EvaluationDiscountViewHolder(@NonNull View view){
        // The default layout uses 16dp horizontal and 12dp vertical padding, with the divider
        // enabled.
        this(view, PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), PlatformUtil.dip2px(12),true);
    }

    public EvaluationDiscountViewHolder(@NonNull View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean showDivider) {
        super(view);
        ConstraintLayout rootLayout = (ConstraintLayout)view.findViewById(R.id.root_layout);
        photoIv = (CImageView)view.findViewById(R.id.photo_iv);
        titleTv = (TextView)view.findViewById(R.id.title_tv);
        shopNameTv = (TextView)view.findViewById(R.id.shop_name_tv);
        orgPriceTv = (TextView)view.findViewById(R.id.org_price_tv);
        // Strike-through is added to the existing paint flags once here. The flags stay on the
        // view, so bind never has to reapply them.
        orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTitleTv = (TextView)view.findViewById(R.id.price_title_tv);
        priceTv = (TextView)view.findViewById(R.id.price_tv);
        allowanceTv = (TextView)view.findViewById(R.id.allowance_tv);
        salesVolumeTv = (TextView)view.findViewById(R.id.sales_volume_tv);
        preferentialLayout = (LinearLayout)view.findViewById(R.id.preferential_layout);
        couponLayout = (LinearLayout)view.findViewById(R.id.coupon_layout);
        couponTv = (TextView)view.findViewById(R.id.coupon_tv);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The divider gets the same horizontal insets as the row content, so the two line up.
        bottomDivider.setPadding(paddingLeft, 0, paddingRight, 0);
        this.showDivider = showDivider;
    }

    public void bind(Context context, DiscountView discountView, boolean isLastData) {
        int userType = discountView.getUserType();
        String platformName = UserTypeMap.getUserTypeName(userType);
        photoIv.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        shopNameTv.setText(discountView.getNick());
        // User type 101 can carry a second, self-support chip when the item's tags contain that
        // exact string. Every other type gets only the platform chip.
        if(userType == 101){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            List<String> userTypeTagList = new ArrayList<>();
            userTypeTagList.add(platformName);
            if(discountView.getTags() != null && discountView.getTags().size() > 0 && discountView.getTags().contains(context.getString(R.string.self_support))){
                userTypeTagList.add(context.getString(R.string.self_support));
            }

            for(int i = 0; i < userTypeTagList.size(); i ++){
                String userTypeTag = userTypeTagList.get(i);
                spannableStringBuilder.append(userTypeTag);
                // Each chip's span starts at the builder's length minus the tag's length, so it
                // covers only the text just appended. For example, a 2-character name followed by
                // a 4-character tag gives spans 0–2 and 2–6. The exclusive end keeps the title
                // appended next out of the chip.
                spannableStringBuilder.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), spannableStringBuilder.length() - userTypeTag.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.append(discountView.getTitle());
            titleTv.setText(spannableStringBuilder);

            long count = discountView.getCommentCount();
            salesVolumeTv.setVisibility(View.VISIBLE);
            // Counts above 10000 are shown in ten-thousands as a float, so 12345 passes 1.2345 to
            // the format. A count of exactly 10000 uses the plain format.
            if(count > 10000) {
                salesVolumeTv.setText(context.getString(R.string.comment_format_ten_thousand, (float)count / 10000));

            } else {
                salesVolumeTv.setText(context.getString(R.string.comment_format, count));
            }

        }  else {
            // Other types get one chip over the platform name, which is prefixed directly to the
            // title.
            SpannableString spannableString = new SpannableString(platformName + discountView.getTitle());
            spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), 0, platformName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTv.setText(spannableString);
            long saleVolume = discountView.getVolume();

            // A zero or negative volume hides the line instead of showing 0 sales.
            if(saleVolume <= 0){
                salesVolumeTv.setVisibility(View.GONE);
            } else {
                salesVolumeTv.setVisibility(View.VISIBLE);
                if(saleVolume > 10000){
                    salesVolumeTv.setText(context.getString(R.string.month_sale_volume_format_ten_thousand, (float)saleVolume / 10000));
                } else {
                    salesVolumeTv.setText(context.getString(R.string.month_sale_volume_format, saleVolume));
                }
            }
        }

        // The label follows which discounts apply: cashback and coupon, cashback only, coupon
        // only, or neither. With neither, the platform-named price label shows only when a
        // platform name exists.
        if(discountView.getCashback() > 0){
            priceTitleTv.setVisibility(View.VISIBLE);
            if(discountView.getFloatOff() > 0){
                priceTitleTv.setText(R.string.coupon_plus_subsidy);
            } else {
                priceTitleTv.setText(R.string.after_subsidy);
            }
        } else {
            if(discountView.getFloatOff() > 0){
                priceTitleTv.setVisibility(View.VISIBLE);
                priceTitleTv.setText(R.string.after_coupon_price);
            } else {
                if(TextUtils.isEmpty(platformName)){
                    priceTitleTv.setVisibility(View.GONE);
                } else {
                    priceTitleTv.setVisibility(View.VISIBLE);
                    priceTitleTv.setText(context.getString(R.string.format_price, platformName));
                }

            }
        }

        // The original price is shown only when some discount makes it differ from the shown
        // price, and only when there is a platform name to label it.
        if(discountView.getCashback() > 0 || discountView.getFloatOff() > 0){
            preferentialLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(platformName)){
                orgPriceTv.setVisibility(View.GONE);
            } else {
                orgPriceTv.setVisibility(View.VISIBLE);
                orgPriceTv.setText(context.getString(R.string.format_org_price_rmb_price_format, platformName, discountView.getFloatOrgPrice()));
            }
        } else {
            preferentialLayout.setVisibility(View.GONE);
            orgPriceTv.setVisibility(View.GONE);
        }

        // This is the same net price the label describes: the actual price minus the cashback, so
        // 120 − 15 passes 105 to the two-decimal format. The first two characters are then drawn
        // at 12dp.
        String price = context.getString(R.string.rmb_space_float_format_two_decimal, (discountView.getFloatActPrice() - discountView.getCashback()));
        SpannableString priceString = new SpannableString(price);
        AbsoluteSizeSpan absoluteSizeSpan =new AbsoluteSizeSpan(12, true);
        priceString.setSpan(absoluteSizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceString);

        if(discountView.getFloatOff() > 0){
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText(context.getString(R.string.rmb_float_format_no_decimal, discountView.getFloatOff()));
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if(discountView.getCashback() > 0){
            allowanceTv.setVisibility(View.VISIBLE);
            allowanceTv.setText(context.getString(R.string.guide_extra_allowance_rmb_format, discountView.getCashback()));
        } else {
            allowanceTv.setVisibility(View.GONE);
        }

        // With dividers on, the last row hides the divider but keeps its space (INVISIBLE), so
        // rows stay the same height. With dividers off, the divider takes no space at all.
        if(this.showDivider) {
            if (isLastData) {
                bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }
}
