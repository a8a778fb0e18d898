package com.sdk.mobile.api;

import android.view.View;

/**
 * <p>
 *     把UI界面控制权交给应用的代理API
 */
public interface UiHandler {

	/**
     * 允许应用主动获取其他控件实例。
     *
     * @param id 控件ID
     */
    View findViewById(int id);
    
    /**
     * 允许应用执行登录 UI界面。
     */
    void login();
    
    /**
     * 允许应用 消失/退出 当前的 UI界面
     */
    void disMiss();

    /**
     * 允许应用 关闭/销毁 当前的 UI界面 Activity
     */
    void finish();

    /**
     * 供应用知晓当前登录的移动号码
     */
    String getMobile();
}
