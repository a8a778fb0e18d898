package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.brivavik.bizranking.R;

/**
 * Waiting dialog shown while a link is searched and parsed. It cannot be cancelled by the user;
 * the caller dismisses it when the request ends. The text can be changed while it shows, for
 * example once the parsed goods are being submitted.
 */
public class SearchingParsingDialog extends Dialog {

    private TextView loadingTv;

    public SearchingParsingDialog(@NonNull Context context) {
        this(context, R.string.searching_parsing_waiting);
    }

    public SearchingParsingDialog(@NonNull Context context, @StringRes int textResId) {
        super(context, R.style.Theme_Dialog);
        Window window = getWindow();
        // Must run before setContentView, because window features cannot be requested once
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_searching_parsing);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingTv = (TextView) findViewById(R.id.loading_tv);
        loadingTv.setText(textResId);
    }

    public void setLoadingText(@StringRes int textResId) {
        loadingTv.setText(textResId);
    }
}
