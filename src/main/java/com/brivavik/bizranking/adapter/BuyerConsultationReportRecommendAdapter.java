/*
 * Binds recommendation rows from ComparisonResponsePlatformGoodsItem: an optional staff block,
 * copywriting, photo, a title led by a rounded user-type badge, a price with an enlarged first
 * character and a wrap-around row of offer tags. A click opens the evaluation report when the item
 * has an evaluation id, otherwise hands the item to the link callback, and in either case records
 * a trace event named from traceKey. The Context is captured in onCreateViewHolder and then used
 * by binding, addTag and the click handler, so it relies on RecyclerView creating a holder before
 * binding one.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.ComparisonResponsePlatformGoodsItem;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.network.bean.SimpleEditorView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

@Deprecated
public class BuyerConsultationReportRecommendAdapter extends RecyclerView.Adapter<BuyerConsultationReportRecommendAdapter.RecommendViewHolder>{

    private List<ComparisonResponsePlatformGoodsItem> items;

    /**
     * Set from the parent in onCreateViewHolder; binding, addTag and click handling read it.
     */
    private Context context;

    /**
     * Used as the page name of each trace event and as the prefix of its event name.
     */
    private String traceKey;

    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback;

    public BuyerConsultationReportRecommendAdapter(String traceKey) {
        this.traceKey = traceKey;
    }

    /**
     * The tag is inflated with attachToRoot false so the flexbox's own addView applies its layout
     * params; the selected flag marks the cashback tag (true) apart from discount tags (false).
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
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        ComparisonResponsePlatformGoodsItem item = items.get(position);
        SimpleEditorView staff = item.getStaff();
        if (staff != null) {
            holder.group.setVisibility(View.VISIBLE);
            holder.avatarImage.setImage(staff.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            holder.buyerName.setText(staff.getUserName());
            // The staff description joins the tag and the satisfaction text with " | " only when
            // both exist; a tag "A" and a percent give "A | " followed by the formatted
            // satisfaction string, while a percent alone gives just the formatted string.
            StringBuilder staffBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(staff.getTag())) {
                staffBuilder.append(staff.getTag());
            }
            if (staff.getSatisfiedPercent() != null) {
                if (!TextUtils.isEmpty(staff.getTag())) {
                    staffBuilder.append(" | ");
                }
                staffBuilder.append(context.getString(R.string.buyer_consultation_report_buyer_satisfaction_format,
                        staff.getSatisfiedPercent()));
            }
            // Empty only when the tag is empty and the percent is null, and then the line is
            // hidden.
            if (TextUtils.isEmpty(staffBuilder)) {
                holder.buyerDesc.setVisibility(View.GONE);
            } else {
                holder.buyerDesc.setVisibility(View.VISIBLE);
                holder.buyerDesc.setText(staffBuilder);
            }
        } else {
            // The group hides all staff views together when the item has no staff.
            holder.group.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getGoodsCopywriting())) {
            holder.commodityDesc.setVisibility(View.GONE);
        } else {
            holder.commodityDesc.setVisibility(View.VISIBLE);
            holder.commodityDesc.setText(item.getGoodsCopywriting());
        }
        holder.photoImage.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // The badge span covers only the user-type name, because the title is appended after the
        // span is set; with an empty name the title stands alone.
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
        titleBuilder.append(item.getTitle());
        holder.titleText.setText(titleBuilder);
        // The span enlarges only the first character of the two-decimal price string to 16dp,
        // leaving the rest at the view's own size.
        SpannableString priceSpannable = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalDiscountPrice()));
        priceSpannable.setSpan(
                new AbsoluteSizeSpan(16, true),
                0,
                1,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(priceSpannable);
        // Holders are recycled, so old tags are cleared first; without this, tags from earlier
        // rows would pile up.
        holder.preferentialLayout.removeAllViews();
        // Tags are added in a fixed order: cashback first (selected), then coupon, discount,
        // reduction and presale, each only when its check passes.
        if (item.getMemberCashback() > 0) {
            addTag(holder.preferentialLayout, item.getCashbackText(context), true);
        }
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
        // The row's visibility follows the number of tags actually added, so an item with no
        // cashback and no valid offers hides the row.
        if (holder.preferentialLayout.getChildCount() > 0) {
            holder.preferentialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.preferentialLayout.setVisibility(View.GONE);
        }
        // The last row hides its divider but keeps its space; with 3 items only position 2 gets
        // INVISIBLE.
        holder.divider.setVisibility(
                position == getItemCount() - 1 ?
                        View.INVISIBLE :
                        View.VISIBLE);
        // An evaluation id takes priority over the link callback; with no id and no callback, a
        // click does nothing and no event is recorded.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getEvaluationId())) {
                EvaluationReportActivity.start(context,
                        item.getEvaluationId());
                // The third argument is the prefix "66_" plus the evaluation id, while the link
                // branch uses "83_" plus the item id.
                EventTraceRecordManager.putRecordToDB(traceKey,
                        traceKey + "_专家推优",
                        "66_" + item.getEvaluationId(),
                        null,
                        "测评详情页");
            } else if (linkCallback != null) {
                ((OnConvertLinkCallback) linkCallback).onConvertLink(item, traceKey + "_专家推优");
                EventTraceRecordManager.putRecordToDB(traceKey,
                        traceKey + "_专家推优",
                        "83_" + item.getItemId(),
                        null,
                        null);
            }
        });
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured before inflating, so the context field is set by the time any row is bound.
        context = parent.getContext();
        return new RecommendViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_view_buyer_consultation_report_recommend_recycler,
                        parent,
                        false
                )
        );
    }

    public void setLinkCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback) {
        this.linkCallback = linkCallback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list is kept as given and every row is rebound.
     */
    public void setData(List<ComparisonResponsePlatformGoodsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        private Group group;

        private CImageView avatarImage;

        private TextView buyerName;

        private TextView buyerDesc;

        private TextView commodityDesc;

        private CImageView photoImage;

        private TextView titleText;

        private TextView priceText;

        private FlexboxLayout preferentialLayout;

        private View divider;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.buyer_group);
            avatarImage = itemView.findViewById(R.id.avatar_iv);
            buyerName = itemView.findViewById(R.id.buyer_name_tv);
            buyerDesc = itemView.findViewById(R.id.buyer_desc_tv);
            commodityDesc = itemView.findViewById(R.id.commodity_desc_tv);
            photoImage = itemView.findViewById(R.id.photo_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }
}
