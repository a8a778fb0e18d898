/*
 * The dialog shows one ad picture in a box sized from the screen width. The AD travels in the
 * arguments and is restored in onCreate. The click listener is handed straight to the field by
 * newInstance. A tap on the picture passes the ad to that listener and then dismisses the dialog.
 * A tap on the close view, or outside the window, only dismisses it.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class PopUpAdDialogFragment extends BaseDialogFragment {

    public interface OnAdClickListener {
        void onAdClick(AD ad);
    }

    /**
     * Each instance keeps the listener given to its newInstance call. It is not in the arguments,
     * so a recreated dialog has none.
     */
    private OnAdClickListener onAdClickListener;
    /**
     * Filled in onCreate from the "ad" argument; initView reads its picture.
     */
    private AD ad;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ad_iv:
                    if (onAdClickListener != null) {
                        onAdClickListener.onAdClick(ad);
                    }
                    // falls through: the dialog is dismissed after the ad click
                case R.id.back_iv:
                    // dismissAllowingStateLoss lets a tap that arrives after the activity has
                    // saved its state close the dialog without throwing.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    private void initView(View view) {

        RelativeLayout adContainerLayout = (RelativeLayout) view.findViewById(R.id.ad_container);
        ImageView closeIv = (ImageView) view.findViewById(R.id.back_iv);
        CImageView adIv = (CImageView) view.findViewById(R.id.ad_iv);

        int lrPadding = PlatformUtil.dip2px(40);
        // The width is the screen width minus 40dp on each side. For example, on a 1080px-wide
        // screen at density 3, the padding is 120px per side, so the width is 840px.
        int width = PlatformUtil.getScreenDisplayMetrics()[0] - lrPadding * 2;
        // The height is about four thirds of the width and is truncated to an int: 840 gives 1120.
        int height = (int) (width * 1.3333334f);

        // Replacing the layout params drops any RelativeLayout rules and margins the XML gave
        // ad_container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        adContainerLayout.setLayoutParams(layoutParams);

        adIv.setImage(ad.getPicture());
        adIv.setOnClickListener(onClickListener);

        closeIv.setOnClickListener(onClickListener);
    }

    /**
     * Only the ad goes into the arguments; the listener is assigned directly to the new instance's
     * field.
     */
    public static PopUpAdDialogFragment newInstance(AD ad, OnAdClickListener onAdClickListener) {
        PopUpAdDialogFragment popUpAdDialogFragment = new PopUpAdDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ad", ad);
        popUpAdDialogFragment.setArguments(args);
        popUpAdDialogFragment.onAdClickListener = onAdClickListener;
        return popUpAdDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ad = (AD) getArguments().getSerializable("ad");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the content view exists, because the window no longer
        // accepts the request once content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_popup_ad_dialog, container, false);

        initView(view);
        return view;
    }

}
