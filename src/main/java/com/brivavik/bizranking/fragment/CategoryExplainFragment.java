/*
 * Shows a category's title and description in a bottom sheet that opens fully expanded and closes
 * when dragged down. onCreateView inflates the layout, finds the views, sets up the window and the
 * sheet behaviour, and then fills the text from the RankingCategoryExplain stored in the arguments
 * under EXPLAIN_CONTENT.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.RankingCategoryExplain;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

public class CategoryExplainFragment extends BottomSheetDialogFragment {

    public static final String EXPLAIN_CONTENT = "explainContent";

    private TextView titleTv;
    private JustifyCustomFontTextView contentTv;

    /**
     * Needs the arguments to be set and initView to have run; a missing explanation leaves both
     * texts as the layout has them.
     */
    private void initData() {
        RankingCategoryExplain explainContent = (RankingCategoryExplain) getArguments().getSerializable(EXPLAIN_CONTENT);
        if (null != explainContent) {
            titleTv.setText(explainContent.getTitle());
            contentTv.setText(explainContent.getDescription());
        }

    }

    private void initView(View view) {
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        ScrollView scrollView = view.findViewById(R.id.explain_sv);
        // Decides on each touch-down which view owns the drag: when the text is scrolled down the
        // parent may not intercept, so the drag scrolls the text; at the top the parent may
        // intercept, so a downward drag can move the sheet.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrollView.getScrollY() > 0) {
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the ScrollView handle the event as usual.
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_explain, container, false);
        initView(view);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Adds the translucent status bar flag while keeping the window's other flags.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(layoutParams);

        // The sheet behaviour is set up once the dialog is shown, when the Material bottom sheet
        // container can be found.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With a peek height of 0 a collapsed sheet would be invisible, so reaching the
                // collapsed state dismisses the dialog instead.
                sheetBehavior.setPeekHeight(0);
                sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            CategoryExplainFragment.this.dismiss();
                        }
                    }
                });
            }
        });


        // Called after initView so the text views have already been found.
        initData();
        return view;
    }
}
