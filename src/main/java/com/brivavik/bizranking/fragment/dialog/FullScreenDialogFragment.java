/*
 * Sets up a full-screen dialog in three steps: the dialog theme in onCreate, the subclass's layout
 * in onCreateView, and the window size in onStart.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;

/**
 * Dialog fragment whose window fills the screen. The layout from getLayoutResId() is inflated in
 * onCreateView and handed to initView().
 */
public abstract class FullScreenDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, and onCreate runs before that, so the
        // theme applies.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // getView() is still null here, so subclasses must find their views through rootView.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the size is set here on every start.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);
}
