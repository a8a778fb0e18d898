/*
 * Binds a list of comparison goods into product cards, each showing an image, a title with an
 * optional user-type badge and evaluation icon, the current price, a struck-through original
 * price, a cashback line and a wrapping row of marketing tags. setData supplies the list and
 * refreshes it, and setCallback supplies the handler for goods without an evaluation. The context
 * captured when a holder is created is shared by binding and tag inflation, so binding relies on a
 * holder having been created first. A tap opens the evaluation report when the item has one, or
 * passes the item to the callback, and logs a trace record in either case.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

public class BuyerConsultationReportTermAdapter extends RecyclerView.Adapter<BuyerConsultationReportTermAdapter.ItemViewHolder> {

    private List<ComparisonPlatformGoodsItemView> goods;
    /**
     * Optional handler; if it is never set, tapping an item without an evaluation id does nothing
     * and records nothing.
     */
    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> callback;
    /**
     * Taken from the parent in onCreateViewHolder and reused by onBindViewHolder and addTagView
     * for inflating views, colors and drawables.
     */
    private Context context;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_buyer_consultation_report_term, parent, false));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;//商品图片
        private TextView priceView;//商品现在售价
        private TextView originalPriceView;//商品原售价
        private TextView allowanceView;//商品红包补贴
        private TextView titleView;//商品标题
        private FlexboxLayout tagsLayout;//营销标签容器

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            priceView = itemView.findViewById(R.id.price_tv);
            originalPriceView = itemView.findViewById(R.id.org_price_tv);
            // Applied once per holder, and the flag is OR-ed into the existing flags, so rebinding
            // never has to restore the strike-through.
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            tagsLayout = itemView.findViewById(R.id.preferential_layout);
        }
    }

    public void setCallback(OnConvertLinkCallback<ComparisonPlatformGoodsItemView> callback) {
        this.callback = callback;
    }

    /**
     * 添加tag view
     */
    private void addTagView(ViewGroup parent,String tag,boolean isMedleyTag) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_clothes_buyer_preferential_tag, parent, false);
        textView.setText(tag);
        textView.setSelected(isMedleyTag);
        parent.addView(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final ComparisonPlatformGoodsItemView item = goods.get(position);
        holder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER);
        String userTypeName = UserTypeMap.getUserTypeName(item.getUserType());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(userTypeName)) {
            sb.append(userTypeName);
            RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(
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
            // The badge span covers exactly the user-type characters, starting at index 0, so the
            // later icon and title stay unstyled.
            sb.setSpan(roundCornerTextSpan, 0, userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(item.getEvaluationId())) {
            // The "@" is a placeholder that the image span replaces, and the space separates the
            // icon from the title. With a two-character user-type name the text becomes name, "@",
            // space, then the title, and the span covers index 2 to 3; with no name it covers
            // index 0 to 1.
            sb.append("@ ");
            sb.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51),
                    userTypeName.length(), userTypeName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        sb.append(item.getTitle());
        holder.titleView.setText(sb);
        SpannableString ss = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalDiscountPrice()));
        // Only the first character of the formatted price is shrunk to 12 dip, and the rest keeps
        // the view's own size.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(ss);
        // When there is no reduction, the original price is hidden rather than shown equal to the
        // current one.
        if (item.getFinalDiscountPrice() == item.getOrigPrice()) {
            holder.originalPriceView.setVisibility(View.GONE);
        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getOrigPrice()));
        }
        if (item.getMemberCashback() > 0) {
            holder.allowanceView.setVisibility(View.VISIBLE);
            holder.allowanceView.setText(item.getCashbackText(context));
        } else {
            holder.allowanceView.setVisibility(View.GONE);
        }

        // Holders are recycled, so tags from the previously bound item must be cleared before
        // adding new ones.
        holder.tagsLayout.removeAllViews();
        List<String> tags=item.getTags();
        if (tags!=null&&tags.size()>0){
            for (String tag: tags) {
                // Item tags go first and are marked selected; discount tags follow, unselected.
                addTagView(holder.tagsLayout,tag,true);
            }
        }

        DiscountInfo discountInfo=item.getDiscountInfo();
        if (discountInfo!=null){
            // Discount tags are added in a fixed order: coupon, discount, over-amount reduction,
            // then presale, each only when its flag says it is valid.
            if (discountInfo.isHasValidCouponInfo()){//优惠券
                addTagView(holder.tagsLayout,discountInfo.getCouponText(context),false);
            }
            if (discountInfo.isHasValidDiscount()){//折扣
                addTagView(holder.tagsLayout,discountInfo.getDiscountText(context),false);
            }
            if (discountInfo.isHasValidOverOffInfo()){//满减
                addTagView(holder.tagsLayout,discountInfo.getReductionText(context),false);
            }
            if (discountInfo.isHasValidPresale()){//预售
                addTagView(holder.tagsLayout,discountInfo.getPreSaleText(context),false);
            }
        }

        // Visibility depends on the total from both tag groups, so the row hides only when neither
        // group added anything.
        if (holder.tagsLayout.getChildCount()>0){
            holder.tagsLayout.setVisibility(View.VISIBLE);
        }else {
            holder.tagsLayout.setVisibility(View.GONE);
        }

        // An evaluation id takes priority over the callback; only one of the two branches runs per
        // tap, and each logs its own id.
        holder.itemView.setOnClickListener(v -> {
            //如果有测评则直接跳转测评
            if (!TextUtils.isEmpty(item.getEvaluationId())){
                EvaluationReportActivity.start(context,item.getEvaluationId());
                EventTraceRecordManager.putRecordToDB("","", item.getEvaluationId()+"",null,"");
            }else{
                if (callback != null) {
                    callback.onConvertLink(item,"");
                    EventTraceRecordManager.putRecordToDB("","", item.getItemId()+"",null,null);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, shows as an empty list.
        return goods == null ? 0 : goods.size();
    }

    public void setData(List<ComparisonPlatformGoodsItemView> goods) {
        // The list is kept by reference and the whole adapter is refreshed, so any change to it
        // needs another setData or notify call to appear.
        this.goods = goods;
        notifyDataSetChanged();
    }
}
