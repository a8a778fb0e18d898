/*
 * Binds rows of similar products from ComparisonPlatformGoodsItemView: photo, a title led by an
 * optional user-type badge and an evaluation icon, shop name, a price in one of two colors,
 * cashback text, a nested list of goods labels and a row of discount tags. Each holder owns its
 * own label adapter, and the adapter fills it with setData on every bind. A click opens the
 * evaluation report when an evaluation id exists, otherwise calls the link callback, recording a
 * trace event named from traceKey in either case. The Context is captured in onCreateViewHolder
 * before the holder is built, because the holder constructor reads it.
 */
package com.brivavik.bizranking.adapter;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonGoodsTag;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

public class BuyerConsultationReportSimilarAdapter extends RecyclerView.Adapter<BuyerConsultationReportSimilarAdapter.SimilarViewHolder>{

    private List<ComparisonPlatformGoodsItemView> items;

    private Context context;

    private String traceKey;

    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback;

    /**
     * Fixed at construction; it picks the price color, C_008FED when true and C_EF4135 when false,
     * for every row.
     */
    private boolean isHighlightPrice;

    public BuyerConsultationReportSimilarAdapter(boolean isHighlightPrice, String traceKey) {
        this.traceKey = traceKey;
        this.isHighlightPrice = isHighlightPrice;
    }

    /**
     * Inflated without attaching so the flexbox applies its own layout params; here every caller
     * passes false, so no tag is selected.
     */
    private void addTag(ViewGroup flexbox, String text, boolean isReal) {
        TextView buyerPreferentialTag = (TextView) LayoutInflater.from(context).inflate(R.layout.view_common_buyer_preferential_tag,
                flexbox,
                false);
        buyerPreferentialTag.setText(text);
        buyerPreferentialTag.setSelected(isReal);
        flexbox.addView(buyerPreferentialTag);
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarViewHolder holder, int position) {
        ComparisonPlatformGoodsItemView item = items.get(position);
        holder.photoImage.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        String cn = UserTypeMap.getUserTypeName(item.getUserType());
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(cn)) {
            titleBuilder.append(cn);
            titleBuilder.setSpan(
                    new RoundCornerTextSpan(
                            ContextCompat.getColor(context, R.color.sub_red),
                            PlatformUtil.dip2px(11),
                            PlatformUtil.dip2px(4),
                            PlatformUtil.dip2px(3),
                            ContextCompat.getColor(context, R.color.sub_red_100),
                            PlatformUtil.dip2px(16),
                            PlatformUtil.dip2px(2),
                            PlatformUtil.dip2px(0.66f),
                            ContextCompat.getColor(context, R.color.sub_red_300)
                    ),
                    0,
                    cn.length(),
                    SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // "@ " is appended after the badge and an image span replaces the "@" at index
        // cn.length(); with cn "ABC" the icon spans 3 to 4, and the space separates it from the
        // title.
        if (!TextUtils.isEmpty(item.getEvaluationId())) {
            titleBuilder.append("@ ");
            titleBuilder.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), cn.length(), cn.length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleBuilder.append(item.getTitle());
        holder.titleText.setText(titleBuilder);
        holder.shopText.setText(item.getMerchantNick());
        holder.priceText.setTextColor(
                ContextCompat.getColor(
                    context,
                    isHighlightPrice ?
                            R.color.C_008FED :
                            R.color.C_EF4135
        ));
        // Only the first character of the two-decimal price string is enlarged to 16dp.
        SpannableString priceSpannable = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalDiscountPrice()));
        priceSpannable.setSpan(
                new AbsoluteSizeSpan(16, true),
                0,
                1,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(priceSpannable);
        // Here the cashback appears as a separate text view, not as a tag in the flexbox.
        if (item.getMemberCashback() > 0) {
            holder.allowanceText.setVisibility(View.VISIBLE);
            holder.allowanceText.setText(item.getCashbackText(context));
        } else {
            holder.allowanceText.setVisibility(View.GONE);
        }
        List<ComparisonGoodsTag> tagList = item.getSelectedGoodsTags();
        // A null or empty label list hides the nested list and keeps its previous data.
        if (tagList != null && tagList.size() > 0) {
            holder.labelRecycler.setVisibility(View.VISIBLE);
            holder.labelAdapter.setData(tagList);
        } else {
            holder.labelRecycler.setVisibility(View.GONE);
        }
        // The spacer is shown under the same conditions as the cashback text and the label list,
        // so it appears only when at least one of them is visible.
        if (item.getMemberCashback() > 0 ||
            (tagList != null && tagList.size() > 0)) {
            holder.priceSpace.setVisibility(View.VISIBLE);
        } else {
            holder.priceSpace.setVisibility(View.GONE);
        }
        // The tags are cleared because holders are recycled; otherwise tags from earlier rows
        // would stay.
        holder.preferentialLayout.removeAllViews();
        DiscountInfo discountInfo = item.getDiscountInfo();
        if (discountInfo != null) {
            if (discountInfo.isHasValidCouponInfo()) {
                addTag(holder.preferentialLayout, discountInfo.getCouponText(context), false);
            }
            if (discountInfo.isHasValidDiscount()) {
                addTag(holder.preferentialLayout, discountInfo.getDiscountText(context), false);
            }
            if (discountInfo.isHasValidOverOffInfo()) {
                addTag(holder.preferentialLayout, discountInfo.getReductionText(context), false);
            }
            if (discountInfo.isHasValidPresale()) {
                addTag(holder.preferentialLayout, discountInfo.getPreSaleText(context), false);
            }
        }
        // Visibility follows the number of tags actually added, so an item with no valid discount
        // data hides the row.
        if (holder.preferentialLayout.getChildCount() > 0) {
            holder.preferentialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.preferentialLayout.setVisibility(View.GONE);
        }
        // An evaluation id takes priority; the link callback runs only without one, and with
        // neither, a click does nothing and no event is recorded.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getEvaluationId())) {
                EvaluationReportActivity.start(context,
                        item.getEvaluationId());
                EventTraceRecordManager.putRecordToDB(traceKey,
                        traceKey + "_相似推荐",
                        "66_" + item.getEvaluationId(),
                        null,
                        "测评详情页");
            } else if (linkCallback != null) {
                linkCallback.onConvertLink(item, traceKey + "_相似推荐");
                EventTraceRecordManager.putRecordToDB(traceKey,
                        traceKey + "_相似推荐",
                        "83_" + item.getItemId(),
                        null,
                        null);
            }
        });
    }

    @NonNull
    @Override
    public SimilarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must stay before the holder constructor, which reads the context field for the nested
        // list's layout manager.
        context = parent.getContext();
        return new SimilarViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_view_buyer_consultation_report_similar_recycler,
                    parent,
                    false
        ));
    }

    public void setLinkCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback) {
        this.linkCallback = linkCallback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<ComparisonPlatformGoodsItemView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class SimilarViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoImage;

        private TextView titleText;

        private TextView shopText;

        private Space priceSpace;

        private TextView priceText;

        private FlexboxLayout preferentialLayout;

        private TextView allowanceText;

        private RecyclerView labelRecycler;

        private BuyerComparisonGoodLabelRecyclerAdapter labelAdapter;

        /**
         * Runs once per holder, so the label list's layout manager, divider decoration and adapter
         * are set up once and reused across binds.
         */
        SimilarViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.photo_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            shopText = itemView.findViewById(R.id.shop_tv);
            priceSpace = itemView.findViewById(R.id.price_space);
            priceText = itemView.findViewById(R.id.price_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
            allowanceText = itemView.findViewById(R.id.allowance_tv);
            labelRecycler = itemView.findViewById(R.id.label_rv);
            labelAdapter = new BuyerComparisonGoodLabelRecyclerAdapter();
            labelRecycler.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is turned off so the inner label list does not take part in nested
            // scrolling with the outer list.
            labelRecycler.setNestedScrollingEnabled(false);
            // Adds an 8dp spacing decoration between labels.
            labelRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            labelRecycler.setAdapter(labelAdapter);
        }
    }
}
