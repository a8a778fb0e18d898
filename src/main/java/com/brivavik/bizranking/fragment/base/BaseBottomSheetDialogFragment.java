/*
 * Base for bottom sheet dialogs: a subclass supplies a layout id and binds its views, and this
 * class inflates the layout, sets a translucent status bar, and on show opens the sheet fully
 * expanded on a transparent background. Because the peek height is zero, dragging the sheet down
 * to its collapsed state dismisses the dialog instead of leaving a strip visible. show() adds the
 * fragment with a commit that tolerates state loss.
 */
package com.brivavik.bizranking.fragment.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivavik.bizranking.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, because setStyle has no effect on a dialog
        // that has already been created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL,R.style.ThemeBottomSheetDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        // getDialog() is available here because DialogFragment creates its dialog before
        // onCreateView when the fragment is shown as a dialog.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // If the design_bottom_sheet view is not found, or the activity is gone, the
                // resulting NullPointerException is swallowed and the sheet keeps its default
                // behavior.
                try{
                    FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                    bottomSheet.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    // 完全展开，折叠高度为 0，折叠即关闭
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setPeekHeight(0);
                    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                                // Collapsing means closing; the state-loss variant lets this
                                // happen even after the host has saved its state.
                                dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {

                        }
                    });
                }catch (NullPointerException ignored){

                }

            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces the library show() so that showing after onSaveInstanceState does not throw
        // IllegalStateException; the dialog may then be lost if the host is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);
}
