/*
 * Displays a PageBanner, serialized into the arguments, as a pager image, optionally with 12dp
 * rounded corners. One factory stores a click callback; the other stores the rounded-corner flag
 * and leaves the callback null. onCreate reads both values back, and onCreateView sets the image
 * and the click handling only when a banner is present.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.view.CImageView;

/**
 * A single pager banner image. A tap goes to this banner's callback if one is set, otherwise it opens
 * the banner's target directly.
 */
public class BannerPagerFragment extends BaseFragment {

    private PageBanner pageBanner;
    /**
     * Read with a default of false, so banners from the callback factory, which never store the
     * flag, are square.
     */
    private boolean isRoundedCorner;

    /**
     * Held per instance and not kept in the arguments. Only the newInstance call that created this
     * banner decides its click handling.
     */
    private BannerClickCallback mCallback;

    public interface BannerClickCallback {
        void onBannerClick(PageBanner banner);
    }

    public static BannerPagerFragment newInstance(PageBanner pageBanner, BannerClickCallback callback) {
        BannerPagerFragment fragment = new BannerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner", pageBanner);
        fragment.setArguments(bundle);
        // Applies to this instance only.
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null banner leaves the view without an image or a click listener.
        pageBanner = (PageBanner) getArguments().getSerializable("banner");
        isRoundedCorner = getArguments().getBoolean("is_rounded_corner", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_banner_pager, container, false);
        CImageView bannerImage = (CImageView) root.findViewById(R.id.banner_cover_iv);
        if (pageBanner != null) {
            // Only the loader's image shape differs between the two branches; the URL is the same.
            if (isRoundedCorner) {
                bannerImage.setImage(pageBanner.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                bannerImage.setImage(pageBanner.getPhotoUrl());
            }
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onBannerClick(pageBanner);
                    } else {
                        // The third argument is the photo URL, except for target types 206 and 90,
                        // which pass the banner's link instead.
                        OpenTargetManager.startPage(getActivity(), pageBanner.getTargetType(), pageBanner.getTargetId(),
                                (pageBanner.getTargetType() != 206 && pageBanner.getTargetType() != 90) ? pageBanner.getPhotoUrl() : pageBanner.getLink(), "appBanner");
                    }
                }
            });
        }
        return root;
    }

    /**
     * Used when no custom click handling is wanted. It is the only factory that sets the
     * rounded-corner flag.
     */
    public static BannerPagerFragment newInstance(PageBanner pageBanner, boolean isRoundedCorner) {
        BannerPagerFragment fragment = new BannerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner", pageBanner);
        bundle.putBoolean("is_rounded_corner", isRoundedCorner);
        // This banner has no callback, so it opens targets directly.
        fragment.mCallback = null;
        fragment.setArguments(bundle);
        return fragment;
    }
}
