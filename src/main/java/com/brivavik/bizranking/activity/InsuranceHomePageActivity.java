/*
 * Runs the insurance home screen: it requests the page data in onCreate, and insurancePageCallback
 * fills the quiz pager, the headline strip, the video player, the name-card button and the
 * category list from the response. Picking a category swaps a tagged child fragment into the
 * category container. Scrolling pauses or resumes the video around a threshold computed in
 * initView. onPause cancels every request sent under TAG and notes whether the page request was
 * still outstanding; onResume re-sends it in that case. EventBus messages trigger a quiz-only
 * refresh or an unread-badge refetch.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.InsuranceCategoryAdapter;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.InsuranceCategoryContentMainSubFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.IMService;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;
import com.brivavik.bizranking.network.bean.InsurancePageConstant;
import com.brivavik.bizranking.network.bean.InsuranceQuestionSimpleView;
import com.brivavik.bizranking.network.bean.SimpleArticle;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CountUnReadMessageResponse;
import com.brivavik.bizranking.network.response.GetInsurancePageResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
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
import com.brivavik.bizranking.eventbus.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class InsuranceHomePageActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Passed as the tag of every request this screen sends, so that cancelByTag in onPause stops
     * the unread-count request and the page request together.
     */
    private final String TAG = InsuranceHomePageActivity.class.getSimpleName();

    public static final String PAGE_NAME = "保险主页";
    /**
     * Placed between the share host prefix and rankingScheme when onCreate builds shareUrl.
     */
    private static final String INSURANCE_INDEX_PATH = "/insurance/index?plan=";
    /**
     * Scroll offset in pixels past which the video pauses, set in initView as 95dp plus the 16:9
     * height of the screen width less 12dp on each side. At density 3 on a 1080px-wide screen that
     * is 285 + (1008 * 9 / 16) = 285 + 567 = 852, using integer division.
     */
    private int scrollThreshold;
    /**
     * Height passed to each category fragment when it is created. It stays 0 until the post in
     * insurancePageCallback measures the category list, which is why the first category is
     * selected inside that same post.
     */
    private int contentHeight;

    /**
     * Built once in onCreate and used as the target URL for every share action, both the page
     * share button and the video share callbacks.
     */
    private String shareUrl;

    private InsuranceVideoPlayer videoPlayer;
    /**
     * Set only from a non-refresh page response. The video share callback reads it, and that
     * callback is registered only after this field has been assigned.
     */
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

    /**
     * Number of quiz pages used by the indicator and by pageChangeListener to map pager positions.
     * It is the remaining count, or the total count when nothing remains.
     */
    private int questionCount;

    /**
     * Set by event 55 so that the next page response updates only the quiz section. The callback
     * clears it on a non-null response, so a null response leaves it set.
     */
    private boolean refreshing = false;

    // 首页请求是否尚未返回
    private boolean pageRequestPending = false;
    // 暂停时首页请求被取消, 恢复时需要重新请求
    private boolean pageRefetchNeeded = false;

    /**
     * Read from preferences in onCreate. It is appended to shareUrl and sent with every trace
     * record this screen writes.
     */
    String rankingScheme;

    /**
     * Shows the general-consult unread count on the badge when it is above zero. A zero count, a
     * null response or an error hides the badge.
     */
    private final ResponseCallBack<CountUnReadMessageResponse> unreadCountCallback = new ResponseCallBack<CountUnReadMessageResponse>() {
        @Override
        public void onSuccess(CountUnReadMessageResponse response) {
            // When shouldCancelAsyncWorker reports true the callback returns before touching any
            // view.
            if (shouldCancelAsyncWorker()) return;
            if (response != null) {
                if (response.getGeneralConsultUnreadMessageCount() > 0) {
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(String.valueOf(response.getGeneralConsultUnreadMessageCount()));
                } else {
                    unreadCountView.setVisibility(View.GONE);
                }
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

    /**
     * Handles the page response. The quiz section is rebuilt on every response. The headlines,
     * video, name card and categories are rebuilt only when the response is not part of a refresh.
     */
    private final ResponseCallBack<GetInsurancePageResponse> insurancePageCallback = new ResponseCallBack<GetInsurancePageResponse>() {
        @Override
        public void onSuccess(GetInsurancePageResponse response) {
            // Cleared before the cancel check, so onPause never sees a request as pending once it
            // has answered, even if the response is then ignored.
            pageRequestPending = false;
            if (shouldCancelAsyncWorker()) return;
            if (response != null) {
                // 提出题目数量
                questionView = response.getQuestionView();

                if (null != questionView) {
                    // With remainCount 4 and totalCount 10 this gives 4, and with remainCount 0 it
                    // gives 10. The indicator and its page listener appear only when the count is
                    // above 1.
                    questionCount = (questionView.getRemainCount() == 0 ? questionView.getTotalCount() : questionView.getRemainCount());
                    if (questionCount > 1) {
                        pageIndicator.setVisibility(View.VISIBLE);
                        pageIndicator.setCount(questionCount);
                        pageIndicator.setCurrentItem(0);
                        testViewPager.addOnPageChangeListener(pageChangeListener);
                    } else {
                        pageIndicator.setVisibility(View.GONE);
                    }
                    // Keeps every quiz page alive off screen, so swiping never destroys and
                    // rebuilds the TextViews made by HighlightPagerAdapter.
                    testViewPager.setOffscreenPageLimit(questionCount);
                    testViewPager.setAdapter(new HighlightPagerAdapter(questionView.getRemainQuestions()));

                    // Three states are handled: no answers yet shows the start-test frame, some
                    // answers show the progress layout with one gif, and completeCount at or above
                    // totalCount shows the progress layout with the other gif.
                    if (questionView.getCompleteCount() == 0) {
                        gotoTestLayout.setVisibility(View.VISIBLE);
                        remainQuestionLayout.setVisibility(View.GONE);
                        GifDrawable mDiffAnim = (GifDrawable) goTestGif.getDrawable();
                        // With the gif library a loop count of 0 means the animation repeats
                        // without end.
                        mDiffAnim.setLoopCount(0);
                        mDiffAnim.start();
                    } else if (questionView.getCompleteCount() < questionView.getTotalCount()) {
                        gotoTestLayout.setVisibility(View.GONE);
                        remainQuestionLayout.setVisibility(View.VISIBLE);
                        // With 3 answered out of 10 the text reads 3/10.
                        questionProgressView.setText(String.format("%d/%d", questionView.getCompleteCount(), questionView.getTotalCount()));
                        remainQuestionGif.setImageResource(R.drawable.btn_jixuceshi_128);
                        GifDrawable mDiffAnim = (GifDrawable) remainQuestionGif.getDrawable();
                        mDiffAnim.setLoopCount(0);
                        mDiffAnim.start();
                    } else {
                        gotoTestLayout.setVisibility(View.GONE);
                        remainQuestionLayout.setVisibility(View.VISIBLE);
                        questionProgressView.setText(String.format("%d/%d", questionView.getCompleteCount(), questionView.getTotalCount()));
                        remainQuestionGif.setImageResource(R.drawable.btn_ceshichengji_128);
                        GifDrawable mDiffAnim = (GifDrawable) remainQuestionGif.getDrawable();
                        mDiffAnim.setLoopCount(0);
                        mDiffAnim.start();
                    }
                }
                if (!refreshing) {
                    if (null != response.getConstant()) {
                        pageConstant = response.getConstant();
                        // The plan-B tips from the constant block are written to preferences,
                        // where other screens can read them later.
                        BizrankingPreHelper.putInsuranceRankingPlanBTips(pageConstant.getPlanBTips());
                        // 头条
                        if (pageConstant.getArticles().isEmpty()) {
                            highlightsContainer.setVisibility(View.GONE);
                        } else {
                            highlightsContainer.setVisibility(View.VISIBLE);
                            // Old entries are cleared first, so a second non-refresh response does
                            // not append a duplicate strip.
                            highlightsContainerLayout.removeAllViews();
                            for (SimpleArticle article : pageConstant.getArticles()) {
                                CImageView articleView = new CImageView(InsuranceHomePageActivity.this);
                                articleView.setImage(article.getCover(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                                // Each cover is fixed at 152dp wide and fills the strip height.
                                // The strip scrolls sideways when the covers are wider than the
                                // screen.
                                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PlatformUtil.dip2px(152.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                                articleView.setOnClickListener(v-> {
                                    // Headline-type articles open the native detail screen by
                                    // headline id. Other articles open their link in the web view,
                                    // and each click writes a trace record first.
                                    if (article.isHeadlineType()) {
                                        EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_头条文章入口按钮", String.valueOf(article.getHeadlineId()), rankingScheme, "头条文章页");
                                        InsuranceHeadlineDetailActivity.startDetail(InsuranceHomePageActivity.this, article.getHeadlineId());
                                    } else {
                                        EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_头条文章入口按钮", article.getLink(), rankingScheme, "头条文章页");
                                        // Links ending in this path open in the simple web page
                                        // mode, with the status bar height in dp and a 44dp
                                        // toolbar height passed as query parameters.
                                        if (article.getLink().endsWith("/insurance/principle7125")){

                                            String extraInfo = "?statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(InsuranceHomePageActivity.this)) + "&toolbarHeight=44";

                                            BizrankingWebviewActivity.openWebPageSimple(InsuranceHomePageActivity.this, article.getLink(), extraInfo, " ", true, true);
                                        } else {
                                            BizrankingWebviewActivity.openWebPage(InsuranceHomePageActivity.this, article.getLink(), false, null, " ", null, true);
                                        }
                                    }
                                });
                                highlightsContainerLayout.addView(articleView, lp);
                            }
                            // A view-all entry is appended after the covers and opens the
                            // headlines list.
                            View checkAllView = LayoutInflater.from(InsuranceHomePageActivity.this).inflate(R.layout.view_check_all_insurance_articles, null);
                            checkAllView.setOnClickListener(v -> InsuranceHeadlinesActivity.start(InsuranceHomePageActivity.this));
                            highlightsContainerLayout.addView(checkAllView);
                        }

                        // 视频播放
                        videoPlayer.setOnActionCallback(videoActionCallback);
                        // Autoplay starts only on Wi-Fi. On other networks the player waits for
                        // the user to start it.
                        videoPlayer.setUp(pageConstant.getVideoId(), false, pageConstant.getVideoTitle(), pageConstant.getVideoSummary(), pageConstant.getVideoCover());
                        if (PlatformUtil.isWifiNetWork()) {
                            videoPlayer.startPlayLogic();
                        }
                        // The name-card button is shown only when the constant block carries a
                        // default card id.
                        if (pageConstant.getDefaultCardId() != null) {
                            wxNameCardView.setVisibility(View.VISIBLE);
                        } else {
                            wxNameCardView.setVisibility(View.GONE);
                        }
                    }

                    categoryAdapter.setCategories(response.getCategories());
                    // 重新计算高度.
                    categoriesListView.post(() -> {
                        // Runs after layout, so the measured list height is valid here. A 600px
                        // list at density 3 gives 600 + 30 + 48 = 678.
                        contentHeight = categoriesListView.getMeasuredHeight() + PlatformUtil.dip2px(10.0F) + PlatformUtil.dip2px(16.0F);
                        if (!response.getCategories().isEmpty()) {
                            // Selects the first category once contentHeight is known, so the first
                            // fragment is created with the real height and not 0.
                            InsuranceHomePageActivity.this.selectCategory(response.getCategories().get(0).getCategoryId());
                        }
                    });
                } else {
                    // A refresh skips everything above and clears the flag, so later responses
                    // rebuild the full page again.
                    refreshing = false;
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            pageRequestPending = false;
            if (shouldCancelAsyncWorker()) return;
            // 错误码为 -403 时重新请求
            if (e.getCode() == -403) {
                // A -403 error sends the page request again straight away. Any other error shows
                // its message as a toast.
                fetchInsurancePage();
            } else {
                showToast2(e.getMessage());
            }
        }
    };

    /**
     * The result goes to unreadCountCallback. It is tagged with TAG, so it is cancelled in
     * onPause.
     */
    private void fetchUnreadCount() {
        IMService.countUnReadMessage(TAG, unreadCountCallback);
    }

    /**
     * Marks the request as pending before sending it, so that onPause can tell whether cancelling
     * it lost a response.
     */
    private void fetchInsurancePage() {
        pageRequestPending = true;
        InsuranceRequests.getInsurancePage(TAG, insurancePageCallback);
    }

    public static void start(Context context) {
        BaseActivity.startActivity(context, InsuranceHomePageActivity.class);
    }

    /**
     * Looks up the clicked category in the adapter by position and passes its id to
     * selectCategory.
     */
    private final AdapterView.OnItemClickListener categoryClickListener = (parent, view, position, id) -> {
        InsuranceCategoryDisplayView categoryView = categoryAdapter.getItem(position);
        selectCategory(categoryView.getCategoryId());
    };

    /**
     * Shows the fragment for categoryId in the category container, with the fragment's tag set to
     * the id as a string. A null id is ignored, and selecting the id already selected does
     * nothing. For example, selecting 3, then 5, then 3 first adds fragment "3", then hides it and
     * adds "5", then hides "5" and shows the existing "3" again.
     */
    private void selectCategory(Integer categoryId) {
        if (categoryId != null) {
            if (selectedCategoryId != null && selectedCategoryId.equals(categoryId)) {
                return;
            }
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_一级分类按钮", String.valueOf(categoryId), rankingScheme, null);
            // 显示更多fragment
            selectedCategoryId = categoryId;

            FragmentManager childFragmentManager = getSupportFragmentManager();
            FragmentTransaction moreFragmentTransaction = childFragmentManager.beginTransaction();

            // The first selection has no current fragment to hide, so it only adds a new one.
            if (null == categoryFragment) {
                categoryFragment = InsuranceCategoryContentMainSubFragment.newInstance(categoryId, contentHeight);
                moreFragmentTransaction.add(R.id.expand_insurance_category_container, categoryFragment, String.valueOf(categoryId));
            } else {
                moreFragmentTransaction.hide(categoryFragment);
                // A fragment created earlier for this id is reused if it is still attached.
                // Otherwise a new one is created with the current contentHeight.
                if ((null != childFragmentManager.findFragmentByTag(String.valueOf(categoryId))) && childFragmentManager.findFragmentByTag(String.valueOf(categoryId)).isAdded()) {
                    moreFragmentTransaction.show(childFragmentManager.findFragmentByTag(String.valueOf(categoryId)));
                    categoryFragment = (InsuranceCategoryContentMainSubFragment) childFragmentManager.findFragmentByTag(String.valueOf(categoryId));
                } else {
                    categoryFragment = InsuranceCategoryContentMainSubFragment.newInstance(categoryId, contentHeight);
                    moreFragmentTransaction.add(R.id.expand_insurance_category_container, categoryFragment, String.valueOf(categoryId));
                }
            }
            // Committing with allowed state loss lets a selection go through even if it arrives
            // after state saving has started.
            moreFragmentTransaction.commitAllowingStateLoss();

            // 修改选中态
            categoryAdapter.setSelectedCategoryId(categoryId);
        }
    }

    /**
     * Binds the views, sizes the header background and wires up the listeners. onCreate calls it
     * before the first page request, because the callbacks write into these fields.
     */
    private void initView() {
        // 调整bg_fl
        FrameLayout bgFl = (FrameLayout) findViewById(R.id.bg_fl);
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) bgFl.getLayoutParams();
        // The background covers the status bar, 44dp and 79dp of header, and a 16:9 video block
        // inset by 16dp on each side. At density 3 with a 72px status bar on a 1080px screen: 72 +
        // 132 + 237 + (984 * 9 / 16 = 553.5) gives 994 after truncation.
        bgParams.height = (int) (PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(44.0F) + PlatformUtil.dip2px(79.0F) + (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16.0F) * 2) * 9f / 16f);

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        // Top padding equal to the status bar height keeps the content below the status bar on
        // this toolbar-less screen.
        contentLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        ImageView shareView = (ImageView) findViewById(R.id.share_iv);
        ((ListenScrollView) findViewById(R.id.content_sv)).setOnScrollChangedListener(scrollChangedListener);
        CImageView normalCustomService = (CImageView) findViewById(R.id.normal_custom_service_iv);
        unreadCountView = (TextView) findViewById(R.id.normal_custom_service_unread_tv);
        wxNameCardView = (CImageView) findViewById(R.id.view_wx_name_card_iv);

        videoPlayer = (InsuranceVideoPlayer) findViewById(R.id.insurance_video_player);

        testViewPager = (WrapHeightLoopViewPager) findViewById(R.id.insurance_test_vp);
        gotoTestLayout = (FrameLayout) findViewById(R.id.goto_test_fl);
        goTestGif = (GifImageView) findViewById(R.id.go_test_gif_iv);
        remainQuestionLayout = (LinearLayout) findViewById(R.id.remain_question_count_ll);
        questionProgressView = (TextView) findViewById(R.id.question_progress_tv);
        remainQuestionGif = (GifImageView) findViewById(R.id.remain_question_gif_iv);
        pageIndicator = (PagerIndicator) findViewById(R.id.indicator);

        pageIndicator.setGap(4);

        highlightsContainer = (HorizontalScrollView) findViewById(R.id.insurance_highlights_hsv);
        highlightsContainerLayout = (LinearLayout) findViewById(R.id.insurance_highlights_ll);

        categoriesListView = (ListViewInScrollView) findViewById(R.id.insurance_categories_lv);

        categoryAdapter = new InsuranceCategoryAdapter(this, 2);
        categoriesListView.setAdapter(categoryAdapter);
        categoriesListView.setOnItemClickListener(categoryClickListener);
        // 点击事件
        backView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        normalCustomService.setOnClickListener(clickListener);
        gotoTestLayout.setOnClickListener(clickListener);
        remainQuestionLayout.setOnClickListener(clickListener);
        wxNameCardView.setOnClickListener(clickListener);
        // 滑动临界值按屏幕宽度 16:9 的视频高度计算
        scrollThreshold = PlatformUtil.dip2px(72.0F) + PlatformUtil.dip2px(7.0F) + PlatformUtil.dip2px(16.0F) + (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0F) * 2) * 9 / 16;
    }

    /**
     * Sends clicks to back, share, free consult, the quiz entries and the name card by view id.
     * Both quiz layouts open the same test screen.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // The page share button uses fixed title and content text. Only the target URL
                // comes from shareUrl.
                ShareParams.Builder shareParsBuilder = new ShareParams.Builder().setTitle("示例保险大测评").setTargetUrl(shareUrl).setContent("收录所有主流保险，划时代推出保险总数据库");
                new SharePopupDialog(InsuranceHomePageActivity.this, shareParsBuilder.create());
            } else if (id == R.id.normal_custom_service_iv) {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_免费咨询", "", rankingScheme, "咨询IM页");
                InsuranceCustomServiceActivity.startVip(InsuranceHomePageActivity.this, false);
            } else if (id == R.id.goto_test_fl || id == R.id.remain_question_count_ll) {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_保险避坑测试按钮", "", rankingScheme, null);
                InsuranceQuestionTestActivity.start(InsuranceHomePageActivity.this);
            } else if (id == R.id.view_wx_name_card_iv) {
                // The name-card click first starts the login flow, and the result goes to the
                // login callback built for this activity.
                LoginManager.startLogin(InsuranceHomePageActivity.this, new InsuranceHomePageLoginCallback(InsuranceHomePageActivity.this));
            }
        }
    };

    /**
     * Acts only on Wi-Fi. Scrolling down past scrollThreshold pauses a playing video, and
     * scrolling back up to 10dp above the threshold resumes a paused one.
     */
    private final ListenScrollView.OnScrollChangedListener scrollChangedListener = (x, y, oldX, oldY) -> {
        if (PlatformUtil.isWifiNetWork()) {
            if (y > oldY && y >= scrollThreshold) {
                // 往上滑动.
                // 2: 播放中
                if (videoPlayer.getCurrentState() == 2) {
                    videoPlayer.onVideoPause();
                }
            } else if (y < oldY && y <= (scrollThreshold - PlatformUtil.dip2px(10.0F))) {
                // 往下滑动
                // 5: 已暂停
                if (videoPlayer.getCurrentState() == 5) {
                    videoPlayer.onVideoResume(false);
                }
            }
        }
    };

    /**
     * Makes one TextView per remaining question title. Each instantiated view is also the key
     * object that the pager uses.
     */
    class HighlightPagerAdapter extends PagerAdapter {

        List<String> items;

        public HighlightPagerAdapter(List<String> titles) {
            items = titles;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object here is the TextView returned by instantiateItem, so it can be removed
            // from the container directly.
            container.removeView((TextView) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView itemView = new TextView(InsuranceHomePageActivity.this);
            itemView.setTextSize(15);
            itemView.setTextColor(ContextCompat.getColor(InsuranceHomePageActivity.this, R.color.C_333333));
            itemView.setText(items.get(position));
            // The minimum height and the five-line ellipsized limit keep short and long titles
            // close in size, since the pager wraps its height to its content.
            itemView.setMinHeight(PlatformUtil.dip2px(105.0F));
            itemView.setMaxLines(5);
            itemView.setEllipsize(TextUtils.TruncateAt.END);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Compares by reference, which holds because instantiateItem returns the view itself.
            return view == object;
        }
    }

    /**
     * Handles actions from the video player's overlay, such as after playback ends: consulting,
     * opening the ranking, sharing and changing orientation. Each navigation action writes a trace
     * record first.
     */
    private final InsuranceVideoPlayer.OnActionCallback videoActionCallback = new InsuranceVideoPlayer.OnActionCallback() {
        @Override
        public void onManualConsultation() {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, "视频播放完成_免费咨询", "", rankingScheme, "咨询IM页");
            InsuranceCustomServiceActivity.startVip(InsuranceHomePageActivity.this, false);
        }

        @Override
        public void onViewInsuranceRanking() {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, "视频播放完成_看保险排行榜按钮", "", rankingScheme, "保险分类页");
            InsuranceCategoryActivity.start(InsuranceHomePageActivity.this);
        }

        @Override
        public void onShare(InsuranceVideoPlayer.SharePlatform platform) {
            // Title, summary and cover come from the page constant, so every platform shares the
            // same video details with shareUrl as the link.
            String content = pageConstant.getVideoSummary();
            String title = pageConstant.getVideoTitle();
            String postImage = pageConstant.getVideoCover();

            switch (platform) {
                case Wechat:
                    // The two messaging targets call the same method and differ only in the scene
                    // constant.
                    WXManager.getInstance(InsuranceHomePageActivity.this).shareWebpage(shareUrl, title, content, postImage, WXManager.SCENE_SESSION);
                    break;
                case WechatCircle:
                    WXManager.getInstance(InsuranceHomePageActivity.this).shareWebpage(shareUrl, title, content, postImage, WXManager.SCENE_TIMELINE);
                    break;
                case QQ:
                    QqShareManager.getInstance(InsuranceHomePageActivity.this).shareWebToQQ(InsuranceHomePageActivity.this, title, content, shareUrl, postImage, getString(R.string.app_name));
                    break;
                case QQZone:
                    QqShareManager.getInstance(InsuranceHomePageActivity.this).shareWebToQzone(InsuranceHomePageActivity.this, title, content, shareUrl, postImage, getString(R.string.app_name));
                    break;
                case Weibo:
                    WeiboManager.getInstance(InsuranceHomePageActivity.this).shareWithRemoteImage(InsuranceHomePageActivity.this, postImage, title, shareUrl, content);
                    break;
                case All:
                    // The All option opens the generic share popup, with the video cover added as
                    // the photo.
                    ShareParams.Builder shareParsBuilder = new ShareParams.Builder().setTitle(title).setTargetUrl(shareUrl).setContent(content).setPhotoUrl(postImage);
                    new SharePopupDialog(InsuranceHomePageActivity.this, shareParsBuilder.create());
                    break;
            }
        }

        @Override
        public void onRequestOrientation(int orientation) {
            // Forwarded so the player can rotate the activity when entering or leaving fullscreen.
            setRequestedOrientation(orientation);
        }
    };

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The pager position is converted with questionCount before it reaches the indicator,
            // so the indicator gets a position within the quiz count.
            pageIndicator.setCurrentItem(LoopViewPager.toRealPosition(position, questionCount));
        }

    };

    /**
     * Writes nothing to outState and skips the superclass call, so a recreated activity receives
     * no saved view or fragment state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result data to the share manager so that a share started from this screen can
        // report its outcome.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(InsuranceHomePageActivity.this, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen video first, and only finishes the activity when the player is
        // not fullscreen.
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.onBackFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_insurance_home_page);
        // Registers with EventBus before the first request, so refresh events sent while the page
        // loads are still received.
        EventBus.getDefault().register(this);
        rankingScheme = BizrankingPreHelper.getInsuranceRankingScheme();
        // The host comes from preferences and is followed by the index path and the ranking
        // scheme.
        shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + INSURANCE_INDEX_PATH + rankingScheme; // 应付分享用.
        initView();
        // This is the first page request. Later ones come only from event 55, from a -403 retry,
        // or from onResume after a cancelled request.
        fetchInsurancePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and EventBus is unregistered, so no player work or event delivery
        // continues after destroy.
        videoPlayer.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 55:
                // 重新请求首页接口.
                refreshing = true;
                // refreshing is set before sending, so this response updates only the quiz
                // section.
                fetchInsurancePage();
                break;
            case 57:
                // Refetches the unread badge. The page data is left as it is.
                fetchUnreadCount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        // Records whether a page response was still due before the cancel below drops it, so
        // onResume knows to send the page request again.
        pageRefetchNeeded = pageRequestPending;
        // Cancels every request sent with this TAG, which covers both the unread and the page
        // requests.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread badge is refetched on every resume. The page itself is fetched in onCreate,
        // on event 55, and again here if a pause cancelled its pending request.
        fetchUnreadCount();
        // The flag is cleared before the new request, so each cancelled request is re-sent only
        // once.
        if (pageRefetchNeeded) {
            pageRefetchNeeded = false;
            fetchInsurancePage();
        }
        // Writes a page-view record on every resume.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
        // getLocalVisibleRect returns false when the player has scrolled off screen, so playback
        // resumes only if some of it is visible and the device is on Wi-Fi.
        Rect mTmpRect = new Rect();
        // 播放器可见且为 Wi-Fi 时恢复播放
        if (videoPlayer.getLocalVisibleRect(mTmpRect)) {
            if (PlatformUtil.isWifiNetWork()) {
                videoPlayer.onVideoResume(false);
            }
        }
    }
}
