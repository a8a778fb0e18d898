package com.sdk.base.api;

import android.view.View;

import com.sdk.mobile.api.UiHandler;

/**
 * <p>
 *     自定义控件的监听响应事件
 *
 * @see UiHandler
 */
public interface OnCustomViewListener {

    /**
     * 自定义控件的点击事件
     *
     * @param v 控件实例
     * @param uiHandler 代理实例
     */
    void onClick(View v, UiHandler uiHandler);
}
