/*
 * Shows discounted goods as cards with photo, title, store nickname and price. On tap, it turns
 * the discount's fields into URL parameters for the goods URL manager. setData replaces the list
 * and rebinds. Each bind reads the context from the row's own view, so the adapter keeps no
 * context field.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class JDShoppingCartGoodsRecyclerAdapter extends RecyclerView.Adapter<JDShoppingCartGoodsRecyclerAdapter.JDShoppingCartGoodsHolder> {

    /**
     * Null until setData is called; getItemCount reports no rows in that case.
     */
    private List<DiscountView> discounts;

    @Override
    public void onBindViewHolder(@NonNull JDShoppingCartGoodsHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final DiscountView discount = discounts.get(position);
        holder.photoIv.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        holder.titleTv.setText(discount.getTitle());
        holder.storeTv.setText(discount.getNick());
        // The price is formatted to two decimals by the text util, then only its first character
        // is drawn at 13, with the true argument making that size dip-based. This relies on the
        // formatted text being at least one character long.
        String priceTxt = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discount.getFloatActPrice());
        SpannableString spannableString = new SpannableString(priceTxt);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceTv.setText(spannableString);
        // The parameters are built at click time from the discount captured at bind. Item id is
        // passed as the spu id, and the position id is a fixed value for every row.
        holder.itemView.setOnClickListener(v -> {
            final GeneralUrlParams.Builder builder = new GeneralUrlParams.Builder()
                    .userType(discount.getUserType())
                    .targetType(discount.getTargetType())
                    .targetId(discount.getTargetId())
                    .cashback(discount.getCashback())
                    .couponUrl(discount.getCouponUrl())
                    .link(discount.getLink())
                    .spuId(discount.getItemId())
                    .jdPositionId(3101486886L);
            GeneralUrlParams params = builder.build();
            // The class name of the calling context is passed as the third argument, together with
            // the built parameters.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
        });
    }

    @NonNull
    @Override
    public JDShoppingCartGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JDShoppingCartGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_jd_shopping_cart_goods_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return discounts==null?0:discounts.size();
    }

    public void setData(List<DiscountView> discounts) {
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    class JDShoppingCartGoodsHolder extends RecyclerView.ViewHolder {

        private CImageView photoIv;
        private TextView titleTv;
        private TextView storeTv;
        private TextView priceTv;

        public JDShoppingCartGoodsHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            storeTv = itemView.findViewById(R.id.flagship_store_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
        }
    }
}
