/*
 * Full-screen image pager. The launcher puts a title, a list of image URLs, a start position and
 * an optional secret into the intent, and onCreate builds an ImagePagerAdapter from the list and
 * the secret. A page-change listener, plus one direct call after setup, keeps the current/total
 * counter in step with the ViewPager. Tapping the back icon or any image closes the screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * 图片浏览：标题、当前第几张，左右滑动看大图，点图片关闭。带 secret 的图片（客服会话里的图片）用它拼出地址，不能长按保存。
 */
public class BrowseImageActivity extends BizrankingBaseNoToolbarActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PHOTO_URLS = "photo_urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SECRET = "secret";

    private TextView indexTv;
    private ArrayList<String> photoUrls;

    public static void startActivity(Context context, String title, ArrayList<String> photoUrls, int position) {
        // Without a secret the pager adapter receives null for it.
        startActivity(context, title, photoUrls, position, null);
    }

    public static void startActivity(Context context, String title, ArrayList<String> photoUrls, int position, String secret) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putStringArrayList(EXTRA_PHOTO_URLS, photoUrls);
        bundle.putInt(EXTRA_POSITION, position);
        bundle.putString(EXTRA_SECRET, secret);
        BaseActivity.startActivity(context, bundle, BrowseImageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_browse_image);
        photoUrls = getIntent().getStringArrayListExtra(EXTRA_PHOTO_URLS);
        // A missing list becomes empty so the counter and the position check always have a list to
        // read.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        TextView titleTv = findViewById(R.id.title_tv);
        // A null or empty title shows as empty text; any other title is trimmed.
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title.trim());
        indexTv = findViewById(R.id.index_tv);

        ViewPager viewPager = findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, photoUrls, getIntent().getStringExtra(EXTRA_SECRET), null);
        adapter.setOnItemClickListener(v -> finish());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // Position 0 is already the first page, and a negative or past-the-end position is
        // ignored, so the pager stays on the first image; for example, 3 URLs with position 5 open
        // on image 1.
        if (position > 0 && position < photoUrls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the counter for the opening page, including the case where the pager stays on page
        // 0 and no page change occurs.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int index) {
        // Shows a one-based index over the total; index 2 of 3 URLs reads 3/3.
        indexTv.setText(String.format("%d/%d", index + 1, photoUrls.size()));
    }
}
