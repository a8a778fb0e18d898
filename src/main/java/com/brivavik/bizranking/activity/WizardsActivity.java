/*
 * Shows a three-page guide with a sliding indicator and leaves for the main page when the user
 * drags left on the last page. The page-change listener records the current page, moves the
 * indicator as pages scroll, and attaches the touch listener only while the third page is
 * selected. That listener compares each move with the recorded touch-down position and, past a
 * small threshold, starts MainPageActivity and finishes with a custom exit animation.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

public class WizardsActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView indicator;

    /**
     * Only the page-change listener updates this; index 2 is the last of the three pages.
     */
    private int currentPage;
    /**
     * Set on ACTION_DOWN and compared against later ACTION_MOVE positions.
     */
    private float touchStartX;
    private int[] wizardImages = new int[]{R.drawable.wizard_01, R.drawable.wizard_02, R.drawable.wizard_03};
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return wizardImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page is a new CImageView added to the container and returned as its own key,
            // which is why isViewFromObject compares the two by identity.
            final CImageView imageView = new CImageView(WizardsActivity.this);
            imageView.setImage(wizardImages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // The swipe-out listener is attached only on the last page and removed elsewhere, so
            // dragging on earlier pages just pages normally.
            if (currentPage == 2) {
                viewPager.setOnTouchListener(touchListener);
            } else {
                viewPager.setOnTouchListener(null);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator moves 16dp per page plus the scroll fraction; for example, halfway
            // from page 1 to page 2 (offset 0.5) it sits at 1.5 × dip2px(16).
            indicator.setTranslationX(PlatformUtil.dip2px(16.0F) * positionOffset + PlatformUtil.dip2px(16.0F) * position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float touchX = event.getX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = touchX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive delta means the finger moved left; more than 2dp on the last page
                    // counts as a swipe out.
                    float delta = touchStartX - touchX;
                    if (delta > PlatformUtil.dip2px(2.0F) && viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                        MainPageActivity.start(WizardsActivity.this, false, true);
                        WizardsActivity.this.finish();
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves the event to the ViewPager, so normal paging still works
            // while this listener is attached.
            return false;
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses left_out_300, with no animation for the
        // incoming screen.
        overridePendingTransition(0, R.anim.left_out_300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizards);

        // 写入当前的版本号
        BizrankingPreHelper.putLastVersionCode(72);
        currentPage = 0;
        touchStartX = 0;
        indicator = (ImageView) findViewById(R.id.indicator);

        viewPager = (ViewPager) findViewById(R.id.wizards_vp);
        // A limit equal to the page count keeps all three pages built while swiping between them.
        viewPager.setOffscreenPageLimit(wizardImages.length);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so back does not leave the guide; other keys use the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
