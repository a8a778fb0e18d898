/*
 * Lists the platforms that sell a compared product, one row per item. Each row shows the platform
 * logo and name, the shop name, a wrapping row of discount tags, the final price and an optional
 * price suffix. setDataWithFlags sets the items together with two display flags that decide the
 * preferred badge, the suffix and the last divider; setData does the same with both flags off. A
 * tap either opens the item's evaluation report or hands the item to the link-conversion callback,
 * and it writes a trace record. The Context used during binding comes from onCreateViewHolder,
 * which runs before a holder is bound.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class BuyerConsultationReportChannelAdapter extends RecyclerView.Adapter<BuyerConsultationReportChannelAdapter.ChannelViewHolder>{

    private List<ComparisonPlatformGoodsItemView> items;
    private boolean firstIsPreferred;
    private boolean showDividers;
    private boolean specialPriceSuffixEnabled;
    private Context context;
    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> convertLinkCallback;

    /**
     * The suffix switch is read once here from stored init data. Missing init data leaves it
     * false, and later changes to the init data are not seen by this adapter instance.
     */
    public BuyerConsultationReportChannelAdapter() {
        GetInitDataResponse dataResponse = BizrankingPreHelper.getInitData();
        specialPriceSuffixEnabled = dataResponse !=null && dataResponse.isSpecialPriceSuffixEnable();
    }

    /**
     * Inflates a tag without attaching it and then adds it, so the layout params come from the
     * parent. It relies on context having been set by onCreateViewHolder.
     */
    private void addPreferentialTag(ViewGroup parent, String text, boolean selected){
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_common_buyer_preferential_tag, parent,false);
        tagView.setText(text);
        tagView.setSelected(selected);
        parent.addView(tagView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ComparisonPlatformGoodsItemView item = items.get(position);
        int type = item.getUserType();
        String typeName = UserTypeMap.getUserTypeName(type,true);
        int resId = UserTypeMap.getLogo(item.getUserType());
        // A logo id of -1 means the user type has no logo, and the empty string clears any image
        // left from a recycled row.
        if (resId != -1){
            holder.platformImage.setImage(resId,ImageLoader.ImageShape.ROUNDED_CORNER);
        }else {
            holder.platformImage.setImage("");
        }
        holder.platformNameView.setText(typeName);
        holder.shopNameView.setText(item.getMerchantNick());
        // Only the first row gets the preferred badge, and only when the data was set with
        // firstIsPreferred.
        holder.preferredIcon.setVisibility(firstIsPreferred && position==0?View.VISIBLE:View.GONE);

        // Tags are rebuilt on every bind because a recycled row still holds the previous item's
        // tags. The order is cashback (drawn selected), then coupon, discount, reduction and
        // presale, each added only when valid.
        holder.preferentialLayout.removeAllViews();
        if (item.getMemberCashback() > 0F){
            addPreferentialTag(holder.preferentialLayout,item.getCashbackText(context), true);
        }

        DiscountInfo discountInfo = item.getDiscountInfo();
        if (discountInfo != null) {
            if (discountInfo.isHasValidCouponInfo()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getCouponText(context),false);
            }

            if (discountInfo.isHasValidDiscount()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getDiscountText(context),false);
            }

            if (discountInfo.isHasValidOverOffInfo()) {
                addPreferentialTag(holder.preferentialLayout,discountInfo.getReductionText(context),false);
            }

            if (discountInfo.isHasValidPresale()) {
                addPreferentialTag(holder.preferentialLayout, discountInfo.getPreSaleText(context),false);
            }
        }

        if (holder.preferentialLayout.getChildCount() > 0){
            holder.preferentialLayout.setVisibility(View.VISIBLE);
        }else {
            holder.preferentialLayout.setVisibility(View.GONE);
        }

        SpannableString discountPriceSpannable = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalDiscountPrice()));
        // Shrinks only the first character of the price string to 16dp, while the rest keeps the
        // text view's size. The span requires the formatted price to have at least one character.
        discountPriceSpannable.setSpan(new AbsoluteSizeSpan(16,true),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(discountPriceSpannable);

        // Only the last row can lose its divider, and only when showDividers is off; INVISIBLE
        // keeps its height. For example, with three items and showDividers false, rows 0 and 1
        // show a divider and row 2 does not.
        holder.dividerView.setVisibility(!showDividers && (position == getItemCount()-1)?View.INVISIBLE:View.VISIBLE);

        // the special price suffix only applies to user types 0 and 1
        if (!firstIsPreferred && specialPriceSuffixEnabled && (type == 0 || type == 1)){
            holder.priceSuffixView.setVisibility(View.VISIBLE);
        }else {
            holder.priceSuffixView.setVisibility(View.GONE);
        }

        // A non-empty evaluation id takes priority and opens the report; otherwise the item goes
        // to the conversion callback. With no callback set, the tap does nothing and no trace is
        // written. Each trace id is the evaluation id or the item id prefixed with a fixed number
        // and an underscore, and the source label depends on firstIsPreferred.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getEvaluationId())){
                EvaluationReportActivity.start(context,item.getEvaluationId());
                EventTraceRecordManager.putRecordToDB("买手咨询报告页","买手咨询报告页_"+(firstIsPreferred?"首选推荐":"精选推荐"),"66_"+item.getEvaluationId(),null,"测评详情页");
            }else {
                if (convertLinkCallback != null) {
                    convertLinkCallback.onConvertLink(item, "买手咨询报告页_"+ (firstIsPreferred ? "首选推荐":"精选推荐"));
                    EventTraceRecordManager.putRecordToDB("买手咨询报告页","买手咨询报告页_"+(firstIsPreferred?"首选推荐":"精选推荐"),("83_"+item.getItemId()),null,null);
                }
            }

        });
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_buyer_consultation_report_channel_recycler,parent,false));
    }

    /**
     * Stores the caller's list without copying it and rebinds every row, since both flags change
     * how several rows look.
     */
    public void setDataWithFlags(List<ComparisonPlatformGoodsItemView> data, boolean firstIsPreferred, boolean showDividers){
        this.items = data;
        this.firstIsPreferred = firstIsPreferred;
        this.showDividers = showDividers;
        notifyDataSetChanged();
    }

    public void setConvertLinkCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> callback){
        this.convertLinkCallback = callback;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    /**
     * Passing false for both flags hides the preferred badge and the last divider, and lets the
     * price suffix rule apply.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> data){
        setDataWithFlags(data,false,false);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder{
        private CImageView platformImage;
        private TextView platformNameView;
        private ImageView preferredIcon;
        private TextView shopNameView;
        private FlexboxLayout preferentialLayout;
        private TextView priceView;
        private TextView priceSuffixView;
        private View dividerView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            platformImage = itemView.findViewById(R.id.platform_iv);
            platformNameView = itemView.findViewById(R.id.platform_tv);
            preferredIcon = itemView.findViewById(R.id.preferred_iv);
            shopNameView = itemView.findViewById(R.id.shop_tv);
            preferentialLayout = itemView.findViewById(R.id.preferential_layout);
            priceView = itemView.findViewById(R.id.price_tv);
            priceSuffixView = itemView.findViewById(R.id.price_suffix_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
