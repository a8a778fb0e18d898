/*
 * Renders a load-more list of subsidy goods. Each row shows a photo, the title, the item's own
 * listing with its subsidy price and discount, up to two listings from the item's skls, an
 * evaluation entry and a comment that can be expanded. Items accumulate through addItems, and the
 * base class drives creation and binding through the onCreate and onDataBind hooks. The
 * constructor fixes contentWidth once. Binding then uses it to estimate whether the comment
 * overflows its line limit, and that limit itself depends on which evaluation data the item
 * carries. Buy, listing and evaluation clicks either build GeneralUrlParams for
 * GeneratePlatformGoodsUrlManager or start detail activities.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.activity.EvaluationCommodityDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.dialog.CommentDialog2;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.StockTakingSubsidyView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class StockTakingSubsidyRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<StockTakingSubsidyView> items;
    /**
     * Captured when a holder is created and used by binding and by every click handler.
     */
    private Context context;
    /**
     * The estimated pixel width of the comment text. It is the screen width minus 184dp converted
     * to pixels; for example, a 1080px screen at density 3 gives 1080 - 552 = 528.
     */
    private int contentWidth;

    public StockTakingSubsidyRecyclerAdapter() {
        contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(184);
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the position it was
        // created for.
        return position;
    }

    /**
     * Appends without removing duplicates and rebinds all rows. Passing null makes addAll throw a
     * NullPointerException.
     */
    public void addItems(List<StockTakingSubsidyView> items) {
        if (this.items == null) {
            this.items = new ArrayList<StockTakingSubsidyView>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SubsidyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_stock_taking_subsidy_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubsidyViewHolder viewHolder = (SubsidyViewHolder) holder;
        final StockTakingSubsidyView item = items.get(position);
        // Only the first photo is shown in the row; an empty URL is set when there are none.
        if (item.getPhotoUrls() != null && item.getPhotoUrls().size() > 0) {
            viewHolder.photo.setImage(item.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            viewHolder.photo.setImage("");
        }
        viewHolder.title.setText(item.getTitle());
        final int userType = item.getUserType();
        List<ComparisonPlatformGoodsItemView> skls = item.getSkls();
        // The item's own listing and the row of other listings appear only when skls has at least
        // one entry; otherwise both blocks are hidden with GONE.
        if (skls != null && skls.size() > 0) {
            viewHolder.sklLayout.setVisibility(View.VISIBLE);
            viewHolder.sklShopText.setCompoundDrawablesRelativeWithIntrinsicBounds(UserTypeMap.getLogo(userType, true), 0, 0, 0);
            viewHolder.sklShopText.setText(item.getMerchantNick());
            SpannableString sklPriceSpannableString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getBybtPrice()));
            // Only the first character of the price gets a 17dp size, because the span runs from
            // index 0 to 1 and is measured in dip.
            sklPriceSpannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.sklPriceText.setText(sklPriceSpannableString);
            // The full-reduction line fills the format with threshold and off and is shown only
            // when off is positive.
            if (item.getOff() > 0) {
                viewHolder.sklDiscountText.setVisibility(View.VISIBLE);
                viewHolder.sklDiscountText.setText(context.getString(R.string.full_reduction_format, item.getThreshold(), item.getOff()));
            } else {
                viewHolder.sklDiscountText.setVisibility(View.GONE);
            }

            viewHolder.otherSklLayout.setVisibility(View.VISIBLE);

            // The loop covers the two holder slots and starts at skls index 0, so the first two
            // entries of skls fill the slots. For example, with one entry, slot 1 becomes
            // INVISIBLE and its layout is marked not clickable.
            for (int i = 0; i < viewHolder.otherSklShops.length; i++) {
                if (skls.size() > i) {
                    ComparisonPlatformGoodsItemView sklData = skls.get(i);
                    viewHolder.otherSklLayouts[i].setVisibility(View.VISIBLE);
                    viewHolder.otherSklShops[i].setCompoundDrawablesRelativeWithIntrinsicBounds(UserTypeMap.getLogo(sklData.getUserType(), true), 0, 0, 0);
                    viewHolder.otherSklShops[i].setText(sklData.getMerchantNick());
                    viewHolder.otherSklPrices[i].setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(sklData.getFinalDiscountPrice()));
                    // Each listing opens its own link, coupon and spuId. setOnClickListener makes
                    // the layout clickable again after an earlier bind turned that off.
                    viewHolder.otherSklLayouts[i].setOnClickListener(view -> {
                        GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                                .targetType(96)
                                .targetId(String.valueOf(item.getStockTakingGoodsPageId()))
                                .userType(sklData.getUserType())
                                .link(sklData.getLink())
                                .couponUrl(sklData.getDiscountInfo() == null ? null : sklData.getDiscountInfo().getCouponUrl())
                                .spuId(sklData.getSpuId())
                                .cashback(sklData.getMemberCashback())
                                .jdPositionId(0L)
                                .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                                .suningPositionId("YOUR_SUNING_POSITION_ID")
                                .wphChanTag("YOUR_WPH_CHAN_TAG")
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().getName());
                    });
                } else {
                    viewHolder.otherSklLayouts[i].setVisibility(View.INVISIBLE);
                    viewHolder.otherSklLayouts[i].setClickable(false);
                }
            }
        } else {
            viewHolder.sklLayout.setVisibility(View.GONE);
            viewHolder.otherSklLayout.setVisibility(View.GONE);
        }
        // Uses the one-argument getLogo, unlike the two-argument form used for the listing texts.
        int iconResId = UserTypeMap.getLogo(userType);
        viewHolder.channelIcon.setImageResource(iconResId);
        // The subsidy label is the resource string followed directly by the formatted subsidy
        // price.
        viewHolder.subsidyText.setText(context.getString(R.string.ten_billion_subsidy_price) + BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getBybtPrice()));

        // The buy button's vertical margins are 18dp when the discount line is shown and 12dp
        // otherwise. The params are set back afterwards so the new margins are laid out.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.buyText.getLayoutParams();
        if (item.getOff() > 0) {
            marginLayoutParams.setMargins(0, PlatformUtil.dip2px(18), 0, PlatformUtil.dip2px(18));
            viewHolder.discountText.setVisibility(View.VISIBLE);
            viewHolder.discountText.setText(context.getString(R.string.full_reduction_format, item.getThreshold(), item.getOff()));
        } else {
            marginLayoutParams.setMargins(0, PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12));
            viewHolder.discountText.setVisibility(View.GONE);
        }
        viewHolder.buyText.setLayoutParams(marginLayoutParams);

        // A video takes priority over a report, a sample or a light comment. If any of these exist
        // the comment is limited to 2 lines; with none it may use 4.
        if (item.getEvaluationVideo() != null) {
            viewHolder.evaluationText.setVisibility(View.VISIBLE);
            viewHolder.evaluationText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_video_16, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
            viewHolder.evaluationText.setText(R.string.view_guide_evaluation_video);
            viewHolder.videoTag.setVisibility(View.VISIBLE);
            viewHolder.videoTime.setVisibility(View.VISIBLE);
            viewHolder.videoTime.setText(item.getEvaluationVideo().getDurationStr());
            viewHolder.desc.setMaxLines(2);
        } else {
            if (item.getEvaluation() != null || item.getEvaluationSample() != null || item.getLightComment() != null) {
                viewHolder.evaluationText.setVisibility(View.VISIBLE);
                viewHolder.evaluationText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_stock_taking_subsidy_evaluation, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
                viewHolder.evaluationText.setText(R.string.view_guide_evaluation_report);
                viewHolder.desc.setMaxLines(2);
            } else {
                viewHolder.evaluationText.setVisibility(View.GONE);
                viewHolder.desc.setMaxLines(4);
            }
            viewHolder.videoTag.setVisibility(View.GONE);
            viewHolder.videoTime.setVisibility(View.GONE);
        }

        viewHolder.desc.setText(item.getComment());
        // Estimate the rendered line count to decide whether the full comment needs a separate dialog
        float realWidth = viewHolder.desc.getPaint().measureText(item.getComment());
        float realLines = realWidth / contentWidth;
        if (realLines > viewHolder.desc.getMaxLines()) {
            viewHolder.viewAllDescLayout.setVisibility(View.VISIBLE);
            viewHolder.desc.setOnClickListener(view -> new CommentDialog2(context, item.getComment()).show());
        } else {
            viewHolder.viewAllDescLayout.setVisibility(View.GONE);
            viewHolder.desc.setClickable(false);
        }
        // Follows the same priority order as the evaluation label above and falls back to a toast
        // when the item has none of the four sources.
        View.OnClickListener jumpToEvaluationDetailPageOnClickListener = view -> {
            if (item.getEvaluationVideo() != null) {
                EvaluationVideoDetailActivity.start(context, item.getEvaluationVideo().getEvaluationId());
            } else if (item.getEvaluation() != null) {
                EvaluationReportActivity.start(context, item.getEvaluation().getEvaluationId());
            } else if (item.getEvaluationSample() != null) {
                EvaluationCommodityDetailActivity.launch(context, item.getEvaluationSample());
            } else if (item.getLightComment() != null) {
                FashionSearchBuyerRecommendationsActivity.start(context, item.getLightComment().getId(), null, null, null);
            } else {
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, 0);
            }
        };
        viewHolder.evaluationText.setOnClickListener(jumpToEvaluationDetailPageOnClickListener);
        // With a video, the photo opens the video detail; otherwise it opens the image browser at
        // the first photo, using a new ArrayList copy of the URLs, and does nothing when the list
        // is null.
        if (item.getEvaluationVideo() != null) {
            viewHolder.photo.setOnClickListener(jumpToEvaluationDetailPageOnClickListener);
        } else {
            viewHolder.photo.setOnClickListener(v -> {
                List<String> photoUrls = item.getPhotoUrls();
                if (photoUrls != null) {
                    BrowseImageActivity.startActivity(context, "", new ArrayList<>(photoUrls), 0);
                }
            });
        }
        // The buy button and the item's own listing block share this listener, which opens the
        // item's link with no coupon, spuId or cashback.
        View.OnClickListener goToBuyOnClickListener = view -> {
            GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                    .targetType(96)
                    .targetId(String.valueOf(item.getStockTakingGoodsPageId()))
                    .userType(item.getUserType())
                    .link(item.getLink())
                    .jdPositionId(0L)
                    .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                    .suningPositionId("YOUR_SUNING_POSITION_ID")
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().getName());
        };
        viewHolder.buyText.setOnClickListener(goToBuyOnClickListener);
        viewHolder.sklLayout.setOnClickListener(goToBuyOnClickListener);
    }

    /**
     * Looks up each child view once per holder. The two-slot arrays set how many listings the bind
     * loop can show.
     */
    class SubsidyViewHolder extends RecyclerView.ViewHolder {

        private CImageView photo;
        private TextView title, desc, videoTag, videoTime;
        private LinearLayout viewAllDescLayout;
        private TextView evaluationText;

        private ConstraintLayout sklLayout;
        private TextView sklShopText;
        private TextView sklPriceText;
        private TextView sklDiscountText;

        private LinearLayout otherSklLayout;
        private ConstraintLayout[] otherSklLayouts;
        private TextView[] otherSklShops;
        private TextView[] otherSklPrices;

        private ImageView channelIcon;
        private TextView subsidyText;
        private TextView discountText;
        private TextView buyText;

        public SubsidyViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.goods_photo_iv);
            videoTime = itemView.findViewById(R.id.video_time_tv);
            videoTag = itemView.findViewById(R.id.video_tag_tv);
            title = itemView.findViewById(R.id.goods_title_tv);
            desc = itemView.findViewById(R.id.goods_desc_tv);
            viewAllDescLayout = itemView.findViewById(R.id.view_all_desc_layout);
            evaluationText = itemView.findViewById(R.id.view_evaluation_tv);

            sklLayout = itemView.findViewById(R.id.skl_layout);
            otherSklLayout = itemView.findViewById(R.id.other_skl_layout);

            sklShopText = itemView.findViewById(R.id.skl_shop_tv);
            sklPriceText = itemView.findViewById(R.id.skl_price_tv);
            sklDiscountText = itemView.findViewById(R.id.skl_discount_tv);

            otherSklLayouts = new ConstraintLayout[2];
            otherSklLayouts[0] = itemView.findViewById(R.id.other_skl_layout1);
            otherSklLayouts[1] = itemView.findViewById(R.id.other_skl_layout2);
            otherSklShops = new TextView[2];
            otherSklShops[0] = itemView.findViewById(R.id.other_skl_shop_tv1);
            otherSklShops[1] = itemView.findViewById(R.id.other_skl_shop_tv2);
            otherSklPrices = new TextView[2];
            otherSklPrices[0] = itemView.findViewById(R.id.other_skl_price_tv1);
            otherSklPrices[1] = itemView.findViewById(R.id.other_skl_price_tv2);

            channelIcon = itemView.findViewById(R.id.channel_iv);
            subsidyText = itemView.findViewById(R.id.subsidy_tv);
            discountText = itemView.findViewById(R.id.discount_tv);
            buyText = itemView.findViewById(R.id.buy_tv);
        }
    }
}
