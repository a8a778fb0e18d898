/*
 * Shows a full-screen dialog with one event photo and a close button. Tapping the photo passes the
 * stored link and user type to PurchasingClickUtil and then dismisses the dialog. newInstance
 * packs the photo URL, link and user type into the arguments Bundle, onCreate copies them into
 * fields, and initView reads those fields to size and load the photo.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.dialog.FullScreenDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;

public class LinkEventDialogFragment extends FullScreenDialogFragment {

    private String mPhotoUrl;
    private String mLink;
    private int mUserType;

    public static LinkEventDialogFragment newInstance(String photoUrl, String link, int userType) {
        LinkEventDialogFragment linkEventDialogFragment = new LinkEventDialogFragment();
        Bundle args = new Bundle();
        args.putString("photoUrl", photoUrl);
        args.putString("link", link);
        args.putInt("userType", userType);
        linkEventDialogFragment.setArguments(args);
        return linkEventDialogFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_link_event_dialog;
    }

    @Override
    protected void initView(View rootView) {
        CImageView photoIv = rootView.findViewById(R.id.photo_iv);
        // the aspect ratio is appended to the photo url after a '#'
        double ratio = 1.0f;
        // The ratio is parsed only when a '#' appears after the first character, and split("#")[1]
        // takes the text after it: "…/a.jpg#1.5" gives 1.5, while a URL without '#' keeps 1.0, a
        // square.
        if (mPhotoUrl != null && mPhotoUrl.lastIndexOf('#') > 0) {
            ratio = Double.parseDouble(mPhotoUrl.split("#")[1]);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) photoIv.getLayoutParams();
        // In ConstraintLayout, "h,1.5" makes the height follow the width at width:height 1.5, so a
        // 300px-wide image gets 200px of height.
        layoutParams.dimensionRatio = "h," + ratio;
        photoIv.setLayoutParams(layoutParams);
        // The full URL is passed, including the '#' suffix.
        photoIv.setImage(mPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        photoIv.setOnClickListener(v -> {
            PurchasingClickUtil.click(getContext(), mUserType, mLink, 0.0f);
            dismissAllowingStateLoss();
        });
        rootView.findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        mPhotoUrl = getArguments().getString("photoUrl");
        mLink = getArguments().getString("link");
        mUserType = getArguments().getInt("userType");
    }
}
