/*
 * Shows the detail page for one brand: a summary, a looping pager of brand cards, a list of the
 * brand's products and a footer of related content. onCreate reads the brand id and requests the
 * brand. The card, related content and product requests start only after the brand loads, and they
 * use the id from that response. The main ListView is backed by the product adapter. Its header
 * holds the summary and card pager, and its footer holds the related list. A tap on the reload
 * area starts the brand request again, and a successful card load is what makes the list visible
 * again afterwards.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandCardPagerAdapter;
import com.brivavik.bizranking.adapter.BrandProductAdapter;
import com.brivavik.bizranking.adapter.RelatedArticleAdapter;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.helper.QqManager;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BrandCardListResponse;
import com.brivavik.bizranking.network.response.BrandProductInfoListResponse;
import com.brivavik.bizranking.network.response.BrandResponse;
import com.brivavik.bizranking.network.response.RelatedContentResponse;
import com.brivavik.bizranking.widget.ListViewInScrollView;
import com.brivavik.bizranking.widget.LoopViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌详情
 */
public class BrandDetailActivity extends BaseActivity2 {

    /**
     * The full class name tags every request here, so cancelRequests in onDestroy drops all four
     * loads at once.
     */
    public final String className = getClass().getName();

    private Toolbar toolbar;
    private RelativeLayout reloadLayout;

    /**
     * The main list. Product rows sit between the inflated header and footer views.
     */
    private ListView relatedRankingListView;
    private BrandProductAdapter brandProductAdapter;
    /**
     * Group inside the header, hidden when the product list comes back empty.
     */
    private Group relatedRankingGroup;

    /**
     * Kept as a field so the related callback can remove the footer from the main list when there
     * is no related content.
     */
    private View footerView;
    private LinearLayout relatedArticleLayout;
    private RelatedArticleAdapter relatedArticleAdapter;

    private TextView contentTv;
    private LoopViewPager brandCardPager;
    /**
     * Created only when cards arrive. onPageSelected reads its count, so it is set before the page
     * listener is attached.
     */
    private BrandCardPagerAdapter brandCardAdapter;
    private TextView pageTv;
    private Group pageGroup;

    private String brandId;
    /**
     * Set in brandCallback before the follow-up loads start. brandCardsCallback reads its names
     * when it builds the pager adapter.
     */
    private Brand brand;
    /**
     * False while the summary is clipped to five lines, true while it is fully expanded.
     */
    private boolean contentExpanded;

    /**
     * The extra key matches the one onCreate reads.
     */
    public static void start(Activity activity, String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_brand_id", brandId);
        launch(activity, bundle, BrandDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandId = getIntent().getStringExtra("extra_brand_id");
        setContentView(R.layout.activity_brand_detail);
        initView();
        // initView must run first, because every callback writes into views it looks up.
        loadBrand(brandId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to QqManager with this activity, whatever the request code.
        QqManager.getInstance(getApplicationContext()).handleActivityResult(this, data);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy runs.
        ApiClient.getInstance().cancelRequests(className);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 0x100 bit is tested, so 256 and 257 pass and 512 does not. Only the first grant
        // result counts, and an empty array posts event 41.
        if ((requestCode & 0x100) == 256) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new BusEvent(40));
            } else {
                EventBus.getDefault().post(new BusEvent(41));
            }
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Toggles between five clipped lines with a down arrow and unlimited lines with an
                // up arrow. The flag records which state is showing.
                case R.id.content_tv:
                    if (contentExpanded) {
                        contentExpanded = false;
                        contentTv.setMaxLines(5);
                        contentTv.setEllipsize(TextUtils.TruncateAt.END);
                        contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_downarrow_blue);
                    } else {
                        contentExpanded = true;
                        contentTv.setMaxLines(Integer.MAX_VALUE);
                        contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_uparrow_blue);
                    }
                    break;
                case R.id.common_click_reload_layout:
                    // The reload area is made unclickable to stop repeat taps. The brand and brand
                    // card error paths make it clickable again.
                    reloadLayout.setClickable(false);
                    loadBrand(brandId);
                    break;
            }
        }
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions start at 0, so position 2 of 5 cards passes 3 and 5 to the format string.
            pageTv.setText(getString(R.string.index_slash_size, position + 1, brandCardAdapter.getCount()));
        }
    };

    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only RelatedContent items are handled. Target type 1 opens SelectionArticleActivity,
            // 3 opens CommodityRankingActivity, and any other type is ignored.
            if (parent.getAdapter().getItem(position) instanceof RelatedContent) {
                RelatedContent item = (RelatedContent) parent.getAdapter().getItem(position);
                if (item.getTargetType() == 1) {
                    SelectionArticleActivity.start(BrandDetailActivity.this, item.getTargetId(), "app", false);
                } else if (item.getTargetType() == 3) {
                    CommodityRankingActivity.startByRankingId(BrandDetailActivity.this, item.getTargetId());
                }
            }
        }
    };

    private ResponseCallback<RelatedContentResponse> relatedContentCallback = new ResponseCallback<RelatedContentResponse>() {
        @Override
        public void onSuccess(RelatedContentResponse response) {
            // A null response, a null list or an empty list hides the section and removes the
            // footer from the main list altogether.
            if (response != null && response.getRelatedContents() != null && response.getRelatedContents().size() > 0) {
                relatedArticleLayout.setVisibility(View.VISIBLE);
                relatedArticleAdapter.setData(response.getRelatedContents());
            } else {
                relatedArticleLayout.setVisibility(View.GONE);
                relatedRankingListView.removeFooterView(footerView);
            }
        }

        @Override
        public void onError(ApiError error) {

        }
    };

    private ResponseCallback<BrandCardListResponse> brandCardsCallback = new ResponseCallback<BrandCardListResponse>() {
        @Override
        public void onSuccess(BrandCardListResponse response) {
            if (response != null && response.getBrandCards() != null && response.getBrandCards().size() > 0) {
                pageGroup.setVisibility(View.VISIBLE);
                // brand is set here, because cards are only requested from brandCallback after it
                // is assigned.
                brandCardAdapter = new BrandCardPagerAdapter(getSupportFragmentManager(), response.getBrandCards(), brand.getAllNames());
                brandCardPager.setAdapter(brandCardAdapter);
                // The limit is the card count plus 2. With 3 cards it is 5, which covers every
                // card on either side of the current one.
                brandCardPager.setOffscreenPageLimit(brandCardAdapter.getCount() + 2);
                brandCardPager.setOnLoopPageChangeListener(pageChangeListener);
                // The label is set once now, because the listener only reports later page
                // selections.
                pageTv.setText(getString(R.string.index_slash_size, brandCardPager.getCurrentItem() + 1, brandCardAdapter.getCount()));
            } else {
                pageGroup.setVisibility(View.GONE);
            }
            // Brand success never re-shows the list after an earlier error. It becomes visible
            // again only here, whether or not any cards came back.
            relatedRankingListView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
            // A card or brand failure shows the reload area. Product and related failures are
            // silent.
            relatedRankingListView.setVisibility(View.GONE);
            reloadLayout.setClickable(true);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    };

    private ResponseCallback<BrandResponse> brandCallback = new ResponseCallback<BrandResponse>() {
        @Override
        public void onSuccess(BrandResponse response) {
            // A null brand is ignored, so no follow-up load starts and the page keeps its current
            // state.
            if (response != null && response.getBrand() != null) {
                brand = response.getBrand();
                // The three follow-up loads use the id from the response rather than the launch
                // extra, and they are sent together, so their callbacks can arrive in any order.
                loadBrandCards(brand.getBrandId());
                loadRelatedContent(brand.getBrandId());
                loadProducts(brand.getBrandId());
                showBrand(brand);
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
            relatedRankingListView.setVisibility(View.GONE);
            reloadLayout.setClickable(true);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    };

    private ResponseCallback<BrandProductInfoListResponse> productCallback = new ResponseCallback<BrandProductInfoListResponse>() {
        @Override
        public void onSuccess(BrandProductInfoListResponse response) {
            // An empty product list hides the header's ranking group. Rows come only from the
            // adapter's data.
            if (response != null && response.getBrandProductInfos().size() > 0) {
                relatedRankingGroup.setVisibility(View.VISIBLE);
                brandProductAdapter.setData(response.getBrandProductInfos());
            } else {
                relatedRankingGroup.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(ApiError error) {

        }
    };

    private void loadRelatedContent(String brandId) {
        ApiClient.getInstance().getRelatedContents(brandId, className, relatedContentCallback);
    }

    private void loadBrandCards(String brandId) {
        ApiClient.getInstance().getBrandCards(brandId, className, brandCardsCallback);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(backClickListener);
        // The reload area shares contentClickListener, which tells it apart from the summary text
        // by view id.
        reloadLayout = (RelativeLayout) findViewById(R.id.common_click_reload_layout);
        reloadLayout.setOnClickListener(contentClickListener);
        LayoutInflater layoutInflater = getLayoutInflater();
        relatedRankingListView = (ListView) findViewById(R.id.related_ranking_lv);
        brandProductAdapter = new BrandProductAdapter(this);

        // Header and footer are inflated on their own and attached to the main list, so they
        // scroll together with the product rows.
        View headerView = layoutInflater.inflate(R.layout.view_brand_detail_list_header, null);
        contentTv = (TextView) headerView.findViewById(R.id.content_tv);

        brandCardPager = (LoopViewPager) headerView.findViewById(R.id.brand_card_pager);
        pageTv = (TextView) headerView.findViewById(R.id.page_tv);
        pageGroup = (Group) headerView.findViewById(R.id.page_group);
        relatedRankingGroup = (Group) headerView.findViewById(R.id.related_ranking_group);

        footerView = layoutInflater.inflate(R.layout.view_brand_detail_list_footer, null);
        relatedArticleLayout = (LinearLayout) footerView.findViewById(R.id.related_article_layout);
        ListViewInScrollView relatedArticleListView = (ListViewInScrollView) footerView.findViewById(R.id.related_article_lv);
        relatedArticleListView.setOnItemClickListener(relatedItemClickListener);
        relatedArticleAdapter = new RelatedArticleAdapter(this);


        // Added before setAdapter, which older Android versions require for header and footer
        // views.
        relatedRankingListView.addHeaderView(headerView);
        relatedRankingListView.addFooterView(footerView);

        relatedRankingListView.setAdapter(brandProductAdapter);
        relatedArticleListView.setAdapter(relatedArticleAdapter);
    }

    private void loadBrand(String brandId) {
        ApiClient.getInstance().getBrand(brandId, className, brandCallback);
    }

    private void loadProducts(String brandId) {
        ApiClient.getInstance().getBrandProductInfos(brandId, className, productCallback);
    }

    private void showBrand(Brand brand) {
        // The toolbar title comes from the loaded brand, not the launch extra.
        toolbar.setTitle(brand.getName());
        if (!TextUtils.isEmpty(brand.getSummary())) {
            contentTv.setText(brand.getSummary());
            // Line count is only known after layout, so a global layout listener decides whether
            // the summary gets clipped.
            contentTv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // A summary of more than five lines is clipped and made tappable. Five
                            // lines or fewer get no arrow and no click listener, so they never
                            // toggle.
                            if (contentTv.getLineCount() > 5) {
                                contentTv.setMaxLines(5);
                                contentTv.setEllipsize(TextUtils.TruncateAt.END);
                                contentTv.setOnClickListener(contentClickListener);
                                contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_icon_downarrow_blue);
                            } else {
                                contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            // Removed after the first pass, so later layouts, including the one
                            // caused by expanding, do not clip the text again.
                            contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            // With no summary, the text view is hidden and no layout listener is added.
            contentTv.setVisibility(View.GONE);
        }
    }
}
