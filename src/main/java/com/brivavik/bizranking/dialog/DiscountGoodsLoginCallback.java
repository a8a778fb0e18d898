/*
 * After a successful login, submits the dialog's current discountList for monitoring; a failed
 * login does nothing.
 */
package com.brivavik.bizranking.dialog;

import com.brivavik.bizranking.activity.base.LoginManager;

class DiscountGoodsLoginCallback implements LoginManager.LoginCallback{

    final DiscountGoodsDialog dialog;

    DiscountGoodsLoginCallback(DiscountGoodsDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onLogin() {
        this.dialog.submitMonitorGoods(this.dialog.discountList);
    }

    @Override public void onLoginFailed() {
    }
}
