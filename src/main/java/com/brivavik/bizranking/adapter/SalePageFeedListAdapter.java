/*
 * Shows a special-sale feed that mixes two kinds of entries in one list: ManualOperationGoods, and
 * wrapper objects whose target Gson converts into SpecialSaleComparisonGoodsView. The view type is
 * chosen per position from the entry's class, but both types share one layout and holder, so
 * binding must set or hide every view itself. Data arrives through setData or appendGoods, which
 * append and notify only the inserted range; clearData empties the list. Clicks go to an
 * OnFeedDataItemClickListener, which gets the typed goods and, for comparison entries, the
 * wrapper's target type and id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ManualOperationGoods;
import com.brivavik.bizranking.network.bean.SpecialSaleComparisonGoodsView;
import com.brivavik.bizranking.network.bean.SpecialSalePageRecommendedItemWrapView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专场页feed流列表
 */

public class SalePageFeedListAdapter extends BaseLoadMoreRecycleViewAdapter{

    /**
     * Both types inflate the same layout; the values only decide which bind branch runs.
     */
    private static final int VIEW_TYPE_COMPARISON = 1;
    private static final int VIEW_TYPE_MANUAL = 2;


    private List<Object> items;
    private Context context;
    private Gson gson;
    /**
     * Built once from a TypeToken in the constructor and reused by each comparison bind.
     */
    private Type goodsType;
    private OnFeedDataItemClickListener itemClickListener;

    /**
     * onManualGoodsClick receives the list entry itself. onComparisonGoodsClick receives the goods
     * converted during bind, plus the target type and id read from the wrapper.
     */
    public interface OnFeedDataItemClickListener{
        void onManualGoodsClick(ManualOperationGoods goods);
        void onComparisonGoodsClick(SpecialSaleComparisonGoodsView goods, Integer targetType, String targetId);
    }

    public SalePageFeedListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        goodsType = new TypeToken<SpecialSaleComparisonGoodsView>() {
        }.getType();
        gson = new Gson();
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Anything that is not ManualOperationGoods counts as a comparison entry, and the
        // comparison bind casts it to SpecialSalePageRecommendedItemWrapView.
        return (items.get(position) instanceof ManualOperationGoods) ? VIEW_TYPE_MANUAL : VIEW_TYPE_COMPARISON;
    }

    public void clearData(){
        // Skips the notification when there is nothing to remove.
        if(items == null || items.isEmpty()){
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public List<Object> getItems(){
        // Returns the live backing list itself; changing it directly bypasses the adapter's
        // notifications.
        return items;
    }

    public void appendGoods(List<ManualOperationGoods> list){
        if(list == null || list.isEmpty()){
            return;
        }
        // New items go at the end, so the inserted range starts at the old size. With 20 items and
        // 10 new ones, positions 20 to 29 are reported.
        int lastSize = items.size();
        items.addAll(list);
        notifyItemRangeInserted(lastSize, list.size());
    }

    public void setOnFeedDataItemClickListener(OnFeedDataItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because both entry kinds use the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_sale_page_feed_list, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        if(object == null){
            return;
        }
        if(getDataItemViewType(position) == VIEW_TYPE_COMPARISON){// 比价
            // The target is written to a JSON tree and read back as goodsType, which turns
            // whatever object the wrapper holds into the typed bean. This conversion runs on every
            // bind of the row.
            JsonElement element = gson.toJsonTree(((SpecialSalePageRecommendedItemWrapView)object).getTarget());
            SpecialSaleComparisonGoodsView goods = gson.fromJson(element, goodsType);
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;

            // 是否含其他规格，显示多规格布局
            feedViewHolder.multiSklsLayout.setVisibility(goods.isHasMoreSkl() ? View.VISIBLE : View.GONE);
            feedViewHolder.priceSuffixTv.setVisibility(goods.isHasMoreSkl() ? View.VISIBLE : View.GONE);
            // 商品图
            feedViewHolder.photoIv.setImage(goods.getSklPhotoUrl());
            // 商品标题
            feedViewHolder.itemTitleTv.setText(goods.getSklTitle());
            // 商品价格
            feedViewHolder.itemPriceTv.setText(PlatformUtil.subZeroAndDot(goods.getFinalDiscountPrice()));
            // 优惠券或导购返
            if((goods.getDiscountInfo() != null && goods.getDiscountInfo().isValid()) || goods.getCashback() > 0f){
                feedViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                // Chips are rebuilt on each bind because a recycled holder still holds the
                // previous entry's coupon and cashback views. When both apply, the coupon chip is
                // added before the cashback chip.
                feedViewHolder.discountInfoLayout.removeAllViews();
                if(goods.getDiscountInfo() != null && goods.getDiscountInfo().isValid()){// 优惠券
                    View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_simple_coupon, null);
                    ((TextView)couponView.findViewById(R.id.coupon_tv)).setText(goods.getDiscountInfo().getDiscountInfoFormatText(context));
                    feedViewHolder.discountInfoLayout.addView(couponView);
                }
                if(goods.getCashback() > 0f){// 导购返
                    View cashbackView = LayoutInflater.from(context).inflate(R.layout.item_view_simple_cashback, null);
                    ((TextView)cashbackView.findViewById(R.id.cashback_tv)).setText(context.getString(R.string.guiderank_discount_short, PlatformUtil.subZeroAndDot(goods.getCashback())));
                    feedViewHolder.discountInfoLayout.addView(cashbackView);
                }
            } else {// 没有优惠券也没有导购返
                feedViewHolder.discountInfoLayout.setVisibility(View.GONE);
            }
            // 榜单tag
            if(!TextUtils.isEmpty(goods.getGoodsOneTag())){
                feedViewHolder.tagTv.setVisibility(View.VISIBLE);
                feedViewHolder.tagTv.setText(goods.getGoodsOneTag());
            } else {
                feedViewHolder.tagTv.setVisibility(View.GONE);
            }

            // 整条item点击
            holder.itemView.setOnClickListener(v->{
                if(itemClickListener != null){
                    itemClickListener.onComparisonGoodsClick(goods, ((SpecialSalePageRecommendedItemWrapView)object).getTargetType(), ((SpecialSalePageRecommendedItemWrapView)object).getTargetId());
                }
            });

        } else if(getDataItemViewType(position) == VIEW_TYPE_MANUAL){// 后台数据
            FeedViewHolder manualHolder = (FeedViewHolder) holder;
            // 是否含其他规格，显示多规格布局
            manualHolder.multiSklsLayout.setVisibility(View.GONE);
            manualHolder.priceSuffixTv.setVisibility(View.GONE);
            // 商品图
            manualHolder.photoIv.setImage(((ManualOperationGoods)object).getPhotoUrl());
            // 商品标题
            if(!TextUtils.isEmpty(((ManualOperationGoods) object).getPlatformTag())){
                SpannableStringBuilder builder = new SpannableStringBuilder();
                RoundCornerTextSpan platformTagSpan = new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.white),
                        PlatformUtil.dip2px(11),
                        PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                        ContextCompat.getColor(context, R.color.C_FF5F33),
                        ContextCompat.getColor(context, R.color.C_FF3212),
                        PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f),
                        0, 0, true);
                // The span covers exactly the tag characters, from 0 to the tag length. Its
                // exclusive end keeps the title appended afterwards outside the rounded tag style.
                builder.append(((ManualOperationGoods) object).getPlatformTag());
                builder.setSpan(platformTagSpan, 0, ((ManualOperationGoods) object).getPlatformTag().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(((ManualOperationGoods) object).getGoodsTitle());
                manualHolder.itemTitleTv.setText(builder);
            } else {
                manualHolder.itemTitleTv.setText(((ManualOperationGoods)object).getGoodsTitle());
            }
            // 商品价格
            manualHolder.itemPriceTv.setText(PlatformUtil.subZeroAndDot(((ManualOperationGoods)object).getFinalDiscountPrice()));
            // 优惠券或导购返
            if(((ManualOperationGoods)object).isCouponValid() || ((ManualOperationGoods)object).getCashback() > 0f){
                manualHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                manualHolder.discountInfoLayout.removeAllViews();
                if (((ManualOperationGoods)object).isCouponValid()) {// 优惠券
                    View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_simple_coupon, null);
                    ((TextView)couponView.findViewById(R.id.coupon_tv)).setText(context.getString(R.string.coupon_rmb_price_format_short,
                            PlatformUtil.subZeroAndDot(((ManualOperationGoods)object).getCouponAmount())));
                    manualHolder.discountInfoLayout.addView(couponView);
                }
                if(((ManualOperationGoods)object).getCashback() > 0f){// 导购返
                    View cashbackView = LayoutInflater.from(context).inflate(R.layout.item_view_simple_cashback, null);
                    ((TextView)cashbackView.findViewById(R.id.cashback_tv)).setText(context.getString(R.string.guiderank_discount_short,
                            PlatformUtil.subZeroAndDot(((ManualOperationGoods)object).getCashback())));
                    manualHolder.discountInfoLayout.addView(cashbackView);
                }
            } else {// 没有优惠券也没有导购返
                manualHolder.discountInfoLayout.setVisibility(View.GONE);
            }
            // 榜单tag
            if(!TextUtils.isEmpty(((ManualOperationGoods)object).getTag())){
                manualHolder.tagTv.setVisibility(View.VISIBLE);
                manualHolder.tagTv.setText(((ManualOperationGoods)object).getTag());
            } else {
                manualHolder.tagTv.setVisibility(View.GONE);
            }

            // 整条item点击
            holder.itemView.setOnClickListener(v->{
                if(itemClickListener != null){
                    itemClickListener.onManualGoodsClick(((ManualOperationGoods) object));
                }
            });
        }
    }

    /**
     * Appends like appendGoods but accepts mixed entries. A null or empty list changes nothing and
     * sends no notification.
     */
    public void setData(List<Object> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int lastSize = items.size();
        items.addAll(datas);
        notifyItemRangeInserted(lastSize, datas.size());
    }

    /**
     * One holder serves both view types and holds every view the two bind branches set or hide.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {
        CImageView photoIv;// 商品图片
        TextView itemTitleTv;// 商品标题
        TextView itemPriceTv;// 商品价格
        TextView priceSuffixTv;// 价格后缀（起）
        FlexboxLayout discountInfoLayout;// 优惠券/导购返 信息
        TextView tagTv;// 榜单tag
        LinearLayout multiSklsLayout;// 多规格布局

        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = (CImageView) itemView.findViewById(R.id.item_photo_iv);
            itemTitleTv = (TextView) itemView.findViewById(R.id.item_title_tv);
            itemPriceTv = (TextView) itemView.findViewById(R.id.item_price_tv);
            priceSuffixTv = (TextView) itemView.findViewById(R.id.price_suffix_tv);
            discountInfoLayout = (FlexboxLayout) itemView.findViewById(R.id.discount_info_fbl);
            tagTv = (TextView) itemView.findViewById(R.id.tag_tv);
            multiSklsLayout = (LinearLayout) itemView.findViewById(R.id.multi_skls_ll);
        }
    }

}
