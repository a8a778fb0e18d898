/*
 * Binds one evaluation record into a list row that holds three alternative content blocks: a newer
 * multi-sample block, an older three-slot multi-sample block and a single-product block. Exactly
 * one of them is shown, chosen from the evaluation's type string. The constructor looks up every
 * child view once and sets up the photo strip. bindEvaluation then fills the chosen block, the
 * optional test-report photo row, the row background and the divider. Because RecyclerView reuses
 * holders, each bind sets the visibility of every block and slot it touches instead of relying on
 * layout defaults.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.adapter.PhotoRecyclerAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class EvaluationViewHolder extends RecyclerView.ViewHolder{
    /**
     * View type values passed to bindEvaluation. Only VIEW_TYPE_HIGHLIGHTED changes anything
     * there, giving a rounded white background; the other two values both fall through to a
     * transparent background.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_HIGHLIGHTED = 1;
    public static final int VIEW_TYPE_COMPACT = 2;

    private LinearLayout rootLayout;

    private ConstraintLayout singleProductLayout;
    private CImageView photoIv;
    private TextView limitedTimeTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView orgPriceTv;
    private TextView priceTitleTv;
    private TextView priceTv;
    private LinearLayout couponLayout;
    private TextView couponTv;
    private TextView allowanceTv;

    private ConstraintLayout multiProductLayout;
    private TextView multiTitleTv;
    /**
     * Fixed three-slot arrays for the older multi-sample block, used in parallel: slot i of the
     * photo, name, price-title and price arrays all belong to the same sample.
     */
    private CImageView[] multiPhotoIvs;
    private TextView[] multiNameTvs;
    private TextView[] multiPriceTitleTvs;
    private TextView[] multiPriceTvs;

    private ConstraintLayout newMultiProductLayout;

    private TextView newMultiTitleTv;
    private TextView newMultiCountTv;
    private RecyclerView newMultiPhotoRv;
    private PhotoRecyclerAdapter newMultiPhotoAdapter;
    private TextView newMultiSummaryTv;
    private FlexboxLayout newMultiTagLayout;

    private TextView detectReportTitleTv;
    private ConstraintLayout detectReportPhotoLayout;
    private CImageView[] detectReportPhotoIvs;

    private View dividerView;

    /**
     * Builds a holder whose top icon is left as the layout declares it.
     */
    public EvaluationViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public EvaluationViewHolder(@NonNull View itemView, boolean hasTopIcon) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_layout);
        singleProductLayout = itemView.findViewById(R.id.single_product_layout);
        photoIv = itemView.findViewById(R.id.photo_iv);
        limitedTimeTv = itemView.findViewById(R.id.limited_time_tv);
        titleTv = itemView.findViewById(R.id.title_tv);
        subTitleTv = itemView.findViewById(R.id.sub_title_tv);
        orgPriceTv = itemView.findViewById(R.id.org_price_tv);
        // Strike-through is added once here rather than on each bind, because paint flags stay on
        // the view across rebinds. OR-ing keeps any flags the view already has.
        orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTitleTv = itemView.findViewById(R.id.price_title_tv);
        priceTv = itemView.findViewById(R.id.price_tv);
        couponLayout = itemView.findViewById(R.id.coupon_layout);
        couponTv = itemView.findViewById(R.id.coupon_tv);
        allowanceTv = itemView.findViewById(R.id.allowance_tv);

        multiProductLayout = itemView.findViewById(R.id.multi_product_layout);
        multiTitleTv = itemView.findViewById(R.id.multi_title_tv);
        multiPhotoIvs = new CImageView[3];
        multiPhotoIvs[0] = itemView.findViewById(R.id.multi_photo_iv1);
        multiPhotoIvs[1] = itemView.findViewById(R.id.multi_photo_iv2);
        multiPhotoIvs[2] = itemView.findViewById(R.id.multi_photo_iv3);
        multiNameTvs = new TextView[3];
        multiNameTvs[0] = itemView.findViewById(R.id.multi_name_tv1);
        multiNameTvs[1] = itemView.findViewById(R.id.multi_name_tv2);
        multiNameTvs[2] = itemView.findViewById(R.id.multi_name_tv3);
        multiPriceTitleTvs = new TextView[3];
        multiPriceTitleTvs[0] = itemView.findViewById(R.id.multi_price_title_tv1);
        multiPriceTitleTvs[1] = itemView.findViewById(R.id.multi_price_title_tv2);
        multiPriceTitleTvs[2] = itemView.findViewById(R.id.multi_price_title_tv3);
        multiPriceTvs = new TextView[3];
        multiPriceTvs[0] = itemView.findViewById(R.id.multi_price_tv1);
        multiPriceTvs[1] = itemView.findViewById(R.id.multi_price_tv2);
        multiPriceTvs[2] = itemView.findViewById(R.id.multi_price_tv3);

        newMultiProductLayout = itemView.findViewById(R.id.new_multi_product_layout);
        newMultiTitleTv = itemView.findViewById(R.id.new_multi_title_tv);
        newMultiCountTv = itemView.findViewById(R.id.new_multi_count_tv);
        newMultiPhotoRv = itemView.findViewById(R.id.new_multi_photo_rv);
        // The new multi-sample photo strip scrolls horizontally. Its adapter is created once per
        // holder and refilled with setData on each bind.
        newMultiPhotoRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        newMultiPhotoAdapter = new PhotoRecyclerAdapter(PlatformUtil.dip2px(120), PlatformUtil.dip2px(4));
        newMultiPhotoRv.setAdapter(newMultiPhotoAdapter);
        newMultiSummaryTv = itemView.findViewById(R.id.new_multi_summary_tv);
        newMultiTagLayout= itemView.findViewById(R.id.new_multi_tag_fbl);

        detectReportTitleTv = itemView.findViewById(R.id.detect_report_title_tv);
        detectReportPhotoLayout = itemView.findViewById(R.id.detect_report_photo_layout);
        detectReportPhotoIvs = new CImageView[3];
        detectReportPhotoIvs[0] = itemView.findViewById(R.id.detect_report_photo_iv1);
        detectReportPhotoIvs[1] = itemView.findViewById(R.id.detect_report_photo_iv2);
        detectReportPhotoIvs[2] = itemView.findViewById(R.id.detect_report_photo_iv3);

        dividerView = itemView.findViewById(R.id.divider_view);

        // The top icon is only ever made visible, never hidden, so a holder built without it keeps
        // whatever visibility the layout declares.
        if (hasTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the row for one evaluation. viewType only affects the background, showDetectReport
     * gates the test-report row, and hasDivider toggles the bottom divider. The content block is
     * chosen by type: MULTI_SAMPLE_EVALUATION, OLD_MULTI_SAMPLE_EVALUATION, or anything else (null
     * included, since equals is called on the literal) for a single product.
     */
    public void bindEvaluation(Context context, Evaluation evaluation,
                               int viewType,
                               boolean showDetectReport,
                               boolean hasDivider) {
        // Resolved once up front. The older multi-sample and single-product branches both use it
        // as the fallback price label when there is neither cashback nor coupon; the new
        // multi-sample branch ignores it.
        String userTypeName = UserTypeMap.getUserTypeName(evaluation.getIntUserType());
        String evaluationType = evaluation.getType();
        if ("MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
            singleProductLayout.setVisibility(View.GONE);
            multiProductLayout.setVisibility(View.GONE);
            // Each branch sets all three block visibilities, so a reused row never keeps a block
            // left over from an earlier evaluation type.
            newMultiProductLayout.setVisibility(View.VISIBLE);
            newMultiTitleTv.setText(evaluation.getGoodsTitle());
            newMultiCountTv.setText(context.getString(R.string.multi_product_evaluation_count_format, evaluation.getNumberOfSamples()));
            List<String> urls = evaluation.getPhotoUrls();
            if (urls != null && urls.size() > 0) {
                newMultiPhotoRv.setVisibility(View.VISIBLE);
                newMultiPhotoAdapter.setData(urls);
                // The listener is set again on every bind. A tap on any photo, whatever its
                // position, opens the report for this bind's evaluation id.
                newMultiPhotoAdapter.setOnItemClickListener(new PhotoRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                    }
                });
            } else {
                newMultiPhotoRv.setVisibility(View.GONE);
            }
            newMultiSummaryTv.setText(evaluation.getTitle());
            List<String> tags = evaluation.getTags();
            if (tags != null && tags.size() > 0) {
                // Old tag views are removed before new ones are added, so a reused row does not
                // pile up tags from earlier evaluations. With no tags the layout is only hidden,
                // and its previous children stay in place but unseen.
                newMultiTagLayout.removeAllViews();
                newMultiTagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setText("#" + tags.get(i));
                    newMultiTagLayout.addView(textView);
                }
            } else {
                newMultiTagLayout.setVisibility(View.GONE);
            }
        } else if ("OLD_MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
            singleProductLayout.setVisibility(View.GONE);
            multiProductLayout.setVisibility(View.VISIBLE);
            newMultiProductLayout.setVisibility(View.GONE);
            multiTitleTv.setText(evaluation.getTitle());
            List<EvaluationSampleView> samples = evaluation.getSampleList();
            // A null sample list counts as zero samples, which makes all three slots invisible.
            // Samples beyond the third are never shown.
            int sampleCount = samples == null ? 0 : samples.size();
            for (int i = 0; i < 3; i++) {
                // Filled slots are VISIBLE, and missing ones become INVISIBLE rather than GONE, so
                // the remaining slots keep their positions. For example, with two samples slots 0
                // and 1 are filled and slot 2 is blank but still takes its space.
                if (i < sampleCount) {
                    multiPhotoIvs[i].setVisibility(View.VISIBLE);
                    multiNameTvs[i].setVisibility(View.VISIBLE);
                    multiPriceTvs[i].setVisibility(View.VISIBLE);
                    EvaluationSampleView sample = samples.get(i);
                    multiPhotoIvs[i].setImage(sample.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    multiNameTvs[i].setText(sample.getSampleName());
                    // Price label precedence: cashback with a coupon gives the coupon-plus-subsidy
                    // label, cashback alone the after-subsidy label, and a coupon alone the
                    // after-coupon label. With neither, the label falls back to the user-type
                    // text, or is hidden when that name is empty. The single-product branch below
                    // repeats this order.
                    if (sample.getCashback() > 0) {
                        multiPriceTitleTvs[i].setVisibility(View.VISIBLE);
                        if (sample.getCouponOff() > 0) {
                            multiPriceTitleTvs[i].setText(R.string.coupon_plus_subsidy);
                        } else {
                            multiPriceTitleTvs[i].setText(R.string.after_subsidy);
                        }
                    } else if (sample.getCouponOff() > 0){
                        multiPriceTitleTvs[i].setVisibility(View.VISIBLE);
                        multiPriceTitleTvs[i].setText(R.string.after_coupon_price);
                    } else {
                        if (TextUtils.isEmpty(userTypeName)) {
                            multiPriceTitleTvs[i].setVisibility(View.GONE);
                        } else {
                            multiPriceTitleTvs[i].setVisibility(View.VISIBLE);
                            multiPriceTitleTvs[i].setText(context.getString(R.string.format_price, userTypeName));
                        }
                    }
                    // The first two characters of the formatted final price are drawn at 12dp (the
                    // true flag makes the size dip). The rest keeps the view's own text size.
                    SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_space_float_format_two_decimal, sample.getFloatFinalPrice()));
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    multiPriceTvs[i].setText(spannableString);
                } else {
                    multiPhotoIvs[i].setVisibility(View.INVISIBLE);
                    multiNameTvs[i].setVisibility(View.INVISIBLE);
                    multiPriceTitleTvs[i].setVisibility(View.INVISIBLE);
                    multiPriceTvs[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            singleProductLayout.setVisibility(View.VISIBLE);
            multiProductLayout.setVisibility(View.GONE);
            newMultiProductLayout.setVisibility(View.GONE);
            // Only the first photo URL is shown for a single product.
            if (evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0) {
                photoIv.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                photoIv.setImage("");
            }
            titleTv.setText(evaluation.getTitle());
            subTitleTv.setText(evaluation.getGoodsTitle());

            // An ongoing special sale overrides the cashback/coupon label with the limited-time
            // label and shows the sale summary. The original-price, coupon and allowance lines
            // below are still decided without regard to the sale.
            if (evaluation.isSpecialSaleOnGoing()) {
                limitedTimeTv.setVisibility(View.VISIBLE);
                limitedTimeTv.setText(evaluation.getSpecialSaleSummary());
                priceTitleTv.setVisibility(View.VISIBLE);
                priceTitleTv.setText(R.string.limited_time_price);
            } else {
                limitedTimeTv.setVisibility(View.GONE);
                if (evaluation.getCashback() > 0) {
                    priceTitleTv.setVisibility(View.VISIBLE);
                    if (evaluation.getCouponOff() > 0) {
                        priceTitleTv.setText(R.string.coupon_plus_subsidy);
                    } else {
                        priceTitleTv.setText(R.string.after_subsidy);
                    }
                } else if (evaluation.getCouponOff() > 0){
                    priceTitleTv.setVisibility(View.VISIBLE);
                    priceTitleTv.setText(R.string.after_coupon_price);
                } else {
                    if (TextUtils.isEmpty(userTypeName)) {
                        priceTitleTv.setVisibility(View.GONE);
                    } else {
                        priceTitleTv.setVisibility(View.VISIBLE);
                        priceTitleTv.setText(context.getString(R.string.format_price, userTypeName));
                    }
                }
            }
            // The struck-through original price appears only when some discount applies and a
            // user-type name exists. It combines that name with evaluation.getPrice().
            if (evaluation.getCashback() > 0 || evaluation.getCouponOff() > 0) {
                if (TextUtils.isEmpty(userTypeName)) {
                    orgPriceTv.setVisibility(View.GONE);
                } else {
                    orgPriceTv.setVisibility(View.VISIBLE);
                    orgPriceTv.setText(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, evaluation.getPrice()));
                }
            } else {
                orgPriceTv.setVisibility(View.GONE);
            }
            // The displayed price is the act price minus the cashback; for example, an act price
            // of 99 with a cashback of 10 is formatted from 89. The coupon amount is not
            // subtracted here.
            SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_space_float_format_two_decimal, evaluation.getFloatActPrice() - evaluation.getCashback()));
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceTv.setText(spannableString);
            if (evaluation.getCouponOff() > 0) {
                couponLayout.setVisibility(View.VISIBLE);
                // The coupon amount uses a no-decimal format string, while the main price above
                // uses a two-decimal one.
                couponTv.setText(context.getString(R.string.rmb_float_format_no_decimal, evaluation.getCouponOff()));
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            if (evaluation.getCashback() > 0) {
                allowanceTv.setVisibility(View.VISIBLE);
                allowanceTv.setText(context.getString(R.string.guide_extra_allowance_rmb_format, evaluation.getCashback()));
            } else {
                allowanceTv.setVisibility(View.GONE);
            }

        }

        // The test-report row is hidden entirely when the caller turns it off or there are no
        // report photo URLs. Otherwise the title shows only if it is non-empty, and up to three
        // photos fill the fixed slots. Extra URLs are ignored and empty slots are made INVISIBLE.
        List<String> detectPhotoUrls = evaluation.getTestReportPhotoUrls();
        if (!showDetectReport || detectPhotoUrls == null || detectPhotoUrls.size() <= 0) {
            detectReportTitleTv.setVisibility(View.GONE);
            detectReportPhotoLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(evaluation.getTestReportTitle())) {
                detectReportTitleTv.setVisibility(View.GONE);
            } else {
                detectReportTitleTv.setVisibility(View.VISIBLE);
                detectReportTitleTv.setText(evaluation.getTestReportTitle());
            }
            detectReportPhotoLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                if (i < detectPhotoUrls.size()) {
                    detectReportPhotoIvs[i].setVisibility(View.VISIBLE);
                    detectReportPhotoIvs[i].setImage(detectPhotoUrls.get(i), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    detectReportPhotoIvs[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        // The new multi-sample type always gets its own background, whatever viewType is.
        // Otherwise only VIEW_TYPE_HIGHLIGHTED gets the rounded white shape, and default and
        // compact rows are transparent.
        if ("MULTI_SAMPLE_EVALUATION".equals(evaluationType)) {
            rootLayout.setBackgroundResource(R.drawable.bg_evaluation_new_multi_product);
        } else if (viewType == VIEW_TYPE_HIGHLIGHTED) {
            rootLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
        } else {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (hasDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }
}
