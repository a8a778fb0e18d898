/*
 * Shows one banner image whose URL, target and ad link come from the arguments. A tap opens the
 * target through OpenTargetManager, or, for target type 18, hands the ad link to LinkClickUtil.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.view.CImageView;

public class BannerFragment extends BaseFragment {
    private String photoUrl;
    private String targetId;
    private int targetType;
    private String link;

    private void initViews(View root) {
        Bundle arguments = getArguments();
        // Without arguments, the image is not set and no click listener is attached.
        if (arguments == null) {
            return;
        }

        photoUrl = arguments.getString("PhotoUrl");
        targetId = arguments.getString("TargetId");
        // getInt gives 0 when "TargetType" is missing, so such a banner goes through
        // OpenTargetManager.
        targetType = arguments.getInt("TargetType");
        link = arguments.getString("AdLink");

        CImageView bannerImage = (CImageView) root.findViewById(R.id.banner_cover_iv);
        bannerImage.setImage(photoUrl);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 18 is the only type that uses the "AdLink" argument. Every other type
                // passes the photo URL to startPage.
                if (targetType != 18) {
                    OpenTargetManager.startPage(getActivity(), targetType, targetId, photoUrl, "appBanner");
                } else {
                    LinkClickUtil.click(getActivity(), link, targetId, photoUrl);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_selection_banner, container, false);
        initViews(root);
        return root;
    }
}
