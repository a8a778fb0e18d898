/*
 * Shows one special topic fetched by id, either as a native RecyclerView of components (types 0
 * and 1) or as a remote page in a WebView under a native header (type 2). onCreate binds the
 * views, starts the fetch and schedules a read record. specialTopicCallback then stores the topic,
 * and renderTopic picks the layout and wires the collect and share buttons. Scrolling either
 * container switches between a transparent header and a solid white one. The page in the WebView
 * calls back through JsBridge to share, fill the directory dialog, browse images, and open targets
 * or discounts.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SpecialTopicDetailAdapter;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SpecialTopicDirectoriesDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.BrowseImageBean;
import com.brivavik.bizranking.network.bean.DirectoryBean;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicByIdResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ShareUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.ListenScrollWebView;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;
import com.brivavik.bizranking.eventbus.EventMessage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情页
 */
public class SpecialTopicActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Used as the request tag for every network call here, so onPause can cancel them all with one
     * cancelByTag call.
     */
    private final String TAG = SpecialTopicActivity.class.getName();
    /**
     * Appended to the share-link host to form both the share URL and the URL loaded into the
     * WebView; the topic id follows it.
     */
    private static final String SPECIAL_TOPIC_PATH = "/specialTopic/";

    /**
     * Parent of both header variants; renderTopic and the scroll listeners set its background to
     * transparent or white.
     */
    private RelativeLayout toolbarLayout;
    /**
     * Header shown over the cover while the page is near the top; it holds collectIv and shareIv.
     */
    private RelativeLayout transHeaderLayout;
    private ImageView collectIv;
    private ImageView shareIv;

    /**
     * Header shown once the page has scrolled past the threshold; it is the only header for type 1
     * topics.
     */
    private RelativeLayout solidHeaderLayout;
    private ImageView directoryIv;
    private TextView solidCollectTv;
    private TextView solidShareTv;

    /**
     * Read from the intent extras and then replaced by the id in the fetched topic; it is also the
     * target id for goods and link card clicks.
     */
    private String specialTopicId;
    /**
     * Starts true and is overwritten by renderTopic; when false the share icon and share text are
     * hidden and the adapter is told sharing is off.
     */
    private boolean shared = true; // 是否可分享
    /**
     * Source label sent with behaviour records; recordBehavior sends "app" when this is empty.
     */
    private String readSrc;
    /**
     * Set by recordBehavior just before each request; behaviorCallback reads it when the response
     * arrives, so it reflects the most recent call.
     */
    private String trigger;

    /**
     * pid and cashbackRate are filled in onCreate only when useBaichuan is true and the init data
     * carries a page rate; they are passed on in onDiscountClick.
     */
    private String pid;
    private double cashbackRate;
    private boolean useBaichuan = false;

    private RecyclerView containerRecycler;
    /**
     * Expected cover height in pixels: screen width times 0.5625 (16:9), computed in initView and
     * used by both scroll thresholds.
     */
    private int coverHeight;
    /**
     * Running sum of RecyclerView dy values, because RecyclerView reports deltas rather than an
     * absolute position.
     */
    private int scrollOffset;
    /**
     * Status bar height plus 48 dp, set in bindViews; it is sent to the type 2 page as the offset
     * query parameter.
     */
    private int toolbarHeight;

    private FrameLayout webViewContainer;
    private ListenScrollWebView contentWebView;
    /**
     * True only when the page reported no directories, no discounts and no evaluations; it keeps
     * directoryIv hidden, including after full-screen video ends.
     */
    private boolean hasNoContent;
    private List<DirectoryBean> directories;
    private List<DiscountView> discounts;
    private List<Evaluation> evaluations;
    /**
     * Discount chosen in openDiscount, kept here because couponUrlCallback needs its link and
     * cashback when the coupon lookup returns.
     */
    private DiscountView selectedDiscount;

    private ConstraintLayout playerLayout;
    private BizrankingVideoPlayer player;

    private SpecialTopic specialTopic;
    /**
     * Mirrors the topic's starred flag; the collect click reads it to decide between star and
     * cancel, and both collect callbacks flip it.
     */
    private boolean collected;


    /**
     * Used for type 2 topics. It switches headers once scrollY passes 20% of the distance between
     * the cover bottom and the toolbar. Example: coverHeight 607, 48 dp = 144 px and a 72 px
     * status bar give 607 - 144 - 72 = 391, so scrollY up to 78 keeps the transparent header and
     * 79 or more shows the white one.
     */
    private final ListenScrollWebView.OnScrollListener webScrollListener = new ListenScrollWebView
            .OnScrollListener() {
        @Override
        public void onScroll(int scrollY) {
            if ((float) scrollY / (coverHeight - PlatformUtil.dip2px(48) - PlatformUtil.getStatusBarHeight(SpecialTopicActivity.this)) <= 0.2f) {
                setLightStatusBar(false);
                transHeaderLayout.setVisibility(View.VISIBLE);
                solidHeaderLayout.setVisibility(View.GONE);
                toolbarLayout.setBackgroundColor(ContextCompat.getColor
                        (SpecialTopicActivity.this, R.color.transparent));
            } else {
                setLightStatusBar(true);
                transHeaderLayout.setVisibility(View.GONE);
                solidHeaderLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setBackgroundColor(ContextCompat.getColor
                        (SpecialTopicActivity.this, R.color.white));
            }
        }
    };
    /**
     * Used for type 0 topics. It applies the same 20% threshold as webScrollListener, but to the
     * accumulated scrollOffset.
     */
    private final RecyclerView.OnScrollListener recyclerScrollListener = new
            RecyclerView.OnScrollListener
                    () {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Accumulate the delta; only the offset from the top of the list matters for
                    // the threshold.
                    scrollOffset += dy;
                    if ((float) scrollOffset / (coverHeight - PlatformUtil.dip2px(48) - PlatformUtil.getStatusBarHeight(SpecialTopicActivity.this)) <= 0.2f) {
                        setLightStatusBar(false);
                        transHeaderLayout.setVisibility(View.VISIBLE);
                        solidHeaderLayout.setVisibility(View.GONE);
                        toolbarLayout.setBackgroundColor(ContextCompat.getColor
                                (SpecialTopicActivity.this, R.color.transparent));
                    } else if (recyclerView.canScrollVertically(-1)) {
                        setLightStatusBar(true);
                        transHeaderLayout.setVisibility(View.GONE);
                        solidHeaderLayout.setVisibility(View.VISIBLE);
                        toolbarLayout.setBackgroundColor(ContextCompat.getColor
                                (SpecialTopicActivity.this, R.color.white));
                    } else {
                        // Past the threshold but already at the top, which can happen when the sum
                        // of deltas has drifted, so fall back to the transparent header.
                        setLightStatusBar(false);
                        transHeaderLayout.setVisibility(View.VISIBLE);
                        solidHeaderLayout.setVisibility(View.GONE);
                        toolbarLayout.setBackgroundColor(ContextCompat.getColor
                                (SpecialTopicActivity.this, R.color.transparent));
                    }
                    // Reset the sum whenever the list is at the top, so drift cannot build up
                    // across scrolls; the header for this event has already been chosen above.
                    if (!recyclerView.canScrollVertically(-1)) {
                        scrollOffset = 0;
                    }
                }
            };

    /**
     * Stores the fetched topic in the field before rendering, because the share and collect
     * handlers later read it. Errors only show the message, and no layout is rendered.
     */
    private final ResponseCallBack<GetSpecialTopicByIdResponse> specialTopicCallback = new
            ResponseCallBack<GetSpecialTopicByIdResponse>() {
                @Override
                public void onError(CustomException e) {
                    showToast2(e.getMessage());
                }

                @Override
                public void onSuccess(GetSpecialTopicByIdResponse response) {
                    if (response == null) return;

                    specialTopic = response.getSpecialTopic();
                    renderTopic(specialTopic);
                }
            };
    /**
     * Star request result. Errors are ignored, so collected and the icons stay as they were.
     */
    private final ResponseCallBack<VoidResponse> collectCallback = new
            ResponseCallBack<VoidResponse>() {
                @Override
                public void onError(CustomException e) {
                }

                @Override
                public void onSuccess(VoidResponse response) {
                    // Both the header icon and the solid header text are updated, so either header
                    // shows the same state.
                    collected = true;
                    collectIv.setSelected(collected);
                    solidCollectTv.setSelected(collected);
                    solidCollectTv.setText(R.string.have_collected);
                    showToastRes(R.string.collect_success);
                }
            };
    /**
     * Cancel-star result; it mirrors collectCallback with the opposite state and text.
     */
    private final ResponseCallBack<VoidResponse> cancelCollectCallback = new
            ResponseCallBack<VoidResponse>() {
                @Override
                public void onError(CustomException e) {
                }

                @Override
                public void onSuccess(VoidResponse response) {
                    collected = false;
                    collectIv.setSelected(collected);
                    solidCollectTv.setSelected(collected);
                    solidCollectTv.setText(R.string.collection);
                    showToastRes(R.string.cancel_star_success);
                }
            };
    /**
     * Result of a behaviour record. On success, an award shows a coin toast: 5 coins for "read"
     * and 10 for "share". Without an award only a share gives a toast.
     */
    private final ResponseCallBack<AddBehaviorRecordResponse> behaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onError(CustomException e) {
            // The share-success toast is shown even when recording the share fails; a failed read
            // record stays silent.
            if (trigger.equals("share")) {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (response != null && response.isAward()) {
                if (trigger.equals("read")) {
                    showCoinToast(R.string.read_topic, 5);
                } else if (trigger.equals("share")) {
                    showCoinToast(R.string.share_get_coin, 10);
                }
            } else {
                if (trigger.equals("share")) {
                    showToastRes(R.string.share_success);
                }
            }
        }
    };

    /**
     * Result of the coupon lookup for selectedDiscount. It opens the discount through
     * PurchasingClickUtil with the coupon URL and true when one comes back, and otherwise with the
     * discount's own link and false.
     */
    private final ResponseCallBack<UrlResponse> couponUrlCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onError(CustomException e) {
            // Skip opening anything when the base activity reports that async work should be
            // dropped.
            if (shouldCancelAsyncWorker()) return;

            // On error, behave the same as when no coupon was found and open the plain link.
            PurchasingClickUtil.click(SpecialTopicActivity.this, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
        }

        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null && !TextUtils.isEmpty(response.getUrl())) { // 找到可用券
                PurchasingClickUtil.click(SpecialTopicActivity.this, 101, response.getUrl(), selectedDiscount.getCashback(), true);
            } else { // 券不可用
                PurchasingClickUtil.click(SpecialTopicActivity.this, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
            }

        }
    };

    /**
     * Asks for a coupon-bearing URL for the item. It passes a null third argument and the fixed
     * numeric id as they stand, and tags the request with TAG so onPause can cancel it.
     */
    private void fetchCouponUrl(String skuId, String couponUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(skuId, couponUrl, null, 3101909220L, TAG, couponUrlCallback);
    }

    /**
     * Click routing for the native component list built by SpecialTopicDetailAdapter. Most content
     * types are handed to OpenTargetManager with the source "app:special_topic".
     */
    private final SpecialTopicDetailAdapter.OnComponentClick componentClick = new SpecialTopicDetailAdapter
            .OnComponentClick() {
        @Override
        public void onRankingClick(String rankingId) {
            BrandRankingActivity.open(SpecialTopicActivity.this, rankingId, null);
        }

        @Override
        public void onContentClick(int targetType, String targetId) {
            OpenTargetManager.startPage(SpecialTopicActivity.this, targetType, targetId, null, "app:special_topic");
        }

        @Override
        public void onNounClick(String videoId) {
            // On a mobile network, ask before playing; on confirm the mobile variant of the video
            // is played, and otherwise the web variant plays without asking.
            if (PlatformUtil.isMobileNetWork()) {
                DialogUtil.createBtnDialog(
                        SpecialTopicActivity.this,
                        null,
                        getString(R.string.play_video_in_mobile_network),
                        getString(R.string.still_play),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            // Only the positive button plays; cancel or dismiss just closes the
                            // dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                playVideo(String.format("http://video.sample-media.example/mobile/%s.mp4", videoId));
                            }
                        }
                ).show();
            } else {
                playVideo(String.format("http://video.sample-media.example/web/%s.mp4", videoId));
            }
        }

        @Override
        public void onSpuClick(String spuId) {
            SpuDetailActivity.start(SpecialTopicActivity.this, spuId);
        }

        @Override
        public void onProductClick(int targetType, String targetId) {
            OpenTargetManager.startPage(SpecialTopicActivity.this, targetType, targetId, null, "app:special_topic");
        }

        @Override
        public void onItemClick(int targetType, String targetId) {
            OpenTargetManager.startPage(SpecialTopicActivity.this, targetType, targetId, null, "app:special_topic");
        }

        @Override
        public void onGlobalItemClick(int targetType, String targetId, String targetJson) {
            OpenTargetManager.startPage(SpecialTopicActivity.this, targetType, targetId, targetJson, "app:special_topic");
        }

        @Override
        public void onCrowdTestClick(String crowdTestId) {
            CrowdTestDetailActivity.start(SpecialTopicActivity.this, crowdTestId, "app:special_topic", false);
        }

        @Override
        public void onGoodsCardClick(String link) {
            // The target type is fixed at 11 and this topic's id is the target id, so the
            // generated goods URL is tied to this topic.
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(11)
                    .targetId(specialTopicId)
                    .link(link)
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(SpecialTopicActivity.this, params, TAG);
        }

        @Override
        public void onDiscountClick(DiscountView discount) {
            // When useBaichuan is on and the discount's user type is not 101, the detail opens
            // through TaobaoManager after login. A failed login does nothing. Every other case
            // opens DiscountDetailActivity.
            if (useBaichuan && discount.getUserType() != 101) {
                LoginManager.startLogin(SpecialTopicActivity.this, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        TaobaoManager.startBaichuanDetail(SpecialTopicActivity.this, discount.getLink(), pid, cashbackRate, discount.getCashback() > 0, discount.getItemId(), discount.getTitle(), discount.getPhotoUrl());
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            } else {
                DiscountDetailActivity.start(SpecialTopicActivity.this, discount.getTargetType(), discount.getTargetId());
            }
        }

        @Override
        public void onLinkCardClick(String link) {
            // Same URL generation as onGoodsCardClick; link cards and goods cards differ only in
            // where the adapter raises them.
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(11)
                    .targetId(specialTopicId)
                    .link(link)
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(SpecialTopicActivity.this, params, TAG);
        }

        // Shares the topic's public page to the chosen channel, using the same URL form as the
        // header share button.
        @Override
        public void onShareClick(int type) {
            ShareUtil.shareWebPage(SpecialTopicActivity.this,
                    specialTopic.getTitle(),
                    specialTopic.getDescription(),
                    String.format("https://h5.%s/sample-wx/#", BizrankingPreHelper.getShareLink()) + SPECIAL_TOPIC_PATH + specialTopic.getSpecialTopicId(),
                    specialTopic.getPicUrl(),
                    getString(R.string.app_name),
                    type
            );
        }
    };
    /**
     * Called when the user picks an entry in the directory dialog; it forwards the entry id to the
     * page's scroll function.
     */
    private final SpecialTopicDirectoriesDialog.OnLocateDirectoryListener locateDirectoryListener = (type) -> {
        scrollToTitle2(type);
    };


    /**
     * Runs on the main thread for any EventMessage; only event type 12 is acted on, and it records
     * a share of this topic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        if (event.getEventType() == 12) {
            recordBehavior(specialTopicId, readSrc, "share");
        }
    }

    /**
     * Stores the trigger first, because behaviorCallback reads the field rather than receiving it.
     * The content type is sent as 11 and an empty source becomes "app".
     */
    private void recordBehavior(String id, String readSrc, String trigger) {
        SpecialTopicActivity.this.trigger = trigger;
        RankingApiClient.addBehaviorRecordFromSourceForResult(id, 11, TextUtils.isEmpty(readSrc) ? "app" : readSrc, trigger, TAG, behaviorCallback);
    }


    /**
     * The bundle keys must match the ones read in onCreate. A null readSrc still ends up as "app",
     * because Bundle.getString with a default returns the default for a null value.
     */
    public static void start(Context context, String specialTopicId, String readSrc, boolean newStack) {
        Bundle bundle = new Bundle();
        bundle.putString("specialTopicId", specialTopicId);
        bundle.putString("read_src", readSrc);
        BaseActivity.startActivity(context, bundle, SpecialTopicActivity.class, newStack);
    }

    /**
     * Calls the page's scrollToTitle function through a javascript: URL; this works only after the
     * page has loaded and defined that function.
     */
    private void scrollToTitle2(int titleId) {
        String jsString = "javascript:scrollToTitle(" + titleId + ")";
        contentWebView.loadUrl(jsString);
    }

    private void initView() {
        // Example: a 1080 px wide screen gives (int)(1080 × 0.5625) = 607 px.
        coverHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.5625f);
        containerRecycler = findViewById(R.id.container_rv);
        containerRecycler.setLayoutManager(new LinearLayoutManager(this));

        webViewContainer = findViewById(R.id.webview_container_fl);
        contentWebView = findViewById(R.id.content_wv);
        // Set up the WebView before any topic type is known, so a type 2 render only has to load
        // the URL.
        contentWebView.setWebViewClient(new UrlOverrideWebViewClient());
        contentWebView.setWebChromeClient(new FullScreenChromeClient());
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends an app marker to the default user agent so the page can tell it is inside the
        // app.
        settings.setUserAgentString(settings.getUserAgentString() + " SampleApp/android_4.15.8");
        // The page reaches every JsBridge method through the global name "guiderankNative".
        contentWebView.addJavascriptInterface(new JsBridge(), "guiderankNative");

        directoryIv = findViewById(R.id.directory_iv);

        playerLayout = findViewById(R.id.player_layout);
        player = findViewById(R.id.player);
        ImageView playerBackIv = findViewById(R.id.player_back_iv);

        // The back button over the player shares clickListener, which releases all videos and
        // hides the player.
        playerBackIv.setOnClickListener(clickListener);
    }

    /**
     * Shows the overlay player and starts playback; it is hidden again only by the player's back
     * button.
     */
    private void playVideo(String videoUrl) {
        playerLayout.setVisibility(View.VISIBLE);
        player.setUp(videoUrl, 1, "");
        player.startPlay();
    }

    /**
     * Chooses the layout by topic type and then wires the header actions. It also overwrites
     * specialTopicId, shared and collected with the fetched values.
     */
    private void renderTopic(SpecialTopic specialTopic) {
        if (specialTopic == null) return;

        shared = specialTopic.isShared();
        specialTopicId = specialTopic.getSpecialTopicId();
        collected = specialTopic.isStared();

        switch (specialTopic.getType()) {
            case 0:
                containerRecycler.setVisibility(View.VISIBLE);
                webViewContainer.setVisibility(View.GONE);
                directoryIv.setVisibility(View.GONE);
                // Only type 0 listens to list scrolling; type 1 keeps the solid header fixed.
                containerRecycler.addOnScrollListener(recyclerScrollListener);

                transHeaderLayout.setVisibility(View.VISIBLE);
                solidHeaderLayout.setVisibility(View.GONE);
                toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

                SpecialTopicDetailAdapter adapter = new SpecialTopicDetailAdapter(this, specialTopic, shared, componentClick);
                containerRecycler.setAdapter(adapter);
                break;
            case 1:
                containerRecycler.setVisibility(View.VISIBLE);
                webViewContainer.setVisibility(View.GONE);
                directoryIv.setVisibility(View.GONE);

                setLightStatusBar(true);
                transHeaderLayout.setVisibility(View.GONE);
                solidHeaderLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                // The type 1 list is padded by the status bar plus 48 dp so its first item starts
                // below the always-visible solid header.
                containerRecycler.setPadding(0, PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(48), 0, 0);
                SpecialTopicDetailAdapter adapter1 = new SpecialTopicDetailAdapter(this, specialTopic, shared, componentClick);
                containerRecycler.setAdapter(adapter1);
                break;
            case 2:

                containerRecycler.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.VISIBLE);

                // The directory button stays disabled and hidden until the page calls
                // getDirectoriesAndContents with some content.
                directoryIv.setEnabled(false);
                directoryIv.setOnClickListener(clickListener);

                contentWebView.setOnScrollListener(webScrollListener);

                transHeaderLayout.setVisibility(View.VISIBLE);
                solidHeaderLayout.setVisibility(View.GONE);
                toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

                // 构造header
                View header = getLayoutInflater().inflate(R.layout.header_view_special_topic, contentWebView, false);
                CImageView coverIv = header.findViewById(R.id.cover_iv);
                TextView titleTv = header.findViewById(R.id.title_tv);
                TextView timeTv = header.findViewById(R.id.topic_time_tv);
                TextView editorTv = header.findViewById(R.id.topic_editor_tv);
                View divider = header.findViewById(R.id.divider);
                divider.setVisibility(View.INVISIBLE);
                int width = PlatformUtil.getScreenDisplayMetrics()[0];
                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverIv.getLayoutParams();
                // A cover URL may carry its height-to-width ratio after '#'. For "pic#0.75" on a
                // 1080 px screen, the height is 810 px. Only the text between the first and second
                // '#' is parsed. Without '#' the height is 1080 × 9 / 16 = 607 px.
                if (specialTopic.getPicUrl().lastIndexOf("#") >= 0) {
                    coverParams.height = (int) (width * Double.parseDouble(specialTopic.getPicUrl().split("#")[1]));
                } else {
                    coverParams.height = (int) (width * 9 / 16f);
                }
                coverIv.setImage(specialTopic.getPicUrl(), "/W0960");
                titleTv.setText(specialTopic.getTitle());
                timeTv.setText(TimeUtil.covert2DisplayTime(specialTopic.getCreateTime(), 19));
                editorTv.setText(getString(R.string.guiderank_editor, specialTopic.getEditor()));

                // The native header is added inside the WebView, so the page must leave room for
                // it at the top.
                contentWebView.addView(header);

                // Posted so it runs after the header has been laid out, when getHeight gives a
                // real value. The URL sends the header height and the toolbar height in dp so the
                // page can offset its content.
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        contentWebView.loadUrl(String.format("https://h5.%s/sample-wx/#", BizrankingPreHelper.getShareLink()) + SPECIAL_TOPIC_PATH + specialTopicId + "?height=" + PlatformUtil.px2dip(header.getHeight()) + "&offset=" + PlatformUtil.px2dip(toolbarHeight));
                    }
                });

                break;
            default:
                // Types above 2 cannot be rendered by this version of the screen, so the user is
                // asked to upgrade and no header actions are wired.
                showToastRes(R.string.plz_upgrade_app);
                break;
        }

        // Header actions are wired only for renderable types; a type at 3 or above leaves collect
        // and share without listeners.
        if (specialTopic.getType() < 3) {
            collectIv.setSelected(collected);
            solidCollectTv.setSelected(collected);
            if (collected) {
                solidCollectTv.setText(R.string.have_collected);
            } else {
                solidCollectTv.setText(R.string.collection);
            }

            // The share icon gets a listener only when sharing is allowed. The solid share text
            // always gets one, but it is hidden when sharing is off.
            if (shared) {
                shareIv.setOnClickListener(clickListener);
            } else {
                shareIv.setVisibility(View.GONE);
                solidShareTv.setVisibility(View.GONE);
            }
            solidShareTv.setOnClickListener(clickListener);
            collectIv.setOnClickListener(clickListener);
            solidCollectTv.setOnClickListener(clickListener);

        }

    }

    /**
     * Star and cancel-star both send the content type 11. They are reached only through
     * clickListener after login.
     */
    private void collect(String specialTopicId) {
        CommunityApi.star(specialTopicId, 11, collectCallback);
    }

    private void cancelCollect(String specialTopicId) {
        CommunityApi.cancelStar(specialTopicId, 11, cancelCollectCallback);
    }

    /**
     * Returning true cancels each navigation the page starts by itself, so in-page links never
     * move this WebView away from the topic; opening other pages goes through JsBridge instead.
     */
    private static class UrlOverrideWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Methods here are called from the page on a WebView background thread. Anything that touches
     * views, starts activities or shows dialogs is therefore posted with runOnUiThread.
     */
    class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void shareToPlatform(int channel) {
            // Builds the same share URL as the header share button and shares to the channel
            // number supplied by the page.
            runOnUiThread(() -> ShareUtil.shareWebPage(SpecialTopicActivity.this,
                    specialTopic.getTitle(),
                    specialTopic.getDescription(),
                    String.format("https://h5.%s/sample-wx/#", BizrankingPreHelper.getShareLink()) + SPECIAL_TOPIC_PATH + specialTopic.getSpecialTopicId(),
                    specialTopic.getPicUrl(),
                    getString(R.string.app_name),
                    channel));
        }

        @JavascriptInterface
        public void getDirectoriesAndContents(String directoriesJson, String discountJson, String evaluationsJson) {
            // An empty JSON argument keeps the list from a previous call, so a later call can
            // update just one of the three lists.
            if (!TextUtils.isEmpty(directoriesJson)) {
                directories = new Gson().fromJson(directoriesJson, new TypeToken<List<DirectoryBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(discountJson)) {
                discounts = new Gson().fromJson(discountJson, new TypeToken<List<DiscountView>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(evaluationsJson)) {
                evaluations = new Gson().fromJson(evaluationsJson, new TypeToken<List<Evaluation>>() {
                }.getType());
            }
            // Computed on the bridge thread; the UI update below runs on the main thread.
            hasNoContent = (directories == null || directories.isEmpty()) && (discounts == null || discounts.isEmpty()) && (evaluations == null || evaluations.isEmpty());
            SpecialTopicActivity.this.runOnUiThread(() -> {
                if (hasNoContent) {
                    directoryIv.setVisibility(View.GONE);
                } else {
                    // The button is enabled only here, which undoes the setEnabled(false) in
                    // renderTopic for type 2.
                    directoryIv.setVisibility(View.VISIBLE);
                    directoryIv.setEnabled(true);
                }
            });
        }

        @JavascriptInterface
        public void showImageBrowser(String json) {

            runOnUiThread(() -> {
                // A null result, for example from an empty JSON string, opens nothing; otherwise
                // the gallery opens at the index supplied by the page.
                BrowseImageBean bean = new Gson().fromJson(json, new TypeToken<BrowseImageBean>() {
                }.getType());
                if (bean != null) {
                    BrowseImageActivity.startActivity(SpecialTopicActivity.this, "", (ArrayList<String>) bean.getPhotoUrls(), bean.getCurrentIndex());
                }
            });

        }

        @JavascriptInterface
        public void showToast(String content) {
            SpecialTopicActivity.this.runOnUiThread(() -> {
                showToast2(content);
            });
        }

        @JavascriptInterface
        public void openTarget(String json) {
            // targetId and targetType are required, and a missing key throws JSONException, so
            // nothing opens. targetJson is optional and defaults to an empty string.
            runOnUiThread(() -> {
                try {
                    JSONObject obj = new JSONObject(json);
                    String targetId = obj.getString("targetId");
                    int type = obj.getInt("targetType");
                    String targetJson = "";
                    if (obj.has("targetJson")) {
                        targetJson = obj.getString("targetJson");
                    }
                    OpenTargetManager.startPage(SpecialTopicActivity.this, type, targetId, targetJson, "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void openDiscount(String json) {
            // Without login, only the login screen opens; the discount is not kept, so the page
            // has to call again after login.
            runOnUiThread(() -> {
                DiscountView discount = new Gson().fromJson(json, DiscountView.class);
                if (checkLogin()) {
                    // Must be stored before the request starts, because couponUrlCallback reads it
                    // when the response arrives.
                    selectedDiscount = discount;
                    fetchCouponUrl(discount.getItemId(), discount.getCouponUrl());
                } else {
                    LoginManager.startLoginFresh(SpecialTopicActivity.this);
                }

            });
        }

        @JavascriptInterface
        public void openNativeBrowser(String json) {
            SpecialTopicActivity.this.runOnUiThread(() -> {
                try {
                    JSONObject obj = new JSONObject(json);
                    String targetUrl = obj.getString("url");

                    // Opens the URL with any app that can handle ACTION_VIEW; if none can, it
                    // falls back to the in-app web page activity.
                    Uri uri = Uri.parse(targetUrl);
                    Intent scheme = new Intent(Intent.ACTION_VIEW, uri);
                    if (scheme.resolveActivity(getPackageManager()) != null) {
                        startActivity(scheme);
                    } else {
                        BizrankingWebviewActivity.openWebPage(SpecialTopicActivity.this, targetUrl, false, null, null, null, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Shows the page's full-screen video by adding the supplied view to webViewContainer and
     * hiding the toolbar, the directory button and the status bar; onHideCustomView reverses each
     * step.
     */
    private class FullScreenChromeClient extends WebChromeClient {

        private View customView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view at a time; a second request is dismissed at once through its
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            webViewContainer.addView(view);

            // 隐藏工具栏
            toolbarLayout.setVisibility(View.GONE);
            directoryIv.setVisibility(View.GONE);
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            webViewContainer.removeView(customView);
            customView = null;

            // 显示工具栏
            toolbarLayout.setVisibility(View.VISIBLE);
            // Restore the directory button only if the page reported content, so topics without
            // directories do not gain it after a video.
            if (!hasNoContent) {
                directoryIv.setVisibility(View.VISIBLE);
            }
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager
                .getInstance(getApplicationContext())
                .handleShareResult(this, data);
    }

    /**
     * Shared by every header button and the player back button, dispatched on the view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.collect_iv:
                case R.id.solid_collect_tv:
                    // Collect and uncollect require login. After login, the current collected flag
                    // decides which request is sent. A failed login does nothing.
                    LoginManager.startLogin(SpecialTopicActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (!collected) {
                                collect(specialTopic.getSpecialTopicId());
                            } else {
                                cancelCollect(specialTopic.getSpecialTopicId());
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.solid_share_tv:
                case R.id.share_iv:
                    // Share data comes from the fetched topic; this listener is attached only in
                    // renderTopic, after specialTopic has been set.
                    String shareUrl = String.format("https://h5.%s/sample-wx/#", BizrankingPreHelper.getShareLink()) + SPECIAL_TOPIC_PATH + specialTopic.getSpecialTopicId();
                    String title = specialTopic.getTitle();
                    String content = specialTopic.getDescription();
                    String imageUrl = specialTopic.getPicUrl();
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(shareUrl)
                            .setContent(content)
                            .setPhotoUrl(imageUrl);
                    new SharePopupDialog(
                            SpecialTopicActivity.this,
                            builder.create()
                    );

                    break;
                case R.id.solid_back_iv:
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.directory_iv:
                    // Uses whatever lists the page last sent. The dialog is shown only while the
                    // activity is not stopped.
                    SpecialTopicDirectoriesDialog dialog = new SpecialTopicDirectoriesDialog(SpecialTopicActivity.this, directories, evaluations, discounts, locateDirectoryListener);
                    if (!isStopped) dialog.show();
                    break;
                case R.id.player_back_iv:
                    // Stops playback by releasing every video player before hiding the overlay.
                    JCVideoPlayer.releaseAllVideos();
                    playerLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        //JCVideoPlayer 监听backPress事件
        if (BaseVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoopBack receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_special_topic);
        setLightStatusBar(false);

        // With no extras, or an empty id, nothing is fetched and no read is recorded; the screen
        // keeps its unbound headers.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            specialTopicId = bundle.getString("specialTopicId");
            readSrc = bundle.getString("read_src", "app");
        }
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        if (response != null) {
            // useBaichuan is on when the init data's cart path list contains 7; pid and
            // cashbackRate stay unset unless that page rate is also present.
            useBaichuan = response.getBaiChuanMediaCartPath().contains(7);
            if (useBaichuan && response.getBaichuanPagePidFlRate() != null && response.getBaichuanPagePidFlRate().getOtherPage() != null) {
                PidFlRate pidFlRate = response.getBaichuanPagePidFlRate().getOtherPage();
                pid = pidFlRate.getPid();
                cashbackRate = pidFlRate.getCashbackRate();
            }
        }
        // bindViews must run before initView and before any topic renders, because renderTopic and
        // the scroll listeners use the header views and toolbarHeight that it sets.
        bindViews();
        initView();
        if (!TextUtils.isEmpty(specialTopicId)) {
            fetchSpecialTopic(specialTopicId);

            // The read record is sent 500 ms after start-up, separately from the fetch, and is
            // tagged as a "read" trigger.
            new Handler().postDelayed(() -> recordBehavior(specialTopicId, readSrc, "read"), 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request is tagged with TAG, so a pause before the response arrives cancels it and the
     * topic is never rendered.
     */
    private void fetchSpecialTopic(String specialTopicId) {
        HomeApiClient.getSpecialTopicById(specialTopicId, TAG, specialTopicCallback);
    }

    private void bindViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        transHeaderLayout = findViewById(R.id.trans_header_rl);
        ImageView backIv = findViewById(R.id.back_iv);
        collectIv = findViewById(R.id.collect_iv);
        shareIv = findViewById(R.id.share_iv);

        solidHeaderLayout = findViewById(R.id.solid_header_rl);
        ImageView solidBackIv = findViewById(R.id.solid_back_iv);
        solidCollectTv = findViewById(R.id.solid_collect_tv);
        solidShareTv = findViewById(R.id.solid_share_tv);

        // Pads the toolbar by the status bar height so its buttons sit below the status bar;
        // toolbarHeight includes that padding plus 48 dp.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        toolbarHeight = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(48);

        backIv.setOnClickListener(clickListener);
        solidBackIv.setOnClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request tagged TAG on each pause, including topic, coupon and behaviour
        // calls, and pauses the overlay player.
        ApiClient.getInstance().cancelByTag(TAG);
        player.pausePlay();

    }
}
