package com.sdk.base.api;

import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.api.UiHandler;

/**
 * <p>
 *     获取一键登录默认UI界面的认证请求的返回结果
 *
 */
public interface UiOauthListener {

    /**
     * @param resultMode 认证成功的实体
     * @param uiHandler UI代理实例
     */
    void onSuccess(OauthResultMode resultMode, UiHandler uiHandler);

    /**
     * @param resultMode 认证失败的实体
     * @param uiHandler UI代理实例
     */
    void onFailed(OauthResultMode resultMode, UiHandler uiHandler);
}
