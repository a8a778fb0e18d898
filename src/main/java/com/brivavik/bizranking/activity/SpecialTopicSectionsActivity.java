/*
 * Shows special-topic sections as swipeable pages, one SpecialTopicSectionsFragment per section,
 * with a custom tab strip above them. The section list comes from BigDataHolder under
 * "special_topic_sections", and the starting page comes from the "index" extra that start puts in
 * the bundle. onCreate wires the ViewPager to the TabLayout. setupTabs then replaces the tabs with
 * custom views, each sized to its title. tabSelectedListener keeps each tab's typeface, color and
 * width in step as the selection moves. When there is no list or only one section, the strip is
 * hidden.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.SpecialTopicSectionsFragment;
import com.brivavik.bizranking.network.bean.SpecialTopicSection;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class SpecialTopicSectionsActivity extends BizrankingBaseNoToolbarActivity {
    private TabLayout tabLayout;
    private List<SpecialTopicSection> sections;
    /**
     * Index of the page shown first; setupTabs styles that tab as selected when it builds the
     * tabs, before any listener is attached.
     */
    private int selectedIndex;

    public static void start(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        BaseActivity.startActivity(context, bundle, SpecialTopicSectionsActivity.class);
    }


    /**
     * Rebuilds the tabs after setupWithViewPager. removeAllTabs drops the plain tabs it made, then
     * one custom tab is added per section. Only the tab at selectedIndex is bold with the darker
     * color. When sections is null, clearing is all it does.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        if (sections != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < sections.size(); i++) {
                String title = sections.get(i).getTitle();
                TabLayout.Tab tab = tabLayout.newTab();
                View view = inflater.inflate(R.layout.view_custom_tab, null);
                tab.setCustomView(view);
                TextView tabTitleTv = (TextView) view.findViewById(R.id.tab_title_tv);
                tabTitleTv.setText(title);
                tabTitleTv.setTypeface(null, i == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
                tabTitleTv.setTextColor(ContextCompat.getColor(this, i == selectedIndex ? R.color.C_333333 : R.color.C_666666));
                tabLayout.addTab(tab);
            }
            // Second pass: each tab view is narrowed to the measured width of its title and given
            // 12dp side margins, so tabs hug their text instead of sharing the strip width.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Child 0 of the TabLayout is taken as the container of the tab views, indexed in
                // the same order as the tabs.
                View view = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = PlatformUtil.getViewWidth(view.findViewById(R.id.tab_title_tv));
                params.setMargins(PlatformUtil.dip2px(12F), 0, PlatformUtil.dip2px(12F), 0);
                view.setLayoutParams(params);
            }
            // Attached only after all tabs exist, so only later selection changes restyle tabs.
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
    }

    /**
     * Selection restyles the tab's title: bold and darker when selected, normal and lighter when
     * unselected. Both callbacks then reset the tab view's width to the title's newly measured
     * width, because the typeface change can change how wide the text is.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            TextView tabTitleTv = (TextView) view.findViewById(R.id.tab_title_tv);
            tabTitleTv.setTypeface(null, Typeface.BOLD);
            tabTitleTv.setTextColor(ContextCompat.getColor(SpecialTopicSectionsActivity.this, R.color.C_333333));
            // Finds the tab view by the tab's position in the same container that setupTabs
            // walked.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = PlatformUtil.getViewWidth(tabTitleTv);
            tabView.setLayoutParams(params);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            TextView tabTitleTv = (TextView) view.findViewById(R.id.tab_title_tv);
            tabTitleTv.setTypeface(null, Typeface.NORMAL);
            tabTitleTv.setTextColor(ContextCompat.getColor(SpecialTopicSectionsActivity.this, R.color.C_666666));
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = PlatformUtil.getViewWidth(tabTitleTv);
            tabView.setLayoutParams(params);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.C_F6F6F6);
        setContentView(R.layout.activity_special_topic_sections);
        setTitle("");
        // Null when nothing was stored under the key. Each use below checks for that, except
        // getItem, which is only asked for positions below getCount and so never runs with a null
        // list.
        this.sections = (List<SpecialTopicSection>) BigDataHolder.get().getData("special_topic_sections");
        Bundle bundle = getIntent().getExtras();
        this.selectedIndex = bundle.getInt("index");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager pages = (ViewPager) findViewById(R.id.pages_vp);
        pages.setAdapter(new SpecialTopicSectionsActivity.SectionPagerAdapter(getSupportFragmentManager()));
        if (sections != null) {
            // A limit equal to the section count keeps every page's fragment alive, so swiping
            // never rebuilds one; with 4 sections the limit is 4.
            pages.setOffscreenPageLimit(sections.size());
        }
        // setupWithViewPager fills the strip from the adapter with empty titles, so setupTabs must
        // run after it to put the custom views in place.
        tabLayout.setupWithViewPager(pages);
        setupTabs();
        // Runs after the tabs exist, so both the pager and the tab strip move to selectedIndex.
        pages.setCurrentItem(selectedIndex);
        // One page needs no tab strip: a list of size 1 hides it, and size 2 or more shows it.
        if (sections == null || sections.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up button just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies one fragment per section, built from that section's id. Titles are empty because
     * setupTabs draws its own.
     */
    class SectionPagerAdapter extends FragmentPagerAdapter {
        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public Fragment getItem(int position) {
            return SpecialTopicSectionsFragment.newInstance(sections.get(position).getSectionId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
