/*
 * Shows an untitled, full-width dialog anchored to the bottom of the screen for typing a comment;
 * constructing it already displays it. Tapping send hands the trimmed text to a
 * CommentDialogListener.
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.KeyBackEditText;

/**
 * 自定义评论dialog
 */
public class CommentDialog extends Dialog {
    private KeyBackEditText commentInput;
    private CommentDialogListener listener;

    public CommentDialog(Context context, CommentDialogListener listener) {
        super(context, R.style.Theme_Dialog);

        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        Window dialogWindow = getWindow();
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // Opens the soft keyboard together with the dialog.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // show() is called before the content is set, so the constructor alone puts the dialog on
        // screen.
        this.show();
        setContentView(R.layout.write_comment_dialog_fragment);

        commentInput = (KeyBackEditText) findViewById(R.id.comment_et);
        commentInput.setOnKeyBackListener(keyBackListener);
        TextView sendBtn = (TextView) findViewById(R.id.send_btn_tv);
        sendBtn.setOnClickListener(sendClickListener);
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String comment = commentInput.getText().toString().trim();
            // The listener is called without a null check, so one must be passed to the
            // constructor; the text may be an empty string after trimming.
            listener.onCommentSubmit(comment);
            commentInput.setText("");
            dismiss();
        }
    };

    private KeyBackEditText.onKeyBackListener keyBackListener = new KeyBackEditText.onKeyBackListener() {
        @Override
        public void onKeyBack() {
            // Pressing back inside the input closes the dialog.
            if (isShowing()) dismiss();
        }
    };

    public interface CommentDialogListener {
        void onCommentSubmit(String content);
    }
}
