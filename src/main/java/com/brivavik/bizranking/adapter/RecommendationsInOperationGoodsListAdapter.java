/*
 * Lists manually chosen goods in a RecyclerView, each row showing a photo, a title that may start
 * with a platform badge, a price, coupon and cashback labels and a tag. setData appends pages of
 * goods and notifies only the inserted range, so the list grows across calls and this class never
 * clears it. The Context from the constructor inflates rows and resolves colors and strings. Taps
 * are passed, together with the bound goods item, to an OnGoodsItemClickListener if one is set.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ManualOperationGoods;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class RecommendationsInOperationGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created empty in the constructor and only ever appended to, so it is not null after
     * construction.
     */
    private List<ManualOperationGoods> goods;

    private Context context;

    /**
     * Optional; it is read when a row is tapped, not when the row is bound.
     */
    private OnGoodsItemClickListener itemClickListener;

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RecommendationsInOperationGoodsListAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries hide the row and drop its click target so a reused holder shows nothing stale.
        ManualOperationGoods manualOperationGoods = goods.get(position);
        if (manualOperationGoods != null) {
            // Visibility is restored because the same holder may earlier have been hidden for a
            // null entry.
            holder.itemView.setVisibility(View.VISIBLE);
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            goodsViewHolder.photoIv.setImage(manualOperationGoods.getPhotoUrl());
            if (!TextUtils.isEmpty(manualOperationGoods.getPlatformTag())) {
                // The platform tag leads the title as a styled badge: the span covers only the
                // tag's characters, from 0 to its length, and the goods title is appended after it
                // unstyled; e.g. a 2-character tag gets a span over 0..2.
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.white),
                        PlatformUtil.dip2px(11),
                        PlatformUtil.dip2px(4),
                        PlatformUtil.dip2px(4),
                        ContextCompat.getColor(context, R.color.C_FF5F33),
                        ContextCompat.getColor(context, R.color.C_FF3212),
                        PlatformUtil.dip2px(16),
                        PlatformUtil.dip2px(2),
                        0, 0, true);
                spannableString.append(manualOperationGoods.getPlatformTag());
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start would join the badge,
                // while text appended at its end does not.
                spannableString.setSpan(roundCornerTextSpan, 0, manualOperationGoods.getPlatformTag().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.append(manualOperationGoods.getGoodsTitle());
                goodsViewHolder.titleTv.setText(spannableString);
            } else {
                goodsViewHolder.titleTv.setText(manualOperationGoods.getGoodsTitle());
            }
            goodsViewHolder.priceTv.setText(PlatformUtil.subZeroAndDot(manualOperationGoods.getFinalDiscountPrice()));
            // The discount row is hidden only when the coupon is invalid and the cashback is zero
            // or less; otherwise the coupon and cashback labels inside it are shown or hidden
            // separately.
            if (!manualOperationGoods.isCouponValid() && !(manualOperationGoods.getCashback() > 0)) {
                goodsViewHolder.discountInfoLl.setVisibility(View.GONE);
            } else {
                goodsViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                if (manualOperationGoods.isCouponValid()) {
                    goodsViewHolder.couponTv.setVisibility(View.VISIBLE);
                    goodsViewHolder.couponTv.setText(context.getString(R.string.coupon_rmb_price_format_short,
                            PlatformUtil.subZeroAndDot(manualOperationGoods.getCouponAmount())));
                } else {
                    goodsViewHolder.couponTv.setVisibility(View.GONE);
                }
                if (manualOperationGoods.getCashback() > 0) {
                    goodsViewHolder.cashbackTv.setVisibility(View.VISIBLE);
                    goodsViewHolder.cashbackTv.setText(context.getString(R.string.guiderank_discount,
                            PlatformUtil.subZeroAndDot(manualOperationGoods.getCashback())));
                } else {
                    goodsViewHolder.cashbackTv.setVisibility(View.GONE);
                }
            }
            // A null or empty tag hides the label, so a reused row does not keep an earlier tag.
            if (!TextUtils.isEmpty(manualOperationGoods.getTag())) {
                goodsViewHolder.tagTv.setVisibility(View.VISIBLE);
                goodsViewHolder.tagTv.setText(manualOperationGoods.getTag());
            } else {
                goodsViewHolder.tagTv.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onGoodsClick(manualOperationGoods);
                }
            });
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_recommendations_in_operation_goods_list, parent, false);
        return new GoodsViewHolder(view);
    }

    /**
     * Appends rather than replaces: with 10 rows held and 5 passed in, rows 10 to 14 are announced
     * as inserted. Null or empty input changes nothing and sends no notification.
     */
    public void setData(List<ManualOperationGoods> manualOperationGoodsList) {
        if (manualOperationGoodsList != null && !manualOperationGoodsList.isEmpty()) {
            int startPosition = goods.size();
            goods.addAll(manualOperationGoodsList);
            notifyItemRangeInserted(startPosition, manualOperationGoodsList.size());
        }
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        CImageView photoIv;
        TextView titleTv;
        TextView priceTv;
        LinearLayout discountInfoLl;
        TextView couponTv;
        TextView cashbackTv;
        TextView tagTv;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.goods_photo_iv);
            titleTv = itemView.findViewById(R.id.goods_title_tv);
            priceTv = itemView.findViewById(R.id.goods_price_tv);
            discountInfoLl = itemView.findViewById(R.id.discount_info_ll);
            couponTv = itemView.findViewById(R.id.coupon_tv);
            cashbackTv = itemView.findViewById(R.id.cashback_tv);
            tagTv = itemView.findViewById(R.id.tag_tv);
        }
    }

    public interface OnGoodsItemClickListener {
        void onGoodsClick(ManualOperationGoods manualOperationGoods);
    }
}
