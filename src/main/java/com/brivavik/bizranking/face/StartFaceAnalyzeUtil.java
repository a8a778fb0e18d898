/*
 * Checks camera and storage permissions before opening the face camera. When both are granted, or
 * on releases below API 23, the first visit clears a first-open flag and shows the tutorial for a
 * result; later visits start NewFaceCameraActivity and finish. Missing permissions are requested
 * once a loading dialog is shown. A denial shows a toast and finishes after 500 ms. The
 * analyzeSelf extra is carried through to the camera screen.
 */
package com.brivavik.bizranking.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.FaceAnalyzeTutorialActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class StartFaceAnalyzeUtil extends BaseActivity {

    /**
     * Uses the key "analyze_self"; onCreate reads it and NewFaceCameraActivity.start passes it on
     * under its own key.
     */
    public static void start(Context context, boolean analyzeSelf) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("analyze_self", analyzeSelf);
        startActivity(context, bundle, StartFaceAnalyzeUtil.class);
    }

    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    private static final String STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static final int REQUEST_CODE = 1;
    private boolean analyzeSelf;

    /**
     * Both permissions must be granted; below API 23 the check always succeeds.
     */
    protected boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Stops at the first PERMISSION_DENIED. An empty array returns true, so the caller also checks
     * the array length.
     */
    protected boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * Reached only when checkPermissions failed, which can happen only on API 23 and up. The
     * request is sent from the dialog's onShow, and onRequestPermissionsResult dismisses the
     * dialog.
     */
    protected void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(CAMERA_PERMISSION) || shouldShowRequestPermissionRationale(STORAGE_PERMISSION)) {
            }
            // The permission request is sent once this dialog is shown.
            showLoadingDialog(this, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    requestPermissions(new String[]{CAMERA_PERMISSION, STORAGE_PERMISSION}, REQUEST_CODE);
                }
            }, 1, 2);
        }
    }

@Override
        protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 52 opens the camera and finishes, whatever the resultCode.
        if (requestCode == 52) {
            NewFaceCameraActivity.start(StartFaceAnalyzeUtil.this, analyzeSelf);
            finish();
        }
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Falls back to false if reading the extra throws.
            analyzeSelf = getIntent().getBooleanExtra("analyze_self", false);
        } catch (Exception e){
            analyzeSelf = false;
        }
        if (checkPermissions()) {
            if (BizrankingPreHelper.getFirstOpenFaceAnalyzePage()) {
                // The flag is cleared before the tutorial launches, so it shows only on the first
                // visit.
                BizrankingPreHelper.putFirstOpenFaceAnalyzePage(false);
                FaceAnalyzeTutorialActivity.launchForResult(this);
            } else {
                NewFaceCameraActivity.start(StartFaceAnalyzeUtil.this, analyzeSelf);
                finish();
            }
        } else {
            requestCameraPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            dismissCustomDialog();
            // An empty result array, such as from an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                if (BizrankingPreHelper.getFirstOpenFaceAnalyzePage()) {
                    BizrankingPreHelper.putFirstOpenFaceAnalyzePage(false);
                    FaceAnalyzeTutorialActivity.launchForResult(this);
                } else {
                    NewFaceCameraActivity.start(StartFaceAnalyzeUtil.this, analyzeSelf);
                    finish();
                }
            } else {
                showToast2("权限被拒绝，请去系统设置-应用管理中打开摄像机权限和存储权限。");
                // Finishes after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        }
    }
}
