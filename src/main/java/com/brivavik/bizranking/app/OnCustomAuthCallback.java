/*
 * Callback handed a CustomAuthStatus for the custom authorization step.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.constant.CustomAuthStatus;

public interface OnCustomAuthCallback {
    void onCustomAuth(CustomAuthStatus status);
}
