/*
 * Shows one PageBanner as a card: newInstance puts the banner in the arguments, onCreate reads it
 * back, and onCreateView inflates the card, sizes it, and binds the image, the title, an optional
 * summary and a click that opens the banner's target through OpenTargetManager. Without a banner
 * the card stays empty and has no click handler.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class YanxuanRecommendedBannerFragment extends BaseFragment {

    private PageBanner pageBanner;

    public static YanxuanRecommendedBannerFragment newInstance(PageBanner pageBanner) {
        YanxuanRecommendedBannerFragment fragment = new YanxuanRecommendedBannerFragment();
        Bundle args = new Bundle();
        args.putSerializable("page_banner", pageBanner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageBanner = (PageBanner) getArguments().getSerializable("page_banner");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_view_yanxuan_banner,container,false);
        // Card width is 300/360 of the first value from getScreenDisplayMetrics, so 1080 gives
        // 900; the height wraps the content.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams((int) (PlatformUtil.getScreenDisplayMetrics()[0] * 300 / 360f), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(param);

        CImageView photoIv = (CImageView) rootView.findViewById(R.id.photo_iv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView summayTv = (TextView) rootView.findViewById(R.id.summary_tv);

        if(pageBanner != null){
            photoIv.setImage(pageBanner.getPhotoUrl());
            titleTv.setText(pageBanner.getTitle());
            // The summary is shown only for target type 102 with a non-empty subtitle; otherwise
            // it is INVISIBLE, which keeps its space in the layout.
            if(pageBanner.getTargetType() == 102 && !TextUtils.isEmpty(pageBanner.getSubTitle())){
                summayTv.setVisibility(View.VISIBLE);
                summayTv.setText(pageBanner.getSubTitle());
            }else{
                summayTv.setVisibility(View.INVISIBLE);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the banner's target type and id with the source label "appBanner";
                    // the null argument is passed as is.
                    OpenTargetManager.startPage(getActivity(), pageBanner.getTargetType(), pageBanner.getTargetId(),null,"appBanner");
                }

            });
        }

        return rootView;
    }
}
