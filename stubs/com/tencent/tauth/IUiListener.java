// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served by the registry):
// the outcome of a sign-in or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
