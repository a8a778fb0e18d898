/*
 * Bottom dialog that renders a scenic area's improvement suggestions as rich text in a transparent
 * WebView, styled by a fixed online stylesheet.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.graphics.Color;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

/**
 * 景区完善意见
 */
public class ScenicAreaSuggestionDialog extends BaseBottomDialog {

  private String suggestion;

  public ScenicAreaSuggestionDialog(Context context, String suggestion) {
    super(context);
    this.suggestion = suggestion;
  }

  @Override
  protected void initView() {
    MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
    // Two thirds of screen height: 2400px gives 2400 * 2 / 3 = 1600px; the int cast truncates any
    // fraction.
    rootLayout.setMaxHeight((int)((float)PlatformUtil.getScreenDisplayMetrics()[1] * 2.0f / 3.0f));
    BaseWebView suggestionWv = findViewById(R.id.suggestion_wv);
    // Transparent so the sheet's own background shows behind the rendered text.
    suggestionWv.setBackgroundColor(Color.TRANSPARENT);
    ViewUtils.loadRichTextWithOnlineCss(suggestionWv, suggestion,
            " https://h5.app.example/richText-css/city-service.css", 0, 12, 12);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_scenic_area_suggestion;
  }
}
