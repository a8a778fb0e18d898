/*
 * Shows the products of one product set, each with a rank badge, a price and as many coupon labels
 * as fit beside the price. The set id is passed in through newInstance and read back in onCreate,
 * and loadData sends it to RankingApiClient2. The response either fills ProductAdapter or, when
 * empty, swaps the list for a default text view. Each row is measured as it binds so that coupon
 * labels only appear while room is left.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.ProductWithCouponView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ProductWithCouponViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ConvenientBuyFragment extends LazyLoadFragment {
    /**
     * Built from toString() of this instance, so each fragment tags its own requests with a
     * different value.
     */
    private final String TAG = toString();

    private String mSetId;
    private RecyclerView mProductRv;
    private TextView mDefaultTv;

    private ProductAdapter mAdapter;

    private void listProductByProductSetId(String setId) {
        RankingApiClient2.listProductWithCouponView(setId, TAG, mListProductByProductSetIdCb);
    }

    /**
     * Success and error both set bFirstLoadDone. Both return early when shouldCancelAsyncWorker()
     * is true.
     */
    private ResponseCallBack<ProductWithCouponViewListResponse> mListProductByProductSetIdCb = new ResponseCallBack<ProductWithCouponViewListResponse>() {
        @Override
        public void onSuccess(ProductWithCouponViewListResponse response) {
            if(shouldCancelAsyncWorker()){
                return;
            }

            bFirstLoadDone = true;

            // A null response, a null list or an empty list all count as no data and show the
            // default text instead of the list.
            if(null != response && null != response.getProducts() &&
                    response.getProducts().size() > 0){
                mProductRv.setVisibility(View.VISIBLE);
                mDefaultTv.setVisibility(View.GONE);

                mAdapter.setData(response.getProducts());
            }
            else{
                mProductRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }

            bFirstLoadDone = true;

            showToast(exception.getMessage());
        }
    };

    public static ConvenientBuyFragment newInstance(@NonNull String setId){
        Bundle bundle = new Bundle();

        bundle.putString("extra_set_id", setId);

        ConvenientBuyFragment fragment = new ConvenientBuyFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the fragment having been built through newInstance, which is the only place
        // the arguments bundle is set here.
        mSetId = getArguments().getString("extra_set_id");
    }

    @Override
    protected void initView(View rootView) {
        mProductRv = rootView.findViewById(R.id.product_rv);
        mProductRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDefaultTv = rootView.findViewById(R.id.default_tv);

        mAdapter = new ProductAdapter();
        mProductRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        listProductByProductSetId(mSetId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_convenient_buy;
    }

    /**recycler view  staff*/
    private class ProductViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private TextView summaryTv;
        private TextView priceTv;
        private TextView seqTv;
        private CImageView photoIv;
        private TextView couponTvs[];

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.title_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            seqTv = itemView.findViewById(R.id.seq_tv);
            // The rank text shrinks uniformly from 12 sp down to 9 sp, in 1 sp steps, to fit its
            // view.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(seqTv,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(seqTv,
                    9, 12, 1, TypedValue.COMPLEX_UNIT_SP);

            photoIv = itemView.findViewById(R.id.photo_iv);

            // There are always exactly three coupon slots, so a product never shows more than
            // three coupon labels.
            couponTvs = new TextView[3];
            couponTvs[0] = itemView.findViewById(R.id.coupon_tv1);
            couponTvs[1] = itemView.findViewById(R.id.coupon_tv2);
            couponTvs[2] = itemView.findViewById(R.id.coupon_tv3);
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder>{
        private List<ProductWithCouponView> products;

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder vh, int position) {
            final ProductWithCouponView product = products.get(position);

            vh.titleTv.setText(product.getName());
            vh.summaryTv.setText(product.getDescription());

            vh.photoIv.setImage(product.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);

            int seq = product.getProductSeq();
            // Ranks above 99 show the ninety_nine_plus string. For example 120 shows that string
            // and 7 shows "7".
            if(seq > 99){
                vh.seqTv.setText(R.string.ninety_nine_plus);
            }
            else{
                vh.seqTv.setText(String.valueOf(seq));
            }

            String priceResult = getContext().getString(R.string.rmb_space_float_format_no_decimal,
                    product.getFloatMinPrice());
            SpannableString priceStr = new SpannableString(priceResult);

            float priceWidth;

            // Shrinks the first two characters of the formatted price to 65% size, so the
            // formatted string must have at least two characters.
            priceStr.setSpan(new RelativeSizeSpan(0.65f), 0, 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            vh.priceTv.setText(priceStr);

            // The width is measured after the span is applied, so it matches the smaller leading
            // characters.
            priceWidth = Layout.getDesiredWidth(priceStr, vh.priceTv.getPaint());

            // Room left for coupons: the first value from getScreenDisplayMetrics, minus 160 dp,
            // minus the price width. For example, with 1080 px, dip2px(160) = 480 and a price of
            // 200 px, spareWidth is 400.
            float spareWidth = PlatformUtil.getScreenDisplayMetrics()[0] -
                    PlatformUtil.dip2px(160.0f) - priceWidth;
            final int INTERVAL = PlatformUtil.dip2px(20.0f);

            List<Float> offs = product.getCouponOffs();
            int offsNum = offs.size();

            for(int i = 0; i < 3; ++i){
                if(i < offsNum){
                    // A null coupon value is shown as 0. The list itself must be non-null, since
                    // size() is called on it.
                    float off = null == offs.get(i) ? 0 : offs.get(i);
                    String couponStr = getContext().getString(R.string.float_no_decimal_format_rmb_coupon,
                            off);
                    float couponWidth = Layout.getDesiredWidth(
                            couponStr, vh.couponTvs[i].getPaint()) + INTERVAL;

                    // Greedy fit: each coupon costs its text width plus a 20 dp gap. With 400 px
                    // spare and 160 px per coupon, the first two show (400 → 240 → 80) and the
                    // third is hidden. A later, shorter coupon can still show after a longer one
                    // was skipped.
                    if(couponWidth < spareWidth){
                        vh.couponTvs[i].setVisibility(View.VISIBLE);
                        vh.couponTvs[i].setText(couponStr);
                        spareWidth -= couponWidth;
                    }
                    else{
                        vh.couponTvs[i].setVisibility(View.GONE);
                    }
                }
                else{
                    // Slots beyond the product's coupon count are hidden so that a recycled row
                    // doesn't keep an earlier product's labels.
                    vh.couponTvs[i].setVisibility(View.GONE);
                }
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductInfoDetailActivity.startWithFromPageType(
                            getContext(), product.getProductId(), 1, "app");
                }
            });
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_view_convenient_buy_recylcer, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reports no rows until setData has been called.
            return null == products ? 0 : products.size();
        }

        public void setData(List<ProductWithCouponView> products){
            // Keeps the caller's list rather than a copy, and rebinds every row.
            this.products = products;
            notifyDataSetChanged();
        }
    }
}
