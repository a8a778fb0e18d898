/*
 * Collects text for one of six kinds of post (article comment, reply, dialog reply, question,
 * video comment or video reply) and sends it through the matching API. The outer class wraps an
 * inner AppCompatDialog built in initView, and show() displays that inner sheet. The Bundle
 * decides the kind: setupTitle reads the type and sets the title, then parseArguments loads the
 * ids that type needs. The send button routes the text by the same type. Questions use a shared
 * callback and a progress spinner; the other kinds close the sheet only on success.
 */
package com.brivavik.bizranking.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.DialogReplyApi;
import com.brivavik.bizranking.network.API.PostApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CustomFontTextView;

import org.greenrobot.eventbus.EventBus;

public class WriteCommentDialog extends AppCompatDialog {
    public static final int TYPE_ARTICLE_COMMENT = 1;
    public static final int TYPE_REPLY_COMMENT = 2;
    public static final int TYPE_DIALOG_REPLY = 3;
    public static final int TYPE_QUESTION = 4;
    public static final int TYPE_VIDEO_COMMENT = 5;
    public static final int TYPE_VIDEO_REPLY = 6;
    /**
     * These are the Bundle keys read by setupTitle and parseArguments; the caller must put the
     * type under TYPE_KEY along with the ids that type needs.
     */
    public static final String VIDEO_PAGE_ID = "videoPageId";
    public static final String TYPE_KEY = "Type";
    public static final String REPLIED_COMMENT_ID_KEY = "RepliedCommentId";
    public static final String ARTICLE_ID = "ArticleId";
    public static final String DIALOG_ID = "DialogId";
    public static final String REPLY_QUESTION_ID = "replyQuestionId";
    private ImageView closeView;
    private CustomFontTextView titleView;
    private EditText commentEditText;
    private RelativeLayout commentLayout;
    private TextView sendButton;
    private Context context;
    private Bundle args;
    private String articleId;
    private String dialogId;
    private String replyQuestionId;
    private ProgressDialog progressDialog;
    /**
     * This is the sheet that is actually shown, and every dismiss in this class targets it rather
     * than the outer dialog.
     */
    private AppCompatDialog commentDialog;
    private String videoPageId;
    /**
     * This is passed to each API call as the request tag.
     */
    private final String tag = WriteCommentDialog.class.getSimpleName();
    /**
     * setupTitle overwrites this from the Bundle. A missing type gives 0, which matches no branch,
     * so send does nothing beyond the empty-text check.
     */
    private int commentType = WriteCommentDialog.TYPE_ARTICLE_COMMENT;
    /**
     * Reply types replace this from the Bundle, where a missing key yields null.
     */
    private String repliedCommentId = "";

    public WriteCommentDialog(Context context, Bundle args) {
        super(context);
        this.context = context;
        this.args = args;
        // args must be non-null, because initView reads from it immediately.
        initView();
    }

    /**
     * Only sendQuestion uses this callback. Both outcomes hide the spinner and close the sheet, so
     * the typed text is lost on failure too. On success it also posts EventMessage(9) and shows a
     * toast.
     */
    private ResponseCallBack<VoidResponse> responseCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            dismissProgress();
            commentDialog.dismiss();
            EventBus.getDefault().post(new EventMessage(9));
            ToastUtils.showToast(context, R.string.add_question_success, Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(CustomException e) {
            dismissProgress();
            commentDialog.dismiss();
            ToastUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    private void sendQuestion(String id, String content) {
        PostApi.addQuestion(id, content, tag, responseCallBack);
        // The spinner appears after the request has been issued; it is indeterminate and can be
        // cancelled by the user.
        progressDialog = ProgressDialog.show(context, null, context.getString(R.string.adding_question), true, true);
    }

    /**
     * Unlike the question path, an error here leaves the sheet open with the text still in it, so
     * the user can send again.
     */
    private void addVideoReply(String videoPageId, String content, String repliedCommentId) {
        HomeApiClient.addVideoPageComment(videoPageId, content, repliedCommentId, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                commentDialog.dismiss();
            }

            @Override
            public void onError(CustomException e) {
                ToastUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * This serves both article comments and replies, which differ only in repliedCommentId. On
     * success it posts EventMessage(7) before closing; on error it only shows a toast.
     */
    private void addArticleComment(String articleId, String content, String repliedCommentId) {
        HomeApiClient.addArticleComment(articleId, content, repliedCommentId, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                EventBus.getDefault().post(new EventMessage(7));
                commentDialog.dismiss();
            }

            @Override
            public void onError(CustomException e) {
                ToastUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * On success this posts EventMessage(8) and closes the sheet; on error it only shows a toast
     * and keeps the sheet open.
     */
    private void addDialogReply(String dialogId, String content, String replyQuestionId) {
        DialogReplyApi.addReply(dialogId, content, replyQuestionId, tag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                EventBus.getDefault().post(new EventMessage(8));
                commentDialog.dismiss();
            }

            @Override
            public void onError(CustomException e) {
                ToastUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_et_layout:
                    // Tapping anywhere in the field's layout focuses the field and toggles the
                    // keyboard, which shows it if it is hidden.
                    commentEditText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    break;

                case R.id.send_btn_tv:
                    String content = commentEditText.getText().toString();
                    // Only empty text is rejected here; text made only of whitespace is still
                    // sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast(context, R.string.empty_content, Toast.LENGTH_SHORT);
                    } else {
                        if (commentType == TYPE_ARTICLE_COMMENT || commentType == TYPE_REPLY_COMMENT) {
                            addArticleComment(articleId, content, repliedCommentId);
                        } else if (commentType == TYPE_DIALOG_REPLY) {
                            addDialogReply(dialogId, content, replyQuestionId);
                        } else if (commentType == TYPE_QUESTION) {
                            // Questions must be 10 to 300 characters inclusive: 9 is rejected, 10
                            // and 300 pass, and 301 is rejected. The other types have no length
                            // limit.
                            if (content.length() < 10) {
                                ToastUtils.showToast(context, R.string.question_min_length_toast, Toast.LENGTH_SHORT);
                            } else if (content.length() > 300) {
                                ToastUtils.showToast(context, R.string.question_max_length_toast, Toast.LENGTH_SHORT);
                            } else {
                                // A question is sent with dialogId, which parseArguments fills for
                                // TYPE_QUESTION.
                                sendQuestion(dialogId, content);
                            }
                        } else if (commentType == TYPE_VIDEO_COMMENT || commentType == TYPE_VIDEO_REPLY) {
                            addVideoReply(videoPageId, content, repliedCommentId);
                        }
                    }
                    break;

                case R.id.close_dialog_iv:
                    commentDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void initView() {
        View dialogRootView = LayoutInflater.from(context).inflate(R.layout.view_write_comment_dialog, null);
        commentDialog = new AppCompatDialog(context, R.style.MaterialDialogSheet);
        commentDialog.setContentView(dialogRootView);
        commentDialog.setCancelable(true);
        // The window takes full width and content height and is pinned to the bottom, so it
        // behaves as a bottom sheet.
        commentDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // This shows the keyboard when the sheet gains focus and resizes the window so the input
        // stays above it; it replaces the value set on the line before.
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        closeView = (ImageView) dialogRootView.findViewById(R.id.close_dialog_iv);
        titleView = (CustomFontTextView) dialogRootView.findViewById(R.id.dialog_title_tv);
        commentEditText = (EditText) dialogRootView.findViewById(R.id.comment_et);
        commentLayout = (RelativeLayout) dialogRootView.findViewById(R.id.comment_et_layout);
        sendButton = (TextView) dialogRootView.findViewById(R.id.send_btn_tv);
        closeView.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        // The order matters, because setupTitle sets commentType and parseArguments switches on
        // it.
        setupTitle();
        parseArguments();
    }

    private void parseArguments() {
        // Each type loads only the ids it sends; the fields for other types keep their defaults.
        switch (commentType) {
            case TYPE_REPLY_COMMENT:
                articleId = args.getString(ARTICLE_ID);
                repliedCommentId = args.getString(REPLIED_COMMENT_ID_KEY);
                break;
            case TYPE_ARTICLE_COMMENT:
                articleId = args.getString(ARTICLE_ID);
                break;

            case TYPE_DIALOG_REPLY:
                dialogId = args.getString(DIALOG_ID);
                replyQuestionId = args.getString(REPLY_QUESTION_ID);
                break;

            case TYPE_QUESTION:
                dialogId = args.getString(DIALOG_ID);
                break;

            case TYPE_VIDEO_COMMENT:
                videoPageId = args.getString(VIDEO_PAGE_ID);
                break;

            case TYPE_VIDEO_REPLY:
                repliedCommentId = args.getString(REPLIED_COMMENT_ID_KEY);
                videoPageId = args.getString(VIDEO_PAGE_ID);
                break;

            default:
                break;
        }
    }

    private void setupTitle() {
        // Bundle.getInt returns 0 when the key is absent, which leaves the layout's default title
        // in place.
        commentType = args.getInt(TYPE_KEY);
        switch (commentType) {
            case TYPE_ARTICLE_COMMENT:
            case TYPE_VIDEO_COMMENT:
                titleView.setText(R.string.write_down_comment);
                break;
            case TYPE_REPLY_COMMENT:
            case TYPE_DIALOG_REPLY:
            case TYPE_VIDEO_REPLY:
                titleView.setText(R.string.answer);
                break;
            case TYPE_QUESTION:
                titleView.setText(R.string.question);
                break;
            default:
                break;
        }
    }

    /**
     * This does nothing when no spinner is showing, and clearing the field turns a second call
     * into a no-op.
     */
    private void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This shows the inner sheet; this method never shows the outer dialog's own window.
     */
    @Override
    public void show() {
        commentDialog.show();
    }
}
