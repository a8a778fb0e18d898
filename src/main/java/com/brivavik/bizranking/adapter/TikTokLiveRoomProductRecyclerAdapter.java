/*
 * Binds a list of live-room products into fixed-width cards that show a cover, a title, a live
 * price, an optional struck-through original price, a cashback line and an "explaining" marker,
 * and reports taps on cards. setData supplies the product list together with one buyer id, and
 * every tap forwards that id and the product id to the listener from setOnItemClickListener.
 * onCreateViewHolder stores the parent's context before it builds a holder, because the holder
 * constructor and onBindViewHolder both read that field.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomProductItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.BiConsumer;

import java.util.List;

public class TikTokLiveRoomProductRecyclerAdapter extends RecyclerView.Adapter<TikTokLiveRoomProductRecyclerAdapter.ProductViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; null until the first holder is created.
     */
    private Context context;
    /**
     * Receives (authorBuyinId, productId) on a tap; while it is null, taps do nothing.
     */
    private BiConsumer<String, Long> clickListener;
    /**
     * One id for the whole list, stored together with the list in setData and sent with every
     * product tap.
     */
    private String authorBuyinId;

    private List<TikTokLiveRoomProductItemView> products;

    class ProductViewHolder extends RecyclerView.ViewHolder {

        private View explainView;
        private TextView explainTv;
        private ImageView explainIv;
        private CImageView photoIv;
        private TextView titleTv;
        private TextView priceTv;
        private TextView orgPriceTv;
        private TextView subsidyTv;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // The width is derived from the first value of getScreenDisplayMetrics() minus 42dp,
            // divided by 2.8. For example, with 1080 and dip2px(42) = 126, the width is (1080 -
            // 126) / 2.8 = 340.7, which the cast truncates to 340.
            params.width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(42)) / 2.8f);
            itemView.setLayoutParams(params);

            this.explainView = itemView.findViewById(R.id.explain_view);
            this.explainTv = itemView.findViewById(R.id.explain_tv);
            this.explainIv = itemView.findViewById(R.id.explain_iv);
            // loads the live indicator icon shown while a product is being explained
            Glide.with(context).asGif().apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(R.drawable.icon_living_white).into(this.explainIv);
            this.photoIv = itemView.findViewById(R.id.photo_iv);
            this.titleTv = itemView.findViewById(R.id.title_tv);
            this.priceTv = itemView.findViewById(R.id.price_tv);
            this.orgPriceTv = itemView.findViewById(R.id.org_price_tv);
            // The strike-through flag is ORed into the existing paint flags so that other flags
            // are kept; it is set once here because every later bind reuses this view.
            orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.subsidyTv = itemView.findViewById(R.id.subsidy_tv);
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This must be assigned before the holder is constructed, because the holder constructor
        // passes this field to Glide to load the explaining GIF.
        context = parent.getContext();
        return new ProductViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_tik_tok_live_room_product_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, final int position) {

        final TikTokLiveRoomProductItemView product = products.get(position);

        holder.photoIv.setImage(product.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // The three explaining views are switched together. Both branches set visibility because a
        // recycled holder may still show the previous product's state.
        if (product.isExplaining()) {
            holder.explainView.setVisibility(View.VISIBLE);
            holder.explainTv.setVisibility(View.VISIBLE);
            holder.explainIv.setVisibility(View.VISIBLE);
        } else {
            holder.explainView.setVisibility(View.GONE);
            holder.explainTv.setVisibility(View.GONE);
            holder.explainIv.setVisibility(View.GONE);
        }
        holder.titleTv.setText(product.getTitle());
        // The original price shows only when there is a nonzero live price that differs from it.
        // For example, price 199 and live 159 shows a struck-through 199; live 199 or live 0 hides
        // it.
        if (product.getLiveRoomPrice() != product.getPrice() && product.getLiveRoomPrice() != 0) {
            holder.orgPriceTv.setVisibility(View.VISIBLE);
            holder.orgPriceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(product.getPrice()));
        } else {
            holder.orgPriceTv.setVisibility(View.GONE);
        }
        // A zero live price shows the no-price string in grey at 14sp; any other value shows the
        // formatted price at 18sp. Both branches set size and color so a recycled view does not
        // keep the other style.
        if (product.getLiveRoomPrice() == 0) {
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.C_B1B1B1));
            holder.priceTv.setText(R.string.no_prices_short_1);
        } else {
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.C_FD2C55));
            SpannableString spannableString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(product.getLiveRoomPrice()));
            // Only character index 0 (end 1 is exclusive) is drawn at 11dip, since the true flag
            // means dip units; the rest of the formatted price keeps 18sp.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(11, true),
                    0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            holder.priceTv.setText(spannableString);
        }
        // Only a positive cashback amount is shown, formatted into guide_allowance_format; zero or
        // a negative amount hides the line.
        if (product.getCashbackAmount() > 0) {
            holder.subsidyTv.setVisibility(View.VISIBLE);
            holder.subsidyTv.setText(context.getString(R.string.guide_allowance_format,
                    BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(product.getCashbackAmount())));
        } else {
            holder.subsidyTv.setVisibility(View.GONE);
        }

        // clickListener is read at tap time, so a listener set after binding still receives taps;
        // the product is captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.accept(authorBuyinId, product.getProductId());
            }
        });
    }

    /**
     * Keeps the given list reference and buyer id, then redraws every card.
     */
    public void setData(List<TikTokLiveRoomProductItemView> products, String buyinId) {
        this.products = products;
        this.authorBuyinId = buyinId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs before setData.
        return products == null ? 0 : products.size();
    }

    public void setOnItemClickListener(BiConsumer<String, Long> listener) {
        this.clickListener = listener;
    }

}
