/*
 * Shows one dialog in full: a zoomable header with photo and answerer, a list header with title,
 * description, counts and related contents, and a paged list of question-and-answer items below.
 * onCreate reads the intent extras, registers with EventBus, builds the views, then loadAll fires
 * three independent requests whose callbacks fill the screen in whatever order they return. When
 * an enter animation is requested, the header grows from the source view's bounds and the content
 * views appear only afterwards; question pages that arrive earlier are buffered in questionAnswers
 * and handed to the adapter in showContentViews. A scroll listener switches the toolbar between a
 * gradient overlay and a white bar, and EventBus messages from list rows trigger like, delete and
 * post-login reloads.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.QuestionAnswerAdapter;
import com.brivavik.bizranking.adapter.RelatedContentAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.PostApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.Dialog;
import com.brivavik.bizranking.network.bean.QuestionAndAnswer;
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DialogResponse;
import com.brivavik.bizranking.network.response.QuestionAndAnswerListResponse;
import com.brivavik.bizranking.network.response.RelatedContentResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.PullToZoomLoadMoreListView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答详情
 */
public class DialogDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag passed to the detail, question, related, like and delete requests, so that onDestroy can
     * cancel them together; the star and cancelStar calls are made without it.
     */
    private final String requestTag = getClass().getName();
    private Dialog dialog;
    /**
     * Mirrors the server's star state; it is set from every dialog response and by the collect and
     * uncollect callbacks, and it decides which of the two requests the collect button sends.
     */
    private boolean collected;
    /**
     * Seeded from the dialog in bindDialog and decremented by the delete callback, which rebuilds
     * the count text from these two fields.
     */
    private int questionCount;
    private int answerCount;
    /**
     * Offset of the next page to request; it grows by pageSize after each non-empty page and
     * shrinks by one per deleted question, e.g. two full pages give 20 and one deletion then gives
     * 19.
     */
    private int pageOffset;
    private int pageSize = 10;
    private TextView titleView;
    private CImageView photoView;
    private TextView answererView;
    private TextView contentView;
    private LinearLayout contentLayout;
    private TextView questionCountView;
    private RelativeLayout reloadLayout;
    private ImageView collectView;
    private ListViewInScrollView relatedListView;
    private PullToZoomLoadMoreListView listView;
    private View listHeaderView;
    private View toolbarDivider;
    private Toolbar toolbar;
    private RelativeLayout toolbarLayout;
    private TextView rightTextView;
    private QuestionAnswerAdapter questionAdapter;
    private RelatedContentAdapter relatedAdapter;
    private RelativeLayout answerLayout;
    private RelativeLayout questionInputLayout;
    private RelativeLayout relatedLayout;
    /**
     * Lets the first successful dialog response bind the views and show or animate the content;
     * later responses, such as the reload after login, only refresh the collected state.
     */
    private boolean firstLoad = true;
    /**
     * Every loaded item in arrival order, filled even before the content is shown so
     * showContentViews can hand them to the adapter at once.
     */
    private List<QuestionAndAnswer> questionAnswers = new ArrayList<>();
    /**
     * True while the toolbar is in its white style; the scroll listener checks it so the icons and
     * colors are swapped only when the style changes, not on every scroll event.
     */
    private boolean headerScrolled;
    private int screenWidth;
    private int zoomHeight;
    private String dialogId;
    /**
     * Adapter positions taken from EventBus payloads, read later by the like and delete callbacks
     * to update the matching row.
     */
    private int answerPosition;
    private int questionPosition;
    private boolean descExpanded;
    private int fromType;
    /**
     * Read from the extra_has_animator extra; when true the first dialog response starts
     * playEnterAnimation instead of showing the content directly.
     */
    private boolean hasEnterAnimator;
    /**
     * Set when the reload layout is tapped; the next successful question page then restores the
     * overlay toolbar that the error path switched to the light style.
     */
    private boolean reloadingContent;
    /**
     * Becomes true in showContentViews; until then question pages are only buffered and not passed
     * to the adapter.
     */
    private boolean contentShown;

    /**
     * 页面点击事件监听器
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_tv:
                    DialogListActivity.start(DialogDetailActivity.this);
                    break;
                case R.id.collect_iv:
                    // A login is required; without one the login screen opens, otherwise the
                    // collected flag chooses between cancelling the star and adding it.
                    if (checkLogin()) {
                        if (collected) {
                            uncollectDialog(9, dialogId);
                        } else {
                            collectDialog(9, dialogId);
                        }
                    } else {
                        LoginManager.startLoginFresh(DialogDetailActivity.this);
                    }
                    break;
                case R.id.comment_input:
                    // Does nothing until the dialog has loaded with a non-empty id.
                    if (dialog != null && !TextUtils.isEmpty(dialog.getDialogId())) {
                        if (checkLogin()) {
                            // Compares the current user's id with the dialog owner's id, so the
                            // owner gets a toast instead of the write screen.
                            if (UserRepository.getCurrentUser().getUserId().equals(dialog.getUser().getUserId())) {
                               showToast(R.string.can_not_question_yourself);
                            } else {
                                openWriteComment(dialog.getDialogId(), 4);
                            }
                        } else {
                            LoginManager.startLoginFresh(DialogDetailActivity.this);
                        }
                    }
                    break;
                case R.id.content_tv:
                    // Toggles the description between five ellipsized lines with a down arrow and
                    // unlimited lines with an up arrow; bindDialog attaches this listener only
                    // when the text runs past five lines.
                    if (descExpanded) {
                        descExpanded = false;
                        contentView.setMaxLines(5);
                        contentView.setEllipsize(TextUtils.TruncateAt.END);
                        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_downarrow_black);
                    } else {
                        descExpanded = true;
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_uparrow_black);
                    }
                    break;
                case R.id.common_click_reload_layout:
                    // Taps on the reload layout are disabled until the question error path enables
                    // them again, and loadAll reuses the current pageOffset, which a failed load
                    // did not advance.
                    reloadingContent = true;
                    reloadLayout.setClickable(false);
                    loadAll(dialogId);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 相关内容listview的点击事件监听器
     */
    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items that are not RelatedContent are ignored; target type 1 opens an article, type
            // 3 opens a ranking with an empty category, and any other type does nothing.
            if (parent.getAdapter().getItem(position) instanceof RelatedContent) {
                RelatedContent relatedContent = (RelatedContent) parent.getAdapter().getItem(position);
                if (relatedContent.getTargetType() == 1) {
                    SelectionArticleActivity.launch(DialogDetailActivity.this, relatedContent.getTargetId(), "app", false);
                } else if (relatedContent.getTargetType() == 3) {
                    CommodityRankingActivity.startByRankingAndCategory(DialogDetailActivity.this, relatedContent.getTargetId(), "");
                }
            }
        }
    };
    /**
     * 问答列表的加载监听器
     */
    private PullToZoomLoadMoreListView.OnLoadMoreListener loadMoreListener = new PullToZoomLoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Before the detail has loaded dialog is null and load-more requests are skipped; once
            // loaded, the next page starts at pageOffset.
            if (dialog != null) {
                loadQuestions(dialog.getDialogId(), pageOffset, pageSize);
            }
        }
    };
    /**
     * 问答详情的回调监听器
     */
    private ResponseCallBack<DialogResponse> dialogCallback = new ResponseCallBack<DialogResponse>() {
        @Override
        public void onSuccess(DialogResponse result) {
            onDialogLoaded(result);
        }

        // A null response or a response without a dialog changes nothing; otherwise the views are
        // bound only on the first load, while the collect button state follows every response.
        public void onDialogLoaded(DialogResponse resonse) {
            if (resonse != null) {
                dialog = resonse.getDialog();
                if (dialog != null) {
                    if (firstLoad) {
                        bindDialog(dialog);
                        if (hasEnterAnimator) {
                            playEnterAnimation();
                        } else {
                            showContentViews();
                        }
                        firstLoad = false;
                    }
                    collected = dialog.isStared();
                    if (collected) {
                        collectView.setSelected(true);
                    } else {
                        collectView.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    /**
     * 提问列表的回调监听器
     */
    private ResponseCallBack<QuestionAndAnswerListResponse> questionsCallback = new ResponseCallBack<QuestionAndAnswerListResponse>() {
        @Override
        public void onSuccess(QuestionAndAnswerListResponse result) {
            onQuestionsLoaded(result);
        }

        public void onQuestionsLoaded(QuestionAndAnswerListResponse response) {
            // After a tapped reload succeeds, the toolbar leaves the light error style and returns
            // to the overlay style.
            if (reloadingContent) {
                resetToolbarOverlay();
                reloadingContent = false;
            }
            // Any success, even with a null body, shows the list again and hides the reload
            // layout.
            listView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            if (response != null) {
                listView.setLoadMoreComplete();
                // A non-empty page is appended and keeps loading enabled, while an empty page
                // stops it; with pageSize 10, a page of 10 moves the offset from 0 to 10, a page
                // of 4 moves it to 14, and the next empty page turns load-more off.
                if (response.getQuestionAndAnswers() != null && response.getQuestionAndAnswers().size() > 0) {
                    questionAnswers.addAll(response.getQuestionAndAnswers());
                    // Before showContentViews runs, the items stay only in questionAnswers and
                    // reach the adapter when the content is shown.
                    if (contentShown) {
                        questionAdapter.addData(response.getQuestionAndAnswers());
                    }
                    if (questionAnswers.size() > 0) {
                        questionCountView.setVisibility(View.VISIBLE);
                    } else {
                        questionCountView.setVisibility(View.GONE);
                    }
                    pageOffset += pageSize;
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
            }
        }

        // A failed page switches to the light toolbar, hides the list and shows a clickable reload
        // layout whose tap calls loadAll again.
        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
            showLightToolbar();
            listView.setVisibility(View.GONE);
            reloadLayout.setClickable(true);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 点赞的回调监听器
     */
    private ResponseCallBack<VoidResponse> likeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onLiked(result);
        }

        // Marks the row at answerPosition, the position stored when the like event was handled, as
        // liked in the adapter.
        public void onLiked(VoidResponse response) {
            showToast(R.string.like_success);
            questionAdapter.setLiked(answerPosition);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    /**
     * 相关内容的回调监听器
     */
    private ResponseCallBack<RelatedContentResponse> relatedCallback = new ResponseCallBack<RelatedContentResponse>() {
        @Override
        public void onSuccess(RelatedContentResponse result) {
            onRelatedLoaded(result);
        }

        // A non-empty result replaces the related list, clearing the adapter first; an empty or
        // missing result hides the whole related section.
        public void onRelatedLoaded(RelatedContentResponse response) {
            if (response != null && response.getRelatedContents() != null && response.getRelatedContents().size() > 0) {
                relatedLayout.setVisibility(View.VISIBLE);
                relatedListView.setVisibility(View.VISIBLE);
                relatedAdapter.clear();
                relatedAdapter.addContents(response.getRelatedContents());
            } else {
                relatedLayout.setVisibility(View.GONE);
                relatedListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    /**
     * 删除的回调监听器
     */
    private ResponseCallBack<VoidResponse> deleteCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onQuestionDeleted(result);
        }

        // Removes the row at questionPosition and decrements the offset and both counters; e.g.
        // counts of 3 questions and 2 answers become 2 and 1, and at zero questions the count text
        // is hidden instead of rewritten.
        public void onQuestionDeleted(VoidResponse response) {
            questionAdapter.removeItem(questionPosition);
            pageOffset--;
            questionCount--;
            answerCount--;
            if (questionCount == 0) {
                questionCountView.setVisibility(View.GONE);
            } else {
                questionCountView.setText(String.format(getString(R.string.question_and_answer_count), questionCount, answerCount));
            }
            questionAdapter.notifyDataSetChanged();
            showToast(R.string.delete_success);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    /**
     * 收藏问答的回调监听器
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onCollected(result);
        }

        // Updates the flag and the button together so the next tap sends cancelStar.
        public void onCollected(VoidResponse response) {
            collected = true;
            collectView.setSelected(true);
            showToast(R.string.collect_success);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    /**
     * 取消收藏的回调监听器
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onUncollected(result);
        }

        // Updates the flag and the button together so the next tap sends star again.
        public void onUncollected(VoidResponse response) {
            collected = false;
            collectView.setSelected(false);
            showToast(R.string.cancel_star_success);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };

    /**
     * 导航按钮的单击事件监听器
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Puts no extra_has_animator, so onCreate reads false and the content is shown without the
     * enter animation.
     */
    public static void start(Activity activity, String dialogId, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_id", dialogId);
        bundle.putInt("extra_from_type", fromType);
        startActivity(activity, bundle, DialogDetailActivity.class);
    }

    /**
     * Records the source view's on-screen position and size so playEnterAnimation can start the
     * header from exactly that rectangle.
     */
    public static void startWithAnimation(Activity activity, String dialogId, int fromType,
                                          boolean hasAnimator, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_id", dialogId);
        bundle.putInt("extra_from_type", fromType);
        bundle.putBoolean("extra_has_animator", hasAnimator);
        bundle.putInt("extra_left", location[0]);
        bundle.putInt("extra_top", location[1]);
        bundle.putInt("extra_width", width);
        bundle.putInt("extra_height", height);
        startActivity(activity, bundle, DialogDetailActivity.class);
    }

    /**
     * This variant puts no position extras in the bundle. hasAnimator goes to startActivity
     * instead of the bundle, and this code does not set extra_has_animator itself.
     */
    public static void startFromContext(Context context, String dialogId, int fromType, boolean hasAnimator) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_id", dialogId);
        bundle.putInt("extra_from_type", fromType);
        startActivity(context, bundle, DialogDetailActivity.class, hasAnimator);
    }

    private void bindDialog(Dialog dialog) {
        photoView.setImage(dialog.getPhotoUrl(), "?x-oss-process=style/50_70");
        StringBuilder builder = new StringBuilder();
        // Builds the answerer line as the nickname alone, or as nickname, " / " and the talent
        // description when that description is non-empty.
        builder.append(dialog.getUser().getNickname());
        if (!TextUtils.isEmpty(dialog.getUser().getTalentDesc())) {
            builder.append(" / ").append(dialog.getUser().getTalentDesc());
        }
        answererView.setText(builder);
        titleView.setText(dialog.getTitle());
        if (!TextUtils.isEmpty(dialog.getDescr())) {
            contentLayout.setVisibility(View.VISIBLE);
            contentView.setText(dialog.getDescr());
            // Posting defers the check until the text view has been laid out, since getLineCount
            // depends on layout; text over five lines is collapsed and made tappable, shorter text
            // gets no arrow.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 5) {
                        contentView.setMaxLines(5);
                        contentView.setEllipsize(TextUtils.TruncateAt.END);
                        contentView.setOnClickListener(actionClickListener);
                        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_downarrow_black);
                    } else {
                        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // Counts are kept in fields so the delete callback can decrement them and rewrite the
        // text.
        questionCount = dialog.getQuestionCount();
        answerCount = dialog.getAnswerCount();
        questionCountView.setText(String.format(getString(R.string.question_and_answer_count), questionCount, answerCount));
    }

    /**
     * The three requests are independent and their callbacks may arrive in any order, which is why
     * question pages are buffered until the content is shown.
     */
    private void loadAll(String dialogId) {
        loadDialog(dialogId);
        loadQuestions(dialogId, pageOffset, pageSize);
        loadRelatedContents(dialogId);
    }

    private void openWriteComment(String dialogId, int type) {
        Bundle data = new Bundle();
        data.putString("DialogId", dialogId);
        data.putInt("Type", type);
        WriteCommentActivity.start(this, data);
    }

    private void collectDialog(int type, String dialogId) {
        CommunityApi.star(dialogId, type, collectCallback);
    }

    private void deleteQuestion(String questionAnswerId) {
        PostApi.deleteDialogQuestion(questionAnswerId, requestTag, deleteCallback);
    }

    /**
     * Puts the zoom header over the source rectangle, then after 200 ms animates it back to its
     * normal place and size over 400 ms and shows the content when it ends; e.g. screen width 1080
     * and header height 810 with a 540x405 source at (0, 300) give scale 0.5 on both axes and a
     * translation of (0, 300).
     */
    private void playEnterAnimation() {
        final View zoomHeader = listView.getZoomHeaderView();
        int leftMargin = getIntent().getIntExtra("extra_left", 0);
        int topMargin = getIntent().getIntExtra("extra_top", 0);
        // Missing size extras default to the full header size, giving a scale of 1.
        int itemWidth = getIntent().getIntExtra("extra_width", screenWidth);
        int itemHeight = getIntent().getIntExtra("extra_height", zoomHeight);
        float scaleX = itemWidth / (float) screenWidth;
        float scaleY = itemHeight / (float) zoomHeight;
        // A top-left pivot keeps the scaled header's corner at the translated point, so it covers
        // the source rectangle.
        zoomHeader.setPivotX(0);
        zoomHeader.setPivotY(0);
        zoomHeader.setTranslationX(leftMargin);
        zoomHeader.setTranslationY(topMargin);
        zoomHeader.setScaleX(scaleX);
        zoomHeader.setScaleY(scaleY);
        zoomHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomHeader.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(400)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                showContentViews();
                            }
                        }).start();
            }
        }, 200);
    }

    private void loadDialog(String dialogId) {
        CommunityApi.getDialogById(dialogId, requestTag, dialogCallback);
    }

    private void loadQuestions(String dialogId, int pageOffset, int pageSize) {
        CommunityApi.listDialogQuestionAndAnswers(dialogId, pageOffset, pageSize, requestTag, questionsCallback);
    }

    private void loadRelatedContents(String dialogId) {
        CommunityApi.listDialogRelatedContents(dialogId, requestTag, relatedCallback);
    }

    private void likeAnswer(String answerId) {
        CommunityApi.like(7, answerId, requestTag, likeCallback);
    }

    private void uncollectDialog(int type, String dialogId) {
        CommunityApi.cancelStar(dialogId, type, uncollectCallback);
    }

    /**
     * Returns 1 once the first row is off screen; otherwise it returns how far the first child has
     * scrolled up, divided by minImageHeight, e.g. a top of -405 with 810 gives 0.5, and no child
     * gives 0.
     */
    private float headerVisibleRatio(float minImageHeight) {
        float ratio = 1.0f;
        if (listView.getFirstVisiblePosition() == 0) {
            View header = listView.getChildAt(0);
            ratio = header == null ? 0f : Math.abs(header.getTop()) / minImageHeight;
        }
        return ratio;
    }

    private void showContentViews() {
        contentShown = true;
        answerLayout.setVisibility(View.VISIBLE);
        // Above API 17 the list header is added here, after the adapter was set; on older versions
        // initHeaderViews added it before setAdapter.
        if (Build.VERSION.SDK_INT > 17) {
            listView.addHeaderView(listHeaderView);
        }
        questionInputLayout.setVisibility(View.VISIBLE);
        // The buffered items are added only to an empty adapter, because once contentShown is true
        // the question callback adds each page itself, and adding again would duplicate rows.
        if (questionAdapter.getCount() <= 0) {
            questionAdapter.addData(questionAnswers);
        }
    }

    /**
     * Restores the gradient overlay style that the scroll listener also uses near the top, and
     * shows the question input again.
     */
    private void resetToolbarOverlay() {
        toolbarDivider.setVisibility(View.GONE);
        toolbarLayout.setAlpha(1.0f);
        toolbarLayout.setBackgroundResource(R.drawable.common_image_bg_gradient_fill);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.white_important));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.common_icon_right_arrow_white, 0);
        questionInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used on a failed question page: a white bar with dark icons and the dialog title when
     * loaded, and the question input made invisible while keeping its space.
     */
    private void showLightToolbar() {
        toolbarDivider.setVisibility(View.VISIBLE);
        toolbarLayout.setBackgroundResource(R.color.white);
        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
        if (dialog != null) {
            toolbar.setTitle(dialog.getTitle());
        }
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.black_important));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.common_icon_right_arrow_black, 0);
        questionInputLayout.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        listView = (PullToZoomLoadMoreListView) findViewById(R.id.dialog_detail_lv);
        reloadLayout = (RelativeLayout) findViewById(R.id.common_click_reload_layout);
        // The adapter starts with the login state at creation time; the login event later sets it
        // to logged in.
        questionAdapter = new QuestionAnswerAdapter(this, checkLogin());
        listView.setOnLoadMoreListener(loadMoreListener);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(backListener);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // On API 21 and above the toolbar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbarDivider = findViewById(R.id.toolbar_divider);
        rightTextView = (TextView) findViewById(R.id.right_tv);
        // Only fromType 0 shows the right-hand text and makes it open the dialog list.
        if (fromType == 0) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(actionClickListener);
        }
        reloadLayout.setOnClickListener(actionClickListener);
        questionInputLayout = (RelativeLayout) findViewById(R.id.question_input_layout);
        TextView commentInput = (TextView) findViewById(R.id.comment_input);
        commentInput.setOnClickListener(actionClickListener);
        collectView = (ImageView) findViewById(R.id.collect_iv);
        collectView.setOnClickListener(actionClickListener);
        screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // The zoom header is taken as three quarters of the screen width, e.g. 1080 px wide gives
        // 810 px.
        zoomHeight = (int) (screenWidth * 0.75);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Above 0.05 the bar turns white once, its alpha follows the ratio and the title
                // appears only at 1; e.g. 0.3 gives alpha 0.3 and no title, while at 0.05 or below
                // the overlay style is restored once.
                float headerVisibleRatio = headerVisibleRatio(zoomHeight);
                if (headerVisibleRatio > 0.05) {
                    if (!headerScrolled) {
                        toolbarDivider.setVisibility(View.VISIBLE);
                        toolbarLayout.setBackgroundResource(R.color.white);
                        toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
                        rightTextView.setTextColor(ContextCompat.getColor(DialogDetailActivity.this, R.color.black_important));
                        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.common_icon_right_arrow_black, 0);
                    }
                    if (headerVisibleRatio >= 1.0f) {
                        toolbar.setTitle(dialog.getTitle());
                    } else {
                        toolbar.setTitle("");
                    }
                    headerScrolled = true;
                    toolbarLayout.setAlpha(headerVisibleRatio);
                } else {
                    if (headerScrolled) {
                        toolbarDivider.setVisibility(View.GONE);
                        toolbarLayout.setAlpha(1f);
                        toolbarLayout.setBackgroundResource(R.drawable.common_image_bg_gradient_fill);
                        toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
                        rightTextView.setTextColor(ContextCompat.getColor(DialogDetailActivity.this, R.color.white_important));
                        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.common_icon_right_arrow_white, 0);
                    }
                    headerScrolled = false;
                }
            }
        });
    }

    private void initHeaderViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The zoom header holds the photo and answerer; the list header inflated below holds the
        // title, description, counts and related list.
        View headerView = inflater.inflate(R.layout.view_dialog_detail_zoom_header, null);
        photoView = (CImageView) headerView.findViewById(R.id.photo_iv);
        answerLayout = (RelativeLayout) headerView.findViewById(R.id.answer_layout);
        answererView = (TextView) headerView.findViewById(R.id.answerer_tv);
        listView.setZoomHeaderView(headerView);
        listHeaderView = inflater.inflate(R.layout.view_dialog_detail_list_header, null);
        titleView = (TextView) listHeaderView.findViewById(R.id.title_tv);
        contentLayout = (LinearLayout) listHeaderView.findViewById(R.id.content_layout);
        contentView = (TextView) listHeaderView.findViewById(R.id.content_tv);
        questionCountView = (TextView) listHeaderView.findViewById(R.id.question_and_answer_count_tv);
        relatedLayout = (RelativeLayout) listHeaderView.findViewById(R.id.related_content_layout);
        relatedListView = (ListViewInScrollView) listHeaderView.findViewById(R.id.related_content_lv);
        relatedAdapter = new RelatedContentAdapter(this);
        relatedListView.setAdapter(relatedAdapter);
        relatedListView.setOnItemClickListener(relatedItemClickListener);
        // On API 17 and below the list header is added before the adapter is set
        if (Build.VERSION.SDK_INT <= 17) {
            listView.addHeaderView(listHeaderView);
            listView.setAdapter(questionAdapter);
        } else {
            listView.setAdapter(questionAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews because initViews uses fromType to decide whether the
        // right-hand text is shown.
        fromType = getIntent().getIntExtra("extra_from_type", 0);
        dialogId = getIntent().getStringExtra("extra_dialog_id");
        hasEnterAnimator = getIntent().getBooleanExtra("extra_has_animator", false);
        if (hasEnterAnimator) {
            // With an enter animation, this screen fades in over 300 ms while the previous one
            // holds.
            overridePendingTransition(R.anim.fade_in_300, R.anim.hold);
        }
        // Registered before any load so row events are received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dialog_detail);
        initViews();
        // Must follow initViews, which creates the list view and the question adapter this step
        // attaches.
        initHeaderViews();
        loadAll(dialogId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Type 3 carries the adapter position of an answer to like, and needs a logged-in user.
        // Type 18 carries the position of a question to delete. Type 4 (login) reloads the dialog
        // and marks the adapter as logged in.
        if (event.getEventType() == 3) {
            if (checkLogin()) {
                // The payload is cast to Integer and used as a position in the question adapter; a
                // row that is already liked only gets a toast and sends no request.
                answerPosition = (Integer) event.getPayload();
                if (questionAdapter.getQuestionAndAnswer(answerPosition).getAnswer().isLiked()) {
                    showToast(R.string.has_liked);
                } else {
                    likeAnswer(questionAdapter.getQuestionAndAnswer(answerPosition).getAnswer().getCommentId());
                }
            } else {
                LoginManager.startLoginFresh(DialogDetailActivity.this);
            }
        } else if (event.getEventType() == 18) {
            // The delete request is sent without a login check here, using the question's comment
            // id at that position.
            questionPosition = (Integer) event.getPayload();
            deleteQuestion(questionAdapter.getQuestionAndAnswer(questionPosition).getQuestion().getCommentId());
        } else if (event.getEventType() == 4) {
            // Reloads the dialog so the collected state matches the new user; once firstLoad is
            // false, the views are not rebound.
            loadDialog(dialogId);
            questionAdapter.setLoggedIn(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request issued with requestTag.
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

}
