/*
 * Serves one BannerFragment per PageBanner to a looping view pager, passing each banner's photo
 * URL, target id, link and target type as fragment arguments.
 */
package com.brivavik.bizranking.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivavik.bizranking.fragment.BannerFragment;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.widget.LoopViewPager;

import java.util.List;

public class PageBannerAdapter extends FragmentStatePagerAdapter{
	
	private List<PageBanner> banners;
	
	public PageBannerAdapter(FragmentManager fm, List<PageBanner> banners) {
		super(fm);
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return banners == null? 0 : banners.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Maps the looping pager position to an index in banners using the list size, then builds
		// a new fragment whose Bundle keys are fixed, case-sensitive strings.
		int realposition = LoopViewPager.toRealPosition(position, getCount());
		
		//获取Content用于设置当前View
		BannerFragment f = null;
		String url = banners.get(realposition).getPhotoUrl();
		String targetId = banners.get(realposition).getTargetId();
		String adLink = banners.get(realposition).getLink();
		int targetType = banners.get(realposition).getTargetType();
		Bundle bundle = new Bundle();
		bundle.putInt("TargetType", targetType);
		bundle.putString("PhotoUrl", url);
		bundle.putString("TargetId", targetId);
		bundle.putString("AdLink", adLink);
		f = new BannerFragment();
		f.setArguments(bundle);
		return f;
	}
	
}
