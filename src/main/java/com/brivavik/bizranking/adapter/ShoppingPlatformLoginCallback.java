/*
 * Login callback that, after a successful login, opens the income screen with its header hidden,
 * using the stored context. A failed login does nothing, and the adapter field is not read here.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;

import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.activity.base.LoginManager;

class ShoppingPlatformLoginCallback implements LoginManager.LoginCallback {

    final ShoppingPlatformRecyclerAdapter adapter;

    final Context context;

    ShoppingPlatformLoginCallback(ShoppingPlatformRecyclerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onLogin() {
        NewMyIncomeActivity.startWithHideHeader(context, true);
    }

    @Override
    public void onLoginFailed() {

    }

}
