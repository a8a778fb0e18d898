/*
 * Singleton that runs an authorisation request using the UiConfig timeout. When the result has
 * errorCode 0, it opens OauthActivity with that result and the config. The activity reports back
 * through setOauthResult, which passes the result to the saved listener once and then clears it.
 * Other outcomes go directly to the caller's listener with a null UiHandler. stopEnterTheActivity
 * skips the next activity launch only.
 */
package com.sdk.mobile.manager;

import android.content.Context;
import android.content.Intent;

import com.sdk.base.api.CallBack;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.base.framework.config.SdkConfig;
import com.sdk.base.framework.utils.storage.StorageUtil;
import com.sdk.base.framework.utils.text.TextUtil;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.handler.AuthRequestHandler;
import com.sdk.mobile.handler.OauthActivityHandler;
import com.sdk.mobile.ui.OauthActivity;

public class UiOauthManager extends SDKManager {

    private static final String TAG = UiOauthManager.class.getSimpleName();

    private static Boolean isDebug = SdkConfig.DEBUG;

    private Context mContext;
    private UiOauthListener oauthListener;

    /**
     * One-shot switch: performData always sets it back to true after use.
     */
    private boolean isEnterTheActivity = true;


    private static volatile UiOauthManager manager;

    private UiOauthManager(Context context) {

        this.mContext = context;
    }

    private AuthRequestHandler dispatchHandler(final UiConfig uiConfig, final UiOauthListener UiOauthListener) {

        return new AuthRequestHandler<Object>(mContext, uiConfig.getTimeOut(), new CallBack<Object>() {

            @Override
            public void onSuccess(int errorCode, String errorMsg, int operatorType, Object mobile, String seq) {

                OauthResultMode resultMode = new OauthResultMode(errorCode, errorMsg, operatorType, mobile, seq);

                // A non-zero code in the success callback is still delivered through onSuccess,
                // but without opening the activity and with a null handler.
                if (errorCode == 0) {

                    performData(mContext, uiConfig, resultMode, UiOauthListener);
                } else {

                    UiOauthListener.onSuccess(resultMode, null);
                }
            }

            @Override
            public void onFailed(int errorCode, int operatorType, String errorMsg) {

                OauthResultMode resultMode = new OauthResultMode(errorCode, errorMsg, operatorType);
                UiOauthListener.onFailed(resultMode, null);
            }
        });
    }

    /**
     * Double-checked locking on a volatile field builds at most one instance. The first context
     * passed in is kept, and contexts from later calls are ignored.
     */
    public static UiOauthManager getInstance(Context context) {
        if (manager == null) {
            synchronized(UiOauthManager.class) {
                if (manager == null) {
                    manager = new UiOauthManager(context);
                }
            }
        }

        return manager;
    }

    private void performData(Context context, UiConfig uiConfig, OauthResultMode resultMode, UiOauthListener UiOauthListener) {

        // The listener is saved even when the launch is skipped, so a later setOauthResult can
        // still reach it.
        oauthListener = UiOauthListener;

        if (isEnterTheActivity) {

            Intent intent = new Intent(context, OauthActivity.class);

            intent.putExtra("resultMode", resultMode);
            intent.putExtra("uiConfig", uiConfig);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }

        isEnterTheActivity = true;
    }

    public void openOauthActivityForCode(UiConfig uiConfig, UiOauthListener UiOauthListener) {

        // Validation failures use errorCode 1 with a message, and 100002 as the operator type,
        // following the constructor's argument order.
        if (uiConfig == null) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "UiConfig 不能为空!", 100002), null);
            return;
        }

        if (uiConfig.getTimeOut() <= 0) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "超时时间不合法!", 100002), null);
            return;
        }

        // No number is sent; the mode comes from the config.
        dispatchHandler(uiConfig, UiOauthListener).request(null, uiConfig.getMode());
    }

    /**
     * @param resultMode 预先初始化结果的标识
     * @param uiConfig 默认UI界面自定义属性，详情，详见类 UiConfig
     * @param UiOauthListener 回调函数
     */
    public void preOpenOauthActivityForCode(String resultMode, UiConfig uiConfig, UiOauthListener UiOauthListener) {

        // The 20-character value is the storage key under which an earlier initialisation saved
        // its result.
        if (TextUtil.isEmpty(resultMode) || resultMode.length() != 20) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "初始化的结果信息错误!", 100002), null);
            return;
        }

        String preString = StorageUtil.get(mContext, resultMode);

        if (TextUtil.isEmpty(preString)) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "初始化的结果为空!", 100002), null);
            return;
        }

        if (uiConfig == null) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "UiConfig 不能为空!", 100002), null);
            return;
        }

        // A non-positive value from checkInit is treated as an expired initialisation.
        long validTime = OauthManager.getInstance(mContext).checkInit(resultMode);

        if (validTime <= 0) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "初始化结果已过期！", 100002), null);
            return;
        }

        if (uiConfig.getTimeOut() <= 0) {

            UiOauthListener.onFailed(new OauthResultMode(
                    1, "超时时间不合法!", 100002), null);
            return;
        }

        // The saved string replaces a fresh request, and the config timeout still applies through
        // dispatchHandler.
        dispatchHandler(uiConfig, UiOauthListener).request(preString, false);
    }

    /**
     * 登录界面回调过来的请求结果
     *
     * @param resultMode 回调的结果实体
     * @param oauthActivity 可操作的OauthActivity实例
     */
    public void setOauthResult(OauthResultMode resultMode, OauthActivity oauthActivity) {

        // A non-null seq means success. The listener is cleared after one call, so repeated
        // results do nothing until performData saves a listener again.
        if (oauthListener != null) {

            OauthActivityHandler activityHandler = new OauthActivityHandler(oauthActivity);

            if (resultMode.getSeq() != null) {

                oauthListener.onSuccess(resultMode, activityHandler);
                oauthListener = null;
            } else {

                oauthListener.onFailed(resultMode, activityHandler);
                oauthListener = null;
            }
        }
    }

    public void stopEnterTheActivity() {

        isEnterTheActivity = false;
    }
}
