/*
 * Builds a tabbed pager of section topics and keeps one topic-list request going across pauses.
 * Topics come from the intent or from sectionCallBack, and both paths end in initView, which wires
 * the ViewPager, its adapter and the TabLayout together. Requests carry className as their tag, so
 * onPause can cancel them; sectionsAnswered and sectionsCancelled record a fetch that had no
 * answer yet, and onResume sends it again. The tab listener makes the selected title bold and
 * sizes each tab to its title's width.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.SectionFragment;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.SectionTopic;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SectionTopicListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows section topics as tabs over a ViewPager. Topics come from the intent extras when present;
 * otherwise they are fetched in onCreate, and again on resume if a pause cancelled the fetch.
 */
public class SectionActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Key for the topic list read with getParcelableArrayListExtra in onCreate; when that extra is
     * absent, topics stays null and the list is fetched.
     */
    private static final String EXTRA_SECTION_TOPICS = "extra_section_topics";
    /**
     * Key for the page opened first; it defaults to 0 and is used only when topics come from the
     * intent.
     */
    private static final String EXTRA_INDEX = "extra_index";
    /**
     * Tag for listSectionTopics and for cancelByTag in onPause, so the pause cancels the requests
     * tagged by this activity.
     */
    private final String className = SectionActivity.class.getName();
    private int currentIndex;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SectionPagerAdapter pagerAdapter;
    private ArrayList<SectionTopic> topics;
    /**
     * Set by both callback paths, so a pause after any answer does not count as a cancelled fetch.
     */
    private boolean sectionsAnswered;
    /**
     * Set in onPause only while topics is null and no answer has come; onResume clears it and
     * fetches again.
     */
    private boolean sectionsCancelled;

    /**
     * Bold text is wider than normal text, so each style change also resets the tab's width. The
     * tab strip is child 0 of the TabLayout, and its child at the tab's position is the view whose
     * LinearLayout params get the width.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            TextView tabTextView = (TextView) customView.findViewById(R.id.tab_title_tv);
            tabTextView.setTypeface(null, Typeface.BOLD);
            // Width comes from PlatformUtil.getViewWidth on the title after its typeface has
            // changed.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.width = PlatformUtil.getViewWidth(tabTextView);
            tabView.setLayoutParams(layoutParams);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            TextView tabTextView = (TextView) customView.findViewById(R.id.tab_title_tv);
            tabTextView.setTypeface(null, Typeface.NORMAL);
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.width = PlatformUtil.getViewWidth(tabTextView);
            tabView.setLayoutParams(layoutParams);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * A null or empty list still marks the request as answered but builds no views, so the pager
     * stays empty.
     */
    private ResponseCallBack<SectionTopicListResponse> sectionCallBack = new ResponseCallBack<SectionTopicListResponse>() {
        @Override
        public void onSuccess(SectionTopicListResponse listResponse) {
            sectionsAnswered = true;
            if (listResponse != null && listResponse.getSections() != null && listResponse.getSections().size() > 0) {
                topics = (ArrayList<SectionTopic>) listResponse.getSections();
                // A fetched list always opens on its first page, whatever index the intent
                // carried.
                currentIndex = 0;
                initView();
            }
        }

        @Override
        public void onError(CustomException e) {
            sectionsAnswered = true;
            showToast2(e.getMessage());
        }
    };

    /**
     * Passes only the class to BaseActivity.startActivity.
     */
    public static void start(Context context) {
        BaseActivity.startActivity(context, SectionActivity.class);
    }

    private void loadSections(){
        HomeApiClient.listSectionTopics(className, sectionCallBack);
    }

    /**
     * The adapter gets its topics before setupWithViewPager, so the TabLayout fills from a full
     * adapter. setupTabs then swaps those tabs for custom ones.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.section_vp);
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.addTopics(topics);
        tabLayout = (TabLayout) findViewById(R.id.section_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(topics);
        viewPager.setCurrentItem(currentIndex);
        // A limit equal to the topic count keeps every page's fragment alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(topics.size());
    }

    private void setupTabs(List<SectionTopic> topics) {
        // Clears the tabs that setupWithViewPager created, so only the custom tabs remain.
        tabLayout.removeAllTabs();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < topics.size(); i++) {
            View customView = layoutInflater.inflate(R.layout.view_custom_tab, null);
            TextView tabTextView = (AppCompatTextView) customView.findViewById(R.id.tab_title_tv);
            tabTextView.setText(topics.get(i).getName());
            // Only the first tab starts bold; after that, the listener sets the style.
            tabTextView.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            TabLayout.Tab tabLayoutTab = tabLayout.newTab();
            tabLayoutTab.setCustomView(customView);
            tabLayout.addTab(tabLayoutTab);
        }
        // The second pass runs after all tabs are added, because only then does the strip hold one
        // child view per tab to resize and give 12dp side margins.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View customTabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customTabView.getLayoutParams();
            layoutParams.width = PlatformUtil.getViewWidth(customTabView.findViewById(R.id.tab_title_tv));
            layoutParams.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
            customTabView.setLayoutParams(layoutParams);
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onBackPressed() {
        // When BaseVideoPlayer.backPress returns true, the press is used up and the activity stays
        // open.
        if (BaseVideoPlayer.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topics = getIntent().getParcelableArrayListExtra(EXTRA_SECTION_TOPICS);
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_section);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");
        if(topics == null) {
            loadSections();
        } else {
            initView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released on every pause, before any pending request is cancelled.
        BaseVideoPlayer.releaseAllVideos();
        // A list request cancelled before its answer is sent again in onResume.
        if (topics == null && !sectionsAnswered) {
            sectionsCancelled = true;
        }
        // Runs on every pause, whether or not a fetch is pending.
        ApiClient.getInstance().cancelByTag(className);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sectionsCancelled && topics == null) {
            // The flag is cleared before the reload, so a later resume does not send a second
            // request unless another pause cancels this one.
            sectionsCancelled = false;
            loadSections();
        }
    }

    class SectionPagerAdapter extends FragmentPagerAdapter {

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        List<SectionTopic> topics;

        /**
         * Appends to the list, creating it on first use, then notifies the pager so getCount is
         * read again.
         */
        public void addTopics(List<SectionTopic> topics) {
            if (this.topics == null) {
                this.topics = new ArrayList<>();
            }
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Gives 0 until addTopics has run, so the pager shows no pages.
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions that have no fragment yet, so
            // each call builds a new SectionFragment for that topic.
            return SectionFragment.newInstance(topics.get(position));
        }
    }
}
