/*
 * Login callback tied to one clicked discount item: after a successful login it stores that item
 * as the fragment's clicked item and then asks the fragment to generate the platform goods link,
 * while a failed login does nothing.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;

/**
 * 搜索全平台商品登录回调接口
 */
class SearchAllPlatformGoodsLoginCallback implements LoginManager.LoginCallback {

    final SearchAllPlatformGoodsResultsFragment fragment;
    final DiscountView discountView;

    SearchAllPlatformGoodsLoginCallback(SearchAllPlatformGoodsResultsFragment f, DiscountView discountView) {
        fragment = f;
        this.discountView = discountView;
    }

    @Override
    public void onLogin() {
        fragment.mClickItem = discountView;
        fragment.generatePlatformGoodsUrl();
    }

    @Override
    public void onLoginFailed() {

    }
}
