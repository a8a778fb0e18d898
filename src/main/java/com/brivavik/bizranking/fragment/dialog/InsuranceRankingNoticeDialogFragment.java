/*
 * Shows a notice that touching outside cannot dismiss. Its text is a stored tip, or a bundled
 * string when no tip is stored. Confirm calls an optional callback and then dismisses. Every time
 * the view is built, a stored display counter is bumped.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class InsuranceRankingNoticeDialogFragment extends BaseDialogFragment {

  private OnDismissCallback onDismissCallback;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The dialog window is set up here, before the view is returned: no title bar, no
    // outside-touch cancel, and a transparent background so only the inflated layout shows.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View view = inflater.inflate(R.layout.dialog_fragment_insurance_ranking_notice, container, false);

    RelativeLayout constainerRl = view.findViewById(R.id.container_rl);
    // The container width leaves a 40dp margin on each side of the screen. Its height wraps the
    // content.
    int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40) * 2;
    constainerRl.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    TextView tipsTv = view.findViewById(R.id.tips_tv);
    String insuranceRankingPlanBTips = BizrankingPreHelper.getInsuranceRankingPlanBTips();
    // A null or empty stored tip falls back to the bundled notice text.
    if (!TextUtils.isEmpty(insuranceRankingPlanBTips)) {
      tipsTv.setText(insuranceRankingPlanBTips);
    } else {
      tipsTv.setText(R.string.insurance_ranking_notice_content);
    }

    TextView confirmTv = view.findViewById(R.id.confirm_tv);

    // The callback runs before the dismiss. In this class only the confirm button fires it, so
    // other ways of closing do not notify the caller.
    confirmTv.setOnClickListener(v -> {
      if (onDismissCallback != null) {
        onDismissCallback.onDismiss();
      }
      dismissAllowingStateLoss();
    });

    // This runs on every onCreateView, including when the view is rebuilt, so the counter tracks
    // how often the view was built.
    BizrankingPreHelper.updateInsuranceRankingDialogCount();

    return view;
  }

  public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
    this.onDismissCallback = onDismissCallback;
  }

  /**
   * Implemented by the caller to learn that the user confirmed the notice.
   */
  public interface OnDismissCallback {

    void onDismiss();

  }

}
