/*
 * Feeds a paged list of discounted deals to a load-more list: addDiscounts appends a page and
 * clearDiscounts drops them all, while data rows are supplied through the getDataItemCount,
 * onCreateDataViewHolder and onDataBindViewHolder overrides. Each row shows the deal photo and
 * title, the price after subtracting cashback and, when present, sales volume, an allowance, a
 * coupon and a nickname. Tapping a row opens the deal's detail screen by its item id.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.TikTokGroupBuyingGoodsActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class TikTokGroupBuyingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter{
    /**
     * Accumulated across pages; created on the first append and null until then.
     */
    private List<DiscountView> discounts;

    @Override
    public int getDataItemCount() {
        return discounts == null ? 0 : discounts.size();
    }
    @SuppressLint("NotifyDataSetChanged")
    public void addDiscounts(List<DiscountView> discounts){
        if (null == this.discounts){
            this.discounts = new ArrayList<>();
        }
        this.discounts.addAll(discounts);
        notifyDataSetChanged();
    }
    @SuppressLint("NotifyDataSetChanged")
    public  void  clearDiscounts(){
        if (discounts != null){
            discounts.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        Context context = goodsViewHolder.itemView.getContext();
        // The data position indexes discounts directly.
        DiscountView discount = discounts.get(position);
        goodsViewHolder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
        goodsViewHolder.titleView.setText(discount.getTitle());
        // price after cashback, with a smaller currency prefix
        String preferentialPriceValue = context.getString(R.string.rmb_space_float_format_two_decimal,discount.getFloatActPrice() - discount.getCashback());
        // For example, an act price of 20.00 with cashback 1.50 gives 18.50, which the resource
        // formats with two decimals.
        SpannableString preferentialPrice = new SpannableString(preferentialPriceValue);
        // The first two characters are drawn at 12 with true meaning dip units; the rest keeps the
        // view's own text size.
        preferentialPrice.setSpan(new AbsoluteSizeSpan(12, true),0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        goodsViewHolder.currentPriceView.setText(preferentialPrice);

        // sales volume text
        if (TextUtils.isEmpty(discount.getVolumeText())){
            // An empty or null volume text hides the sales line.
            goodsViewHolder.salesVolumeView.setVisibility(View.GONE);
        } else {
            goodsViewHolder.salesVolumeView.setVisibility(View.VISIBLE);
            goodsViewHolder.salesVolumeView.setText(context.getString(R.string.sale_volume_string_format,discount.getVolumeText()));
        }
        // allowance
        if (discount.getCashback() > 0){
            // Shown only for a positive cashback; zero or a negative value hides it.
            goodsViewHolder.allowanceView.setVisibility(View.VISIBLE);
            goodsViewHolder.allowanceView.setText(context.getString(R.string.allowance_price_format, BizrankingTextUtil.getPriceWithTwoDecimal(discount.getCashback())));
        } else {
            goodsViewHolder.allowanceView.setVisibility(View.GONE);
        }
        // coupon
        if (discount.getTags() != null && discount.getTags().size() > 0){
            // The first tag takes priority, and the off amount is used only when there are no
            // tags.
            goodsViewHolder.couponView.setVisibility(View.VISIBLE);
            goodsViewHolder.couponView.setText(discount.getTags().get(0));
        } else {
            // A positive off amount is shown as a coupon; otherwise the coupon view is hidden.
            if (discount.getFloatOff() > 0){
                goodsViewHolder.couponView.setVisibility(View.VISIBLE);
                goodsViewHolder.couponView.setText(context.getString(R.string.coupon_format,BizrankingTextUtil.getRmbPriceWithTwoDecimal(discount.getFloatOff())));
            } else {
                goodsViewHolder.couponView.setVisibility(View.GONE);
            }
        }
        // nearest

        if (!TextUtils.isEmpty(discount.getNick())){
            // The nearest container and its text are toggled together, so neither is left showing
            // alone.
            goodsViewHolder.nearestView.setVisibility(View.VISIBLE);
            goodsViewHolder.nearestTextView.setVisibility(View.VISIBLE);
            goodsViewHolder.nearestTextView.setText(discount.getNick());
        } else {
               goodsViewHolder.nearestTextView.setVisibility(View.GONE);
               goodsViewHolder.nearestView.setVisibility(View.GONE);
        }
        // The item id is read from the discount captured at bind time, so the tap opens the deal
        // shown in this row.
        goodsViewHolder.itemView.setOnClickListener(d->{
            TikTokGroupBuyingGoodsActivity.start(context,discount.getLongItemId());
        });



    }

    /**
     * Returns the position itself, so distinct rows never share a type value.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }
    class GoodsViewHolder extends RecyclerView.ViewHolder{
        private CImageView photoView;
        private TextView titleView;
        private TextView currentPriceView;
        private TextView salesVolumeView;
        private TextView allowanceView;
        private TextView couponView;
        private View nearestView;
        private TextView nearestTextView;
        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            currentPriceView = itemView.findViewById(R.id.current_price_tv);
            salesVolumeView = itemView.findViewById(R.id.sales_volume_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
            couponView = itemView.findViewById(R.id.coupon_tv);
            nearestView = itemView.findViewById(R.id.nearest_view);
            nearestTextView = itemView.findViewById(R.id.nearest_tv);
        }
    }
}
