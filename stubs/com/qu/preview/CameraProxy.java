// Stand-in for a class of the Aliyun/QuPai camera preview SDK that the vendored com/qu/preview folder belongs to (not in the tree and not served):
// the camera behind the preview, on android.hardware.Camera: opens the camera with the preview size
// nearest the one asked for, feeds the SurfaceTexture, and closes it.
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraProxy {
    /** Frames still to skip before the preview window is set again (counted down by the view). */
    public int dirtyFreshCount;

    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private Camera.Size previewSize;
    private SurfaceTexture surfaceTexture;

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public void setRotation(int rotation) {
    }

    public void openCamera(int width, int height, int cameraId) {
        closeCam();
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = nearest(parameters, width, height);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);
            }
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
            dirtyFreshCount = 2;
        } catch (RuntimeException | IOException e) {
            closeCam();
        }
    }

    private static Camera.Size nearest(Camera.Parameters parameters, int width, int height) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** Width over height of the preview as the screen shows it (the sensor is landscape). */
    public float getAspect() {
        if (previewSize == null) {
            return 1f;
        }
        return (float) previewSize.height / previewSize.width;
    }

    public boolean isFrontCamera() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void closeCam() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
