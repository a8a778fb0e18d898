/*
 * Shows recommended products as cards with a cover, name, badges and suggested price, each opening
 * the product detail page when tapped. The list and context are fixed in the constructor; the
 * context is used both to inflate rows and to start the detail activity. Every bind resets
 * visibility of each badge and price view, so recycled rows never keep a previous product's state.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomFontTextView;

import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts each holder to ProductViewHolder.
 */
public class RecommendProductsAdapter extends RecyclerView.Adapter {

    private List<ProductInfo> products;
    private Context context;

    public RecommendProductsAdapter(Context context, List<ProductInfo> products) {
        this.context = context;
        this.products = products;

    }

    @Override
    public int getItemCount() {
        return (products == null ? 0 : products.size());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list, an empty list or an out-of-range position returns without binding, leaving
        // the recycled row as it was.
        if (products == null || products.isEmpty() || position >= products.size()) {
            return;
        }
        final ProductInfo product = products.get(position);
        // The cover comes from the first picture. With no pictures, the image is cleared.
        if (product.getPictures()!=null&&!product.getPictures().isEmpty()) {
            ((ProductViewHolder) holder).coverImageView.setImage(product.getPictures().get(0));
        }else{
            ((ProductViewHolder) holder).coverImageView.setImage("");
        }
        ((ProductViewHolder) holder).titleView.setText(product.getName());
        // Example: auth true and recommend false shows the badge row with only the auth icon; with
        // both false the row is INVISIBLE, which keeps its space in the card.
        if (product.isRecommendModel()||product.isAuth()){
            ((ProductViewHolder) holder).authLayout.setVisibility(View.VISIBLE);
            if(product.isAuth()){
                ((ProductViewHolder) holder).authIconView.setVisibility(View.VISIBLE);
            }else{
                ((ProductViewHolder) holder).authIconView.setVisibility(View.GONE);
            }
            if(product.isRecommendModel()){
                ((ProductViewHolder) holder).recommendIconView.setVisibility(View.VISIBLE);
            }else{
                ((ProductViewHolder) holder).recommendIconView.setVisibility(View.GONE);
            }
        }else{
            ((ProductViewHolder) holder).authLayout.setVisibility(View.INVISIBLE);
        }
        // Only a price above zero shows the currency symbol and the two-decimal text; zero or a
        // negative price hides the symbol and shows the no-prices string.
        if(product.getSuggestPrice() > 0.00d){
            ((ProductViewHolder) holder).rmbSymbolView.setVisibility(View.VISIBLE);
            ((ProductViewHolder) holder).priceView.setText(BizrankingTextUtil.getPriceWithTwoDecimal(product.getSuggestPrice()));
        }else{
            ((ProductViewHolder) holder).rmbSymbolView.setVisibility(View.GONE);
            ((ProductViewHolder) holder).priceView.setText(R.string.no_prices);
        }
        // A new listener is set on every bind, capturing this row's product so a recycled row
        // opens the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfoDetailActivity.start(context, product.getProductId(), "app");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_view_recommend_products_lv, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items shift.
        return position;
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImageView;
        TextView titleView;
        TextView rmbSymbolView;
        CustomFontTextView priceView;
        LinearLayout authLayout;
        ImageView authIconView;
        ImageView recommendIconView;

        ProductViewHolder(View v) {
            super(v);
            coverImageView = v.findViewById(R.id.cover_iv);
            titleView = v.findViewById(R.id.title_tv);
            rmbSymbolView = v.findViewById(R.id.rmb_symbol_tv);
            priceView = v.findViewById(R.id.price_tv);
            authLayout = v.findViewById(R.id.auth_layout);
            authIconView = v.findViewById(R.id.auth_item_iv);
            recommendIconView = v.findViewById(R.id.recommend_item_iv);
        }
    }
}
