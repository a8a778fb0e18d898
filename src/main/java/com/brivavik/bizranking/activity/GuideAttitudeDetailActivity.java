/*
 * Shows one guide attitude, and optionally its related attitudes, as swipeable pages under a tab
 * strip, and lets the user share the visible one. onCreate reads the attitude id, component id,
 * optional header image URL and optional serialized title and id lists from the intent extras,
 * draws the header image and requests the attitude. attitudeCallback then builds the pager, the
 * tabs and the share button from the response. currentPage, tracked by pageChangeListener, and the
 * fragments list filled by the adapter together pick the fragment whose attitude is shared, while
 * a BusEvent of type 19 received over EventBus records a share of currentAttitude with the server.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.GuideAttitudeFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.GuideAttitude;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetGuideAttitudeByIdResponse;
import com.brivavik.bizranking.share.QqManager;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CustomViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideAttitudeDetailActivity extends BaseActivity2 {

    /**
     * Simple class name used as the request tag, so onDestroy can cancel the requests started
     * here.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * The attitude from the first load; page 0 is built from this object instead of loading it a
     * second time.
     */
    private GuideAttitude attitude;
    /**
     * Attitude whose share is recorded on event type 19; it starts as the loaded attitude and is
     * replaced by the visible page's attitude on each share click.
     */
    private GuideAttitude currentAttitude;
    /**
     * Tab titles, parallel to the id list given to the adapter; getPageTitle and setupTabs index
     * into it, so it needs at least as many entries as there are ids.
     */
    private List<String> titles;
    private String componentId;
    private CustomViewPager viewPager;
    /**
     * Fragments in the order the adapter created them; only getItem adds to it, so pages restored
     * by the FragmentManager are absent from it.
     */
    private List<GuideAttitudeFragment> fragments;
    private TabLayout tabLayout;

    private ImageView shareButton;
    private MainAttitudeBean mainAttitudeBean;

    /**
     * Index of the selected page, set by pageChangeListener; it stays 0 until the user changes
     * page.
     */
    private int currentPage = 0;

    /**
     * Serializable so it can travel in the extras bundle under "mainAttitudeBean"; titles and
     * allAttitudeIds are parallel lists, title i labelling attitude id i.
     */
    private static class MainAttitudeBean implements Serializable {
        List<String> titles;
        List<String> allAttitudeIds;

        public MainAttitudeBean(List<String> titles, List<String> allAttitudeIds) {
            this.titles = titles;
            this.allAttitudeIds = allAttitudeIds;
        }
    }

    /**
     * Puts the caller's component id in the extras; it is forwarded to the load and to every
     * related-attitude page.
     */
    public static void start(Activity activity, String attitudeId, String componentId) {
        Bundle bundle = new Bundle();
        bundle.putString("attitudeId", attitudeId);
        bundle.putString("componentId", componentId);
        launch(activity, bundle, GuideAttitudeDetailActivity.class);
    }

    /**
     * Puts an empty component id, so the load and the related pages receive "" instead of a
     * component.
     */
    public static void startFromContext(Context context, String attitudeId, boolean animated) {
        Bundle bundle = new Bundle();
        bundle.putString("attitudeId", attitudeId);
        bundle.putString("componentId", "");
        launchFromContext(context, bundle, GuideAttitudeDetailActivity.class, animated);
    }

    /**
     * Rebuilds the tabs with the small custom layout, one per title; tab 0 is drawn bold because
     * the pager opens on item 0, and tabSelectedListener moves the bold style with the selection
     * afterwards.
     */
    private void setupTabs(TabLayout tabLayout) {
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        String title;
        TabLayout.Tab tab;
        View view;
        TextView tv;
        for (int i = 0; i < titles.size(); i++) {
            title = titles.get(i);
            tab = tabLayout.newTab();

            view = inflater.inflate(R.layout.custom_tab_text_small, null);
            tab.setCustomView(view);
            tv = (TextView) view.findViewById(R.id.tab_title_tv);
            tv.setText(title);
            if (i == 0) {
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setTypeface(null, Typeface.NORMAL);
            }
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Reports a share of the given attitude to the server; a response that says an award was given
     * shows the coin message with the count 10, and any other response, or a failed call, shows
     * the plain share-success message.
     */
    private void recordShare(String attitudeId) {
        ApiClient.getInstance().addBehaviorRecord(attitudeId, 30, "share", new ResponseCallback<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse data) {
                handleRecord(data);
            }

            @Override
            public void onError(ApiError error) {
                showMessage(R.string.share_success);
            }

            private void handleRecord(AddBehaviorRecordResponse data) {
                if (data != null && data.isAward()) {
                    showMessageWithCount(R.string.share_get_coin, 10);
                } else {
                    showMessage(R.string.share_success);
                }
            }
        });
    }

    /**
     * The result arrives in attitudeCallback; the request carries tag so onDestroy can cancel it.
     */
    private void loadAttitude(String attitudeId, String componentId) {
        ApiClient.getInstance().getGuideAttitudeById(attitudeId, componentId, tag, attitudeCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is forwarded to QqManager together
        // with this activity.
        QqManager.getInstance(getApplicationContext()).handleActivityResult(this, data);
    }

    private String attitudeId;
    private String titleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at the start so onLoopBack receives events for the activity's whole life;
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_guide_attitude_detail);

        // Extras may be absent; then every id stays null and no load is started below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.attitudeId = bundle.getString("attitudeId");
            this.componentId = bundle.getString("componentId");
            titleUrl = bundle.getString("titleUrl");
            this.mainAttitudeBean = (MainAttitudeBean) bundle.getSerializable("mainAttitudeBean");
        }
        fragments = new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareButton = (ImageView) findViewById(R.id.share_btn_iv);
        toolbar.setNavigationOnClickListener(navigationClickListener);
        viewPager = (CustomViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Final because the Glide failure listener below sets the fallback icon on it.
        final ImageView titleImageView = (ImageView) findViewById(R.id.title_iv);

        // With no header URL the fallback lifestyle icon is shown directly; with a URL Glide loads
        // it, and its failure listener sets the same icon.
        if (!TextUtils.isEmpty(titleUrl)) {
            Glide.with(this)
                    .load(titleUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            titleImageView.setImageResource(R.drawable.common_icon_guiderank_lifestyle_black_50);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(titleImageView);
        } else {
            titleImageView.setImageResource(R.drawable.common_icon_guiderank_lifestyle_black_50);
        }

        // Without an attitude id nothing is requested, so the pager stays empty and the share
        // button gets no click listener.
        if (!TextUtils.isEmpty(attitudeId)) {
            loadAttitude(attitudeId, componentId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps callbacks of pending loads from touching views after the
        // activity is gone.
        ApiClient.getInstance().cancel(tag);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        // Only type 19 is handled, and only once currentAttitude is set by a load; other types are
        // ignored.
        switch (event.getType()) {
            case 19:
                if (currentAttitude != null) {
                    recordShare(currentAttitude.getAttitudeId());
                }
                break;
        }
    }

    //region listener
    private ResponseCallback<GetGuideAttitudeByIdResponse> attitudeCallback = new ResponseCallback<GetGuideAttitudeByIdResponse>() {
        @Override
        public void onSuccess(GetGuideAttitudeByIdResponse data) {
            handleAttitude(data);
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }

        // Example: if the loaded attitude has no related attitudes and the intent carried a
        // MainAttitudeBean with 3 titles and 3 ids, those lists drive 3 pages; otherwise the
        // attitude's own getAllTitles and getAllAttitudeIds are used even when a bean exists.
        private void handleAttitude(GetGuideAttitudeByIdResponse response) {
            if (response != null) {
                attitude = response.getGuideAttitude();
                currentAttitude = attitude;
                List<String> attitudeIds;
                if (mainAttitudeBean != null && (response.getGuideAttitude().getRelatedAttitudes() == null || response.getGuideAttitude().getRelatedAttitudes().size() == 0)) {
                    titles = mainAttitudeBean.titles;
                    attitudeIds = mainAttitudeBean.allAttitudeIds;
                } else {
                    titles = response.getGuideAttitude().getAllTitles();
                    attitudeIds = response.getGuideAttitude().getAllAttitudeIds();
                }
                AttitudePagerAdapter adapter = new AttitudePagerAdapter(getSupportFragmentManager(), attitudeIds);
                viewPager.setAdapter(adapter);
                // currentPage keeps its default 0 here, matching this item, because the page
                // listener is added only afterwards.
                viewPager.setCurrentItem(0);
                viewPager.addOnPageChangeListener(pageChangeListener);
                // Keeps every page alive once created, so fragments are not destroyed while
                // swiping; ViewPager raises a limit below 1 to 1.
                viewPager.setOffscreenPageLimit(attitudeIds.size());
                tabLayout.setupWithViewPager(viewPager);
                // This runs only after titles is assigned, because setupTabs iterates over it, and
                // after setupWithViewPager, which would otherwise replace the custom tabs.
                setupTabs(tabLayout);

                // The share button becomes active only once a response has been handled.
                shareButton.setOnClickListener(shareClickListener);
                // With one attitude the tab strip is hidden; with two or more it is shown.
                if (attitudeIds.size() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tabs built by setupTabs carry a custom view; a tab without one is left unchanged.
            if (tab.getCustomView() != null) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                title.setTypeface(null, Typeface.BOLD);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                title.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on fragments being in page order, or on the pager's fragment tag when the
            // pages were restored. The attitude comes from the visible fragment, so a page that
            // has not loaded yet gives null and the click does nothing.
            GuideAttitudeFragment fragment = currentPage < fragments.size() ? fragments.get(currentPage)
                    : (GuideAttitudeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + currentPage);
            if (fragment == null) {
                return;
            }
            currentAttitude = fragment.getAttitude();
            if (currentAttitude != null) {
                // Share parameters come from the visible attitude's title, summary and photo URL,
                // with a web link that ends in its attitude id.
                String targetUrl = "https://zone.shareapp.example/share-wx/#/attitude/" + currentAttitude.getAttitudeId();
                String title = currentAttitude.getTitle();
                String summary = currentAttitude.getSummary();
                String photoUrl = currentAttitude.getPhotoUrl();
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(title)
                        .setTargetUrl(targetUrl)
                        .setContent(summary)
                        .setPhotoUrl(photoUrl);
                ShareParams params = builder.create();
                ShareDialog fragment1 = new ShareDialog(GuideAttitudeDetailActivity.this, params);
            }
        }
    };
    //endregion

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected index is kept; the scroll callbacks do nothing.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds one GuideAttitudeFragment per attitude id; FragmentPagerAdapter calls getItem only
     * for positions that have no fragment in the FragmentManager yet.
     */
    private class AttitudePagerAdapter extends FragmentPagerAdapter {
        List<String> attitudeIds;

        AttitudePagerAdapter(FragmentManager fm, List<String> attitudeIds) {
            super(fm);
            this.attitudeIds = attitudeIds;
        }

        @Override
        public Fragment getItem(int position) {
            GuideAttitudeFragment fragment = null;
            // Page 0 reuses the loaded attitude object, so the id at index 0 is never read; every
            // other page gets its id and the component id and loads itself.
            if (position == 0) {
                fragment = GuideAttitudeFragment.newInstance(attitude);
            } else {
                fragment = GuideAttitudeFragment.newInstance(attitudeIds.get(position), componentId);
            }
            // The share click indexes this list by page position, which matches only when pages
            // are created in order from 0.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the id list, not the titles.
            return attitudeIds.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if titles is shorter than the id list.
            return titles.get(position);
        }


    }
}
