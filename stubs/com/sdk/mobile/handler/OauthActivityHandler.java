// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// lets the caller work the authorisation screen.
package com.sdk.mobile.handler;

import android.view.View;

import com.sdk.mobile.api.UiHandler;
import com.sdk.mobile.ui.OauthActivity;

public class OauthActivityHandler implements UiHandler {
    private final OauthActivity activity;
    private String mobile;

    public OauthActivityHandler(OauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public void login() {
    }

    @Override
    public void disMiss() {
        activity.finish();
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public String getMobile() {
        return mobile;
    }
}
