/*
 * Supplies one ImgFragment per carousel page; LoopViewPager.toRealPosition maps each pager
 * position to an image index, and each fragment receives the full list.
 */
package com.brivavik.bizranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavik.bizranking.fragment.ImgFragment;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 轮播图片
 */
public class ImageAdapter extends FragmentStatePagerAdapter {

    private List<String> images;

    public ImageAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Maps the position the pager asks for to an image index before it is handed to the
        // fragment.
        position = LoopViewPager.toRealPosition(position, images.size());
        return ImgFragment.newInstance((ArrayList<String>) images, position);
    }
}
