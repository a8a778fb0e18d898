/*
 * Shows a tabbed pager of city guide pages, with one tab and one fragment per bean passed in the
 * launch extras, opening at the given index. The beans are Parcelable so the whole list can travel
 * in the intent. The pager adapter builds each page's fragment from a bean's city name, position,
 * image URL and content, while each tab shows the bean's title. Tabs are rebuilt by hand after
 * setupWithViewPager so each can carry a custom text view with a width scaled to its title length.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.b.d_2;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.CityGuideFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;

public class CityGuideActivity extends BaseActivity3 {
    /**
     * Null when the extra is absent. getCount and the tab code then treat the list as zero pages.
     */
    private ArrayList<CityGuideBean> beans;

    public static void start(Context context, ArrayList<CityGuideBean> cityGuideBeans, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_city_guide_beans", cityGuideBeans);
        bundle.putInt("extra_position", position);
        launchActivity(context, bundle, CityGuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_guide);
        setTitle(R.string.city_guide);
        beans = getIntent().getParcelableArrayListExtra("extra_city_guide_beans");
        int position = getIntent().getIntExtra("extra_position", 0);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.city_guide_vp);
        viewPager.setAdapter(new CityGuidePagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager fills the tabs from the adapter. They are removed right after and
        // re-added with custom views, one per bean in list order, so tab i matches page i.
        tabLayout.setupWithViewPager(viewPager);
        //java add tab
        tabLayout.removeAllTabs();
        if (beans != null && beans.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            for (CityGuideBean bean : beans) {
                TextView tabText = new TextView(this);
                tabText.setGravity(Gravity.CENTER);
                tabText.setTextColor(d_2.b(this, R.color.txt_primary_yellow_black_secondary_selector));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tabText.setText(bean.getTitle());
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(tabText);
                tabLayout.addTab(tab);
            }
            // The TabLayout's first child holds the tab views in order. Each tab is given a width
            // of 15 dp per title character plus 16 dp margins on both sides.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                // For example, a 4-character title gets 15 × 4 = 60 dp. The width follows the
                // character count, not the measured text.
                lp.width = PlatformUtil.dip2px(15) * (beans.get(i).getTitle().length());
                lp.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
                tabView.setLayoutParams(lp);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // The limit equals the page count, so every page stays alive across tab switches. With no
        // beans the limit is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(beans == null ? 0 : beans.size());
        // The index is not range-checked here. ViewPager clamps it to the existing pages.
        viewPager.setCurrentItem(position);
    }

    private class CityGuidePagerAdapter extends FragmentPagerAdapter {

        private CityGuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions below getCount, so beans is non-null here.
            CityGuideBean bean = beans.get(position);
            return CityGuideFragment.newInstance(bean.getCityName(), bean.getPosition(), bean.getImageUrl(), bean.getContent());
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }
    }

    /**
     * Data for one guide page. The Parcel constructor reads the fields in exactly the order
     * writeToParcel writes them, so any change must be made to both together.
     */
    public static class CityGuideBean implements Parcelable {
        private String cityName;
        private String title;
        private String imageUrl;
        private String content;

        /**
         * Handed to the fragment as given. Nothing here ties it to the bean's index in the list.
         */
        private int position;

        public CityGuideBean(String cityName, String title, String imageUrl, String content, int position) {
            this.cityName = cityName;
            this.title = title;
            this.imageUrl = imageUrl;
            this.content = content;
            this.position = position;
        }

        private CityGuideBean(Parcel in) {
            cityName = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            content = in.readString();
            position = in.readInt();

        }

        public String getCityName() {
            return cityName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityName);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeString(content);
            dest.writeInt(position);
        }

        /**
         * Android uses this static creator to rebuild the beans from the intent extras.
         */
        public static final Parcelable.Creator<CityGuideBean> CREATOR = new Parcelable.Creator<CityGuideBean>() {
            @Override
            public CityGuideBean createFromParcel(Parcel source) {
                return new CityGuideBean(source);
            }

            @Override
            public CityGuideBean[] newArray(int size) {
                return new CityGuideBean[size];
            }
        };
    }
}
