/*
 * Shows the product sets of one category as swipeable pages. On creation it reads a set id and a
 * category name from the intent extras, builds the views, and requests the set list under a
 * per-instance tag. When the list arrives, the same list feeds three things: a fragment pager, a
 * horizontal tab strip, and a grid in an overlay panel. The page whose srId matches the requested
 * id is selected, and that set fills in the share fields. The pager's current item keeps all three
 * in step: tab and grid taps set it, and page changes restyle and scroll the tabs.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.ConvenientBuyFragment;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ProductSetListResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;

import java.util.List;

public class ConvenientBuyActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path segment placed between the share base URL and the set id in bindShareInfo.
     */
    private static final String PRODUCT_SET_PATH = "/productSet/";
    /**
     * The object's default string is unique per live instance, so it works as the request tag that
     * onDestroy cancels with.
     */
    private final String tag = toString();
    private ViewPager productViewPager;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    private FrameLayout expandButton;
    private RelativeLayout productTypeLayout;
    private TextView shareView;

    private String categoryName;
    /**
     * Read in onCreate and compared against each set's srId when the list arrives; the share URL
     * also embeds it.
     */
    private String productSetId;
    /**
     * The share fields stay null until bindShareInfo runs, which happens only when a returned set
     * matches productSetId.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String sharePhotoUrl;

    private ProductSetPagerAdapter sectionAdapter;
    private ProductTypeAdapter typeAdapter;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, String productSetId, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_set_id", productSetId);
        bundle.putString("extra_category_name", categoryName);
        BaseActivity.startActivity(context, bundle, ConvenientBuyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productSetId = getIntent().getStringExtra("extra_set_id");
        categoryName = getIntent().getStringExtra("extra_category_name");

        setContentView(R.layout.activity_convenient_buy);
        initView();
        // Must follow initView, because the callback uses the adapters, tab container and buttons
        // created there.
        loadProductSets(productSetId);

    }

    private void loadProductSets(String categoryUuid) {
        RankingApiClient2.getProductSetList(categoryUuid, tag, productSetCallback);
    }

    /**
     * Handles the set list for this screen; the response is routed back here by the tag passed in
     * loadProductSets.
     */
    private ResponseCallBack<ProductSetListResponse> productSetCallback = new ResponseCallBack<ProductSetListResponse>() {
        @Override
        public void onSuccess(ProductSetListResponse response) {
            // Returns before touching any view when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null or empty list changes nothing: the pager stays at zero pages, and the expand
            // and share buttons stay disabled.
            if (response == null || response.getProductSets() == null || response.getProductSets().size() <= 0) {
                return;
            }
            // Example: with srIds A, B, C and productSetId B, the loop binds B's share data and
            // sets pageIndex to 1. If nothing matches, pageIndex stays 0 and sharing stays
            // disabled. productSetId is dereferenced here, so it must be non-null.
            int pageIndex = 0;
            List<ProductSet> productSets = response.getProductSets();
            sectionAdapter.setProductSets(productSets);
            typeAdapter.setProductSets(productSets);
            expandButton.setEnabled(true);
            for (int i = 0; i < productSets.size(); i++) {
                if (productSetId.equals(productSets.get(i).getSrId())) {
                    bindShareInfo(productSets.get(i));
                    pageIndex = i;
                    break;
                }
            }
            // Tabs are built already styled for pageIndex before the pager moves. setCurrentItem
            // fires onPageSelected only when the position actually changes, and that listener
            // needs the tab views to exist.
            buildTabs(productSets, pageIndex);
            productViewPager.setCurrentItem(pageIndex);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            // Tabs are added in list order, so the child index equals the page index; a missing
            // child means the tabs are not built yet.
            final View tabView = tabContainer.getChildAt(position);
            if (tabView == null) {
                return;
            }
            // Posting waits for the tab to be laid out, so getX and getWidth are real values.
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    // Centers the selected tab. Example: tab x 300, width 100, scroll view width
                    // 400 gives 300 + 50 - 200 = 150. The widths are halved with integer division.
                    int movDis = (int) (tabView.getX() + tabView.getWidth() / 2 - tabScrollView.getWidth() / 2);
                    tabScrollView.smoothScrollTo(movDis, 0);
                    // Restyles every tab, not just the new one, so the previously selected tab
                    // loses its highlight and strip.
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        View child = tabContainer.getChildAt(i);
                        if (i == position) {
                            child.findViewById(R.id.tab_title_tv).setSelected(true);
                            child.findViewById(R.id.tab_strip_view).setVisibility(View.VISIBLE);
                        } else {
                            child.findViewById(R.id.tab_title_tv).setSelected(false);
                            child.findViewById(R.id.tab_strip_view).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    };

    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions equal pager positions because both adapters receive the same list in
            // onSuccess.
            productTypeLayout.setVisibility(View.GONE);
            productViewPager.setCurrentItem(position);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The collapse icon and the mask behind the panel both just hide the overlay.
                case R.id.collapse_iv:
                case R.id.mask_view:
                    productTypeLayout.setVisibility(View.GONE);
                    break;
                case R.id.expand_product_type_layout:// 展开分类筛选列表
                    // Syncs the grid highlight to the current page each time the panel opens,
                    // since swiping does not update the grid.
                    typeAdapter.setSelectedPosition(productViewPager.getCurrentItem());
                    productTypeLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.share_tv:
                    // Reachable only after bindShareInfo has enabled shareView; sharePhotoUrl may
                    // still be null if the set had no picture.
                    ShareParams shareParams = new ShareParams.Builder().setTargetUrl(shareUrl).setTitle(shareTitle).setContent(shareContent).setPhotoUrl(sharePhotoUrl).create();
                    new SharePopupDialog(ConvenientBuyActivity.this, shareParams);
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request tagged by this instance so its callback does not run
        // against a destroyed screen.
        ApiClient.getInstance().cancelByTag(tag);
        productViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes the open type panel first; only a second press leaves the screen.
        if (productTypeLayout.getVisibility() == View.VISIBLE) {
            productTypeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        // The same formatted string is reused as the share title.
        setTitle(getString(R.string.format_model_recommend_ranking, categoryName));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareView = (TextView) findViewById(R.id.share_tv);
        shareView.setOnClickListener(clickListener);
        // Disabled until bindShareInfo has filled the share fields.
        shareView.setEnabled(false);

        tabScrollView = (HorizontalScrollView) findViewById(R.id.tab_sv);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container_layout);

        expandButton = (FrameLayout) findViewById(R.id.expand_product_type_layout);
        expandButton.setOnClickListener(clickListener);
        // Disabled until a non-empty set list has been loaded into the grid.
        expandButton.setEnabled(false);
        productTypeLayout = (RelativeLayout) findViewById(R.id.product_type_layout);
        TextView productTypeTv = (TextView) findViewById(R.id.product_type_tv);
        productTypeTv.setOnClickListener(clickListener);
        ImageView collapseIv = (ImageView) findViewById(R.id.collapse_iv);
        collapseIv.setOnClickListener(clickListener);
        int[] screenMetrics = PlatformUtil.getScreenDisplayMetrics();
        // Example: screenMetrics[1] 2000, status bar 80, and 92dp at density 3 (276px) give 1644.
        // That times 0.667 caps the panel at 1096 px.
        int gridViewMaxHeight = screenMetrics[1] - PlatformUtil.getStatusBarHeight(this) - PlatformUtil.dip2px(92F);
        MaxHeightLinearLayout maxHeightLinearLayout = (MaxHeightLinearLayout) findViewById(R.id.product_type_max_layout);
        maxHeightLinearLayout.setMaxHeight((int) (gridViewMaxHeight * 0.667F));
        GridView gridView = (GridView) findViewById(R.id.product_type_gv);
        typeAdapter = new ProductTypeAdapter();
        gridView.setAdapter(typeAdapter);
        gridView.setOnItemClickListener(typeItemClickListener);
        findViewById(R.id.mask_view).setOnClickListener(clickListener);

        productViewPager = (ViewPager) findViewById(R.id.product_vp);
        // Starts with no data; getCount reports 0 until setProductSets is called.
        sectionAdapter = new ProductSetPagerAdapter(getSupportFragmentManager());
        productViewPager.setAdapter(sectionAdapter);
        productViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindShareInfo(ProductSet productSet) {
        // productSetId equals the bound set's srId here, because this runs only on a match.
        // categoryName is URI-encoded because it goes into the query string.
        shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + PRODUCT_SET_PATH + productSetId + "?categoryName=" + Uri.encode(categoryName);
        shareTitle = getString(R.string.format_model_recommend_ranking, categoryName);
        shareContent = productSet.getTitle();
        // Takes the first picture of the first product only when both lists are non-empty;
        // otherwise sharePhotoUrl keeps its earlier value.
        if (productSet.getProductInfos() != null && productSet.getProductInfos().size() > 0) {
            List<String> pictures = ((ProductInfo) productSet.getProductInfos().get(0)).getPictures();
            if (pictures != null && pictures.size() > 0) {
                sharePhotoUrl = pictures.get(0);
            }
        }
        shareView.setEnabled(true);
    }

    /**
     * Clears old tabs first so a repeated call does not duplicate them. Each label falls back from
     * summary to title, the same rule the grid uses.
     */
    private void buildTabs(@NonNull List<ProductSet> productSets, int selectedPosition) {
        tabContainer.removeAllViews();
        ProductSet productSet;
        for (int i = 0; i < productSets.size(); i++) {
            productSet = productSets.get(i);
            // Inflated with tabScrollView as parent only for layout params and not attached; it is
            // added to tabContainer below.
            View v = getLayoutInflater().inflate(R.layout.item_view_convenient_tab, tabScrollView, false);
            TextView titleTv = (TextView) v.findViewById(R.id.tab_title_tv);
            View stripView = v.findViewById(R.id.tab_strip_view);
            if (!TextUtils.isEmpty(productSet.getSummary())) {
                titleTv.setText(productSet.getSummary());
            } else {
                titleTv.setText(productSet.getTitle());
            }
            if (i == selectedPosition) {
                titleTv.setSelected(true);
                stripView.setVisibility(View.VISIBLE);
            } else {
                titleTv.setSelected(false);
                stripView.setVisibility(View.GONE);
            }
            // Copies the loop index into a final local so each click listener keeps its own page.
            final int index = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productViewPager.setCurrentItem(index);
                }
            });
            tabContainer.addView(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    /**
     * Creates one fragment per set from its srId; the fragment manager keeps state for pages moved
     * off screen.
     */
    private class ProductSetPagerAdapter extends FragmentStatePagerAdapter {
        private List<ProductSet> productSets;

        ProductSetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setProductSets(List<ProductSet> productSets) {
            this.productSets = productSets;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return productSets == null ? 0 : productSets.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only called when getCount is positive, so productSets is non-null here.
            return ConvenientBuyFragment.newInstance(productSets.get(position).getSrId());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every existing page be rebuilt on notifyDataSetChanged, so a
            // replaced list never shows fragments for old sets.
            return POSITION_NONE;
        }
    }

    private class ProductTypeAdapter extends BaseAdapter {
        private List<ProductSet> productSets;
        /**
         * Defaults to 0 and is refreshed from the pager each time the panel opens.
         */
        private int selectedPosition;

        public ProductTypeAdapter() {
        }

        @Override
        public int getCount() {
            return productSets == null ? 0 : productSets.size();
        }

        @Override
        public ProductSet getItem(int position) {
            return productSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setProductSets(List<ProductSet> productSets) {
            this.productSets = productSets;
            notifyDataSetChanged();
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView v;
            // Sizing, padding and gravity are set only on fresh views; recycled views keep them
            // and only their text and colors are rebound.
            if (convertView == null) {
                v = new TextView(parent.getContext());
                TextViewCompat.setAutoSizeTextTypeWithDefaults(v, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                // Text shrinks from 14sp down to 10sp in 1sp steps to fit the 48dp-high cell.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(v, 10, 14, 1, TypedValue.COMPLEX_UNIT_SP);
                v.setHeight(PlatformUtil.dip2px(48F));
                v.setPadding(PlatformUtil.dip2px(12F), 0, PlatformUtil.dip2px(12F), 0);
                v.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                v.setIncludeFontPadding(false);
            } else {
                v = (TextView) convertView;
            }
            ProductSet productSet = getItem(position);
            if (!TextUtils.isEmpty(productSet.getSummary())) {
                v.setText(productSet.getSummary());
            } else {
                v.setText(productSet.getTitle());
            }
            // A new rounded background is made on every bind, so recycled cells never keep the
            // previous selection color.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(PlatformUtil.dip2px(4F));
            if (selectedPosition == position) {
                v.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                v.setTypeface(Typeface.DEFAULT_BOLD);
                bg.setColor(ContextCompat.getColor(context, R.color.primary_yellow_100));
            } else {
                v.setTextColor(ContextCompat.getColor(context, R.color.black_important));
                v.setTypeface(Typeface.DEFAULT);
                bg.setColor(ContextCompat.getColor(context, R.color.C_F0F0F0));
            }
            v.setBackground(bg);
            return v;
        }
    }
}
