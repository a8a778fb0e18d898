/*
 * Shows the products of a ProductSet as ranked rows inside a BaseLoadMoreRecycleViewAdapter, which
 * asks it for the data count, view types, holders and bindings. Each row shows a rank derived from
 * its position, the first picture, the name, the description, a formatted suggested price and an
 * optional summary. Only the buy area reacts to taps, passing the ProductInfo to the consumer set
 * through setItemClickListener. setProductSet replaces the whole data set and redraws.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.function.Consumer;

public class ProductRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private ProductSet productSet;
    private Context context;
    /**
     * May be null, in which case taps on the buy area are ignored.
     */
    private Consumer<ProductInfo> itemClickListener;

    @Override
    protected int getDataItemCount() {
        // A missing set or a null product list counts as empty.
        return (productSet == null || productSet.getProductInfos() == null) ? 0 : productSet.getProductInfos().size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself, so every row reports a different type value.
        return position;
    }

    public void setProductSet(ProductSet productSet) {
        this.productSet = productSet;
        notifyDataSetChanged();
    }

    public void setItemClickListener(Consumer<ProductInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_view_product_ranking_recylcer, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        // seq
        if(position < 3){
            productViewHolder.seqText.setBackgroundResource(R.drawable
                    .bg_product_ranking_seq_top_three);
        } else {
            productViewHolder.seqText.setBackgroundResource(R.drawable
                    .bg_product_ranking_seq_normal);
        }
        productViewHolder.seqText.setText(String.valueOf(position + 1));

        final ProductInfo productInfo = productSet.getProductInfos().get(position);
        // Only the first picture is used, with 12dp rounded corners. With no pictures, an empty
        // string is still passed, so the image view is set on every bind.
        if(productInfo.getPictures() != null && productInfo.getPictures().size() > 0) {
            // 产品图
            productViewHolder.photoView.setImage(
                    productInfo.getPictures().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            productViewHolder.photoView.setImage("");
        }

        // 产品名
        productViewHolder.nameText.setText(productInfo.getName());
        // 产品描述
        productViewHolder.descText.setText(productInfo.getDesc());

        // 产品建议售价
        SpannableString suggestPrice = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(productInfo.getSuggestPrice()));
        // Only the first character of the formatted price is set to 15dp; the rest keeps the
        // TextView's own size.
        suggestPrice.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        productViewHolder.priceText.setText(suggestPrice);

        // 产品榜单推荐语（可为空）
        if(TextUtils.isEmpty(productInfo.getSummary())){
            productViewHolder.summaryText.setVisibility(View.GONE);
        } else{
            productViewHolder.summaryText.setVisibility(View.VISIBLE);
            // The "@" at index 0 is a placeholder that CenterImageSpan draws as the quote icon,
            // and the space separates the icon from the summary text.
            SpannableString summary = new SpannableString("@ " + productInfo.getSummary());
            summary.setSpan(new CenterImageSpan(context, R.drawable
                    .icon_quote_grey_54x48), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            productViewHolder.summaryText.setText(summary);
        }

        // The listener captures this row's ProductInfo. The item view itself gets no click
        // listener here.
        productViewHolder.buyLayout.setOnClickListener(view -> {
            if(itemClickListener != null){
                itemClickListener.accept(productInfo);
            }
        });
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView seqText;
        private CImageView photoView;
        private TextView nameText;
        private TextView descText;
        private TextView priceText;
        private TextView summaryText;
        private FrameLayout buyLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            seqText = itemView.findViewById(R.id.seq_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            descText = itemView.findViewById(R.id.desc_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            summaryText = itemView.findViewById(R.id.summary_tv);
            buyLayout = itemView.findViewById(R.id.buy_layout);
        }
    }
}
