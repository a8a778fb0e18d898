/*
 * Hosts three pages, built from the symptom, disease and operation fragments, in a ViewPager
 * linked to a TabLayout with custom tab views. initView wires the adapter and tabs, then setupTabs
 * replaces the auto-created tabs with inflated text views, sizes each tab to its label, and
 * attaches a listener that enlarges and bolds the selected label. The label order in setupTabs
 * must match the page order in ConditionPagerAdapter.getItem.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.FindRoomAccordingDiseaseFragment;
import com.brivavik.bizranking.fragment.FindRoomAccordingOperationFragment;
import com.brivavik.bizranking.fragment.FindRoomAccordingSymptomFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 *  怎么找科室
 */

public class HospitalFindRoomActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Sizes are in sp; the selection listener uses the literals 16f and 18f, which must stay equal
     * to these two constants.
     */
    private static final int UNSELECTED_TEXT_SIZE = 16;
    private static final int SELECTED_TEXT_SIZE = 18;

    private TabLayout conditionsTabLayout;
    private ViewPager pagesViewPager;

    private void initView() {
        RelativeLayout titleBarRl = findViewById(R.id.title_bar_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarRl.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        findViewById(R.id.back_iv).setOnClickListener(view-> finish());
        conditionsTabLayout = findViewById(R.id.conditions_tablayout);
        pagesViewPager = findViewById(R.id.pages_vp);
        ConditionPagerAdapter adapter = new ConditionPagerAdapter(getSupportFragmentManager());
        pagesViewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive while switching tabs.
        pagesViewPager.setOffscreenPageLimit(3);
        // This creates tabs from the adapter, and setupTabs then removes them and adds custom
        // ones.
        conditionsTabLayout.setupWithViewPager(pagesViewPager);
        setupTabs();
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, HospitalFindRoomActivity.class);
    }

    /**
     * Label order must follow the getItem positions 0, 1 and 2.
     */
    private void setupTabs() {
        int[] conditions = {R.string.find_according_symptom,
                R.string.find_according_disease, R.string.find_according_operation};

        conditionsTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        View tabView;
        TextView conditionTv;
        for (int i = 0; i < conditions.length; i++) {
            tab = conditionsTabLayout.newTab();
            tabView = LayoutInflater.from(this).inflate(R.layout.tab_view_hospital_find_room, null);
            conditionTv = tabView.findViewById(R.id.condition_tv);
            conditionTv.setText(conditions[i]);
            // The first tab is styled as selected by hand, because the selection listener is only
            // attached at the end of this method, so the initial selection fires no callback.
            conditionTv.setSelected(i == 0);
            conditionTv.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            conditionTv.setTextSize(i == 0 ? SELECTED_TEXT_SIZE : UNSELECTED_TEXT_SIZE);
            tab.setCustomView(tabView);
            conditionsTabLayout.addTab(tab);
        }

        // Each label is measured at the selected size in bold, so the tab fits its label in its
        // largest state and its width does not change on selection.
        final TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                SELECTED_TEXT_SIZE, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 动态设置 tab 宽度
        for (int i = 0; i < conditionsTabLayout.getTabCount(); i++) {
            // The TabLayout's first child is the strip that holds one view per tab, in tab order.
            View tabTv = ((ViewGroup) conditionsTabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabTv.getLayoutParams();
            // The tab width is the exact label width; for example, a label measuring 72px gives a
            // tab 72px wide.
            params.width = (int) (textPaint.measureText(getString(conditions[i])));
            // Only the middle tab gets 32dp margins on each side, spacing it from the outer two;
            // the other tabs get none.
            if (i == 1) {
                params.setMargins(PlatformUtil.dip2px(32f), 0, PlatformUtil.dip2px(32f), 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            tabTv.setLayoutParams(params);
        }

        conditionsTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_hospital_find_room);
        initView();
    }

    /**
     * Each call to getItem creates a new fragment, and any position beyond 1 yields the operation
     * fragment.
     */
    private static class ConditionPagerAdapter extends FragmentPagerAdapter {

        public ConditionPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new FindRoomAccordingSymptomFragment();
            } else if (position == 1) {
                return new FindRoomAccordingDiseaseFragment();
            } else {
                return new FindRoomAccordingOperationFragment();
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of labels in setupTabs.
            return 3;
        }
    }

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Relies on every tab having a custom view containing condition_tv, as setupTabs gives
            // them.
            TextView view = (TextView) tab.getCustomView().findViewById(R.id.condition_tv);
            view.setTextSize(18f);
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView view = (TextView) tab.getCustomView().findViewById(R.id.condition_tv);
            view.setTextSize(16f);
            view.setTypeface(null, Typeface.NORMAL);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) { }
    };

}
