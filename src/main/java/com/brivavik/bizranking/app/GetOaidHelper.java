/*
 * Asks the device identifier SDK for the OAID and hands the outcome to the updater given at
 * construction. getDeviceIds starts the request with this object as listener, and the SDK answers
 * through onSupport.
 */
package com.brivavik.bizranking.app;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟 SDK 获取 OAID（需先加载 msaoaidsec），结果交给 AppOaidUpdater。
 */
public class GetOaidHelper implements IIdentifierListener {

    public interface AppOaidUpdater {
        void onOaidResult(boolean status, String tmpid);
    }

    private final AppOaidUpdater updater;

    public GetOaidHelper(AppOaidUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * A device without OAID support reports status false and an empty id.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        // With no updater the callback does nothing.
        if (updater == null) {
            return;
        }
        if (supplier == null || !supplier.isSupported()) {
            updater.onOaidResult(false, "");
            return;
        }
        // Reports true with whatever id the supplier gives.
        updater.onOaidResult(true, supplier.getOAID());
    }
}
