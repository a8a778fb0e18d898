/*
 * Shows a full-screen preview of an image file whose path the caller passes through start, lets
 * the user toggle a compress flag, and hands that flag back to the calling activity. start packs
 * the path under a bundle key that onCreate reads back. The click listener then either finishes
 * with no result, or sets RESULT_OK with EXTRA_IS_COMPRESS before finishing. The compress field is
 * the page's only state; it starts at true, and the toggle icon is redrawn from it each time it
 * flips.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.File;

public class CustomServiceCompressImgActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Result key for the boolean compress flag; callers read it in onActivityResult after
     * RESULT_OK.
     */
    public static final String EXTRA_IS_COMPRESS = "is_compress";

    private String imgFilePath;

    private boolean compress = true;
    private TextView compressTv;

    /**
     * requestCode comes back to the caller's onActivityResult. The path must be a local file path,
     * since onCreate wraps it in a File.
     */
    public static void start(Activity activity, String originImgFilePath, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("origin_img_file_path", originImgFilePath);
        BaseActivity.startActivityForResult(activity, bundle, requestCode, CustomServiceCompressImgActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);
        setContentView(R.layout.activity_insurance_custom_service_compress_img);

        RelativeLayout topRl = findViewById(R.id.top_rl);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topRl.getLayoutParams();
        // Pushes the top bar below the status bar, because this page has no toolbar and draws from
        // the top edge.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);

        ImageView backIv = findViewById(R.id.back_iv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        compressTv = findViewById(R.id.compress_tv);
        // The checked icon is shown while compression is off
        compressTv.setCompoundDrawablesWithIntrinsicBounds(!compress ? R.drawable.icon_white_checked_18 : R.drawable.icon_white_unchecked_18, 0, 0, 0);

        backIv.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
        compressTv.setOnClickListener(clickListener);

        if (getIntent().getExtras() != null) {
            imgFilePath = getIntent().getExtras().getString("origin_img_file_path", "");
        }
        // With no path the page stays open and its controls still work, but no image is loaded.
        if (TextUtils.isEmpty(imgFilePath)) {
            return;
        }

        ImageView imgView = findViewById(R.id.img);
        new ImageLoader(this, imgView, false)
                .loadFile(new File(imgFilePath), -1, -1, ImageLoader.ImageShape.NORMAL,
                        ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER, null);
    }

    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.back_iv) {
            // No result is set here, so the caller receives Android's default RESULT_CANCELED with
            // no data.
            finish();
        } else if (id == R.id.confirm_tv) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_COMPRESS, compress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.compress_tv) {
            // Flipping from true to false shows the checked icon, and confirming then returns
            // false.
            compress = !compress;
            compressTv.setCompoundDrawablesWithIntrinsicBounds(!compress ? R.drawable.icon_white_checked_18 : R.drawable.icon_white_unchecked_18, 0, 0, 0);
        }
    };
}
