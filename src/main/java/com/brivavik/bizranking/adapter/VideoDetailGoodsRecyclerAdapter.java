/*
 * Binds the goods featured in a video to rows. Each row has a rounded photo, a title prefixed by a
 * styled buyer-type badge, the shop name, a discounted price and a wrapping set of offer tags.
 * setData replaces the list, and onCreateViewHolder captures the context that binding and
 * addTagView then use. onBindViewHolder rebuilds every part of the row on each bind. A tap opens
 * the goods' evaluation report when it has an evaluation id, otherwise hands the goods to the link
 * callback, and records a trace event either way.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.network.bean.EvaluationVideoGoodsItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

public class VideoDetailGoodsRecyclerAdapter extends RecyclerView.Adapter<VideoDetailGoodsRecyclerAdapter.GoodsViewHolder> {

    private List<EvaluationVideoGoodsItemView> goods;

    private Context context;

    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback;

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * Inflates one offer tag into the flex layout; the selected state marks the member cashback
     * tag so its layout can style it apart from the others.
     */
    private void addTagView(ViewGroup parent, String label, boolean isMember) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_common_buyer_preferential_tag, parent, false);
        tagView.setText(label);
        tagView.setSelected(isMember);
        parent.addView(tagView);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        EvaluationVideoGoodsItemView goodsItem = goods.get(position);
        holder.photoView.setImage(goodsItem.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // When the buyer type maps to a name, that name is prepended and covered by a rounded
        // badge span, and the title follows unstyled. An empty name leaves only the title.
        String userTypeName = UserTypeMap.getUserTypeName(goodsItem.getUserType());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(userTypeName)) {
            ssb.append(userTypeName);
            RoundCornerTextSpan span = new RoundCornerTextSpan(
                    ContextCompat.getColor(context, R.color.sub_red),
                    PlatformUtil.dip2px(11),
                    PlatformUtil.dip2px(4),
                    PlatformUtil.dip2px(3),
                    ContextCompat.getColor(context, R.color.sub_red_100),
                    PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2),
                    PlatformUtil.dip2px(0.66f),
                    ContextCompat.getColor(context, R.color.sub_red_300)
            );
            // The span covers exactly the badge text, from 0 to its length, and is attached before
            // the title is appended.
            ssb.setSpan(span, 0, userTypeName.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ssb.append(goodsItem.getTitle());
        holder.titleText.setText(ssb);
        holder.shopNameText.setText(goodsItem.getMerchantNick());
        // The price string is built with two decimals, and only its first character is enlarged to
        // 16, with the second AbsoluteSizeSpan argument making that unit dp.
        String rmbPrice = BizrankingTextUtil.getRmbPriceWithTwoDecimal(goodsItem.getFinalDiscountPrice());
        SpannableString ss = new SpannableString(rmbPrice);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        ss.setSpan(sizeSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(ss);
        // Tags are cleared before rebuilding because holders are recycled; without this, tags from
        // earlier binds would accumulate.
        holder.preferentialLayout.removeAllViews();
        // Tag order is fixed: member cashback when positive, then coupon, discount, over-off
        // reduction and presale. Each of the last four appears only when the discount info marks
        // it valid.
        if (goodsItem.getMemberCashback() > 0) {
            addTagView(holder.preferentialLayout, goodsItem.getCashbackText(context), true);
        }
        DiscountInfo discountInfo = goodsItem.getDiscountInfo();
        if (discountInfo != null) {
            if (discountInfo.isHasValidCouponInfo()) {
                addTagView(holder.preferentialLayout, discountInfo.getCouponText(context), false);
            }
            if (discountInfo.isHasValidDiscount()) {
                addTagView(holder.preferentialLayout, discountInfo.getDiscountText(context), false);
            }
            if (discountInfo.isHasValidOverOffInfo()) {
                addTagView(holder.preferentialLayout, discountInfo.getReductionText(context), false);
            }
            if (discountInfo.isHasValidPresale()) {
                addTagView(holder.preferentialLayout, discountInfo.getPreSaleText(context), false);
            }
        }
        // Visibility follows how many tags were actually added, so goods with no offers take no
        // space.
        if (holder.preferentialLayout.getChildCount() > 0) {
            holder.preferentialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.preferentialLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener((v) -> {
            // The evaluation report takes precedence over the link callback. With neither an id
            // nor a callback, the tap only records the trace event.
            if (!TextUtils.isEmpty(goodsItem.getEvaluationId())) {
                EvaluationReportActivity.start(context, goodsItem.getEvaluationId());
            } else if (linkCallback != null) {
                linkCallback.onConvertLink(goodsItem, "");
            }
            // Recorded on every tap, whichever branch ran.
            EventTraceRecordManager.putRecordToDB("", "", String.valueOf(goodsItem.getDisplayItemId()), null, null);
        });
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_video_detail_goods_recycler, parent, false));
    }

    /**
     * Without a callback, goods with no evaluation id open nothing on tap.
     */
    public void setLinkCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback) {
        this.linkCallback = linkCallback;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;

        private TextView titleText;

        private TextView shopNameText;

        private TextView priceText;

        private FlexboxLayout preferentialLayout;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            shopNameText = itemView.findViewById(R.id.shop_name_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<EvaluationVideoGoodsItemView> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }
}
