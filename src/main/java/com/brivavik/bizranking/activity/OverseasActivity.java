/*
 * Shows a tabbed pager of overseas product groups. onCreate builds the pager, toolbar and tab
 * strip, then requests the group list under the tag "OverseasActivity", which onDestroy cancels.
 * When a non-empty list arrives, the tabs are rebuilt as a fixed recommend tab followed by one tab
 * per group, and the adapter gets the same list, so page i+1 shows group i. An empty or null list
 * hides the tab strip and leaves only the recommend page. Both callback branches check
 * isActivityGone before touching any view.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.fragment.CategoryFragment;
import com.brivavik.bizranking.fragment.RecommendFragment2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListOverseaGroupResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class OverseasActivity extends BaseActivity2 {
    
    private ViewPager viewPager;
    private OverseasTabAdapter pagerAdapter;
    private TabLayout tabLayout;
    
    public static void launch(Context context){
        startPage(context, OverseasActivity.class);
    }
    
    /**
     * Titles are built in the same order the adapter serves pages, with recommend at index 0, so
     * tab i always labels page i; a null list yields the recommend tab alone.
     */
    private void setupTabs(List<Category> categories){
        final List<String> tabs = new ArrayList<String>();
        tabs.add(getString(R.string.recommend));
        if(categories != null){
            for(Category category : categories){
                tabs.add(category.getName());
            }
        }
        // Clears whatever the strip already holds so that repeated calls do not stack a second set
        // of custom tabs.
        tabLayout.removeAllTabs();
        for (String tabTitle : tabs) {
            View customView = LayoutInflater.from(this)
                    .inflate(R.layout.view_overseas_tab, tabLayout, false);
            TextView textView = (TextView) customView.findViewById(R.id.tab_title_tv);
            textView.setText(tabTitle);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }
        
        // Size each tab to the length of its title
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Relies on the TabLayout's first child being its internal strip, which holds one view
            // per tab in tab order, so child i is the view of tab i.
            View wrapper = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wrapper.getLayoutParams();
            final int defaultTextSize = PlatformUtil.dip2px(14);
            // Width is title characters times the pixel size of 14dp; for example, if dip2px(14)
            // returns 28, a 4-character title gets 4 × 28 = 112 px.
            int width = tabs.get(i).length() * defaultTextSize;
            params.width = width;
            params.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            wrapper.setLayoutParams(params);
        }
    }
    
    /**
     * The adapter starts with no categories, so getCount is 1 and only the recommend page exists
     * until the groups load.
     */
    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.overseas_vp);
        pagerAdapter = new OverseasTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (actionBar() != null) {
            actionBar().setDisplayHomeAsUpEnabled(true);
        }
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Passing false stops the strip from rebuilding its tabs from the adapter when the data
        // changes, so the custom tabs from setupTabs survive setCategories.
        tabLayout.setupWithViewPager(viewPager, false);
    }
    
    /**
     * Page 0 is always the recommend fragment; page n > 0 shows category n - 1 of the list handed
     * to setCategories.
     */
    private class OverseasTabAdapter extends FragmentPagerAdapter{

        private List<Category> categories;
        
        private OverseasTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? RecommendFragment2.newInstance() : CategoryFragment.newInstance(categories.get(position - 1).getCategoryId());
        }
        
        public void setCategories(List<Category> categories){
            this.categories = categories;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // A null or empty list gives one page; for example, 3 categories give 1 + 3 = 4 pages.
            return (categories == null || categories.size() <= 0) ? 1 : 1 + categories.size();
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas);
        setTitle(R.string.overseas_product);
        initViews();
        loadGroups();
    }
    
    private void loadGroups(){
        ApiClient.getInstance().getOverseaGroups("OverseasActivity", groupsCallback);
    }
    
    private ResponseCallback<ListOverseaGroupResponse> groupsCallback = new ResponseCallback<ListOverseaGroupResponse>() {

        @Override
        public void onSuccess(ListOverseaGroupResponse data) {
            if (!isActivityGone()) {
                if(data.getGroups()!=null && data.getGroups().size()>0){
                    setupTabs(data.getGroups());
                    tabLayout.setVisibility(View.VISIBLE);
                    pagerAdapter.setCategories(data.getGroups());
                    // Setting the limit to the page count keeps every page's fragment alive once
                    // created; for example, 4 pages give a limit of 4.
                    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                }
                else{
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            if (!isActivityGone()) {
                showMessage(error.getMessage());
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the group request if it is still running, matching the tag used in loadGroups.
        ApiClient.getInstance().cancelByTag("OverseasActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
}
