/*
 * Shows a tab bar of subcategories above a container that holds one child list page at a time for
 * a top-level evaluation category. onCreate reads the category, page name and optional top
 * evaluation from the arguments, initView builds the tabs, and loadData, the lazy-load hook, opens
 * the first page. Later tab selections swap pages through the two show methods, which hide the
 * current child and then show or add a child tagged by category id. Tab 0 stands for the whole
 * first category and tab i for subcategory i-1. Event bus messages arrive only while the fragment
 * is marked visible, and they can show or hide the bar or select a subcategory tab.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryEvaluationsListFragment extends LazyLoadFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_PAGE_NAME = "page_name";
    private static final String EXTRA_TOP_EVALUATION = "top_evaluation";

    private EvaluationCategoryView firstCategory;
    private String firstCategoryId;
    /**
     * Subcategories of firstCategory, never null after onCreate; their order fixes tab order, with
     * index i shown as tab i+1.
     */
    private List<EvaluationCategoryView> secondCategories;
    /**
     * Id of the chosen subcategory, set when the top evaluation matches one or a subcategory tab
     * is picked; loadData uses it when initPageIndex is not 0.
     */
    private String secondCategoryId;
    private String PAGE_NAME;
    /**
     * Child page now in the container; null until the first show call, after which each show
     * method hides it before switching.
     */
    private BaseFragment currentFragment;
    private TabLayout categoriesTablayout;
    private MultiEvaluationHomeDisplayView topEvaluation;
    /**
     * True when the category has exactly one subcategory; then no tabs are built and every change
     * to the tab bar's visibility is skipped.
     */
    private boolean isSingle;
    /**
     * Tab to open first: 0 for the whole-category page, i+1 for subcategory i.
     */
    private int initPageIndex;
    /**
     * Set by loadData; until then tab selections are ignored, so selecting tabs during setup opens
     * no page.
     */
    private boolean isInited = false;

    /**
     * Packs the arguments into a Bundle for onCreate to read; category and topEvaluation go in as
     * Serializable values, and topEvaluation may be null.
     */
    public static CategoryEvaluationsListFragment newInstance(EvaluationCategoryView category, String pageName, MultiEvaluationHomeDisplayView topEvaluation) {
        CategoryEvaluationsListFragment fragment = new CategoryEvaluationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CATEGORY, category);
        bundle.putString(EXTRA_PAGE_NAME, pageName);
        bundle.putSerializable(EXTRA_TOP_EVALUATION, topEvaluation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one tab per subcategory plus a leading tab for the whole category, sizes each tab to
     * its bold title, then picks the starting tab from the top evaluation.
     */
    private void setUpTabs() {
        categoriesTablayout.removeAllTabs();
        for (int i = 0; i < secondCategories.size() + 1; i++) {
            TabLayout.Tab tab = categoriesTablayout.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_evaluation_second_category_v2, null);
            TextView titleTv = (TextView) view.findViewById(R.id.tab_title_tv);
            // The leading tab gets a fixed title instead of a subcategory title.
            if (i == 0) {
                titleTv.setText("全部");
            } else {
                titleTv.setText(secondCategories.get(i - 1).getTitle());
            }
            // Only the first tab's custom view starts in the selected state.
            titleTv.setSelected(i == 0);
            tab.setCustomView(view);
            categoriesTablayout.addTab(tab);
        }

        // Paint for a bold 15dp title, used only to measure tab widths.
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(PlatformUtil.dip2px(15.0F));

        for (int index = 0; index < categoriesTablayout.getTabCount(); index++) {
            // The tab layout's first child holds the tab views in tab order, so index matches the
            // tab index; the cast to LinearLayout params relies on that container.
            View tabView = ((ViewGroup) categoriesTablayout.getChildAt(0)).getChildAt(index);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (index == 0) {
                // Width is the title width plus 17dp on each side; for example, a 60px title at
                // 3px per dp gives 60 + 51 * 2 = 162px.
                layoutParams.width = (int) textPaint.measureText("全部") + PlatformUtil.dip2px(17.0F) * 2;
            } else {
                layoutParams.width = (int) textPaint.measureText(secondCategories.get(index - 1).getTitle()) + PlatformUtil.dip2px(17.0F) * 2;
            }
            layoutParams.setMargins(PlatformUtil.dip2px(6.0F), 0, PlatformUtil.dip2px(6.0F), 0);
            tabView.setLayoutParams(layoutParams);
        }
        // The listener is attached after the tabs are added, so adding them does not reach
        // onTabSelected.
        categoriesTablayout.addOnTabSelectedListener(onTabSelectedListener);
        // The starting tab moves only with a top evaluation and at least two subcategories. For
        // example, subcategories [A, B, C] with the top evaluation in B give initPageIndex 2 and
        // secondCategoryId B; with no match it stays 0.
        if (null != topEvaluation && secondCategories.size() > 1) {
            initPageIndex = 0;
            for (int i = 0; i < secondCategories.size(); i++) {
                if (Objects.equals(secondCategories.get(i).getId(), topEvaluation.getSecondEvaluationCategoryId())) {
                    initPageIndex = i + 1;
                    secondCategoryId = secondCategories.get(i).getId();
                    break;
                }
            }
        }
        if (initPageIndex != 0) {
            // Posted so the selection runs after the tab layout has handled the new tabs.
            categoriesTablayout.post(() -> Objects.requireNonNull(categoriesTablayout.getTabAt(initPageIndex)).select());
        }
    }

    /**
     * Reuses the child tagged with firstCategoryId if it is still added, or else creates and adds
     * one, so a page keeps its state across tab switches.
     */
    private void showFirstCategoryPageFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = FirstCategoryEvaluationsListFragment.newInstance(firstCategory, PAGE_NAME, isSingle, topEvaluation);
            transaction.add(R.id.page_container_fl, currentFragment, firstCategoryId);
        } else {
            transaction.hide(currentFragment);
            if (fragmentManager.findFragmentByTag(firstCategoryId) != null && fragmentManager.findFragmentByTag(firstCategoryId).isAdded()) {
                transaction.show(fragmentManager.findFragmentByTag(firstCategoryId));
                currentFragment = (FirstCategoryEvaluationsListFragment) fragmentManager.findFragmentByTag(firstCategoryId);
            } else {
                currentFragment = FirstCategoryEvaluationsListFragment.newInstance(firstCategory, PAGE_NAME, isSingle, topEvaluation);
                transaction.add(R.id.page_container_fl, currentFragment, firstCategoryId);
            }
        }
        // Allows a commit after state has been saved; such a transaction may be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
        // Outside single mode, the tab bar is hidden while the shown page reports isTop() and
        // shown otherwise.
        if (currentFragment instanceof FirstCategoryEvaluationsListFragment && !isSingle) {
            if (((FirstCategoryEvaluationsListFragment) currentFragment).isTop()) {
                categoriesTablayout.setVisibility(View.GONE);
            } else {
                categoriesTablayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same hide-then-show-or-add pattern, tagged by the subcategory id; afterwards a hidden tab
     * bar is revealed unless in single mode.
     */
    private void showSecondCategoryPageFragment(String categoryId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = SecondCategoryEvaluationsListFragment.newInstance(categoryId, PAGE_NAME, topEvaluation);
            transaction.add(R.id.page_container_fl, currentFragment, categoryId);
        } else {
            transaction.hide(currentFragment);
            if (fragmentManager.findFragmentByTag(categoryId) != null && fragmentManager.findFragmentByTag(categoryId).isAdded()) {
                transaction.show(fragmentManager.findFragmentByTag(categoryId));
                currentFragment = (SecondCategoryEvaluationsListFragment) fragmentManager.findFragmentByTag(categoryId);
            } else {
                currentFragment = SecondCategoryEvaluationsListFragment.newInstance(categoryId, PAGE_NAME, topEvaluation);
                transaction.add(R.id.page_container_fl, currentFragment, categoryId);
            }
        }
        transaction.commitAllowingStateLoss();
        if (categoriesTablayout.getVisibility() == View.GONE && !isSingle) {
            categoriesTablayout.setVisibility(View.VISIBLE);
        }
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Ignored before loadData has run, because loadData opens the starting page itself.
            if (isInited) {
                int position = tab.getPosition();
                // Switches page in a posted task after the selection completes; position 0 maps to
                // the whole category and position p to subcategory p-1.
                categoriesTablayout.post(() -> {
                    if (position == 0) {
                        showFirstCategoryPageFragment();
                    } else {
                        secondCategoryId = secondCategories.get(position - 1).getId();
                        showSecondCategoryPageFragment(secondCategoryId);
                    }
                });
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_evaluations_list;
    }

    @Override
    protected void initView(View view) {
        categoriesTablayout = view.findViewById(R.id.categories_tablayout);
        // In single mode the tab bar is never built or shown; otherwise it is made visible here
        // only when a top evaluation exists, and it keeps its layout visibility when none does.
        if (!isSingle) {
            if (null != topEvaluation) {
                categoriesTablayout.setVisibility(View.VISIBLE);
            }
            setUpTabs();
        }
    }

    @Override
    protected void loadData() {
        // Hides the inherited progress bar and marks the first load done, since this fragment
        // itself only opens a child page.
        mProgressBar.setVisibility(View.GONE);
        bFirstLoadDone = true;
        // Opens the page for the tab chosen in setUpTabs, then enables switching by tab.
        if (initPageIndex == 0) {
            showFirstCategoryPageFragment();
            isInited = true;
        } else {
            showSecondCategoryPageFragment(secondCategoryId);
            isInited = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, so the list is non-null even with no arguments or
        // no category.
        secondCategories = new ArrayList<>();
        if (getArguments() != null) {
            firstCategory = (EvaluationCategoryView) getArguments().getSerializable(EXTRA_CATEGORY);
            if (firstCategory != null) {
                firstCategoryId = firstCategory.getId();
                secondCategories.addAll(firstCategory.getSubCategoryList());
            }
            PAGE_NAME = getArguments().getString(EXTRA_PAGE_NAME);
            topEvaluation = (MultiEvaluationHomeDisplayView) getArguments().getSerializable(EXTRA_TOP_EVALUATION);
        }
        // Zero subcategories does not count as single; the bar then has only the leading tab.
        isSingle = secondCategories.size() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in setUserVisibleHint when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // 62 shows the tabs, 63 hides them, 64 selects the tab of the given second category id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Runs on the main thread, so it can touch views directly.
        switch (eventMessage.getEventType()) {
            case 62:
                if (!isSingle) {
                    categoriesTablayout.setVisibility(View.VISIBLE);
                }
                break;
            case 63:
                if (!isSingle) {
                    categoriesTablayout.setVisibility(View.GONE);
                }
                break;
            case 64:
                if (!isSingle) {
                    String categoryId = (String) eventMessage.getPayload();
                    categoriesTablayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < secondCategories.size(); i++) {
                        if (Objects.equals(secondCategories.get(i).getId(), categoryId)) {
                            // Selecting the tab goes through onTabSelected, which switches to that
                            // subcategory's page once isInited is set; an unknown id still shows
                            // the bar but selects nothing.
                            categoriesTablayout.getTabAt(i + 1).select();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to whichever page is current; does nothing before any page has been shown.
     */
    public void scrollToTop() {
        if (currentFragment != null) {
            if (currentFragment instanceof FirstCategoryEvaluationsListFragment) {
                ((FirstCategoryEvaluationsListFragment) currentFragment).scrollToTop();
            } else if (currentFragment instanceof SecondCategoryEvaluationsListFragment) {
                ((SecondCategoryEvaluationsListFragment) currentFragment).scrollToTop();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ties the subscription to visibility, so events reach this fragment only while it is
        // marked visible to the user.
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

}
