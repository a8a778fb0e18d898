/*
 * Bottom dialog that shows one comment string in a text view. The scrolling movement method lets
 * text longer than the view scroll inside it instead of being cut off.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brivavik.bizranking.R;

public class CommentDialog2 extends BaseBottomDialog {
    private String comment;

    public CommentDialog2(Context context, String comment) {
        super(context);
        this.comment = comment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_stock_taking_goods_comment;
    }

    @Override
    protected void initView() {
        TextView commentTv = findViewById(R.id.comment_tv);
        commentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        commentTv.setText(comment);
    }
}
