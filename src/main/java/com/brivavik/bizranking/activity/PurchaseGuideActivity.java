/*
 * Shows the purchase guides for one category, with one fragment per guide in a ViewPager and a
 * horizontal tab strip when there is more than one guide. launch passes the category name, the
 * category id and a start index. onCreate reads them, builds the views and requests the page
 * detail through RankingApi, tagged with requestTag. On success, the guide list goes to both the
 * tab adapter and the pager adapter. Tab clicks reach the pager through pageSelector, and page
 * changes reach the tabs through pageChangeListener, which keeps the two in step. The share button
 * builds a link from BUY_GUIDE_CATE_PATH plus categoryId, and onDestroy cancels the pending
 * request.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.tab.SearchResultPurchaseGuideTabRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.PurchaseGuideFragment;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.PurchaseGuideView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetPurchaseGuidePageDetailResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.List;

public class PurchaseGuideActivity extends BizrankingBaseNoToolbarActivity {

    private String categoryName;
    private String categoryId;
    private int initialIndex;

    private final String requestTag = toString();

    private RecyclerView tabRecyclerView;
    private SearchResultPurchaseGuideTabRecyclerAdapter tabAdapter;
    private ViewPager viewPager;
    private PurchaseGuidePagerAdapter pagerAdapter;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.format_purchase_guide, categoryName));
        ImageView shareIv = findViewById(R.id.share_iv);
        shareIv.setOnClickListener(shareClickListener);

        tabRecyclerView = findViewById(R.id.purchase_guide_tab_rv);
        tabAdapter = new SearchResultPurchaseGuideTabRecyclerAdapter();
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tabs are spaced 12dp apart, converted to pixels, along the horizontal axis.
        tabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F), RecyclerView.HORIZONTAL));
        tabRecyclerView.setAdapter(tabAdapter);

        viewPager = findViewById(R.id.purchase_guide_vp);
        pagerAdapter = new PurchaseGuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadPurchaseGuide(String categoryId) {
        RankingApi.getPurchaseGuidePageDetail(categoryId, requestTag, new RetrofitCallBack<GetPurchaseGuidePageDetailResponse>() {
            @Override
            public void onSuccess(GetPurchaseGuidePageDetailResponse obj) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (obj != null && obj.getDetail() != null) {
                    // Tabs appear only for two or more guides. A single guide, or an empty list,
                    // hides the strip, and in that case neither listener is attached, so the tabs
                    // and pages are not linked.
                    if (obj.getDetail().size() > 1) {
                        tabRecyclerView.setVisibility(View.VISIBLE);
                        tabAdapter.setOnItemClickListener(pageSelector);
                        tabAdapter.setPurchaseGuides(obj.getDetail());
                        viewPager.addOnPageChangeListener(pageChangeListener);
                    } else {
                        tabRecyclerView.setVisibility(View.GONE);
                    }
                    // The same list instance backs both the tab adapter and the pager adapter, so
                    // positions in each match one to one.
                    pagerAdapter.setGuides(obj.getDetail());
                    // Setting the limit to the guide count keeps every guide's fragment alive. For
                    // example, with 4 guides, all 4 pages stay built on either side of the current
                    // page.
                    viewPager.setOffscreenPageLimit(obj.getDetail().size());
                    // Jumps to the requested guide without animation. ViewPager clamps the index
                    // to the page range, so an index of 7 with 3 guides lands on page 2.
                    viewPager.setCurrentItem(initialIndex, false);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }
        });
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Highlights the tab for the newly selected page and scrolls the strip so that tab
            // sits centred.
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    /**
     * A tab click moves the pager, and the pager then calls onPageSelected, which updates the
     * highlight. The click itself does not change the selection.
     */
    private IntConsumer pageSelector = position -> viewPager.setCurrentItem(position);

    private class PurchaseGuidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Stays null until the first successful load, and getCount treats null as zero pages.
         */
        private List<PurchaseGuideView> guides;

        public PurchaseGuidePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setGuides(List<PurchaseGuideView> guides) {
            // Keeps the caller's list reference and rebuilds the pages from it.
            this.guides = guides;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return guides == null ? 0 : guides.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment for each position. guides is non-null here because getCount
            // returns 0 until setGuides has run.
            return PurchaseGuideFragment.newInstance(guides.get(position));
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes the ViewPager discard and recreate all fragments
            // on notifyDataSetChanged, so a newly set list replaces the old pages.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private View.OnClickListener shareClickListener = v -> {
        // categoryId is appended as-is as the value of the categoryId query parameter that ends
        // BUY_GUIDE_CATE_PATH.
        String targetUrl = "https://h5.sample-site.example/applet/#/" + BUY_GUIDE_CATE_PATH + categoryId;
        ShareParams shareParams = new ShareParams.Builder().setTargetUrl(targetUrl)
                .setTitle(getString(R.string.format_purchase_guide, categoryName))
                .create();
        new SharePopupDialog(this, shareParams);
    };

    public static final String BUY_GUIDE_CATE_PATH = "complexSearch/qiweiAssistant/buyGuideCate?categoryId=";

    public static void launch(Context context, String categoryName, String categoryId, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_category_name", categoryName);
        bundle.putString("extra_category_id", categoryId);
        // Read back in onCreate with a default of 0, so a missing extra starts on the first guide.
        bundle.putInt("extra_index", index);
        BaseActivity.startActivity(context, bundle, PurchaseGuideActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryName = getIntent().getStringExtra("extra_category_name");
        categoryId = getIntent().getStringExtra("extra_category_id");
        initialIndex = getIntent().getIntExtra("extra_index", 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_purchase_guide);
        initView();
        loadPurchaseGuide(categoryId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request if it is still pending, so its callback does not update views
        // after destruction.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
