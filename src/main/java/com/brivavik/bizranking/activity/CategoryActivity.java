/*
 * Shows five ranking categories as swipeable pages under a custom tab strip, and recolors the
 * screen for whichever page is visible. onCreate loads the per-page color, drawable and title
 * arrays. initView then sizes the header around the status bar height, builds the five fragments
 * and calls setupViewPagerAndTabs, which wires the adapter, paints the starting page and replaces
 * the default tabs with custom views. The page index is shared state: the fragments list and every
 * array are read at the same position, so their order must match the PAGE_ constants. Switching
 * pages updates the gradient, the mask and the bottom color, and may raise the medicine warning
 * dialog.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.BookCategoryFragment;
import com.brivavik.bizranking.fragment.CarCategoryFragment;
import com.brivavik.bizranking.fragment.CityCategoryFragment;
import com.brivavik.bizranking.fragment.MedicineCategoryFragment;
import com.brivavik.bizranking.fragment.RankingCategoryFragment;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行分类页，按选项卡切换各类排行
 */
public class CategoryActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Limits the index argument of startWithIndex and startWithCategories to the five page
     * constants. Source retention means the check serves lint only and leaves nothing at runtime.
     */
    @IntDef({PAGE_RANKING, PAGE_BOOK, PAGE_CITY, PAGE_MEDICINE, PAGE_CAR})
    @Retention(RetentionPolicy.SOURCE)
    @interface PageIndex {
    }

    /**
     * Page positions. Each one is also the index into fragments, tabTitleResIds, startColors,
     * endColors and backgroundDrawables.
     */
    public static final int PAGE_RANKING = 0;
    public static final int PAGE_BOOK = 1;
    public static final int PAGE_CITY = 2;
    public static final int PAGE_MEDICINE = 3;
    public static final int PAGE_CAR = 4;

    private RelativeLayout rootLayout;//根布局
    private TabLayout typeTabLayout;
    private ViewPager categoryViewPager;//内容ViewPager

    private View maskView;
    private View bgView;

    /**
     * onCreate fills these four arrays with five entries each, one per page in PAGE_ order. They
     * are indexed directly by page position with no bounds check.
     */
    private int[] tabTitleResIds;
    private int[] startColors;
    private int[] endColors;
    private int[] backgroundDrawables;
    /**
     * Stays null unless the stored init data carries a non-empty alert text. A null or empty value
     * suppresses the medicine warning dialog everywhere.
     */
    private String medicineRankingAlert;


    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible page. It is seeded from the intent extra and updated by onPageSelected,
     * and onResume reads it to decide whether to show the warning.
     */
    private int currentIndex = 0;

    /**
     * Tab title sizes passed to setTextSize, which treats them as scaled pixels. The selected size
     * is also passed through dip2px to measure tab widths.
     */
    private static final int TAB_TEXT_SIZE_SELECTED = 20;
    private static final int TAB_TEXT_SIZE = 15;

    /**
     * 返回、搜索点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv://返回
                    finish();
                    break;
                case R.id.search_iv://搜索
                    SearchActivity.startDefault(CategoryActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the screen colors in step with the pager. If the root background is already a
     * GradientDrawable it is reused and only its colors change; otherwise a left-to-right gradient
     * is created.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;

            GradientDrawable gradientDrawable;
            if (rootLayout.getBackground() instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) rootLayout.getBackground();
            } else {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }
            gradientDrawable.setColors(new int[]{startColors[position], endColors[position]});
            rootLayout.setBackground(gradientDrawable);

            maskView.setBackgroundResource(backgroundDrawables[currentIndex]);
            bgView.setBackgroundColor(endColors[currentIndex]);

            // On a swipe to the medicine page, the warning appears only for a logged-out user with
            // a non-empty alert. onResume shows it for the medicine page without the login
            // condition.
            if (position == PAGE_MEDICINE && BizrankingApp.getInstance().isLoggedOut()
                    && !TextUtils.isEmpty(medicineRankingAlert)) {
                showMedicineAlertDialog();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Restyles only tabs that have a custom view, which every tab built in setupViewPagerAndTabs
     * has. The title is found by R.id.tab_title_tv inside that view.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (null != tab && null != tab.getCustomView()) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTextSize(TAB_TEXT_SIZE_SELECTED);
                textView.setTypeface(null, Typeface.BOLD);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (null != tab && null != tab.getCustomView()) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTextSize(TAB_TEXT_SIZE);
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        //选项卡相关
        RelativeLayout tabContainerLayout = (RelativeLayout) findViewById(R.id.tab_container_layout);
        typeTabLayout = (TabLayout) findViewById(R.id.type_tabLayout);
        categoryViewPager = (ViewPager) findViewById(R.id.category_vp);
        FrameLayout categoryVpLayout = (FrameLayout) findViewById(R.id.category_vp_layout);

        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(clickListener);
        ImageView searchView = (ImageView) findViewById(R.id.search_iv);
        searchView.setOnClickListener(clickListener);


        RelativeLayout.LayoutParams tabContainerLayoutLp = (RelativeLayout.LayoutParams) tabContainerLayout.getLayoutParams();
        RelativeLayout.LayoutParams categoryVpLayoutLp = (RelativeLayout.LayoutParams) categoryVpLayout.getLayoutParams();
        RelativeLayout.LayoutParams backViewLp = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        RelativeLayout.LayoutParams searchViewLp = (RelativeLayout.LayoutParams) searchView.getLayoutParams();

        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        // With status bar height S, the tab container ends at S + 56dp while the pager starts at S
        // + 50dp, so the two overlap by 6dp. The back and search icons sit 14dp below the status
        // bar.
        tabContainerLayoutLp.height = statusBarHeight + PlatformUtil.dip2px(48) + PlatformUtil.dip2px(8);
        categoryVpLayoutLp.setMargins(0, statusBarHeight + PlatformUtil.dip2px(50), 0, 0);
        backViewLp.setMargins(0, statusBarHeight + PlatformUtil.dip2px(14), 0, 0);
        searchViewLp.setMargins(0, statusBarHeight + PlatformUtil.dip2px(14), 0, 0);

        tabContainerLayout.setLayoutParams(tabContainerLayoutLp);
        categoryVpLayout.setLayoutParams(categoryVpLayoutLp);

        maskView = (View) findViewById(R.id.mask_view);
        bgView = (View) findViewById(R.id.bg_view);

        String firstCategoryId = getIntent().getStringExtra("extra_first_category_id");
        String secondCategoryId = getIntent().getStringExtra("extra_second_category_id");
        // The index extra decides which fragment receives the category ids. An index of 0 gives
        // them to the ranking fragment; any other value gives them to the city fragment. The other
        // fragments get only the top offset S + 56dp. For example, startWithCategories(ctx,
        // PAGE_CITY, a, b) passes a and b to the city page and opens on index 2.
        currentIndex = getIntent().getIntExtra(INTENT_EXTRA_KEY_INDEX, 0);
        if (currentIndex == 0) {
            // Fragments are added in PAGE_ order, and the adapter and every color array depend on
            // that order.
            fragments.add(RankingCategoryFragment.newInstance(firstCategoryId, secondCategoryId,
                    statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(BookCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(CityCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(MedicineCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(CarCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
        } else {
            fragments.add(RankingCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56), null));
            fragments.add(BookCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(CityCategoryFragment.newInstance(firstCategoryId, secondCategoryId,
                    statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(MedicineCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
            fragments.add(CarCategoryFragment.newInstance(statusBarHeight + PlatformUtil.dip2px(56)));
        }

        setupViewPagerAndTabs();
    }

    private static final String INTENT_EXTRA_KEY_INDEX = "index";

    /**
     * Opens the screen on the given page with no category ids, so both id extras read as null in
     * initView.
     */
    public static void startWithIndex(Context context, @PageIndex int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_KEY_INDEX, index);
        BaseActivity.startActivity(context, bundle, CategoryActivity.class);
    }

    /**
     * Opens on the given page and forwards two category ids. initView hands them to the ranking
     * fragment when the index is 0 and to the city fragment otherwise.
     */
    public static void startWithCategories(Context context, @PageIndex int index, String firstCategoryId, String secondCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_KEY_INDEX, index);
        bundle.putString("extra_first_category_id", firstCategoryId);
        bundle.putString("extra_second_category_id", secondCategoryId);
        BaseActivity.startActivity(context, bundle, CategoryActivity.class);
    }

    /**
     * Serves the shared fragments list by position; a null list yields zero pages.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        private CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
    }

    private void setupViewPagerAndTabs() {
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
        categoryViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all five fragments alive, so swiping
        // does not rebuild them.
        categoryViewPager.setOffscreenPageLimit(fragments.size());
        categoryViewPager.addOnPageChangeListener(pageChangeListener);
        categoryViewPager.setCurrentItem(currentIndex);

        // Paints the starting page's gradient, mask and bottom color directly, using the same
        // reuse rule as onPageSelected.
        GradientDrawable gradientDrawable;
        if (rootLayout.getBackground() instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) rootLayout.getBackground();
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        gradientDrawable.setColors(new int[]{startColors[currentIndex], endColors[currentIndex]});
        rootLayout.setBackground(gradientDrawable);

        maskView.setBackgroundResource(backgroundDrawables[currentIndex]);
        bgView.setBackgroundColor(endColors[currentIndex]);

        // setupWithViewPager links tab and page selection both ways and fills the tabs from the
        // adapter's titles. removeAllTabs drops those default tabs so the loop below can add
        // custom-view tabs in their place.
        typeTabLayout.setupWithViewPager(categoryViewPager);
        typeTabLayout.removeAllTabs();

        // Builds one tab per title. Titles and pages share indexes, so the title array length must
        // match the fragment count.
        for (int i = 0; i < tabTitleResIds.length; i++) {
            TabLayout.Tab tab = typeTabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_view_category_page, null);
            TextView tabTitleTv = (TextView) tabView.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(tabTitleResIds[i]);
            // The tab of the current page starts in the selected style. Later changes come from
            // tabSelectedListener.
            tabTitleTv.getPaint().setFakeBoldText(i == currentIndex);
            if (i == currentIndex) {
                tabTitleTv.setTextSize(TAB_TEXT_SIZE_SELECTED);
                tabTitleTv.setTypeface(null, Typeface.BOLD);
            } else {
                tabTitleTv.setTextSize(TAB_TEXT_SIZE);
                tabTitleTv.setTypeface(null, Typeface.NORMAL);
            }
            tab.setCustomView(tabView);

            // Only the current page's tab is added as selected, so the strip opens on the same
            // page as the pager.
            typeTabLayout.addTab(tab, i == currentIndex);
        }

        //设置选项卡间距
        TextPaint paint = new TextPaint();
        // Widths are measured at the selected text size, so a title has room when it turns bold
        // and larger. Each tab is as wide as its title's measured text, plus a right margin of
        // 16dp, or 20dp after the last tab.
        paint.setTextSize(PlatformUtil.dip2px(TAB_TEXT_SIZE_SELECTED));
        // Child 0 of the TabLayout is the strip holding one view per tab in tab order, so child i
        // pairs with title i.
        ViewGroup slidingTabStrip = (ViewGroup) typeTabLayout.getChildAt(0);

        for (int i = 0; i < typeTabLayout.getTabCount(); i++) {
            View tabView = slidingTabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            lp.width = (int) paint.measureText(getString(tabTitleResIds[i]));
            if (i == tabTitleResIds.length - 1) {
                lp.setMargins(0, 0, PlatformUtil.dip2px(20), 0);
            } else {
                lp.setMargins(0, 0, PlatformUtil.dip2px(16), 0);
            }
            tabView.setLayoutParams(lp);
        }
        // Added only after the tabs exist. Adding the tab of the current page selects it, and the
        // listener must not see that selection.
        typeTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Both triggers use this one dialog. All three option callbacks are empty, so pressing a
     * button adds nothing beyond what the dialog itself does.
     */
    private void showMedicineAlertDialog() {
        DialogUtil.createNormalContentDialogWithTitle(this,
                getString(R.string.medicine_warning),
                medicineRankingAlert,
                getString(R.string.i_know),
                new DialogUtil.OptionClick() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNeutralClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Reads the cached init data. If it is absent or its alert text is empty,
        // medicineRankingAlert stays null and the warning is never shown.
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        if (response != null && !TextUtils.isEmpty(response.getMedicineRankingAlert())) {
            medicineRankingAlert = response.getMedicineRankingAlert();
        }

        // Per-page gradient start and end colors in PAGE_ order; endColors also colors bgView.
        startColors = new int[]{
                ContextCompat.getColor(this, R.color.C_89A8BC),
                ContextCompat.getColor(this, R.color.C_DCB38B),
                ContextCompat.getColor(this, R.color.C_CBA773),
                ContextCompat.getColor(this, R.color.C_0EAE99),
                ContextCompat.getColor(this, R.color.C_61A6D3)
        };
        endColors = new int[]{
                ContextCompat.getColor(this, R.color.C_A6C3D5),
                ContextCompat.getColor(this, R.color.C_E8C4A1),
                ContextCompat.getColor(this, R.color.C_D8BC93),
                ContextCompat.getColor(this, R.color.C_55CDBD),
                ContextCompat.getColor(this, R.color.C_8EBAD7)
        };

        // Per-page mask drawables, indexed the same way as the colors.
        backgroundDrawables = new int[]{
                R.drawable.gradient_trans_to_a6c3d5,
                R.drawable.gradient_trans_to_e8c4a1,
                R.drawable.gradient_trans_to_d8bc93,
                R.drawable.gradient_trans_to_55cdbd,
                R.drawable.gradient_trans_to_8ebad7
        };

        tabTitleResIds = new int[]{
                R.string.commodity_ranking,
                R.string.book_ranking,
                R.string.restaurant_ranking,
                R.string.medicine_rankings,
                R.string.car
        };

        setLightStatusBar(false);

        // initView must run after the arrays above are filled, because it ends in
        // setupViewPagerAndTabs, which reads them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当前为药品排行时弹出提示框
        if (currentIndex == PAGE_MEDICINE
                && !TextUtils.isEmpty(medicineRankingAlert)) {
            // onResume runs on first start and on every return, so the warning shows again each
            // time the screen comes back while the medicine page is current.
            showMedicineAlertDialog();
        }
    }
}
