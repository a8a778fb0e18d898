/*
 * Binds a single evaluation to a list row showing a cover image, a title with a drawable tag, the
 * product name and a price block. The price block depends on two amounts on the evaluation:
 * cashback turns on the cashback row, coupon-off turns on the coupon row, and either one turns on
 * the struck-through original price and the discount info. In every branch an ongoing special sale
 * takes precedence for the price-type label, and the price text itself is always the evaluation's
 * act price. The constructor resolves the views once, and bind fills them in on each call.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;

public class MainPageNormalEvaluationHolder extends RecyclerView.ViewHolder {
    private CImageView coverIv;
    private CenterImageSpanTextView titleTv;
    private TextView productNameTv;
    private TextView originPriceTv;
    private LinearLayout actPriceLl;
    private TextView priceTypeTv;
    private TextView actPriceTv;
    private LinearLayout discountInfoLl;
    private LinearLayout couponViewLl;
    private TextView couponPriceTv;
    private LinearLayout guiderankDiscountLl;
    private TextView guiderankDiscountTv;
    private TextView newEvaluationTagTv;

    public MainPageNormalEvaluationHolder(@NonNull View itemView) {
        super(itemView);
        coverIv = (CImageView) itemView.findViewById(R.id.cover_iv);
        titleTv = (CenterImageSpanTextView) itemView.findViewById(R.id.title_tv);
        productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
        originPriceTv = (TextView) itemView.findViewById(R.id.origin_price_tv);
        actPriceLl = (LinearLayout) itemView.findViewById(R.id.act_price_ll);
        priceTypeTv = (TextView) itemView.findViewById(R.id.price_type_tv);
        actPriceTv = (TextView) itemView.findViewById(R.id.act_price_tv);
        discountInfoLl = (LinearLayout) itemView.findViewById(R.id.discount_info_ll);
        couponViewLl = (LinearLayout) itemView.findViewById(R.id.coupon_view);
        couponPriceTv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
        guiderankDiscountLl = (LinearLayout) itemView.findViewById(R.id.guiderank_discount_view);
        guiderankDiscountTv = (TextView) itemView.findViewById(R.id.guiderank_discount_tv);
        newEvaluationTagTv = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
        // Set once here because the original price is always drawn struck through. The paint's
        // other flags stay set.
        originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void bind(Context context, MultiEvaluationDisplayView evaluation, boolean show) {
        // Only the first photo URL is used as the cover; a null or empty list passes an empty
        // string to setImage, so the cover is still set on every bind.
        if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
            coverIv.setImage(evaluation.getPhotoUrls().get(0), "/W0408");
        } else {
            coverIv.setImage("");
        }
        titleTv.setCustomText(evaluation.getTitle(), R.drawable.tag_cepingrenzheng_60_16);
        productNameTv.setText(evaluation.getGoodsTitle());
        newEvaluationTagTv.setVisibility(show ? View.VISIBLE : View.GONE);

        // Cashback case. Example: cashback 5, coupon-off 0 and no special sale show the original
        // price, the discount info and the cashback row, hide the coupon row, and label the price
        // with after_guiderank_discount_price.
        if (evaluation.getCashback() > 0.0f) {
            originPriceTv.setVisibility(View.VISIBLE);
            discountInfoLl.setVisibility(View.VISIBLE);
            guiderankDiscountLl.setVisibility(View.VISIBLE);
            guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
            // The original-price text combines the user type name from getIntUserType() with
            // getOriPrice(); the coupon-only branch below builds the same text.
            originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
            if (evaluation.getCouponOff() > 0.0f) {
                couponViewLl.setVisibility(View.VISIBLE);
                couponPriceTv.setText(evaluation.getCouponOffStr());
                // An ongoing special sale replaces the cashback-with-coupon label.
                if (evaluation.isSpecialSaleOnGoing())
                    priceTypeTv.setText(R.string.special_sale_prict_type);
                else
                    priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
            } else {
                couponViewLl.setVisibility(View.GONE);
                if (evaluation.isSpecialSaleOnGoing())
                    priceTypeTv.setText(R.string.special_sale_prict_type);
                else
                    priceTypeTv.setText(R.string.after_guiderank_discount_price);
            }
            // The price text is set the same way in both top-level branches; only its label and
            // the surrounding rows differ.
            actPriceTv.setText(evaluation.getActPrice());
        } else {
            // Without cashback the cashback row is hidden, and the label depends on coupon-off
            // alone.
            guiderankDiscountLl.setVisibility(View.GONE);
            // Coupon-only case: the original price, the discount info and the coupon row are
            // shown, labelled coupon_price unless a special sale is running.
            if (evaluation.getCouponOff() > 0.0f) {
                originPriceTv.setVisibility(View.VISIBLE);
                originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                if (evaluation.isSpecialSaleOnGoing())
                    priceTypeTv.setText(R.string.special_sale_prict_type);
                else
                    priceTypeTv.setText(R.string.coupon_price);
                couponPriceTv.setText(evaluation.getCouponOffStr());
                discountInfoLl.setVisibility(View.VISIBLE);
                couponViewLl.setVisibility(View.VISIBLE);
            } else {
                // Neither cashback nor coupon: the original price and discount info are hidden,
                // and the label falls back to the user type.
                originPriceTv.setVisibility(View.GONE);
                discountInfoLl.setVisibility(View.GONE);
                if (evaluation.isSpecialSaleOnGoing())
                    priceTypeTv.setText(R.string.special_sale_prict_type);
                else {
                    // Uses the nullable getUserType() here rather than getIntUserType(): a null
                    // user type gives the plain rmb_symbol_space label; otherwise the label is the
                    // user_type string filled with the mapped type name.
                    if (evaluation.getUserType() == null) {
                        priceTypeTv.setText(R.string.rmb_symbol_space);
                    } else {
                        priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                    }
                }
            }
            actPriceTv.setText(evaluation.getActPrice());
        }
    }
}
