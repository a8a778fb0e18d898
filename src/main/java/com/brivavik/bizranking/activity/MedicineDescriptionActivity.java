/*
 * Shows the medicine explanations passed in the intent as a pager with one fragment per
 * explanation. With two or more explanations, populateTabs builds a horizontal row of clickable
 * tabs in the same order that move the pager. The page-change listener then restyles the tabs and
 * scrolls the selected one to the centre. With one or no explanation, the tab row and divider are
 * hidden and only the pager shows.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.fragment.MedicineDescriptionFragment;
import com.brivavik.bizranking.network.bean.MedicineExplanation;

import java.util.ArrayList;
import java.util.List;

public class MedicineDescriptionActivity extends BizrankingBaseToolbarActivity {

    private HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    private View tabDivider;
    private ViewPager descriptionPager;
    private ArrayList<MedicineExplanation> explanations;

    public static void launch(Context context, ArrayList<MedicineExplanation> explanations) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_explanations", explanations);
        BaseActivity.startActivity(context, bundle, MedicineDescriptionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is missing; populateTabs, the page-limit check and the
        // adapter's count all treat null as no items.
        explanations = getIntent().getParcelableArrayListExtra("extra_explanations");
        setContentView(R.layout.activity_medicine_description);
        initView();
    }

    private void initView() {
        setTitle(R.string.instruction_manual);

        tabScrollView = findViewById(R.id.tab_sv);
        tabLayout = findViewById(R.id.tab_layout);
        tabDivider = findViewById(R.id.tab_divider);

        // Tabs are built before the pager is looked up; their click listeners read
        // descriptionPager only when tapped, by which time it is set.
        populateTabs();

        descriptionPager = findViewById(R.id.description_vp);
        DescriptionPagerAdapter pagerAdapter = new DescriptionPagerAdapter(getSupportFragmentManager(), explanations);
        // Attached before setAdapter; populateTabs already pre-selects tab 0, matching the pager's
        // first page.
        descriptionPager.addOnPageChangeListener(pageChangeListener);
        if(explanations != null) {
            // A limit equal to the item count keeps every page loaded.
            descriptionPager.setOffscreenPageLimit(explanations.size());
        }
        descriptionPager.setAdapter(pagerAdapter);
    }

    private void populateTabs() {
        if(explanations != null && explanations.size() > 1) {
            tabScrollView.setVisibility(View.VISIBLE);
            tabDivider.setVisibility(View.VISIBLE);
            tabLayout.removeAllViews();
            for(int i = 0; i < explanations.size(); i ++) {
                MedicineExplanation e = explanations.get(i);
                // The scroll view is passed only for layout parameters; attachToRoot is false and
                // the view is added to tabLayout below.
                View view = getLayoutInflater().inflate(R.layout.item_view_primary_blue_tab, tabScrollView, false);
                TextView titleTv = view.findViewById(R.id.tab_title_tv);
                View stripView = view.findViewById(R.id.tab_strip_view);
                titleTv.setText(e.getTitle());
                if(i == 0) {
                    titleTv.setSelected(true);
                    stripView.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setSelected(false);
                    stripView.setVisibility(View.GONE);
                }
                // Copied to a final local so each listener keeps its own index.
                final int tabIndex = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        descriptionPager.setCurrentItem(tabIndex);
                    }
                });
                tabLayout.addView(view);
            }
        } else {
            tabScrollView.setVisibility(View.GONE);
            tabDivider.setVisibility(View.GONE);
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            View view = tabLayout.getChildAt(position);
            // Skips positions that have no tab view in tabLayout.
            if(view != null) {
                // Posted so the tab's x position and width are read after pending layout.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // center the selected tab in the scroll view
                        int scrollDistance = (int)(view.getX() + view.getWidth() / 2 - tabScrollView.getWidth() / 2);
                        // Tab at x 300 with width 100 in a 400-wide scroll view gives 300 + 50 -
                        // 200 = 150; smoothScrollTo clamps values outside the scroll range, such
                        // as negatives for the first tab.
                        tabScrollView.smoothScrollTo(scrollDistance, 0);
                        // Every tab is restyled, so only the one at position is selected and shows
                        // its strip.
                        for(int index = 0; index < tabLayout.getChildCount(); index ++) {
                            View tabView = tabLayout.getChildAt(index);
                            if (index == position) {
                                tabView.findViewById(R.id.tab_title_tv).setSelected(true);
                                tabView.findViewById(R.id.tab_strip_view).setVisibility(View.VISIBLE);
                            } else {
                                tabView.findViewById(R.id.tab_title_tv).setSelected(false);
                                tabView.findViewById(R.id.tab_strip_view).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView.
        descriptionPager.removeOnPageChangeListener(pageChangeListener);
    }

    private class DescriptionPagerAdapter extends FragmentPagerAdapter {

        private List<MedicineExplanation> explanations;

        DescriptionPagerAdapter(FragmentManager fm, List<MedicineExplanation> explanations) {
            super(fm);
            this.explanations = explanations;
        }

        @Override
        public int getCount() {
            return explanations == null ? 0 : explanations.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions below getCount, so the list is non-null here.
            return MedicineDescriptionFragment.newInstance(explanations.get(position));
        }
    }
}
