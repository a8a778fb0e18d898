/*
 * Bottom dialog listing a merchant's phone numbers, one tappable row per number, plus a cancel
 * button. initView builds the rows in code rather than from the layout, and tapping a row hands
 * that number to PlatformUtil.dialPhone without closing the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

import java.util.List;

/**
 * 商家电话
 */
public class PhoneDialog extends BaseBottomDialog {

  private List<String> phones;

  public PhoneDialog(Context context, List<String> phones) {
    super(context);
    this.phones = phones;
  }

  @Override
  protected void initView() {
    MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
    // Height cap is screen height minus 44dp and the status bar height.
    rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44.0f)
            - PlatformUtil.getStatusBarHeight(getContext()));
    LinearLayout phoneLayout = findViewById(R.id.phone_layout);
    int height = PlatformUtil.dip2px(52);
    int padding = PlatformUtil.dip2px(12);
    // Row count follows the list size; an empty list adds no rows and leaves only cancel. Each row
    // is 52dp high with 12dp horizontal padding and a 12dp top margin.
    for (int i = 0; i < phones.size(); i++) {
      TextView phoneTv = new TextView(getContext());
      phoneTv.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_8);
      phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      phoneTv.setPaddingRelative(padding, 0, padding, 0);
      phoneTv.setTextColor(ContextCompat.getColor(getContext(), R.color.C_008FED));
      phoneTv.setTypeface(null, Typeface.BOLD);
      phoneTv.setGravity(Gravity.CENTER);
      phoneTv.setText(phones.get(i));
      // Copy of the loop counter, because the lambda may only capture an effectively final
      // variable.
      int index = i;
      phoneTv.setOnClickListener(v -> {
        String phone = phones.get(index);
        PlatformUtil.dialPhone(getContext(), phone);
      });
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      params.topMargin = padding;
      phoneLayout.addView(phoneTv, params);
    }
    TextView cancelTv = findViewById(R.id.cancel_tv);
    cancelTv.setOnClickListener(v -> dismiss());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_common_phone;
  }
}
