/*
 * Backs a ListView of coupons and reuses row views through a holder stored in each row's tag.
 * addCoupons appends coupons and clearCoupons empties the list; both refresh it. getView fills a
 * row from its Coupon. Once the end time has passed, it greys the row out and drops the button
 * action. Otherwise it labels the button by mode and routes taps to the registered
 * OnGetCouponClick.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Module: 优惠券列表
 */
public class CouponListAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> coupons;

    private OnGetCouponClick clickListener;
    /**
     * Only MODE_GET is tested; any other value shows the use label.
     */
    private int mode;

    public static final int MODE_GET = 0;
    public static final int MODE_USE = 1;

    public interface OnGetCouponClick {
        void onCouponClick(Coupon mCoupon);
    }

    /**
     * Defaults to MODE_GET.
     */
    public CouponListAdapter(Context context) {
        this.context = context;
        this.coupons = new ArrayList<>();
        mode = MODE_GET;
    }

    public CouponListAdapter(Context context, int mode) {
        this.context = context;
        this.coupons = new ArrayList<>();
        this.mode = mode;
    }

   /**
    * The null guard keeps later getCount and addCoupons calls from failing.
    */
   public void clearCoupons() {
        if (coupons == null) {
            coupons = new ArrayList<>();
        } else {
            coupons.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position, so ids do not follow a coupon when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, including an expired coupon, stays enabled; expiry disables only the button
        // and price texts.
        return true;
    }

    public void addCoupons(List<Coupon> mCoupons) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        // Appends after the existing items; a null argument throws NullPointerException from
        // addAll.
        coupons.addAll(mCoupons);
        notifyDataSetChanged();
    }


    public void setOnGetCouponClick(OnGetCouponClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = coupons.get(position);
        final CouponViewHolder mCouponViewHolder;
        // The first use of a row view looks up its children once and caches them in the tag;
        // recycled views reuse the cached holder.
        if (convertView == null) {
            mCouponViewHolder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_coupon, parent, false);
            mCouponViewHolder.photoIv = (CImageView) convertView.findViewById(R.id.photo_iv);
            mCouponViewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            mCouponViewHolder.rankNumTv = (TextView) convertView.findViewById(R.id.rank_num_tv);
            mCouponViewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            mCouponViewHolder.priceSymbolTv = (TextView) convertView.findViewById(R.id.price_symbol_tv);
            mCouponViewHolder.conditionTv = (TextView) convertView.findViewById(R.id.condition_tv);
            mCouponViewHolder.getTv = (TextView) convertView.findViewById(R.id.get_tv);
            convertView.setTag(mCouponViewHolder);
        } else {
            mCouponViewHolder = (CouponViewHolder) convertView.getTag();
        }
        mCouponViewHolder.photoIv.setImage(coupon.getPhotoUrl());
        mCouponViewHolder.titleTv.setText(coupon.getProductInfo());
        // Rank text appears only with a positive seq and a non-empty category name; for example,
        // seq 3 with category X shows "X第3名". INVISIBLE rather than GONE keeps the row's layout
        // the same size.
        if (coupon.getSeq() == null || coupon.getSeq() <= 0 || TextUtils.isEmpty(coupon.getCategoryName())) {
            mCouponViewHolder.rankNumTv.setVisibility(View.INVISIBLE);
        } else {
            mCouponViewHolder.rankNumTv.setVisibility(View.VISIBLE);
            mCouponViewHolder.rankNumTv.setText(coupon.getCategoryName() + "第" + coupon.getSeq() + "名");
        }
        // off and threshold are converted to strings and passed through PlatformUtil.subZeroAndDot
        // before display.
        mCouponViewHolder.priceTv.setText(PlatformUtil.subZeroAndDot(String.valueOf(coupon.getOff())));
        mCouponViewHolder.conditionTv.setText(context.getString(R.string.coupon_condition, PlatformUtil.subZeroAndDot(String.valueOf(coupon.getThreshold()))));
        // getEndTime is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds.
        if (coupon.getEndTime() < System.currentTimeMillis()) { // 优惠券有效期过了
            mCouponViewHolder.getTv.setText(R.string.over_time_expired);
            mCouponViewHolder.getTv.setEnabled(false);
            // Clearing the listener stops a recycled row from keeping a valid coupon's action.
            mCouponViewHolder.getTv.setOnClickListener(null);
            mCouponViewHolder.priceTv.setEnabled(false);
            mCouponViewHolder.priceSymbolTv.setEnabled(false);
            mCouponViewHolder.conditionTv.setEnabled(false);
        } else {
            if (mode == MODE_GET) {
                mCouponViewHolder.getTv.setText(R.string.get_coupon_now);
            } else {
                mCouponViewHolder.getTv.setText(R.string.use_coupon_now);
            }
            mCouponViewHolder.getTv.setEnabled(true);
            // The listener is attached when the row is drawn, so one registered later reaches each
            // row on its next getView.
            if (clickListener != null) {
                mCouponViewHolder.getTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCouponClick(coupon);
                    }
                });
            }
            mCouponViewHolder.priceTv.setEnabled(true);
            mCouponViewHolder.priceSymbolTv.setEnabled(true);
            mCouponViewHolder.conditionTv.setEnabled(true);
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in that row's tag.
     */
    private class CouponViewHolder {
        CImageView photoIv;
        TextView titleTv, rankNumTv, priceTv, priceSymbolTv, conditionTv, getTv;
    }
}
