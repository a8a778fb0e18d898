/*
 * Shows one image out of a list of URLs, filling its container. A tap opens BrowseImageActivity
 * with the whole list at the same position. newInstance stores the list and index as arguments,
 * onCreate reads them back, and onCreateView builds the image view from them.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;

public class ImgFragment extends BaseFragment {

    private ArrayList<String> mPhotoUrls;
    /**
     * This must be a valid index into mPhotoUrls, because onCreateView passes it to get().
     */
    private int mPosition;

    public static ImgFragment newInstance(ArrayList<String> list, int i) {
        ImgFragment fragment = new ImgFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("extra_photo_urls", list);
        args.putInt("extra_position", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoUrls = getArguments().getStringArrayList("extra_photo_urls");
        mPosition = getArguments().getInt("extra_position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CImageView cImageView = new CImageView(getActivity());
        cImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cImageView.setImage(mPhotoUrls.get(mPosition));
        cImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list and the current index are handed over, so the browser opens on the
                // tapped image.
                BrowseImageActivity.startActivity(getActivity(), "", mPhotoUrls, mPosition);
            }
        });
        return cImageView;
    }
}
