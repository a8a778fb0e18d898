package com.brivavik.bizranking.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.InsuranceCategoryActivity;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.InsuranceHeadlineDetailActivity;
import com.brivavik.bizranking.activity.InsuranceHeadlinesActivity;
import com.brivavik.bizranking.activity.InsuranceQuestionTestActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.InsuranceCategoryAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.IMService;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;
import com.brivavik.bizranking.network.bean.InsurancePageConstant;
import com.brivavik.bizranking.network.bean.InsuranceQuestionSimpleView;
import com.brivavik.bizranking.network.bean.SimpleArticle;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CountUnReadMessageResponse;
import com.brivavik.bizranking.network.response.GetInsurancePageResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.InsuranceVideoPlayer;
import com.brivavik.bizranking.view.ListenScrollView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.widget.ListViewInScrollView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.brivavik.bizranking.widget.WrapHeightLoopViewPager;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 分类页的保险页：保险主页的内容放在分类页的一页中。头条、介绍视频、避坑测试、企业微信名片、
 * 免费咨询，以及一级分类和所选分类的内容。
 */
public class InsuranceCategoryPageFragment extends LazyLoadFragment {

    /**
     * TAG is both the request tag and the key that onPause cancels by.
     */
    private final String TAG = InsuranceCategoryPageFragment.class.getSimpleName();
    private static final String EXTRA_TOP_MARGIN = "top_margin";
    public static String PAGE_RECORD_NAME = "分类页_保险榜";
    private static final String PAGE_NAME = "保险主页";
    private static final String INSURANCE_INDEX_PATH = "/insurance/index?plan=";

    private int topMargin;
    private int scrollThreshold;
    private int contentHeight;

    private String shareUrl;

    private InsuranceVideoPlayer videoPlayer;
    private InsurancePageConstant pageConstant;
    // 未读消息数量
    private TextView unreadCountView;

    // 参与避坑测试
    private WrapHeightLoopViewPager testViewPager;
    private PagerIndicator pageIndicator;
    private FrameLayout gotoTestLayout;
    private GifImageView goTestGif;

    private InsuranceQuestionSimpleView questionView;
    private LinearLayout remainQuestionLayout;
    private TextView questionProgressView;
    private GifImageView remainQuestionGif;

    private HorizontalScrollView highlightsContainer;
    private LinearLayout highlightsContainerLayout;

    private CImageView wxNameCardView;
    private ListViewInScrollView categoriesListView;
    private InsuranceCategoryAdapter categoryAdapter;
    // 当前选中的分类
    private Integer selectedCategoryId;
    // 当前二级分类Fragment
    private InsuranceCategoryContentMainSubFragment categoryFragment;

    private int questionCount;

    private boolean refreshing = false;

    /**
     * Read by InsuranceLoginCallback for its trace record.
     */
    String INSURANCE_RANKING_SCHEME;

    /**
     * topMargin is applied in initView as the top margin of root_layout.
     */
    public static InsuranceCategoryPageFragment newInstance(int topMargin) {
        InsuranceCategoryPageFragment fragment = new InsuranceCategoryPageFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        fragment.setArguments(args);
        return fragment;
    }

    private final ResponseCallBack<CountUnReadMessageResponse> unreadCountCallback = new ResponseCallBack<CountUnReadMessageResponse>() {
        @Override
        public void onSuccess(CountUnReadMessageResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // A null response or a zero count hides the badge.
            if (response != null && response.getGeneralConsultUnreadMessageCount() > 0) {
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(String.valueOf(response.getGeneralConsultUnreadMessageCount()));
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            unreadCountView.setVisibility(View.GONE);
        }
    };

    private final ResponseCallBack<GetInsurancePageResponse> insurancePageCallback = new ResponseCallBack<GetInsurancePageResponse>() {
        @Override
        public void onSuccess(GetInsurancePageResponse response) {
            if (shouldCancelAsyncWorker()) return;
            bFirstLoadDone = true;
            if (response != null) {
                questionView = response.getQuestionView();
                if (null != questionView) {
                    // When no questions remain, the total count is used for the indicator and
                    // offscreen limit.
                    questionCount = (questionView.getRemainCount() == 0 ? questionView.getTotalCount() : questionView.getRemainCount());
                    if (questionCount > 1) {
                        pageIndicator.setVisibility(View.VISIBLE);
                        pageIndicator.setCount(questionCount);
                        pageIndicator.setCurrentItem(0);
                        testViewPager.addOnPageChangeListener(pageChangeListener);
                    } else {
                        pageIndicator.setVisibility(View.GONE);
                    }
                    testViewPager.setOffscreenPageLimit(questionCount);
                    testViewPager.setAdapter(new HighlightPagerAdapter(questionView.getRemainQuestions()));

                    // Nothing answered shows the start button; some answered shows the progress
                    // with the continue GIF; all answered shows it with the result GIF.
                    if (questionView.getCompleteCount() == 0) {
                        gotoTestLayout.setVisibility(View.VISIBLE);
                        remainQuestionLayout.setVisibility(View.GONE);
                        GifDrawable mDiffAnim = (GifDrawable) goTestGif.getDrawable();
                        mDiffAnim.setLoopCount(0);
                        mDiffAnim.start();
                    } else {
                        gotoTestLayout.setVisibility(View.GONE);
                        remainQuestionLayout.setVisibility(View.VISIBLE);
                        questionProgressView.setText(String.format("%d/%d", questionView.getCompleteCount(), questionView.getTotalCount()));
                        remainQuestionGif.setImageResource(questionView.getCompleteCount() < questionView.getTotalCount()
                                ? R.drawable.btn_jixuceshi_128 : R.drawable.btn_ceshichengji_128);
                        GifDrawable mDiffAnim = (GifDrawable) remainQuestionGif.getDrawable();
                        mDiffAnim.setLoopCount(0);
                        mDiffAnim.start();
                    }
                }
                // A refresh rebuilds only the test block; the flag is cleared for the next load.
                if (!refreshing) {
                    if (null != response.getConstant()) {
                        pageConstant = response.getConstant();
                        BizrankingPreHelper.putInsuranceRankingPlanBTips(pageConstant.getPlanBTips());
                        bindHighlights(pageConstant.getArticles());

                        // 视频播放
                        videoPlayer.setOnActionCallback(videoActionCallback);
                        videoPlayer.setUp(pageConstant.getVideoId(), false, pageConstant.getVideoTitle(), pageConstant.getVideoSummary(), pageConstant.getVideoCover());
                        if (PlatformUtil.isWifiNetWork()) {
                            videoPlayer.startPlayLogic();
                        }
                        wxNameCardView.setVisibility(pageConstant.getDefaultCardId() != null ? View.VISIBLE : View.GONE);
                    }

                    categoryAdapter.setCategories(response.getCategories());
                    // The content height is known only once the category list is laid out.
                    categoriesListView.post(() -> {
                        contentHeight = categoriesListView.getMeasuredHeight() + PlatformUtil.dip2px(10.0F) + PlatformUtil.dip2px(16.0F);
                        if (!response.getCategories().isEmpty()) {
                            selectCategory(response.getCategories().get(0).getCategoryId());
                        }
                    });
                } else {
                    refreshing = false;
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            bFirstLoadDone = true;
            // 错误码为 -403 时重新请求
            if (e.getCode() == -403) {
                fetchInsurancePage();
            } else {
                showToast(e.getMessage());
            }
        }
    };

    private void bindHighlights(List<SimpleArticle> articles) {
        // 头条
        if (articles.isEmpty()) {
            highlightsContainer.setVisibility(View.GONE);
            return;
        }
        highlightsContainer.setVisibility(View.VISIBLE);
        // Cleared first, so a repeated load does not append duplicate cards.
        highlightsContainerLayout.removeAllViews();
        for (SimpleArticle article : articles) {
            CImageView articleView = new CImageView(getContext());
            articleView.setImage(article.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            // Each headline card is 152dp wide and fills the row height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PlatformUtil.dip2px(152.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            articleView.setOnClickListener(v -> {
                if (article.isHeadlineType()) {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_头条文章入口按钮", String.valueOf(article.getHeadlineId()), INSURANCE_RANKING_SCHEME, "头条文章页");
                    InsuranceHeadlineDetailActivity.startDetail(getActivity(), article.getHeadlineId());
                } else {
                    EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_头条文章入口按钮", article.getLink(), INSURANCE_RANKING_SCHEME, "头条文章页");
                    // Links ending in this path open the simple web page, told the status bar
                    // height and a toolbar height of 44.
                    if (article.getLink().endsWith("/insurance/principle7125")) {
                        String extraInfo = "?statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) + "&toolbarHeight=44";
                        BizrankingWebviewActivity.openWebPageSimple(getActivity(), article.getLink(), extraInfo, " ", true, true);
                    } else {
                        BizrankingWebviewActivity.openWebPage(getActivity(), article.getLink(), false, null, " ", null, true);
                    }
                }
            });
            highlightsContainerLayout.addView(articleView, lp);
        }
        View checkAllView = LayoutInflater.from(getContext()).inflate(R.layout.view_check_all_insurance_articles, null);
        checkAllView.setOnClickListener(v -> InsuranceHeadlinesActivity.start(getActivity()));
        highlightsContainerLayout.addView(checkAllView);
    }

    private void fetchUnreadCount() {
        IMService.countUnReadMessage(TAG, unreadCountCallback);
    }

    private void fetchInsurancePage() {
        InsuranceRequests.getInsurancePage(TAG, insurancePageCallback);
    }

    private final AdapterView.OnItemClickListener categoryClickListener = (parent, view, position, id) -> {
        InsuranceCategoryDisplayView categoryView = categoryAdapter.getItem(position);
        selectCategory(categoryView.getCategoryId());
    };

    /**
     * Null ids and the current id are ignored. Each category gets its own child fragment, tagged
     * with its id; switching hides the current one and shows or adds the selected one.
     */
    private void selectCategory(Integer categoryId) {
        if (categoryId == null || (selectedCategoryId != null && selectedCategoryId.equals(categoryId))) {
            return;
        }
        EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_一级分类按钮", String.valueOf(categoryId), INSURANCE_RANKING_SCHEME, null);
        selectedCategoryId = categoryId;

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (null != categoryFragment) {
            transaction.hide(categoryFragment);
        }
        InsuranceCategoryContentMainSubFragment added = (InsuranceCategoryContentMainSubFragment) childFragmentManager.findFragmentByTag(String.valueOf(categoryId));
        if (added != null && added.isAdded()) {
            transaction.show(added);
            categoryFragment = added;
        } else {
            categoryFragment = InsuranceCategoryContentMainSubFragment.newInstance(categoryId, contentHeight);
            transaction.add(R.id.expand_insurance_category_container, categoryFragment, String.valueOf(categoryId));
        }
        // A selection can come from a posted runnable after state was saved.
        transaction.commitAllowingStateLoss();

        // 修改选中态
        categoryAdapter.setSelectedCategoryId(categoryId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
        INSURANCE_RANKING_SCHEME = BizrankingPreHelper.getInsuranceRankingScheme();
        shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + INSURANCE_INDEX_PATH + INSURANCE_RANKING_SCHEME;
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_insurance_category_page;
    }

    @Override
    protected void initView(View view) {
        ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.root_layout).getLayoutParams()).topMargin = topMargin;
        ImageView shareView = view.findViewById(R.id.share_iv);
        ((ListenScrollView) view.findViewById(R.id.content_sv)).setOnScrollChangedListener(scrollChangedListener);
        CImageView normalCustomService = view.findViewById(R.id.normal_custom_service_iv);
        unreadCountView = view.findViewById(R.id.normal_custom_service_unread_tv);
        wxNameCardView = view.findViewById(R.id.view_wx_name_card_iv);

        videoPlayer = view.findViewById(R.id.insurance_video_player);

        testViewPager = view.findViewById(R.id.insurance_test_vp);
        gotoTestLayout = view.findViewById(R.id.goto_test_fl);
        goTestGif = view.findViewById(R.id.go_test_gif_iv);
        remainQuestionLayout = view.findViewById(R.id.remain_question_count_ll);
        questionProgressView = view.findViewById(R.id.question_progress_tv);
        remainQuestionGif = view.findViewById(R.id.remain_question_gif_iv);
        pageIndicator = view.findViewById(R.id.indicator);
        pageIndicator.setGap(4);

        highlightsContainer = view.findViewById(R.id.insurance_highlights_hsv);
        highlightsContainerLayout = view.findViewById(R.id.insurance_highlights_ll);

        categoriesListView = view.findViewById(R.id.insurance_categories_lv);
        categoryAdapter = new InsuranceCategoryAdapter(getActivity(), 2);
        categoriesListView.setAdapter(categoryAdapter);
        categoriesListView.setOnItemClickListener(categoryClickListener);

        shareView.setOnClickListener(clickListener);
        normalCustomService.setOnClickListener(clickListener);
        gotoTestLayout.setOnClickListener(clickListener);
        remainQuestionLayout.setOnClickListener(clickListener);
        wxNameCardView.setOnClickListener(clickListener);
        // 滑动临界值按屏幕宽度 16:9 的视频高度计算
        scrollThreshold = PlatformUtil.dip2px(72.0F) + PlatformUtil.dip2px(7.0F) + PlatformUtil.dip2px(16.0F) + (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0F) * 2) * 9 / 16;
    }

    @Override
    protected void loadData() {
        fetchInsurancePage();
    }

    private final View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.share_iv) {
            ShareParams.Builder shareParsBuilder = new ShareParams.Builder().setTitle("示例保险大测评").setTargetUrl(shareUrl).setContent("收录所有主流保险，划时代推出保险总数据库");
            new SharePopupDialog(getActivity(), shareParsBuilder.create());
        } else if (id == R.id.normal_custom_service_iv) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_免费咨询", "", INSURANCE_RANKING_SCHEME, "咨询IM页");
            InsuranceCustomServiceActivity.startVip(getActivity(), false);
        } else if (id == R.id.goto_test_fl || id == R.id.remain_question_count_ll) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_保险避坑测试按钮", "", INSURANCE_RANKING_SCHEME, null);
            InsuranceQuestionTestActivity.start(getActivity());
        } else if (id == R.id.view_wx_name_card_iv) {
            // The name card first goes through login.
            LoginManager.startLogin(getActivity(), new InsuranceLoginCallback(this));
        }
    };

    /**
     * The video pauses when scrolled up past scrollThreshold and resumes only below
     * scrollThreshold - 10dp, so small moves near the line don't toggle playback. Wi-Fi only.
     */
    private final ListenScrollView.OnScrollChangedListener scrollChangedListener = (x, y, oldX, oldY) -> {
        if (PlatformUtil.isWifiNetWork()) {
            if (y > oldY && y >= scrollThreshold) {
                // 2: 播放中
                if (videoPlayer.getCurrentState() == 2) {
                    videoPlayer.onVideoPause();
                }
            } else if (y < oldY && y <= (scrollThreshold - PlatformUtil.dip2px(10.0F))) {
                // 5: 已暂停
                if (videoPlayer.getCurrentState() == 5) {
                    videoPlayer.onVideoResume(false);
                }
            }
        }
    };

    /**
     * One TextView per question text, at least 105dp tall and cut to 5 lines.
     */
    class HighlightPagerAdapter extends PagerAdapter {

        List<String> items;

        HighlightPagerAdapter(List<String> titles) {
            items = titles;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((TextView) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView itemView = new TextView(container.getContext());
            itemView.setTextSize(15);
            itemView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.C_333333));
            itemView.setText(items.get(position));
            itemView.setMinHeight(PlatformUtil.dip2px(105.0F));
            itemView.setMaxLines(5);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private final InsuranceVideoPlayer.OnActionCallback videoActionCallback = new InsuranceVideoPlayer.OnActionCallback() {
        @Override
        public void onManualConsultation() {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, "视频播放完成_免费咨询", "", INSURANCE_RANKING_SCHEME, "咨询IM页");
            InsuranceCustomServiceActivity.startVip(getActivity(), false);
        }

        @Override
        public void onViewInsuranceRanking() {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, "视频播放完成_看保险排行榜按钮", "", INSURANCE_RANKING_SCHEME, "保险分类页");
            InsuranceCategoryActivity.start(getActivity());
        }

        @Override
        public void onShare(InsuranceVideoPlayer.SharePlatform platform) {
            String content = pageConstant.getVideoSummary();
            String title = pageConstant.getVideoTitle();
            String postImage = pageConstant.getVideoCover();

            switch (platform) {
                case Wechat:
                    WXManager.getInstance(getActivity()).shareWebpage(shareUrl, title, content, postImage, WXManager.SCENE_SESSION);
                    break;
                case WechatCircle:
                    WXManager.getInstance(getActivity()).shareWebpage(shareUrl, title, content, postImage, WXManager.SCENE_TIMELINE);
                    break;
                case QQ:
                    QqShareManager.getInstance(getActivity()).shareWebToQQ(getActivity(), title, content, shareUrl, postImage, getString(R.string.app_name));
                    break;
                case QQZone:
                    QqShareManager.getInstance(getActivity()).shareWebToQzone(getActivity(), title, content, shareUrl, postImage, getString(R.string.app_name));
                    break;
                case Weibo:
                    WeiboManager.getInstance(getActivity()).shareWithRemoteImage(getActivity(), postImage, title, shareUrl, content);
                    break;
                case All:
                    ShareParams.Builder shareParsBuilder = new ShareParams.Builder().setTitle(title).setTargetUrl(shareUrl).setContent(content).setPhotoUrl(postImage);
                    new SharePopupDialog(getActivity(), shareParsBuilder.create());
                    break;
            }
        }

        @Override
        public void onRequestOrientation(int orientation) {
            getActivity().setRequestedOrientation(orientation);
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The loop pager reports raw positions; the indicator needs 0 to questionCount - 1.
            pageIndicator.setCurrentItem(LoopViewPager.toRealPosition(position, questionCount));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // 55 refetches the page with only the test block rebuilt; 57 refreshes the unread badge.
        switch (event.getEventType()) {
            case 55:
                refreshing = true;
                fetchInsurancePage();
                break;
            case 57:
                fetchUnreadCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchUnreadCount();
        // 播放器可见且为 Wi-Fi 时恢复播放
        if (videoPlayer.getLocalVisibleRect(new Rect()) && PlatformUtil.isWifiNetWork()) {
            videoPlayer.onVideoResume(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        EventBus.getDefault().unregister(this);
    }
}
