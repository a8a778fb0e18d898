/*
 * Listens to a two-button dialog bound to one DiscountView. The positive button records that
 * discount as the activity's pendingDiscount and then requests its coupon by item id and coupon
 * URL.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.fragment.dialog.CommonPositiveNegativeDialogFragment;
import com.brivavik.bizranking.network.bean.DiscountView;

class JDShoppingCartSubsidyDialogCallback implements CommonPositiveNegativeDialogFragment.OnBtnClickListener {
    final JDShoppingCartSubsidyActivity activity;
    final DiscountView view;

    JDShoppingCartSubsidyDialogCallback(JDShoppingCartSubsidyActivity activity, DiscountView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPositiveClick() {
        // This is assigned before requestCoupon, so the activity already holds the chosen discount
        // when that request starts.
        activity.pendingDiscount = view;
        activity.requestCoupon(view.getItemId(), view.getCouponUrl());

    }

    @Override
    public void onNegativeClick() {

    }
}
