/*
 * Shows a promotional image popup whose image URL and height-to-width ratio come from cached init
 * data. Tapping the image opens ZeroYuanPurchaseActivity and closes the popup. Tapping the
 * background or the close icon only closes it.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ZeroYuanPurchaseActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

public class FreeBuyDialogFragment extends BaseDialogFragment {

  /**
   * One listener is shared by all three clickable views and branches on the view id. Every close
   * uses dismissAllowingStateLoss.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bg_view:
        case R.id.close_iv:
          dismissAllowingStateLoss();
          break;
        case R.id.free_buy_bg_iv:
          // The activity is launched only while the fragment is attached. When detached, the tap
          // does nothing and the popup stays open.
          if (getActivity() != null) {
            ZeroYuanPurchaseActivity.launch(getActivity());
            dismissAllowingStateLoss();
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_free_buy, container, false);

    View bgView = view.findViewById(R.id.bg_view);
    CImageView freeBuyBgIv = view.findViewById(R.id.free_buy_bg_iv);
    ImageView closeIv = view.findViewById(R.id.close_iv);

    // Format: "<image url>#<height/width ratio>", ratio defaults to 1.4
    String content = BizrankingPreHelper.getInitData().getFreeToPayPopUpPhoto();
    String link = content;
    double rate = 1.4;
    // For example, "img#1.5" gives link "img" and rate 1.5. A value with no '#' is used whole as
    // the link, with rate 1.4.
    if (content.lastIndexOf("#") >= 0) {
      String[] strings = content.split("#");
      link = strings[0];
      rate = Double.parseDouble(strings[1]);
    }

    // The image is 116dp narrower than the screen, and its height follows the ratio. For example,
    // if the screen is 1080 px and dip2px(116) returns 348, width is 732 and height is (int)(1.4 *
    // 732) = 1024.
    int width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(116);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) freeBuyBgIv
        .getLayoutParams();
    // The existing params object is edited in place before the view is returned, so the size
    // applies at first layout. The cast requires the image's parent to be a RelativeLayout.
    layoutParams.width = width;
    layoutParams.height = (int) (rate * width);
    freeBuyBgIv.setImage(link);

    bgView.setOnClickListener(onClickListener);
    closeIv.setOnClickListener(onClickListener);
    freeBuyBgIv.setOnClickListener(onClickListener);

    return view;
  }

}
