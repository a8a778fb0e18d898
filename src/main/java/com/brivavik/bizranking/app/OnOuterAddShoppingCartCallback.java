/*
 * Callback interface taking the view that started adding to the cart and an untyped Object.
 */
package com.brivavik.bizranking.app;

import android.view.View;

public interface OnOuterAddShoppingCartCallback {
    void onOuterAddShoppingCart(View addShoppingCartView, Object pointBean);
}
