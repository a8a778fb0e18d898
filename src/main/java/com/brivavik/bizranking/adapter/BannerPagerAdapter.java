/*
 * Supplies one BannerPagerFragment per PageBanner to a pager and passes along whether the banners
 * loop. getItem converts the pager position with LoopViewPager.toRealPosition, using the banner
 * count, before indexing the list.
 */
package com.brivavik.bizranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavik.bizranking.fragment.BannerPagerFragment;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<PageBanner> banners;
    private boolean circular;

    /**
     * This form leaves circular at its default of false.
     */
    public BannerPagerAdapter(FragmentManager fm, List<PageBanner> banners) {
        super(fm);
        this.banners = banners;
    }

    public BannerPagerAdapter(FragmentManager fm, List<PageBanner> banners, boolean circular) {
        super(fm);
        this.banners = banners;
        this.circular = circular;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Fragment getItem(int position) {
        int virtualPosition = LoopViewPager.toRealPosition(position, getCount());
        PageBanner banner = banners.get(virtualPosition);
        return BannerPagerFragment.newInstance(banner, circular);
    }
}
