/*
 * Two-button dialog whose layout and view setup come through the FullScreenDialogFragment hooks
 * getLayoutResId and initView. Both buttons close the dialog. Only the skip button first runs the
 * runnable the caller supplied.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;

/**
 * @Description: 险种推荐答题中途退出确认弹窗
 */
public class InsuranceTestSkipDialogFragment extends FullScreenDialogFragment {

  private Runnable mOnSkipTestRunnable;

  /**
   * Used by both buttons. The skip id runs the runnable, if one is set, before dismissal. Continue
   * only dismisses.
   */
  private View.OnClickListener mOnClickListener = view -> {
    int viewId = view.getId();
    if (viewId == R.id.skip_test_tv && this.mOnSkipTestRunnable != null) {
      this.mOnSkipTestRunnable.run();
    }
    dismissAllowingStateLoss();
  };

  public static InsuranceTestSkipDialogFragment newInstance(){
    return new InsuranceTestSkipDialogFragment();
  }

  @Override
  protected void initView(View view) {
    TextView skipTestTv = view.findViewById(R.id.skip_test_tv);
    TextView continueTestTv = view.findViewById(R.id.continue_test_tv);
    skipTestTv.setOnClickListener(mOnClickListener);
    continueTestTv.setOnClickListener(mOnClickListener);
  }

  /**
   * The runnable is kept only in this field, not in the arguments.
   */
  public void setOnSkipTestRunnable(Runnable runnable) {
    this.mOnSkipTestRunnable = runnable;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_insurance_test_skip_dialog;
  }
}
