/*
 * Bottom dialog that shows an explanation text with a close button; the text is capped to screen
 * height minus 148dp and can scroll within that.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 名词解释
 */

public class NounExplanationDialog extends BaseBottomDialog {

    private String explanation;

    public NounExplanationDialog(Context context, String explanation) {
        super(context);
        this.explanation = explanation;
    }

    /**
     * Only the close button is routed here; other ids are ignored.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.close_btn:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(closeListener);

        TextView explanationTv = (TextView) findViewById(R.id.explanation_tv);
        // Keeps tall explanations inside the screen, 148dp short of its full height.
        explanationTv.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(148));
        // LinkMovementMethod is a scrolling movement method, so capped text can be scrolled, and
        // any link spans react to taps.
        explanationTv.setMovementMethod(LinkMovementMethod.getInstance());
        explanationTv.setText(explanation);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_noun_explanation;
    }
}
