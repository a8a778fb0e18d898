/*
 * Shows a full-screen short-video detail screen for either one video id or a vertically swipeable
 * list of ids, with an overlay for the publisher, counters, related items, description and
 * actions. The static start methods pack extras into a Bundle; onCreate reads them, initViews
 * builds one VideoDetailFragment per page, and the current video is loaded through ApiClient and
 * logged as a "read" behavior. videoCallback caches each response in videoCache and binds the
 * current one through bindVideo, and onPageSelected rebinds from that cache or reloads while
 * moving playback between fragments. Like, follow, share and comment actions update the liked and
 * followed flags and post EventBus events; incoming bus events can record a share, finish, refresh
 * or reload the current user.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.FragmentPagerAdapters;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.dialog.CommentInputDialog;
import com.brivavik.bizranking.dialog.CommentListDialog;
import com.brivavik.bizranking.dialog.ShareDialog2;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.VideoDetailFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.ShortVideo;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetVideoByIdResponse;
import com.brivavik.bizranking.network.response.ResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.FlipView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情页，包含滑动切换视频功能
 */
public class VideoDetailActivity extends BaseActivity2 {
    /**
     * Bundle keys shared by the start methods and onCreate; the video id and replied comment id
     * are read only when no video list extra is present.
     */
    private static String SHORT_VIDEO_ID_KEY = "short_video_id";
    private static String REPLIED_COMMENT_ID_KEY = "replied_comment_id";
    /**
     * onCreate reads a boolean under this key into backToRecommend, and finish posts a bus event
     * when it is true.
     */
    private static String BACK_TO_RECOMMEND_KEY = "back_to_recommned";

    /**
     * Request tag passed with the load, read-record, follow and like requests, so that onPause can
     * cancel them together with cancel(className).
     */
    private final String className = getClass().getName();
    private ImageView backButton;
    private TextView followButton;
    private CircleAvatarView userAvatar;
    private ImageView talentIcon;
    private TextView nicknameText;
    private TextView inputHintText;//评论输入框
    private TextView commentCountText;
    private TextView likeCountText;
    private ImageView shareButton;
    private TextView descriptionText;
    private LinearLayout relatedRankingsLayout;
    private FlexboxLayout rankingsFlexLayout;
    private LinearLayout promotionLayout;
    private ImageView expandButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout infoLayout;
    private LinearLayout tipLayout;

    private LinearLayout productsLayout;
    private ImageView dragDirectionIcon;
    private FlipView relatedFlipView;
    private ImageView likeAnimView;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private android.support.v7.app.AlertDialog bindMobileDialog;

    /**
     * Id of the video the overlay refers to: taken from the intent or the list at start, then
     * replaced by each bindVideo, and reloaded by refreshVideo.
     */
    private String videoId;
    /**
     * Sent with every behavior record; it defaults to "app" when extras exist but lack "read_src",
     * and stays null when the intent has no extras.
     */
    private String readSource;
    /**
     * Last action passed to recordBehavior; behaviorCallback reads it when the response arrives,
     * so with overlapping requests each response sees only the latest action.
     */
    private String actionType;
    private User publisher;
    private User currentUser;//当前用户
    private ShortVideo video;//当前视频
    /**
     * liked and followed are set from the server by bindVideo and changed locally by the like,
     * unlike and follow callbacks, so the click handler can pick the right request.
     */
    private boolean liked;
    private boolean followed;
    private int commentCount;//评论数量
    /**
     * Whether the related-items panel is slid in; it flips when a slide starts, not when it ends.
     */
    private boolean productsVisible = true;
    /**
     * True while a panel slide runs; showProducts and hideProducts ignore calls until
     * onAnimationEnd clears it.
     */
    private boolean animating;

    /**
     * Single-video mode: onCreate loads this id and records one "read" for it.
     */
    public static void start(Context context, String videoId, String readSrc) {
        Bundle bundle = new Bundle();
        bundle.putString(SHORT_VIDEO_ID_KEY, videoId);
        bundle.putString("read_src", readSrc);
        launch(context, bundle, VideoDetailActivity.class);
    }

    /**
     * After the video loads, videoCallback opens a CommentInputDialog replying to this comment;
     * showControls empties the id, so a later load does not open the dialog again.
     */
    public static void startWithRepliedComment(Context context, String videoId, String commentId, String readSrc) {
        Bundle bundle = new Bundle();
        bundle.putString(SHORT_VIDEO_ID_KEY, videoId);
        bundle.putString(REPLIED_COMMENT_ID_KEY, commentId);
        bundle.putString("read_src", readSrc);
        launch(context, bundle, VideoDetailActivity.class);
    }

    /**
     * The flag goes to launchWithFlag; when backToRecommend ends up true, finish posts a bus event
     * before closing.
     */
    public static void startWithBackToRecommend(Context context, String videoId, String readSource, boolean backToRecommed) {
        Bundle bundle = new Bundle();
        bundle.putString(SHORT_VIDEO_ID_KEY, videoId);
        bundle.putString("read_src", readSource);
        launchWithFlag(context, bundle, VideoDetailActivity.class, backToRecommed);
    }

    /**
     * List mode: startPosition indexes videoIdList and becomes the first current page, so it must
     * lie in 0..size-1 or the get in onCreate throws; for ids [a, b, c] with startPosition 1,
     * video b is loaded first and the pager is moved to page 1.
     */
    public static void startWithVideoList(Context context, List<String> videoIdList, int startPosition, String readSrc) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_bean", new VideoListExtra(videoIdList, startPosition));
        bundle.putString("read_src", readSrc);
        launch(context, bundle, VideoDetailActivity.class);
    }

    /**
     * Serializable so it can travel in the Bundle; the id list must be serializable too (an
     * ArrayList is) for the Bundle to be written.
     */
    private static class VideoListExtra implements Serializable {
        List<String> videoIds;
        int startPosition;

        VideoListExtra(List<String> ids, int startPosition) {
            this.videoIds = ids;
            this.startPosition = startPosition;
        }
    }

    //评论数，点赞数，是否已关注，是否已赞从ShortVideo实体中获取，其它信息从user实体中获取
    private void bindVideo(ShortVideo shortVideo) {
        // A null video is ignored and the previous binding stays. Counters, flags and enabled
        // states are refreshed on every call, but the header, related items, rankings, promotions
        // and description are rebuilt only when skipDetailRefresh is false; otherwise the flag is
        // cleared, so the next bind is full. For example, a like calls refreshVideo, which sets
        // the flag, and the reload then updates only the like count and selection.
        if (shortVideo != null) {
            video = shortVideo;
            // Re-enables the controls that initViews and onPageSelected disable while no video is
            // bound.
            inputHintText.setEnabled(true);
            likeCountText.setEnabled(true);
            commentCountText.setEnabled(true);
            shareButton.setEnabled(true);
            // Switching videoId to the loaded video makes refreshVideo and later behavior records
            // target it.
            videoId = shortVideo.getVideoId();
            publisher = video.getUser();
            liked = video.isLiked();
            followed = video.getUser().isFollowed();
            commentCount = video.getCommentCount();
            commentCountText.setText(String.valueOf(commentCount));
            likeCountText.setSelected(liked);
            likeCountText.setText(String.valueOf(video.getLikeCount()));
            if (publisher.isTalent()) {
                talentIcon.setVisibility(View.VISIBLE);
            } else {
                talentIcon.setVisibility(View.GONE);
            }
            userAvatar.setOnClickListener(clickListener);
            // Computed before the skip check so showControls sees the value for this video even on
            // a counters-only refresh.
            hasRelated = video.haveRelatedProducts() || video.haveRelatedBusiness();
            if (!skipDetailRefresh) {
                userAvatar.setAvatar(CircleAvatarView.AvatarSize.SIZE_32_BORDER, video.getUser().getAvatarUrl());
                nicknameText.setText(video.getUser().getNickname());
                // The follow button is hidden when the publisher is already followed or when the
                // logged-in user is the publisher.
                if (followed || (isLogin() && UserManager.getInstance().getCurrentUser().getUserId().equals(publisher.getUserId()))) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setOnClickListener(clickListener);
                }
                if (hasRelated) {
                    productsLayout.setVisibility(View.VISIBLE);
                    // Products and businesses are merged into one FlipView sequence, with products
                    // first.
                    final List<ProductInfo> products = new ArrayList<>();
                    final List<Business> businesses = new ArrayList<>();
                    if (video.haveRelatedProducts()) {
                        products.addAll(video.getRelatedProducts());
                    }
                    if (video.haveRelatedBusiness()) {
                        businesses.addAll(video.getRelatedBusinesses());
                    }
                    // The FlipView is cleared and stopped before the new adapter is set, so items
                    // and flipping from the previous video do not carry over.
                    relatedFlipView.removeAllViews();
                    relatedFlipView.setAutoStart(false);
                    relatedFlipView.stopFlipping();
                    relatedFlipView.setAdapter(new FlipView.Adapter() {
                        @Override
                        public int getCount() {
                            return products.size() + businesses.size();
                        }

                        @Override
                        public View getView(Context context, int index) {
                            View view = LayoutInflater.from(VideoDetailActivity.this)
                                    .inflate(R.layout.item_view_video_relates, relatedFlipView, false);
                            CImageView photoIv = (CImageView) view.findViewById(R.id.photo_iv);
                            TextView nameText = (TextView) view.findViewById(R.id.name_tv);
                            LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
                            TextView priceText = (TextView) view.findViewById(R.id.price_tv);

                            // Adapter indexes map first to products and then to businesses: with 2
                            // products and 3 businesses getCount is 5, and index 3 maps to
                            // businesses.get(3 - 2), the second business.
                            if (index < products.size()) {
                                final ProductInfo info = products.get(index);
                                photoIv.setImage(info.getPictures().get(0));
                                nameText.setText(info.getName());
                                if (info.isHaveMinPrice()) {
                                    priceText.setText(getString(R.string.rmb_space_string_format, info.getMinPrice()));
                                } else {
                                    priceText.setText(R.string.no_prices);
                                }

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the first purchasing channel is used; a null or
                                        // empty channel list makes the tap do nothing.
                                        if (info.getPurchasingChannels() != null && info.getPurchasingChannels().size() > 0) {
                                            PurchasingClickUtil.click(VideoDetailActivity.this,
                                                    info.getPurchasingChannels().get(0), "app");
                                        }
                                    }
                                });
                            } else {
                                final Business business = businesses.get(index - products.size());
                                photoIv.setImage(business.getPhotoUrls().get(0));
                                nameText.setText(business.getName());
                                priceText.setText(business.getCurrencyAvg());
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BusinessDetailActivity.start(VideoDetailActivity.this, business.getBusinessId());
                                    }
                                });
                            }
                            return view;
                        }
                    });
                    // Flipping starts only when the FlipView holds more than one child after
                    // setAdapter, so a single item stays still.
                    if (relatedFlipView.getChildCount() > 1) {
                        relatedFlipView.startFlipping();
                    }
                } else {
                    productsLayout.setVisibility(View.GONE);
                }
                // The flex layout of ranking tags is shown whenever rankings exist, but its
                // container relatedRankingsLayout is made visible here only while the description
                // is expanded; collapsing hides it in the click handler.
                if (video.haveRelatedRankings()) {
                    rankingsFlexLayout.setVisibility(View.VISIBLE);
                    if (descriptionExpanded) {
                        relatedRankingsLayout.setVisibility(View.VISIBLE);
                    }
                    // Old tags are removed first so that rebinding, for example after swiping back
                    // to a page, does not duplicate them.
                    rankingsFlexLayout.removeAllViews();

                    for (int i = 0; i < video.getRelatedRankings().size(); i++) {
                        // Type and id are copied into finals so each tag's click listener opens
                        // its own ranking target.
                        final int targetType = video.getRelatedRankings().get(i).getTargetType();
                        final String targetId = video.getRelatedRankings().get(i).getTargetId();

                        View rankingView = LayoutInflater.from(this).inflate(R.layout.item_view_video_detail_related_rankings, rankingsFlexLayout, false);
                        final TextView rankingText = (TextView) rankingView.findViewById(R.id.ranking_name_tv);
                        rankingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_rank_36_video, 0, 0, 0);
                        rankingText.setText(video.getRelatedRankings().get(i).getTitle());
                        rankingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OpenTargetManager.startPage(VideoDetailActivity.this, targetType, targetId, null, "app");
                            }
                        });
                        rankingsFlexLayout.addView(rankingView);
                    }
                } else {
                    rankingsFlexLayout.setVisibility(View.GONE);
                }

                //营销position
                if (video.havePromotionList()) {
                    // Like the rankings, promotions are revealed here only while the description
                    // is expanded; otherwise the expand button shows them.
                    if (descriptionExpanded) {
                        promotionLayout.setVisibility(View.VISIBLE);
                    }
                    promotionLayout.removeAllViews();
                    for (int i = 0; i < video.getPromotionList().size(); i++) {
                        View promotionItemView = LayoutInflater.from(this).inflate(R.layout.item_view_video_detail_promotion_list, promotionLayout, false);
                        CImageView coverView = (CImageView) promotionItemView.findViewById(R.id.cover_iv);
                        TextView titleView = (TextView) promotionItemView.findViewById(R.id.title_tv);
                        CustomFontTextView priceView = (CustomFontTextView) promotionItemView.findViewById(R.id.price_tv);

                        final PurchasingView promotion = video.getPromotionList().get(i);
                        coverView.setImage(promotion.getPhotoUrl());
                        titleView.setText(promotion.getName());
                        priceView.setText(promotion.getFinalPrice());

                        promotionLayout.addView(promotionItemView);

                        promotionItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Target type 15 opens ProductInfoDetailActivity with the target
                                // id; every other type goes through PurchasingClickUtil with the
                                // promotion's full set of fields.
                                if (promotion.getTargetType() == 15) {
                                    ProductInfoDetailActivity.start(VideoDetailActivity.this, promotion.getTargetId(), "app");
                                } else {
                                    PurchasingClickUtil.click(VideoDetailActivity.this, promotion.getUserType(), promotion.getClickUrl(), promotion.getNumIid(), promotion.getTargetId(), "app", promotion.getTargetType());
                                }
                            }
                        });
                    }
                } else {
                    promotionLayout.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(video.getDescription())) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    // Each full bind starts the description collapsed to three lines with an end
                    // ellipsis.
                    descriptionText.setMaxLines(3);
                    descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionText.setText(video.getDescription());
                    // Posted so the line count is read after the TextView has laid out the new
                    // text. The expand button is hidden (INVISIBLE keeps its space) only when the
                    // text takes fewer than three lines and there are no rankings or promotions to
                    // reveal: two lines with no rankings or promotions hide it, while two lines
                    // with rankings still show it.
                    descriptionText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (descriptionText.getLineCount() < 3 && !video.haveRelatedRankings() && !video.havePromotionList()) {
                                expandButton.setVisibility(View.INVISIBLE);
                                expandButton.setOnClickListener(null);
                            } else {
                                expandButton.setVisibility(View.VISIBLE);
                                expandButton.setOnClickListener(clickListener);
                            }
                        }
                    });
                }
            } else {
                // Consumes the one-shot skip so the following bind is full again.
                skipDetailRefresh = false;
            }
        }
    }

    /**
     * Set by refreshVideo so the next bindVideo updates only counters and flags; onPageSelected
     * clears it so a new page is always bound in full.
     */
    private boolean skipDetailRefresh = false;

    /**
     * Chooses the toast from actionType: a share with an award shows the coin toast with 10, a
     * share without an award or with an error shows the plain share-success toast, and a "read"
     * never shows one.
     */
    private ResponseCallback<AddBehaviorRecordResponse> behaviorCallback = new ResponseCallback<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (response != null && response.isAward()) {
                if (!actionType.equals("read")) {
                    if (actionType.equals("share")) {
                        showFormatToast(R.string.share_get_coin, 10);
                    }
                }
            } else {
                if (actionType.equals("share")) {
                    showToast(R.string.share_success);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            if (actionType.equals("share")) showToast(R.string.share_success);
        }
    };

    /**
     * Stores the action before sending so behaviorCallback can tell which toast to show; 36 is a
     * fixed type argument also used by the like and unlike calls.
     */
    private void recordBehavior(String videoId, String readSrc, String action) {
        actionType = action;
        ApiClient.getInstance().addBehaviorRecord(videoId, 36, readSrc, action, className, behaviorCallback);
    }

    private ResponseCallback<GetVideoByIdResponse> videoCallback = new ResponseCallback<GetVideoByIdResponse>() {
        @Override
        public void onSuccess(GetVideoByIdResponse response) {
            if (response != null) {
                // The response is stored in the slot of the page whose video it holds, and is only
                // bound when that page is still current.
                // onPageSelected reads this slot to rebind without a network call.
                ShortVideo loaded = response.getVideo();
                // Works out which page the response belongs to. With ids [a, b, c] and the current
                // page at 2, a late response for b gives index 1, so it is cached in slot 1 and
                // not bound. In single-video mode the index is always currentPosition, and in list
                // mode a video whose id is not in the list gives -1 and is dropped.
                int index = currentPosition;
                if (videoListExtra != null && loaded != null) {
                    index = videoListExtra.videoIds.indexOf(loaded.getVideoId());
                }
                if (index != currentPosition) {
                    if (index >= 0) videoCache.set(index, loaded);
                    return;
                }
                videoCache.set(currentPosition, loaded);
                bindVideo(loaded);

                // The reply dialog opens only after the video is bound, so video holds the loaded
                // id.
                if (!TextUtils.isEmpty(replyCommentId)) {
                    new CommentInputDialog(VideoDetailActivity.this, video.getVideoId(), replyCommentId);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            // Only a toast is shown; if this was the first load for a page, the controls stay
            // disabled.
            showErrorToast(error.getMessage());
        }
    };

    /**
     * Every load goes through videoCallback, which decides from the returned video id which page
     * the result belongs to.
     */
    private void loadVideo(String videoId) {
        ApiClient.getInstance().getVideoById(videoId, className, videoCallback);
    }

    /**
     * On success the publisher is marked followed, the button is hidden and a bus event with code
     * 52 is posted for other screens.
     */
    private ResponseCallback<ResultResponse> followCallback = new ResponseCallback<ResultResponse>() {
        @Override
        public void onSuccess(ResultResponse response) {
            followed = true;
            followButton.setVisibility(View.GONE);
            showToast(R.string.follow_publisher_success);
            EventBus.getDefault().post(new BusEvent(52));
        }

        @Override
        public void onError(ApiError error) {
            showErrorToast(error.getMessage());
        }
    };

    private void followPublisher(String userId) {
        ApiClient.getInstance().followUser(userId, className, followCallback);
    }

    /**
     * Read by showControls to decide whether the related-items panel comes back.
     */
    private boolean hasRelated;
    /**
     * Reset to false only in onCreate, so the expanded state carries over page changes.
     */
    private boolean descriptionExpanded;//视频描述是否展开
    /**
     * Plays the like animation once through Glide, then after 650 ms marks the like counter
     * selected and hides the animation view. liked is set at once, refreshVideo fetches the new
     * like count without rebuilding the overlay, and a bus event with code 72 carries the video
     * id.
     */
    private ResponseCallback<VoidResponse> likeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            likeAnimView.setVisibility(View.VISIBLE);
            Glide.with(VideoDetailActivity.this).load(R.drawable.video_like_anim_small).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(likeAnimView, 1));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    likeCountText.setSelected(true);
                    likeAnimView.setVisibility(View.GONE);
                }
            }, 650);
            liked = true;
            refreshVideo();
            EventBus.getDefault().post(new BusEvent(72, videoId));
        }

        @Override
        public void onError(ApiError error) {
            showErrorToast(error.getMessage());
        }
    };

    /**
     * The result is handled by likeCallback, which refreshes the counters.
     */
    public void likeVideo(String videoId) {
        ApiClient.getInstance().like(36, videoId, className, likeCallback);
    }

    /**
     * Hides the animation and clears the selection at once, then refreshes counters and posts a
     * bus event with code 73 carrying the video id.
     */
    private ResponseCallback<VoidResponse> unlikeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            likeAnimView.setVisibility(View.GONE);
            likeCountText.setSelected(false);
            liked = false;
            refreshVideo();
            EventBus.getDefault().post(new BusEvent(73, videoId));
        }

        @Override
        public void onError(ApiError error) {
            showErrorToast(error.getMessage());
        }
    };

    private void unlikeVideo(String videoId) {
        ApiClient.getInstance().unlike(36, videoId, unlikeCallback);
    }

    /**
     * Read from the intent in onCreate and checked in finish.
     */
    private boolean backToRecommend;
    /**
     * Comment id to reply to once the video loads; emptied by showControls.
     */
    private String replyCommentId;

    /**
     * Must run after onCreate has read videoListExtra and videoId, since it builds the pages from
     * them. The counters, comment input and share button start disabled until bindVideo enables
     * them. Each page gets a VideoDetailFragment whose arguments hold its video id and position,
     * and videoCache gets one null slot per page, so fragment and cache indexes always line up.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        followButton = (TextView) findViewById(R.id.follow_tv);
        userAvatar = (CircleAvatarView) findViewById(R.id.user_avatar);
        talentIcon = (ImageView) findViewById(R.id.talent_iv);
        nicknameText = (TextView) findViewById(R.id.user_nickname_tv);
        inputHintText = (TextView) findViewById(R.id.input_hint_tv);
        commentCountText = (TextView) findViewById(R.id.comment_count_tv);
        likeCountText = (TextView) findViewById(R.id.like_count_tv);
        shareButton = (ImageView) findViewById(R.id.share_iv);
        descriptionText = (TextView) findViewById(R.id.video_desc_tv);
        relatedRankingsLayout = (LinearLayout) findViewById(R.id.related_rankings_layout);
        rankingsFlexLayout = (FlexboxLayout) findViewById(R.id.flex_box_layout);
        promotionLayout = (LinearLayout) findViewById(R.id.promotion_ll);
        expandButton = (ImageView) findViewById(R.id.expand_iv);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        productsLayout = (LinearLayout) findViewById(R.id.products_layout);
        LinearLayout dragLayout = (LinearLayout) findViewById(R.id.drag_products_layout);
        dragDirectionIcon = (ImageView) findViewById(R.id.drag_direction_iv);
        relatedFlipView = (FlipView) findViewById(R.id.flip_view);
        relatedFlipView.setFlipIntervalTime(1000);
        likeAnimView = (ImageView) findViewById(R.id.like_anim_iv);

        inputHintText.setEnabled(false);
        commentCountText.setEnabled(false);
        likeCountText.setEnabled(false);
        shareButton.setEnabled(false);

        inputHintText.setOnClickListener(clickListener);
        commentCountText.setOnClickListener(clickListener);
        likeCountText.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        expandButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        dragLayout.setOnClickListener(clickListener);
        final VerticalViewPager videoViewPager = (VerticalViewPager) findViewById(R.id.video_vp);
        videoViewPager.setOverScrollMode(VerticalViewPager.OVER_SCROLL_NEVER);
        FragmentPagerAdapters.FragmentPagerAdapterBuilder builder = new FragmentPagerAdapters.FragmentPagerAdapterBuilder(getSupportFragmentManager());
        if (videoListExtra != null) {
            for (int i = 0; i < videoListExtra.videoIds.size(); i++) {
                VideoDetailFragment fragment = new VideoDetailFragment();
                Bundle args = new Bundle();
                args.putString("video_id", videoListExtra.videoIds.get(i));
                args.putInt("position", i);
                fragment.setArguments(args);
                fragments.add(fragment);
                builder.addFragment(fragment);
                videoCache.add(null);
            }

            // The page listener is registered only in list mode, so onPageSelected can rely on
            // videoListExtra being set.
            videoViewPager.setOnPageChangeListener(pageChangeListener);
            // The swipe tip is shown until the user taps it once, which stores the preference.
            if (!BizrankingPreHelper.getSwapVideoTip()) {
                tipLayout.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.GONE);
            }

            tipLayout.setOnClickListener(clickListener);
        } else {
            VideoDetailFragment fragment = new VideoDetailFragment();
            Bundle args = new Bundle();
            args.putString("video_id", videoId);
            args.putInt("position", 0);
            fragment.setArguments(args);
            fragments.add(fragment);
            builder.addFragment(fragment);
            videoCache.add(null);
        }
        // setCurrentItem is posted so it runs after the adapter is attached; in list mode it may
        // trigger onPageSelected for the start page, which onPageSelected then treats as already
        // loaded.
        videoViewPager.setAdapter(builder.build());
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                videoViewPager.setCurrentItem(currentPosition);
            }
        });
    }

    /**
     * Slides the panel in from an offset of dip2px(134) to 0 over 300 ms; taps during a running
     * slide are ignored through animating, and the arrow icon changes only when the slide ends.
     */
    private void showProducts() {
        if (!animating) {
            productsVisible = true;
            animating = true;
            ObjectAnimator anim = ObjectAnimator.ofFloat(productsLayout, "translationX",
                    PlatformUtil.dip2px(134), 0f)
                    .setDuration(300);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    dragDirectionIcon.setImageResource(R.drawable.common_icon_right_drag_white);
                }
            });
            anim.start();
        }
    }

    /**
     * Mirror of showProducts: slides the panel from 0 out to dip2px(134) over 300 ms and shows the
     * left-drag icon at the end.
     */
    private void hideProducts() {
        if (!animating) {
            productsVisible = false;
            animating = true;
            ObjectAnimator anim = ObjectAnimator.ofFloat(productsLayout, "translationX",
                    0f, PlatformUtil.dip2px(134))
                    .setDuration(300);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    dragDirectionIcon.setImageResource(R.drawable.common_icon_left_drag_white);
                }
            });
            anim.start();
        }
    }

    /**
     * Parallel to videoCache: index i holds the page for video id i.
     */
    private List<VideoDetailFragment> fragments = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Stays -1 until the first page selection, so no stopPlay is sent to a page that was never
     * current.
     */
    private int previousPosition = -1;
    private VideoListExtra videoListExtra;
    /**
     * One slot per page, null until that page's video has been loaded.
     */
    private List<ShortVideo> videoCache = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The old position is saved before currentPosition is overwritten; both are needed for
            // the comparisons below.
            previousPosition = currentPosition;
            currentPosition = position;
            // A newly selected page is always bound in full, even while a refresh of the previous
            // page is still pending.
            skipDetailRefresh = false;
            if (previousPosition == currentPosition) {
                // onCreate has already loaded and recorded the start page.
            } else if (videoCache.get(currentPosition) != null) {
                bindVideo(videoCache.get(currentPosition));
            } else {
                inputHintText.setEnabled(false);
                commentCountText.setEnabled(false);
                likeCountText.setEnabled(false);
                shareButton.setEnabled(false);
                loadVideo(videoListExtra.videoIds.get(currentPosition));
            }
            // A "read" is recorded only on a real page change; the start page was already recorded
            // in onCreate.
            if (previousPosition != currentPosition) recordBehavior(videoListExtra.videoIds.get(position), readSource, "read");
            // The selected page is prepared on every selection, but playback moves only on a real
            // change: going from page 1 to page 2 stops page 1 and starts page 2, while
            // reselecting the start page (for example 2 to 2) starts nothing here.
            fragments.get(currentPosition).prepare();
            if (previousPosition != -1 && previousPosition != currentPosition) {
                fragments.get(previousPosition).stopPlay();
                fragments.get(currentPosition).startPlay();
            }
            // Restores the overlay for the new page and clears any pending reply comment id.
            showControls();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * One listener serves every clickable view here and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.user_avatar:
                    // Uses the publisher from the last bind.
                    UserProfileActivity.start(VideoDetailActivity.this, publisher.getUserId());
                    break;
                case R.id.input_hint_tv:
                    // Commenting needs a logged-in user with a bound mobile number; otherwise it
                    // starts login or shows the bind-mobile dialog. currentUser is set in onCreate
                    // and refreshed by bus events 5 and 78.
                    if (isLogin()) {
                        if (currentUser.haveBindMobile()) {
                            new CommentInputDialog(VideoDetailActivity.this, video.getVideoId(), "");
                        } else {
                            showBindMobileDialog();
                        }
                    } else {
                        LoginActivity.weiboLogin(VideoDetailActivity.this);
                    }

                    break;
                case R.id.comment_count_tv:
                    // The list dialog gets the comment count from the last bind.
                    new CommentListDialog(VideoDetailActivity.this, video.getVideoId(), commentCount);
                    break;
                case R.id.like_count_tv:
                    if (isLogin()) {
                        // The liked flag picks unlike or like, so a tap toggles the server state.
                        if (liked) {
                            unlikeVideo(video.getVideoId());
                        } else {
                            likeVideo(video.getVideoId());
                        }
                    } else {
                        LoginActivity.weiboLogin(VideoDetailActivity.this);
                    }
                    break;
                case R.id.follow_tv:
                    if (isLogin()) {
                        // A follow is sent only when the publisher is not already followed.
                        if (!followed) {
                            followPublisher(publisher.getUserId());
                        }
                    } else {
                        LoginActivity.weiboLogin(VideoDetailActivity.this);
                    }
                    break;
                case R.id.share_iv:
                    // Share parameters are built from the bound video; the last ShareDialog2
                    // argument is true when the logged-in user is the publisher.
                    String url = "https://zone.example/app-wx/#/video/"
                            + video.getVideoId();
                    String title = video.getUser().getNickname() + " 在示例APP发布了一个短视频，赶紧打开看看吧。";
                    String content = video.getDescription();
                    String imgUrl = video.getPhotoUrl();
                    ShareParams shareParams = new ShareParams.Builder().setContent(content).setPhotoUrl(imgUrl).setTitle(title).setTargetUrl(url).create();
                    new ShareDialog2(VideoDetailActivity.this, video.getVideoId(), shareParams, isLogin() && publisher.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId()));
                    break;
                case R.id.expand_iv:
                    // Toggles the expanded description: expanding reveals the rankings and
                    // promotions that exist and lifts the line limit, while collapsing hides both
                    // and returns to three lines. Nothing happens before a video is bound.
                    if (video != null) {
                        if (!descriptionExpanded) {
                            descriptionExpanded = true;
                            if (video.haveRelatedRankings()) {
                                relatedRankingsLayout.setVisibility(View.VISIBLE);
                            }
                            if (video.havePromotionList()) {
                                promotionLayout.setVisibility(View.VISIBLE);
                            }
                            expandButton.setImageResource(R.drawable.common_icon_up_white);
                            descriptionText.setMaxLines(Integer.MAX_VALUE);
                            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                        } else {
                            descriptionExpanded = false;
                            relatedRankingsLayout.setVisibility(View.GONE);
                            promotionLayout.setVisibility(View.GONE);
                            expandButton.setImageResource(R.drawable.common_icon_down_white);
                            descriptionText.setMaxLines(3);
                            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                    break;
                case R.id.drag_products_layout:
                    // The drag handle toggles the related-items panel according to
                    // productsVisible.
                    if (productsVisible) {
                        hideProducts();
                    } else {
                        showProducts();
                    }
                    break;
                case R.id.tip_layout:
                    tipLayout.setVisibility(View.GONE);
                    // Stores the preference so initViews does not show the tip again.
                    BizrankingPreHelper.putSwapVideoTip(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads the current video but lets the next bindVideo update only counters and flags; used
     * after like, unlike and bus action 45.
     */
    public void refreshVideo() {
        skipDetailRefresh = true;
        loadVideo(videoId);
    }

    @Override
    public void finish() {
        // Posts bus code 63 before closing when the activity was started with the
        // back-to-recommend flag.
        if (backToRecommend) EventBus.getDefault().post(new BusEvent(63));
        super.finish();
    }

    /**
     * The back button and products panel are removed with GONE, while the bottom and info layouts
     * use INVISIBLE and keep their space.
     */
    public void hideControls() {
        productsLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
    }

    public void showControls() {
        // The products panel comes back only when the bound video has related products or
        // businesses.
        if (hasRelated) productsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        // Clearing the id here keeps later loads from reopening the reply dialog.
        replyCommentId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must come before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered for onLoopBack; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_detail);
        // Without extras, videoId and readSource stay null and nothing is loaded.
        if (getIntent().getExtras() != null) {
            backToRecommend = getIntent().getBooleanExtra(BACK_TO_RECOMMEND_KEY, false);
            videoListExtra = (VideoListExtra) getIntent().getSerializableExtra("extra_bean");
            // The single-video keys are read only when no list was passed.
            if (videoListExtra == null) {
                videoId = getIntent().getStringExtra(SHORT_VIDEO_ID_KEY);
                replyCommentId = getIntent().getStringExtra(REPLIED_COMMENT_ID_KEY);
            }
            readSource = getIntent().getExtras().getString("read_src", "app");
        }

        descriptionExpanded = false;
        // currentUser stays null for guests until a bus event reloads it.
        if (isLogin()) currentUser = UserManager.getInstance().getCurrentUser();
        initViews();
        if (videoListExtra == null) {
            // An empty or missing id skips loading, so the controls stay disabled.
            if (!TextUtils.isEmpty(videoId)) {
                currentPosition = 0;
                loadVideo(videoId);
                recordBehavior(videoId, readSource, "read");
            }
        } else {
            // In list mode the start page is loaded and recorded here; the later page selection
            // for the same index skips both.
            currentPosition = videoListExtra.startPosition;
            videoId = videoListExtra.videoIds.get(currentPosition);
            loadVideo(videoId);
            recordBehavior(videoId, readSource, "read");
        }
        // Warns once at start when playback would use mobile data.
        if (PlatformUtil.isMobileNetWork()) showToast(R.string.play_video_in_mobile_network_notice);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no bus events arrive after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches bus action codes: 19 records a share for the current video, 44 closes the screen,
     * 45 reloads the counters, and 5 or 78 reload the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        int action = busEvent.getAction();
        if (action == 19) {
            recordBehavior(videoId, readSource, "share");
        } else if (action == 44) {
            finish();
        } else if (action == 45) {
            refreshVideo();
        } else if (action == 5 || action == 78) {
            currentUser = UserManager.getInstance().getCurrentUser();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request tagged with className whenever the activity pauses.
        ApiClient.getInstance().cancel(className);
    }

    private void showBindMobileDialog() {
        // Each call builds a new dialog and replaces the field; both buttons dismiss it, and bind
        // also opens BindMobileActivity.
        bindMobileDialog = DialogUtil.createBindMobilePolicyWarningDialog(this, new DialogUtil.PolicyDialogClick() {
            @Override
            public void onBindClick() {
                bindMobileDialog.dismiss();
                BindMobileActivity.start(VideoDetailActivity.this);
            }

            @Override
            public void onDismissClick() {
                bindMobileDialog.dismiss();
            }

            @Override
            public void onShowPolicy(String policy) {

            }
        });
        bindMobileDialog.show();
    }
}
