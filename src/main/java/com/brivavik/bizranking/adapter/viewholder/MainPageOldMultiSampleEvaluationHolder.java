/*
 * Binds an evaluation to a row with a fixed set of three sample slots, each holding a photo, a
 * sample name, a price-type label and a price. The constructor finds the slot views once and
 * stores them in parallel arrays indexed 0 to 2. bind walks those slots against the evaluation's
 * sample list, filling one slot per sample in order and hiding the slots left over. Samples after
 * the third are not shown. Each sample's price-type label is chosen from its cashback, coupon-off
 * and user type values.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;

import java.util.List;

public class MainPageOldMultiSampleEvaluationHolder extends RecyclerView.ViewHolder {
    private CenterImageSpanTextView titleTv;
    /**
     * The five slot arrays share one index, so entry i of each array belongs to the same on-screen
     * sample; their length of 3 sets how many samples can be drawn.
     */
    private LinearLayout[] sampleLls = new LinearLayout[3];
    private CImageView[] samplePhotoIvs = new CImageView[3];
    private TextView[] sampleProductNameTvs = new TextView[3];
    private TextView[] priceTypeTvs = new TextView[3];
    private TextView[] actPriceTvs = new TextView[3];
    private TextView newEvaluationTagTv;

    public MainPageOldMultiSampleEvaluationHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = (CenterImageSpanTextView) itemView.findViewById(R.id.title_tv);
        sampleLls[0] = (LinearLayout) itemView.findViewById(R.id.sample_ll_1);
        samplePhotoIvs[0] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_1);
        sampleProductNameTvs[0] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_1);
        priceTypeTvs[0] = (TextView) itemView.findViewById(R.id.price_type_tv_1);
        actPriceTvs[0] = (TextView) itemView.findViewById(R.id.act_price_tv_1);
        sampleLls[1] = (LinearLayout) itemView.findViewById(R.id.sample_ll_2);
        samplePhotoIvs[1] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_2);
        sampleProductNameTvs[1] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_2);
        priceTypeTvs[1] = (TextView) itemView.findViewById(R.id.price_type_tv_2);
        actPriceTvs[1] = (TextView) itemView.findViewById(R.id.act_price_tv_2);
        sampleLls[2] = (LinearLayout) itemView.findViewById(R.id.sample_ll_3);
        samplePhotoIvs[2] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_3);
        sampleProductNameTvs[2] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_3);
        priceTypeTvs[2] = (TextView) itemView.findViewById(R.id.price_type_tv_3);
        actPriceTvs[2] = (TextView) itemView.findViewById(R.id.act_price_tv_3);
        newEvaluationTagTv = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
    }

    public void bind(Context context, MultiEvaluationDisplayView info, boolean show) {
        ((RelativeLayout.LayoutParams) titleTv.getLayoutParams()).topMargin = show ? PlatformUtil.dip2px(28f) : 0;
        titleTv.setCustomText(info.getTitle(), R.drawable.tag_cepingrenzheng_60_16);
        newEvaluationTagTv.setVisibility(show ? View.VISIBLE : View.GONE);

        List<EvaluationSampleView> sampleList = info.getSampleList();
        // Example: two samples fill slots 0 and 1 and hide slot 2; an empty list hides all three.
        for (int i = 0; i < sampleLls.length; i++) {
            if (i >= sampleList.size()) {
                sampleLls[i].setVisibility(View.GONE);
            } else {
                sampleLls[i].setVisibility(View.VISIBLE);
                EvaluationSampleView temp = sampleList.get(i);
                if (temp != null) {
                    samplePhotoIvs[i].setImage(temp.getCoverImageAddress(), "/W0360", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    sampleProductNameTvs[i].setText(temp.getSampleName());
                    if (temp.getCashback() > 0) { // 如果有返现信息,则显示包含返现的价格类型
                        // Within the cashback case, coupon-off only chooses between the
                        // with-coupon label and the plain after-discount label.
                        if (temp.getCouponOff() > 0) {
                            priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                        } else {
                            priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_price));
                        }
                    } else {
                        if (temp.getCouponOff() > 0) {
                            // A sample that has a coupon and user type 101 gets the
                            // special_offer_price label; any other type gets coupon_price.
                            if (temp.getUserType() == 101) {
                                priceTypeTvs[i].setText(context.getString(R.string.special_offer_price));
                            } else {
                                priceTypeTvs[i].setText(context.getString(R.string.coupon_price));
                            }
                        } else {
                            // With neither cashback nor coupon, a user type of -1 falls back to
                            // rmb_symbol_space; any other value is mapped to a type name for the
                            // user_type label.
                            if (temp.getUserType() != -1) {
                                priceTypeTvs[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(temp.getUserType())));
                            } else {
                                priceTypeTvs[i].setText(R.string.rmb_symbol_space);
                            }

                        }
                    }
                    // The price is set whichever label was chosen.
                    actPriceTvs[i].setText(temp.getActPrice());
                }
            }
        }
    }
}
