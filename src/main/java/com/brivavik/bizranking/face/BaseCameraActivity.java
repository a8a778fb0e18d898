/*
 * Connects android.hardware.Camera preview frames to a subclass's recognition code. onResume opens
 * the camera, directly or once the TextureView's surface exists, and starts an "inference"
 * HandlerThread; handleSurface picks the device and sizes, scales the texture and overlay to cover
 * the screen, and queues one callback buffer. Each onPreviewFrame stores the raw frame, prepares a
 * lazy RGB conversion and calls processImage; the subclass must call readyForNextImage when done,
 * since only then does that single buffer go back to the camera. onPause releases the camera and
 * joins the background thread.
 */
package com.brivavik.bizranking.face;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.tensorflow.demo.env.ImageUtils;
import org.tensorflow.demo.env.Size;

/**
 * 将camera和recognition连接起来的类
 */
public abstract class BaseCameraActivity extends BaseActivity implements Camera.PreviewCallback {
    private final static String CLASS_NAME = BaseCameraActivity.class.getName();

    /**
     * Static, so the chosen facing outlives a single instance. It holds a facing constant: once a
     * camera is open, the facing of that camera.
     */
    protected static int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    protected AutoFitTextureView textureView;
    /**
     * Set while a frame is handed to processImage and cleared only by postInferenceCallback;
     * frames arriving meanwhile are returned unprocessed.
     */
    private boolean isProcessingFrame = false;
    /**
     * Slot 0 holds the latest raw preview buffer; the other slots are never filled here.
     */
    private byte[][] yuvBytes = new byte[3][];
    /**
     * ARGB output sized previewWidth*previewHeight; null means the next frame must re-read the
     * preview size, reallocate, and call onPreviewSizeChosen.
     */
    private int[] rgbBytes = null;
    private int luminanceStride;

    /**
     * Set from the camera's actual preview size on the first frame after each reset of rgbBytes,
     * not from previewSize.
     */
    protected int previewWidth = 0;
    protected int previewHeight = 0;

    /**
     * Both runnables are rebuilt for every accepted frame and capture that frame's buffer and
     * camera.
     */
    private Runnable postInferenceCallback;
    private Runnable rgbFrameConverter;
    /**
     * Created in onResume and torn down in onPause; runInBackground drops work while the handler
     * is null.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    protected Camera camera;
    protected Size previewSize;
    /**
     * Layout size given to the texture view after scaling, with width and height swapped relative
     * to the preview in portrait.
     */
    protected Size textureLayoutSize;
    protected Size screenSize;
    /**
     * Rotation in degrees handed to onPreviewSizeChosen; derived in handleSurface from facing,
     * configuration and screen rotation.
     */
    protected int sensorOrientation = 0;

    protected OverlayView trackingOverlay;
    /**
     * Factor by which preview pixels are enlarged so the preview covers the whole screen; see
     * computePreviewScale.
     */
    protected float previewScale = 0;

    /**
     * When this becomes true, toggleCamera requests the back facing; updateSwitchCameraText reads
     * the same flag.
     */
    protected boolean isFrontCamera = false;
    /**
     * Must be set before initView runs, that is before onCreate, or the tracking overlay is never
     * looked up and stays null.
     */
    protected boolean overlayEnabled = false;

    private TextView switchCameraText;

    /**
     * Opens the camera once the texture's surface exists, for the case where openCamera found the
     * view not yet available.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
            handleSurface(texture);
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture texture, final int width, final int height) {
        }

        // Returning true lets the view release the SurfaceTexture itself.
        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture texture) {
        }
    };

    /**
     * Compares each option's width/height with the target's height/width, so landscape preview
     * sizes match a portrait target. Among non-square options within 0.1 of that ratio, the one
     * whose height is nearest the target height wins; e.g. target 1080x1920 gives 1.778, and
     * 1280x720 (gap 1200) loses to 1920x1080 (gap 840). Returns null when choices is empty or
     * every option is square.
     */
    protected static Size chooseOptimalSize(final Size[] choices, final int width, final int height) {
        final double targetRatio = (double) height / width;
        Size optimalSize = null;
        double minHeightGap = Double.MAX_VALUE;
        // 优先选择宽高比与目标接近且高度最接近的尺寸
        for (final Size option : choices) {
            if (!(Math.abs((double) option.getWidth() / option.getHeight() - targetRatio) > 0.1)
                    && option.getHeight() != option.getWidth()
                    && Math.abs(option.getHeight() - height) < minHeightGap) {
                minHeightGap = Math.abs(option.getHeight() - height);
                optimalSize = option;
            }
        }

        // Fallback picks the nearest height among non-square options, ignoring ratio; on a tie the
        // earlier option stays because the gap must shrink strictly.
        if (optimalSize == null) {
            // 没有宽高比相近的尺寸时，只按高度选择
            double minWidthGap = Double.MAX_VALUE;
            for (final Size size : choices) {
                if (Math.abs(size.getHeight() - height) < minWidthGap) {
                    if (size.getHeight() != size.getWidth()) {
                        minWidthGap = Math.abs(size.getHeight() - height);
                        optimalSize = size;
                    }
                }
            }
        }
        return optimalSize;
    }

    /**
     * Returns a new Size equal to the target when the list contains it; otherwise the
     * smallest-area non-square option with both sides at least max(min(width, height), 320), else
     * the first choice. E.g. target 1080x1920 with 4000x3000, 1920x1080 and 1280x720: the minimum
     * is 1080, 1280x720 is too small, and 1920x1080 wins by area.
     */
    protected static Size choosePictureSize(final Size[] choices, final int width, final int height) {
        final int minSize = Math.max(Math.min(width, height), 320);
        final Size desiredSize = new Size(width, height);

        boolean exactSizeFound = false;
        final List<Size> bigEnough = new ArrayList<Size>();
        for (final Size option : choices) {
            if (option.equals(desiredSize)) {
                exactSizeFound = true;
            }

            if ((option.getHeight() >= minSize && option.getWidth() >= minSize)) {
                if (option.getHeight() != option.getWidth()) {
                    bigEnough.add(option);
                }
            }
        }

        if (exactSizeFound) {
            return desiredSize;
        }

        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new AreaComparator());
        } else {
            // An empty choices array throws here.
            return choices[0];
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_base_camera;
    }

    /**
     * Products are taken in long so large sizes cannot overflow int, and signum keeps the result
     * within -1..1.
     */
    static class AreaComparator implements Comparator<Size> {
        @Override
        public int compare(final Size lhs, final Size rhs) {
            return Long.signum(
                    (long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Returns the larger of the two axis ratios, so the scaled preview fills both screen
     * dimensions and may overflow one. In portrait the preview's height maps to the screen's
     * width; e.g. screen 1080x1920 and preview 640x480 give max(1080/480, 1920/640) = 3.0. Needs
     * screenSize and previewSize set first.
     */
    private float computePreviewScale() {
        float scale = 0;
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scale = (float) screenSize.getWidth() / previewSize.getHeight();
            if ((float) screenSize.getHeight() / previewSize.getWidth() > scale) {
                scale = (float) screenSize.getHeight() / previewSize.getWidth();
            }
        } else {
            scale = (float) screenSize.getHeight() / previewSize.getHeight();
            if ((float) screenSize.getWidth() / previewSize.getWidth() > scale) {
                scale = (float) screenSize.getWidth() / previewSize.getWidth();
            }
        }

        return scale;
    }

    private Size getScreenSize(final Context context) {
        final WindowManager manager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * stopCamera nulls camera, so when the view is available openCamera goes through
     * handleSurface(null), which reuses the existing SurfaceTexture and resets rgbBytes.
     */
    private void toggleCamera() {
        isFrontCamera = !isFrontCamera;
        stopCamera();
        cameraId = isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        openCamera();
    }

    /**
     * The label names the facing the next tap will request.
     */
    private void updateSwitchCameraText() {
        if (isFrontCamera) {
            switchCameraText.setText(R.string.switch_to_front_camera);
        } else {
            switchCameraText.setText(R.string.switch_to_back_camera);
        }
    }

    /**
     * Returns the index of the first camera whose facing equals cameraId. If none matches, the
     * other facing's constant is returned and used as an index; e.g. a device with only a rear
     * camera and cameraId FRONT gets CAMERA_FACING_BACK, which is 0.
     */
    protected int getCameraId() {
        final Camera.CameraInfo ci = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, ci);
            if (ci.facing == cameraId) { return i; }
        }
        return Camera.CameraInfo.CAMERA_FACING_FRONT != cameraId ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * The buffer is the whole raw frame; the conversion treats it as YUV420SP, whose first
     * previewWidth*previewHeight bytes are the luma plane.
     */
    protected byte[] getLuminance() {
        return yuvBytes[0];
    }

    protected int getLuminanceStride() {
        return luminanceStride;
    }

    /**
     * Converts the current frame into the shared rgbBytes array on every call; valid only after a
     * frame has arrived, since rgbFrameConverter is null before that.
     */
    protected int[] getRgbBytes() {
        rgbFrameConverter.run();
        return rgbBytes;
    }

    /**
     * Maps the display rotation constant to degrees; ROTATION_0 falls to the default and yields 0.
     */
    protected int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = 0;
        switch (rotation) {
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            default:
                break;
        }
        return orientation;
    }

    /**
     * Called with the listener's texture, or with null from openCamera to reuse the view's
     * existing one. On an open failure it flips cameraId and tries the other facing once; if still
     * no camera opens, it shows a toast and finishes.
     */
    protected void handleSurface(final SurfaceTexture texture) {
        int cameraIndex = getCameraId();
        try {
            camera = Camera.open(cameraIndex);
        } catch (Exception e) {
            // 打开失败时尝试另一个摄像头
            if (null == camera) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraId ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                try {
                    camera = Camera.open(cameraIndex = getCameraId());
                } catch (Exception e1) {
                }
            }
        }
        if (null == camera) {
            showToast2("\u627e\u4e0d\u5230\u6444\u50cf\u5934\uff01");
            BaseCameraActivity.this.finish();
            return;
        }
        // cameraId is rewritten from the opened device so it matches what actually opened,
        // including after the fallback.
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, cameraInfo);
        cameraId = cameraInfo.facing;
        int orientation = getResources().getConfiguration().orientation;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraId) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                this.sensorOrientation = 270;
            } else {
                this.sensorOrientation = 0;
            }
        } else if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraId) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                this.sensorOrientation = 90;
            } else {
                this.sensorOrientation = 0;
            }
        }
        // When the fixed angle is below the screen rotation, their difference is used instead;
        // e.g. back camera in landscape at ROTATION_90 gives |0 - 90| = 90, while portrait at
        // ROTATION_0 keeps 90.
        if (sensorOrientation - getScreenOrientation() < 0) {
            sensorOrientation = Math.abs(sensorOrientation - getScreenOrientation());
        }
        int displayOrientation;
        try {
            this.screenSize = getScreenSize(this);
            final Camera.Parameters camParam = camera.getParameters();
            // Both size choices target the dimensions reported by PlatformUtil, taken as width
            // then height.
            final Size maxSize = new Size(PlatformUtil.getScreenDisplayMetrics()[0], PlatformUtil.getScreenDisplayMetrics()[1]);

            List<Camera.Size> sizeList = camParam.getSupportedPreviewSizes();
            int i = 0;
            Size[] supportedPreviewSizes = new Size[sizeList.size()];
            for (Camera.Size size : sizeList) {
                supportedPreviewSizes[i] = new Size(size.width, size.height);
                i++;
            }
            previewSize = chooseOptimalSize(supportedPreviewSizes, maxSize.getWidth(), maxSize.getHeight());

            List<Camera.Size> sizeList2 = camParam.getSupportedPictureSizes();
            i = 0;
            Size[] supportedPictureSizes = new Size[sizeList2.size()];
            for (Camera.Size size : sizeList2) {
                supportedPictureSizes[i] = new Size(size.width, size.height);
                i++;
            }
            Size pictureSize = choosePictureSize(supportedPictureSizes, maxSize.getWidth(), maxSize.getHeight());

            camParam.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            camParam.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            // Portrait rotates the preview by 90 degrees, which is why sizes are swapped for the
            // layouts below.
            displayOrientation = Configuration.ORIENTATION_PORTRAIT == orientation ? 90 : 0;
            // 后置摄像头打开闪光灯，前置摄像头关闭闪光灯
            if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraId) {
                camParam.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                camParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            // A rejected parameter set ends the activity rather than previewing with defaults.
            try {
                camera.setParameters(camParam);
            } catch (Exception e) {
                showToast2("\u6444\u50cf\u5934\u53c2\u6570\u9519\u8bef");
                BaseCameraActivity.this.finish();
                return;
            }

            camera.setDisplayOrientation(displayOrientation);
            camera.enableShutterSound(false);
            previewScale = computePreviewScale();
            final ViewGroup.LayoutParams textureLayoutParams = textureView.getLayoutParams();
            // The texture view takes the scaled preview size, swapped in portrait; e.g. preview
            // 640x480 at scale 3.0 gives 1440x1920.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                textureLayoutParams.width = (int) (previewSize.getHeight() * previewScale);
                textureLayoutParams.height = (int) (previewSize.getWidth() * previewScale);
            } else {
                textureLayoutParams.height = (int) (previewSize.getHeight() * previewScale);
                textureLayoutParams.width = (int) (previewSize.getWidth() * previewScale);
            }
            textureLayoutSize = new Size(textureLayoutParams.width, textureLayoutParams.height);
            textureView.setLayoutParams(textureLayoutParams);

            // The overlay gets the same size so anything drawn on it lines up with the preview.
            if (trackingOverlay != null) {
                final ViewGroup.LayoutParams overlayLayoutParams = trackingOverlay.getLayoutParams();
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    overlayLayoutParams.width = (int) (previewSize.getHeight() * previewScale);
                    overlayLayoutParams.height = (int) (previewSize.getWidth() * previewScale);
                } else {
                    overlayLayoutParams.height = (int) (previewSize.getHeight() * previewScale);
                    overlayLayoutParams.width = (int) (previewSize.getWidth() * previewScale);
                }
                trackingOverlay.setLayoutParams(overlayLayoutParams);
            }

            // With null, the view's current SurfaceTexture is reused and rgbBytes reset, so the
            // next frame re-reads the preview size for the newly opened camera.
            if (null != texture) {
                camera.setPreviewTexture(texture);
            } else {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
                rgbBytes = null;
            }
        } catch (Exception e) {
            showToast2("\u6444\u50cf\u5934\u53c2\u6570\u9519\u8bef");
            BaseCameraActivity.this.finish();
            return;
        }

        // Buffer mode delivers a frame only while a queued buffer exists; exactly one is added, so
        // the next frame waits until onPreviewFrame's drop path or postInferenceCallback returns
        // it. Its size comes from the preview size the camera actually accepted.
        camera.setPreviewCallbackWithBuffer(BaseCameraActivity.this);
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.addCallbackBuffer(new byte[ImageUtils.getYUVByteSize(size.height, size.width)]);
        camera.startPreview();
        // Re-enables the switch button, which stays disabled until a camera is fully started.
        switchCameraText.setEnabled(true);
    }

    /**
     * The switch button starts disabled and is re-enabled by handleSurface or openCamera; each tap
     * disables it before toggling, so taps cannot overlap a camera restart.
     */
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        textureView = findViewById(R.id.texture);
        if (overlayEnabled) {
            trackingOverlay = findViewById(R.id.tracking_overlay);
        }

        switchCameraText = findViewById(R.id.switch_camera_tv);
        updateSwitchCameraText();

        switchCameraText.setOnClickListener(v -> {
            switchCameraText.setEnabled(false);
            toggleCamera();
            updateSwitchCameraText();
        });
        switchCameraText.setEnabled(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        initView();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (rgbBytes != null) {
            rgbBytes = null;
        }
        if (yuvBytes != null) {
            yuvBytes = null;
        }
    }

    /**
     * Releases the camera first so no further frames arrive; quitSafely then lets background work
     * already due finish, and join waits for it before the handler is discarded.
     */
    @Override
    public synchronized void onPause() {
        stopCamera();
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (final InterruptedException e) {
        }

        super.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    public void onPreviewFrame(final byte[] bytes, final Camera camera) {
        try {
            // Frames arriving while a previous one is still being processed are dropped. Such a
            // frame comes from a camera opened since, which gets its buffer back to go on.
            if (isProcessingFrame) {
                camera.addCallbackBuffer(bytes);
                return;
            }

            // rgbBytes is null on the first frame and after handleSurface(null); reading the size
            // from the camera here keeps the array matched to the running preview.
            if (rgbBytes == null) {
                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                previewHeight = previewSize.height;
                previewWidth = previewSize.width;
                rgbBytes = new int[previewWidth * previewHeight];
                // Subclasses are told the size once per such reset, with the sensorOrientation
                // computed in handleSurface.
                onPreviewSizeChosen(new Size(previewSize.width, previewSize.height), sensorOrientation);
            }
        } catch (final Exception e) {
            return;
        }

        isProcessingFrame = true;
        yuvBytes[0] = bytes;
        luminanceStride = previewWidth;

        // Conversion is deferred until getRgbBytes asks for it, so frames whose RGB is not needed
        // skip the cost.
        rgbFrameConverter = () -> ImageUtils.convertYUV420SPToARGB8888(bytes, previewWidth, previewHeight, rgbBytes);

        // Returns this buffer to the camera, unless that camera has been released since, and
        // unblocks processing; it runs through readyForNextImage.
        postInferenceCallback = () -> {
            if (camera == BaseCameraActivity.this.camera) {
                camera.addCallbackBuffer(bytes);
            }
            isProcessingFrame = false;
        };
        // processImage runs on the camera's callback thread; slow work can be posted with
        // runInBackground.
        processImage();
    }

    /**
     * Opens the camera and creates the "inference" thread whose handler runInBackground posts to.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();

        openCamera();

        backgroundThread = new HandlerThread("inference");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * If the view's surface already exists, either restarts preview on a camera still held or
     * opens one through handleSurface(null); otherwise waits for the listener to call
     * handleSurface.
     */
    protected void openCamera() {
        if (textureView.isAvailable()) {
            if (null != camera) {
                camera.startPreview();
                switchCameraText.setEnabled(true);
            } else {
                handleSurface(null);
            }
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    protected String[] permissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * Subclasses must call this once per processed frame; without it isProcessingFrame stays set
     * and the single buffer is never returned, so frames stop.
     */
    protected void readyForNextImage() {
        if (postInferenceCallback != null) {
            postInferenceCallback.run();
        }
    }

    /**
     * Tasks posted before onResume or after onPause are silently dropped.
     */
    protected synchronized void runInBackground(final Runnable r) {
        if (backgroundHandler != null) {
            backgroundHandler.post(r);
        }
    }

    /**
     * Nulling camera makes postInferenceCallback's identity check fail for frames taken before the
     * release, so their buffers are not handed to a released camera.
     */
    protected void stopCamera() {
        if (null != camera) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Called on the first frame after each reset of rgbBytes, with the preview size as delivered
     * by the camera and sensorOrientation in degrees.
     */
    protected abstract void onPreviewSizeChosen(Size size, int rotation);

    /**
     * Called for each accepted frame; frame data is read through getLuminance or getRgbBytes, and
     * readyForNextImage must follow.
     */
    protected abstract void processImage();
}
