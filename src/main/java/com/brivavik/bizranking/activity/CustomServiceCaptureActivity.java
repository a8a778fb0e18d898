/*
 * Camera screen started for a result. BaseCameraActivity supplies the camera, its id and the
 * preview loop; this class adds only a back button and a shutter. The shutter calls takePicture,
 * and pictureCallback rotates the picture upright, saves it, returns the path with its
 * height-to-width ratio and two true flags, and finishes.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.View;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.face.BaseCameraActivity;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.MediaDataManager;

import org.tensorflow.demo.env.Size;

/**
 * 客服聊天里拍照：预览相机，按快门拍一张存成图片文件，把文件路径、高宽比和“是拍的照片”返回给聊天页。
 */
public class CustomServiceCaptureActivity extends BaseCameraActivity {

    /**
     * Keys of the result intent that pictureCallback fills.
     */
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_RATIO = "ratio";
    public static final String EXTRA_IS_CAPTURED = "is_captured";
    public static final String EXTRA_IS_COMPRESS = "is_compress";

    private View captureView;

    public static void startForResult(Activity activity, int requestCode) {
        BaseActivity.startActivityForResult(activity, requestCode, CustomServiceCaptureActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_service_capture;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        captureView = findViewById(R.id.capture_tv);
        captureView.setOnClickListener(v -> {
            // Does nothing while the base class has no open camera.
            if (camera != null) {
                // One shot at a time; the preview stops until the picture is saved.
                captureView.setEnabled(false);
                camera.takePicture(null, null, pictureCallback);
            }
        });
    }

    @Override
    protected void onPreviewSizeChosen(Size size, int rotation) {
    }

    @Override
    protected void processImage() {
        // Preview frames are only shown, so each one is handed back at once.
        readyForNextImage();
    }

    private final Camera.PictureCallback pictureCallback = (data, camera) -> {
        // The third takePicture callback receives JPEG bytes, which are decoded here at full size.
        Bitmap pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // The sensor is turned a quarter in portrait: the front camera (id 1) one way, the back
        // camera the other.
        matrix.preRotate(cameraId == 1 ? -90 : 90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight(), matrix, true);
        // The file name includes the current time in milliseconds, so each capture gets a new
        // file.
        String filePath = MediaDataManager.getInstance().getFilePath(1, "guideRanking_" + System.currentTimeMillis());
        // A failed save re-enables the shutter and restarts the preview so the user can try again
        // without leaving the screen.
        if (!BitmapUtils.saveBitmapWithDefaultQuality(rotatedBitmap, filePath)) {
            captureView.setEnabled(true);
            camera.startPreview();
            return;
        }
        Intent intent = new Intent();
        // Example: a 4000x3000 picture turned a quarter becomes 3000 wide and 4000 high, giving a
        // ratio of about 1.33.
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        // Height over width, as the chat page lays out the image with it.
        intent.putExtra(EXTRA_RATIO, (float) rotatedBitmap.getHeight() / rotatedBitmap.getWidth());
        intent.putExtra(EXTRA_IS_CAPTURED, true);
        intent.putExtra(EXTRA_IS_COMPRESS, true);
        // The result is set only on this path; the back icon finishes without one, which Android
        // reports as RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent);
        finish();
    };
}
