/*
 * Shows one cover image in a pager page: initView takes the "coverUrl" string from the arguments
 * and hands it to the CImageView. With no arguments the image keeps its inflated state; callers
 * must set the arguments under that key, as no factory is defined here.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.view.CImageView;

public class TopicCoverVPFragment extends BaseFragment {

    private void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        CImageView coverIv = (CImageView) rootView.findViewById(R.id.cover_iv);
        String coverUrl = bundle.getString("coverUrl");
        coverIv.setImage(coverUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_cover_vp, container,false);
        initView(rootView);
        return rootView;
    }
}
