/*
 * Shows one ranked brand entry from a GlobalItem in a bottom sheet: its logo, a line with rank,
 * brand name and score, and a scrollable summary. The item comes through the arguments set by
 * newInstance and is read in onCreate; onCreateView fills the views and, once the dialog is shown,
 * expands the sheet on a transparent background and dismisses it when it collapses. A touch
 * listener on the scroll view decides at each touch-down whether the sheet or the scroll content
 * takes the drag.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.view.CImageView;

public class ProductSetPickBrandDialogFragment extends BottomSheetDialogFragment {

    private static final String EXTRA_ITEM = "extra_item";

    private GlobalItem mGlobalItem;

    public static ProductSetPickBrandDialogFragment newInstance(GlobalItem item) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ITEM, item);
        ProductSetPickBrandDialogFragment fragment = new ProductSetPickBrandDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments mGlobalItem stays null, and initView reads it unchecked, so the
            // fragment must be created through newInstance.
            mGlobalItem = (GlobalItem) getArguments().getSerializable(EXTRA_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View holderView = inflater.inflate(R.layout.fragment_product_set_pick_brand_dialog, container, false);

        initView(holderView);

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // design_bottom_sheet is the container the material library wraps the content in;
                // its behavior is set up once the dialog is shown.
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                bottomSheet.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With a peek height of 0 the collapsed state shows nothing, so reaching it is
                // treated as closing and dismisses the dialog.
                behavior.setPeekHeight(0);

                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });


            }
        });


        return holderView;
    }


    private void initView(View holderView) {

        CImageView brand_OusSiteIv = holderView.findViewById(R.id.brand_logo_iv);
        TextView brand_ScoreTv = holderView.findViewById(R.id.brand_score_tv);
        TextView summaryTv = holderView.findViewById(R.id.summary_tv);

        brand_OusSiteIv.setImage(mGlobalItem.getBrand().getLogo());

        // For seq 3 and score 8.5 the line reads "3、" then the brand name, " / ", the score label
        // and "8.5".
        brand_ScoreTv.setText(mGlobalItem.getSeq()+"、"+mGlobalItem.getBrand().getName()+" / "+getString(R.string.comprehensive_score)+mGlobalItem.getScore());
        summaryTv.setText(mGlobalItem.getComment());

        final ScrollView scrollView = holderView.findViewById(R.id.pick_brand_dialog_sv);

        // 内容已滚动时阻止父布局拦截触摸事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    if(scrollView.getScrollY()>0){
                        scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                    }else {
                        // At the top of the content interception is allowed again, so a downward
                        // drag can pull the whole sheet down.
                        scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still handles it
                // and scrolls.
                return false;
            }
        });

    }



}
