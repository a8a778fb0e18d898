/*
 * Shows product categories as swipeable pages under a tab strip. A fixed leading page holds a
 * RecommendFragment, and each category fetched from the server gets a CategorySpusFragment page.
 * onCreate reads the optional first and second category ids, sets up the toolbar and views, then
 * requests the category list. Its callback hands the list to showCategories, which rebuilds the
 * titles, pager, tabs and a channel grid and then selects the page for the first category id. A
 * header toggle swaps the tab strip for an expandable panel holding that grid; picking a grid item
 * switches the page and closes the panel, and page changes keep the grid's highlight on the
 * current page.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.CategoryChannelAdapter;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.CategorySpusFragment;
import com.brivavik.bizranking.fragment.RecommendFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListYanXuanFirstCategoryResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.ExpandableLayout;
import com.brivavik.bizranking.view.NotScrollViewPager;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MerchandiseCategoriesActivity extends BaseActivity2 {
	
	private final String tag = getClass().getSimpleName();
	private TabLayout tabLayout;
	private NotScrollViewPager pagesViewPager;
	private ImageView arrowIv;
	private TextView allChannelsTitleTv;
	private LinearLayout channelsLl;
	private ExpandableLayout sortLayout;
	private GridViewInScrollView channelsGv;
	
	private List<String> tabTitles = new ArrayList<>();
	private List<Category> categories = new ArrayList<>();
	private CategoryChannelAdapter channelsAdapter;
	private String firstCategoryId, secondCategoryId;
	
	/**
	 * True while the channel panel is open; the header toggle reads it, and both the toggle and a
	 * grid item click reset it.
	 */
	private boolean channelsExpanded = false;
	/**
	 * Page index, with the leading page as 0; it is set from firstCategoryId in showCategories and
	 * from page changes afterwards.
	 */
	private int currentPage = 0;
	
	/**
	 * Both overloads store the same two extras under the keys onCreate reads; they differ only in
	 * the last argument passed to launch.
	 */
	public static void start(Context context, String firstCategoryId, String secondCategoryId) {
		Bundle bundle = new Bundle();
		bundle.putString("first_category_id", firstCategoryId);
		bundle.putString("second_category_id", secondCategoryId);
		Class<?> clz = MerchandiseCategoriesActivity.class;
		launch(context, bundle, clz, new int[0]);
	}
	
	public static void start(Context context, String firstCategoryId, String secondCategoryId, boolean clearTop) {
		Bundle bundle = new Bundle();
		bundle.putString("first_category_id", firstCategoryId);
		bundle.putString("second_category_id", secondCategoryId);
		Class<?> clz = MerchandiseCategoriesActivity.class;
		launch(context, bundle, clz, clearTop);
	}
	
	private ResponseCallback<ListYanXuanFirstCategoryResponse> categoriesCallback = new ResponseCallback<ListYanXuanFirstCategoryResponse>() {
		@Override
		public void onSuccess(ListYanXuanFirstCategoryResponse response) {
			// A null response or null category list leaves the screen empty with no message; only
			// onError shows a toast.
			if (response != null && response.getCategories() != null) {
				showCategories(response.getCategories());
			}
		}

		@Override
		public void onError(ApiError error) {
			showToast(error.getMessage());
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Grid position equals page position, because the grid's list has the same extra
			// leading entry as the pager.
			currentPage = position;
			channelsAdapter.setSelectedPosition(currentPage);
		}
	};
	
	private AdapterView.OnItemClickListener channelItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			channelsAdapter.setSelectedPosition(position);
			pagesViewPager.setCurrentItem(position);//pageChangeListener会触发
			
			// Restores the same collapsed state the header toggle sets when closing, so
			// channelsExpanded agrees with what is shown.
			allChannelsTitleTv.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			pagesViewPager.setNoScroll(false);
			arrowIv.setRotation(0f);
			sortLayout.close();
			channelsLl.setVisibility(View.GONE);
			channelsExpanded = false;
		}
	};
	private View.OnClickListener onClickListener = new OnBizrankingClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.search_iv:
				SearchSpusActivity.start(MerchandiseCategoriesActivity.this);
				break;
			case R.id.show_channels_rl:
			case R.id.channels_ll:
				// Opening shows the panel title in place of the tabs and locks pager swiping while
				// the panel covers it; closing undoes each step and clears channelsExpanded.
				if(!channelsExpanded) {
					channelsLl.setVisibility(View.VISIBLE);
					allChannelsTitleTv.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.GONE);
					pagesViewPager.setNoScroll(true);
					arrowIv.setRotation(0f);
					sortLayout.expand();
					channelsExpanded = true;
					
					// The bus event is posted only when opening, not when closing.
					EventBus.getDefault().post(new BusEvent(77));
				} else {
					allChannelsTitleTv.setVisibility(View.GONE);
					tabLayout.setVisibility(View.VISIBLE);
					pagesViewPager.setNoScroll(false);
					arrowIv.setRotation(180f);
					sortLayout.close();
					channelsLl.setVisibility(View.GONE);
					channelsExpanded = false;
				}
				break;
			}
		}
	};
	
	private void showCategories(List<Category> categories) {
		// Clears both lists first, so a second successful load rebuilds them instead of appending.
		resetLists();
		
		// The field copy holds only server categories; CategoryPagerAdapter reads it with position
		// - 1.
		this.categories.addAll(categories);
		tabTitles.add("推荐");
		for (int i = 0; i < categories.size(); i++) {
			tabTitles.add(categories.get(i).getName());
		}
		
		CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		pagesViewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so every page fragment stays alive once it has been
		// created.
		pagesViewPager.setOffscreenPageLimit(tabTitles.size());
		tabLayout.setupWithViewPager(pagesViewPager);
		initTabs();
		
		// With exactly one category there are two pages and the tab strip is hidden, while swiping
		// between them still works.
		if (categories.size() == 1) {
			tabLayout.setVisibility(View.GONE);
		}
		
		// 接下来是展开全部之后的频道显示
		categories.add(0, new Category.Builder().name("推荐").categoryId("").create());
		channelsAdapter = new CategoryChannelAdapter(categories);
		channelsGv.setAdapter(channelsAdapter);
		channelsGv.setOnItemClickListener(channelItemClickListener);
		
		// 选中与传入的一级分类对应的页面
		if (!TextUtils.isEmpty(firstCategoryId)) {
			// The search runs over the list with the leading entry, so i is already a page index.
			// Example: received [A, B] and firstCategoryId B give [lead, A, B], so i = 2 and page
			// 2 is selected. No match keeps currentPage at 0.
			for (int i = 0; i < categories.size(); i++) {
				if (categories.get(i).getCategoryId().equals(firstCategoryId)) {
					currentPage = i;
					break;
				}
			}
		}
		pagesViewPager.setCurrentItem(currentPage);
		// Added after the initial setCurrentItem, so only later page changes run
		// pageChangeListener.
		pagesViewPager.addOnPageChangeListener(pageChangeListener);
	}
	
	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		pagesViewPager = (NotScrollViewPager) findViewById(R.id.pages_vp);
		ImageView searchIv = (ImageView) findViewById(R.id.search_iv);
		RelativeLayout showChannelsRl = (RelativeLayout) findViewById(R.id.show_channels_rl);
		arrowIv = (ImageView) findViewById(R.id.arrow_iv);
		allChannelsTitleTv = (TextView) findViewById(R.id.all_channels_title_tv);
		channelsLl = (LinearLayout) findViewById(R.id.channels_ll);
		sortLayout = (ExpandableLayout) findViewById(R.id.sort_layout);
		channelsGv = (GridViewInScrollView) findViewById(R.id.channels_gv);
		
		pagesViewPager.setNoScroll(false);
		sortLayout.setUpAnimator(500L, 0, false);// 通过setUpAnimator方法设置展开折叠动画
		sortLayout.setExpanded(false);// 通过setExpanded方法设置初始时展开还是折叠
		// The panel fills the screen below the status bar and two fixed bars of 56 dp and 40 dp.
		// Example: on a 1920 px screen with a 72 px status bar and 3 px per dp, 1920 - 72 - 168 -
		// 120 = 1560 px.
		int panelHeight = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.getStatusBarHeight(this) - PlatformUtil.dip2px(56) - PlatformUtil.dip2px(40);
		sortLayout.setLayoutHeight(panelHeight);
		allChannelsTitleTv.setVisibility(View.GONE);
		
		searchIv.setOnClickListener(onClickListener);
		showChannelsRl.setOnClickListener(onClickListener);
		channelsLl.setOnClickListener(onClickListener);
	}
	
	private void initTabs() {
		// Replaces the tabs that setupWithViewPager created with custom-layout ones, one per title
		// and in the same order.
		tabLayout.removeAllTabs();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabTitles.size(); i++) {
			String tabTitle = tabTitles.get(i);
			TabLayout.Tab tabTop = tabLayout.newTab();
			View tagViewTop = inflater.inflate(R.layout.custom_tab_yellow, null);
			tabTop.setCustomView(tagViewTop);
			((TextView) tabTop.getCustomView().findViewById(R.id.tab_title_tv)).setText(tabTitle);
			tabLayout.addTab(tabTop);
		}
		
        // Runs after every addTab, so the tab views exist. The TabLayout's first child is cast to
        // a ViewGroup whose children are the tab views. Each is sized to its title view's measured
        // width, with 16 dp margins on both sides, and 45 dp on the right of the last one.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = PlatformUtil.getViewWidth(tab.findViewById(R.id.tab_title_tv));
            if (i == tabLayout.getTabCount() - 1) {
                params.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(45), 0);//增加外间距
            } else {
                params.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);//增加外间距
            }
            tab.setLayoutParams(params);
        }
	}
	private void resetLists() {
		if (tabTitles == null) {
			tabTitles = new ArrayList<>();
		}
		if (tabTitles.size() > 0) {
			tabTitles.clear();
		}
		if (categories == null) {
			categories = new ArrayList<>();
		}
		if (categories.size() > 0) {
			categories.clear();
		}
	}
	private void loadCategories() {
		// The tag groups this screen's requests, so onDestroy can cancel them together.
		ApiClient.getInstance().listYanXuanFirstCategory(tag, categoriesCallback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchandise_categories);
		firstCategoryId = getIntent().getStringExtra("first_category_id");
		secondCategoryId = getIntent().getStringExtra("second_category_id");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.net_ease_culling);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		initViews();
		loadCategories();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The toolbar's up arrow finishes this activity; other items go to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests(tag);
	}
	
	class CategoryPagerAdapter extends FragmentPagerAdapter {
		CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Page 0 is always the recommendation page; page n uses server category n - 1.
			if (position == 0) {
				return new RecommendFragment();
			}
			
			// The second category id goes only to the page whose category matches firstCategoryId,
			// and only when that id is non-empty. Example: first A, second x and categories [B, A]
			// give page 2 (A, x) and page 1 (B, null).
			if (!TextUtils.isEmpty(secondCategoryId) && categories.get(position - 1).getCategoryId().equals(firstCategoryId)) {
				return CategorySpusFragment.newInstance(categories.get(position - 1).getCategoryId(), secondCategoryId);
			} else {
				return CategorySpusFragment.newInstance(categories.get(position - 1).getCategoryId(), null);
			}
		}
		
		@Override
		public int getCount() {
			// The count comes from tabTitles, which has one more entry than the categories field.
			return tabTitles.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}
	}
}
