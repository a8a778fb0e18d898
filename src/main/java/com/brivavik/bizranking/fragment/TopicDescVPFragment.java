/*
 * Shows a topic description over a blurred copy of its cover: initView loads "coverUrl" from the
 * arguments into the mask image with the BLUR filter and sets "desc" as the text. With no
 * arguments neither view is filled.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class TopicDescVPFragment extends BaseFragment {

    private void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        CImageView maskIv = (CImageView) rootView.findViewById(R.id.mask_iv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        // Moves the text down by half the status bar height, so a 48 px status bar shifts it by 24
        // px.
        descTv.setTranslationY(PlatformUtil.getStatusBarHeight(getActivity()) / 2);

        String coverUrl = bundle.getString("coverUrl");
        maskIv.setImage(coverUrl, ImageLoader.ImageFilter.BLUR);

        String desc = bundle.getString("desc");
        descTv.setText(desc);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_desc_vp, container,false);
        initView(rootView);
        return rootView;
    }
}
