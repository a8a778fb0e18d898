/*
 * Full-screen pager over a list of photo URLs from the launching bundle, starting at the given
 * position and showing "current/total" above it. Each page is built by BigImagePagerAdapter, and
 * toggleSystemUi, called from a page, hides or shows the status bar, navigation bar and top layout
 * together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BigImagePagerAdapter;

import java.util.ArrayList;

/**
 * 全屏看大图（可缩放，长按下载）；点图片显示或隐藏标题栏和状态栏。
 */
public class BigImageActivity extends BizrankingBaseNoToolbarActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PHOTO_URLS = "photo_urls";
    private static final String EXTRA_POSITION = "position";

    private View topLayout;
    private TextView indexTv;
    private ArrayList<String> photoUrls;
    /**
     * Starts false: the bars and the top layout are visible when the page opens.
     */
    private boolean systemUiHidden;

    public static void launch(Context context, String title, ArrayList<String> photoUrls, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putStringArrayList(EXTRA_PHOTO_URLS, photoUrls);
        bundle.putInt(EXTRA_POSITION, position);
        BaseActivity.startActivity(context, bundle, BigImageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_big_image);
        photoUrls = getIntent().getStringArrayListExtra(EXTRA_PHOTO_URLS);
        // A missing list becomes empty so the adapter and the counter read a size of 0.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        topLayout = findViewById(R.id.top_layout);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE));
        indexTv = findViewById(R.id.index_tv);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new BigImagePagerAdapter(getSupportFragmentManager(), photoUrls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // Position 0 or one outside the list leaves the pager on the first page.
        if (position > 0 && position < photoUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the counter once directly, since onPageSelected only fires when the page actually
        // changes.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int index) {
        // Positions are zero-based, so page 0 of 5 shows "1/5".
        indexTv.setText(String.format("%d/%d", index + 1, photoUrls.size()));
    }

    /**
     * Called by BigImageFragment on a tap on the image.
     */
    public void toggleSystemUi() {
        systemUiHidden = !systemUiHidden;
        if (systemUiHidden) {
            // Immersive sticky lets a swipe from the edge show the bars briefly without clearing
            // this hidden state.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            topLayout.setVisibility(View.GONE);
        } else {
            // Clears all the hiding flags, bringing back the status bar and navigation bar along
            // with the top layout.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }
}
