/*
 * Shows an analyzing video while the chosen face photo is shrunk, uploaded and sent for analysis,
 * then opens the report screen. onCreate reads the photo path and the self flag, hooks up the
 * video surface and starts the upload. The upload callback deletes both local image files and
 * requests analysis by the returned URL. Video and network run independently and meet through the
 * reportReady and playbackCompleted flags: the end of the start clip, the end of the repeat clip
 * or the analysis success navigates when it finds both conditions met. A failed request, an
 * abnormal report or the repeat clip ending with no report shows the error page, which also
 * unlocks the back key.
 */
package com.brivavik.bizranking.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.FaceReportActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.AppRequests;
import com.brivavik.bizranking.network.API.FaceNetwork;
import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.FaceAnalyzeResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.view.SquareLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 正在分析页面
 */
public class FaceAnalyzeAnalyzingActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Status lines shown in this order by the FlipView adapter in init; getCount returns this
     * array's length, so adding an id adds a page.
     */
    private static int[] analyzingTextIds = new int[]{R.string.face_analyzing_skin_age, R.string.face_analyzing_skin_status, R.string.face_analyzing_detecting_problems, R.string.face_analyzing_generating_report};

    /**
     * Plays the intro clip once; repeatPlayer is chained after it with setNextMediaPlayer, so the
     * repeat clip starts when the intro ends.
     */
    private MediaPlayer startPlayer;
    private MediaPlayer repeatPlayer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private String filePath;
    private boolean isSelf;
    private String compressedFilePath;
    private RelativeLayout errorPage;
    /**
     * Set only by analyzeCallback for a normal report and reset by uploadImage; the completion
     * listeners navigate only when it is true.
     */
    private boolean reportReady;
    private FaceReport report;
    private List<PageBanner> banners;
    /**
     * True once the intro clip has ended, so a report that arrives later knows it must navigate by
     * itself.
     */
    private boolean playbackCompleted;
    /**
     * Set when the surface is destroyed, so switchDisplay never hands a dead holder to the repeat
     * player.
     */
    private boolean surfaceGone;
    /**
     * Every upload and analysis request carries this tag, so onPause can cancel them together.
     */
    private String tag = FaceAnalyzeAnalyzingActivity.class.toString();

    private void requestFaceReport(String inputImage, boolean self) {
        FaceNetwork.analyzeFace(inputImage, self, tag, analyzeCallback);
    }

    private void initStartPlayer() {
        // surfaceCreated can fire again when the surface is recreated, and this guard keeps the
        // players from being built twice.
        if (startPlayer == null) {
            startPlayer = MediaPlayer.create(FaceAnalyzeAnalyzingActivity.this, R.raw.face_analyzing_start_1080);
            startPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            startPlayer.setDisplay(surfaceHolder);
            startPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Recorded before the reportReady check, because analyzeCallback reads it to
                    // decide whether it has to navigate itself.
                    playbackCompleted = true;
                    if (reportReady) {
                        //判断用户是否登录并且是本人分析的，如果是则跳转到报告页面要传递的值就是id，否则需要传递对象
                        if (checkLogin() && isSelf && report.getReportId() != null){
                            FaceReportActivity.startByReportId(FaceAnalyzeAnalyzingActivity.this, report.getReportId());
                        }else {
                            FaceReportActivity.startWithReport(FaceAnalyzeAnalyzingActivity.this, report, isSelf, banners);
                        }
                        EventBus.getDefault().post(new EventMessage(22));
                        finish();
                    } else {
                        // No report yet: the surface moves to the repeat player, which
                        // setNextMediaPlayer starts automatically after this clip.
                        switchDisplay(mp);
                    }
                }
            });
            // The repeat player is built while the intro plays, so it can be chained before the
            // intro finishes.
            prepareRepeatPlayer();
            startPlayback();
        }
    }

    private void prepareRepeatPlayer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built on a worker thread because MediaPlayer.create prepares synchronously; that
                // thread has no Looper, so the listener's callbacks arrive on the main looper.
                repeatPlayer = MediaPlayer.create(FaceAnalyzeAnalyzingActivity.this, R.raw.face_analyzing_repeat_1080);
                repeatPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                repeatPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (reportReady) {
                            if (checkLogin() && isSelf && report.getReportId() != null){
                                FaceReportActivity.startByReportId(FaceAnalyzeAnalyzingActivity.this, report.getReportId());
                            }else {
                                FaceReportActivity.startWithReport(FaceAnalyzeAnalyzingActivity.this, report, isSelf, banners);
                            }
                            EventBus.getDefault().post(new EventMessage(22));
                            finish();
                        } else {
                            // The repeat clip ended and no report has come, so the wait ends on
                            // the error page.
                            errorPage.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Chaining lets the repeat clip follow the intro with no gap and no explicit start
                // call.
                startPlayer.setNextMediaPlayer(repeatPlayer);
            }
        }).start();
    }

    /**
     * 开始人脸检测入口方法
     */
    public static void launch(Context context, String filePath, boolean self) {
        // onCreate reads these extras back under the same keys; there "self" defaults to true when
        // absent.
        Bundle args = new Bundle();
        args.putString("file_path", filePath);
        args.putBoolean("self", self);
        startActivity(context, args, FaceAnalyzeAnalyzingActivity.class);
    }

    private void switchDisplay(MediaPlayer mMediaPlayer) {
        // After surfaceDestroyed the holder is no longer usable, so the display handoff is skipped
        // and the clip keeps playing without a surface.
        if (!surfaceGone) {
            mMediaPlayer.setDisplay(null);
            if (repeatPlayer != null) {
                repeatPlayer.setDisplay(surfaceHolder);
            }
        }
    }

    private void startPlayback() {
        playbackCompleted = false;
        startPlayer.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Exit transition; the matching fab_in entry transition is applied in onCreate.
        overridePendingTransition(0, R.anim.fab_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏导航栏并且允许使用刘海区域
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // The display cutout mode exists only from API 28, so older devices keep the default
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setEnterAnimationEnabled(false);
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        overridePendingTransition(R.anim.fab_in, 0);
        setContentView(R.layout.activity_face_analyze_analyzing);
        filePath = getIntent().getStringExtra("file_path");
        isSelf = getIntent().getBooleanExtra("self", true);
        surfaceGone = false;
        // init must run before uploadImage, because the upload callbacks show errorPage, which
        // init looks up.
        init();
        uploadImage(filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player is null when the surface was never created; each existing player is stopped if
        // playing and then released.
        if (startPlayer != null) {
            if (startPlayer.isPlaying()) {
                startPlayer.stop();
            }
            startPlayer.release();
        }
        if (repeatPlayer != null) {
            if (repeatPlayer.isPlaying()) {
                repeatPlayer.stop();
            }
            repeatPlayer.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while analysis is in progress; it only works once the error page is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && errorPage.getVisibility() != View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the upload and the analysis when the screen leaves the foreground; this class
        // does not restart them.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The intro can only be shown once the surface exists, so playback starts here rather than
        // in onCreate.
        initStartPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceGone = true;
    }

    private void init() {
        errorPage = findViewById(R.id.error_page_rl);
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView testAgainTv = findViewById(R.id.test_again_tv);
        testAgainTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SquareLayout videoSl = findViewById(R.id.video_sl);
        surfaceView = findViewById(R.id.video_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        // Registers this activity for surface events, which start the video once the surface
        // exists.
        surfaceHolder.addCallback(this);
        RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backIv.getLayoutParams();
        ConstraintLayout.LayoutParams videoLP = (ConstraintLayout.LayoutParams) videoSl.getLayoutParams();
        // Pushes the back button and the video below the status bar; with a 72 px status bar and
        // dip2px(20) = 60 px, the video gets a 132 px top margin.
        backLp.setMargins(0, PlatformUtil.getStatusBarHeight(this), PlatformUtil.dip2px(16), 0);
        videoLP.setMargins(0, PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(20), 0, 0);
        FlipView analyzingTextFv = findViewById(R.id.analyzing_text_fv);
        // The status lines flip through once instead of looping.
        analyzingTextFv.setOnlyFlipOnce();
        analyzingTextFv.removeAllViews();
        analyzingTextFv.setAdapter(new FlipView.Adapter() {
            @Override
            public int getCount() {
                return analyzingTextIds.length;
            }

            @Override
            public View getView(Context context, int position) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(ContextCompat.getColor(context, R.color.C_FF6B71));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setIncludeFontPadding(false);
                textView.setText(analyzingTextIds[position]);
                textView.setPadding(0, PlatformUtil.dip2px(24), 0, PlatformUtil.dip2px(24));
                return textView;
            }
        });
    }

    private void uploadImage(String filePath) {
        reportReady = false;
        // The photo is decoded with a 1080 bound and saved as a new file whose name ends in the
        // current time, so each run uploads its own copy.
        Bitmap compressed = BitmapUtils.decodeSampledFile(new File(filePath), 1080, 0);
        compressedFilePath = MediaDataManager.getInstance().getFilePath(1, "guideRanking_face_" + String.valueOf(System.currentTimeMillis()));
        BitmapUtils.saveBitmapWithDefaultQuality(compressed, compressedFilePath);
        AppRequests.uploadFile(new File(compressedFilePath), tag, uploadCallback);
    }

    private ResponseCallBack<UploadResponse> uploadCallback = new ResponseCallBack<UploadResponse>() {

        @Override
        public void onSuccess(UploadResponse response) {
            // Results are dropped once the base class reports that async work should stop.
            if (shouldCancelAsyncWorker()) return;
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                // Once a URL is returned, both the compressed copy and the original photo are
                // deleted and their paths cleared, so a later check finds nothing to delete.
                if (!TextUtils.isEmpty(compressedFilePath)) {
                    File saveImageFile = new File(compressedFilePath);
                    if (saveImageFile.exists()) {
                        saveImageFile.delete();
                    }
                    compressedFilePath = "";
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File originFile = new File(filePath);
                    if (originFile.exists()) {
                        originFile.delete();
                    }
                    filePath = "";
                }
                requestFaceReport(response.getUrl(), isSelf);
            } else {
                errorPage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            errorPage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(e.getMessage())) {
                showToast2(e.getMessage());
            } else {
                // Falls back to the error code when the exception has no message.
                showToast2("未知错误" + e.getCode());
            }
        }
    };

    private ResponseCallBack<FaceAnalyzeResponse> analyzeCallback = new ResponseCallBack<FaceAnalyzeResponse>() {

        @Override
        public void onSuccess(FaceAnalyzeResponse data) {
            if (shouldCancelAsyncWorker()) return;
            // A report counts only when isNormalData approves it; anything else shows the error
            // page.
            if (data != null && data.getReport() != null && data.getReport().isNormalData()) {
                report = data.getReport();
                banners = data.getBanners();
                reportReady = true;
                // If the intro has already ended and the repeat clip is playing, no listener would
                // navigate until the repeat clip ends, so this callback navigates now; otherwise
                // the intro's completion listener will.
                if (playbackCompleted && repeatPlayer.isPlaying()) {
                    if (checkLogin() && isSelf && report.getReportId() != null){
                        FaceReportActivity.startByReportId(FaceAnalyzeAnalyzingActivity.this, report.getReportId());
                    }else {
                        FaceReportActivity.startWithReport(FaceAnalyzeAnalyzingActivity.this, report, isSelf, banners);
                    }
                    EventBus.getDefault().post(new EventMessage(22));
                    finish();
                }
            } else {
                errorPage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            errorPage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(e.getMessage())) {
                showToast2(e.getMessage());
            } else {
                showToast2("未知错误" + e.getCode());
            }
        }
    };
}
