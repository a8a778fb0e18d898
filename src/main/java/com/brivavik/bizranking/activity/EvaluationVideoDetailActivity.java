/*
 * Shows one evaluation video with its related evaluations below it. onCreate reads the evaluation
 * id and any saved playback position, then builds the player and the list header. loadDetail
 * fetches the video; bindDetail sizes and configures the player and fills the header; only then is
 * the first page of related evaluations requested. The like, collect and share buttons stay
 * disabled until bindDetail runs. A per-instance playTag links requests and the player so
 * onDestroy can cancel them, and onStop stores the playback position per evaluation for the next
 * visit.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.VideoDetailGoodsRecyclerAdapter;
import com.brivavik.bizranking.adapter.VideoEvaluationRecyclerAdapter;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.EvaluationVideoView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetEvaluationVideoDetailResponse;
import com.brivavik.bizranking.network.response.MultiEvaluationDisplayViewListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.EvaluationVideoPlayer;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.SecondCountHandler;
import com.brivavik.bizranking.widget.VideoOrientationEventListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluationVideoDetailActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path segment placed between the share host prefix and the evaluation id when share builds
     * the target URL.
     */
    private static final String detailPath = "/evaluationVideoDtl/";

    private EvaluationVideoPlayer videoPlayer;
    private LoadMoreRecycleView evaluationList;
    private VideoEvaluationRecyclerAdapter evaluationAdapter;
    private View headerView;
    private TextView videoTitleView;
    private TextView teamNameView;
    private TextView publishInfoView;
    private TextView likeCountView;
    private TextView collectTextView;
    private View likeView;
    private View shareView;
    private View collectView;
    private LinearLayout goodsLayout;
    private VideoDetailGoodsRecyclerAdapter goodsAdapter;
    private TextView moreEvaluationView;
    /**
     * Current detail, null until the first successful loadDetail; bindDetail sets it and the
     * event-type-4 refresh in onLoopBack replaces it.
     */
    private EvaluationVideoView video;
    /**
     * Offset for the next evaluations page. It grows by pageSize per non-empty page even if fewer
     * rows came back, so a first page of 3 items still moves it from 0 to 10. While it is 0 the
     * response is treated as the first page.
     */
    private int loadedCount;
    /**
     * Clamped width/height ratio chosen in bindDetail; the scroll listener uses it as the upper
     * bound when the player grows back.
     */
    private float videoAspectRatio;
    private SecondCountHandler secondCountHandler;
    private static final int countDelayMillis = 1000;
    private VideoOrientationEventListener orientationListener;

    /**
     * Saved playback positions keyed by evaluation id, loaded from preferences in onCreate and
     * written back in onStop.
     */
    private Map<String, Long> seekTimes;

    private String evaluationId;
    private long seekPosition;
    /**
     * Set when a like or unlike request is sent and cleared in both likeCallback branches, so
     * repeated taps while a request is in flight send nothing.
     */
    private boolean likePending;

    /**
     * Unique per activity instance; it tags API calls and the player, and onDestroy cancels every
     * request carrying it.
     */
    private final String playTag = this.toString();

    private final int pageSize = 10;
    private int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
    private final float ratio16To9 = 16f / 9f;
    /**
     * Lower clamp for portrait videos: a ratio of 0.5 becomes 0.75, so the player is at most 4/3
     * of screenWidth tall.
     */
    private final float minRatio = 3f / 4f;

    /**
     * Builds the purchase link parameters for a tapped goods item. It uses the evaluation id as
     * target and takes the coupon URL only when discount info exists, else null. The tag is
     * playTag, so onDestroy's cancelByTag can also cover this generation.
     */
    private OnConvertLinkCallback<ComparisonPlatformGoodsItemView> linkCallback = (view, link) -> {
        GeneralUrlParams params = new GeneralUrlParams.Builder()
                .targetType(84)
                .targetId(evaluationId)
                .cashback(view.getMemberCashback())
                .userType(view.getUserType())
                .link(view.getLink())
                .couponUrl(view.getDiscountInfo() == null ? null : view.getDiscountInfo().getCouponUrl())
                .spuId(view.getSpuId())
                .tbAdzoneId(109089050126L)
                .jdPositionId(3004032827L)
                .pddAdzoneId("video")
                .suningPositionId("908911")
                .wphChanTag("YOUR_WPH_CHAN_TAG")
                .build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, playTag);
    };

    /**
     * Asks for the next page at the current loadedCount; it stops firing once a response calls
     * setCanLoadMore(false).
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> {
        loadEvaluations(evaluationId, loadedCount);
    };

    /**
     * Handles both like and unlike replies. The request was chosen from video.isHasLiked, so the
     * same flag tells which one succeeded. The count is adjusted locally by one instead of being
     * reloaded, e.g. 12 liked becomes 11 after an unlike.
     */
    private ResponseCallBack<VoidResponse> likeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            // Cleared before the cancel check so the flag is reset even when the activity is going
            // away.
            likePending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (video.isHasLiked()) {
                showToastRes(R.string.cancel_like_success);
                video.setHasLiked(false);
                likeCountView.setSelected(false);
                video.setLikeCount(video.getLikeCount() - 1);
            } else {
                showToastRes(R.string.like_success);
                video.setHasLiked(true);
                likeCountView.setSelected(true);
                video.setLikeCount(video.getLikeCount() + 1);
            }
            likeCountView.setText(String.valueOf(video.getLikeCount()));
        }

        @Override
        public void onError(CustomException exception) {
            likePending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Same toggle as likeCallback for collect, driven by video.isHasStared, with no count to
     * adjust.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (video.isHasStared()) {
                showToastRes(R.string.uncollect_success);
                video.setHasStared(false);
                collectTextView.setSelected(false);
                collectTextView.setText(R.string.collection);
            } else {
                showToastRes(R.string.collect_success);
                video.setHasStared(true);
                collectTextView.setSelected(true);
                collectTextView.setText(R.string.have_collected);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Attached only for portrait videos in bindDetail. It shrinks the player as the list scrolls
     * up and grows it back as it scrolls down. With screenWidth 1080 and ratio 0.75, the height
     * moves between 607 (1080 / 16:9) and 1440, e.g. 1440 minus dy 100 gives 1340.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
            if (dy > 0) {
                //向上滑，播放器高度变小
                layoutParams.height = (int) Math.max(screenWidth / ratio16To9, layoutParams.height - dy);
            } else {//向下滑，播放器高度变大
                layoutParams.height = (int) Math.min(screenWidth / videoAspectRatio, layoutParams.height - dy);
            }
            videoPlayer.setLayoutParams(layoutParams);
        }
    };

    /**
     * Like and collect need a logged-in user, otherwise the login screen opens. These views are
     * enabled only after bindDetail, so video is set when the click reaches here.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.like_view:
                if (checkLogin()) {
                    if (likePending) {
                        break;
                    }
                    likePending = true;
                    if (video.isHasLiked()) {
                        cancelLike(evaluationId);
                    } else {
                        like(evaluationId);
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.collect_view:
                if (checkLogin()) {
                    if (video.isHasStared()) {
                        cancelCollect(evaluationId);
                    } else {
                        collect(evaluationId);
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.share_view:
                share();
                break;
        }
    };

    /**
     * Reachable from the header share view and the player's share button; returns early while the
     * detail has not loaded.
     */
    private void share() {
        if (video == null) {
            return;
        }
        // The target URL is the share host from preferences, then detailPath, then the evaluation
        // id.
        String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + detailPath + evaluationId;
        ShareParams.Builder builder = new ShareParams.Builder()
                .setTargetUrl(targetUrl)
                .setTitle(video.getTitle())
                .setContent(video.getTeamName())
                .setPhotoUrl(video.getCover());
        new SharePopupDialog(this, builder.create());

        // Records the share tap for event tracing, keyed by the evaluation id.
        EventTraceRecordManager.putRecordToDB("视频测评详情页", "视频测评详情页_点击分享按钮", evaluationId, null, null);
    }

    /**
     * Lets the orientation listener ask about the player's state and change orientation; every
     * call checks videoPlayer for null first.
     */
    private VideoOrientationEventListener.OnActionCallback orientationCallback = new VideoOrientationEventListener.OnActionCallback() {
        @Override
        public boolean isFullScreen() {
            return videoPlayer != null && videoPlayer.isIfCurrentIsFullscreen();
        }

        @Override
        public boolean isLandscapeVideo() {
            return videoPlayer != null && videoPlayer.isLandscapeVideo();
        }

        @Override
        public void requestOrientation(int orientation) {
            EvaluationVideoDetailActivity.this.setRequestedOrientation(orientation);
        }

        @Override
        public void startWindowFullscreen() {
            if (videoPlayer != null) {
                videoPlayer.startWindowFullscreen();
            }
        }
    };

    private void cancelCollect(String evaluationId) {
        CommunityApi.cancelStar(evaluationId, 84, collectCallback);
    }

    private void cancelLike(String evaluationId) {
        CommunityApi.cancelLike(84, evaluationId, likeCallback);
    }

    private void collect(String evaluationId) {
        CommunityApi.star(evaluationId, 84, collectCallback);
    }

    /**
     * Loads the detail and, on success, chains the first evaluations page. When the detail is
     * missing or fails, no evaluations are requested and the header stays hidden; on failure,
     * load-more is stopped.
     */
    private void loadDetail(String id) {
        EvaluationApiClient.getEvaluationVideoDetail(id, playTag, new RetrofitCallBack<GetEvaluationVideoDetailResponse>() {
            @Override
            public void onSuccess(GetEvaluationVideoDetailResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data == null || data.getEvaluationVideo() == null) {
                    return;
                }
                bindDetail(data);
                // loadedCount is still 0 here, so this is always the first page.
                loadEvaluations(evaluationId, loadedCount);
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
                evaluationList.setLoadMoreComplete();
                evaluationList.setCanLoadMore(false);
            }
        });
    }

    /**
     * Picks the player ratio, then sizes and configures the player, fills the header, enables the
     * action buttons and starts orientation tracking.
     */
    private void bindDetail(GetEvaluationVideoDetailResponse data) {
        video = data.getEvaluationVideo();
        float aspectRatio = video.getFloatAspectRatio();
        // A ratio of 0 falls back to 16:9. Below 1 (portrait, including negative values) it is
        // raised to at least 3:4 and the shrinking scroll listener is added. Otherwise it is
        // capped at 16:9, so 2.0 becomes about 1.78.
        if (aspectRatio == 0f) {
            aspectRatio = ratio16To9;
        } else if (aspectRatio < 1f) {
            aspectRatio = Math.max(minRatio, aspectRatio);
            evaluationList.addOnScrollListener(scrollListener);
        } else {
            aspectRatio = Math.min(ratio16To9, aspectRatio);
        }
        videoAspectRatio = aspectRatio;

        ViewGroup.MarginLayoutParams birdLayoutParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
        // With screenWidth 1080 and ratio 16:9 this gives 607 px.
        birdLayoutParams.height = (int) (screenWidth / aspectRatio);
        videoPlayer.setLayoutParams(birdLayoutParams);
        videoPlayer.setVisibility(View.VISIBLE);
        // The list's top padding matches the player height, so the first row starts below the
        // player. This padding is not updated when the scroll listener later resizes the player.
        evaluationList.setPadding(0, birdLayoutParams.height, 0, PlatformUtil.dip2px(16));

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder()
                .setUrl(video.getVideoUrl())
                .setVideoTitle(video.getTitle())
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setHideKey(false)
                .setCacheWithPlay(false)
                .setReleaseWhenLossAudio(false)
                .setPlayTag(playTag)
                .setShrinkImageRes(R.drawable.icon_video_evaluation_exit_fullscreen)
                .setEnlargeImageRes(R.drawable.icon_video_evaluation_enter_full_screen)
                .setSeekOnStart(seekPosition)
                .setGSYStateUiListener(state -> {
                    switch (state) {
                        case 2:
                            secondCountHandler.removeCallbacksAndMessages(null);
                            secondCountHandler.sendMessageDelayed(Message.obtain(), countDelayMillis);
                            break;
                        case 5:
                            secondCountHandler.removeCallbacksAndMessages(null);
                            break;
                    }
                }).setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        int second = secondCountHandler.getSecond();
                        if (second > 0) {
                            reportSeekPosition(evaluationId, second, true);
                        }
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }

                    @Override
                    public void onComplete(String url, Object... objects) {
                        super.onComplete(url, objects);
                        int second = secondCountHandler.getSecond();
                        if (second > 0) {
                            reportSeekPosition(evaluationId, second, false);
                        }
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }
                });

        builder.build(videoPlayer);

        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        // Tells the orientation listener about the manual switch before toggling the player, so
        // both stay in the same mode.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                orientationListener.onClickToNormalScreen();
                videoPlayer.onBackFullscreen();
            } else {
                orientationListener.onClickToFullScreen();
                videoPlayer.startWindowFullscreen();
            }
        });
        videoPlayer.setVideoAspectRatio(videoAspectRatio);
        // Portrait covers are fitted whole; other covers, including the 16:9 fallback, are cropped
        // to fill.
        videoPlayer.setVideoCover(video.getCover(), aspectRatio < 1f ? ImageLoader.ImageScale.FIT_CENTER : ImageLoader.ImageScale.CENTER_CROP);
        videoPlayer.setOnVideoShareClickListener(v -> share());

        videoTitleView.setText(video.getTitle());
        teamNameView.setText(video.getTeamName());

        // Playback starts on its own only on Wi-Fi; otherwise the user has to start it.
        if (PlatformUtil.isWifiNetWork()) {
            videoPlayer.startPlayLogic();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日发布");
        // Fills the format string with the play count and the publish time, formatted as a date.
        publishInfoView.setText(getString(R.string.video_publish_info_format, video.getPlayCount(), sdf.format(new Date(video.getPublishedTime()))));
        likeCountView.setText(String.valueOf(video.getLikeCount()));
        likeCountView.setSelected(video.isHasLiked());
        if (video.isHasStared()) {
            collectTextView.setText(R.string.have_collected);
            collectTextView.setSelected(true);
        } else {
            collectTextView.setText(R.string.collection);
            collectTextView.setSelected(false);
        }
        likeView.setEnabled(true);
        shareView.setEnabled(true);
        collectView.setEnabled(true);
        // The goods section is shown only for a non-empty goods list; null or empty hides it.
        if (video.getGoods() != null && video.getGoods().size() > 0) {
            goodsLayout.setVisibility(View.VISIBLE);
            goodsAdapter.setData(video.getGoods());
        } else {
            goodsLayout.setVisibility(View.GONE);
        }

        // Orientation tracking begins only once a video is bound; onResume follows the same rule
        // by checking video.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Delegates with a seek position of 0.
     */
    public static void start(Context context, String evaluationId) {
        startAtPosition(context, evaluationId, 0);
    }

    public static void startAtPosition(Context context, String evaluationId, long seekPosition) {
        Bundle extras = new Bundle();
        extras.putString("extra_evaluation_id", evaluationId);
        extras.putLong("extra_seek_to", seekPosition);
        startActivity(context, extras, EvaluationVideoDetailActivity.class);
    }

    private void like(String evaluationId) {
        CommunityApi.like(84, evaluationId, playTag, likeCallback);
    }

    /**
     * Fetches one page of pageSize evaluations starting at offset. Success, empty pages and errors
     * all end the load-more spinner.
     */
    private void loadEvaluations(String evaluationId, int offset) {
        EvaluationApiClient.listMultiEvaluationDisplayViews(evaluationId, offset, pageSize, playTag, new RetrofitCallBack<MultiEvaluationDisplayViewListResponse>() {
            @Override
            public void onSuccess(MultiEvaluationDisplayViewListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                evaluationList.setLoadMoreComplete();
                if (data != null && data.getEvaluations() != null && data.getEvaluations().size() > 0) {
                    evaluationList.setCanLoadMore(true);
                    // On the first page the header becomes visible and the "more evaluations"
                    // label is shown with a 16 dp bottom padding. The empty and error paths hide
                    // the label and remove the bottom padding instead.
                    if (loadedCount == 0) {
                        moreEvaluationView.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        evaluationList.setPadding(0, evaluationList.getPaddingTop(), 0, PlatformUtil.dip2px(16));
                    }
                    loadedCount += pageSize;
                    evaluationAdapter.addData(data.getEvaluations());
                } else {
                    // An empty or null page ends paging.
                    evaluationList.setCanLoadMore(false);
                    if (loadedCount == 0) {
                        moreEvaluationView.setVisibility(View.GONE);
                        headerView.setVisibility(View.VISIBLE);
                        evaluationList.setPadding(0, evaluationList.getPaddingTop(), 0, 0);
                    }
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
                evaluationList.setLoadMoreComplete();
                evaluationList.setCanLoadMore(false);
                if (loadedCount == 0) {
                    moreEvaluationView.setVisibility(View.GONE);
                    headerView.setVisibility(View.VISIBLE);
                    evaluationList.setPadding(0, evaluationList.getPaddingTop(), 0, 0);
                }
            }
        });
    }

    /**
     * Sends the counted play seconds and whether the video ran to its natural end.
     */
    private void reportSeekPosition(String evaluationId, int seconds, boolean complete) {
        EvaluationApiClient.uploadPlayRecord(evaluationId, seconds, complete);
    }

    /**
     * While the video is playing on a mobile connection and the activity is not stopped, a
     * video-specific warning replaces the base class toast.
     */
    @Override
    public void showMobileNetworkToast(int type) {
        if (networkReceiver != null && !isStopped && type == ConnectivityManager.TYPE_MOBILE
                && videoPlayer.isInPlayingState()) {
            showToastRes(R.string.video_no_wifi_tips);
            return;
        }
        super.showMobileNetworkToast(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share manager so share results coming back through this
        // activity are handled.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; the activity finishes on the next press.
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            orientationListener.onClickToNormalScreen();
            videoPlayer.onBackFullscreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps fullscreen in step with device orientation: landscape enters it if needed, any
        // other orientation leaves it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.startWindowFullscreen();
            }
        } else {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                videoPlayer.onBackFullscreen();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_video_detail_evaluation);

        evaluationId = getIntent().getStringExtra("extra_evaluation_id");

        seekTimes = BizrankingPreHelper.getVideoSeekTimes();
        // Resumes where the last visit stopped, or at 0 when this id has no saved position.
        seekPosition = seekTimes.getOrDefault(evaluationId, 0L);

        secondCountHandler = new SecondCountHandler();
        initView();
        // Views must exist before loadDetail, because its callbacks write into them.
        loadDetail(evaluationId);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        videoPlayer = findViewById(R.id.video_player);
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams playerParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
        playerParams.topMargin = statusBarHeight;
        videoPlayer.setLayoutParams(playerParams);
        // The player's back button leaves fullscreen first, like onBackPressed, and closes the
        // activity only when not in fullscreen.
        videoPlayer.getBackButton().setOnClickListener(v -> {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                orientationListener.onClickToNormalScreen();
                videoPlayer.onBackFullscreen();
            } else {
                finish();
            }
        });

        evaluationList = findViewById(R.id.evaluation_rv);
        // The list gets the same status-bar top margin as the player so both start at the same
        // place.
        ViewGroup.MarginLayoutParams existingParams = (ViewGroup.MarginLayoutParams) evaluationList.getLayoutParams();
        existingParams.topMargin = statusBarHeight;
        evaluationList.setLayoutParams(existingParams);
        evaluationAdapter = new VideoEvaluationRecyclerAdapter(PlatformUtil.dip2px(16));
        evaluationAdapter.setOnDataClickListener(uuid -> EventTraceRecordManager.putRecordToDB("视频测评详情页", "视频测评详情页_更多测评", uuid, null, "视频测评详情页"));
        evaluationList.setLayoutManager(new LinearLayoutManager(this));
        evaluationList.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        evaluationList.setOnLoadMoreListener(loadMoreListener);
        evaluationList.setAdapter(evaluationAdapter);

        headerView = getLayoutInflater().inflate(R.layout.item_view_video_detail_evaluation_header, null);
        videoTitleView = headerView.findViewById(R.id.video_title_tv);
        teamNameView = headerView.findViewById(R.id.video_team_tv);
        publishInfoView = headerView.findViewById(R.id.video_publish_info_tv);
        likeCountView = headerView.findViewById(R.id.like_tv);
        collectTextView = headerView.findViewById(R.id.collect_tv);
        likeView = headerView.findViewById(R.id.like_view);
        shareView = headerView.findViewById(R.id.share_view);
        collectView = headerView.findViewById(R.id.collect_view);
        likeView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        collectView.setOnClickListener(clickListener);
        // Disabled until bindDetail, so the click handlers never run with video still null.
        likeView.setEnabled(false);
        shareView.setEnabled(false);
        collectView.setEnabled(false);
        goodsLayout = headerView.findViewById(R.id.goods_layout);

        RecyclerView goodsRv = headerView.findViewById(R.id.goods_rv);
        goodsRv.setNestedScrollingEnabled(false);
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new VideoDetailGoodsRecyclerAdapter();
        goodsAdapter.setLinkCallback(linkCallback);
        goodsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24)));
        goodsRv.setAdapter(goodsAdapter);

        moreEvaluationView = headerView.findViewById(R.id.more_evaluation_tv);
        // Hidden until the first evaluations response decides whether the "more evaluations" label
        // is needed.
        headerView.setVisibility(View.GONE);
        evaluationAdapter.addHeaderView(headerView);

        orientationListener = new VideoOrientationEventListener(this);
        orientationListener.setOnActionCallback(orientationCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases players, stops event delivery and cancels requests tagged with playTag, so late
        // responses do not reach this activity.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        ApiClient.getInstance().cancelByTag(playTag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Type 12 only shows a share-success toast. Type 4 reloads the detail and refreshes just
        // the like and collect state, leaving the player untouched.
        if (event.getEventType() == 12) {
            showToastRes(R.string.share_success);
        } else if (event.getEventType() == 4) {
            EvaluationApiClient.getEvaluationVideoDetail(evaluationId, playTag, new RetrofitCallBack<GetEvaluationVideoDetailResponse>() {
                @Override
                public void onSuccess(GetEvaluationVideoDetailResponse data) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (data == null || data.getEvaluationVideo() == null) {
                        return;
                    }
                    EvaluationVideoView v = data.getEvaluationVideo();
                    video = v;
                    likeCountView.setText(String.valueOf(video.getLikeCount()));
                    likeCountView.setSelected(video.isHasLiked());
                    if (video.isHasStared()) {
                        collectTextView.setText(R.string.have_collected);
                        collectTextView.setSelected(true);
                    } else {
                        collectTextView.setText(R.string.collection);
                        collectTextView.setSelected(false);
                    }
                }

                @Override
                public void onError(CustomException exception) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback and orientation tracking together; onResume restores both.
        videoPlayer.onVideoPause();
        orientationListener.disable();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Orientation tracking resumes only after a detail has been bound.
        videoPlayer.onVideoResume(false);
        if (video != null) {
            orientationListener.enable();
        }
        super.onResume();
        PageReadRecordManager.putRecordToDB("视频测评详情页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position for this evaluation so the next onCreate seeks there. A position of 0
        // is not written, so an earlier saved value for this id is kept.
        seekPosition = videoPlayer.getGSYVideoManager().getCurrentPosition();
        if (seekPosition != 0) {
            seekTimes.put(evaluationId, seekPosition);
            BizrankingPreHelper.putVideoSeekTimes(seekTimes);
        }
    }
}
