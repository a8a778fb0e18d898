/*
 * Hosts a screen with a vertical decoration-type list beside a page container, a draggable content
 * layout, a city grid overlay and a supervisor entry. loadData either requests the categories at
 * once or first asks for location permission. After a grant, the first of a location fix, one of
 * three diagnostic types or a 3-second InitHandler timeout starts the request, and a non-null
 * initHandler means none has yet. The two category requests run one after the other, then
 * displayInitData fills the list and shows the first information page. The content layout's
 * translationY moves between minTransY and maxTransY through drag callbacks and a short animator,
 * and events 68 and 69 arrive through onLoopBack.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationCityGridAdapter;
import com.brivavik.bizranking.adapter.DecorationTypeAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.network.response.ListIntelligenceSecondCategoryResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.LandingDragLayout;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Child pages share one container and stay added once created; currentFragment is the visible one,
 * and each switch hides it before showing a page found by tag or adding a new one.
 */
public class DecorationCategoryFragment extends LazyLoadFragment {

    public static String PAGE_RECORD_NAME = "分类页_装修榜";

    /**
     * Also used as the request tag for both category calls, so onStop can cancel them with
     * cancelByTag.
     */
    private final String TAG = DecorationCategoryFragment.class.getSimpleName();

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_TOP_MARGIN = "top_margin";

    private View headerBgView;
    private RecyclerView decorationTypeRv;
    private DecorationTypeAdapter decorationTypeAdapter;
    private LandingDragLayout contentLayout;
    private ObjectAnimator transYAnimator;
    /**
     * Tags for the price-suggest pages, loaded from a string array resource in onCreate and
     * indexed by the clicked position.
     */
    private String[] priceSuggests;
    private RoundRectFrameLayout cityListFl;
    private DecorationCityGridAdapter cityGridAdapter;
    /**
     * Zero when no arguments were set; initView uses it for the root margin and subtracts it in
     * both height formulas.
     */
    private int topMargin;
    /**
     * Null until the first page switch; its runtime class decides drag interception, where a city
     * selection goes and whether event 68 opens the city overlay.
     */
    private BaseFragment currentFragment;

    /**
     * Set in initView to 0 and to the computed extra height; isExpanded is true only at maxTransY.
     */
    private int minTransY;
    private int maxTransY;

    /**
     * Non-null only while the 3-second fallback is pending; the location callbacks check it so the
     * category request starts at most once per armed fallback.
     */
    private InitHandler initHandler;

    /**
     * Passed to the evaluations page; stays null if the first request failed or the fragment was
     * cancelled before it answered.
     */
    private String evaluationFirstCategoryId;
    /**
     * Starts with the local entry added in loadData, then response categories are appended; its
     * size is the index at which switchInformationPage shows the evaluations page.
     */
    private List<CategoryView> intelligenceSecondCategories = new ArrayList<>();
    /**
     * Left null until the second request succeeds with a response, and passed to the adapter as it
     * is.
     */
    private List<DecorationConstructionCategoryView> constructionCategories;
    private LocationClient locationClient;
    /**
     * Cleared by event 69, so later calls of loadData on an instance that got the event skip the
     * location path and request categories directly.
     */
    private boolean isCanRequestLocationFirstLoad = true;
    /**
     * Registered in onAttach; its result callback starts location or falls back to the category
     * request.
     */
    private ActivityResultLauncher<String> locationLaunch;
    private RelativeLayout findSupervisorRl;

    /**
     * Last step of the request chain, reached on success and on error, so the list appears even
     * when both requests fail. Index 0 is always the local entry, so the first page shown is a
     * market information page.
     */
    private void displayInitData() {
        decorationTypeAdapter.updateData(intelligenceSecondCategories, constructionCategories);
        switchInformationPage(0);
    }

    /**
     * Drops any pending message before re-arming, so only one timeout is queued; message 0 arrives
     * after 3000 ms and InitHandler then lists the categories.
     */
    private void startHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        } else {
            initHandler = new InitHandler();
        }
        initHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Setting the field to null is the marker the location callbacks read as no fallback pending.
     */
    private void stopHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
            initHandler = null;
        }
    }

    /**
     * Appends the returned categories and then chains to the second request; on error it shows the
     * message and still chains, so the second request runs unless the work was cancelled.
     */
    private final ResponseCallBack<ListIntelligenceSecondCategoryResponse> listIntelligenceSecondCategoryCb = new ResponseCallBack<ListIntelligenceSecondCategoryResponse>() {
        @Override
        public void onSuccess(ListIntelligenceSecondCategoryResponse listIntelligenceSecondCategoryResponse) {
            // Returning here ends the whole chain, so displayInitData never runs for this load.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (listIntelligenceSecondCategoryResponse != null) {
                intelligenceSecondCategories.addAll(listIntelligenceSecondCategoryResponse.getCategories());
                evaluationFirstCategoryId = listIntelligenceSecondCategoryResponse.getEvaluationFirstCategoryId();
            }
            listConstructionFirstCategories();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
            listConstructionFirstCategories();
        }
    };

    /**
     * Both outcomes end in displayInitData; on error constructionCategories keeps its previous
     * value.
     */
    private final ResponseCallBack<ListConstructionCategoriesResponse> listConstructionFirstCategoriesCb = new ResponseCallBack<ListConstructionCategoriesResponse>() {
        @Override
        public void onSuccess(ListConstructionCategoriesResponse listConstructionCategoriesResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (listConstructionCategoriesResponse != null) {
                constructionCategories = listConstructionCategoriesResponse.getCategories();
            }
            displayInitData();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
            displayInitData();
        }
    };

    private void listIntelligenceSecondCategory() {
        // Sent with TAG so onStop can cancel it.
        DecorationApiCalls.listIntelligenceSecondCategories(TAG, listIntelligenceSecondCategoryCb);
    }

    private void listConstructionFirstCategories() {
        DecorationApiCalls.listConstructionAllCategories(TAG, listConstructionFirstCategoriesCb);
    }

    /**
     * Each click folds the content if it is expanded, then expands the chosen section in the
     * adapter, then switches the page; the fold animation runs while the page swap is committed.
     */
    private final DecorationTypeAdapter.OnDecorationTypeItemClickListener onDecorationTypeItemClickListener = new DecorationTypeAdapter.OnDecorationTypeItemClickListener() {

        @Override
        public void onProjectClick(DecorationConstructionCategoryView category) {
            if (isExpanded()) {
                fold();
            }
            decorationTypeAdapter.expandProjectSuggest();
            switchProjectSuggestPage(category);
        }

        @Override
        public void onPriceSuggestClick(int position) {
            if (isExpanded()) {
                fold();
            }
            decorationTypeAdapter.expandPriceSuggest();
            switchPriceSuggestPage(position);
        }

        @Override
        public void onInformationClick(int position) {
            if (isExpanded()) {
                fold();
            }
            decorationTypeAdapter.expandInformation();
            switchInformationPage(position);
        }
    };

    /**
     * Exact float comparison: true after a drag clamped to maxTransY or an animation that finished
     * there, false partway through an animation.
     */
    private boolean isExpanded() {
        return contentLayout != null && contentLayout.getTranslationY() == maxTransY;
    }

    private final DecorationCityGridAdapter.OnDecorationCitySelectListener onDecorationCitySelectListener = new DecorationCityGridAdapter.OnDecorationCitySelectListener() {
        @Override
        public void onCitySelected(int position) {
            cityListFl.setVisibility(View.GONE);
            if (currentFragment instanceof DecorationPriceFragment) {
                ((DecorationPriceFragment) currentFragment).switchCityContent(position);
            }
        }
    };

    private final LandingDragLayout.OnActionCallback onActionCallback = new LandingDragLayout.OnActionCallback() {

        @Override
        public boolean needIntercept(boolean isFling, float dy) {
            boolean needIntercept = false;
            boolean canScrollVertically;
            // dy is compared with the type list's width: above it the current page's
            // getScrollableView(dy) decides, and a page of any other class counts as scrollable.
            if (dy > decorationTypeRv.getWidth()) {
                if (currentFragment instanceof DecorationMarketInformationFragment) {
                    canScrollVertically = ((DecorationMarketInformationFragment) currentFragment).getScrollableView(dy) != null;
                } else if (currentFragment instanceof DecorationPriceFragment) {
                    canScrollVertically = ((DecorationPriceFragment) currentFragment).getScrollableView(dy) != null;
                } else if (currentFragment instanceof DecorationEvaluationsFragment) {
                    canScrollVertically = ((DecorationEvaluationsFragment) currentFragment).getScrollableView(dy) != null;
                } else if (currentFragment instanceof DecorationPriceSuggestArticleFragment) {
                    canScrollVertically = ((DecorationPriceSuggestArticleFragment) currentFragment).getScrollableView(dy) != null;
                } else if (currentFragment instanceof DecorationSupervisorFragment) {
                    canScrollVertically = ((DecorationSupervisorFragment) currentFragment).getScrollableView(dy) != null;
                } else if (currentFragment instanceof DecorationProjectCategoryFragment) {
                    canScrollVertically = ((DecorationProjectCategoryFragment) currentFragment).getScrollableView(dy) != null;
                } else {
                    canScrollVertically = true;
                }
            } else {
                // True when the type list is not at its top and can still scroll upward.
                canScrollVertically = decorationTypeRv.canScrollVertically(-1);
            }
            if (canScrollVertically) {
                if (!isFling && contentLayout.getTranslationY() == maxTransY) {
                    needIntercept = true;
                }
            } else {
                if (isFling || contentLayout.getTranslationY() > minTransY) {
                    needIntercept = true;
                }
            }
            return needIntercept;
        }

        @Override
        public boolean cancelFling() {
            if (transYAnimator != null && transYAnimator.isRunning()) {
                transYAnimator.cancel();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onTranslate(float dy) {
            // A step that would pass either bound is clamped to the bound by the min and max
            // calls. The header background is hidden on any downward move and shown again only on
            // reaching exactly 0.
            if (dy > 0) {
                int transY = (int) Math.min(contentLayout.getTranslationY() + dy, maxTransY);
                contentLayout.setTranslationY(transY);
                headerBgView.setVisibility(View.GONE);

            } else if (dy < 0) {
                int transY = (int) Math.max(contentLayout.getTranslationY() + dy, minTransY);
                contentLayout.setTranslationY(transY);
                if (transY == minTransY) {
                    headerBgView.setVisibility(View.VISIBLE);
                }
            }
            // Event 66 is posted on every drag step, even when the layout did not move.
            EventBus.getDefault().post(new EventMessage(66));
        }

        @Override
        public void onFling(float dy) {
            // Positive dy animates to maxTransY; zero or negative animates to minTransY.
            doTransYAnimation(dy > 0 ? maxTransY : minTransY);
        }
    };

    /**
     * Starts from the current translation, so a cancelled animation is picked up without a jump;
     * for example from 537 to 0 over 100 ms with an accelerating curve.
     */
    private void doTransYAnimation(float transY) {
        if (transYAnimator != null && transYAnimator.isRunning()) {
            transYAnimator.cancel();
        }
        transYAnimator = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_Y, contentLayout.getTranslationY(), transY);
        transYAnimator.setDuration(100);
        transYAnimator.setInterpolator(new AccelerateInterpolator());
        transYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (contentLayout.getTranslationY() == minTransY) {
                    headerBgView.setVisibility(View.VISIBLE);
                } else if (contentLayout.getTranslationY() == maxTransY) {
                    headerBgView.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new EventMessage(66));
            }
        });
        transYAnimator.start();
    }

    /**
     * Animates to minTransY, which makes isExpanded false once the animation ends.
     */
    private void fold() {
        doTransYAnimation(minTransY);
    }

    /**
     * An index below the list size shows a market information page tagged with the class name plus
     * the category id, so each category keeps its own instance. Any larger index shows the single
     * evaluations page; with the local entry and three fetched categories, index 4 selects it.
     */
    private void switchInformationPage(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        if (index >= intelligenceSecondCategories.size()) {
            if (currentFragment == null) {
                currentFragment = DecorationEvaluationsFragment.newInstance(evaluationFirstCategoryId);
                transition.add(R.id.page_container_fl, currentFragment, DecorationEvaluationsFragment.class.getSimpleName());
            } else {
                // Hiding first is harmless when the target is the current page, since show in the
                // same transaction makes it visible again.
                transition.hide(currentFragment);
                if (fragmentManager.findFragmentByTag(DecorationEvaluationsFragment.class.getSimpleName()) != null && fragmentManager.findFragmentByTag(DecorationEvaluationsFragment.class.getSimpleName()).isAdded()) {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(DecorationEvaluationsFragment.class.getSimpleName());
                    transition.show(currentFragment);
                } else {
                    currentFragment = DecorationEvaluationsFragment.newInstance(evaluationFirstCategoryId);
                    transition.add(R.id.page_container_fl, currentFragment, DecorationEvaluationsFragment.class.getSimpleName());
                }
            }
        } else {
            String fragmentTag = DecorationMarketInformationFragment.class.getSimpleName() + intelligenceSecondCategories.get(index).getCategoryId();
            if (currentFragment == null) {
                currentFragment = DecorationMarketInformationFragment.newInstance(intelligenceSecondCategories.get(index));
                transition.add(R.id.page_container_fl, currentFragment, fragmentTag);
            } else {
                transition.hide(currentFragment);
                if (fragmentManager.findFragmentByTag(fragmentTag) != null && fragmentManager.findFragmentByTag(fragmentTag).isAdded()) {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
                    transition.show(currentFragment);
                } else {
                    currentFragment = DecorationMarketInformationFragment.newInstance(intelligenceSecondCategories.get(index));
                    transition.add(R.id.page_container_fl, currentFragment, fragmentTag);
                }
            }
        }
        // Commits even if state has already been saved, in which case the change may be lost on
        // restore.
        transition.commitAllowingStateLoss();
        findSupervisorRl.setVisibility(View.GONE);
    }

    /**
     * Index 0 shows the price page, 5 the supervisor page, and 1 to 4 an article page with
     * category index minus one, so 3 gives 2. Each page is tagged with priceSuggests[index], so
     * the index must lie within that array.
     */
    private void switchPriceSuggestPage(int index) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        if (index == 0) {
            if (currentFragment == null) {
                currentFragment = new DecorationPriceFragment();
                transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
            } else {
                transition.hide(currentFragment);
                if (fragmentManager.findFragmentByTag(priceSuggests[index]) != null && fragmentManager.findFragmentByTag(priceSuggests[index]).isAdded()) {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(priceSuggests[index]);
                    transition.show(currentFragment);
                } else {
                    currentFragment = new DecorationPriceFragment();
                    transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
                }
            }
        } else if (index == 5) {
            if (currentFragment == null) {
                currentFragment = new DecorationSupervisorFragment();
                transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
            } else {
                transition.hide(currentFragment);
                if (fragmentManager.findFragmentByTag(priceSuggests[index]) != null && fragmentManager.findFragmentByTag(priceSuggests[index]).isAdded()) {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(priceSuggests[index]);
                    transition.show(currentFragment);
                } else {
                    currentFragment = new DecorationSupervisorFragment();
                    transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
                }
            }
        } else {
            // Stays null for any index outside 1 to 4 and is passed to newInstance as null.
            Integer articleCategory = null;
            switch (index) {
                case 1:
                    articleCategory = 0;
                    break;
                case 2:
                    articleCategory = 1;
                    break;
                case 3:
                    articleCategory = 2;
                    break;
                case 4:
                    articleCategory = 3;
                    break;
            }
            if (currentFragment == null) {
                currentFragment = DecorationPriceSuggestArticleFragment.newInstance(articleCategory);
                transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
            } else {
                transition.hide(currentFragment);
                if (fragmentManager.findFragmentByTag(priceSuggests[index]) != null && fragmentManager.findFragmentByTag(priceSuggests[index]).isAdded()) {
                    currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(priceSuggests[index]);
                    transition.show(currentFragment);
                } else {
                    currentFragment = DecorationPriceSuggestArticleFragment.newInstance(articleCategory);
                    transition.add(R.id.page_container_fl, currentFragment, priceSuggests[index]);
                }
            }
        }
        transition.commitAllowingStateLoss();
        // The supervisor entry is shown only with the supervisor page and hidden by every other
        // switch.
        findSupervisorRl.setVisibility(index == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps one project page per category id through the tag, reusing it when it is already added.
     */
    private void switchProjectSuggestPage(DecorationConstructionCategoryView category) {
        String fragmentTag = DecorationProjectCategoryFragment.class.getSimpleName() + category.getCategoryId();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = DecorationProjectCategoryFragment.newInstance(category);
            transition.add(R.id.page_container_fl, currentFragment, fragmentTag);
        } else {
            transition.hide(currentFragment);
            if (fragmentManager.findFragmentByTag(fragmentTag) != null && fragmentManager.findFragmentByTag(fragmentTag).isAdded()) {
                currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
                transition.show(currentFragment);
            } else {
                currentFragment = DecorationProjectCategoryFragment.newInstance(category);
                transition.add(R.id.page_container_fl, currentFragment, fragmentTag);
            }
        }
        transition.commitAllowingStateLoss();
        findSupervisorRl.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_decoration_category;
    }

    /**
     * Stores the margin in the arguments so it is restored with the fragment and read in onCreate.
     */
    public static DecorationCategoryFragment newInstance(int topMargin) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        DecorationCategoryFragment decorationCategoryFragment = new DecorationCategoryFragment();
        decorationCategoryFragment.setArguments(args);
        return decorationCategoryFragment;
    }

    /**
     * Always true for this fragment.
     */
    public boolean isTransparentBg() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        headerBgView = rootView.findViewById(R.id.header_bg_view);
        ((ViewGroup.MarginLayoutParams) headerBgView.getLayoutParams()).height = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(90);
        // 设置整个页面距离顶部的距离
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.root_layout).getLayoutParams()).topMargin = topMargin;
        // Becomes maxTransY. With first metric 1080, px2dip of the status bar 24, topMargin 0 and
        // dip2px(36) 108: 1080 × 224 / 375 = 645.12, minus 108 gives 537.12, truncated to 537.
        int extraViewHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * (PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) + 200.0F) / 375.0F - topMargin - PlatformUtil.dip2px(36));

        // 设置拖动可见部分的高度
        contentLayout = rootView.findViewById(R.id.content_layout);
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).height = PlatformUtil.getScreenDisplayMetrics()[1] - topMargin - PlatformUtil.dip2px(48) + PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(36);
        minTransY = 0;
        maxTransY = extraViewHeight;
        // The content starts at maxTransY, so isExpanded is true before any drag.
        contentLayout.setTranslationY(maxTransY);
        // Routes drags through onActionCallback, which decides interception and moves the layout.
        contentLayout.setOnDragListener(onActionCallback);

        decorationTypeRv = rootView.findViewById(R.id.decoration_type_rv);
        decorationTypeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        decorationTypeAdapter = new DecorationTypeAdapter(getActivity());
        decorationTypeRv.setAdapter(decorationTypeAdapter);
        decorationTypeAdapter.setItemClickListener(onDecorationTypeItemClickListener);
        ((SimpleItemAnimator) decorationTypeRv.getItemAnimator()).setSupportsChangeAnimations(false);
        cityListFl = rootView.findViewById(R.id.city_list_fl);
        // Tapping the mask closes the city overlay without a selection.
        rootView.findViewById(R.id.close_mask).setOnClickListener(view -> cityListFl.setVisibility(View.GONE));
        RecyclerView citiesRv = rootView.findViewById(R.id.cities_rv);
        // Four columns of cities; the adapter reports the chosen position to
        // onDecorationCitySelectListener.
        citiesRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        citiesRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), false));
        cityGridAdapter = new DecorationCityGridAdapter(getActivity(), onDecorationCitySelectListener);
        citiesRv.setAdapter(cityGridAdapter);
        findSupervisorRl = rootView.findViewById(R.id.find_supervisor_rl);
        // Tapping the entry opens a WeChat mini program through WXManager.
        findSupervisorRl.setOnClickListener(view -> WXManager.getInstance(getActivity()).launchMiniProgram("YOUR_MINI_PROGRAM_ID", null));
        findSupervisorRl.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // Hides the inherited progress bar; the list fills in later through displayInitData.
        mProgressBar.setVisibility(View.GONE);
        // Added before any request, so it is always index 0 and the response categories follow it.
        intelligenceSecondCategories.add(new CategoryView("市场情报"));
        // The location path needs enabled location services, a constructed client and no earlier
        // event 69; otherwise the categories are requested at once.
        if (PlatformUtil.isLocServiceEnable(getActivity()) && locationClient != null && isCanRequestLocationFirstLoad) {
            // With privacy already accepted or the permission already granted, the request
            // launches directly; otherwise an explanation dialog comes first.
            if (BizrankingApp.getInstance().isPrivacyAccepted() || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                showPermissionInstructionDialog(getActivity(), dialog -> locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION), 0);
                // Marked accepted right away, so later loads launch the request without the
                // dialog.
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            }
            // Every registered subscriber gets this, including this fragment, which clears
            // isCanRequestLocationFirstLoad in onLoopBack.
            EventBus.getDefault().post(new EventMessage(69));
        } else {
            listIntelligenceSecondCategory();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because registerForActivityResult must be called before the
        // fragment is created.
        locationLaunch = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            cancelPermissionInstructionDialog();
            //定位授权
            if (isGranted) {
                // The fallback is armed before location starts, so the first of a fix, a listed
                // diagnostic or the timeout starts the request.
                startHandler();
                locationClient.start();
            } else {
                // On denial a blank stored location is saved and the categories are requested at
                // once, with no fallback armed.
                BizrankingPreHelper.putMyLocation("");
                listIntelligenceSecondCategory();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
        priceSuggests = getResources().getStringArray(R.array.decoration_price_suggest_array);
        // If construction throws, the stack trace is printed and locationClient stays null, which
        // turns off the location path in loadData.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            // mLocationClient is the listener field declared below, despite its name.
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; stopHandler stops a pending fallback from firing
        // after destroy.
        EventBus.getDefault().unregister(this);
        stopHandler();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            // Shown only while the price page is current: opening folds the content first and
            // loads that page's city names and current index; a second event closes the overlay.
            case 68:
                if (currentFragment instanceof DecorationPriceFragment) {
                    if (cityListFl.getVisibility() == View.GONE) {
                        if (isExpanded()) {
                            fold();
                        }
                        cityListFl.setVisibility(View.VISIBLE);
                        cityGridAdapter.setCities(((DecorationPriceFragment) currentFragment).getCityNames(), ((DecorationPriceFragment) currentFragment).getCurrentContentIndex());
                    } else {
                        cityListFl.setVisibility(View.GONE);
                    }
                }
                break;
            case 69:
                // Set on every instance subscribed when loadData posts it.
                isCanRequestLocationFirstLoad = false;
                break;
        }
    }

    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            // A fix cancels the fallback, loads the categories unless they already loaded, and
            // stops further location updates.
            if (initHandler != null) {
                stopHandler();
                listIntelligenceSecondCategory();
            }
            if (locationClient != null) {
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Only for these three location types, and only while the fallback is pending, the
            // fallback is cancelled and the categories are requested.
            if ((locType == 62 || locType == 162 || locType == 167) && initHandler != null) {
                stopHandler();
                listIntelligenceSecondCategory();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both category requests; callbacks that still arrive return early through
        // shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Created with no looper argument, so it uses the looper of the creating thread, which is the
     * main thread in the permission result callback.
     */
    private class InitHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Cleared before the request so a later fix or diagnostic sees no pending fallback and
            // doesn't request again.
            initHandler = null;
            listIntelligenceSecondCategory();
        }
    }
}
