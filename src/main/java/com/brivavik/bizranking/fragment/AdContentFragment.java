/*
 * Shows one ad and nothing else. The AD arrives as a Serializable argument under BUNDLE_AD and is
 * read once in onCreate. onCreateView then uses it both to load the picture and to handle the tap,
 * so the view sees the same object the arguments held.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.view.CImageView;

/**
 * Shows one ad picture; tapping it passes the ad to LinkClickUtil.
 */
public class AdContentFragment extends BaseFragment{

    /**
     * Key under which a caller must put a Serializable AD in this fragment's arguments.
     */
    public static final String BUNDLE_AD = "ad";
    
    private AD ad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Arguments are optional in onCreate; when they are absent the ad field is simply left
        // unset.
        if(extras == null){
            return;
        }
        ad = (AD) extras.getSerializable(BUNDLE_AD);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_content, container, false);
        CImageView adIv = (CImageView) view.findViewById(R.id.ad_iv);
        adIv.setImage(ad.getPicture());
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at tap time, not when the view is created.
                LinkClickUtil.click(getActivity(),ad);
            }
        });
        return view;
    }
}
