/*
 * Bottom dialog listing preparation notes for a house inspection in three sections: tools, weather
 * and the inspecting party. Each section is shown only when its text is non-empty, and its text
 * goes through BizrankingTextUtil.getPureTextParagraphSpanned; a null inspection leaves all three
 * sections as the layout defines them.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.HouseInspectionPreparation;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.MaxHeightScrollView;

/**
 * 验房准备事项弹框
 */
public class InspectionPreparationDialog extends BaseBottomDialog {

  private HouseInspectionPreparation inspection;

  public InspectionPreparationDialog(Context context, HouseInspectionPreparation inspection) {
    super(context);
    this.inspection = inspection;
  }

  @Override
  protected void initView() {
    MaxHeightScrollView contentScrollview = findViewById(R.id.content_sv);
    // Scroll area height is capped at screen height minus 176dp, leaving room for the rest of the
    // sheet.
    contentScrollview.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(176));
    LinearLayout toolLayout = findViewById(R.id.inspection_tool_ll);
    TextView toolTv = findViewById(R.id.inspection_tool_tv);

    LinearLayout weatherLayout = findViewById(R.id.inspection_weather_ll);
    TextView weatherTv = findViewById(R.id.inspection_weather_tv);
    LinearLayout personLayout = findViewById(R.id.inspection_person_ll);
    TextView PersonTv = findViewById(R.id.inspection_person_tv);

    // The null check wraps every section, so no visibility is changed when nothing was passed.
    if (inspection != null) {
      // Null or empty text collapses the section with GONE so it takes no space.
      if (!TextUtils.isEmpty(inspection.getTool())) {
        toolLayout.setVisibility(View.VISIBLE);
        toolTv.setText(BizrankingTextUtil.getPureTextParagraphSpanned(inspection.getTool(), 4));
      } else {
        toolLayout.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(inspection.getWeather())) {
        weatherLayout.setVisibility(View.VISIBLE);
        weatherTv.setText(BizrankingTextUtil.getPureTextParagraphSpanned(inspection.getWeather(), 4));
      } else {
        weatherLayout.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(inspection.getInspectionSide())) {
        personLayout.setVisibility(View.VISIBLE);
        PersonTv.setText(BizrankingTextUtil.getPureTextParagraphSpanned(inspection.getInspectionSide(), 4));
      } else {
        personLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_decoration_inspection_preparation;
  }
}
