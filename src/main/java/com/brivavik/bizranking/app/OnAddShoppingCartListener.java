/*
 * Callback interface taking the view that started an add-to-cart action and an untyped Object.
 */
package com.brivavik.bizranking.app;

import android.view.View;

public interface OnAddShoppingCartListener {
    /**
     * 加入购物车
     */
    void onAddShoppingCart(View addShoppingCartView, Object pointBean);
}
