/*
 * Login callback that, once login succeeds, hands its DiscountView to the fragment and asks it to
 * build the platform goods URL; a failed login does nothing.
 */
package com.brivavik.bizranking.fragment.dialog;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;

class DiscountLoginCallback implements LoginManager.LoginCallback {

    final FetchGoodResultDialogFragment fragment;
    final DiscountView discountView;

    DiscountLoginCallback(FetchGoodResultDialogFragment fragment, DiscountView discountView){
        this.fragment = fragment;
        this.discountView = discountView;
    }

    @Override
    public void onLogin() {
        // A null DiscountView skips both steps, so the fragment's own discountView is left
        // untouched.
        if(this.discountView != null){
            this.fragment.discountView = this.discountView;
            fragment.generatePlatformGoodsUrl();
        }
    }

    @Override
    public void onLoginFailed() {

    }
}
