/*
 * Shows the details of one BuyInfo in a dialog: onCreate reads it from the arguments, onCreateView
 * inflates the layout, finds the cover, description, price and platform views and makes the cover
 * square, and onResume fills them in. Because filling happens in onResume, the views are refreshed
 * each time the dialog returns to the foreground, and with no BuyInfo they keep their inflated
 * contents.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.BuyInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.text.DecimalFormat;

public class TopSaleDetailDialogFragment extends BaseDialogFragment{

    public  static  final  String      BUNDEL_BUYDETAIL  =   "buydetail";

    private ImageView mCoverIv;
    private JustifyCustomFontTextView  mDescTv;
    private TextView mPriceTv;
    private TextView mPlatformTv;

    private BuyInfo buyInfo;



    private void initView(View view) {

        mCoverIv = (ImageView) view.findViewById(R.id.sale_cover_iv);
        mDescTv = (JustifyCustomFontTextView) view.findViewById(R.id.detail_tv);
        mPriceTv = (TextView) view.findViewById(R.id.sales_top_price_tv);
        mPlatformTv = (TextView) view.findViewById(R.id.platform_tv);

        // The cover side is the first value from getScreenDisplayMetrics less dip2px(64), and the
        // height equals the width so the image is square.
        int imgWidth = (int) (PlatformUtil.getScreenDisplayMetrics()[0]- PlatformUtil.dip2px(64f));
        int imgHeight = imgWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        mCoverIv.setLayoutParams(layoutParams);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle  bundle = getArguments();
        if(bundle == null) return;
        buyInfo = (BuyInfo) bundle.getSerializable(BUNDEL_BUYDETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before the dialog's content view is set, so it runs
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View  rootView = inflater.inflate(R.layout.fragment_top_sale_detail_dialog,container,false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(buyInfo != null){
            // Clears any earlier Glide request on the cover before loading, since onResume can run
            // more than once.
            Glide.with(getActivity()).clear(mCoverIv);
            mCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getActivity()).load(buyInfo.getSppic()).into(mCoverIv);
            mDescTv.setText(buyInfo.getSpname());
            String price = buyInfo.getSpprice();
            // The price must be a numeric string; Float.parseFloat throws for null or non-numeric
            // input.
            float fprice = Float.parseFloat(price);
            // "0.00" always prints two decimals and at least one integer digit, e.g. 12.5 gives
            // "12.50" and 0.5 gives "0.50".
            DecimalFormat df = new DecimalFormat("0.00");
            String showPrice = df.format(fprice);
            mPriceTv.setText(showPrice);
            mPlatformTv.setText(buyInfo.getSiteName());
        }
    }
}
