// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// Taobao sign-in. Without the SDK no one is signed in and signing in fails.
package com.alibaba.alibclogin;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in is not available");
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(null, null);
    }
}
