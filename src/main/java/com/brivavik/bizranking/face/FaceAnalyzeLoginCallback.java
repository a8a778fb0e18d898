/*
 * Login callback tied to a FaceAnalyzeCameraDialogFragment: a successful login opens
 * MyFaceAnalyzeRecordsActivity from the fragment's host activity, and a failed login does nothing.
 */
package com.brivavik.bizranking.face;

import com.brivavik.bizranking.activity.MyFaceAnalyzeRecordsActivity;
import com.brivavik.bizranking.activity.base.LoginManager;

class FaceAnalyzeLoginCallback implements LoginManager.LoginCallback {
    final FaceAnalyzeCameraDialogFragment fragment;

    FaceAnalyzeLoginCallback(FaceAnalyzeCameraDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLogin() {
        MyFaceAnalyzeRecordsActivity.start(fragment.getActivity());
    }

    @Override
    public void onLoginFailed() {
    }
}
