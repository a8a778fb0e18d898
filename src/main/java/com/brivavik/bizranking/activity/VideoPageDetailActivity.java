/*
 * Shows one video page: it fetches the page by id, plays its video in a 16:9 player, and lists its
 * comments under a header that holds the title, summary, share buttons, related content and reward
 * footer. onCreate builds the views and requests the page. initView must run before
 * initHeaderView, because the header is attached to the comment list. Each onResume reloads the
 * first comment page. Results come back through the callback fields: videoPageCallback feeds
 * bindArticle, and commentListCallback either appends a page or, while refreshing is set, replaces
 * the list after a send or delete. Collect, comment, reply and delete actions go through
 * LoginManager first, and writing a comment also needs a bound mobile number.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BindMobileManager;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.VideoCommentAdapter;
import com.brivavik.bizranking.adapter.RelatedContentAdapter;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.CommentDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.bean.Article;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CommentListResponse;
import com.brivavik.bizranking.network.response.GetVideoPageByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.RewardFooterView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.widget.ListViewInScrollView;
import com.brivavik.bizranking.widget.LoadMoreListView;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the base class for the toast and progress helpers (showToast2, showToastRes,
 * showProgressRes, dismissProgress) that every callback here uses.
 */
public class VideoPageDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Intent extra key written by start and read in onCreate; an empty or missing id means
     * onCreate skips the page request and the read record.
     */
    public static final String EXTRA_VIDEO_PAGE_ID = "extra_video_page_id";
    private final String TAG = VideoPageDetailActivity.class.getName();


    private LoadMoreListView loadMoreListView;
    private VideoCommentAdapter commentAdapter;
    private FrameLayout shareLayout;
    private TextView collectTv;
    private JustifyCustomFontTextView titleTv;
    private JustifyCustomFontTextView summaryTv;
    private TextView wechatTv;
    private TextView wechatCircleTv;
    private TextView qqTv;
    private TextView qqZoneTv;
    private TextView weiboTv;
    private BizrankingVideoPlayer videoPlayer;
    private LinearLayout relatedContentLayout;
    private ListViewInScrollView relatedContentListView;
    private RelatedContentAdapter relatedContentAdapter;

    private RelativeLayout videoLayout;
    private RewardFooterView rewardFooterView;

    /**
     * Id of the shown page, taken from the intent. It is used for every page, comment and collect
     * request made by this screen.
     */
    private String videoPageId;
    /**
     * Reading source sent with the read behaviour record; onCreate falls back to "app" when the
     * extra is absent.
     */
    private String readSrc;

    /**
     * Cached at creation and replaced on the EventBus events handled in onLoopBack, so comment
     * permission checks see the latest login and mobile binding.
     */
    private User currentUser;
    /**
     * Stays null until the first successful bindArticle. bindArticle uses that null to tell its
     * first bind from later ones. The share buttons stay disabled until then, so the share
     * handlers only run with it set.
     */
    private Article article;
    /**
     * Local collect state: seeded from the article on first bind, then flipped only by a
     * successful star or cancel response. It decides which of the two requests the collect button
     * sends.
     */
    private boolean collected;
    /**
     * Number of comment rows already requested, grown in steps of commentPageSize. It serves as
     * the offset for the next page and as the size for a full refresh after sending or deleting.
     */
    private int commentOffset;
    private int commentPageSize = 10;
    private String replyCommentId = "";  // 此次评论的回复Id,默认为""
    /**
     * Row index saved by showDeleteCommentDialog so that deleteCommentCallback can remove the
     * matching adapter row once the server confirms.
     */
    private int deletePosition;

    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private AlertDialog bindMobileDialog;

    /**
     * Set by the send and delete callbacks, and cleared when the comment reload succeeds or fails.
     */
    private boolean refreshing = false;

    private static final String PAGE_PATH_PREFIX = "!/videoPage/";
    private ResponseCallBack<GetVideoPageByIdResponse> videoPageCallback = new ResponseCallBack<GetVideoPageByIdResponse>() {
        @Override
        public void onSuccess(GetVideoPageByIdResponse response) {
            // The player is made visible on any success, even when the response carries no page
            // and nothing gets bound.
            videoPlayer.setVisibility(View.VISIBLE);
            if (response != null && response.getVideoPage() != null) {
                bindArticle(response.getVideoPage());
            }
        }

        @Override
        public void onError(CustomException e) {
            // While a send or delete refresh is running, a failure of the page re-fetch is not
            // toasted, since the comment reload already reports its own errors.
            if (!refreshing) {
                showToast2(e.getMessage());
            }
        }
    };

    private ResponseCallBack<CommentListResponse> commentListCallback = new ResponseCallBack<CommentListResponse>() {
        @Override
        public void onSuccess(CommentListResponse response) {
            // Normal paging path. Offset 0 comes from onResume, so the list is cleared first and
            // then filled with the first page instead of appending to stale rows.
            if (!refreshing) {
                loadMoreListView.setLoadMoreComplete();
                if (commentOffset == 0) {
                    commentAdapter.clear();
                }

                // 当前返回的评论为有效数量, 更新可以加载更多评论的状态
                if (response != null && response.getComments().size() > 0) {
                    // The offset advances by a full page and more pages are allowed only when a
                    // page comes back full. With a size of 10: a first reply of 10 gives offset 10
                    // and can-load-more true; a next reply of 4 gives offset 20 and can-load-more
                    // false.
                    commentOffset = commentOffset + commentPageSize;
                    loadMoreListView.setCanLoadMore(response.getComments().size() == commentPageSize);
                    commentAdapter.addComments(response.getComments());
                } else {
                    loadMoreListView.setCanLoadMore(false);
                }
            } else {
                // Refresh path. The reply covers rows 0 up to the old offset in one request, so it
                // replaces the whole list. More loading is re-enabled, and the list scrolls to
                // position 1, the first row after the header.
                commentAdapter.clear();
                loadMoreListView.setCanLoadMore(true);
                if (response != null) {
                    commentAdapter.addComments(response.getComments());
                }
                refreshing = false;
                loadMoreListView.setSelection(1);
            }
        }

        @Override
        public void onError(CustomException e) {
            // On failure the load-more footer is released and refreshing is cleared, so a failed
            // refresh does not leave later page results on the replace path.
            showToast2(e.getMessage());
            loadMoreListView.setLoadMoreComplete();
            refreshing = false;
        }
    };


    private ResponseCallBack<VoidResponse> sendCommentCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            dismissProgress();
            showToastRes(R.string.sending_comment_success);
            // Set before both reloads so commentListCallback takes the replace path. bindArticle
            // leaves the header, player and collect state as they are, since the article is bound.
            refreshing = true;
            // With nothing loaded yet (offset 0), the refresh asks for one full page; the offset
            // is bumped to 10 so the later loadMore continues after it.
            if (commentOffset == 0) {
                commentOffset = commentOffset + commentPageSize;
            }
            // Re-requests every row already shown, from 0 to commentOffset, so the new comment
            // appears without paging. The page re-fetch then updates the comment count through
            // bindArticle.
            loadComments(0, commentOffset);
            loadVideoPage(videoPageId);
        }

        @Override
        public void onError(CustomException e) {
            dismissProgress();
            showToast2(e.getMessage());
        }
    };

    /**
     * 评论的删除Callback
     */
    private ResponseCallBack<VoidResponse> deleteCommentCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            dismissProgress();
            showToastRes(R.string.deleting_comment_success);
            // The deleted row is removed right away for instant feedback. Then the same refresh
            // runs as after sending: all shown rows are reloaded and the page is fetched again for
            // its count.
            refreshing = true;
            commentAdapter.removeComment(deletePosition);
            loadComments(0, commentOffset);
            loadVideoPage(videoPageId);
        }

        @Override
        public void onError(CustomException e) {
            dismissProgress();
            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // Only a successful response changes the stored state and the icon; errors are
            // ignored, so the icon keeps its old state.
            collected = true;
            collectTv.setSelected(collected);
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    private ResponseCallBack<VoidResponse> cancelCollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            collected = false;
            collectTv.setSelected(collected);
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Long clicks do nothing. A tap on a comment branches on its author once login succeeds.
     */
    private VideoCommentAdapter.OnItemClick commentItemClickListener = new VideoCommentAdapter.OnItemClick() {
        @Override
        public void onCommentLongClick(Comment comment, int position) {

        }

        @Override
        public void onCommentClick(final Comment comment, final int position) {
            // 回复、删除评论的监听
            LoginManager.startLogin(VideoPageDetailActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    if (currentUser != null) {
                        // Tapping one's own comment offers deletion. Tapping someone else's sets
                        // it as the reply target, but only when a mobile number is bound;
                        // otherwise the bind warning appears instead.
                        if (currentUser.getUserId().equals(comment.getPublishUser().getUserId())) {
                            showDeleteCommentDialog(comment.getCommentId(), position);
                        } else {
                            if (currentUser.haveBindMobile()) {
                                replyCommentId = comment.getCommentId();
                                showCommentDialog();
                            } else {
                                showBindMobileWarning();
                            }
                        }
                    }
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
    };


    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Target types 1, 3 and 13 open the matching screen; any other type does nothing. Type
            // 13 opens a new copy of this activity with read source "app", and it is the same code
            // this screen passes for star, cancel and the read record.
            int type = relatedContentAdapter.getItem(position).getTargetType();
            String targetId = relatedContentAdapter.getItem(position).getTargetId();
            if (type == 1) {
                SelectionArticleActivity.launch(VideoPageDetailActivity.this, targetId, "app", false);
            } else if (type == 3) {
                BrandRankingActivity.open(VideoPageDetailActivity.this, targetId, "");
            } else if (type == 13) {
                start(VideoPageDetailActivity.this, targetId, "app", false);
            }
        }
    };

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Asks for the next page at the current offset; the offset itself only advances in
            // commentListCallback.
            loadComments(commentOffset, commentPageSize);
        }
    };

    /**
     * Shows progress until sendCommentCallback dismisses it. An empty replyId posts a top-level
     * comment instead of a reply.
     */
    private void sendComment(String videoP2Id, String comment, String replyId) {
        showProgressRes(R.string.sending_comment);
        HomeApiClient.addVideoPageComment(videoP2Id, comment, replyId, TAG, sendCommentCallback);
    }

    private void deleteComment(String commentId) {
        showProgressRes(R.string.deleting_comment);
        HomeApiClient.operateComment(commentId, TAG, deleteCommentCallback);
    }

    // 取消收藏
    private void cancelCollect(String videoPageId) {
        // Type code 13 is sent with both star and cancelStar for this page.
        CommunityApi.cancelStar(videoPageId, 13, cancelCollectCallback);
    }

    // 收藏
    private void collect(String videoPageId) {
        CommunityApi.star(videoPageId, 13, collectCallback);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_layout:
                    // The URL is built from the article, so this branch, like the other share
                    // branches, needs bindArticle to have run; the buttons are enabled only there.
                    String shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
                    String shareId = article.getArticleId();
                    shareUrl += PAGE_PATH_PREFIX+shareId;
                    String title = article.getTitle();
                    String desc = article.getSummary();
                    String photoUrl = article.getPhotoUrl();
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(shareUrl)
                            .setContent(desc)
                            .setPhotoUrl(photoUrl);

                    // Constructing the popup is all that is done here; nothing is kept or shown
                    // afterwards in this method.
                    new SharePopupDialog(VideoPageDetailActivity.this, builder.create());
                    break;
                case R.id.collect_layout:
                    LoginManager.startLogin(VideoPageDetailActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (collected) {
                                cancelCollect(videoPageId);
                            } else {
                                collect(videoPageId);
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.comment_layout:
                    // Position 1 is the first comment row, since position 0 is the header added in
                    // initHeaderView.
                    loadMoreListView.setSelection(1);
                    break;
                case R.id.wechat_tv:
                    // 分享到微信好友
                    shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
                    shareId = article.getArticleId();
                    shareUrl += PAGE_PATH_PREFIX+shareId;
                    title = article.getTitle();
                    desc = article.getSummary();
                    photoUrl = article.getPhotoUrl();

                    // The last argument is SCENE_SESSION here and SCENE_TIMELINE for the moments share
                    // below; the rest of the call is the same.
                    WXManager.getInstance(VideoPageDetailActivity.this).shareWebpage(shareUrl, title, desc, photoUrl, WXManager.SCENE_SESSION);
                    break;
                case R.id.wechat_circle_tv:
                    // 分享到微信朋友圈
                    shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
                    shareId = article.getArticleId();
                    shareUrl += PAGE_PATH_PREFIX+shareId;
                    title = article.getTitle();
                    desc = article.getSummary();
                    photoUrl = article.getPhotoUrl();

                    WXManager.getInstance(VideoPageDetailActivity.this).shareWebpage(shareUrl, title, desc, photoUrl, WXManager.SCENE_TIMELINE);
                    break;
                case R.id.weibo_tv:

                    // 分享到微博
                    WeiboManager.getInstance(VideoPageDetailActivity.this).shareWithRemoteImage(VideoPageDetailActivity.this, article.getPhotoUrl(), article.getTitle(), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + PAGE_PATH_PREFIX
                            + article.getArticleId(), article.getSummary());

                    break;
                case R.id.qq_tv:
                    // 分享到QQ
                    String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + PAGE_PATH_PREFIX
                            + article.getArticleId();
                    String imageUrl = article.getPhotoUrl();
                    String summary = article.getSummary();
                    String appName = getString(R.string.app_name);
                    String shareTitle = article.getTitle();
                    // QQ and Qzone sharing pass the app name as the last argument; the results
                    // come back through onActivityResult.
                    QqShareManager.getInstance(getApplicationContext()).shareWebToQQ(VideoPageDetailActivity.this, shareTitle, summary, targetUrl, imageUrl, appName);

                    break;
                case R.id.qq_zone_tv:
                    // 分享到QQ空间
                    String shareUrl1 = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + PAGE_PATH_PREFIX
                            + article.getArticleId();
                    String imageUrl1 = article.getPhotoUrl();
                    String title1 = article.getTitle();
                    String desc1 = article.getSummary();

                    QqShareManager.getInstance(getApplicationContext()).shareWebToQzone(VideoPageDetailActivity.this, title1, desc1, shareUrl1, imageUrl1, getString(R.string.app_name));
                    break;

                case R.id.back_iv:
                    finish();
                    break;
                case R.id.write_comment_tv:
                    // 给该视频页进行评论
                    replyCommentId = "";
                    LoginManager.startLogin(VideoPageDetailActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (currentUser.haveBindMobile()) {
                                showCommentDialog();
                            } else {
                                showBindMobileWarning();
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
            }
        }
    };


    private void loadVideoPage(String videoPageId) {
        HomeApiClient.getVideoPageById(videoPageId, TAG, videoPageCallback);
    }

    private void initHeaderView() {
        // Inflated without a parent and added as a non-selectable header of the comment list. This
        // requires initView to have created loadMoreListView already.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_video_page, null);
        titleTv = (JustifyCustomFontTextView) headerView.findViewById(R.id.video_title_tv);
        summaryTv = (JustifyCustomFontTextView) headerView.findViewById(R.id.video_summary_tv);

        wechatTv = (TextView) headerView.findViewById(R.id.wechat_tv);
        weiboTv = (TextView) headerView.findViewById(R.id.weibo_tv);
        wechatCircleTv = (TextView) headerView.findViewById(R.id.wechat_circle_tv);
        qqTv = (TextView) headerView.findViewById(R.id.qq_tv);
        qqZoneTv = (TextView) headerView.findViewById(R.id.qq_zone_tv);
        relatedContentLayout = (LinearLayout) headerView.findViewById(R.id.related_content_layout);
        relatedContentListView = (ListViewInScrollView) headerView.findViewById(R.id.related_content_lv);
        rewardFooterView = (RewardFooterView) headerView.findViewById(R.id.reward_view);
        loadMoreListView.addHeaderView(headerView, null, false);

        relatedContentAdapter = new RelatedContentAdapter(VideoPageDetailActivity.this);
        relatedContentListView.setAdapter(relatedContentAdapter);
        relatedContentListView.setOnItemClickListener(relatedItemClickListener);

        // The five share buttons start disabled and bindArticle enables them, so none can run
        // before an article exists.
        wechatTv.setEnabled(false);
        wechatCircleTv.setEnabled(false);
        qqTv.setEnabled(false);
        qqZoneTv.setEnabled(false);
        weiboTv.setEnabled(false);

        wechatTv.setOnClickListener(clickListener);
        wechatCircleTv.setOnClickListener(clickListener);
        qqTv.setOnClickListener(clickListener);
        qqZoneTv.setOnClickListener(clickListener);
        weiboTv.setOnClickListener(clickListener);
    }

    /**
     * Packs the page id and read source into the extras that onCreate reads, then launches through
     * the shared BaseActivity helper.
     */
    public static void start(Context context, String vPId, String readSrc, boolean isOldAnim) {
        Bundle b = new Bundle();
        b.putString(EXTRA_VIDEO_PAGE_ID, vPId);
        b.putString("read_src", readSrc);
        BaseActivity.startActivity(context, b, VideoPageDetailActivity.class, isOldAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the QQ share manager so that QQ and Qzone share callbacks
        // are delivered.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the activity stays open; otherwise
        // the default back behaviour runs.
        if (BaseVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void loadComments(int offset, int size) {
        // Every comment request goes through commentListCallback, so the refreshing flag alone
        // decides between appending and replacing.
        HomeApiClient.listVideoPageComments(videoPageId, offset, size, TAG, commentListCallback);
    }

    private void showRelatedContent(List<RelatedContent> list) {
        // An empty list hides the whole section. addContents adds to what is already shown, which
        // is why this runs only on the first bind.
        if (list.size() == 0) {
            relatedContentLayout.setVisibility(View.GONE);
        } else {
            relatedContentLayout.setVisibility(View.VISIBLE);
            relatedContentAdapter.addContents(list);
        }
    }

    private void bindArticle(final Article article) {
        // A null page is ignored, which leaves the share buttons disabled and the header empty.
        if (article == null) {
            return;
        }
        // Later binds come from the refetch after a send or delete. They only re-enable the share
        // buttons and update the comment count; the player, text, collect state and footer keep
        // what the first bind set.
        boolean firstBind = this.article == null;
        this.article = article;
        shareLayout.setEnabled(true);
        wechatTv.setEnabled(true);
        wechatCircleTv.setEnabled(true);
        weiboTv.setEnabled(true);
        qqZoneTv.setEnabled(true);
        qqTv.setEnabled(true);

        // 第一次加载列表时, 才设置文章相关信息
        if (firstBind) {
            collected = article.isStared();
            collectTv.setSelected(collected);
            titleTv.setText(article.getTitle());
            summaryTv.setText(article.getSummary());
            if (article.getVideoContent() != null) {
                // The URL and duration are set only when the page carries video content, but the
                // cover is set in either case.
                videoPlayer.setUp(article.getVideoContent().getUrl(), 1, "");
            }
            videoPlayer.setCover(article.getPhotoUrl());
            if (article.getVideoContent() != null) {
                videoPlayer.setDuration(article.getVideoContent().getDuration());
            }
            if (article.getRelatedContentList() != null) {
                showRelatedContent(article.getRelatedContentList());
            }
            rewardFooterView.setData(this, 13, article.getDonorCount(), article.getDonors(), new RewardFooterView.OnClick() {
                @Override
                public void rewardClick() {
                    // Both footer actions capture the bound article and pass reward type 1 with
                    // its id; the footer itself is set up with type 13.
                    RewardDialogFragment.newInstance(1, article.getArticleId()).show(getSupportFragmentManager(), "RewardDialogFragment");
                }

                @Override
                public void rewardListClick() {
                    RewardTopListActivity.startActivityWithIcon(VideoPageDetailActivity.this, article.getArticleId(), 1, article.getPhotoUrl(), article.getTitle());
                }
            });
        }
        // Runs on every bind, so the count shown above the comments follows the server after each
        // send or delete.
        commentAdapter.setCommentCount(article.getCommentCount());
    }

    // 未绑定手机号的警告
    private void showBindMobileWarning() {
        bindMobileDialog = DialogUtil.createBindMobilePolicyWarningDialog(this, new DialogUtil.PolicyDialogClick() {
            @Override
            public void onBindClick() {
                bindMobileDialog.dismiss();
                // Starts the binding flow with a null callback; currentUser is refreshed later
                // through the EventBus handler.
                BindMobileManager.startBindMobile(VideoPageDetailActivity.this, null);
            }

            @Override
            public void onDismissClick() {
                bindMobileDialog.dismiss();
            }

            @Override
            public void onShowPolicy(String url) {

            }
        });
        bindMobileDialog.show();
    }

    private void showDeleteCommentDialog(final String commentId, int position) {
        deletePosition = position;

        DialogUtil.createBtnDialog(this,
                null,
                getString(R.string.confirm_to_delete_the_comment),
                getString(R.string.confirm),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the delete; cancelling leaves
                        // deletePosition stored but unused.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteComment(commentId);
                        }
                    }
                }).show();

    }

    private void showCommentDialog() {
        new CommentDialog(this, new CommentDialog.CommentDialogListener() {
            @Override
            public void onCommentSubmit(String commentContent) {
                // Empty input is rejected with a toast. replyCommentId is read at submit time, so
                // it holds the target chosen before the dialog opened.
                if (TextUtils.isEmpty(commentContent)) {
                    showToastRes(R.string.empty_content);
                } else {
                    sendComment(videoPageId, commentContent, replyCommentId);
                }
            }
        });
    }

    private void initView() {
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        ImageView backView = (ImageView) findViewById(R.id.back_iv);
        videoPlayer = (BizrankingVideoPlayer) findViewById(R.id.video_player);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.load_more_lv);
        shareLayout = (FrameLayout) findViewById(R.id.share_layout);
        // Disabled until bindArticle, so the share popup cannot build a URL from a null article.
        shareLayout.setEnabled(false);
        FrameLayout collectLayout = (FrameLayout) findViewById(R.id.collect_layout);
        FrameLayout commentLayout = (FrameLayout) findViewById(R.id.comment_layout);
        TextView writeCommentTv = (TextView) findViewById(R.id.write_comment_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);

        int widthPixels = PlatformUtil.getScreenDisplayMetrics()[0];
        // 视频区域按 16:9 比例设置高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, (int) (widthPixels*0.5625f));
        videoLayout.setLayoutParams(layoutParams);

        int height = PlatformUtil.getStatusBarHeight(this);
        layoutParams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        // Moves the back button down by the status bar height so it sits below the bar.
        layoutParams.setMargins(0, height, 0, 0);

        commentAdapter = new VideoCommentAdapter(this);
        loadMoreListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(commentItemClickListener);
        loadMoreListView.setOnLoadMoreListener(loadMoreListener);

        backView.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        writeCommentTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which looks up views by id in the inflated layout.
        setLightStatusBar(false);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoPageId = bundle.getString(EXTRA_VIDEO_PAGE_ID);
            // Missing extras leave videoPageId null; the empty check below then skips loading, and
            // readSrc stays null.
            readSrc = bundle.getString("read_src", "app");
        }

        currentUser = UserRepository.getCurrentUser();
        setContentView(R.layout.activity_video_page_detail);

        initView();
        initHeaderView();
        // Only the page is requested here; the first comment page is requested by onResume, which
        // always runs after onCreate.
        if (!TextUtils.isEmpty(videoPageId)) {
            loadVideoPage(videoPageId);
            RankingApiClient.addBehaviorRecordFromSource(videoPageId, 13, readSrc, "read");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus registration made in onCreate, so onLoopBack stops receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        int eventType = eventMessage.getEventType();
        // Only event types 4 and 39 reload the user; all other events are ignored.
        if (eventType == 4 ||
                eventType == 39) {
            currentUser = UserRepository.getCurrentUser();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the activity leaves the foreground; the video is
        // not resumed in onResume.
        BaseVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging so the callback clears the list and starts from the first page each time
        // the screen returns.
        commentOffset = 0;
        loadComments(0, commentPageSize);

    }
}
