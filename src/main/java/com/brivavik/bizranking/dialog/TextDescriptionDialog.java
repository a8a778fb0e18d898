/*
 * Shows a bottom dialog with the title and summary given to the constructor. initView puts them
 * into title_tv and summary_tv, and close_iv dismisses the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;

public class TextDescriptionDialog extends BaseBottomDialog {

    private String title;
    private String summary;

    /**
     * The strings are only stored here and are set on the views when initView runs.
     */
    public TextDescriptionDialog(Context context, String title, String summary) {
        super(context);
        this.title = title;
        this.summary = summary;
    }


    @Override
    protected void initView() {
        ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(view -> dismiss());

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        TextView summaryTv = (TextView) findViewById(R.id.summary_tv);

        titleTv.setText(title);
        summaryTv.setText(summary);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_text_description;
    }
}
