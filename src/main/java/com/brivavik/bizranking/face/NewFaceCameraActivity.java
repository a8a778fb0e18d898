/*
 * Runs a camera preview that detects a face, tracks it, speaks voice prompts that guide the user
 * to centre it, and then takes a photo by itself. Each preview frame reaches processImage, which
 * passes the luminance plane to the tracker at once. A background task then draws the RGB frame
 * into a 300x300 crop, runs the detector, maps the largest confident face back to frame
 * coordinates and hands it to the tracker. The tracker's listener clamps the box to the displayed
 * preview and, at most once per second, picks a prompt sound from the box's size and position. A
 * centred face sets readyToShoot and plays a ready clip; when that clip completes, a shutter sound
 * plays and takePicture is called, and the picture callback rotates, saves and hands off the
 * photo. onPreviewSizeChosen must run before processImage, because it creates the tracker,
 * detector, bitmaps and transforms that processing uses.
 */
package com.brivavik.bizranking.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.FaceAnalyzeTutorialActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.LinkedList;
import java.util.List;

import org.tensorflow.demo.env.ImageUtils;
import org.tensorflow.demo.env.Size;
import org.tensorflow.demo.tracking.MultiBoxTracker;
import org.tensorflow.lite.Classifier;
import org.tensorflow.lite.SDK;

/**
 * Relies on inherited state such as camera, cameraId, isFrontCamera, textureLayoutSize,
 * trackingOverlay and the preview sizes, and overrides the onPreviewSizeChosen and processImage
 * hooks.
 */
public class NewFaceCameraActivity extends BaseCameraActivity implements View.OnClickListener {
    private final String TAG = NewFaceCameraActivity.class.getSimpleName();
    /**
     * 人脸区域置信度
     */
    private static final float HIGH_CONFIDENCE = 0.9f;
    /**
     * 人脸区域占屏比下限
     */
    private static final float SMALL_AREA_RATIO = 0.1f;
    /**
     * 人脸区域占屏比上限
     */
    private static final float LARGE_AREA_RATIO = 0.5f;
    /**
     * Side length of the square bitmap given to the detector, and the input size requested from
     * the SDK; frameToCropTransform scales and rotates the preview into it.
     */
    private static final int INPUT_SIZE = 300;
    private static final boolean DEBUG_MODE = false;
    private static final float TEXT_SIZE_DP = 10;
    /**
     * Minimum gap between two handled onTrackedObject calls. A call that arrives 1000 ms or less
     * after the last handled one is dropped.
     */
    private static final long DELAY_MS = 1000L;
    /**
     * Set when the tracked face is centred. The ready clip's completion listener takes a picture
     * only while this is still true. It is cleared when confidence falls, when the face leaves the
     * centre, and by initMediaPlayer.
     */
    private boolean readyToShoot;

    private TextView voiceLeadTextView;
    private TextView voiceLeadTipsView;

    /**
     * Maps full preview frames into the 300x300 detector crop, including sensor rotation; its
     * inverse below maps detector boxes back.
     */
    private Matrix frameToCropTransform;
    private Matrix cropToFrameTransform;
    private MultiBoxTracker tracker;
    private Bitmap rgbFrameBitmap = null;
    private Bitmap croppedBitmap = null;
    private Bitmap spareBitmap = null;

    private Classifier detector;

    /**
     * True while the background detection task runs. Frames that arrive meanwhile still feed the
     * tracker but skip detection.
     */
    private boolean isProcessing = false;

    /**
     * Rotation minus screen orientation. It feeds the crop transform and tracker frames, and a
     * value of 90 mod 180 swaps width and height in onRectTracked.
     */
    private Integer sensorOrientation2;

    /**
     * Luminance copied from the frame being detected, so trackResults gets the luminance that
     * matches the boxes it receives.
     */
    private byte[] yuvBytes2;
    /**
     * Incremented once per preview frame and passed to the tracker as the frame timestamp.
     */
    private long frameCount = 0;

    /**
     * The extra "is_analyze_self" is read back in onCreate and passed to the analyzing screen
     * after capture.
     */
    public static void start(Context context, boolean analyzeSelf) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_analyze_self", analyzeSelf);
        BaseActivity.startActivity(context, bundle, NewFaceCameraActivity.class);
    }

    /**
     * 判断人脸是否在屏幕中间
     */
    private boolean isFaceInCenter(RectF location) {
        // True only if the box covers 0.1 to 0.5 of the screen area, its centre x lies strictly
        // within 40dp of the screen's horizontal middle, and its centre y lies strictly between
        // 80dp above the vertical middle and the middle itself. Example on a 1080x2340 screen at
        // density 3: a box at x 300..780, y 700..1300 has area 288000/2527200 ≈ 0.114; its centre
        // x of 540 is within 420..660, and its centre y of 1000 lies between 930 and 1170, so the
        // result is true.
        float  areaRatio = (location.right - location.left) * (location.bottom - location.top) / (PlatformUtil.getScreenDisplayMetrics()[0] * PlatformUtil.getScreenDisplayMetrics()[1]);
        if (areaRatio < SMALL_AREA_RATIO) {
            return false;
        }
        if (areaRatio > LARGE_AREA_RATIO) {
            return false;
        }
        if ((location.left + location.right) / 2 >= PlatformUtil.getScreenDisplayMetrics()[0] / 2 + PlatformUtil.dip2px(40)) {
            return false;
        }
        if ((location.left + location.right) / 2 <= PlatformUtil.getScreenDisplayMetrics()[0] / 2 - PlatformUtil.dip2px(40)) {
            return false;
        }
        // The vertical window is asymmetric: the face centre must sit above the screen middle, but
        // by no more than 80dp.
        if ((location.top + location.bottom) / 2 <= PlatformUtil.getScreenDisplayMetrics()[1] / 2 - PlatformUtil.dip2px(80)) {
            return false;
        }
        if ((location.top + location.bottom) / 2 >= PlatformUtil.getScreenDisplayMetrics()[1] / 2) {
            return false;
        }
        return true;
    }

    /**
     * Returns the largest-area recognition among those with confidence of at least 0.7. It returns
     * null for an empty list or when none pass. Because the comparison is strict, ties keep the
     * earlier result and zero-area boxes are never chosen.
     */
    private Classifier.Recognition selectBestRecognition(List<Classifier.Recognition> recognitions) {
        Classifier.Recognition recognition = null;
        float largestArea = 0;
        for (Classifier.Recognition result : recognitions) {
            if (result.getConfidence() < HIGH_CONFIDENCE - 0.2f) {
                continue;
            }
            float currArea = (result.getLocation().right - result.getLocation().left)*(result.getLocation().bottom - result.getLocation().top);
            if (currArea > largestArea) {
                largestArea = currArea;
                recognition = result;
            }
        }
        if (recognition == null) {
            return null;
        }
        return recognition;
    }
    private MediaPlayer mediaPlayer;

    /**
     * Creates an idle player so later isPlaying, stop and release calls have an object to work on.
     * Called from initView and from onResume after onPause has nulled the player.
     */
    private void initMediaPlayer() {
        readyToShoot = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(null);
    }

    /**
     * Releases the current player and replaces it with a new one for the resource. Any completion
     * listener on the old player is lost, so the ready branch sets its listener after this call.
     */
    private void playSound(int resId) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(NewFaceCameraActivity.this, resId);
        mediaPlayer.start();
    }


    /**
     * Toggled by the voice-lead button. It gates only the positioning prompts; the ready and
     * shutter sounds play regardless.
     */
    private boolean voiceLeadEnabled = true;
    private boolean analyzeSelf = false;

    @Override
    protected void initView() {
        super.initView();
        // Starts the SDK only when its auth check has not passed. A startup failure is logged and
        // setup continues.
        if (!SDK.getInstance().isAuthPassed()) {
            try {
                SDK.getInstance().startup(getApplicationContext());
            } catch (Exception e) {
                Log.i(TAG, "SDK初始化失败 " + e.getMessage(), e);
            }
        }
        initMediaPlayer();

        ImageView okIv = findViewById(R.id.back_iv);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) okIv.getLayoutParams();
        // Moves the back button below the status bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        okIv.setOnClickListener(this);
        TextView tutorialTv = findViewById(R.id.tutorial_tv);
        voiceLeadTipsView = findViewById(R.id.voice_lead_tips_tv);
        voiceLeadTextView = findViewById(R.id.voice_lead_tv);
        // Sets the initial voice-lead label, icon and tips visibility before the click listeners
        // are attached.
        updateVoiceLeadUi();
        tutorialTv.setOnClickListener(this);
        voiceLeadTextView.setOnClickListener(this);
    }

    private void updateVoiceLeadUi() {
        if (voiceLeadEnabled) {
            voiceLeadTextView.setText(R.string.voice_lead_on);
            voiceLeadTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faceanalyze_shengyinkai, 0, 0);
            voiceLeadTipsView.setVisibility(View.VISIBLE);
        } else {
            voiceLeadTextView.setText(R.string.voice_lead_off);
            voiceLeadTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faceanalyze_shengyinguan, 0, 0);
            voiceLeadTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.tutorial_tv) {
            FaceAnalyzeTutorialActivity.launch(this);
        } else if (id == R.id.voice_lead_tv) {
            // Flips only the flag and the UI; a clip that is already playing keeps playing.
            voiceLeadEnabled = !voiceLeadEnabled;
            updateVoiceLeadUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            analyzeSelf = getIntent().getBooleanExtra("is_analyze_self", false);
        }
        setLightStatusBar(true);
    }

    @Override
    public synchronized void onDestroy() {
        // Releases the detector, the tracker and every bitmap, nulling each one before
        // super.onDestroy. This method shares the activity's lock with onPause and onResume.
        if (detector != null) {
            detector.close();
            detector = null;
        }
        if (tracker != null) {
            tracker.release();
            tracker = null;
        }

        if (rgbFrameBitmap != null) {
            if (!rgbFrameBitmap.isRecycled()) {
                rgbFrameBitmap.recycle();
            }
            rgbFrameBitmap = null;
        }

        if (croppedBitmap != null) {
            if (!croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
            croppedBitmap = null;
        }

        if (spareBitmap != null) {
            if (!spareBitmap.isRecycled()) {
                spareBitmap.recycle();
            }
            spareBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // Stops and releases the player and nulls the field; onResume recreates it.
        stopAndReleasePlayer();
    }

    @Override
    public void onPreviewSizeChosen(final Size size, final int rotation) {
        final float textSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP, getResources().getDisplayMetrics());
        tracker = new MultiBoxTracker(this);
        // Detector sized to the 300px crop.
        detector = SDK.getInstance().getDetector(this, INPUT_SIZE);

        tracker.setViewSize(new Size(textureLayoutSize.getWidth(), textureLayoutSize.getHeight()));
        tracker.setCameraId(cameraId);

        previewWidth = size.getWidth();
        previewHeight = size.getHeight();

        // Example: rotation 90 with screen orientation 0 gives 90, so the crop transform rotates
        // frames and onRectTracked swaps dimensions.
        sensorOrientation2 = rotation - getScreenOrientation();

        // Recycles any earlier frame bitmap before allocating one for the newly chosen preview
        // size.
        if (rgbFrameBitmap != null && !rgbFrameBitmap.isRecycled()) {
            rgbFrameBitmap.recycle();
        }
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);

        // 截图缓存
        croppedBitmap = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);

        frameToCropTransform = ImageUtils.getTransformationMatrix(
                previewWidth, previewHeight,
                INPUT_SIZE, INPUT_SIZE,
                sensorOrientation2, false);

        cropToFrameTransform = new Matrix();
        // Inverse transform used in processImage to map detector boxes from crop space back to
        // frame space.
        frameToCropTransform.invert(cropToFrameTransform);

        // The overlay redraws the tracker's boxes on each invalidate posted by processImage.
        if (trackingOverlay != null) {
            trackingOverlay.addCallback(
                    new OverlayView.DrawCallback() {
                        @Override
                        public void onDraw(final Canvas canvas) {
                            tracker.draw(canvas);
                        }
                    });
        }

        tracker.registTrackResultListener(new MultiBoxTracker.TrackResultListener() {
            @Override
            public RectF onRectTracked(RectF trackedPos) {
                // Computes the size of the preview as fitted inside the texture view. Example: a
                // 640x480 preview at orientation 90 in a 1080x1920 view swaps dimensions, giving
                // ratios 1920/640 = 3 and 1080/480 = 2.25. The smaller ratio, 2.25, yields
                // maxWidth 1080 and maxHeight 1440.
                boolean maybeSwapDimensions = sensorOrientation2 % 180 == 90;
                float minViewRatio = (float) textureLayoutSize.getHeight() / (maybeSwapDimensions ? previewWidth : previewHeight);
                float maxViewRatio = (float) textureLayoutSize.getWidth() / (maybeSwapDimensions ? previewHeight : previewWidth);
                float ratio = Math.min(minViewRatio, maxViewRatio);
                int maxWidth = (int)(ratio * (maybeSwapDimensions ? previewHeight : previewWidth));
                int maxHeight = (int)(ratio * (maybeSwapDimensions ? previewWidth : previewHeight));

                // 人脸框处理
                float faceWidth = trackedPos.bottom - trackedPos.top;
                // Extends the box upward by 10% of its vertical extent; a 400px-tall box gains
                // 40px on top. The rect is changed in place and returned.
                trackedPos.top -= faceWidth * 0.1f;

                // 防止坐标越界
                if (trackedPos.left < 0) {
                    trackedPos.left = 0;
                }
                if (trackedPos.top < 0) {
                    trackedPos.top = 0;
                }
                // Clamps the right and bottom edges to the fitted preview size computed above,
                // after the left and top edges are clamped at zero.
                if (trackedPos.right > maxWidth) {
                    trackedPos.right = maxWidth;
                }
                if (trackedPos.bottom > maxHeight) {
                    trackedPos.bottom = maxHeight;
                }
                return trackedPos;
            }

            @Override
            public void onTrackedObject(MultiBoxTracker.TrackedRecognition trackedRecognition) {
                float confidence = trackedRecognition.detectionConfidence;
                    long currTime = System.currentTimeMillis();
                    // The throttle runs before any confidence check, so low-confidence callbacks
                    // also use up the one-second slot.
                    if (currTime - lastPromptTimeMs <= DELAY_MS) {
                         return;
                    }
                    lastPromptTimeMs = currTime;
                    RectF location = trackedRecognition.location;
                    float  areaRatio = (location.right - location.left) * (location.bottom - location.top) / (PlatformUtil.getScreenDisplayMetrics()[0] * PlatformUtil.getScreenDisplayMetrics()[1]);
                    // Clears readiness when confidence is 0.9 or less, or when the shooter was
                    // ready but the face left the centre. Stopping the ready clip before it ends
                    // keeps its completion listener from firing, so no picture is taken.
                    if ((confidence > HIGH_CONFIDENCE && readyToShoot && !isFaceInCenter(location)) || (confidence <= HIGH_CONFIDENCE)) {
                        readyToShoot = false;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        stopPlayer();
                    }
                    // Runs only when not already ready. It checks, in order: too small plays
                    // close, too large plays far, off-centre either way horizontally plays
                    // leftright, too high plays up, too low plays down, and anything else counts
                    // as ready. Example: an area ratio of 0.05 plays close. Each prompt plays only
                    // with voice lead on and nothing currently playing.
                    if (confidence > HIGH_CONFIDENCE && !readyToShoot) {
                            if (mediaPlayer == null) {
                               mediaPlayer = new MediaPlayer();
                            }
                            if (areaRatio < SMALL_AREA_RATIO) {
                                mediaPlayer.setOnCompletionListener(null);
                                if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                                    playSound(R.raw.close);
                                }
                            } else if (areaRatio > LARGE_AREA_RATIO) {
                                mediaPlayer.setOnCompletionListener(null);
                                if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                                    playSound(R.raw.far);
                                }
                        } else if ((location.left + location.right) / 2 >= PlatformUtil.getScreenDisplayMetrics()[0] / 2 + PlatformUtil.dip2px(40)) {
                            mediaPlayer.setOnCompletionListener(null);
                            if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                                playSound(R.raw.leftright);
                            }
                        } else if ((location.left + location.right) / 2 <= PlatformUtil.getScreenDisplayMetrics()[0] / 2 - PlatformUtil.dip2px(40)) {
                            mediaPlayer.setOnCompletionListener(null);
                            if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                                playSound(R.raw.leftright);
                            }
                        } else if ((location.top + location.bottom) / 2 <= PlatformUtil.getScreenDisplayMetrics()[1] / 2 - PlatformUtil.dip2px(80)) {
                            mediaPlayer.setOnCompletionListener(null);
                            if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                                playSound(R.raw.up);
                            }
                        } else if ((location.top + location.bottom) / 2 >= PlatformUtil.getScreenDisplayMetrics()[1] / 2) {
                            mediaPlayer.setOnCompletionListener(null);
                            if (voiceLeadEnabled && !mediaPlayer.isPlaying()) {
                               playSound(R.raw.down);
                            }
                        } else {
                            // The ready clip plays even with voice lead off: ready for the front
                            // camera, readynoflash otherwise. The completion listener is attached
                            // to the new player that playSound created.
                            readyToShoot = true;
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            if (isFrontCamera) {
                                playSound(R.raw.ready);
                            } else {
                                playSound(R.raw.readynoflash);
                            }
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            mediaPlayer.setOnCompletionListener(completionListener);
                        }
                    }
            }
        });
    }

    /**
     * Used from onPause; the null check keeps repeated pauses harmless.
     */
    private void stopAndReleasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Keeps the player object, so later isPlaying checks in onTrackedObject still have one.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        // Recreates the player only when onPause released it; this also resets readyToShoot.
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
    }

    /**
     * Set only on the ready clip's player. It fires only when that clip plays through, then plays
     * the shutter sound and captures through pictureCallback if a camera exists.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (readyToShoot) {
                playSound(R.raw.shutter);
                if (camera != null) {
                    camera.takePicture(null, null, pictureCallback);
                }
            }
        }
    };
    /**
     * Time of the last handled onTrackedObject call; starting at 0, the first call always passes
     * the throttle.
     */
    private long lastPromptTimeMs = 0;

    @Override
    protected void processImage() {
        final long currentFrame = ++frameCount;
        final byte[] originalLuminance = getLuminance();
        // The tracker gets every frame's luminance, even while detection is busy.
        tracker.onFrame(
                previewWidth,
                previewHeight,
                getLuminanceStride(),
                sensorOrientation2,
                originalLuminance,
                frameCount);
        if (trackingOverlay != null) {
            trackingOverlay.postInvalidate();
        }

        // Releases the frame without detecting while an earlier frame is still in the background
        // task.
        if (isProcessing) {
            readyForNextImage();
            return;
        }

        runInBackground(
                () -> {
                    final long startTime = SystemClock.uptimeMillis();
                    // The flag is set inside the task rather than before posting it.
                    isProcessing = true;

                    rgbFrameBitmap.setPixels(getRgbBytes(), 0, previewWidth, 0, 0, previewWidth, previewHeight);

                    if (yuvBytes2 != null) {
                        yuvBytes2 = null;
                    }
                    // Copies the luminance for this detection; the RGB pixels are already copied
                    // into rgbFrameBitmap.
                    yuvBytes2 = new byte[originalLuminance.length];
                    System.arraycopy(originalLuminance, 0, yuvBytes2, 0, originalLuminance.length);
                    // Called only after both copies, so the frame can be released while detection
                    // continues.
                    readyForNextImage();

                    final Canvas canvas = new Canvas(croppedBitmap);
                    // Draws the frame into the 300x300 crop through the scale-and-rotate
                    // transform.
                    canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);

                    if(croppedBitmap == null){
                        return;
                    }

                    final long detectStartTime = SystemClock.uptimeMillis();
                    final List<Classifier.Recognition> results = detector.recognizeImage(croppedBitmap);
                    // 识别最大人脸区域
                    Classifier.Recognition recognition = null;
                    recognition = selectBestRecognition(results);
                    List<Classifier.Recognition> maxFaces = new LinkedList<>();
                    // Maps the chosen box back to frame coordinates and gives it id "1" and
                    // confidence 0.99, above HIGH_CONFIDENCE.
                    if (recognition != null) {
                        final RectF location = recognition.getLocation();
                        cropToFrameTransform.mapRect(location);
                        recognition.setLocation(location);
                        recognition.setId("1");
                        recognition.setConfidence(0.99f);
                        maxFaces.add(recognition);
                    }
                    // An empty list is passed when no face qualifies.
                    tracker.trackResults(maxFaces, yuvBytes2, currentFrame);
                    if (trackingOverlay != null) {
                        trackingOverlay.postInvalidate();
                    }

                    // Cleared at the end of the task, so the next frame can start detection.
                    isProcessing = false;
                });
    }

    /**
     * Saves the capture as face_<millis>.jpeg in the app's external "image" directory. The picture
     * is rotated -90 degrees for cameraId 1 and 90 degrees otherwise, so a 1920x1080 JPEG becomes
     * 1080x1920, and its path and analyzeSelf go to the analyzing screen.
     */
    private final Camera.PictureCallback pictureCallback = (data, camera) -> {
        String fileName = getExternalFilesDir("image") + "/face_" + System.currentTimeMillis() + ".jpeg";
        Bitmap pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix baseMatrix = new Matrix();
        if (cameraId == 1) {
            baseMatrix.preRotate(-90);
        } else {
            baseMatrix.preRotate(90);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight(), baseMatrix, true);
        BitmapUtils.saveBitmapWithDefaultQuality(rotatedBitmap, fileName);
        FaceAnalyzeAnalyzingActivity.launch(this, fileName, analyzeSelf);
    };
}
