/*
 * Shows each product set as a row with its title and up to three product tiles. getView fills tile
 * slots 0 to 2 from the first three entries of the set's product list and hides any slot that has
 * no product. Each tile shows a photo, a name, a minimum price, a coupon badge whose width
 * collapses to 0 when there are no coupon offsets, and a rank capped at "99+". Views are recycled
 * through ProductSetHolder, whose parallel arrays hold each tile's widgets by slot index. Because
 * of that, every bind sets each widget an earlier bind may have changed.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.ProductWithCouponView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ProductSetAdapter extends BaseAdapter {

    private Context context;
    private List<ProductSetSimpleView> productSets;

    public ProductSetAdapter(Context context, List<ProductSetSimpleView> productSets) {
        this.context = context;
        this.productSets = productSets;
    }

    @Override
    public int getCount() {
        return productSets == null ? 0 : productSets.size();
    }

    @Override
    public ProductSetSimpleView getItem(int position) {
        // Guards only a null list; an out-of-range position still throws from get.
        return productSets == null ? null : productSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ProductSetHolder productSetHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's layout params be built for
            // the list without adding the row; the list adds it itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_view_product_sets_in_product_detail_list, parent,
                    false);
            productSetHolder = new ProductSetHolder(view);
            view.setTag(productSetHolder);
        } else {
            view = convertView;
            productSetHolder = (ProductSetHolder) view.getTag();
        }
        ProductSetSimpleView productSet = productSets.get(position);
        // A null entry returns the view untouched, whether it was just inflated or recycled.
        if (productSet != null) {
            productSetHolder.setTitleText.setText(productSet.getTitle());
        } else {
            return view;
        }
        // i runs from 1 to 3 and the slot is i-1, so slot 0 shows the first product. A set with 5
        // products shows the first three; a set with 2 fills slots 0 and 1 and hides slot 2.
        for (int i = 1; i < 4; i++) {
            // A null or empty product list hides all three tiles; INVISIBLE keeps their space in
            // the layout.
            if (productSet.getProductInfos() == null || productSet.getProductInfos().isEmpty()) {
                productSetHolder.productLayouts[i-1].setVisibility(View.INVISIBLE);
                continue;
            }
            if (i <= productSet.getProductInfos().size()) {
                ProductWithCouponView productWithCoupon = productSet.getProductInfos().get(i-1);
                productSetHolder.productLayouts[i-1].setVisibility(View.VISIBLE);
                productSetHolder.productPhotos[i-1].setImage(productWithCoupon.getPhotoUrl());
                productSetHolder.productNameTexts[i-1].setText(productWithCoupon.getName());
                // The price string is parsed as a float and formatted with two decimals before
                // subZeroAndDot, so "12.5" is first turned into "12.50". String.format uses the
                // default locale, so the decimal separator follows it, and a non-numeric price
                // throws NumberFormatException.
                if (!TextUtils.isEmpty(productWithCoupon.getMinPrice())) {
                    productSetHolder.priceTexts[i-1].setText(context.getString(R.string.rmb_space_string_format,
                            PlatformUtil.subZeroAndDot(String.format("%.2f", Float.parseFloat(productWithCoupon.getMinPrice())))));
                } else {
                    // Cleared so a recycled tile does not keep an earlier product's price.
                    productSetHolder.priceTexts[i-1].setText("");
                }
                // The badge is hidden through its width instead of its visibility; the params are
                // changed in place and then set back, which asks for a new layout pass. The cast
                // requires the badge's params to be RelativeLayout params.
                RelativeLayout.LayoutParams couponLayoutParams = (RelativeLayout.LayoutParams) productSetHolder.couponInfoLayouts[i-1].getLayoutParams();
                if (productWithCoupon.getCouponOffs() != null && !productWithCoupon.getCouponOffs().isEmpty()) {
                    couponLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    productSetHolder.couponPriceTexts[i-1].setText(PlatformUtil.subZeroAndDot(String.valueOf(productWithCoupon.getMostCoupon())));
                } else {
                    couponLayoutParams.width = 0;
                }
                productSetHolder.couponInfoLayouts[i-1].setLayoutParams(couponLayoutParams);
                // Ranks above 99 show "99+": 100 shows "99+", while 99 shows "99".
                if (productWithCoupon.getProductSeq() > 99) {
                    productSetHolder.productSeqTexts[i-1].setText("99+");
                } else {
                    productSetHolder.productSeqTexts[i-1].setText(String.valueOf(productWithCoupon.getProductSeq()));
                }
            } else {
                // Slots past the product count are hidden, for example slot 2 when the set has two
                // products.
                productSetHolder.productLayouts[i-1].setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Each array has three entries, one per tile slot, filled once per inflated view from the ids
     * numbered 1 to 3.
     */
    private class ProductSetHolder {

        TextView setTitleText;

        LinearLayout[] productLayouts;
        CImageView[] productPhotos;
        TextView[] productNameTexts;
        TextView[] priceTexts;
        LinearLayout[] couponInfoLayouts;
        TextView[] couponPriceTexts;
        TextView[] productSeqTexts;

        ProductSetHolder(View view) {
            productLayouts = new LinearLayout[3];
            productPhotos = new CImageView[3];
            productNameTexts = new TextView[3];
            priceTexts = new TextView[3];
            couponInfoLayouts = new LinearLayout[3];
            couponPriceTexts = new TextView[3];
            productSeqTexts = new TextView[3];

            setTitleText = (TextView) view.findViewById(R.id.set_title_tv);
            productLayouts[0] = (LinearLayout) view.findViewById(R.id.product_ll1);
            productLayouts[1] = (LinearLayout) view.findViewById(R.id.product_ll2);
            productLayouts[2] = (LinearLayout) view.findViewById(R.id.product_ll3);
            productPhotos[0] = (CImageView) view.findViewById(R.id.product_photo_iv1);
            productPhotos[1] = (CImageView) view.findViewById(R.id.product_photo_iv2);
            productPhotos[2] = (CImageView) view.findViewById(R.id.product_photo_iv3);
            productNameTexts[0] = (TextView) view.findViewById(R.id.product_name_tv1);
            productNameTexts[1] = (TextView) view.findViewById(R.id.product_name_tv2);
            productNameTexts[2] = (TextView) view.findViewById(R.id.product_name_tv3);
            priceTexts[0] = (TextView) view.findViewById(R.id.price_tv1);
            priceTexts[1] = (TextView) view.findViewById(R.id.price_tv2);
            priceTexts[2] = (TextView) view.findViewById(R.id.price_tv3);
            couponInfoLayouts[0] = (LinearLayout) view.findViewById(R.id.coupon_info_ll1);
            couponInfoLayouts[1] = (LinearLayout) view.findViewById(R.id.coupon_info_ll2);
            couponInfoLayouts[2] = (LinearLayout) view.findViewById(R.id.coupon_info_ll3);
            couponPriceTexts[0] = (TextView) view.findViewById(R.id.coupon_price_tv1);
            couponPriceTexts[1] = (TextView) view.findViewById(R.id.coupon_price_tv2);
            couponPriceTexts[2] = (TextView) view.findViewById(R.id.coupon_price_tv3);
            productSeqTexts[0] = (TextView) view.findViewById(R.id.product_seq_tv1);
            productSeqTexts[1] = (TextView) view.findViewById(R.id.product_seq_tv2);
            productSeqTexts[2] = (TextView) view.findViewById(R.id.product_seq_tv3);
        }
    }
}
