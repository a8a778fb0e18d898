/*
 * Pages through a list of image URLs with one BigImageFragment per URL, created on demand for the
 * requested position.
 */
package com.brivavik.bizranking.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavik.bizranking.fragment.BigImageFragment;

import java.util.List;

public class BigImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> imageUrls;

    public BigImagePagerAdapter(@NonNull FragmentManager fm, List<String> urls) {
        super(fm);
        imageUrls = urls;
    }

    /**
     * Replaces the whole URL list and asks the pager to rebuild its pages.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BigImageFragment.newInstance(imageUrls.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing fragment as stale on notifyDataSetChanged, so after
        // setImageUrls all pages are recreated for the new URLs instead of keeping the old ones.
        return POSITION_NONE;
    }
}
