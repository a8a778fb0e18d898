/*
 * Shows one influencer ranking: a video player at the top and a list of ranked entries below it,
 * with like, collect and share actions in the list footer. onCreate starts two requests at once,
 * one for the ranking video and one for the ranking detail, and binds each result whenever it
 * arrives. The video result sizes the player and hooks playback progress to the list, so the entry
 * matching the current video point gets highlighted. The detail result fills the header, the
 * footer and the list rows, and its like and collect flags are updated locally after each
 * successful toggle. A device-orientation listener and the player's fullscreen state are kept in
 * step through the back button, the fullscreen button, configuration changes and the pause/resume
 * lifecycle.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.NetworkCelebrityRankingRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.KolRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.bean.KolRankingDetailView;
import com.brivavik.bizranking.network.bean.KolRankingItemView;
import com.brivavik.bizranking.network.bean.KolRankingVideoPointView;
import com.brivavik.bizranking.network.bean.KolRankingVideoView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.KolRankingDetailViewResponse;
import com.brivavik.bizranking.network.response.KolRankingVideoViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.EvaluationVideoPlayer;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.SecondCountHandler;
import com.brivavik.bizranking.widget.VideoOrientationEventListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NetworkCelebrityRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path and query prefix of the web page for a ranking; share() appends the ranking id to it to
     * build the shared link.
     */
    public static final String RANKING_URL_PATH = "famous/ranking?rankingId=";

    private static final int ONE_SECOND_MS = 1000;

    private int rankingId;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EvaluationVideoPlayer videoPlayer;
    /**
     * Clamp limits for the player's aspect ratio (width / height): landscape videos are capped at
     * 16:9 and portrait videos at 3:4, so a tall video never takes more than 4/3 of the screen
     * width in height.
     */
    private final float maxAspectRatio = 16f / 9f;
    private final float minAspectRatio = 3f / 4f;
    /**
     * Ratio actually used for the player after clamping in setupVideoPlayer; the scroll listener
     * also uses it as the upper bound when the player grows back.
     */
    private float videoAspectRatio;
    private TextView titleTv;
    private TextView updateTimeTv;
    private TextView statementTv;
    private TextView likeTv;
    private TextView collectTv;

    /**
     * A per-instance tag taken from Object.toString(). It is attached to every detail and video
     * request and to the player, so onDestroy can cancel exactly this page's requests.
     */
    private final String requestTag = toString();
    private KolRankingDetailView rankingDetail;
    private KolRankingVideoView rankingVideo;
    private NetworkCelebrityRankingRecyclerAdapter rankingAdapter;
    /**
     * First value returned by getScreenDisplayMetrics(). It is captured once, so player heights
     * derived from it are not recomputed after the activity is created.
     */
    private int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
    /**
     * Drives the watch-time count: the player's state listener starts and stops its delayed
     * message, and the completion callbacks read and reset its second count.
     */
    private SecondCountHandler secondCountHandler;
    private VideoOrientationEventListener orientationListener;

    /**
     * Puts the ranking id into a Bundle under the key that onCreate reads back, so callers only
     * need a Context and an id.
     */
    public static void start(Context context, int rankingId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_ranking_id", rankingId);
        BaseActivity.startActivity(context, bundle, NetworkCelebrityRankingActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra yields id 0, and that id is still used for both requests.
        rankingId = getIntent().getIntExtra("extra_ranking_id", 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_network_celebrity_ranking);
        secondCountHandler = new SecondCountHandler();
        initView();
        // The video (page 1) and the detail are requested in parallel. Either may return first, so
        // setupVideoPlayer and bindRankingDetail must not depend on each other's data, except
        // where a null check guards it.
        loadRankingVideo(rankingId, 1);
        loadRankingDetail(rankingId);
        RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 228, "read");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance held by the shared video manager, not only this page's
        // player.
        GSYVideoManager.releaseAllVideos();
        /*取消本页面发出的请求*/
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    protected void onPause() {
        // Playback is paused and orientation sensing turned off while the page is in the
        // background, so a rotation cannot switch to fullscreen then.
        videoPlayer.onVideoPause();
        orientationListener.disable();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoPlayer.onVideoResume(false);
        // The orientation listener is only re-enabled once a video has been set up; before that
        // there is nothing to switch to fullscreen.
        if (rankingVideo != null) {
            orientationListener.enable();
        }
        super.onResume();
    }

    private void initView() {
        videoPlayer = (EvaluationVideoPlayer) findViewById(R.id.video_player);
        // The player and the list are both pushed below the status bar by the same margin, which
        // keeps the list's top padding (set later to the player height) lined up with the player.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        videoPlayer.setLayoutParams(layoutParams);
        videoPlayer.getBackButton().setOnClickListener(backView -> {
            // In fullscreen the back button tells the orientation listener first, then leaves
            // fullscreen; otherwise it closes the page.
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                orientationListener.onClickToNormalScreen();
                videoPlayer.onBackFullscreen();
            } else {
                finish();
            }
        });

        recyclerView = findViewById(R.id.network_celebrity_rv);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight;
        recyclerView.setLayoutParams(marginLayoutParams);
        rankingAdapter = new NetworkCelebrityRankingRecyclerAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        recyclerView.setAdapter(rankingAdapter);
        // The header (title) and the footer (update time, statement, like, collect, share) live in
        // the adapter as extra rows, so they scroll with the list instead of staying fixed on
        // screen.
        View header = getLayoutInflater().inflate(R.layout.item_view_network_celebrity_ranking_header, null);
        titleTv = header.findViewById(R.id.ranking_title_tv);
        rankingAdapter.addHeaderView(header);
        View footer = getLayoutInflater().inflate(R.layout.item_view_network_celebrity_ranking_footer, null);
        updateTimeTv = footer.findViewById(R.id.update_time_tv);
        statementTv = footer.findViewById(R.id.statement_tv);
        likeTv = footer.findViewById(R.id.like_tv);
        collectTv = footer.findViewById(R.id.collect_tv);
        View likeView = footer.findViewById(R.id.like_view);
        View shareView = footer.findViewById(R.id.share_view);
        View collectView = footer.findViewById(R.id.collect_view);
        likeView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        collectView.setOnClickListener(clickListener);
        rankingAdapter.addFooterView(footer);

        // Created last, because the back and fullscreen handlers above read orientationListener
        // only when clicked, after this assignment.
        orientationListener = new VideoOrientationEventListener(this);
        orientationListener.setOnActionCallback(orientationCallback);
    }

    @Override
    public void showMobileNetworkToast(int networkType) {
        // On mobile data while the video is playing and the page is not stopped, a video-specific
        // tip replaces the base class's generic network toast.
        if (networkReceiver != null
                && !isStopped
                && networkType == ConnectivityManager.TYPE_MOBILE
                && videoPlayer.isInPlayingState()) {
            showToastRes(R.string.video_no_wifi_tips);
        } else {
            super.showMobileNetworkToast(networkType);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first, so one press exits fullscreen and a second press closes
        // the page.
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
        // Rotating to landscape enters fullscreen and rotating back leaves it. Each branch checks
        // the current state first, so calls that already triggered the change are not repeated.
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

    private void loadRankingDetail(int rankingId) {
        KolRequests.getKolRankingDetail(rankingId, requestTag, new RetrofitCallBack<KolRankingDetailViewResponse>() {
            @Override
            public void onSuccess(KolRankingDetailViewResponse response) {
                // Skips the result if the page has gone away in the meantime; a null response or
                // ranking is dropped silently with no toast.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response == null || response.getRanking() == null) {
                    return;
                }
                rankingDetail = response.getRanking();
                bindRankingDetail(rankingDetail);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    private void bindRankingDetail(KolRankingDetailView rankingDetail) {
        videoPlayer.getTitleTextView().setText(rankingDetail.getTitle());
        titleTv.setText(rankingDetail.getTitle());
        // The Date constructor treats the last update time as epoch milliseconds; the formatted
        // day is inserted into the update-time string resource.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        updateTimeTv.setText(getString(R.string.ranking_update_time_format, format.format(new Date(rankingDetail.getLastUpdateTime()))));
        // TextUtils.isEmpty covers both a null and an empty statement, and either one hides the
        // row.
        if (TextUtils.isEmpty(rankingDetail.getStatement())) {
            statementTv.setVisibility(View.GONE);
        } else {
            statementTv.setVisibility(View.VISIBLE);
            statementTv.setText(rankingDetail.getStatement());
        }
        likeTv.setSelected(rankingDetail.isLiked());
        likeTv.setText(String.valueOf(rankingDetail.getLikedCount()));
        collectTv.setSelected(rankingDetail.isStared());
        // Text and selected state follow the stared flag, and collectCallBack later flips both the
        // same way.
        collectTv.setText(rankingDetail.isStared() ? R.string.have_collected : R.string.collection);
        rankingAdapter.setData(rankingDetail.getRankingItems());
        // Jumps back to the top after new data arrives, and the list is only made visible at this
        // point.
        layoutManager.scrollToPositionWithOffset(0, 0);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadRankingVideo(int rankingId, int page) {
        KolRequests.getRankingVideo(rankingId, page, requestTag, new RetrofitCallBack<KolRankingVideoViewResponse>() {
            @Override
            public void onSuccess(KolRankingVideoViewResponse response) {
                // Same guards as the detail request: a stale page or an empty video result leaves
                // the player unconfigured, and rankingVideo stays null.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response == null || response.getRankingVideo() == null) {
                    return;
                }
                setupVideoPlayer(response.getRankingVideo());
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    private void setupVideoPlayer(KolRankingVideoView rankingVideo) {
        // Kept in a field because onResume checks it before enabling orientation sensing and the
        // progress listener reads its video points.
        this.rankingVideo = rankingVideo;
        float videoFloatAspectRatio = rankingVideo.getFloatAspectRatio();
        // Clamping examples with a screen width of 1080: a ratio of 0.5 becomes max(0.75, 0.5) =
        // 0.75, so the height is 1440; a ratio of 2.0 becomes min(1.78, 2.0) = 16/9, so the height
        // is 607; a ratio of 0 (unknown) also falls back to 16/9. Only portrait videos (ratio < 1)
        // get the scroll listener that shrinks the player.
        if (videoFloatAspectRatio != 0) {
            if (videoFloatAspectRatio < 1) {
                videoAspectRatio = Math.max(minAspectRatio, videoFloatAspectRatio);
                recyclerView.addOnScrollListener(scrollListener);
            } else {
                videoAspectRatio = Math.min(maxAspectRatio, videoFloatAspectRatio);
            }
        } else {
            videoAspectRatio = maxAspectRatio;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = (int) (screenWidth / videoAspectRatio);
        videoPlayer.setLayoutParams(layoutParams);
        videoPlayer.setVisibility(View.VISIBLE);
        // The top padding equals the player height, so the first list row starts just below the
        // player, which is drawn over the list.
        recyclerView.setPadding(PlatformUtil.dip2px(12), layoutParams.height, PlatformUtil.dip2px(12), PlatformUtil.dip2px(16));
        layoutManager.scrollToPositionWithOffset(0, 0);
        new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                .setUrl(rankingVideo.getVideoUrl())
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setHideKey(false)
                .setCacheWithPlay(false)
                .setNeedShowWifiTip(false)
                .setReleaseWhenLossAudio(false)
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    // Progress arrives many times per second. The position in milliseconds is cut
                    // down to whole seconds, for example 65432 ms becomes second 65, and the first
                    // video point whose timing equals that second is chosen.
                    if (this.rankingVideo.getVideoPoints() != null && this.rankingVideo.getVideoPoints().size() > 0) {
                        List<KolRankingVideoPointView> videoPoints = this.rankingVideo.getVideoPoints();
                        //当前播放位置（秒）
                        int currentSecond = (int) (currentPosition / 1000);
                        int selectedPosition = -1;
                        for (int i = 0; i < videoPoints.size(); i++) {
                            if (currentSecond == videoPoints.get(i).getTiming()) {
                                selectedPosition = i;
                                break;
                            }
                        }
                        // Work is done only when the matched point differs from the one the player
                        // already shows, so repeated callbacks within the same second do nothing.
                        // The point's ranking item id is then searched in the adapter's list, and
                        // the matching row is highlighted.
                        if (selectedPosition != -1 && selectedPosition != videoPlayer.getVideoPointSelectedPosition()) {
                            videoPlayer.setVideoPointSelected(selectedPosition);
                            List<KolRankingItemView> kolList = rankingAdapter.getKolList();
                            if (kolList != null && kolList.size() > 0) {
                                int rankingItemId = videoPoints.get(selectedPosition).getRankingItemId();
                                int selectKolPosition = -1;
                                for (int i = 0; i < kolList.size(); i++) {
                                    if (rankingItemId == kolList.get(i).getItemId()) {
                                        selectKolPosition = i;
                                        break;
                                    }
                                }
                                if (selectKolPosition != -1) {
                                    rankingAdapter.setSelectedPosition(selectKolPosition);
                                }
                            }
                        }
                    }
                })
                .setPlayTag(requestTag)
                .setShrinkImageRes(R.drawable.icon_video_evaluation_exit_fullscreen)
                .setEnlargeImageRes(R.drawable.icon_video_evaluation_enter_full_screen)
                .setGSYStateUiListener(state -> {
                    // State 2 restarts the one-second delayed message from scratch, and state 5
                    // removes it; every other state leaves the count running or stopped as it is.
                    switch (state) {
                        case 2:
                            secondCountHandler.removeCallbacksAndMessages(null);
                            secondCountHandler.sendMessageDelayed(Message.obtain(), ONE_SECOND_MS);
                            break;
                        case 5:
                            secondCountHandler.removeCallbacksAndMessages(null);
                            break;
                        default:
                            break;
                    }
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Watch time is reported as completed only from onAutoComplete; onComplete
                        // reports the same way with completed false. Zero seconds are not
                        // reported. Both callbacks stop the message and reset the count, so the
                        // next playback starts from 0.
                        int duration = secondCountHandler.getSecond();
                        if (duration > 0) {
                            reportWatchTime(rankingId, duration, true);
                        }
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }

                    @Override
                    public void onComplete(String url, Object... objects) {
                        super.onComplete(url, objects);
                        int duration = secondCountHandler.getSecond();
                        if (duration > 0) {
                            reportWatchTime(rankingId, duration, false);
                        }
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // A playback error discards the counted seconds without reporting them.
                        secondCountHandler.removeCallbacksAndMessages(null);
                        secondCountHandler.resetSecond();
                    }
                })
                .build(videoPlayer);
        videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        // Replaces the player's default fullscreen toggle so that the orientation listener is told
        // about each manual switch before the player changes mode.
        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                orientationListener.onClickToNormalScreen();
                videoPlayer.onBackFullscreen();
            } else {
                orientationListener.onClickToFullScreen();
                videoPlayer.startWindowFullscreen();
            }
        });
        videoPlayer.setVideoAspectRatio(videoAspectRatio);
        // Portrait-shaped players show the whole cover image, and wider players crop it to fill.
        videoPlayer.setVideoCover(
                rankingVideo.getVideoCover(),
                videoAspectRatio < 1 ? ImageLoader.ImageScale.FIT_CENTER : ImageLoader.ImageScale.CENTER_CROP);
        videoPlayer.setVideoSize(rankingVideo.getVideoSize());
        videoPlayer.setVideoPoints(rankingVideo.getVideoPoints(), rankingVideo.getDuration());
        videoPlayer.setOnVideoShareClickListener(view -> share());
        // Sensing is only turned on when the device can report orientation; onResume re-enables it
        // later without that check.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        videoPlayer.autoPlayWithWifi();
    }

    /**
     * Only attached for portrait videos. Scrolling up (dy > 0) shrinks the player by dy down to
     * the 16:9 height, and scrolling down grows it back up to the clamped video height. For
     * example, with width 1080: at 1440 with dy 100 the height becomes 1340; at 650 with dy 100 it
     * becomes max(607, 550) = 607.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int currentViewHeight = ((ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams()).height;
            ViewGroup.MarginLayoutParams playerLayoutParams = (ViewGroup.MarginLayoutParams) videoPlayer.getLayoutParams();
            if (dy > 0) {
                playerLayoutParams.height = (int) Math.max(screenWidth / maxAspectRatio, currentViewHeight - dy);
            } else {
                playerLayoutParams.height = (int) Math.min(screenWidth / videoAspectRatio, currentViewHeight - dy);
            }
            videoPlayer.setLayoutParams(playerLayoutParams);
        }
    };

    /**
     * Lets the orientation listener query and drive the player and the activity's requested
     * orientation; the null checks cover calls made before initView has assigned the player.
     */
    private VideoOrientationEventListener.OnActionCallback orientationCallback = new VideoOrientationEventListener.OnActionCallback() {
        @Override
        public boolean isFullScreen() {
            if (videoPlayer == null) {
                return false;
            }
            return videoPlayer.isIfCurrentIsFullscreen();
        }

        @Override
        public boolean isLandscapeVideo() {
            if (videoPlayer == null) {
                return false;
            }
            return videoPlayer.isLandscapeVideo();
        }

        @Override
        public void requestOrientation(int value) {
            setRequestedOrientation(value);
        }

        @Override
        public void startWindowFullscreen() {
            if (videoPlayer != null) {
                videoPlayer.startWindowFullscreen();
            }
        }
    };

    private void reportWatchTime(int rankingId, int videoDuration, boolean completed) {
        // The ranking's last update time goes with the record; 0 is sent if the detail has not
        // loaded yet.
        KolRequests.uploadRankingVideoPlayRecord(rankingId, rankingDetail == null ? 0 : rankingDetail.getLastUpdateTime(), videoDuration, completed);
    }

    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.share_view) {
            share();

        } else if (id == R.id.like_view) {
            // Like and collect require a logged-in user; otherwise the login screen is opened and
            // nothing is sent.
            if (checkLogin()) {
                if (rankingDetail.isLiked()) {
                    cancelLike(String.valueOf(rankingId));
                } else {
                    like(String.valueOf(rankingId));
                }
            } else {
                LoginManager.startLoginFresh(this);
            }

        } else if (id == R.id.collect_view) {
            if (checkLogin()) {
                if (rankingDetail.isStared()) {
                    cancelCollect(String.valueOf(rankingId));
                } else {
                    collect(String.valueOf(rankingId));
                }
            } else {
                LoginManager.startLoginFresh(this);
            }
        }
    };

    /**
     * Shared by like and cancelLike. The local flag is only flipped here, after the server
     * succeeds, so at response time it still tells which request ran. The count is adjusted
     * locally rather than refetched, for example not liked with 10 likes becomes liked with 11.
     */
    private ResponseCallBack<VoidResponse> likeCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (rankingDetail.isLiked()) {
                showToastRes(R.string.cancel_like_success);
                rankingDetail.setLiked(false);
                likeTv.setSelected(false);
                rankingDetail.setLikedCount(rankingDetail.getLikedCount() - 1);
            } else {
                showToastRes(R.string.like_success);
                rankingDetail.setLiked(true);
                likeTv.setSelected(true);
                rankingDetail.setLikedCount(rankingDetail.getLikedCount() + 1);
            }
            likeTv.setText(String.valueOf(rankingDetail.getLikedCount()));
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Shared by collect and cancelCollect, and uses the same reasoning as likeCallBack: the stared
     * flag before flipping shows which action succeeded.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (rankingDetail.isStared()) {
                showToastRes(R.string.uncollect_success);
                rankingDetail.setStared(false);
                collectTv.setSelected(false);
                collectTv.setText(R.string.collection);
            } else {
                showToastRes(R.string.collect_success);
                rankingDetail.setStared(true);
                collectTv.setSelected(true);
                collectTv.setText(R.string.have_collected);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private void like(String rankingId) {
        // The ranking id is passed as a string together with the same numeric code used for the
        // read behaviour record in onCreate.
        CommunityApi.like(228, rankingId, requestTag, likeCallBack);
    }

    private void cancelLike(String rankingId) {
        CommunityApi.cancelLike(228, rankingId, likeCallBack);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 228, collectCallBack);
    }

    private void cancelCollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 228, collectCallBack);
    }


    private void share() {
        // Sharing does nothing until the detail has loaded. The first ranked entry's avatar
        // becomes the share image, or null when the list is empty.
        if (rankingDetail == null) {
            return;
        }
        String imageUrl = null;
        if (rankingDetail.getRankingItems() != null && rankingDetail.getRankingItems().size() > 0) {
            imageUrl = rankingDetail.getRankingItems().get(0).getKolAvatar();
        }
        ShareParams.Builder builder = new ShareParams.Builder()
                .setTargetUrl("https://h5.shop-list.example/applet/#/" + RANKING_URL_PATH + rankingId)
                .setTitle(rankingDetail.getTitle())
                .setPhotoUrl(imageUrl)
                .setContent(getString(R.string.network_celebrity_ranking_share_description));
        // The dialog is built from the share parameters and is not kept in a field.
        new SharePopupDialog(this, builder.create());
    }
}
