/*
 * Wraps a single UserPushSetting under pushSetting, with a plain getter and setter; the field is
 * null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UserPushSetting;

public class GetPushSettingResponse {
    private UserPushSetting pushSetting;

    public UserPushSetting getPushSetting() {
        return pushSetting;
    }

    public void setPushSetting(UserPushSetting pushSetting) {
        this.pushSetting = pushSetting;
    }
}
