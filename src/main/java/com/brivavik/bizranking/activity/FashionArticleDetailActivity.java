/*
 * Full-screen page that renders one rich-text article in a web view under a custom bar with a back
 * button. The caller passes the HTML through start(), and onCreate() reads it back from the
 * extras. It then offsets the bar below the status bar and loads the text with the app's common
 * styling.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;

public class FashionArticleDetailActivity extends BizrankingBaseNoToolbarActivity {
	private static final String DESCRIPTION_KEY = "description_rich_text";

	public static void start(Context context, String richText) {
		Bundle b = new Bundle();
		b.putString(DESCRIPTION_KEY, richText);
		BaseActivity.startActivity(context, b, FashionArticleDetailActivity.class);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLightStatusBar(true);
		setContentView(R.layout.activity_fashion_article_detail);

		String descriptionRichText = null;
		if (getIntent() != null) {
			// A missing key yields an empty string, which skips the load below, so the web view
			// stays blank.
			descriptionRichText = getIntent().getExtras().getString(DESCRIPTION_KEY, "");
		}

		RelativeLayout toolbarLayout = findViewById(R.id.toolbar_layout);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
		// The cast requires the bar's parent to be a LinearLayout; a top margin equal to the
		// status bar height keeps the bar from sitting under the status bar.
		layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);

		ImageView backIv = findViewById(R.id.back_iv);
		BaseWebView contentWebView = findViewById(R.id.content_wv);

		if (!TextUtils.isEmpty(descriptionRichText)) {
			ViewUtils.loadRichTextWithCommonCss(contentWebView, descriptionRichText, 12, 12, 12);
		}

		backIv.setOnClickListener(v -> finish());
	}
}
