/*
 * Shows a dialog with no title and a transparent background, holding one advertisement image taken
 * from the "ad" argument and sized from the screen width. Tapping the image closes the dialog. If
 * the ad has a non-empty link and a listener is set, the tap also passes that link to the
 * listener. The listener has to be set before the tap, or the link is dropped.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class NewOnlineCityDialogFragment extends BaseDialogFragment {

    /**
     * Argument key; its value must be a Serializable AD, which onCreate reads back.
     */
    public static final String BUNDLE_AD = "ad";

    private AD noticeAd;

    private OnNewOnlineCityListener mListener;

    public interface OnNewOnlineCityListener {
        void onLinkClick(String link);
    }

    private void initView(View rootView) {

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.container);
        CImageView photo = (CImageView) rootView.findViewById(R.id.photo_iv);

        // Width is the screen width minus 52dp on each side, and height keeps a fixed ratio to it.
        // For example, a 1080 px screen where dip2px(52.0f) gives 156 yields a 768 x 1074
        // container.
        int[] screenSize = PlatformUtil.getScreenDisplayMetrics();
        int containerW = screenSize[0] - 2 * PlatformUtil.dip2px(52.0f);
        int containerH = (int) (containerW * 1.3984375f);

        container.setLayoutParams(new RelativeLayout.LayoutParams(containerW, containerH));

        // Without an ad, the container keeps its size but gets no image and no click handler.
        if (noticeAd != null) {
            photo.setImage(noticeAd.getPicture(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first closes the dialog even when there is no link or listener.
                    dismiss();
                    if (!TextUtils.isEmpty(noticeAd.getLink()) && mListener != null) {
                        mListener.onLinkClick(noticeAd.getLink());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noticeAd = (AD) getArguments().getSerializable(BUNDLE_AD);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog gets its content view, which is
        // set after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.city_notice_dialog_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    public void setOnNewOnlineCityListener(OnNewOnlineCityListener listener) {
        this.mListener = listener;
    }

}
