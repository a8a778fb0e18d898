/*
 * Lists the offers for one product across channels. Each row shows the channel logo, merchant
 * name, discounted price with a smaller currency sign, an optional price suffix, promotion tags
 * and a styled buy button. updateItems sets two modes. preferredMode switches colours and name
 * format and marks the first row; hasMore decides whether the last row keeps its divider. A tap
 * opens the evaluation report when the item has an evaluation id, and otherwise hands the item to
 * the link callback; either way a trace record is written. The context captured in
 * onCreateViewHolder is used later by binding and by addPreferentialTag.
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
import android.widget.ImageView;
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
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class BuyerSearchReportChannelAdapter extends RecyclerView.Adapter<BuyerSearchReportChannelAdapter.ChannelViewHolder> {
    /**
     * Null until the first onCreateViewHolder call; binding and tag inflation use it afterwards.
     */
    private Context context;
    private List<ComparisonPlatformGoodsItemView> items;
    private boolean preferredMode;
    private boolean hasMore;
    /**
     * Read once from the stored init data when the adapter is built. It is false when no init data
     * exists, and later changes are not picked up.
     */
    private boolean specialPriceSuffixEnabled;
    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback;

    public BuyerSearchReportChannelAdapter() {
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        specialPriceSuffixEnabled = initData != null && initData.isSpecialPriceSuffixEnable();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ChannelViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_view_buyer_search_report_channel_recycler, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        final ComparisonPlatformGoodsItemView itemView = items.get(position);
        final int userType = itemView.getUserType();
        final int userLogo = UserTypeMap.getLogo(itemView.getUserType());
        // A logo value of -1 means no logo exists for that type, so an empty image source is set
        // instead, which also clears the recycled holder's old image.
        if (userLogo != -1) {
            holder.platformIcon.setImage(userLogo, ImageLoader.ImageShape.ROUNDED_CORNER);
        } else {
            holder.platformIcon.setImage("");
        }
        final SpannableString span = new SpannableString(BizrankingTextUtil
                .getRmbPriceWithTwoDecimal(itemView.getFinalDiscountPrice()));
        // 货币符号小号展示
        final AbsoluteSizeSpan smallRmbSizeSpan = new AbsoluteSizeSpan(16, true);

        // The smaller 16 dip size covers only the first character, which holds the currency sign
        // produced by getRmbPriceWithTwoDecimal.
        span.setSpan(smallRmbSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.priceView.setText(span);

        // The suffix shows only outside preferred mode, when the feature flag is on and the user
        // type is 0 or 1.
        if (!preferredMode && specialPriceSuffixEnabled
                && (userType == 0 || userType == 1)) {
            holder.priceSuffixView.setVisibility(View.VISIBLE);
        } else {
            holder.priceSuffixView.setVisibility(View.GONE);
        }

        // Holders are recycled, so old tags must be removed first or they would pile up under the
        // new item's tags.
        holder.preferentialLayout.removeAllViews();
        // Tags are added in a fixed order: cashback, coupon, discount, over-off, presale. Only the
        // cashback tag is marked selected.
        if (itemView.getMemberCashback() > 0) {
            addPreferentialTag(holder.preferentialLayout, itemView.getCashbackText(context), true);
        }
        DiscountInfo discountInfo = itemView.getDiscountInfo();
        if (discountInfo != null) {
            if (discountInfo.isHasValidCouponInfo()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getCouponText(context), false);
            }
            if (discountInfo.isHasValidDiscount()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getDiscountText(context), false);
            }
            if (discountInfo.isHasValidOverOffInfo()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getReductionText(context), false);
            }
            if (discountInfo.isHasValidPresale()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getPreSaleText(context), false);
            }
        }
        // An empty tag container is hidden so that it takes no space.
        if (holder.preferentialLayout.getChildCount() > 0) {
            holder.preferentialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.preferentialLayout.setVisibility(View.GONE);
        }
        // Both branches set the preferred icon, name, price colour and button background, because
        // a recycled holder keeps whatever the previous item left. In preferred mode only position
        // 0 shows the preferred icon, and the name joins the type name and merchant nick through a
        // format string.
        if (preferredMode) {
            holder.preferredIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.platformName.setText(context.getString(R.string.string_format_vertical_slash_string_format
                    , UserTypeMap.getUserTypeName(userType), itemView.getMerchantNick()));
            // 首选推荐时价格颜色和购买按钮背景色使用红色
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.C_EF4135));
            holder.buyButton
                    .setBackgroundResource(R.drawable.shape_round_rect_f97665_ef4135_horizontal_gradient_radius_20);
        } else {
            holder.preferredIcon.setVisibility(View.GONE);
            holder.platformName.setText(itemView.getMerchantNick());
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
            holder.buyButton
                    .setBackgroundResource(R.drawable.shape_round_rect_5ab7f3_209ff2_horizontal_gradient_radius_20);
        }

        // 没有更多时最后一项隐藏分割线
        holder.dividerView.setVisibility((hasMore || position != getItemCount() - 1)
                ? View.VISIBLE : View.INVISIBLE);

        // The evaluation report takes priority over the link callback. If there is no evaluation
        // id and no callback, a tap does nothing. The trace label depends on preferredMode.
        holder.itemView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(itemView.getEvaluationId())) {
                // 跳转测评报告
                EvaluationReportActivity.start(context, itemView.getEvaluationId());
                // 埋点
                EventTraceRecordManager.putRecordToDB("买手搜索报告页"
                        , "买手搜索报告页_"
                                + (preferredMode ? "首选推荐" : "精选推荐")
                        , "66_" + itemView.getEvaluationId(), null, "测评详情页");
            } else if (null != linkCallback) {
                // The callback gets the item and a source label built the same way as the trace
                // label.
                linkCallback.onConvertLink(itemView, "买手搜索报告页_"
                        + (preferredMode ? "首选推荐" : "精选推荐"));
                // 埋点
                EventTraceRecordManager.putRecordToDB("买手搜索报告页"
                        , "买手搜索报告页_"
                                + (preferredMode ? "首选推荐" : "精选推荐")
                        , "83_" + itemView.getItemId(), null, null);
            }
        });
    }

    /**
     * 加入优惠标签
     *
     * @param container  标签容器
     * @param text       标签内容
     * @param isCashback 是否加入返现标签
     */
    private void addPreferentialTag(ViewGroup container, String text, boolean isCashback) {
        // The tag is inflated with the container as parent so it gets the container's layout
        // params, but it is attached only by the explicit addView. Its selected state marks the
        // cashback tag.
        TextView tagView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.view_common_buyer_preferential_tag, container, false);
        tagView.setText(text);
        tagView.setSelected(isCashback);
        container.addView(tagView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Shorthand for non-preferred mode with hasMore false, so the last row's divider is made
     * invisible.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> data) {
        updateItems(data, false, false);
    }

    /**
     * The list reference is stored as given; both modes are replaced together and the whole list
     * is redrawn.
     */
    public void updateItems(List<ComparisonPlatformGoodsItemView> items, boolean preferredMode, boolean hasMore) {
        this.items = items;
        this.preferredMode = preferredMode;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setLinkCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback) {
        this.linkCallback = linkCallback;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView buyButton;
        private CImageView platformIcon;
        private ImageView preferredIcon;
        private TextView platformName;
        private FlexboxLayout preferentialLayout;
        private TextView priceView;
        private TextView priceSuffixView;
        private View dividerView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            buyButton = itemView.findViewById(R.id.buy_tv);
            platformIcon = itemView.findViewById(R.id.platform_iv);
            platformName = itemView.findViewById(R.id.platform_tv);
            preferredIcon = itemView.findViewById(R.id.preferred_iv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
            priceView = itemView.findViewById(R.id.price_tv);
            priceSuffixView = itemView.findViewById(R.id.price_suffix_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
