/*
 * Shows an illustration image under a title, with the URL and an optional aspect ratio arriving as
 * extras set by launchIllustration. When the URL carries a '#' suffix, the image view's height is
 * set from the screen width times that ratio before the image is loaded.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class BookRankingIllustrationActivity extends BizrankingBaseToolbarActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.white);
        setContentView(R.layout.activity_book_ranking_illustration);
        if (getIntent().getExtras() != null) {
            final String title = getIntent().getStringExtra("title");
            String photo_url = getIntent().getStringExtra("photo_url");
            CImageView photo_iv = (CImageView)findViewById(R.id.photo_iv);
            // The page title is the passed title with "评选机制" appended.
            setTitle(title + "评选机制");
            // The text after '#' is height divided by width: with a width of 1080 and a suffix of
            // 0.5, the height becomes 540.
            if (photo_url.lastIndexOf("#") >= 0) {
                String url = photo_url.split("#")[0];
                double width_height = Double.parseDouble(photo_url.split("#")[1]);
                // Element 0 of the returned array is used as the width.
                int width = PlatformUtil.getScreenDisplayMetrics()[0];
                int height = (int)(width * width_height);
                photo_iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                photo_iv.setImage(url);
            } else {
                photo_iv.setImage(photo_url);
            }

        }
    }

    /**
     * Puts the extras that onCreate reads under the keys "title" and "photo_url".
     */
    public static void launchIllustration(Context context, String title, String
            photo_url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("photo_url", photo_url);
        startActivity(context, bundle, BookRankingIllustrationActivity.class);
    }

}
