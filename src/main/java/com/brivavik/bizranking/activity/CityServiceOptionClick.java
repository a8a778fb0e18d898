/*
 * Dialog option handler for the map screen's prompt: only the positive option acts, and the
 * negative and neutral options do nothing.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.brivavik.bizranking.utils.DialogUtil;

/**
 * 地图页无定位权限时的提示：确认后申请定位权限，结果在 onRequestPermissionsResult 的 24 号请求里处理
 */
class CityServiceOptionClick implements DialogUtil.OptionClick {

    final CityServiceMapActivity activity;

    CityServiceOptionClick(CityServiceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onNeutralClick() {

    }

    @Override
    public void onPositiveClick() {
        // The permission request runs inside the callback handed to showLoadingDialog, not
        // directly on the click.
        activity.showLoadingDialog(activity, dialog -> ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24), 0);
    }
}
