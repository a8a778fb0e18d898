/*
 * Bottom dialog showing a title and a rich-text body rendered in a WebView with a stylesheet
 * loaded from cssUrl. The close icon dismisses it, and the sheet height is capped so it stays
 * below the status bar.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

/**
 *  富文本描述弹窗
 */
public class RichTextDescriptionDialog extends BaseBottomDialog {

  private String title;
  private String richText;
  private String cssUrl;

  public RichTextDescriptionDialog(Context context, String title, String richText, String cssUrl) {
    super(context);
    this.title = title;
    this.richText = richText;
    this.cssUrl = cssUrl;
  }

  @Override
  protected void initView() {
    MaxHeightLinearLayout rootLayout = findViewById(R.id.root_layout);
    // Cap is screen height minus 80dp and the status bar height.
    rootLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(80.0f)
            - PlatformUtil.getStatusBarHeight(getContext()));
    TextView titleTv = findViewById(R.id.title_tv);
    titleTv.setText(title);
    ImageView closeIv = findViewById(R.id.close_iv);
    closeIv.setOnClickListener(v -> dismiss());
    BaseWebView summaryWv = findViewById(R.id.summary_wv);
    // Hardware layer only when PlatformUtil reports a WebView version of 85 or higher; lower
    // versions keep the default layer type.
    if (PlatformUtil.getWebViewVersion(summaryWv) >= 85) {
      summaryWv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    // A plain WebViewClient makes followed links load inside this WebView instead of being handed
    // to another app.
    summaryWv.setWebViewClient(new WebViewClient());
    ViewUtils.loadRichTextWithOnlineCss(summaryWv, richText, cssUrl, 20, 16, 20);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_rich_text_description;
  }


}
