/*
 * Shows one article with its body, related items, reward footer and paged comments. Data flows
 * from the cache, then the network, into bindArticle and renderContent. In onCreate the cached
 * article and content are read from PersistenceUtil. When both exist they are drawn first, and
 * HomeApiClient results later overwrite the views and the cache. If the extras carry a cover URL,
 * the cover animates in from a given screen rectangle and loading waits until the animation ends;
 * otherwise loading starts in onCreate. The flags refreshingComments, commentsLoading and
 * commentActionPending are shared by the callbacks and decide toasts, scrolling and how much of
 * the page is rebound after a comment is posted or deleted.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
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
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.Article;
import com.brivavik.bizranking.network.bean.ArticleContent;
import com.brivavik.bizranking.network.bean.ArticlePicBean;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.network.bean.Dialog;
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetArticleCommentResponse;
import com.brivavik.bizranking.network.response.GetArticleContentResponse;
import com.brivavik.bizranking.network.response.GetArticleResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.RewardFooterView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.widget.ListViewInScrollView;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.eventbus.EventMessage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 *
 */
public class SelectionArticleActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Length in milliseconds of the cover scale-and-move animation in animateCoverIn.
     */
    private static final long ANIMATION_DURATION = 500;

    /**
     * Fragment inserted between the share page base and the article id when every share URL in
     * actionClickListener is built.
     */
    private static final String ARTICLE_PATH_PREFIX = "!/article/";

    private CoordinatorLayout rootLayout;

    private LinearLayout relatedContentLayout;

    private RelativeLayout relatedBorderLayout;

    private TextView relatedArticleTv;

    private RelativeLayout articleTitleInfoLayout;

    private LinearLayout articleInfoLayout;

    private CustomFontTextView articleTimeTv;

    private RelativeLayout timeBorderLayout;

    private TextView articleAuthorTv;

    private RelativeLayout authorBorderLayout;

    private CImageView articleCoverIv;

    private TextView articleTitleTv;

    private RelativeLayout articleAuthorInfoLayout;

    private BaseWebView contentWebView;

    private RelativeLayout emptyContentLayout;

    private ImageView emptyMsgIv;

    private TextView emptyMsgTv;

    private LinearLayout articleDialogLayout;

    private CircleAvatarView dialogOwnerAvatar;

    private TextView dialogDescTv;

    private ListViewInScrollView commentsListView;

    private CustomFontTextView commentCountTv;

    private TextView collectTv;

    private RewardFooterView rewardFooterView;

    private BizrankingVideoPlayer videoPlayer;

    private ConstraintLayout playerLayout;

    private NestedScrollView scrollView;

    /**
     * Tag passed to the HomeApiClient and RankingApiClient calls so that onPause can cancel them
     * as a group through ApiClient.cancelByTag.
     */
    private String tag = SelectionArticleActivity.class.getName();
    /**
     * replyCommentId is the comment a new comment answers. An empty value makes a top-level
     * comment. readAction records which behaviour was last reported, so behaviorCallback can pick
     * the matching toast.
     */
    private String articleId, coverUrl, replyCommentId = "", readAction;

    /**
     * Replaced by the "locations" int array from the extras when a cover URL is present.
     * animateCoverIn uses index 0 and 1 as the start x and y, index 3 as the start width and index
     * 2 as the start height.
     */
    private int[] coverLocations = new int[4];
    private int deleteCommentPosition;
    /**
     * cachedArticle comes from persistence. article is whatever bindArticle last received, cached
     * or fresh, and the share, collect and reward actions read it.
     */
    private Article cachedArticle, article;
    private ArticleContent cachedContent;
    private User currentUser;
    private Dialog ownerDialog;
    private RelatedContentAdapter relatedAdapter;
    private VideoCommentAdapter commentAdapter;

    /**
     * hasCache is true only when both the article and its content were found in persistence.
     * hasMoreComments says whether the last page came back full.
     */
    private boolean isCollected = true, hasCache, hasCover, hasMoreComments;
    /**
     * commentOffset counts the comments already loaded, in steps of pageSize. requestedCount is
     * the limit of the request in flight, and commentsCallback compares the page size against it.
     * commentsTop is the scroll target for the comment section and is set by layoutListener.
     */
    private int commentsTop = 0, pageSize = 10, commentOffset, requestedCount;
    /**
     * commentsLoading blocks duplicate page requests from the scroll listener. refreshingComments
     * marks a full reload after a post or delete. commentActionPending, when set by a delete,
     * stops the scroll to the comments after that reload.
     */
    private boolean commentsLoading = false, refreshingComments = false, commentActionPending = false;

    private View loadingFooterView;

    private String readSource;

    private AlertDialog bindMobileDialog;

    /**
     * Handles the article metadata response. It writes the article to the cache and binds it every
     * time. Content is fetched only when nothing was cached, because with a cache renderContent
     * has already shown the cached content.
     */
    private ResponseCallBack<GetArticleResponse> articleCallback = new ResponseCallBack<GetArticleResponse>() {

        @Override
        public void onSuccess(GetArticleResponse response) {
            if (response != null) {
                cacheArticle(response.getArticle(), articleId);
                bindArticle(response.getArticle());
                // With a cache the empty or reload panel never appeared, so only the uncached path
                // has to hide it and start the content request.
                if (!hasCache) {
                    emptyContentLayout.setEnabled(false);
                    emptyContentLayout.setVisibility(View.GONE);
                    ArticleContent content = response.getArticle().getContent();
                    if (content != null) {
                        String articleContentId = content.getArticleContentId();
                        if (articleContentId != null) {
                            loadArticleContent(articleContentId);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            progressBar.setVisibility(View.GONE);
            // With a cache, the toast is skipped while a comment refresh is running; without one,
            // the branch below shows it.
            if (!refreshingComments && hasCache) {
                showToast2(exception.getMessage());
            }
            // Without a cache nothing is on screen, so the panel turns clickable and shows the
            // reload prompt; emptyClickListener then calls loadArticle again.
            if (!hasCache) {
                showToast2(exception.getMessage());
                emptyContentLayout.setEnabled(true);
                emptyContentLayout.setVisibility(View.VISIBLE);
                emptyMsgTv.setText(R.string.click_to_reload);
                emptyMsgIv.setImageResource(R.drawable.common_image_lion_reflesh);
            } else {
                emptyContentLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Caches the content under the article id, the same key readCachedArticleContent is called
     * with from hasCachedArticle, and renders it. The progress bar hides whether or not content
     * came back.
     */
    private ResponseCallBack<GetArticleContentResponse> articleContentCallback = new ResponseCallBack<GetArticleContentResponse>() {

        @Override
        public void onSuccess(GetArticleContentResponse response) {
            if (response.getArticleContent() != null) {
                cacheArticleContent(response.getArticleContent(), articleId);
                renderContent(response.getArticleContent());
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(CustomException exception) {
            progressBar.setVisibility(View.GONE);
            if (!hasCache) {
                showToast2(exception.getMessage());
            }
        }
    };

    /**
     * Handles both normal paging and the full reload after a post or delete. In paging mode, a
     * page of 10 when requestedCount is 10 leaves hasMoreComments true and moves commentOffset
     * from 0 to 10. A page of 7 ends paging.
     */
    private ResponseCallBack<GetArticleCommentResponse> commentsCallback = new ResponseCallBack<GetArticleCommentResponse>() {

        @Override
        public void onSuccess(GetArticleCommentResponse response) {
            commentsLoading = false;
            if (!refreshingComments) {
                removeLoadingFooter();
                // An offset of 0 means a fresh first page from reloadArticleData, so rows from an
                // earlier load are dropped before the new page is appended.
                if (commentOffset == 0) {
                    commentAdapter.clear();
                }
                if (response != null && response.getComments().size() > 0) {
                    commentOffset += pageSize;
                    commentAdapter.addComments(response.getComments());
                    hasMoreComments = response.getComments().size() == requestedCount;
                } else {
                    hasMoreComments = false;
                }
            } else {
                removeLoadingFooter();
                commentAdapter.clear();
                commentOffset = requestedCount;
                hasMoreComments = response.getComments().size() == requestedCount;
                commentAdapter.addComments(response.getComments());

                refreshingComments = false;
                // After a new comment the view scrolls to the comment section. After a delete,
                // commentActionPending is true and the scroll position is kept.
                if (!commentActionPending) {
                    scrollView.smoothScrollTo(0, commentsTop);
                }
            }

        }

        @Override
        public void onError(CustomException exception) {
            commentsLoading = false;
            refreshingComments = false;
            showToast2(exception.getMessage());
            removeLoadingFooter();
        }
    };

    /**
     * On success the view, the in-memory article and the cached copy are all switched to
     * collected, so reopening the page from cache shows the same state.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            isCollected = true;
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
            article.setStared(true);
            cacheArticle(article, article.getArticleId());
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }
    };

    /**
     * Mirror of collectCallback. It clears the collected state in the view, in article and in the
     * cache.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            isCollected = false;
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
            article.setStared(false);
            cacheArticle(article, article.getArticleId());
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }

    };

    /**
     * Sets refreshingComments before reloading, so bindArticle only updates the comment count and
     * commentsCallback replaces the list. An offset of 0 is raised to pageSize, so at least one
     * full page is fetched even if no page had loaded yet.
     */
    private ResponseCallBack<VoidResponse> sendCommentCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            dismissProgress();
            showToastRes(R.string.sending_comment_success);
            refreshingComments = true;

            if (commentOffset == 0) {
                commentOffset += pageSize;
            }

            loadArticle(articleId);
            loadComments(articleId, commentOffset, 0);
        }

        @Override
        public void onError(CustomException exception) {
            dismissProgress();
            showToast2(exception.getMessage());
        }
    };

    /**
     * The row is removed locally first. The article (for its comment count) and the same number of
     * comments from position 0 are then reloaded in refresh mode.
     */
    private ResponseCallBack<VoidResponse> deleteCommentCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            dismissProgress();
            showToastRes(R.string.comment_deleted);
            refreshingComments = true;
            commentAdapter.removeComment(deleteCommentPosition);
            loadArticle(articleId);
            loadComments(articleId, commentOffset, 0);
        }

        @Override
        public void onError(CustomException exception) {
            dismissProgress();
            showToast2(exception.getMessage());
        }
    };

    private ResponseCallBack<VoidResponse> reportCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.report_success);
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }
    };

    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RelatedContent relatedContent = relatedAdapter.getItem(position);
            OpenTargetManager.startPage(SelectionArticleActivity.this, relatedContent.getTargetType(), relatedContent.getTargetId(), null, "app");
        }
    };

    /**
     * Both handlers run only after LoginManager reports a login. A tap on the user's own comment
     * asks to delete it. A tap on another user's comment starts a reply, but only when a mobile
     * number is bound. A long press offers a report dialog.
     */
    private VideoCommentAdapter.OnItemClick commentItemClickListener = new VideoCommentAdapter.OnItemClick() {

        @Override
        public void onCommentLongClick(Comment comment, int position) {
            LoginManager.startLogin(SelectionArticleActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    String commentId = comment.getCommentId();
                    showReportDialog(commentId);
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }

        @Override
        public void onCommentClick(Comment comment, final int position) {
            LoginManager.startLogin(SelectionArticleActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    if (currentUser != null) {
                        if (currentUser.getUserId().equals(comment.getPublishUser().getUserId())) {
                            confirmDeleteComment(comment.getCommentId(), position);
                        } else {
                            if (!currentUser.haveBindMobile()) {
                                showBindMobileDialog();
                            } else {
                                replyCommentId = comment.getCommentId();
                                showCommentDialog();
                            }
                        }
                    } else {
                        replyCommentId = comment.getCommentId();
                        showCommentDialog();
                    }
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
    };

    /**
     * Runs on every global layout of the root until onStop removes it. Each border box is sized to
     * the current width of its text view at a fixed 24dp height, and the related-items border is
     * 5dp wider. The height of articleInfoLayout is recorded as the scroll offset of the comment
     * section.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int articleTimeTvWidth = articleTimeTv.getWidth();
            RelativeLayout.LayoutParams timeBorderLayoutParams = new RelativeLayout.LayoutParams(articleTimeTvWidth, PlatformUtil.dip2px(24));
            timeBorderLayout.setLayoutParams(timeBorderLayoutParams);

            int articleAuthorTvWidth = articleAuthorTv.getWidth();
            RelativeLayout.LayoutParams authorBorderLayoutParams = new RelativeLayout.LayoutParams(articleAuthorTvWidth, PlatformUtil.dip2px(24));
            authorBorderLayout.setLayoutParams(authorBorderLayoutParams);

            int relatedArticleTvWidth = relatedArticleTv.getWidth() + PlatformUtil.dip2px(5);
            RelativeLayout.LayoutParams relatedBorderLayoutParams = new RelativeLayout.LayoutParams(relatedArticleTvWidth, PlatformUtil.dip2px(24));
            relatedBorderLayout.setLayoutParams(relatedBorderLayoutParams);
            commentsTop = articleInfoLayout.getHeight();
        }
    };

    /**
     * readAction is overwritten on each addBehaviorRecord call, so the latest call decides the
     * toast. An awarded read shows a 5-coin toast and an awarded share a 10-coin toast. A share
     * still shows a plain success toast when there is no award or the call fails.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> behaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {

        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (response != null && response.isAward()) {
                if (readAction.equals("read")) {
                    showCoinToast(R.string.read_article, 5);
                } else if (readAction.equals("share")) {
                    showCoinToast(R.string.share_get_coin, 10);
                }
            } else if (readAction.equals("share")) {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (readAction.equals("share")) {
                showToastRes(R.string.share_success);
            }
        }
    };

    private View.OnClickListener playerBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.player_back_iv) {
                JCVideoPlayer.releaseAllVideos();
                playerLayout.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Every share target needs a loaded article and returns silently while article is null. Each
     * target builds the same URL: the configured share domain formatted into a fixed base, then
     * ARTICLE_PATH_PREFIX, then the id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_tv:
                    if (article == null) return;
                    WXManager.getInstance(SelectionArticleActivity.this).shareWebpage(String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + article.getArticleId(), article.getTitle(), article.getSummary(), article.getPhotoUrl(), WXManager.SCENE_SESSION);
                    break;
                case R.id.wechat_circle_tv:
                    if (article == null) return;
                    WXManager.getInstance(SelectionArticleActivity.this).shareWebpage(String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + article.getArticleId(), article.getTitle(), article.getSummary(), article.getPhotoUrl(), WXManager.SCENE_TIMELINE);
                    break;
                case R.id.weibo_tv:
                    if (article == null) return;
                    WeiboManager.getInstance(SelectionArticleActivity.this).shareWithRemoteImage(SelectionArticleActivity.this, article.getPhotoUrl(), article.getTitle(), String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + article.getArticleId(), article.getSummary());
                    break;
                case R.id.qq_tv:
                    if (article == null) return;
                    QqShareManager.getInstance(getApplicationContext()).shareWebToQQ(SelectionArticleActivity.this, article.getTitle(), article.getSummary(), String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + article.getArticleId(), article.getPhotoUrl(), getString(R.string.app_name));
                    break;
                case R.id.qq_zone_tv:
                    if (article == null) return;
                    QqShareManager.getInstance(getApplicationContext()).shareWebToQzone(SelectionArticleActivity.this, article.getTitle(), article.getSummary(), String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + article.getArticleId(), article.getPhotoUrl(), getString(R.string.app_name));
                    break;
                case R.id.share_layout:
                    if (article == null) return;
                    // This branch takes the id from the articleId field rather than from article,
                    // and hands the assembled parameters to SharePopupDialog instead of calling a
                    // share manager directly.
                    String url = String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) + ARTICLE_PATH_PREFIX + articleId;
                    String title = article.getTitle();
                    String content = article.getSummary();
                    String photoUrl = article.getPhotoUrl();
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(url)
                            .setContent(content)
                            .setPhotoUrl(photoUrl);
                    new SharePopupDialog(SelectionArticleActivity.this, builder.create());
                    break;
                case R.id.write_comment_tv:
                    // Cleared first so that a comment from the bottom bar is never sent as a reply
                    // to the last tapped comment.
                    replyCommentId = "";
                    LoginManager.startLogin(SelectionArticleActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (currentUser.haveBindMobile()) {
                                showCommentDialog();
                            } else {
                                showBindMobileDialog();
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.collect_layout:
                    LoginManager.startLogin(SelectionArticleActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (article != null) {
                                // The toggle follows isCollected, which bindArticle and the two
                                // collect callbacks keep in step with article.isStared().
                                if (isCollected) {
                                    uncollectArticle(articleId);
                                } else {
                                    collectArticle(articleId);
                                }
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.comment_layout:
                    scrollView.smoothScrollTo(0, commentsTop);
                    break;
            }
        }
    };

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadArticle(articleId);
        }
    };

    /**
     * Data loading for a page opened with a cover waits until the cover has reached its final size
     * and position. It starts here, and the info block becomes visible at the same moment.
     */
    private AnimatorListenerAdapter animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            reloadArticleData();
            articleInfoLayout.setVisibility(View.VISIBLE);
        }
    };

    private void deleteComment(String commentId, int position) {
        // Setting this before the request makes the refresh after deletion keep the scroll
        // position instead of jumping to the comments.
        commentActionPending = true;
        showProgressRes(R.string.deleting_comment);
        HomeApiClient.deleteArticleComment(commentId, tag, deleteCommentCallback);
    }

    /**
     * The progress bar is shown only when the page is blank: no cache and not a background refresh
     * after a comment action.
     */
    private void loadArticle(String articleId) {
        if (!hasCache && !refreshingComments) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HomeApiClient.getArticleByArticleId(articleId, tag, articleCallback);
    }

    private void loadArticleContent(String contentId) {
        HomeApiClient.getArticleContentByArticleContentId(contentId, tag, articleContentCallback);
    }

    /**
     * The third parameter shadows the commentOffset field, so the field is not changed here;
     * commentsCallback updates it on success. The loading footer is added before the request and
     * removed in both callback paths.
     */
    private void loadComments(String articleId, int limit, int commentOffset) {
        requestedCount = limit;
        commentsLoading = true;
        addLoadingFooter();
        HomeApiClient.listArticleCommentWithPaging(articleId, limit, commentOffset, tag, commentsCallback);
    }

    private void reportComment(String commentId, int reportType) {
        CommunityApi.report(commentId, 10, reportType, reportCallback);
    }

    private void collectArticle(String articleId) {
        CommunityApi.star(articleId, 1, collectCallback);
    }

    private void removeLoadingFooter() {
        commentsListView.removeFooterView(loadingFooterView);
    }

    private void recordShare(String articleId, int type) {
        CommunityApi.countShare(type, articleId);
    }

    /**
     * The network requests go out at once. Drawing the cached article and content is deferred
     * through two nested posts on the web view's queue, so it runs after the current frame's work.
     * With no cache, only the network results fill the page.
     */
    private void reloadArticleData() {
        contentWebView.post(new Runnable() {
            @Override
            public void run() {
                if (hasCache) {
                    contentWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            bindArticle(cachedArticle);
                            renderContent(cachedContent);
                        }
                    });
                }
            }
        });
        loadArticle(articleId);
        commentOffset = 0;
        loadComments(articleId, pageSize, commentOffset);
    }

    /**
     * The bundle holds no "coverUrl", so a page opened through this method skips the cover
     * animation and starts loading in onCreate.
     */
    public static void launch(Context context, String articleId, String readSource, boolean finishCurrent) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", articleId);
        bundle.putString("read_src", readSource);
        BaseActivity.startActivity(context, bundle, SelectionArticleActivity.class, finishCurrent);
    }

    /**
     * Cache keys are the class name followed by the id, so "ArticleContent" + id and "Article" +
     * id never collide for the same id.
     */
    private ArticleContent readCachedArticleContent(String contentId) {
        return (ArticleContent) PersistenceUtil.readArticle(ArticleContent.class, "ArticleContent" + contentId);
    }

    private Article readCachedArticle(String articleId) {
        return (Article) PersistenceUtil.readArticle(Article.class, "Article" + articleId);
    }

    /**
     * Both reads assign the fields that reloadArticleData later binds. A cached article without
     * cached content counts as no cache.
     */
    private boolean hasCachedArticle() {
        cachedArticle = readCachedArticle(articleId);
        cachedContent = readCachedArticleContent(articleId);
        if (cachedArticle != null && cachedContent != null) {
            return true;
        }
        return false;
    }

    /**
     * The pre-draw listener removes itself on its first call, so the animation starts once, just
     * before the loaded cover is first drawn. The start transform is then applied before the
     * full-size image appears.
     */
    private void waitForCoverDraw() {
        ViewTreeObserver observer = articleCoverIv.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                articleCoverIv.getViewTreeObserver().removeOnPreDrawListener(this);
                animateCoverIn();
                return true;
            }
        });
    }

    private void initView() {
        scrollView = findViewById(R.id.scroll);
        rootLayout = findViewById(R.id.root);
        Toolbar toolbar = findViewById(R.id.toolbar);
        relatedContentLayout = findViewById(R.id.related_content_layout);
        relatedBorderLayout = findViewById(R.id.related_border_layout);
        relatedArticleTv = findViewById(R.id.related_article_item_tv);
        articleTitleInfoLayout = findViewById(R.id.article_title_info_layout);
        TextView wechatTv = findViewById(R.id.wechat_tv);
        TextView weiboTv = findViewById(R.id.weibo_tv);
        TextView wechatCircleTv = findViewById(R.id.wechat_circle_tv);
        TextView qqZoneTv = findViewById(R.id.qq_zone_tv);
        TextView qqTv = findViewById(R.id.qq_tv);
        articleInfoLayout = findViewById(R.id.article_info_layout);
        articleTimeTv = findViewById(R.id.article_time_tv);
        timeBorderLayout = findViewById(R.id.time_border_layout);
        articleAuthorTv = findViewById(R.id.article_author_tv);
        authorBorderLayout = findViewById(R.id.author_border_layout);
        articleCoverIv = findViewById(R.id.article_cover_iv);
        articleTitleTv = findViewById(R.id.article_title_tv);

        articleAuthorInfoLayout = (RelativeLayout) findViewById(R.id.article_author_info_layout);

        contentWebView = findViewById(R.id.content_webview);
        ListView relatedListView = (ListViewInScrollView) findViewById(R.id.lv);

        emptyContentLayout = findViewById(R.id.empty_content_layout);
        emptyMsgIv = findViewById(R.id.empty_msg_iv);
        emptyMsgTv = findViewById(R.id.empty_msg_tv);
        articleDialogLayout = findViewById(R.id.article_dialog_layout);
        dialogOwnerAvatar = findViewById(R.id.dialog_owner_avatar);
        dialogDescTv = findViewById(R.id.dialog_desc_tv);
        commentsListView = findViewById(R.id.comments_lv);

        FrameLayout shareLayout = findViewById(R.id.share_layout);
        FrameLayout collectLayout = findViewById(R.id.collect_layout);
        collectTv = findViewById(R.id.collect_tv);
        RelativeLayout commentLayout = findViewById(R.id.comment_layout);
        TextView writeCommentTv = findViewById(R.id.write_comment_tv);
        rewardFooterView = findViewById(R.id.reward_view);
        commentCountTv = findViewById(R.id.comment_count_tv);

        commentAdapter = new VideoCommentAdapter(this);
        commentsListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(commentItemClickListener);

        loadingFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_loading_more, null);
        articleDialogLayout.setOnClickListener(actionClickListener);
        toolbar.setNavigationOnClickListener(navigationClickListener);

        emptyContentLayout.setOnClickListener(emptyClickListener);
        emptyContentLayout.setVisibility(View.GONE);
        relatedListView.setAdapter(relatedAdapter = new RelatedContentAdapter(SelectionArticleActivity.this));
        relatedListView.setOnItemClickListener(relatedItemClickListener);

        writeCommentTv.setOnClickListener(actionClickListener);
        shareLayout.setOnClickListener(actionClickListener);
        collectLayout.setOnClickListener(actionClickListener);
        commentLayout.setOnClickListener(actionClickListener);

        wechatTv.setOnClickListener(actionClickListener);
        weiboTv.setOnClickListener(actionClickListener);
        wechatCircleTv.setOnClickListener(actionClickListener);
        qqZoneTv.setOnClickListener(actionClickListener);
        qqTv.setOnClickListener(actionClickListener);

        // JavaScript must be enabled for the template page to call the NativeBridge methods
        // exposed under the given name.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.addJavascriptInterface(new NativeBridge(), "guiderankNative");
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL on the app's own web host returns false and loads inside this WebView. Any
                // other URL opens in BizrankingWebviewActivity, and true stops this WebView from
                // loading it.
                Uri uri = Uri.parse(url);
                // links on the app's own web host stay in this page
                if ("zone.app.example".equals(uri.getHost())) {
                    return false;
                }
                BizrankingWebviewActivity.openWebPage(SelectionArticleActivity.this, url, false, null, null, null, true);
                return true;
            }
        });

        // The cover spans the screen width minus 16dp on each side at a 4:3 ratio. For a 1080px
        // screen where 32dp is 96px, the cover is 984 by 738. animateCoverIn recomputes the same
        // size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) articleCoverIv.getLayoutParams();
        layoutParams.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(16), PlatformUtil.dip2px(16), 0);
        int maxWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32);
        layoutParams.height = (int) (maxWidth * 0.75f);
        layoutParams.width = maxWidth;
        articleCoverIv.requestLayout();

        if (hasCover) {
            // A pivot at the top-left corner makes the scale in animateCoverIn shrink toward the
            // same corner the translation moves, so the cover starts exactly over the source
            // rectangle.
            articleCoverIv.setPivotX(0);
            articleCoverIv.setPivotY(0);

            articleCoverIv.setImage(coverUrl, ImageLoader.ImageShape.NORMAL, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.CENTER_CROP, new ImageLoader.OnLoadListener() {
                @Override
                public void onSuccess() {
                    waitForCoverDraw();
                }

                @Override
                public void onFail() {
                }
            });
        }

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // diff is 0 only when the last child's bottom lines up with the visible bottom.
                // For example, a bottom of 3000 with height 1800 and scrollY 1200 gives 0, and
                // then the next page loads if one may exist and none is in flight.
                View contentView = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                if (diff == 0 && hasMoreComments && !commentsLoading) {
                    loadComments(articleId, pageSize, commentOffset);
                }
            }
        });
    }

    private void initPlayer() {
        playerLayout = findViewById(R.id.player_layout);
        ImageView playerBackIv = findViewById(R.id.player_back_iv);
        playerBackIv.setOnClickListener(playerBackClickListener);
        videoPlayer = findViewById(R.id.player);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the QQ share manager so it can complete a share started
        // from this page.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    private void addBehaviorRecord(String articleId, String source, String action) {
        this.readAction = action;
        RankingApiClient.addBehaviorRecordFromSourceForResult(articleId, 1, source, action, tag, behaviorCallback);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. When backPress returns true the press is
        // consumed and the activity stays open.
        if (BaseVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void sendComment(String articleId, String content, String replyToCommentId) {
        // Cleared so the refresh after a successful post scrolls to the comments, unlike the
        // refresh after a delete.
        commentActionPending = false;
        showProgressRes(R.string.sending_comment);
        HomeApiClient.addArticleComment(articleId, content, replyToCommentId, tag, sendCommentCallback);
    }

    private void uncollectArticle(String articleId) {
        CommunityApi.cancelStar(articleId, 1, uncollectCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with unregister in onDestroy, and it lets onLoopBack receive
        // share and user events while the activity exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            articleId = bundle.getString("targetId");
            // The cover location array is read only when a cover URL is present. Otherwise
            // coverLocations keeps its default array, which animateCoverIn never reads because
            // hasCover is false.
            if (!TextUtils.isEmpty(bundle.getString("coverUrl"))) {
                coverLocations = bundle.getIntArray("locations");
                coverUrl = bundle.getString("coverUrl");
            }
            replyCommentId = bundle.getString("replied_comment_id");
            readSource = bundle.getString("read_src", "app");
        }

        // The read is reported before any content loads. Its result only drives a toast in
        // behaviorCallback.
        addBehaviorRecord(articleId, readSource, "read");
        currentUser = UserRepository.getCurrentUser();
        hasCover = !TextUtils.isEmpty(coverUrl);
        // Must run before initView and reloadArticleData, because both the cached binding and the
        // progress-bar decision in loadArticle depend on it.
        hasCache = hasCachedArticle();

        if (hasCover) {
            // With a cover, the default window transition is disabled so the cover animation alone
            // carries the entrance.
            overridePendingTransition(0, 0);
        }

        setContentView(R.layout.activity_selection_article);

        initView();
        initPlayer();

        if (!hasCover) {
            reloadArticleData();
        }

        // A "replied_comment_id" extra opens the reply dialog at once, and the submitted comment
        // is sent as a reply to that id.
        if (!TextUtils.isEmpty(replyCommentId)) {
            showCommentDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BaseVideoPlayer.releaseAllVideos();
    }

    /**
     * One event type reports a finished share, which is recorded as behaviour and counted. Two
     * others reload currentUser, so later bound-mobile checks see the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        int eventType = eventMessage.getEventType();
        if (eventType == 12) {
            addBehaviorRecord(articleId, readSource, "share");
            recordShare(articleId, 1);
        } else if (eventType == 4 || eventType == 39) {
            currentUser = UserRepository.getCurrentUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        articleTitleInfoLayout.clearAnimation();
        // Requests from this page are cancelled whenever it leaves the foreground. Their results
        // are therefore not delivered to the callbacks; comment flags such as commentsLoading keep
        // their values.
        ApiClient.getInstance().cancelByTag(tag);

        videoPlayer.pausePlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Lines are joined without separators, so the template must not depend on newlines. On an
     * IOException the trace is printed and null is returned.
     */
    private String readIndexHtml() {
        AssetManager assetManager = getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open("index_article.html");
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            boolean done = false;
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            while (!done) {
                line = br.readLine();
                done = (line == null);
                if (line != null)
                    stringBuilder.append(line);
            }
            br.close();
            inputStream.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the cover at the rectangle it was opened from and animates it to full size over
     * ANIMATION_DURATION. With a 984px cover width, a source width of 492 gives scaleX 0.5. dx is
     * the source x minus the 16dp margin. dy also subtracts the 16dp margin, a further 56dp and
     * the status bar height.
     */
    private void animateCoverIn() {
        int[] display = PlatformUtil.getScreenDisplayMetrics();
        float articleCoverWidth = display[0] - PlatformUtil.dip2px(32);
        float scaleX = coverLocations[3] / (articleCoverWidth);
        float scaleY = (float) coverLocations[2] / (int) (articleCoverWidth * 0.75f);
        int dx = coverLocations[0] - PlatformUtil.dip2px(16);
        int dy = coverLocations[1] - PlatformUtil.dip2px(16) - PlatformUtil.dip2px(56) - PlatformUtil.getStatusBarHeight(this);

        articleCoverIv.setScaleX(scaleX);
        articleCoverIv.setScaleY(scaleY);
        articleCoverIv.setTranslationX(dx);
        articleCoverIv.setTranslationY(dy);

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(articleCoverIv, "scaleX", scaleX, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(articleCoverIv, "scaleY", scaleY, 1f);
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(articleCoverIv, "translationX", dx, 0);
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(articleCoverIv, "translationY", dy, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIMATION_DURATION);
        set.playTogether(animatorScaleX, animatorScaleY, animatorTranslationX, animatorTranslationY);
        set.addListener(animatorEndListener);
        set.start();
    }

    private void cacheArticleContent(ArticleContent articleContent, String articleId) {
        PersistenceUtil.saveArticle(articleContent, ArticleContent.class, "ArticleContent" + articleId);
    }

    private void cacheArticle(Article article, String articleId) {
        PersistenceUtil.saveArticle(article, Article.class, "Article" + articleId);
    }

    /**
     * playerLayout is hidden again and all videos are released through playerBackClickListener.
     */
    private void showVideo(String videoUrl) {
        playerLayout.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, 1, "");
        videoPlayer.startPlay();
    }

    /**
     * Methods exposed to the page script. Calls from JavaScript come in on a WebView background
     * thread, so each method moves its work to the UI thread before touching views.
     */
    private class NativeBridge {

        @JavascriptInterface
        public void playVideo(final String jsonString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The page sends a JSON object whose "videoUrl" string is played. On a
                        // mobile network the user confirms first, and only the positive button
                        // starts playback. Malformed JSON is logged and ignored.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String videoUrl = jsonObject.getString("videoUrl");
                        if (PlatformUtil.isMobileNetWork()) {
                            DialogUtil.createBtnDialog(SelectionArticleActivity.this, null,
                                    getString(R.string.play_video_in_mobile_network), getString(R.string.still_play), getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                showVideo(videoUrl);
                                            }
                                        }
                                    }).show();
                        } else {
                            showVideo(videoUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showImageBrowser(final String jsonString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    // The page sends the photo list and the tapped index, with the index as a
                    // string that is parsed to an int for BrowseImageActivity.
                    ArticlePicBean articlePicBean = gson.fromJson(jsonString, ArticlePicBean.class);
                    int index = Integer.parseInt(articlePicBean.getCurrentIndex());
                    List<String> photoUrls = articlePicBean.getPhotoUrls();
                    BrowseImageActivity.startActivity(SelectionArticleActivity.this, "", (ArrayList<String>) photoUrls, index);
                }
            });
        }
    }

    private void renderContent(ArticleContent articleContent) {
        String content = articleContent.getContent();
        int fontSize = BizrankingPreHelper.getFontSize();
        // The template's "${fontSize}" placeholder gets the saved font size and "%@" gets the
        // article HTML. The asset base URL lets the template load relative files from the app's
        // assets.
        String html = readIndexHtml().replace("${fontSize}", String.valueOf(fontSize)).replace("%@", content);
        contentWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * During a refresh after a comment action only the article field and the comment count are
     * updated, so the dialog block, collect state, cover, related list and reward footer are not
     * rebound.
     */
    private void bindArticle(Article article) {
        if (article != null) {
            this.article = article;
            if (!refreshingComments) {
                if (article.getDialog() == null) {
                    articleDialogLayout.setVisibility(View.GONE);
                } else {
                    ownerDialog = article.getDialog();
                    articleDialogLayout.setVisibility(View.VISIBLE);
                    dialogOwnerAvatar.setAvatar(CircleAvatarView.AvatarSize.SIZE_40, ownerDialog.getUser().getAvatarUrl());
                    dialogDescTv.setText(ownerDialog.getDescr());
                }

                isCollected = article.isStared();
                if (isCollected) {
                    collectTv.setSelected(true);
                    collectTv.setText(R.string.have_collected);
                } else {
                    collectTv.setSelected(false);
                    collectTv.setText(R.string.collection);
                }

                // Without a transition cover the image is loaded from the article's own photo URL,
                // and the info block is shown here rather than at the end of the animation.
                if (!hasCover) {
                    articleCoverIv.setImage(article.getPhotoUrl(), "/W0960");
                    articleInfoLayout.setVisibility(View.VISIBLE);
                }
                bindArticleInfo(article);

                // An empty or missing related list leaves the related section as it was; the
                // adapter is cleared only when new items arrive.
                if (article.getRelatedContentList() != null && article.getRelatedContentList().size() > 0) {
                    relatedContentLayout.setVisibility(View.VISIBLE);
                    relatedAdapter.clear();
                    relatedAdapter.addContents(article.getRelatedContentList());
                }

                rewardFooterView.setData(this, 1, article.getDonorCount(), article.getDonors(), new RewardFooterView.OnClick() {
                    @Override
                    public void rewardClick() {
                        RewardDialogFragment.newInstance(1, articleId).show(getSupportFragmentManager(), "RewardDialogFragment");
                    }

                    @Override
                    public void rewardListClick() {
                        RewardTopListActivity.startActivityWithIcon(SelectionArticleActivity.this, articleId, 1, SelectionArticleActivity.this.article.getPhotoUrl(), SelectionArticleActivity.this.article.getTitle());
                    }
                });
            }

            int commentCount = article.getCommentCount();
            if (commentCount > 0) {
                commentAdapter.setCommentCount(commentCount);
                commentCountTv.setVisibility(View.VISIBLE);
                // Counts below ten are padded to two digits, so 7 shows as "07" and 12 as "12". A
                // count of 0 hides the label.
                if (commentCount < 10) {
                    commentCountTv.setText("0" + String.valueOf(commentCount));
                } else {
                    commentCountTv.setText(String.valueOf(commentCount));
                }
            } else {
                commentAdapter.setCommentCount(0);
                commentCountTv.setVisibility(View.GONE);
            }
        }
    }

    private void bindArticleInfo(Article article) {
        articleTitleTv.setText(article.getTitle());
        if (article.getPublishUser() == null) {
            articleAuthorInfoLayout.setVisibility(View.GONE);
        } else {
            articleAuthorInfoLayout.setVisibility(View.VISIBLE);
            // The replaceAll inserts a space after every character of the formatted time, so "abc"
            // becomes "a b c ".
            articleTimeTv.setText(TimeUtil.covert2DisplayTime(article.getCreateTime(), 19).replaceAll("(.{1})", "$1 "));
            articleAuthorTv.setText("文 / " + article.getPublishUser().getNickname());
        }
    }

    private void showBindMobileDialog() {
        // The dialog is kept in a field because the button callbacks have to dismiss the same
        // instance that was shown.
        bindMobileDialog = DialogUtil.createBindMobilePolicyDialog2(this, new DialogUtil.PolicyDialogClick() {
            @Override
            public void onBindClick() {
                bindMobileDialog.dismiss();
                BindMobileManager.startBindMobile(SelectionArticleActivity.this, null);
            }

            @Override
            public void onDismissClick() {
                bindMobileDialog.dismiss();
            }

            @Override
            public void onShowPolicy(String policyUrl) {
                BizrankingWebviewActivity.openWebPage(SelectionArticleActivity.this, policyUrl, false, null, null, null, false);

            }
        });

        bindMobileDialog.show();
    }

    private void confirmDeleteComment(final String commentId, final int position) {
        // Stored now because deleteCommentCallback removes this adapter row only after the server
        // confirms.
        deleteCommentPosition = position;

        DialogUtil.createBtnDialog(SelectionArticleActivity.this, null, getString(R.string.confirm_to_delete_the_comment),
                getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteComment(commentId, position);
                        }
                    }
                }).show();
    }

    /**
     * The footer is added as a non-selectable row, and removeLoadingFooter takes the same view out
     * again.
     */
    private void addLoadingFooter() {
        commentsListView.addFooterView(loadingFooterView, null, false);
    }

    private void showReportDialog(final String commentId) {
        DialogUtil.createSingleOptionDialog(SelectionArticleActivity.this, getString(R.string.report_reason), R.array.report_reason_array, getString(R.string.confirm), getString(R.string.cancel), new DialogUtil.SingleOptionCallBack() {

            @Override
            public void handleResult(int selection) {
                // The dialog reports a 0-based choice and the API receives it 1-based, so the
                // first reason is sent as 1.
                reportComment(commentId, selection + 1);
            }
        }).show();
    }

    /**
     * Empty input shows a toast and keeps the dialog flow without a request. Otherwise
     * replyCommentId, as set by the caller, decides whether the comment is a reply.
     */
    private void showCommentDialog() {
        new CommentDialog(SelectionArticleActivity.this, new CommentDialog.CommentDialogListener() {
            @Override
            public void onCommentSubmit(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToastRes(R.string.empty_content);
                } else {
                    sendComment(articleId, content, replyCommentId);
                }
            }
        });
    }
}
