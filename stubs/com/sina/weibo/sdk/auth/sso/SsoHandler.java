// Stand-in for the old Weibo SDK's SsoHandler (Weibo SDK 4.x; the served io.github.sinaweibosdk:core 11.11.1
// has no such class): hands the result of the Weibo sign-in screen back to the SDK. No old-style sign-in
// is ever started, so there is no result to take.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
