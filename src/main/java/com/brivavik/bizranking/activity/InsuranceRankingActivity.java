/*
 * Displays one insurance ranking. onCreate inflates the layout and wires the views through
 * initView, then reads the ranking id from the intent and requests that ranking. On success,
 * showRanking fills the header, the property tags and the catalogue tabs, and gives the catalogues
 * to the inner pager adapter, which makes one fragment per catalogue. Two listeners keep the
 * catalogue list and the ViewPager in step: a catalogue tap moves the pager, and a page change
 * highlights and centres the matching catalogue item. An app-bar offset listener switches the
 * header between its expanded and collapsed forms, and onDestroy detaches the listeners and
 * cancels requests by tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InsuranceRankingCatalogueRecyclerAdapter;
import com.brivavik.bizranking.adapter.InsuranceRankingTagRecyclerAdapter;
import com.brivavik.bizranking.fragment.InsuranceRankingFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceRankingCatalogue;
import com.brivavik.bizranking.network.bean.InsuranceRankingTagItem;
import com.brivavik.bizranking.network.bean.InsuranceRankingView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.InsuranceRankingViewResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.List;

/**
 * 保险榜单页
 */
public class InsuranceRankingActivity extends BizrankingBaseNoToolbarActivity{
    /**
     * Differs for each activity instance and tags every network call, so onDestroy cancels only
     * this page's requests through ApiClient.cancelByTag.
     */
    private final String requestTag = toString();
    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;
    private TextView titleView,insuranceTitleView;
    private RecyclerView tagRecyclerView;
    private InsuranceRankingTagRecyclerAdapter tagAdapter;
    private ViewPager viewPager;
    private RecyclerView catalogueRecyclerView;
    private InsuranceRankingCatalogueRecyclerAdapter catalogueAdapter;

    private InsuranceRankingPagerAdapter pagerAdapter;
    private View consultView;
    /**
     * Stays 0 until showRanking runs; the consult button is disabled until then, so its event
     * record never carries this default.
     */
    private int firstCategoryId;
    /**
     * Read from the intent in onCreate and passed to every page fragment and to the ranking view
     * event record.
     */
    private int rankingId;
    /**
     * Null until showRanking runs, so the collapsed branch of the offset listener checks for null
     * before measuring it.
     */
    private String rankingTitle;

    /**
     * Records a consult event tagged with firstCategoryId and the stored scheme, then opens the
     * custom-service screen.
     */
    private View.OnClickListener consultClickListener = v -> {
        if (v.getId() == R.id.simple_consult_view) {
            EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875", "\u4fdd\u9669\u699c\u5355\u9875_\u514d\u8d39\u54a8\u8be2", String.valueOf(firstCategoryId), BizrankingPreHelper.getInsuranceRankingScheme(), "\u54a8\u8be2IM\u9875");
            InsuranceCustomServiceActivity.startVip(this, false);
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // Collapsed means the absolute offset has reached the total scroll range; for example,
        // with a range of 300px an offset of -300 counts as collapsed and -299 does not.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //折叠时显示榜单标题，隐藏保险品类和属性
            insuranceTitleView.setVisibility(View.INVISIBLE);
            tagRecyclerView.setVisibility(View.INVISIBLE);
            titleView.setText(rankingTitle);
            // The title has the screen width minus 56dp on each side; if the text is wider, the
            // end padding drops to 16dp so the title gets more room.
            int contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(56.0F) * 2;
            if(rankingTitle != null && titleView.getPaint().measureText(rankingTitle) >contentWidth){
                titleView.setPaddingRelative(0,0,PlatformUtil.dip2px(16),0);
            }
        } else {
            //展开时显示保险品类和属性
            insuranceTitleView.setVisibility(View.VISIBLE);
            tagRecyclerView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.insurance_ranking);
            // Puts back the 56dp end padding that a long collapsed title may have reduced, and
            // skips the call when it is already 56dp.
            if (titleView.getPaddingEnd() != PlatformUtil.dip2px(56.0F)) {
                titleView.setPaddingRelative(0, 0, PlatformUtil.dip2px(56.0F), 0);
            }
        }
    };

    /**
     * A catalogue tap only moves the pager; the page change that follows updates the catalogue
     * highlight through pageChangeListener.
     */
    private IntConsumer catalogueSelectListener = position -> {
        viewPager.setCurrentItem(position);
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            // Keeps the catalogue highlight in step with swipes as well as taps, and scrolls the
            // selected item to the horizontal centre.
            catalogueAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(catalogueRecyclerView, position, true);
        }
    };

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The header's top padding is 52dp plus the status-bar height, matching the toolbar, which is
     * pushed down by the status-bar height below.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        headerLayout.setPadding(PlatformUtil.dip2px(16.0F),
                PlatformUtil.dip2px(52.0F) + statusBarHeight,
                PlatformUtil.dip2px(16.0F),
                PlatformUtil.dip2px(28.0F));

        titleView = findViewById(R.id.title_tv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);

        insuranceTitleView = findViewById(R.id.insurance_title_tv);

        tagRecyclerView = findViewById(R.id.insurance_tag_rv);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagAdapter = new InsuranceRankingTagRecyclerAdapter();
        tagRecyclerView.setAdapter(tagAdapter);

        viewPager = findViewById(R.id.insurance_vp);
        pagerAdapter = new InsuranceRankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        catalogueRecyclerView = findViewById(R.id.insurance_catalogue_rv);
        catalogueRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        catalogueRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F), 0));
        catalogueAdapter = new InsuranceRankingCatalogueRecyclerAdapter();
        catalogueAdapter.setOnSelectListener(catalogueSelectListener);
        catalogueRecyclerView.setAdapter(catalogueAdapter);

        consultView = findViewById(R.id.simple_consult_view);
        consultView.setOnClickListener(consultClickListener);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        // Stays disabled until showRanking finishes, so no consult event is recorded before
        // firstCategoryId is known.
        consultView.setEnabled(false);

    }

    /**
     * Joins the value of each property tag as "(a-b-c)"; for example, values A and B give "(A-B)".
     * A null or empty list gives an empty string, so the event name is then just the category
     * name.
     */
    private String buildPropertySuffix(List<InsuranceRankingTagItem> property) {
        StringBuilder propertySuffixBuilder = new StringBuilder();
        if (property != null && property.size() > 0) {
            propertySuffixBuilder.append("(");
            InsuranceRankingTagItem item;
            for(int i = 0; i< property.size(); i++) {
                if(i > 0){
                    propertySuffixBuilder.append("-");
                }
                item = property.get(i);
                propertySuffixBuilder.append(item.getV());
            }
            propertySuffixBuilder.append(")");
        }
        return propertySuffixBuilder.toString();
    }

    /**
     * Both callbacks drop the result when shouldCancelAsyncWorker returns true. A null response or
     * a null ranking is ignored without any message.
     */
    private void requestRanking(int rankingId) {
        InsuranceRequests.getInsuranceRankingView(rankingId, requestTag, new RetrofitCallBack<InsuranceRankingViewResponse>() {
            @Override
            public void onSuccess(InsuranceRankingViewResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (data != null && data.getRanking() != null) {
                    InsuranceRankingView ranking = data.getRanking();
                    showRanking(ranking);
                }
            }

            @Override
            public void onError(CustomException ce) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On an error only a toast appears; the pager stays empty and the consult button
                // stays disabled.
                showToast2(ce.getMessage());
            }
        });
    }

    private void showRanking(InsuranceRankingView ranking) {
        rankingTitle = ranking.getTitle();
        // Set directly here; the next app-bar offset change replaces it with the generic title if
        // the header is expanded.
        titleView.setText(rankingTitle);
        firstCategoryId = ranking.getFirstCategoryId();
        insuranceTitleView.setText(ranking.getFirstCategoryName());

        if (ranking.getProperty() != null && ranking.getProperty().size() > 0) {
            tagRecyclerView.setVisibility(View.VISIBLE);
            tagAdapter.setData(ranking.getProperty());
        } else {
            tagRecyclerView.setVisibility(View.GONE);
        }

        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        List<InsuranceRankingCatalogue> catalogues = ranking.getCatalogues();
        // Catalogue tabs appear only when there are two or more catalogues; with one or none, the
        // tabs are hidden and the header's bottom padding drops from 28dp to 20dp.
        if (catalogues != null && catalogues.size() > 1) {
            catalogueRecyclerView.setVisibility(View.VISIBLE);
            catalogueAdapter.setData(catalogues, firstCategoryId);
            headerLayout.setPadding(PlatformUtil.dip2px(16.0F),
                    PlatformUtil.dip2px(52.0F) + statusBarHeight,
                    PlatformUtil.dip2px(16.0F),
                    PlatformUtil.dip2px(28.0F));
        } else {
            catalogueRecyclerView.setVisibility(View.GONE);
            headerLayout.setPadding(PlatformUtil.dip2px(16.0F),
                    PlatformUtil.dip2px(52.0F) + statusBarHeight,
                    PlatformUtil.dip2px(16.0F),
                    PlatformUtil.dip2px(20.0F));
        }

        // Also called with a null or single-item list, in which case getCount gives 0 or 1 page.
        pagerAdapter.setData(catalogues, ranking.getFirstCategoryId());
        // Because the limit equals the page count, every page stays alive; with 5 catalogues, all
        // 5 fragments stay created. ViewPager raises a limit below 1 to its default.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // The view event is named by the category plus the property suffix and carries rankingId.
        EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875",
                ranking.getFirstCategoryName() + buildPropertySuffix(ranking.getProperty()),
                String.valueOf(rankingId), BizrankingPreHelper.getInsuranceRankingScheme(), null);
        consultView.setEnabled(true);
    }


    /**
     * Creates one fragment per catalogue and keeps the list reference that setData receives.
     */
    class InsuranceRankingPagerAdapter extends FragmentPagerAdapter {
        private List<InsuranceRankingCatalogue> catalogues;
        private int firstCategoryId;

        public InsuranceRankingPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setData(List<InsuranceRankingCatalogue> catalogues, int firstCategoryId) {
            this.catalogues = catalogues;
            this.firstCategoryId = firstCategoryId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return catalogues == null ? 0 : catalogues.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Reads rankingId from the enclosing activity when the fragment is created; onCreate
            // sets it before requestRanking, so it is already set when data arrives.
            return InsuranceRankingFragment.newInstance(catalogues.get(position), firstCategoryId, rankingId);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every page as changed after notifyDataSetChanged, so the pager
            // queries its pages again from the new data.
            return POSITION_NONE;
        }
    }

    /**
     * Opens the page with no transition animation.
     */
    public static void start(Context context, int rankingId) {
        startWithAnimation(context, rankingId, false);
    }

    public static void startWithAnimation(Context context, int rankingId, boolean hasAnimation) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_ranking_id", rankingId);
        BaseActivity.startActivity(context, bundle, InsuranceRankingActivity.class, hasAnimation);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_insurance_ranking);
        initView();

        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        rankingId = getIntent().getIntExtra("extra_ranking_id", 0);
        requestRanking(rankingId);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in initView and cancels any pending ranking request tagged
        // with requestTag.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page read each time the page comes to the foreground, not only on first
        // creation.
        PageReadRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875");
    }
}
