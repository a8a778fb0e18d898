package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.app.OnCustomAuthCallback;
import com.brivavik.bizranking.constant.CustomAuthStatus;

/**
 * 改为手动输入手机号绑定时的结果：成功或失败都交给打开本页的回调并关闭本页，取消则留在本页
 */
class ShanyanAuthCallback implements OnCustomAuthCallback {

    final ShanyanBindMobileActivity activity;

    ShanyanAuthCallback(ShanyanBindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomAuth(CustomAuthStatus status) {
        if (status == CustomAuthStatus.Cancel) {
            return;
        }
        if (ShanyanBindMobileActivity.sCallback != null) {
            ShanyanBindMobileActivity.sCallback.onCustomAuth(status);
        }
        activity.finish();
    }
}
