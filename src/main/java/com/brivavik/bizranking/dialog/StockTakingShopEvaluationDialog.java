/*
 * Shows a shop's evaluation content as one scrolling list inside a bottom dialog. initView caps
 * the dialog height, sets up a RecyclerView with 12dp dividers, and joins the shop's videos,
 * evaluations, evaluation samples and light comments into one List<Object>, in that order. The
 * inner adapter picks a view type per item by its runtime class and inflates a matching layout;
 * evaluations and samples share one layout and holder. Binding fills text, images and price
 * labels, and sets a click listener that opens the matching detail screen. Items of any other
 * class get an unbound blank row.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationCommodityDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesLightCommentView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.EvaluationVideoView;
import com.brivavik.bizranking.network.bean.StockTakingShopView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog whose layout comes from getLayoutResId and whose views are filled in initView.
 */
public class StockTakingShopEvaluationDialog extends BaseBottomDialog {

    /**
     * Kept from the constructor and used by the adapter for string and color lookups and as the
     * launch context in every row's click listener.
     */
    private Context context;

    /**
     * Read in initView to build the row list; each of its four lists may be null or empty and is
     * then skipped, but the shop itself is dereferenced without a check.
     */
    private StockTakingShopView shop;

    public StockTakingShopEvaluationDialog(Context context, StockTakingShopView shop) {
        super(context);
        this.context = context;
        this.shop = shop;
    }

    @Override
    protected void initView() {
        // Caps the dialog height at the second value from getScreenDisplayMetrics minus 80dp minus
        // the status bar height. For example, with 2340 px, a density of 3 (80dp = 240 px) and a
        // 72 px status bar, the cap is 2340 - 240 - 72 = 2028 px.
        MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
        rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1]
                - PlatformUtil.dip2px(80) - PlatformUtil.getStatusBarHeight(getContext()));

        RecyclerView recyclerView = findViewById(R.id.evaluation_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        EvaluationAdapter adapter = new EvaluationAdapter();
        recyclerView.setAdapter(adapter);

        // The order of the four addAll calls sets the display order: all videos first, then
        // evaluations, then samples, then light comments. Each getter is called twice, once for
        // the check and once for the copy.
        List<Object> data = new ArrayList<>();
        if (shop.getEvaluationVideos() != null && shop.getEvaluationVideos().size() > 0){
            data.addAll(shop.getEvaluationVideos());
        }
        if (shop.getEvaluations() != null && shop.getEvaluations().size() > 0){
            data.addAll(shop.getEvaluations());
        }
        if (shop.getEvaluationSamples() != null && shop.getEvaluationSamples().size() > 0){
            data.addAll(shop.getEvaluationSamples());
        }
        if (shop.getLightComments() != null && shop.getLightComments().size() > 0){
            data.addAll(shop.getLightComments());
        }
        // Gives the adapter this new list and refreshes the whole RecyclerView; the adapter keeps
        // the reference rather than a copy.
        adapter.setData(data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_stock_taking_shop_evaluation_dialog;
    }

    /**
     * Turns a mixed list of beans into rows, deciding the row kind from each element's class
     * rather than from a separate type field.
     */
    private class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Null until setData runs; getItemCount treats that as zero rows, so nothing else reads it
         * before then.
         */
        private List<Object> data;

        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         * TYPE_EVALUATION and TYPE_SAMPLE both produce an EvaluationViewHolder2.
         */
        private final int TYPE_VIDEO = 0;
        private final int TYPE_EVALUATION = 1;
        private final int TYPE_SAMPLE = 2;
        private final int TYPE_LIGHT_COMMENT = 3;
        private final int TYPE_BLANK = 4;

        public void setData(List<Object> data){
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any element that is not one of the four bean classes maps to TYPE_BLANK, which gets
            // a BlankViewHolder that onBindViewHolder never touches.
            Object object = data.get(position);
            if (object instanceof EvaluationVideoView){
                return TYPE_VIDEO;
            } else if (object instanceof Evaluation){
                return TYPE_EVALUATION;
            } else if (object instanceof EvaluationSampleView){
                return TYPE_SAMPLE;
            } else if (object instanceof ClothesLightCommentView){
                return TYPE_LIGHT_COMMENT;
            }
            return TYPE_BLANK;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object object = data.get(position);
            // Branches on the holder class, not the view type, so evaluations and samples reach
            // the same branch and are told apart inside it.
            if (holder instanceof VideoViewHolder){
                VideoViewHolder vh = (VideoViewHolder) holder;
                EvaluationVideoView video = (EvaluationVideoView) object;

                vh.cover.setImage(video.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                vh.title.setText(video.getTitle());
                vh.duration.setText(video.getDurationStr());
                vh.team.setText(video.getTeamName());
                // The listener is set again on every bind, so a recycled row opens the video it
                // now shows, looked up by its evaluation id.
                vh.itemView.setOnClickListener(v -> EvaluationVideoDetailActivity.start(context, video.getEvaluationId()));
            } else if (holder instanceof EvaluationViewHolder2){
                EvaluationViewHolder2 vh = (EvaluationViewHolder2) holder;

                if (object instanceof Evaluation){
                    Evaluation evaluation = (Evaluation) object;
                    // The user type name gates two parts: the fallback price label and the
                    // struck-through original price. Either is hidden when this name is empty.
                    String userTypeName = UserTypeMap.getUserTypeName(evaluation.getIntUserType());

                    // Only the first photo URL is shown. When the list is null or empty, setImage
                    // is still called so the photo view is set on every bind.
                    if (evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0){
                        vh.photo.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    } else {
                        vh.photo.setImage("");
                    }
                    // The leading "@" is a placeholder. The span over index 0 to 1 draws the tag
                    // icon in its place, and the space keeps it apart from the title.
                    SpannableString ss = new SpannableString("@ " + evaluation.getTitle());
                    ss.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.title.setText(ss);

                    vh.subTitle.setText(evaluation.getGoodsTitle());
                    // Chooses the price label by priority. An ongoing special sale wins and also
                    // shows its summary. Otherwise, cashback gives coupon_plus_subsidy when a
                    // coupon exists and after_subsidy when none does, a coupon alone gives
                    // after_coupon_price, and a non-empty user type name gives format_price. If
                    // none of these holds, the label is hidden. For example, cashback 5 and
                    // couponOff 0 gives after_subsidy.
                    if (evaluation.isSpecialSaleOnGoing()){
                        vh.limitedTime.setVisibility(View.VISIBLE);
                        vh.limitedTime.setText(evaluation.getSpecialSaleSummary());
                        vh.priceTitle.setVisibility(View.VISIBLE);
                        vh.priceTitle.setText(R.string.limited_time_price);
                    } else {
                        vh.limitedTime.setVisibility(View.GONE);

                        if (evaluation.getCashback() > 0){
                            vh.priceTitle.setVisibility(View.VISIBLE);
                            if (evaluation.getCouponOff() > 0){
                                vh.priceTitle.setText(R.string.coupon_plus_subsidy);
                            } else {
                                vh.priceTitle.setText(R.string.after_subsidy);
                            }
                        } else if (evaluation.getCouponOff() > 0){
                            vh.priceTitle.setVisibility(View.VISIBLE);
                            vh.priceTitle.setText(R.string.after_coupon_price);
                        } else if (TextUtils.isEmpty(userTypeName)){
                            vh.priceTitle.setVisibility(View.GONE);
                        } else {
                            vh.priceTitle.setVisibility(View.VISIBLE);
                            vh.priceTitle.setText(context.getString(R.string.format_price, userTypeName));
                        }
                    }

                    // The original price shows only when there is some discount (cashback or
                    // coupon) and a user type name to put in it. This holds even during a special
                    // sale; the strike-through itself is set once when the holder is built.
                    if (evaluation.getCashback() > 0 || evaluation.getCouponOff() > 0){
                        if (TextUtils.isEmpty(userTypeName)){
                            vh.orgPrice.setVisibility(View.GONE);
                        } else {
                            vh.orgPrice.setVisibility(View.VISIBLE);
                            vh.orgPrice.setText(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, evaluation.getPrice()));
                        }
                    } else {
                        vh.orgPrice.setVisibility(View.GONE);
                    }

                    // Formats the final price after cashback with two decimals, then sets the
                    // first character of the result to 13dp. The dip flag is true, so the size is
                    // in dp rather than px.
                    SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, evaluation.getFinalPriceAfterCashback()));
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.price.setText(spannableString);

                    // The coupon badge shows the coupon amount with no decimals and is hidden when
                    // couponOff is zero or below.
                    if (evaluation.getCouponOff() > 0){
                        vh.couponLayout.setVisibility(View.VISIBLE);
                        vh.couponText.setText(context.getString(R.string.rmb_float_format_no_decimal, evaluation.getCouponOff()));
                    } else {
                        vh.couponLayout.setVisibility(View.GONE);
                    }

                    // The allowance line shows only for a positive cashback, so its visibility is
                    // reset on every bind as rows are recycled.
                    if (evaluation.getCashback() > 0){
                        vh.allowanceText.setVisibility(View.VISIBLE);
                        vh.allowanceText.setText(context.getString(R.string.guide_extra_allowance_rmb_format, evaluation.getCashback()));
                    } else {
                        vh.allowanceText.setVisibility(View.GONE);
                    }

                    // A tap opens the evaluation report by the evaluation's id.
                    vh.itemView.setOnClickListener(v -> EvaluationReportActivity.start(context, evaluation.getEvaluationId()));
                } else {
                    // Any other object here is cast to EvaluationSampleView. This holds because
                    // only TYPE_EVALUATION and TYPE_SAMPLE create this holder. The rules match the
                    // evaluation branch except that there is no special-sale case. The user type
                    // comes from getUserType and the final price from getFloatFinalPrice.
                    EvaluationSampleView evaluationSample = (EvaluationSampleView) object;
                    String userTypeName = UserTypeMap.getUserTypeName(evaluationSample.getUserType());

                    if (evaluationSample.getPhotoUrlList() != null && evaluationSample.getPhotoUrlList().size() > 0){
                        vh.photo.setImage(evaluationSample.getPhotoUrlList().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    } else {
                        vh.photo.setImage("");
                    }
                    SpannableString ss = new SpannableString("@ " + evaluationSample.getSampleName());
                    ss.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.title.setText(ss);

                    // For samples, the line under the title holds the selection reason instead of
                    // a goods title.
                    vh.subTitle.setText(evaluationSample.getSelectReason());
                    // Always hidden for samples, since they have no special-sale data. It still
                    // has to be hidden because the view may have been shown for an evaluation
                    // before.
                    vh.limitedTime.setVisibility(View.GONE);

                    if (evaluationSample.getCashback() > 0){
                        vh.priceTitle.setVisibility(View.VISIBLE);
                        if (evaluationSample.getCouponOff() > 0){
                            vh.priceTitle.setText(R.string.coupon_plus_subsidy);
                        } else {
                            vh.priceTitle.setText(R.string.after_subsidy);
                        }
                    } else if (evaluationSample.getCouponOff() > 0){
                        vh.priceTitle.setVisibility(View.VISIBLE);
                        vh.priceTitle.setText(R.string.after_coupon_price);
                    } else if (TextUtils.isEmpty(userTypeName)){
                        vh.priceTitle.setVisibility(View.GONE);
                    } else {
                        vh.priceTitle.setVisibility(View.VISIBLE);
                        vh.priceTitle.setText(context.getString(R.string.format_price, userTypeName));
                    }

                    if (evaluationSample.getCashback() > 0 || evaluationSample.getCouponOff() > 0){
                        if (TextUtils.isEmpty(userTypeName)){
                            vh.orgPrice.setVisibility(View.GONE);
                        } else {
                            vh.orgPrice.setVisibility(View.VISIBLE);
                            vh.orgPrice.setText(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, evaluationSample.getPrice()));
                        }
                    } else {
                        vh.orgPrice.setVisibility(View.GONE);
                    }

                    // Same two-decimal format and 13dp first character as the evaluation price, so
                    // both row kinds look alike.
                    SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, evaluationSample.getFloatFinalPrice()));
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.price.setText(spannableString);

                    if (evaluationSample.getCouponOff() > 0){
                        vh.couponLayout.setVisibility(View.VISIBLE);
                        vh.couponText.setText(context.getString(R.string.rmb_float_format_no_decimal, evaluationSample.getCouponOff()));
                    } else {
                        vh.couponLayout.setVisibility(View.GONE);
                    }

                    if (evaluationSample.getCashback() > 0){
                        vh.allowanceText.setVisibility(View.VISIBLE);
                        vh.allowanceText.setText(context.getString(R.string.guide_extra_allowance_rmb_format, evaluationSample.getCashback()));
                    } else {
                        vh.allowanceText.setVisibility(View.GONE);
                    }

                    // Unlike evaluations, which pass only an id, a tap passes the whole sample
                    // object to the commodity detail screen.
                    vh.itemView.setOnClickListener(v -> EvaluationCommodityDetailActivity.launch(context, evaluationSample));
                }
            } else if (holder instanceof LightCommentViewHolder){
                LightCommentViewHolder vh = (LightCommentViewHolder) holder;
                // Light comment rows use their own layout, with a tag-prefixed title, a summary
                // line and a single price.
                ClothesLightCommentView lightComment = (ClothesLightCommentView) object;
                if (lightComment.getImageUrls() != null && lightComment.getImageUrls().size() > 0){
                    vh.photo.setImage(lightComment.getImageUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    vh.photo.setImage("");
                }
                // The tag text is joined directly in front of the goods title. The span range 0 to
                // tag.length() draws just the tag as a rounded badge with white text on
                // primary_blue, and the title follows it unstyled.
                String tag = StockTakingShopEvaluationDialog.this.getContext().getString(R.string.guide_buyer_comment);
                SpannableString titleSs = new SpannableString(tag + lightComment.getGoodsTitle());
                RoundCornerTextSpan titleTagSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white),
                        PlatformUtil.dip2px(11.0f),
                        PlatformUtil.dip2px(4.0f),
                        PlatformUtil.dip2px(4.0f),
                        ContextCompat.getColor(context, R.color.primary_blue),
                        PlatformUtil.dip2px(16.0f),
                        PlatformUtil.dip2px(2.0f),
                        0,
                        0,
                        true);
                titleSs.setSpan(titleTagSpan, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                vh.title.setText(titleSs);
                vh.summary.setText(lightComment.getSubTitle());
                // An exact zero price shows the no_prices text in grey. Any other value shows in
                // blue with two decimals, and its first character is set to 12dp. The text color
                // is set in both branches so recycled rows don't keep the wrong one.
                if (lightComment.getDoublePrice() == 0){
                    vh.price.setTextColor(ContextCompat.getColor(context, R.color.C_666666));
                    vh.price.setText(R.string.no_prices);
                } else {
                    vh.price.setTextColor(ContextCompat.getColor(context, R.color.C_209FF2));
                    SpannableString priceSS = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(lightComment.getDoublePrice()));
                    priceSS.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.price.setText(priceSS);
                }
                // Opens buyer recommendations by the comment id; the last three arguments are
                // passed as null.
                vh.itemView.setOnClickListener(v -> FashionSearchBuyerRecommendationsActivity.start(context, lightComment.getId(), null, null, null));
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent with attachToRoot false, as RecyclerView requires, so
            // the parent's layout params apply without adding the view twice.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_VIDEO){
                return new VideoViewHolder(inflater.inflate(R.layout.item_view_video_evaluation_recycler, parent, false));
            } else if (viewType == TYPE_EVALUATION){
                // Evaluations and samples share this layout and holder class. The split between
                // them happens in onBindViewHolder.
                return new EvaluationViewHolder2(inflater.inflate(R.layout.item_view_search_result_single_evaluation_recycler, parent, false));
            } else if (viewType == TYPE_SAMPLE){
                return new EvaluationViewHolder2(inflater.inflate(R.layout.item_view_search_result_single_evaluation_recycler, parent, false));
            } else if (viewType == TYPE_LIGHT_COMMENT){
                return new LightCommentViewHolder(inflater.inflate(R.layout.item_view_stock_taking_shop_light_comment_recycler, parent, false));
            }
            // Fallback for TYPE_BLANK or any unknown code, so onCreateViewHolder never returns
            // null.
            return new BlankViewHolder(inflater.inflate(R.layout.item_view_blank_recycler, parent, false));
        }
    }

    /**
     * Holds the four video row views, looked up once when the row is inflated and reused on each
     * rebind.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{

        private CImageView cover;
        private TextView duration;
        private TextView title;
        private TextView team;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_iv);
            duration = itemView.findViewById(R.id.duration_tv);
            title = itemView.findViewById(R.id.title_tv);
            team = itemView.findViewById(R.id.team_tv);
        }
    }

    /**
     * Holds the light comment row views. The adapter sets the price view's text color on every
     * bind, since it depends on whether a price exists.
     */
    class LightCommentViewHolder extends RecyclerView.ViewHolder{

        private CImageView photo;
        private TextView title;
        private TextView summary;
        private TextView price;

        public LightCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            summary = itemView.findViewById(R.id.summary_tv);
            price = itemView.findViewById(R.id.price_tv);
        }
    }

    /**
     * Shared holder for evaluation and sample rows. The adapter sets each optional view's
     * visibility on every bind, so no state carries over between items.
     */
    class EvaluationViewHolder2 extends RecyclerView.ViewHolder{

        private CImageView photo;
        private TextView title;
        private TextView priceTitle;
        private TextView limitedTime;
        private TextView subTitle;
        private TextView orgPrice;
        private TextView price;
        private LinearLayout couponLayout;
        private TextView couponText;
        private TextView allowanceText;

        public EvaluationViewHolder2(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            limitedTime = itemView.findViewById(R.id.limited_time_tv);
            title = itemView.findViewById(R.id.title_tv);
            subTitle = itemView.findViewById(R.id.sub_title_tv);
            orgPrice = itemView.findViewById(R.id.org_price_tv);
            // The strike-through flag is ORed into the existing paint flags once at creation. It
            // therefore lasts across rebinds without clearing the other flags.
            orgPrice.setPaintFlags(orgPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            priceTitle = itemView.findViewById(R.id.price_title_tv);
            price = itemView.findViewById(R.id.price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponText = itemView.findViewById(R.id.coupon_tv);
            allowanceText = itemView.findViewById(R.id.allowance_tv);
        }
    }
}
