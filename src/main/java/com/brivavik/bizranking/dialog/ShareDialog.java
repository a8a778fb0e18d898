/*
 * Bottom dialog with four share channels and a cancel button. One listener maps the tapped channel
 * to a ShareUtil type code, then shares either a web page or a picture depending on
 * shareParams.getType(), and closes the dialog afterwards in every case.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ShareUtil;
import com.brivavik.bizranking.utils.ToastUtils;

/**
 * @Title: ShareDialog
 * @Description: 分享Dialog
 */
public class ShareDialog extends BaseBottomDialog {

  /**
   * Kept as an Activity rather than a plain Context because every ShareUtil call here takes it.
   */
  private Activity activity;
  private ShareParams shareParams;

  public ShareDialog(Activity activity, ShareParams shareParams) {
    super(activity);
    this.activity = activity;
    this.shareParams = shareParams;
  }

  @Override
  protected void initView() {
    LinearLayout weChatSessionLayout = findViewById(R.id.weChat_session_layout);
    LinearLayout weChatCircleLayout = findViewById(R.id.weChat_circle_layout);
    LinearLayout qqSessionLayout = findViewById(R.id.qq_session_layout);
    LinearLayout weiBoLayout = findViewById(R.id.weiBo_layout);
    weChatSessionLayout.setOnClickListener(shareClickListener);
    weChatCircleLayout.setOnClickListener(shareClickListener);
    qqSessionLayout.setOnClickListener(shareClickListener);
    weiBoLayout.setOnClickListener(shareClickListener);
    TextView cancelTv = findViewById(R.id.cancel_tv);
    cancelTv.setOnClickListener(cancelClickListener);
  }

  /**
   * 点击分享渠道后分享
   */
  private View.OnClickListener shareClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // -1 marks a view with no channel; the channels use codes 0, 1, 2 and 4, and no option here
      // uses 3.
      int type = -1;
      switch (v.getId()) {
        case R.id.weChat_session_layout:
          type = 0;
          break;
        case R.id.weChat_circle_layout:
          type = 1;
          break;
        case R.id.qq_session_layout:
          type = 2;
          break;
        case R.id.weiBo_layout:
          type = 4;
          break;
        default:
          break;
      }
      // When no channel matched nothing is shared, but the dialog still closes below.
      if (type != -1) {
        // Blank content falls back to the share_from_guiderank string.
        String content = TextUtils.isEmpty(shareParams.getContent()) ? activity.getString(R.string.share_from_guiderank) : shareParams.getContent();
        String appName = activity.getString(R.string.app_name);
        // Type 0 shares a web page titled through app_name_colon_format; any other type shares a
        // stored picture.
        if (shareParams.getType() == 0) {
          String title = activity.getString(R.string.app_name_colon_format, shareParams.getTitle());
          // Without a photo URL the bundled common_share_logo drawable serves as the thumbnail.
          if (!TextUtils.isEmpty(shareParams.getPhotoUrl())) {
            ShareUtil.shareWebPage(activity,
                    title,
                    content,
                    shareParams.getTargetUrl(),
                    shareParams.getPhotoUrl(),
                    appName,
                    type);
          } else {
            ShareUtil.shareWebPage(activity,
                    title,
                    content,
                    shareParams.getTargetUrl(),
                    R.drawable.common_share_logo,
                    appName,
                    type);
          }
        } else {
          // A picture share needs a file path; without one only a toast is shown.
          if (TextUtils.isEmpty(shareParams.getPathName())) {
            ToastUtils.showToast(activity, R.string.share_picture_is_not_exist, Toast.LENGTH_SHORT);
          } else {
            ShareUtil.sharePicture(activity, appName, content, shareParams.getPathName(), type);
          }
        }
      }
      // Runs on every tap, whether or not anything was shared.
      dismiss();
    }
  };

  private View.OnClickListener cancelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      dismiss();
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_round_rect_share;
  }
}
