/*
 * Full-screen pager over a fixed number of image pages with an "n/total" counter. The starting
 * page comes from an intent extra, and when the screen closes the page last shown is reported to
 * the listener passed to start. The listener is kept in a static field, so start must be called to
 * set it before the activity runs.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.BuyerBrowseImageFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 查看规格图片
 */
public class BrowseSpecificationImageActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Drives both the adapter's page count and the counter's total.
     */
    private int pageCount = 7;
    private int defaultPage = 0;
    /**
     * Zero-based index of the page shown; onCreate sets it to defaultPage and finish reports it.
     */
    private int currentPage = 1;
    private TextView sequenceTextView;

    /**
     * Static so start can hand the listener over without putting it in the Intent; each call to
     * start replaces it.
     */
    private static OnSpecificationSelectListener selectListener;

    public static void start(Context context, int defaultPage, OnSpecificationSelectListener listener) {
        selectListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("default_page_key", defaultPage);
        startActivity(context, bundle, BrowseSpecificationImageActivity.class);
    }

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPage = position;
            // The counter is one-based: position 2 shows "3/7".
            sequenceTextView.setText(String.format("%d/%d", currentPage + 1, pageCount));
        }
    };

    /**
     * Reports the page before closing, on every route that calls finish, including the home
     * button.
     */
    @Override
    public void finish() {
        if (selectListener != null) {
            selectListener.onSpecificationSelect(currentPage);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_browse_specification_image);
        if (getIntent() != null) {
            defaultPage = getIntent().getIntExtra("default_page_key", 0);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Pushes the toolbar down by the status bar height; the cast requires the toolbar's parent
        // to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.images_vp);
        sequenceTextView = (TextView) findViewById(R.id.image_seq_tv);
        // The counter is set directly after setCurrentItem instead of relying on the page
        // listener, which may not fire when the starting page is already the current one, as with
        // page 0.
        currentPage = defaultPage;
        viewPager.setAdapter(new SpecificationImagePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPage);
        sequenceTextView.setText(String.format("%d/%d", currentPage + 1, pageCount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class SpecificationImagePagerAdapter extends FragmentStatePagerAdapter {

        SpecificationImagePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every position gets a new fragment with no position argument.
            return BuyerBrowseImageFragment.newInstance();
        }
    }

    public interface OnSpecificationSelectListener {
        void onSpecificationSelect(int selectedPosition);
    }
}
