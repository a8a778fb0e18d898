/*
 * Shows one photo of a banner from a list of URLs, picked by position, and opens the full image
 * browser on a tap. newInstance stores the list and position in the arguments, onCreate reads
 * them, and onCreateView binds the image and click handler.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;

public class DiscountDetailBannerFragment extends BaseFragment {

    private ArrayList<String> mPhotoUrls;
    private int               mPosition;

    /**
     * The whole list goes to every page so the browser can page through all photos from here.
     */
    public static DiscountDetailBannerFragment newInstance(ArrayList<String> photoUrls , int position) {
        Bundle args = new Bundle();
        args.putStringArrayList("extra_photo_urls", photoUrls);
        args.putInt("extra_position", position);
        DiscountDetailBannerFragment fragment = new DiscountDetailBannerFragment();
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
        View view = inflater.inflate(R.layout.fragment_discount_detail_banner, container,false);
        CImageView csw = (CImageView) view.findViewById(R.id.photo_iv);
        // The position must index the list; a null list or an out-of-range position throws here.
        csw.setImage(mPhotoUrls.get(mPosition));
        csw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list and this page's position, so the browser opens at the
                // tapped photo.
                BrowseImageActivity.startActivity(getActivity(), "", mPhotoUrls, mPosition);
            }
        });
        return view;
    }
}
