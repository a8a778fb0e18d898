/*
 * Runs a camera preview through a GLSurfaceView. The renderer creates an external OES texture
 * wrapped in a SurfaceTexture, hands it to the CameraProxy, and renders only when the camera
 * delivers a frame. Each frame is latched, optionally passed to an OnTextureIdCallBack that may
 * return a different texture, and drawn by a NativePreview handle that surfaceChange recreates on
 * every surface change. GL work runs under mGLLock, either directly or through GLCore with a
 * per-view token. setStartRecordTime blocks until the next frame is drawn, and takePicture reads
 * back the next drawn frame.
 */
package com.qu.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.common.gl.GLCore;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CamView {
    /**
     * Values passed to txtProceed: PROCEED_NATIVE when the camera texture itself is drawn,
     * PROCEED_INPUT when the texture returned by the callback is drawn.
     */
    private static final int PROCEED_NATIVE = 0;
    private static final int PROCEED_INPUT = 1;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Encoder-side size, derived in surfaceChange from expectedVideoWidth and the view's aspect
     * ratio.
     */
    int outputWidth, outputHeight;
    CamRender render = null;
    /**
     * Stays -1 until the first surfaceChange and is replaced on each later one.
     */
    long mNativeHandle = -1;
    CameraProxy cameraProxy = null;
    GLSurfaceView glSurfaceView;
    OnNativeReady nativeReadyListener;
    private SurfaceTexture surfaceTexture = null;
    /**
     * May be set from any thread and is consumed by the next drawFrame.
     */
    private boolean needTakePhoto;
    private ByteBuffer photoBuffer;
    private boolean mFrameAvailable;
    private OnPictureCallBack onPictureCallBack;
    private int expectedVideoWidth;
    private int expectedVideoHeight;
    private Camera.Size mPreviewSize;
    OnTextureIdCallBack onTextureIdBack;
    public static final String TAG = "CamView";

    /**
     * Lets drawFrame call txtProceed only when the mode changes; it is reset to native when the
     * handle is rebuilt.
     */
    volatile int lastProceedMode = PROCEED_NATIVE;
    /**
     * Set by setStartRecordTime, then counted down and cleared by whichever of drawFrame or the
     * native texture callback runs first.
     */
    private volatile CountDownLatch countDownLatch;
    private volatile long startTime;
    private volatile long timeOffset;

    /**
     * True once a native handle exists, so the next surfaceChange releases that handle before
     * creating another.
     */
    boolean needRelease = false;
    /**
     * Set lazily to System.nanoTime on the first GL callback, then passed to GLCore on every call
     * to identify this view's context.
     */
    long mGLToken = 0;
    Object mGLLock = new Object();

    public long getNativeHandle(){
        return mNativeHandle;
    }

    public int getOutputHeight(){
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    class CamRender implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

        private int txtID = -1;
        /**
         * Refreshed from the SurfaceTexture only while dirtyFreshCount is positive; other frames
         * reuse the last matrix.
         */
        float[] surfaceTextureMatrix = new float[16];

        int cameraId;

        /**
         * Must run on the GL thread with a current context. Because the renderer listens to the
         * SurfaceTexture, each camera frame requests one render.
         */
        private void createTextureObject() {
            int[] textures = new int[1];

            // 生成一个纹理
            GLES20.glGenTextures(1, textures, 0);
            txtID = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        txtID);
            // 设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(txtID);
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        final synchronized void drawFrame() {
            // No texture exists when the surface was created before a camera proxy was set; the
            // frame that follows surfaceChange then draws nothing.
            if (surfaceTexture == null) {
                return;
            }
            // Latches the newest camera frame into txtID. timeOffset is in microseconds, for
            // example 2,500,000 ns after startTime gives 2500. Before setStartRecordTime,
            // startTime is 0.
            surfaceTexture.updateTexImage();
            timeOffset = (System.nanoTime() - startTime) / 1000;

            // Each pending refresh pushes the camera aspect and the transform matrix to native and
            // clears mPreviewSize so it is fetched again. onDrawReady fires when the count reaches
            // zero.
            if (cameraProxy.dirtyFreshCount > 0) {
                cameraProxy.dirtyFreshCount-- ;
                mPreviewSize = null;
                surfaceTexture.getTransformMatrix(surfaceTextureMatrix);
                float aspect = cameraProxy.getAspect();
                NativePreview.setPrvWindow(mNativeHandle, aspect, 0.5f, surfaceTextureMatrix);
                if (cameraProxy.dirtyFreshCount == 0 && nativeReadyListener != null) {
                    nativeReadyListener.onDrawReady();

                }
            }

            int proceedTexture = txtID;
            if (onTextureIdBack != null) {
                if (mPreviewSize == null) {
                    mPreviewSize = cameraProxy.getPreviewSize();
                }

                if (mPreviewSize != null) {
                    proceedTexture = onTextureIdBack.onTextureIdBack(txtID, mPreviewSize.width,
                            mPreviewSize.height, surfaceTextureMatrix);
                } else {
                    Log.e("AliYunLog", "PreviewSize is null, so onTextureIdBack not be called");
                }
            }
            // A callback result of 0 means the camera texture is drawn unchanged.
            if (proceedTexture == 0) {
                proceedTexture = txtID;
            }

            if (proceedTexture == txtID) {
                if (lastProceedMode != PROCEED_NATIVE) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_NATIVE);
                }
                lastProceedMode = PROCEED_NATIVE;
            } else {
                if (lastProceedMode != PROCEED_INPUT) {
                    NativePreview.txtProceed(mNativeHandle, PROCEED_INPUT);
                }
                lastProceedMode = PROCEED_INPUT;
            }
            NativePreview.draw(mNativeHandle, proceedTexture, timeOffset);
            // Releases a caller waiting in setStartRecordTime once a frame has been drawn.
            if (countDownLatch != null) {
                countDownLatch.countDown();
                countDownLatch = null;
            }
            // The readback happens after the draw and before the texture is unbound, so it
            // captures this frame.
            if (needTakePhoto) {
                needTakePhoto = false;
                takeFrame();
            }
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        /**
         * The order matters: the rotation is updated, the old handle is released, then the new
         * handle is initialised, created, wired and sized before onChange gets the surface size.
         */
        final void  surfaceChange(final int width,final  int height) {
            if (cameraProxy != null) {
                WindowManager windowManager = (WindowManager) glSurfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
                cameraProxy.setRotation(windowManager.getDefaultDisplay().getRotation());
            }

            if (needRelease) {
                synchronized (GLCore.sReleaseLocker) {
                    NativePreview.release(mNativeHandle);
                    if (nativeReadyListener != null) {
                        nativeReadyListener.onNativeDestroy();
                    }
                }
                lastProceedMode = PROCEED_NATIVE;
                needRelease = false;
            }

            outputWidth = expectedVideoWidth;
            // The height follows the view's aspect ratio and is rounded down to a multiple of 16.
            // For example, width 720 on a 1080x2340 view gives 1560, and 1560 % 16 = 8, so the
            // height is 1552.
            outputHeight = (int) (outputWidth * ((float)glSurfaceView.getHeight() / (float)glSurfaceView.getWidth()));
            outputHeight = outputHeight - outputHeight % 16;

            mNativeHandle = NativePreview.init(outputWidth, outputHeight, Build.VERSION.SDK_INT);
            needRelease = true;
            NativePreview.onCreate(mNativeHandle);

            // The native side reports a timestamp here rather than a texture id, together with 1
            // for the front camera and 0 otherwise. Nothing is reported until drawFrame has
            // fetched a preview size.
            NativePreview.setTextureCallback(mNativeHandle, new INativeTextureCallBack() {

                @Override
                public void proceed(long timeStamp) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                        countDownLatch = null;
                    }
                    if (mPreviewSize != null) {
                        onTextureIdBack.onTextureIdBack(timeStamp, mPreviewSize.width, mPreviewSize.height,cameraProxy.isFrontCamera() ? 1 : 0);
                    } else {
                        Log.d(TAG, "proceed: did not get preview size!!");
                    }
                }
            });

            if (nativeReadyListener != null) {
                nativeReadyListener.onNativeReady();
            }

            NativePreview.onChange(mNativeHandle, width, height);

            surfaceWidth = width;
            surfaceHeight = height;

            try {
                // RGBA at 4 bytes per pixel for the full surface. If the allocation fails, the
                // previous buffer is kept.
                photoBuffer = ByteBuffer.allocate(width * height * 4);
            } catch (java.lang.OutOfMemoryError oom) {
            }
        }

        /**
         * glReadPixels fills rows from the bottom of the surface upward. The duplicate shares its
         * content with photoBuffer but has its own position.
         */
        private void takeFrame() {
            photoBuffer.rewind();
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, photoBuffer);
            ByteBuffer buffer = photoBuffer.duplicate();
            onPictureCallBack.onPictureBufferBack(surfaceWidth, surfaceHeight, cameraProxy.getCameraInfo(), buffer);
        }
        public void finish() {
            cameraProxy.closeCam();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // If GLCore reports that this token's context is available, the frame is drawn
            // directly; otherwise the draw is handed to GLCore.useGLContext as a runnable.
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken =System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {
                    drawFrame();
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView, new Runnable() {
                        @Override
                        public void run() {
                            drawFrame();
                        }
                    }, mGLToken);
                }
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // With RENDERMODE_WHEN_DIRTY, this request is what causes each frame to be drawn.
            glSurfaceView.requestRender();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, final int width, final int height) {
            synchronized (mGLLock) {
                if (mGLToken == 0) {
                    mGLToken = System.nanoTime();
                }
                if (GLCore.isGLContextAvailable(CamView.class.getName(), mGLToken)) {
                    surfaceChange(width, height);
                } else {
                    GLCore.useGLContext(CamView.class.getName(), glSurfaceView, new Runnable() {
                        @Override
                        public void run() {
                            surfaceChange(width, height);
                        }
                    }, mGLToken);
                }
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Without a camera proxy no texture is created, so setCameraProxy must be called
            // before the surface is created.
            if (cameraProxy == null) return ;

            outputWidth = expectedVideoWidth;
            outputHeight = (int) (outputWidth * ((float)glSurfaceView.getHeight() / (float)glSurfaceView.getWidth()));
            outputHeight = outputHeight - outputHeight % 16;
            
            createTextureObject();

            cameraProxy.setSurfaceTexture(surfaceTexture);

            // View.post runs camera opening on the main thread instead of the GL thread, using the
            // id given to setDefaultCameraId.
            glSurfaceView.post(new Runnable() {

                @Override
                public void run() {
                    cameraProxy.openCamera(expectedVideoWidth, expectedVideoHeight, cameraId);
                }
            });
        }

        public void setDefaultCameraId(int id) {
            cameraId = id;
        }
    }
    private final Object mFrameFence = new Object();

    /**
     * init calls setRenderer, which GLSurfaceView accepts only once, so each GLSurfaceView serves
     * a single CamView.
     */
    public CamView(GLSurfaceView glSurfaceView, int expectedVideoWidth, int expectedVideoHeight) {
        this.glSurfaceView = glSurfaceView;
        glSurfaceView.setLongClickable(true);
        this.expectedVideoWidth = expectedVideoWidth;
        this.expectedVideoHeight = expectedVideoHeight;
        render = new CamRender();
        init();
        glSurfaceView.getHolder().addCallback(callback);
    }

    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    public void init() {
        // GLSurfaceView requires the EGL client version to be set before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(render);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Visibility is changed directly on the main thread, or posted to it from any other
        // thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            glSurfaceView.setVisibility(View.VISIBLE);
        } else {
            glSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    glSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Only detaches the holder callback.
     */
    public void release() {
        glSurfaceView.getHolder().removeCallback(callback);
    }


    public void setCameraProxy(CameraProxy cameraProxy) {
        this.cameraProxy = cameraProxy;
    }

    /**
     * The new size is used at the next surface creation or change.
     */
    public void setPreviewSize(int width, int height) {
        expectedVideoWidth = width;
        expectedVideoHeight = height;
    }

    public void setDefaultCameraId(int id) {
        render.setDefaultCameraId(id);
    }

    public static final int MESSAGE_RENDER = 0x01;
    public static final int MESSAGE_QUIT = 0x02;

    /**
     * Blocks until a frame is drawn or the native callback fires, so it must not run on the GL
     * thread. The new start time applies only to frames after that point, and an interrupt ends
     * the wait early.
     */
    public void setStartRecordTime(long startTime) {
        CountDownLatch latch = new CountDownLatch(1);
        countDownLatch = latch;
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.startTime = startTime;
    }

    /**
     * Needs onPictureCallBack to be set and photoBuffer to be allocated before the next frame is
     * drawn.
     */
    public void takePicture() {
        needTakePhoto = true;
    }

    public void setOnPictureCallBack(OnPictureCallBack onPictureCallBack) {
        this.onPictureCallBack = onPictureCallBack;
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack onTextureIdBack) {
        this.onTextureIdBack = onTextureIdBack;
    }

    public void setOnNativeReadyListener(OnNativeReady onNativeReady) {
        this.nativeReadyListener = onNativeReady;
    }

}
