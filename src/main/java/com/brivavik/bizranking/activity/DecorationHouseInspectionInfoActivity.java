/*
 * Two-tab inspection page, with hardcover at position 0 and roughcast at position 1, each shown by
 * a DecorationHouseInspectionInfoFragment in a ViewPager. currentTab is the shared state. A click
 * on a tab label sets it and moves the pager, and a page change (from a swipe or from
 * setCurrentItem) sets it and calls updateTabIndicator. updateTabIndicator bolds the active label
 * and moves the indicator under it. The tips button forwards to the current tab's fragment through
 * fields that the pager adapter keeps up to date.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.fragment.DecorationHouseInspectionInfoFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class DecorationHouseInspectionInfoActivity extends BaseActivity {

    /**
     * Tab constants double as pager positions, so currentTab can be passed straight to
     * setCurrentItem.
     */
    private static final int HARDCOVER_TAB = 0;
    private static final int ROUGHCAST_TAB = 1;

    private int currentTab = HARDCOVER_TAB;

    private ConstraintLayout tabContainer;
    /**
     * Cloned from the container once in initView. updateTabIndicator edits this copy and applies
     * it back to the container.
     */
    private ConstraintSet tabConstraints;
    private TextView hardcoverRoomTv;
    private TextView roughcastRoomTv;
    private ViewPager pagesViewPager;
    private DecorationHouseInspectionInfoFragment hardcoverFragment;
    private DecorationHouseInspectionInfoFragment roughcastFragment;

    public static void start(Context context) {
        startActivity(context, DecorationHouseInspectionInfoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_house_inspection_info);
        initView();
    }

    private void initView() {
        RelativeLayout topTitle = findViewById(R.id.top_rl);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topTitle.getLayoutParams();
        // Top margin equal to the status bar height keeps the title row below the status bar.
        lp.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backIv = findViewById(R.id.back_iv);
        LinearLayout tipsBtn = findViewById(R.id.house_inspection_tips_btn_ll);
        tabContainer = findViewById(R.id.tab_container_layout);
        tabConstraints = new ConstraintSet();
        tabConstraints.clone(tabContainer);
        hardcoverRoomTv = findViewById(R.id.hardcover_room_tv);
        roughcastRoomTv = findViewById(R.id.roughcast_room_tv);
        pagesViewPager = findViewById(R.id.pages_vp);
        InspectionPagerAdapter adapter = new InspectionPagerAdapter(getSupportFragmentManager());
        pagesViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either page.
        pagesViewPager.setOffscreenPageLimit(2);
        pagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem both end here, so the indicator update for both paths
                // happens only in this method.
                currentTab = position;
                updateTabIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        backIv.setOnClickListener(clickListener);
        tipsBtn.setOnClickListener(clickListener);
        hardcoverRoomTv.setOnClickListener(clickListener);
        roughcastRoomTv.setOnClickListener(clickListener);
    }

    private void updateTabIndicator() {
        hardcoverRoomTv.setTypeface(currentTab == HARDCOVER_TAB ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        roughcastRoomTv.setTypeface(currentTab == ROUGHCAST_TAB ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        //move indicator
        if (currentTab == HARDCOVER_TAB) {
            // Pinning both the start and end of indicator_view to the label centres the indicator
            // under the label and spans its width.
            tabConstraints.connect(R.id.indicator_view, ConstraintSet.START, R.id.hardcover_room_tv, ConstraintSet.START);
            tabConstraints.connect(R.id.indicator_view, ConstraintSet.END, R.id.hardcover_room_tv, ConstraintSet.END);
        } else if (currentTab == ROUGHCAST_TAB) {
            tabConstraints.connect(R.id.indicator_view, ConstraintSet.START, R.id.roughcast_room_tv, ConstraintSet.START);
            tabConstraints.connect(R.id.indicator_view, ConstraintSet.END, R.id.roughcast_room_tv, ConstraintSet.END);
        }
        // Constraint edits take effect on the views only once the set is applied to the container.
        tabConstraints.applyTo(tabContainer);
    }

    private final View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.house_inspection_tips_btn_ll) {
            // Any tab other than hardcover is treated as roughcast.
            if (currentTab == HARDCOVER_TAB) {
                // The fragment fields are set in instantiateItem, which also covers fragments
                // restored from saved state. They stay null until the page is instantiated.
                if (hardcoverFragment != null) {
                    hardcoverFragment.showPreparationDialog();
                }
            } else {
                if (roughcastFragment != null) {
                    roughcastFragment.showPreparationDialog();
                }
            }
        } else if (id == R.id.hardcover_room_tv) {
            // Clicking the tab that is already active does nothing. Otherwise currentTab is set
            // first, and onPageSelected then updates the indicator.
            if (currentTab != HARDCOVER_TAB) {
                currentTab = HARDCOVER_TAB;
                pagesViewPager.setCurrentItem(currentTab, true);
            }
        } else if (id == R.id.roughcast_room_tv) {
            if (currentTab != ROUGHCAST_TAB) {
                currentTab = ROUGHCAST_TAB;
                pagesViewPager.setCurrentItem(currentTab, true);
            }
        }
    };

    class InspectionPagerAdapter extends FragmentStatePagerAdapter {

        public InspectionPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Only position 0 gets the hardcover fragment; every other position gets the roughcast
            // one. The string argument selects which inspection content the fragment shows.
            if (position == 0) {
                hardcoverFragment = DecorationHouseInspectionInfoFragment.newInstance("HARDCOVER_ROOM_INSPECTION");
                return hardcoverFragment;
            } else {
                roughcastFragment = DecorationHouseInspectionInfoFragment.newInstance("ROUGHCAST_ROOM_INSPECTION");
                return roughcastFragment;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // When a page is restored from saved state, super returns the existing fragment
            // without calling getItem, so the fields are refreshed here as well.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == HARDCOVER_TAB) {
                hardcoverFragment = (DecorationHouseInspectionInfoFragment) fragment;
            } else {
                roughcastFragment = (DecorationHouseInspectionInfoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two tab constants.
            return 2;
        }
    }
}
