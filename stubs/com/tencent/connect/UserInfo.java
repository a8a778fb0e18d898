// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served by the registry):
// fetches the signed-in user's profile; without a QQ session there is none to fetch.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ session", null));
    }
}
