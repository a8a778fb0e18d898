/*
 * Full-screen dialog that plays a tutorial video for the promotion page. Constructing it builds
 * the window, loads the cover image and video address from the cached init data, falling back to a
 * fixed address, and shows it at once. The play button starts playback directly on Wi-Fi and asks
 * for confirmation otherwise; finishing the video or dismissing mid-play adds watch time through
 * BizrankingPreHelper. dismiss also drops videoView, which playVideo looks up again when it is
 * null.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

/**
 * 宣传页教程视频弹框
 */
public class SalePageTutorialDialog extends Dialog {

  private VideoView videoView;
  private ImageView closeView;
  private ImageView playView;
  /**
   * Empty until initWindow reads the init data; replaced by the fallback address when still empty.
   */
  private String videoUrl = "";
  /**
   * Kept for building the mobile-network confirmation dialog and its strings.
   */
  private Context context;

  private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      // A full play adds a fixed 10000 to the stored time rather than the player position.
      BizrankingPreHelper.addSalePageTutorialVideoTime(10000);
      dismiss();
    }
  };
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bg_view:
        case R.id.close_iv:
          dismiss();
          break;
        case R.id.play_iv:
          // Off Wi-Fi, playback waits for the positive button of a confirmation dialog; any other
          // button leaves the video unstarted.
          if (PlatformUtil.isWifiNetWork()) {
            playVideo();
          } else {
            DialogUtil.createBtnDialog(context, null, context.getString(R.string.play_video_in_mobile_network),
                    context.getString(R.string.still_play), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                          playVideo();
                        }
                      }
                    }).show();
          }
          break;
        default:
      }
    }
  };

  public SalePageTutorialDialog(@NonNull Context context) {
    // Construction has side effects: initWindow ends with show(), so creating the dialog displays
    // it.
    super(context, R.style.Theme_Dialog);
    this.context = context;
    initWindow();
  }

  private void initWindow() {
    Window window = getWindow();
    // requestFeature must run before setContentView, otherwise the window throws.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    View decorView = window.getDecorView();
    decorView.setPadding(0, 0, 0, 0);
    setContentView(R.layout.dialog_sale_page_tutorial_video);

    View bgView = findViewById(R.id.bg_view);
    bgView.setOnClickListener(clickListener);
    closeView = findViewById(R.id.close_iv);
    closeView.setOnClickListener(clickListener);
    videoView = findViewById(R.id.videoview);
    // The close icon stays hidden until playVideo first starts the video; before that, the
    // background tap or cancel closes the dialog.
    closeView.setVisibility(View.INVISIBLE);

    CImageView bgIv = findViewById(R.id.video_bg_iv);
    playView = findViewById(R.id.play_iv);
    playView.setOnClickListener(clickListener);

    String bgImage = "";
    GetInitDataResponse initData = BizrankingPreHelper.getInitData();
    if (initData != null) {
      bgImage = initData.getCashbackVideoPhoto();
      videoUrl = initData.getCashbackVideoUrl();
    }
    if (!TextUtils.isEmpty(bgImage)) {
      bgIv.setImage(bgImage, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
    }
    if (TextUtils.isEmpty(videoUrl)) {
      videoUrl = "https://img.app.example/app_server/web/subsidy/tutorialVideo.mp4";
    }
    videoView.setVideoPath(videoUrl);
    videoView.setOnCompletionListener(completionListener);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Window takes the full screen size from getScreenDisplayMetrics, index 0 as width and index 1
    // as height.
    layoutParams.width = PlatformUtil.getScreenDisplayMetrics()[0];
    layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1];
    layoutParams.gravity = Gravity.CENTER;
    window.setAttributes(layoutParams);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    show();
  }

  private void playVideo() {
    playView.setVisibility(View.GONE);
    // videoView is null after dismiss, so it is looked up and configured again before starting.
    if (videoView == null) {
      videoView = findViewById(R.id.videoview);
      videoView.setVideoPath(videoUrl);
      videoView.setOnCompletionListener(completionListener);
    }
    videoView.start();
    if (videoView.getVisibility() == View.INVISIBLE) {
      videoView.setVisibility(View.VISIBLE);
    }
    if (closeView.getVisibility() == View.INVISIBLE) {
      closeView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void dismiss() {
    if (videoView != null) {
      // Only a playing video adds its current position; a paused or finished one adds nothing
      // here.
      if (videoView.isPlaying()) {
        BizrankingPreHelper.addSalePageTutorialVideoTime(videoView.getCurrentPosition());
        videoView.stopPlayback();
      }
      // Cleared so a later playVideo rebinds it from the layout.
      videoView = null;
    }
    super.dismiss();
  }
}
