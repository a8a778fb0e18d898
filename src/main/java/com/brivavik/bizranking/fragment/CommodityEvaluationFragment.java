/*
 * Builds the evaluation category screen: a toolbar, a horizontal strip of category tabs, a
 * collapsible grid of the same categories, and a non-swipeable pager with one list fragment per
 * category. On first resume it requests the server categories, puts three locally built tabs in
 * front of them, and then creates the pager adapter, custom tab views, listeners and initial
 * selection in setUpTabsAndViewPager. Tab selection, grid clicks and event-bus messages all end in
 * selecting a tab, which then restyles the tabs, syncs the grid highlight and collapses the grid.
 * hideCategoryTab and showCategoryTab switch between two toolbar styles, guarded by the tri-state
 * isCategoriesTabShow.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CommodityEvaluationActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.EvaluationCategoryFlexAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;
import com.brivavik.bizranking.network.bean.EvaluationOtherCategoriesIconConfigView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListCategoriesAndRecommendationsResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.NotScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测评分类页Fragment
 */
public class CommodityEvaluationFragment extends BaseFragment {

    /**
     * Page name written to the page-read and event-trace records and passed to every child list
     * fragment.
     */
    public static final String DEFAULT_PAGE_NAME = "测评分类页";

    private final static String EXTRA_LAUNCH_GUIDE_90 = "launch_guide_90";

    /**测评分类ID标记*/
    // 最新测评
    private static final String FRESH_EVALUATION_CATEGORY_ID = "-1";
    // 精选测评
    private static final String SELECTED_EVALUATION_CATEGORY_ID = "-4";
    // 视频测评
    private static final String VIDEO_EVALUATION_CATEGORY_ID = "-2";

    /**
     * Set in onAttach and cleared in onDetach; hideCategoryTab, showCategoryTab and onResume call
     * status-bar methods through it.
     */
    private BaseActivity mActivity;

    /**tablayout右侧分类选择弹窗的*/
    private LinearLayout categoriesContainerLl;//包含标题和gridview
    private TextView titleTv;
    private EvaluationCategoryFlexAdapter categoriesAdapter;
    private RecyclerView categoriesRv;
    private TabLayout categoriesTabLayout;
    private RelativeLayout categoriesTabContainerRl;//包含左侧tablayout和右侧展开按钮这栏，设置白色背景
    private RelativeLayout toolbarContainerRl;
    private Toolbar toolbar;
    private ImageView expandIv;
    private ImageView searchIv;

    private NotScrollViewPager contentVp;

    /**
     * 测评分类列表
     */
    private List<EvaluationCategoryView> evaluationCategories;

    /**其他比较重要的标记*/
    // 是否开启视频测评
    private boolean isEvaluationVideoSwitchOn;
    // 是否初次加载
    private boolean isFirstLoading = true;
    /**
     * Optional evaluation from the launch arguments; its first category id picks the starting tab,
     * and only the pager page at that tab receives it.
     */
    private MultiEvaluationHomeDisplayView topEvaluation;

    /**
     * Tag attached to this page's network request so that onPause can cancel it.
     */
    private final String TAG = CommodityEvaluationFragment.class.getSimpleName();

    //初始化选中第一个子fragment
    private int initPageIndex = 0;
    //当前是第几个fragment
    private int mCurrentPageIndex;
    //所有的子fragment的list
    private List<BaseFragment> mFragments = new ArrayList<>();
    //分类tab当前是否显示，null表示尚未设置
    private Boolean isCategoriesTabShow = null;

    /**
     * With a null topEvaluation no arguments are set, so getArguments() is null in onCreate and
     * topEvaluation stays null.
     */
    public static CommodityEvaluationFragment newInstance(MultiEvaluationHomeDisplayView topEvaluation) {
        CommodityEvaluationFragment fragment = new CommodityEvaluationFragment();
        if (topEvaluation != null) {
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_TOP_EVALUATION, topEvaluation);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The event-bus registration here is paired with the unregister in onDestroy, so
        // onLoopBack receives messages for the fragment's whole lifetime, not only while its view
        // is shown.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            topEvaluation = (MultiEvaluationHomeDisplayView) getArguments().getSerializable(EXTRA_TOP_EVALUATION);
        }

        //获取本地保存的信息
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        //是否开启视频测评tab项
        isEvaluationVideoSwitchOn = initData != null && initData.isEvaluationVideoSwitchOn();
    }

    /**
     * Matches the status bar to the current toolbar style: a visible tab strip means the white
     * toolbar, so light status bar icons mode is turned on.
     */
    @Override
    public void onResume() {
        super.onResume();
        //事件记录，当前页面是测评分类页
        PageReadRecordManager.putRecordToDB(DEFAULT_PAGE_NAME);

        //View控件相关的判断
        if (categoriesTabContainerRl != null && mActivity != null) {
            if (categoriesTabContainerRl.getVisibility() == View.VISIBLE) {
                mActivity.setLightStatusBar(true);
            } else {
                mActivity.setLightStatusBar(false);
            }
        }

        //初次加载从网络获取分类数据
        if (isFirstLoading) {
            // The flag is cleared when the answer comes, so a resume after onPause cancelled the
            // request asks again.
            listCategoriesAndRecommendations();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_evaluation, container, false);

        //初始化外观
        initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消本页发出的网络请求
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Finds the views, sets up the 4-column category grid and the click listeners, and picks the
     * starting toolbar style; tabs and pages are only added later, once the categories arrive.
     */
    private void initView(View view) {
        toolbarContainerRl = (RelativeLayout) view.findViewById(R.id.toolbar_container_rl);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        toolbarContainerRl.setPadding(0, PlatformUtil.getStatusBarHeight(getActivity()), 0, 0);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The back arrow only closes the activity when this fragment is hosted by
        // CommodityEvaluationActivity; in other hosts no navigation listener is set.
        if (mActivity instanceof CommodityEvaluationActivity) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        searchIv = (ImageView) view.findViewById(R.id.search_iv);
        // 搜索点击
        searchIv.setOnClickListener(onClickListener);

        contentVp = (NotScrollViewPager) view.findViewById(R.id.content_vp);
        categoriesTabLayout = (TabLayout) view.findViewById(R.id.categories_tablayout);
        LinearLayout expandBtn = (LinearLayout) view.findViewById(R.id.expand_btn);
        expandIv = (ImageView) view.findViewById(R.id.expand_iv);
        categoriesTabContainerRl = (RelativeLayout) view.findViewById(R.id.categories_tab_container_rl);
        categoriesContainerLl = (LinearLayout) view.findViewById(R.id.categories_container_ll);
        categoriesRv = (RecyclerView) view.findViewById(R.id.categories_rv);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        categoriesRv.addItemDecoration(new GridDividerItemDecoration(
                PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), false));
        categoriesRv.setLayoutManager(linearLayoutManager);
        categoriesAdapter = new EvaluationCategoryFlexAdapter(getActivity());
        categoriesRv.setAdapter(categoriesAdapter);
        categoriesAdapter.setOnCategoryClickListener(onCategoryClickListener);
        View closeMaskView = view.findViewById(R.id.close_mask);

        // 默认收起二级分类选择框
        categoriesContainerLl.setVisibility(View.GONE);
        expandIv.setImageResource(R.drawable.common_icon_expand_normal);
        expandBtn.setOnClickListener(onClickListener);
        closeMaskView.setOnClickListener(onClickListener);

        // With a top evaluation the page opens on a category that needs the tab strip, so it is
        // shown; otherwise the toolbar starts in the tab-less style.
        if (topEvaluation == null) {
            hideCategoryTab();
        } else {
            showCategoryTab();
        }
    }

    /**
     * 获取所有评测分类，渲染界面
     */
    private void listCategoriesAndRecommendations() {
        // Tagged with TAG so the request is dropped in onPause; the result goes to
        // listEvaluationCategoriesCb.
        EvaluationApiClient.listCategoriesAndRecommendations(TAG, listEvaluationCategoriesCb);
    }

    //获取分类信息回调
    private final ResponseCallBack<ListCategoriesAndRecommendationsResponse> listEvaluationCategoriesCb = new ResponseCallBack<ListCategoriesAndRecommendationsResponse>() {
        @Override
        public void onSuccess(ListCategoriesAndRecommendationsResponse result) {
            // The flag is cleared before the cancel check, so a response that arrives after the
            // view is gone still stops onResume from asking again.
            isFirstLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null result or null category list leaves the tabs and pager empty.
            if (result != null && result.getCategoryList() != null) {
                setUpTabsAndViewPager(result.getCategoryList());
                // The grid gets the same list as the tabs, with the starting tab highlighted.
                categoriesAdapter.setCategoriesAndSelection(evaluationCategories, initPageIndex);
            }
        }

        @Override
        public void onError(final CustomException ce) {
            isFirstLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(ce.getMessage());
        }
    };

    /**
     * Builds the full category list, the pager adapter, one custom tab view per category with
     * fixed widths, and the selection listeners, then selects the starting tab if it is not the
     * first.
     */
    private void setUpTabsAndViewPager(List<EvaluationCategoryView> result) {
        // 其他分类顶部配置

        String freshEvaluationIcon = null;
        // Each icon stays null when the saved init data or its icon config is missing.
        String clickedFreshEvaluationIcon = null;
        String unClickedFreshEvaluationIcon = null;
        String videoEvaluationIcon = null;
        String clickedVideoEvaluationIcon = null;
        String unClickedVideoEvaluationIcon = null;
        String recommendedEvaluationIcon = null;
        String clickedRecommendedEvaluationIcon = null;
        String unClickedRecommendedEvaluationIcon = null;

        //获取保存的测评分类顶部配置信息
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null && initData.getEvaluationOtherCategoriesIconConfig() != null) {
            EvaluationOtherCategoriesIconConfigView evaluationOtherCategoriesIconConfig = initData.getEvaluationOtherCategoriesIconConfig();
            freshEvaluationIcon = evaluationOtherCategoriesIconConfig.getFreshEvaluationIcon();
            clickedFreshEvaluationIcon = evaluationOtherCategoriesIconConfig.getClickedFreshEvaluationIcon();
            unClickedFreshEvaluationIcon = evaluationOtherCategoriesIconConfig.getUnClickedFreshEvaluationIcon();

            videoEvaluationIcon = evaluationOtherCategoriesIconConfig.getVideoEvaluationIcon();
            clickedVideoEvaluationIcon = evaluationOtherCategoriesIconConfig.getClickedVideoEvaluationIcon();
            unClickedVideoEvaluationIcon = evaluationOtherCategoriesIconConfig.getUnClickedVideoEvaluationIcon();

            recommendedEvaluationIcon = evaluationOtherCategoriesIconConfig.getRecommendedEvaluationIcon();
            clickedRecommendedEvaluationIcon = evaluationOtherCategoriesIconConfig.getClickedRecommendedEvaluationIcon();
            unClickedRecommendedEvaluationIcon = evaluationOtherCategoriesIconConfig.getUnClickedRecommendedEvaluationIcon();
        }

        //手动添加
        evaluationCategories = new ArrayList<>();
        // 最新测评
        evaluationCategories.add(new EvaluationCategoryView(FRESH_EVALUATION_CATEGORY_ID, freshEvaluationIcon, getString(R.string.fresh_evaluation),
                unClickedFreshEvaluationIcon, clickedFreshEvaluationIcon));
        // Resulting order: fresh, optional video, selected, then the server categories. Example
        // with the video switch on and a server list [A, B]: fresh is 0, video 1, selected 2, A 3,
        // B 4.
        if (isEvaluationVideoSwitchOn) {
            // 视频测评
            evaluationCategories.add(new EvaluationCategoryView(VIDEO_EVALUATION_CATEGORY_ID, videoEvaluationIcon,
                    getString(R.string.video_evaluation), unClickedVideoEvaluationIcon, clickedVideoEvaluationIcon));
        }
        // 精选测评
        evaluationCategories.add(new EvaluationCategoryView(SELECTED_EVALUATION_CATEGORY_ID, recommendedEvaluationIcon,
                getString(R.string.selected_evaluation), unClickedRecommendedEvaluationIcon, clickedRecommendedEvaluationIcon));
        //加上网络请求获取的其他测评分类信息
        evaluationCategories.addAll(result);

        //topEvaluation不为null
        if (topEvaluation != null) {
            //遍历测评分类，找到对应测评分类
            for (int i = 0; i < evaluationCategories.size(); i++) {
                //找到topEvaluation的测评分类ID，保存索引值到initPageIndex
                if (Objects.equals(topEvaluation.getFirstEvaluationCategoryId(), evaluationCategories.get(i).getId())) {
                    // Example: if topEvaluation's first category id equals B's id in the list
                    // above, initPageIndex becomes 4. With no match it keeps its previous value, 0
                    // on first load.
                    initPageIndex = i;
                    break;
                }
            }
        }
        mCurrentPageIndex = initPageIndex;


        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // The adapter gets its categories before setupWithViewPager, so the tab strip is first
        // filled from the full page count.
        contentVp.setAdapter(pagerAdapter);
        pagerAdapter.setCategories(evaluationCategories);
        // A limit equal to the page count keeps every created page fragment alive instead of
        // dropping those far from the current page.
        contentVp.setOffscreenPageLimit(evaluationCategories.size());
        // setupWithViewPager also links tab selection to the pager and page swipes to the tab
        // strip; those links stay in place after the tabs are replaced below.
        categoriesTabLayout.setupWithViewPager(contentVp);

        //移除所有tab
        categoriesTabLayout.removeAllTabs();
        // The adapter's page titles are empty, so the default tabs are removed and rebuilt with
        // custom views holding either an art-font image or a text title.
        int i;
        for (i = 0; i < evaluationCategories.size(); i++) {
            //创建tab
            final TabLayout.Tab tab = categoriesTabLayout.newTab();
            //获取tab的View对象
            View tabLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_commodity_evaluation_activity, null);

            TextView titleTv = (TextView) tabLayoutView.findViewById(R.id.tab_title_tv);
            CImageView artFontIconIv = (CImageView) tabLayoutView.findViewById(R.id.art_font_icon_iv);
            View indicator = tabLayoutView.findViewById(R.id.indicator);

            // The first tab added becomes selected without onTabSelectedListener, which is only
            // registered later, so index 0 gets the selected style here and every other tab the
            // unselected one.
            EvaluationCategoryView category = evaluationCategories.get(i);
            //tab是否有艺术字
            if (category.isHaveArtFontIcons()) {
                titleTv.setVisibility(View.GONE);
                artFontIconIv.setVisibility(View.VISIBLE);
                //第一个tab使用选中图标，否则使用未选中图标
                String resourceKey = i == 0 ? category.getClickedArtFontIcon() : category.getUnClickedArtFontIcon();
                artFontIconIv.setImage(resourceKey);
            } else {
                artFontIconIv.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(evaluationCategories.get(i).getTitle());
                titleTv.setTextSize(i == 0 ? 16 : 14);
                titleTv.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }

            indicator.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            tab.setCustomView(tabLayoutView);
            categoriesTabLayout.addTab(tab);
        }


        // Text tabs are sized for bold text at 16dp, the selected style, so a tab keeps the same
        // width whether it is selected or not.
        TextPaint tp = new TextPaint();
        tp.setTypeface(Typeface.DEFAULT_BOLD);
        tp.setTextSize(PlatformUtil.dip2px(16));
        for (i = 0; i < categoriesTabLayout.getTabCount(); i++) {
            EvaluationCategoryView category = evaluationCategories.get(i);
            // The TabLayout's first child is the strip that holds one view per tab, in tab order.
            View tabView = ((ViewGroup) categoriesTabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();

            if (category.isHaveArtFontIcons()) {
                // An art-font icon key may carry a scale factor after '#'; split("#")[1] takes the
                // text between the first and second '#'.
                String resourceRaw = category.getUnClickedArtFontIcon();
                String resourceKeyPressed = category.getClickedArtFontIcon();
                //倍率，默认为1
                double rawOriginTimes = 1, rawPressedTimes = 1;

                //从图标地址中"#"后获取倍率值
                if (resourceRaw.lastIndexOf("#") >= 0) {
                    rawOriginTimes = Double.parseDouble(resourceRaw.split("#")[1]);
                }
                if (resourceKeyPressed.lastIndexOf("#") >= 0) {
                    rawPressedTimes = Double.parseDouble(resourceKeyPressed.split("#")[1]);
                }

                // Example: factors 2 and 1.4 give a width of the 28dp pixel value divided by 1.4,
                // that is 20dp; a key without '#' keeps factor 1 and a width of 28dp.
                layoutParams.width = (int) (PlatformUtil.dip2px(28) / Math.min(rawOriginTimes, rawPressedTimes));
            } else {
                //按选中时的粗体16sp测量文字宽度
                layoutParams.width = (int) tp.measureText(evaluationCategories.get(i).getTitle());
            }

            // 14dp margins on both sides set the gap between tabs.
            layoutParams.setMargins(PlatformUtil.dip2px(14), 0, PlatformUtil.dip2px(14), 0);

            tabView.setLayoutParams(layoutParams);
        }

        categoriesTabLayout.addOnTabSelectedListener(onTabSelectedListener);

        contentVp.addOnPageChangeListener(onPageChangeListener);

        // Tab 0 is already selected. Another starting tab is selected in a post, after the strip
        // has been laid out; this fires onTabSelectedListener and, through the setupWithViewPager
        // link, moves the pager.
        if (initPageIndex != 0) {
            categoriesTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    categoriesTabLayout.getTabAt(initPageIndex).select();
                }
            });
        }
    }

    //每个子fragment的适配器
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Private copy of the categories; positions here match both the tab positions and
         * evaluationCategories.
         */
        List<EvaluationCategoryView> categories = new ArrayList<>();

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears and refills the copy, then notifyDataSetChanged makes the pager ask for its page
         * count again.
         */
        public void setCategories(List<EvaluationCategoryView> categories) {
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            } else {
                this.categories.clear();
            }
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The three local ids pick their own list fragment types; any other id is treated as a
            // server category.
            String categoryId = categories.get(position).getId();
            BaseFragment fragment;
            if (categoryId.equals(FRESH_EVALUATION_CATEGORY_ID)) {
                // The fresh page gets an EvaluationCategoryView built from the whole category
                // list.
                fragment = NewEvaluationsListFragment.newInstance(DEFAULT_PAGE_NAME, new EvaluationCategoryView(categories));
                // Every fragment the pager creates is appended to mFragments in the order getItem
                // is called.
                mFragments.add(fragment);
            } else if (categoryId.equals(VIDEO_EVALUATION_CATEGORY_ID)) {
                fragment = VideoEvaluationsListFragment.newInstance(DEFAULT_PAGE_NAME);
                mFragments.add(fragment);

            } else if (categoryId.equals(SELECTED_EVALUATION_CATEGORY_ID)) {
                fragment = SelectionEvaluationsListFragment.newInstance(DEFAULT_PAGE_NAME);
                mFragments.add(fragment);

            } else {
                fragment = CategoryEvaluationsListFragment.newInstance(categories.get(position), DEFAULT_PAGE_NAME,
                        initPageIndex == position ? topEvaluation : null);
                mFragments.add(fragment);

            }
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // FragmentStatePagerAdapter keeps its saved page states under "states"; nulling that
            // entry means restored pages are not rebuilt from saved fragment state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                // Never maintain any states from the base class, just null it out
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the custom tab views show the titles.
            return "";
        }

    }

    //tablayout的选中事件的时间监听器
    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            //获取选中tab的索引
            int position = tab.getPosition();
            mCurrentPageIndex = position;
            String currentTabTitle = null;
            // With the video tab present, positions 0 to 3 get fixed trace titles and no category
            // id. Without it, positions 0 to 2 do. Later positions record the category id and a
            // null title; for example, position 5 with video on records
            // evaluationCategories.get(5).getId().
            if (isEvaluationVideoSwitchOn) {
                switch (position) {
                    case 0:
                        currentTabTitle = "最新测评";
                        break;
                    case 1:
                        currentTabTitle = "视频测评";
                        break;
                    case 2:
                        currentTabTitle = getString(R.string.guide_90_evaluation);
                        break;
                    case 3:
                        currentTabTitle = "测评精选";
                        break;
                }
                //事件记录，用户从测评分类页点击切换分类
                EventTraceRecordManager.putRecordToDB(DEFAULT_PAGE_NAME, String.format("%s-切换分类", DEFAULT_PAGE_NAME),
                        //前四个tab不记录id
                        position <= 3 ? null : evaluationCategories.get(position).getId(), currentTabTitle, null);
            } else {
                switch (position) {
                    case 0:
                        currentTabTitle = "最新测评";
                        break;
                    case 1:
                        currentTabTitle = getString(R.string.guide_90_evaluation);
                        break;
                    case 2:
                        currentTabTitle = "测评精选";
                        break;
                }
                EventTraceRecordManager.putRecordToDB(DEFAULT_PAGE_NAME, String.format("%s-切换分类", DEFAULT_PAGE_NAME),
                        position <= 2 ? null : evaluationCategories.get(position).getId(), currentTabTitle, null);
            }

            // Restyles the newly selected tab to match the index-0 style used when the tabs were
            // built: clicked icon, or 16 bold text, plus the indicator.
            EvaluationCategoryView category = evaluationCategories.get(position);
            if (category.isHaveArtFontIcons()) {
                ((CImageView) tab.getCustomView().findViewById(R.id.art_font_icon_iv)).setImage(evaluationCategories.get(position).getClickedArtFontIcon());
            } else {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTextSize(16);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            }

            tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.VISIBLE);

            // Keeps the grid highlight on the same position as the tab strip.
            categoriesAdapter.setSelectedIndex(position);

            // 收起二级分类选择框
            categoriesRv.post(new Runnable() {
                @Override
                public void run() {
                    categoriesContainerLl.setVisibility(View.GONE);
                    expandIv.setImageResource(R.drawable.common_icon_expand_normal);
                }
            });
        }

        // Reverses onTabSelected's styling: unclicked icon, or 14 regular text, and the indicator
        // is made invisible, not gone, so the layout keeps its space.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            EvaluationCategoryView category = evaluationCategories.get(position);
            if (category.isHaveArtFontIcons()) {
                ((CImageView) tab.getCustomView().findViewById(R.id.art_font_icon_iv)).setImage(category.getUnClickedArtFontIcon());
            } else {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTextSize(14);
                titleTv.setTypeface(Typeface.DEFAULT);
            }
            tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Kept in step with tab selection so that scrollToTop targets the shown page.
            mCurrentPageIndex = position;
            // 最新测评页在列表顶部时隐藏分类tab，其他页显示分类tab
            if (position == 0) {
                if (mFragments != null && !mFragments.isEmpty()) {
                    // Position 0 is always the fresh category, and the cast needs the first
                    // recorded fragment to be a NewEvaluationsListFragment; the strip is hidden
                    // only when that list is scrolled to its first item.
                    NewEvaluationsListFragment fragment = (NewEvaluationsListFragment) mFragments.get(0);
                    if (fragment != null) {
                        if (fragment.getFirstVisibleItemPosition() == 0) {
                            hideCategoryTab();
                        } else {
                            showCategoryTab();
                        }
                    }
                }

            } else {
                showCategoryTab();
            }
        }
    };

    /**
     * Styles the toolbar for no tab strip: white title and search icon, category background, light
     * status bar mode off. The isCategoriesTabShow check makes repeat calls do nothing, and its
     * initial null lets the first call always apply.
     */
    public void hideCategoryTab() {
        if (!Objects.equals(isCategoriesTabShow, false)) {
            mActivity.setLightStatusBar(false);
            if (mActivity instanceof CommodityEvaluationActivity) {
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
            }
            titleTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            toolbarContainerRl.setBackgroundResource(R.drawable.bg_evaluation_category);

            categoriesTabContainerRl.setVisibility(View.GONE);
            isCategoriesTabShow = false;

            searchIv.setImageResource(R.drawable.common_search_white_16);
        }
    }

    /**
     * Opposite of hideCategoryTab: black icons and title, white background, light status bar mode
     * on, tab strip visible; it is also skipped when already in this state.
     */
    public void showCategoryTab() {
        if (!Objects.equals(isCategoriesTabShow, true)) {
            mActivity.setLightStatusBar(true);
            if (mActivity instanceof CommodityEvaluationActivity) {
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
            }
            titleTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            toolbarContainerRl.setBackgroundResource(R.color.white);

            categoriesTabContainerRl.setVisibility(View.VISIBLE);
            isCategoriesTabShow = true;

            searchIv.setImageResource(R.drawable.icon_search_black48);
        }
    }

    /**
     * A grid click selects the tab at the same position; requireNonNull throws if that position
     * has no tab.
     */
    private final EvaluationCategoryFlexAdapter.OnCategoryClickListener onCategoryClickListener = new EvaluationCategoryFlexAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position) {
            Objects.requireNonNull(categoriesTabLayout.getTabAt(position)).select();
        }
    };

    /**当前子fragment滚动到顶部*/
    public void scrollToTop() {
        // mCurrentPageIndex is checked against the size of mFragments before indexing; each list
        // fragment type is then cast and called on its own scrollToTop.
        if (mFragments != null && !mFragments.isEmpty() && mCurrentPageIndex < mFragments.size()) {
            BaseFragment fragment = mFragments.get(mCurrentPageIndex);
            if (fragment instanceof NewEvaluationsListFragment) {
                ((NewEvaluationsListFragment) fragment).scrollToTop();
            } else if (fragment instanceof VideoEvaluationsListFragment) {
                ((VideoEvaluationsListFragment) fragment).scrollToTop();
            } else if (fragment instanceof SelectionEvaluationsListFragment) {
                ((SelectionEvaluationsListFragment) fragment).scrollToTop();
            } else if (fragment instanceof CategoryEvaluationsListFragment) {
                ((CategoryEvaluationsListFragment) fragment).scrollToTop();
            }
        }
    }

    //通知的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Runs on the main thread, as the subscription asks, so it can change views directly. Type
        // 59 carries an EvaluationCategoryView payload for switchPage; 60 and 61 show and hide the
        // tab strip.
        switch (eventMessage.getEventType()) {
            case 59:
                switchPage((EvaluationCategoryView) eventMessage.getPayload());
                break;
            case 60:
                showCategoryTab();
                break;
            case 61:
                hideCategoryTab();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores the fresh category. For any other id it makes the tab strip visible and selects the
     * first tab with the same id; an id not in the list selects nothing.
     */
    public void switchPage(EvaluationCategoryView evaluationCategoryView) {
        if (!Objects.equals(evaluationCategoryView.getId(), FRESH_EVALUATION_CATEGORY_ID)) {
            categoriesTabContainerRl.setVisibility(View.VISIBLE);

            for (int i = 0; i < evaluationCategories.size(); i++) {

                if (Objects.equals(evaluationCategories.get(i).getId(), evaluationCategoryView.getId())) {
                    Objects.requireNonNull(categoriesTabLayout.getTabAt(i)).select();
                    break;
                }
            }
        }
    }

    private static final int TAB_TEXT_SELECTED_FONT_SIZE =  16;
    private static final int TAB_TEXT_NORMAL_FONT_SIZE =  14;
    private static final String EXTRA_TOP_EVALUATION = "top_evaluation";

    /**
     * One listener serves the expand button, the mask behind the grid, and the search icon,
     * telling them apart by view id.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The expand button toggles the grid and swaps the arrow icon to match; tapping the
            // mask only collapses it.
            if (id == R.id.expand_btn) {
                // 切换二级分类选择框
                if (categoriesContainerLl.getVisibility() == View.VISIBLE) {
                    // 收起二级分类选择框
                    categoriesContainerLl.setVisibility(View.GONE);
                    expandIv.setImageResource(R.drawable.common_icon_expand_normal);
                } else {
                    categoriesContainerLl.setVisibility(View.VISIBLE);
                    expandIv.setImageResource(R.drawable.common_icon_expand_active);
                }
            } else if (id == R.id.close_mask) {
                // 收起二级分类选择框
                categoriesContainerLl.setVisibility(View.GONE);
                expandIv.setImageResource(R.drawable.common_icon_expand_normal);
            } else if (id == R.id.search_iv) {
                // 进入搜索页面
                SearchActivity.startWithExtras(getActivity(), null, null,
                        null, null, 0, 2);
            }
        }
    };

}
