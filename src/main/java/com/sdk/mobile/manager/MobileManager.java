/*
 * Handles phone-number authorisation requests using a mode and timeout set through a builder.
 * build() corrects out-of-range values, saves them with StorageUtil, and then constructs the
 * manager. Each request method first checks the inherited static mContext. It reports failures
 * through toFailed with code 100002, or otherwise hands the work to an AuthRequestHandler.
 */
package com.sdk.mobile.manager;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.config.SdkConfig;
import com.sdk.base.framework.utils.storage.StorageUtil;
import com.sdk.base.framework.utils.text.TextUtil;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.handler.AuthRequestHandler;

/**
 * Mobile 管理者，作为与SDK相关的API操作的统一入口
 *
 */
@Deprecated
public class MobileManager extends SDKManager {

    private static Boolean isDebug = SdkConfig.DEBUG;

    private final static String TAG = MobileManager.class.getSimpleName();

    /**
     * These defaults are always replaced by the builder's values in the constructor.
     */
    private int timeOut = 60;
    private int mode = 1;

    protected MobileManager(MobileBuilder builder) {

        mode = builder.mode;
        timeOut = builder.timeOut;
    }
    @Deprecated
    public int getMode() {
        return mode;
    }

    public int getTimeOut() {
        return timeOut;
    }



//====================================   Request Method Start  ====================================


    private <T> void getAuthoriseCode(String mobile, Integer mode, CallBack<T> netCallBack) {

        if (mContext == null) {
            toFailed(netCallBack, 100002, "服务未初始化！");

            return;
        }

        // Only mode 1 gets through. The public overload sends 0 or 1 unchanged and turns any other
        // value into 1. So mode 0 fails here, while mode 5 becomes 1 and the request goes ahead.
        if (mode != 1) {
            toFailed(netCallBack, 100002, "获取授权码只提供认证服务！");
            return;
        }

        new AuthRequestHandler<T>(mContext, netCallBack).request(mobile, mode);
    }

    public <T> void getAuthoriseCode(int mode, CallBack<T> netCallBack) {

        getAuthoriseCode(null, mode == 0 || mode == 1 ? mode : 1, netCallBack);
    }

    /**
     * 按号码是否有效选择模式获取授权码
     *
     * @param mobile 待认证的移动号码
     * @param netCallBack
     * @param <T>
     */
    @Deprecated
    public <T> void getAuthoriseCode(String mobile, CallBack<T> netCallBack) {
        // A mobile number that passes TextUtil.isValid gives mode 1. Any other number gives mode
        // 0, which the private overload then rejects.
        getAuthoriseCode(mobile, TextUtil.isValid(mobile) ? 1 : 0, netCallBack);
    }


     /**
     * 获取移动号码鉴权码
     *
     * @param mobile 认证的移动号码
     * @param netCallBack
     * @param <T>
     */
    @Deprecated
    public <T> void getMobile(String mobile, CallBack<T> netCallBack) {

        if (mContext == null) {
            toFailed(netCallBack, 100002, "服务未初始化！");

            return;
        }

        // An empty number is rejected before a request handler is created.
        if (TextUtil.isEmpty(mobile)) {
            toFailed(netCallBack, 100002, "认证的号码不能为空！");
            return;
        }

        new AuthRequestHandler<T>(mContext, netCallBack).request(mobile);
    }

    /**
     * 校验手机号码真实性。
     * @param authoriseCode 授权码
     * @param mobile 待认证的移动号码
     * @param netCallBack
     * @param <T>
     */
    @Deprecated
    public <T> void getMobileForCode(String authoriseCode, String mobile, CallBack<T> netCallBack) {

        if (mContext == null) {
            toFailed(netCallBack, 100002, "服务未初始化！");

            return;
        }

        // The code and mobile values are not checked here; they go straight to the handler.
        new AuthRequestHandler<T>(mContext, netCallBack).request(authoriseCode, mobile);
    }
//====================================   Request Method End  ======================================


    @Deprecated
    public static class MobileBuilder {
        private int timeOut;
        private int mode;

        public MobileBuilder() {
        }

        /**
         * 设置模式
         *
         * @param mode 模式（1 \ 2 \ 3）
         * @return
         */
        @Deprecated
        public MobileBuilder setMode(int mode) {

            this.mode = mode;
            return this;
        }

        public MobileBuilder setTimeOut(int timeOut) {

            this.timeOut = timeOut;
            return this;
        }

        public MobileManager build() {

            // A timeout below 1 falls back to 60, and any mode other than 1, 2 or 3 becomes 1. For
            // example, setMode(0) builds a manager with mode 1.
            if (this.timeOut < 1) {

                this.timeOut = 60;
            }
            if (this.mode != 1 && this.mode != 2 && this.mode != 3) {
                this.mode = 1;
            }

            // The corrected values are saved before the manager is constructed.
            StorageUtil.put(mContext, "mobile_mode", this.mode);
            StorageUtil.put(mContext, "mobile_time_out", this.timeOut);
            return new MobileManager(this);
        }
    }
}
