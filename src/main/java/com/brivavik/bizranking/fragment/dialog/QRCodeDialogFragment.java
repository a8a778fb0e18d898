/*
 * Shows a full-screen dialog with a QR code image loaded from a URL argument. The user can share
 * the image to two WXManager scenes or save it to the public Pictures folder. The layout and view
 * setup come through FullScreenDialogFragment's getLayoutResId and initView hooks, and both share
 * and save require the image load to have succeeded, which isFinish records. Saving first checks
 * the storage write permission. If it is missing, an instruction dialog appears and fires the
 * system request, and onRequestPermissionsResult closes that dialog and saves when the permission
 * is granted.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.PermissionInstructionDialog;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.io.File;
import java.io.IOException;

public class QRCodeDialogFragment extends FullScreenDialogFragment {
    /**
     * Argument key read by initView; a missing value falls back to an empty URL.
     */
    public static final String BUNDLE_URL = "bundle_url";

    private CImageView mQRCodeIv;
    private PermissionInstructionDialog permissionInstructionDialog;
    /**
     * Set only by the image loader's success callback. While it is false, share and save show the
     * failure toast.
     */
    private boolean isFinish;
    /**
     * Empty until the first save attempt. Once set, generateSharePicture skips writing and only
     * reports that the picture was already generated.
     */
    private String mFilePath;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_tv:
                    // The scene value goes straight to WXManager.shareBitmap; one method serves
                    // both share buttons.
                    shareToWx(0);
                    break;
                case R.id.wechat_circle_tv:
                    shareToWx(1);
                    break;
                case R.id.pictures_tv:
                    if(mQRCodeIv != null && isFinish) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permissionInstructionDialog = new PermissionInstructionDialog(getActivity(), 2);
                            // The request fires when the instruction dialog appears, so the
                            // explanation is on screen while the system prompt shows. Request code
                            // 48 must match the check in onRequestPermissionsResult.
                            permissionInstructionDialog.setOnShowListener(dialog -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 48));
                            permissionInstructionDialog.show();
                        }else {
                            generateSharePicture();
                        }
                    }else {
                        ToastUtils.showToast(getActivity(), R.string.save_qr_fail, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static QRCodeDialogFragment newInstance(String mUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_URL, mUrl);
        QRCodeDialogFragment qrCodeDialogFragment = new QRCodeDialogFragment();
        qrCodeDialogFragment.setArguments(bundle);
        return qrCodeDialogFragment;
    }

    private void shareToWx(int scene) {
        if(mQRCodeIv != null && isFinish) {
            Drawable drawable = mQRCodeIv.getDrawable();
            // Converts the drawable currently in the view, so the shared image is the one that was
            // loaded.
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            WXManager.getInstance(getContext()).shareBitmap(bitmap, scene);
        }else {
            ToastUtils.showToast(getActivity(), R.string.save_qr_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 生成并保存分享图
     */
    private void generateSharePicture() {
        if (TextUtils.isEmpty(mFilePath)) {
            try {
                // Uses the shared public Pictures directory, which is why the write permission is
                // checked before this runs.
                String directory = Environment.DIRECTORY_PICTURES;
                File dir = Environment.getExternalStoragePublicDirectory(directory);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, and its return value is not
                    // checked.
                    dir.mkdir();
                }
                // createTempFile adds its own random part after the prefix, so the name is the
                // group text, the current millis, a random part and .png.
                File file = File.createTempFile(getString(R.string.join_in_wechat_communicate_group) + System.currentTimeMillis(), ".png", dir);
                mFilePath = file.getPath();
                Drawable drawable = mQRCodeIv.getDrawable();
                Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                BitmapUtils.saveBitmapWithDefaultQuality(bitmap, mFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(), R.string.save_qr_fail, Toast.LENGTH_SHORT);
                return;
            }
            // Reached only when no IOException was thrown in the block above.
            ToastUtils.showToast(getContext(), R.string.shared_image_saved_to_local_album, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getContext(), R.string.shared_image_generated, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_qrcode_dialog;
    }

    @Override
    protected void initView(View rootView) {
        mQRCodeIv = rootView.findViewById(R.id.qr_code_iv);
        TextView wxGroupName = rootView.findViewById(R.id.wx_group_name);
        TextView picturesTv = rootView.findViewById(R.id.pictures_tv);
        TextView wechatTv = rootView.findViewById(R.id.wechat_tv);
        TextView wechatCircleTv = rootView.findViewById(R.id.wechat_circle_tv);
        picturesTv.setOnClickListener(mOnClickListener);
        wechatTv.setOnClickListener(mOnClickListener);
        wechatCircleTv.setOnClickListener(mOnClickListener);
        wxGroupName.setText(getString(R.string.join_in_wechat_communicate_group));
        // Assumes getArguments is non-null, which holds when the fragment comes from newInstance.
        String url = getArguments().getString(BUNDLE_URL, "");
        mQRCodeIv.setImage(url, ImageLoader.ImageShape.NORMAL, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, new ImageLoader.OnLoadListener() {
            @Override
            public void onSuccess() {
                // onFail leaves the flag false, so after a failed load every share or save tap
                // shows the failure toast.
                isFinish = true;
            }

            @Override
            public void onFail() {
            }
        });
        ConstraintLayout rootLayout = rootView.findViewById(R.id.root_layout);
        // Tapping anywhere on the root dismisses the dialog.
        rootLayout.setOnClickListener(view -> dismissAllowingStateLoss());
        ConstraintLayout qrCodeLayout = rootView.findViewById(R.id.qr_code_layout);
        // A clickable inner layout takes touches inside the QR area, so they do not reach the
        // root's dismiss listener.
        qrCodeLayout.setClickable(true);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the instruction dialog for any result, before the request code is checked.
        if (permissionInstructionDialog != null && permissionInstructionDialog.isShowing()) {
            permissionInstructionDialog.dismiss();
            permissionInstructionDialog = null;
        }
        if (requestCode == 48) {
            // An empty result array, which the platform returns when the request is interrupted,
            // is treated like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generateSharePicture();
            } else {
                ToastUtils.showToast(getContext(), R.string.qr_code_share_picture_permission_toast, Toast.LENGTH_SHORT);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
