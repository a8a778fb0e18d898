/*
 * Shows keyword filter results as one RecyclerView list: a header with the result count, one row
 * per matching product, and a footer that nests a second list of other products. setResults
 * replaces both product lists and refreshes everything. setKeyword only stores the keyword, which
 * the header and footer texts read on their next bind, so call it before setResults for the
 * refreshed texts to match. Positions map as header at 0, products at 1 through n and footer at n
 * + 1; getDataItemCount, getDataItemViewType and onDataBindViewHolder all rely on that mapping.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class FilterResultsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    /**
     * Products shown as rows 1 to n; its size also decides where the footer sits.
     */
    private List<RecommendedPurchasingView> products;
    /**
     * Products for the footer's nested list; read only when hasOtherProducts is true.
     */
    private List<RecommendedPurchasingView> otherProducts;
    /**
     * Starts as an empty string rather than null, so the header and footer format strings and
     * indexOf can run before setKeyword is called.
     */
    private String keyword = "";
    /**
     * Recomputed from otherProducts in setResults; decides whether the footer shows its title and
     * nested list.
     */
    private boolean hasOtherProducts;

    public FilterResultsAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
        otherProducts = new ArrayList<>();
        hasOtherProducts = false;
    }

    /**
     * Empties both lists in place, creating them only if null, so setResults always starts from
     * empty lists instead of appending to earlier results.
     */
    private void resetData() {
        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }
        if (otherProducts == null) {
            otherProducts = new ArrayList<>();
        } else {
            otherProducts.clear();
        }
    }

    @Override
    protected int getDataItemCount() {
        // Two extra positions for the header and the footer, counted even with no products: 3
        // products give 5 positions, 0 products give 2.
        return products.size() + 2;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Example with 3 products: position 0 is the header, position 4 (size + 1) is the footer,
        // and positions 1 to 3 are product rows.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == (products.size() + 1)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Copies the given elements into the adapter's own lists, so the caller may reuse its lists
     * afterwards. hasOtherProducts is set after the copy, and the full refresh rebinds the header,
     * every row and the footer.
     */
    public void setResults(List<RecommendedPurchasingView> products, List<RecommendedPurchasingView> otherProducts) {
        resetData();
        this.products.addAll(products);
        this.otherProducts.addAll(otherProducts);
        this.hasOtherProducts = this.otherProducts.size() > 0;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class; onDataBindViewHolder tells them
        // apart by holder class, not by view type.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_view_filter_results, parent, false);
            return new ResultsCountViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_view_filter_result_list, parent, false);
            return new OtherProductsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_filter_results_list, parent, false);
            return new ProductViewHolder(view);
        }
    }


    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultsCountViewHolder) {
            // With no products, the header shows the no-results text built from the keyword
            // instead of a count.
            if (products.size() == 0) {
                ((ResultsCountViewHolder) holder).countView.setText(context.getString(R.string.no_filter_results, keyword));
            } else {
                String text = context.getString(R.string.filter_result, products.size(), keyword);
                SpannableString spannableString = new SpannableString(text);
                // Colours offsets 6 up to two characters before the keyword. Example: keyword
                // found at 12 gives a span over 6 to 10. A missing keyword (index -1) or an empty
                // one (index 0) fails the check, and the text stays uncoloured.
                int index = text.indexOf(keyword);
                if (index - 2 >= 6) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red))
                            , 6, index - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                ((ResultsCountViewHolder) holder).countView.setText(spannableString);
            }
        } else if (holder instanceof ProductViewHolder) {
            // Row positions start at 1 because position 0 is the header, so position 1 binds
            // products.get(0).
            final RecommendedPurchasingView product = products.get(position - 1);
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.photoView.setImage(product.getPhotoUrl());
            productViewHolder.titleView.setText(product.getName());
            // Holders are recycled, so both price branches set visibility, text size, offset and
            // colour. Without the else branch, a row without a price could keep the previous row's
            // styling.
            if (!TextUtils.isEmpty(product.getFinalPrice())) {
                productViewHolder.rmbSymbolView.setVisibility(View.VISIBLE);
                productViewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                productViewHolder.priceView.setTranslationY(PlatformUtil.dip2px(4));
                productViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                productViewHolder.priceView.setText(product.getFinalPrice());
            } else {
                productViewHolder.rmbSymbolView.setVisibility(View.GONE);
                productViewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                productViewHolder.priceView.setTranslationY(PlatformUtil.dip2px(2));
                productViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
                productViewHolder.priceView.setText(R.string.no_prices);
            }

            // Rows without a ranking use INVISIBLE rather than GONE, so the ranking area keeps its
            // space in the row.
            if (product.isHaveRankingSeq()) {
                productViewHolder.seqInfoLayout.setVisibility(View.VISIBLE);
                // A product ranking needs both a non-empty name and a sequence; otherwise the
                // brand sequence and brand ranking name are shown.
                if (!TextUtils.isEmpty(product.getProductRankingName()) && product.getProductSeq() != null) {
                    //产品上榜
                    int seq = product.getProductSeq();
                    productViewHolder.seqView.setText(context.getString(R.string.top_seq_no, seq));
                    // The longer suffix is tested first because it also ends with the
                    // one-character suffix. "X推荐榜" becomes "X型号榜" here, while the next branch
                    // alone would give "X推荐型号榜".
                    if (product.getProductRankingName().endsWith("推荐榜")) {
                        productViewHolder.rankingNameView.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(product.getProductRankingName(), "推荐榜", "型号榜")));
                    } else if (product.getProductRankingName().endsWith("榜")) {
                        productViewHolder.rankingNameView.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(product.getProductRankingName(), "榜", "型号榜")));
                    } else {
                        // Names with neither suffix get the model suffix appended.
                        productViewHolder.rankingNameView.setText(context.getString(R.string.ranking_name, product.getProductRankingName() + "型号榜"));
                    }
                } else {
                    //品牌上榜
                    int seq = product.getBrandSeq();
                    productViewHolder.seqView.setText(context.getString(R.string.top_seq_no, seq));
                    productViewHolder.rankingNameView.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(product.getBrandRankingName(), "推荐榜", "品牌榜")));
                }
            } else {
                productViewHolder.seqInfoLayout.setVisibility(View.INVISIBLE);
            }
            // The rate line appears only for a positive rate; zero or a negative rate hides it.
            if (product.getRate() > 0) {
                productViewHolder.fixRateView.setVisibility(View.VISIBLE);
                productViewHolder.fixRateView.setText(context.getString(R.string.fix_rate, product.getRate()));
            } else {
                productViewHolder.fixRateView.setVisibility(View.GONE);
            }
            /*优惠券*/
            if (!TextUtils.isEmpty(product.getOff())) {
                // The coupon and cashback containers are each set VISIBLE or GONE on every bind,
                // for the same recycling reason as the price.
                productViewHolder.couponContainer.setVisibility(View.VISIBLE);
                productViewHolder.couponPriceView.setText(product.getOff());
            } else {
                productViewHolder.couponContainer.setVisibility(View.GONE);
            }
            /*返现*/
            if (product.getCashback() > 0) {
                // Shown only for a positive cashback; the text uses getCashbackStr, not the number
                // that was checked.
                productViewHolder.discountContainer.setVisibility(View.VISIBLE);
                productViewHolder.discountView.setText(context.getString(R.string.guiderank_discount_title, product.getCashbackStr()));
            } else {
                productViewHolder.discountContainer.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's product, so a recycled holder opens
            // the product it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductInfoDetailActivity.startWithFromPageType(context, product.getTargetId(), 0, "app:ranking");
                }
            });
        } else if (holder instanceof OtherProductsViewHolder) {
            // The footer position exists even without other products; in that case it hides its
            // title and list instead of being removed.
            if (hasOtherProducts) {
                OtherProductsViewHolder viewHolder = ((OtherProductsViewHolder) holder);
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.listView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(context.getString(R.string.filter_other_products, keyword));
                // A fresh nested adapter is built on every footer bind and filled from
                // otherProducts. The click listener reads items back from that same adapter by
                // list position.
                final RecommendedPurchasingAdapter adapter = new RecommendedPurchasingAdapter(context);
                viewHolder.listView.setAdapter(adapter);
                adapter.clear();
                adapter.setItems(otherProducts);
                viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ProductInfoDetailActivity.startWithFromPageType(context, adapter.getItem(position).getTargetId(), 0, "app:ranking");
                    }
                });

            } else {
                OtherProductsViewHolder viewHolder = ((OtherProductsViewHolder) holder);
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header holder; its one TextView shows either the result count or the no-results text.
     */
    class ResultsCountViewHolder extends RecyclerView.ViewHolder {
        TextView countView;

        ResultsCountViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.results_count_tv);
        }
    }

    /**
     * Row holder; every child view is looked up once here, so onDataBindViewHolder only sets data.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView rmbSymbolView;
        TextView priceView;

        /*GuideRank Sequence*/
        TextView fixRateView;
        LinearLayout seqInfoLayout;
        TextView seqView;
        TextView rankingNameView;

        /*折扣活动*/
        LinearLayout couponContainer;
        TextView couponPriceView;
        LinearLayout discountContainer;
        TextView discountView;

        ProductViewHolder(View itemView) {
            super(itemView);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            rmbSymbolView = (TextView) itemView.findViewById(R.id.rmb_symbol_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);

            /*GuideRank Sequence*/
            fixRateView = (TextView) itemView.findViewById(R.id.fix_rate_tv);
            seqInfoLayout = (LinearLayout) itemView.findViewById(R.id.seq_info_ll);
            seqView = (TextView) itemView.findViewById(R.id.seq_tv);
            rankingNameView = (TextView) itemView.findViewById(R.id.ranking_name_tv);

            /*折扣活动*/
            couponContainer = (LinearLayout) itemView.findViewById(R.id.coupon_content_ll);
            couponPriceView = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.guiderank_discount_ll);
            discountView = (TextView) itemView.findViewById(R.id.guiderank_discount_tv);
        }
    }

    /**
     * Footer holder for the other-products title and the nested list.
     */
    class OtherProductsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ListViewInScrollView listView;

        OtherProductsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.other_products_title_tv);
            listView = (ListViewInScrollView) itemView.findViewById(R.id.others_lv);
        }
    }

}
