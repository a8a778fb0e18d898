/*
 * Shows an ad picture in a dialog with no title and a transparent window. newInstance puts the AD
 * into the arguments and keeps the click listener only in a field. onCreate reads the AD back, and
 * onCreateView sets up the dialog window and calls initView to size the container at a 3:4 ratio
 * and attach the click handler. Tapping the ad reports it to the listener and closes the dialog,
 * and tapping the back image just closes it.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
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

/**
 * 弹出式广告展示dialog
 */
public class PopUpAdDialogFragment extends BaseDialogFragment {

    private AD ad;
    private OnAdClickListener onAdClickListener;

    private void initView(View view) {
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
        ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
        CImageView adIv = (CImageView) view.findViewById(R.id.ad_iv);

        // The width is the first screen metric minus 40dp on each side, and the height is 4/3 of
        // that width. For example, 1080 - 2 × 120 = 840 gives a height of 1120.
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40f) * 2;
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 4f / 3)));

        // ad comes from the arguments in onCreate. A fragment built without newInstance would have
        // no ad to show.
        adIv.setImage(ad.getPicture());
        adIv.setOnClickListener(onClickListener);
        backIv.setOnClickListener(onClickListener);
    }

    public static PopUpAdDialogFragment newInstance(AD ad, OnAdClickListener onAdClickListener) {
        PopUpAdDialogFragment popUpAdDialogFragment = new PopUpAdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", ad);
        popUpAdDialogFragment.setArguments(bundle);
        // The listener is not saved in the Bundle, so a fragment the system recreates has a null
        // listener. The click handler checks for that.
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
        // The no-title feature is requested before the layout is inflated and handed to the
        // dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_popup_ad_dialog, container, false);
        initView(view);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ad_iv:
                    // The listener may be null, for example after recreation, in which case the
                    // click only closes the dialog.
                    if (onAdClickListener != null) {
                        onAdClickListener.onAdClick(ad);
                    }
                    // falls through: a click on the ad also closes the dialog
                case R.id.back_iv:
                    // Using the allowing-state-loss variant avoids the exception dismiss would
                    // throw once the fragment's state has already been saved.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    public interface OnAdClickListener {
        void onAdClick(AD ad);
    }
}
