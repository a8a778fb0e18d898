/*
 * Shows paged subsidy products and turns a tap into a platform goods link. Each row has an image,
 * a title, a store nick, the price after cashback, up to three offer labels, and a sales or
 * comment line. addData appends each page to one list, which feeds the count and bind calls of the
 * base load-more adapter. On a tap, the row's fields are packed into a GeneralUrlParams and handed
 * to GeneratePlatformGoodsUrlManager together with the row's context.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class PlatformSubsidyMaterialRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Stays null until the first addData call, and getDataItemCount reports 0 until then.
     */
    private List<DiscountView> discounts;

    @Override
    protected int getDataItemCount() {
        return discounts == null ? 0 : discounts.size();
    }

    /**
     * Appends and never clears, so each page is added after the last. A null list would make
     * addAll throw.
     */
    public void addData(List<DiscountView> data) {
        if (discounts == null) {
            discounts = new ArrayList<>();
        }
        discounts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_platform_subsidy_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        Context context = viewHolder.itemView.getContext();
        DiscountView discount = discounts.get(position);
        viewHolder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        viewHolder.titleView.setText(discount.getTitle());
        viewHolder.flagshipStoreView.setText(discount.getNick());
        // The shown price is the activity price minus the cashback, formatted to two decimals. For
        // example, 59.9 and 10 give the formatted form of 49.9.
        String priceString = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discount.getFloatActPrice() - discount.getCashback());
        SpannableString styledPriceString = new SpannableString(priceString);
        // The first character of the formatted price is sized at 13. The true flag makes this size
        // density-independent pixels. The rest of the text keeps the view's own size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        styledPriceString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.priceView.setText(styledPriceString);
        // Each of the allowance, coupon and tag labels is set explicitly to visible or gone,
        // because the preferential block below reads their visibility.
        if (discount.getCashback() > 0) {
            viewHolder.allowanceView.setVisibility(View.VISIBLE);
            viewHolder.allowanceView.setText(context.getString(R.string.allowance_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(discount.getCashback())));
        } else {
            viewHolder.allowanceView.setVisibility(View.GONE);
        }
        if (discount.getFloatOff() > 0) {
            viewHolder.couponView.setVisibility(View.VISIBLE);
            viewHolder.couponView.setText(context.getString(R.string.coupon_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(discount.getFloatOff())));
        } else {
            viewHolder.couponView.setVisibility(View.GONE);
        }
        // Only the first tag is shown, and a null or empty tag list hides the label.
        if (discount.getTags() != null && discount.getTags().size() > 0) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(discount.getTags().get(0));
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        // For user type 101, the line shows the comment count and the good-comment share. Other
        // types show the sales volume text, or nothing when that text is empty.
        if (discount.getUserType() == 101) {
            viewHolder.salesVolumeView.setVisibility(View.VISIBLE);
            // Counts of ten thousand or more are shortened with integer division and the 万+
            // suffix, so 23456 becomes 2万+. The share is formatted to two decimals and followed by
            // a percent sign.
            if (discount.getCommentCount() >= 10000) {
                viewHolder.salesVolumeView.setText(context.getString(R.string.comment_count_format, (discount.getCommentCount() / 10000 + "万+"), BizrankingTextUtil.getPriceWithTwoDecimal(discount.getGoodCommentsShare())) + "%");
            } else {
                viewHolder.salesVolumeView.setText(context.getString(R.string.comment_count_format, String.valueOf(discount.getCommentCount()), BizrankingTextUtil.getPriceWithTwoDecimal(discount.getGoodCommentsShare())) + "%");
            }
        } else {
            if (TextUtils.isEmpty(discount.getVolumeText())) {
                viewHolder.salesVolumeView.setVisibility(View.GONE);
            } else {
                viewHolder.salesVolumeView.setVisibility(View.VISIBLE);
                viewHolder.salesVolumeView.setText(context.getString(R.string.sale_volume_string_format, discount.getVolumeText()));
            }
        }
        // The preferential block is hidden only when all three offer labels are gone, so this
        // check must run after all three are set.
        if (viewHolder.allowanceView.getVisibility() == View.GONE && viewHolder.couponView.getVisibility() == View.GONE && viewHolder.tagView.getVisibility() == View.GONE) {
            viewHolder.preferentialLayout.setVisibility(View.GONE);
        } else {
            viewHolder.preferentialLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(view -> {
            // Affiliate ids of the publisher's accounts at the shopping platforms
            GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                    .userType(discount.getUserType())
                    .targetType(discount.getTargetType())
                    .targetId(discount.getTargetId())
                    .cashback(discount.getCashback())
                    .couponUrl(discount.getCouponUrl())
                    .link(discount.getLink())
                    .spuId(discount.getItemId())
                    .tbAdzoneId(0L)
                    .jdPositionId(0L)
                    .wphChanTag("YOUR_WPH_CHAN_TAG")
                    .kuaishouAdzoneId("YOUR_KUAISHOU_ADZONE_ID")
                    .build();
            // The third argument is the text of the context's class as returned by Class.toString.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams, context.getClass().toString());
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView flagshipStoreView;
        private TextView intoStoreView;
        private TextView salesVolumeView;
        private TextView priceView;
        private TextView allowanceView;
        private TextView couponView;
        private TextView tagView;
        private LinearLayout preferentialLayout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            flagshipStoreView = itemView.findViewById(R.id.flagship_store_tv);
            intoStoreView = itemView.findViewById(R.id.into_store_tv);
            salesVolumeView = itemView.findViewById(R.id.sales_volume_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
            couponView = itemView.findViewById(R.id.coupon_tv);
            tagView = itemView.findViewById(R.id.tag_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
        }
    }
}
