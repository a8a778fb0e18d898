/*
 * Hosts a single full-screen input form for writing an article, post or video comment, a reply to
 * one, a question, or an answer to a question, chosen by the integer TYPE extra. onCreate reads
 * the launch Bundle, and bindViews wires the views, sets commentType and the title from it, and
 * then copies the IDs that type needs into fields. On send, the click listener checks the text and
 * routes it by commentType to one of the add methods, each of which calls a network client with
 * this screen's tag and closes the screen on success. A global layout listener resizes the root
 * view so the form stays above the soft keyboard.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.DialogReplyApi;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.PostApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.view.CustomFontTextView;

/**
 * 写评论或者问题
 */
public class WriteCommentActivity extends BaseActivity {
    /**
     * Simple class name passed to every network call as the request tag.
     */
    private final String tag = getClass().getSimpleName();

    //用于保存关闭ICON,标题,回复的内容,回复的评论
    private RelativeLayout contentRootView;
    private ImageView closeButton;
    private CustomFontTextView titleText;
    private EditText commentEditText;
    private RelativeLayout commentLayout;

    //评论的组ID
    private String dialogId;
    /**
     * Question being answered; read only for ADD_QUESTION and passed to addAnswer.
     */
    private String replyQuestionId;
    //评论的类型
    private int commentType = COMMENT;
    //评论的父ID,默认为空字符串
    private String repliedCommentId = "";



    //发送评论或问题的按钮
    private TextView sendButton;
    /**
     * Launch Bundle from the intent; when it is null, bindViews skips reading the type and IDs, so
     * commentType stays COMMENT and articleId stays null.
     */
    private Bundle extras;
    private String postId;



    private String articleId;
    /**
     * item的ID
     */
    private String videoPageId;
    //打开写评论页面
    public static void start(Activity activity , Bundle bundle){
        startActivity(activity, bundle, WriteCommentActivity.class);
    }

    /**
     * Pairs with the enter animation set in onCreate so the form slides out downward on close.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,  R.anim.bottom_out_300);
    }

    /**
     * Used only by addQuestion. Both branches dismiss the progress dialog that addQuestion shows
     * and close the screen, so a failed question also closes the form after its error toast.
     */
    private ResponseCallBack<VoidResponse> commentCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            dismissProgress();
            showToast(R.string.add_question_success);
            finish();
        }

        @Override
        public void onError(CustomException apiError) {
            dismissProgress();
            showToastMessage(apiError.getMessage());
            finish();
        }
    };

    private void addArticleComment(String articleId , String content , String repliedCommentId){
        // On failure only a toast is shown and the form stays open with its text, so the user can
        // resend.
        HomeApiClient.addArticleComment(articleId, content, repliedCommentId, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                finish();
            }

            @Override
            public void onError(CustomException apiError) {
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * The request is issued before the progress dialog is shown; commentCallback dismisses it in
     * both outcomes.
     */
    private void addQuestion(String dialogId , String content){
        PostApi.addQuestion(dialogId, content, tag, commentCallback);
        showProgressRes(R.string.adding_question);
    }

    /**
     * On success the screen closes. On error the screen stays open.
     */
    private void addAnswer(String dialogId , String content , String questionId){
        DialogReplyApi.addReply(dialogId, content, questionId, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                finish();
            }

            @Override
            public void onError(CustomException apiError) {
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * The dialog is shown before the request and dismissed in both branches.
     */
    private void addPostComment(String postId , String repliedCommentId , String content){
        showProgressRes(R.string.adding_post_comment);
        CommunityApi.addPostComment(postId, repliedCommentId, content, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                dismissProgress();
                finish();
            }

            @Override
            public void onError(CustomException apiError) {
                dismissProgress();
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * Serves both VIDEO_COMMENT and VIDEO_REPLY; the two differ only in whether repliedCommentId
     * was filled from the extras or kept as the empty default.
     */
    private void addVideoComment(String videoId , String content, String repliedCommentId){
        HomeApiClient.addVideoPageComment(
                videoId,
                content,
                repliedCommentId,
                tag,
                new ResponseCallBack<VoidResponse>() {
                    @Override
                    public void onSuccess(VoidResponse data) {
                        finish();
                    }

                    @Override
                    public void onError(CustomException apiError) {
                        showToastMessage(apiError.getMessage());
                    }
                }
        );
    }

    /**
     * Handles the close icon, the send button and taps on the area around the text box.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close_dialog_iv:
                    finish();
                    break;
                case R.id.send_btn_tv:
                    String content = commentEditText.getText().toString();
                    // Empty text is rejected for every type before any routing, so no request is
                    // sent for an empty box.
                    if(TextUtils.isEmpty(content)){
                        showToast(R.string.empty_content);
                        return;
                    }
                    // COMMENT and REPLY share the article endpoint; for COMMENT repliedCommentId
                    // keeps its "" default, for REPLY it holds the ID from the extras.
                    if(commentType==WriteCommentActivity.COMMENT || commentType==WriteCommentActivity.REPLY){
                        addArticleComment(articleId , content , repliedCommentId);
                    }else if(commentType==WriteCommentActivity.ADD_QUESTION){
                        // ADD_QUESTION routes to addAnswer, using the dialog and question IDs read
                        // in readArguments.
                        addAnswer(dialogId , content , replyQuestionId);
                    } else if(commentType == WriteCommentActivity.POST_COMMENT){
                        addPostComment(postId, repliedCommentId, content);
                    } else if(commentType == WriteCommentActivity.POST_REPLY){
                        addPostComment(postId, repliedCommentId, content);
                    } else if(commentType == WriteCommentActivity.ACTIVE_ADD_QUESTION){
                        // Only ACTIVE_ADD_QUESTION has length bounds, inclusive 10 to 300 chars: 9
                        // characters are rejected, 10 and 300 are sent, 301 is rejected.
                        if(content.length() < 10){
                            showToast(R.string.question_min_length_toast);
                            return;
                        }
                        if(content.length() > 300){
                            showToast(R.string.question_max_length_toast);
                            return;
                        }
                        addQuestion(dialogId, content);
                    } else if(commentType == WriteCommentActivity.VIDEO_COMMENT){
                        addVideoComment(videoPageId , content, repliedCommentId);
                    }else if(commentType == WriteCommentActivity.VIDEO_REPLY){
                        // A commentType matching none of these branches, such as 0 from a missing
                        // TYPE extra, sends nothing and leaves the screen open.
                        addVideoComment(videoPageId , content, repliedCommentId);
                    }
                    break;
                case R.id.comment_et_layout:
                    // Focus is moved to the text box first so the toggled soft keyboard types into
                    // it.
                    commentEditText.requestFocus();
                    InputMethodManager mInputMethodManager = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    /**
     * Must run after setContentView and after extras is read, since it looks up views and uses the
     * Bundle.
     */
    private void bindViews(){
        contentRootView = (RelativeLayout)findViewById(R.id.content_root_view);
        closeButton = (ImageView)findViewById(R.id.close_dialog_iv);
        titleText = (CustomFontTextView)findViewById(R.id.dialog_title_tv);
        commentEditText = (EditText)findViewById(R.id.comment_et);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_et_layout);
        sendButton = (TextView)findViewById(R.id.send_btn_tv);
        closeButton.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        // Registers the keyboard-tracking resize listener on the root view.
        contentRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if(extras!=null){
            // applyTitleForType must run before readArguments because it is the step that sets
            // commentType, which readArguments switches on.
            applyTitleForType();
            readArguments();
        }
    }

    /**
     * Sets commentType from the TYPE extra and picks the title. Bundle.getInt yields 0 when TYPE
     * is absent, which matches no branch, so the layout's default title and hint stay.
     */
    private void applyTitleForType() {
        commentType = extras.getInt(WriteCommentActivity.TYPE);

        if (commentType == WriteCommentActivity.COMMENT ||
                commentType == WriteCommentActivity.POST_COMMENT ||
                commentType == WriteCommentActivity.VIDEO_COMMENT) {
            titleText.setText(R.string.write_down_comment);
            return;
        }
        if (commentType == WriteCommentActivity.REPLY
                || commentType == WriteCommentActivity.ADD_QUESTION ||
                commentType == WriteCommentActivity.POST_REPLY ||
                commentType == WriteCommentActivity.VIDEO_REPLY) {
            titleText.setText(R.string.answer);
            return;
        }

        // Only the question type also changes the input hint.
        if (commentType == WriteCommentActivity.ACTIVE_ADD_QUESTION) {
            commentEditText.setHint(R.string.question_hint);
            titleText.setText(R.string.question);
            return;
        }
    }

    /**
     * Copies just the IDs the current type uses; fields for other types stay null. Where a type
     * reads REPLIED_COMMENT_ID, the "" default is replaced by the Bundle's value, which is null
     * when the key is missing.
     */
    private void readArguments() {
        switch (commentType) {
            //写评论
            case WriteCommentActivity.COMMENT:
                articleId = extras.getString(ARTICLE_ID);
                break;
            //回复评论
            case WriteCommentActivity.REPLY:
                repliedCommentId = extras.getString(REPLIED_COMMENT_ID);
                articleId = extras.getString(ARTICLE_ID);
                break;
            //添加问题的回答
            case WriteCommentActivity.ADD_QUESTION:
                dialogId = extras.getString(DIALOG_ID);
                replyQuestionId = extras.getString(REPLY_QUESTION_ID);
                break;
            //添加询问
            case WriteCommentActivity.ACTIVE_ADD_QUESTION:
                dialogId = extras.getString(DIALOG_ID);
                break;
            //写帖子评论
            case WriteCommentActivity.POST_COMMENT:
                repliedCommentId = extras.getString(REPLIED_COMMENT_ID);
                postId = extras.getString(POST_ID);
                break;
            //回复帖子评论
            case WriteCommentActivity.POST_REPLY:
                repliedCommentId = extras.getString(REPLIED_COMMENT_ID);
                postId = extras.getString(POST_ID);
                break;
            case WriteCommentActivity.VIDEO_COMMENT:
                videoPageId = extras.getString(VIDEO_PAGE_ID);
                break;
            case WriteCommentActivity.VIDEO_REPLY:
                repliedCommentId = extras.getString(REPLIED_COMMENT_ID);
                videoPageId = extras.getString(VIDEO_PAGE_ID);
                break;
        }
    }

    /**
     * Window feature and fullscreen flags are set before content is added, as Android requires for
     * requestWindowFeature.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Slide-in enter animation; the calling screen holds still underneath.
        overridePendingTransition(R.anim.bottom_in_300, R.anim.hold);
        setContentView(R.layout.view_write_comment_dialog);
        // Read before bindViews, which depends on it.
        extras = getIntent().getExtras();
        bindViews();
    }



    /**
     * Keeps the form's height equal to the visible window area so it is not hidden by the soft
     * keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            // r will be populated with the coordinates of your view that area still visible.
            contentRootView.getWindowVisibleDisplayFrame(r);

            // Height of the whole window's root view, used as the full-screen baseline.
            final int screenHeight = contentRootView.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            final int keypadHeight = screenHeight - (r.bottom - r.top);
            // The new height is applied 100 ms later on a fresh Handler for the current thread,
            // not inside the layout callback itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // screenHeight - keypadHeight equals the visible frame height, 1100 in the
                    // example above; with no keyboard it is the full visible height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight-keypadHeight);
                    contentRootView.setLayoutParams(params);
                }
            }, 100);
        }
    };

    //区分写评论
    public static final String TYPE = "Type";
    //评论ID
    public static final String REPLIED_COMMENT_ID = "RepliedCommentId";
    //帖子ID
    public static final String POST_ID = "postId";
    //文章ID
    public static final String ARTICLE_ID = "ArticleId";
    //问题回复
    public static final String REPLY_QUESTION_ID = "replyQuestionId";
    //组ID
    public static final String DIALOG_ID = "DialogId";
    //视频评论
    public static final String VIDEO_PAGE_ID = "videoPageId";

    //写评论
    public static final int COMMENT = 1;
    //回复评论
    public static final int REPLY = 2;
    //对问题回复
    public static final int ADD_QUESTION = 3;
    //主动询问
    public static final int ACTIVE_ADD_QUESTION = 4;
    //帖子中写评论
    public static final int POST_COMMENT = 5;
    //帖子中对评论的回复
    public static final int POST_REPLY = 6;
    //视频评论
    public static final int VIDEO_COMMENT = 7;
    //回复视频评论
    public static final int VIDEO_REPLY = 8;
}
