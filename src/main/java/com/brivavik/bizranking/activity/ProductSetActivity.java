/*
 * Loads the product sets of one ranking and builds a page from them: a flipping strip of offers, a
 * row of brand buttons, tabs over a ViewPager of fragments, and an entry to overseas products.
 * onCreate calls initViews first, then starts one request tagged "ProductSetActivity"; its
 * callback runs handleProductSets, which fills globalItems, preferentialItems, tabTitles and
 * tabFragments and shows or hides each section. The brand list and brand dynamics are also
 * published to MemoryDataCenter for other screens, and onDestroy removes those two keys and
 * cancels the tagged request. The tab, page and brand listeners depend on the tab order that
 * handleProductSets builds: order at index 0 and prices at index 2 when brands exist.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.dispatcher.ActivityResultDispatcher;
import com.brivavik.bizranking.fragment.OrderFragment;
import com.brivavik.bizranking.fragment.PriceSortFragment;
import com.brivavik.bizranking.fragment.ProductSetFragment;
import com.brivavik.bizranking.image.config.ImageConfig;
import com.brivavik.bizranking.network.api.ApiCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.exception.ApiException;
import com.brivavik.bizranking.network.bean.BrandDynamic;
import com.brivavik.bizranking.network.bean.Culling;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.response.ListProductSetsResponse;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.FlipView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品集页面
 */

public class ProductSetActivity extends BaseActivity {
    private TabLayout tabLayout;
    private HorizontalScrollView brandScrollView;
    private LinearLayout brandNameLayout;
    private ViewPager productSetPager;
    /**
     * Its getCount is zero until handleProductSets passes the fragment list through setFragments.
     */
    private ProductSetPagerAdapter pagerAdapter;
    private RelativeLayout productSetDescriptionLayout;
    private FrameLayout preferentialLayout;
    private FlipView preferentialView;
    private FrameLayout tabWrapperLayout;
    private RelativeLayout overseasLayout;
    private LinearLayout overseasContentLayout;
    private CImageView overseasPhotoIv;
    private TextView overseasCountTv;
    /**
     * Tab标题
     */
    private List<String> tabTitles;
    /**
     * Tab标题对应的Fragment
     */
    private List<Fragment> tabFragments;
    /**
     * 品牌参与的上架项
     */
    private List<GlobalItem> globalItems;
    /**
     * 当前选中的品牌View
     */
    private View selectedBrandView;
    /**
     * Items for the offer flipper, built either from brand dynamics (timed) or from coupon
     * channels (untimed); null until the first response arrives.
     */
    private List<PreferentialItem> preferentialItems;
    /**
     * Set only when the response reports overseas products.
     */
    private List<PurchasingView> overseasProducts;
    /**
     * 分享的URL
     */
    private String shareUrl;
    /**
     * 分享的标题
     */
    private String shareTitle;
    /**
     * 分享的描述
     */
    private String shareSummary;
    /**
     * 分享的图标URL
     */
    private String sharePhotoUrl;
    /**
     * 商品集ID
     */
    private String rankingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the request starts, because the callback writes into the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_set);

        initViews();

        Intent intent = getIntent();
        rankingId = intent.getStringExtra("extra_ranking_id");
        // With no ranking id, no request is made and the page keeps its empty initial layout.
        if (!TextUtils.isEmpty(rankingId)) {
            loadProductSets(rankingId);
        }

        // The share fields are filled even when no request was made; they are read only when the
        // share button is clicked.
        shareUrl = "https://share.rankings.example/wx/#/productSet/" + rankingId;
        shareTitle = String.format(getString(R.string.product_set_share_title_format),
                intent.getStringExtra("extra_category_name"));
        shareSummary = intent.getStringExtra("extra_summary");
        sharePhotoUrl = intent.getStringExtra("extra_photo_url");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener removal mirrors the registrations in initViews and setupTabs.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        productSetPager.removeOnPageChangeListener(pageChangeListener);

        // These keys were written by handleProductSets; removing them keeps the shared data from
        // outliving this page.
        MemoryDataCenter.getInstance().remove("key_brand_dynamics");
        MemoryDataCenter.getInstance().remove("key_global_items");

        // Uses the same tag as loadProductSets, so a response that has not arrived yet is not
        // delivered to this finished activity.
        ApiClient.getInstance().cancelRequests("ProductSetActivity");
    }

    /**
     * Delivers the list response to handleProductSets; onError leaves the page untouched, so
     * sections keep their initial visibility.
     */
    private ApiCallback<ListProductSetsResponse> productSetsCallback = new ApiCallback<ListProductSetsResponse>() {
        @Override
        public void onSuccess(ListProductSetsResponse result) {
            handleProductSets(result);
        }

        @Override
        public void onError(ApiException exception) {

        }
    };

    /**
     * 处理加载的产品集
     *
     * @param response 回调返回的数据
     */
    private void handleProductSets(ListProductSetsResponse response) {
        // A null response changes nothing, not even the visibility of any section.
        if (response != null) {
            // Only globals whose checkHaveCulling is true are kept; if the response has no
            // globals, globalItems keeps its previous value, which is null on a first load.
            if (response.getGlobals() != null && response.getGlobals().size() > 0) {
                globalItems = new ArrayList<>();
                for (GlobalItem globalItem : response.getGlobals()) {
                    if (globalItem.checkHaveCulling()) {
                        globalItems.add(globalItem);
                    }
                }
                MemoryDataCenter.getInstance().put("key_global_items", globalItems);
            }

            // Brand dynamics take precedence; the culling coupons are read only when the response
            // has no brand dynamics at all.
            preferentialItems = new ArrayList<>();
            if (response.getBrandDynamics() != null && response.getBrandDynamics().size() > 0) {
                MemoryDataCenter.getInstance().put("key_brand_dynamics", response.getBrandDynamics());
                for (BrandDynamic brandDynamic : response.getBrandDynamics()) {
                    // The item counts as time-limited whenever the dynamic has a non-null juId,
                    // which later chooses the countdown layout in getView.
                    PreferentialItem preferentialItem = new PreferentialItem(brandDynamic.getTitle(),
                            brandDynamic.getPhotoUrl(), brandDynamic.getSource(), brandDynamic.getActPrice(),
                            brandDynamic.getJuId() != null, brandDynamic.getStartTime(), brandDynamic.getEndTime(),
                            brandDynamic.isRecommendedModel(), brandDynamic.isAuth());
                    preferentialItems.add(preferentialItem);
                }
            } else if (globalItems != null && globalItems.size() > 0) {
                // Walks every culling of every kept brand and turns each qualifying product into
                // one untimed offer item.
                for (GlobalItem globalItem : globalItems) {
                    if (globalItem.getCullings() != null && globalItem.getCullings().size() > 0) {
                        for (Culling culling : globalItem.getCullings()) {
                            if (culling.getTargetType() == 15) {
                                ProductInfo productInfo = culling.getProductInfo();
                                // Products without purchasing channels are skipped, so products
                                // with no channel data never reach getPictures.
                                if (productInfo.getPurchasingChannels() != null && productInfo.getPurchasingChannels().size() > 0) {
                                    List<String> coupons = new ArrayList<>();
                                    for (PurchasingChannel channel : productInfo.getPurchasingChannels()) {
                                        if (channel.isHaveValidCoupon()) {
                                            coupons.add(channel.getCouponInfo());
                                        }
                                    }
                                    // An offer is added only when at least one channel has a valid
                                    // coupon, so every untimed item has a non-empty coupons list;
                                    // its image is the first picture and its price the minimum
                                    // price.
                                    if (coupons.size() > 0) {
                                        PreferentialItem preferentialItem = new PreferentialItem(productInfo.getName(),
                                                productInfo.getPictures().get(0), productInfo.getMinPrice(), coupons);
                                        preferentialItems.add(preferentialItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The flipper is shown and given its adapter only when at least one offer exists;
            // clicks on it are dispatched by actionClickListener.
            if (preferentialItems.size() > 0) {
                preferentialLayout.setVisibility(View.VISIBLE);
                preferentialView.setOnClickListener(actionClickListener);
                preferentialView.setAdapter(preferentialAdapter);
            } else {
                preferentialLayout.setVisibility(View.GONE);
            }

            // Tab titles and fragments are built in step so index i of one matches index i of the
            // other.
            tabTitles = new ArrayList<>();
            tabFragments = new ArrayList<>();
            // The three fixed tabs come first when brands exist; tabSelectedListener casts index 2
            // to PriceSortFragment and brandClickListener checks the title at index 0.
            if (globalItems != null && globalItems.size() > 0) {
                tabTitles.add(getString(R.string.order));
                tabFragments.add(OrderFragment.newInstance());
                tabTitles.add(getString(R.string.sale));
                // Argument 0 builds the sales sort and 1 the price sort, matching the tab titles
                // they sit under.
                tabFragments.add(PriceSortFragment.newInstance(0));
                tabTitles.add(getString(R.string.prices));
                tabFragments.add(PriceSortFragment.newInstance(1));

                // One button per kept brand; its tag holds the index that brandClickListener
                // passes to OrderFragment.selectBrand and scrollToBrand.
                for (int index = 0; index < globalItems.size(); index++) {
                    String name = globalItems.get(index).getBrand().getName();
                    TextView textView = new TextView(ProductSetActivity.this);
                    textView.setTextColor(getResources().getColorStateList(R.color.txt_white_color_app_primary_selector));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setBackgroundResource(R.drawable.shape_round_rect_product_set_brand_btn_selector);
                    textView.setText(name);
                    textView.setPadding(
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(5),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(5)
                    );
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Every button but the last gets a 13dp right gap; with three brands, buttons
                    // 0 and 1 get it and button 2 ends flush.
                    if (index < globalItems.size() - 1) {
                        layoutParams.setMargins(0, 0, PlatformUtil.dip2px(13), 0);
                    }
                    textView.setTag(index);
                    textView.setOnClickListener(brandClickListener);

                    // The first button starts selected and becomes selectedBrandView, which
                    // scrollToBrand later swaps out.
                    if (index == 0) {
                        textView.setSelected(true);
                        selectedBrandView = textView;
                    }

                    brandNameLayout.addView(textView, layoutParams);
                }
                // The brand row is shown here because the order tab is the first page;
                // pageChangeListener hides it on other pages.
                brandScrollView.setVisibility(View.VISIBLE);
            } else {
                brandScrollView.setVisibility(View.GONE);
            }
            List<ProductSet> productSets = response.getProductSets();
            if (productSets != null && productSets.size() > 0) {
                // Each product set becomes a tab after any fixed tabs, titled with the set's
                // title.
                for (int index = 0; index < productSets.size(); index++) {
                    tabTitles.add(productSets.get(index).getTitle());
                    tabFragments.add(ProductSetFragment.newInstance(productSets.get(index)));
                }
            }
            // Must run after both lists are complete, since notifyDataSetChanged makes the pager
            // read the new count.
            pagerAdapter.setFragments(tabFragments);

            // A single page needs no tab strip; with three fixed tabs and two sets there are five
            // tabs and an off-screen limit of five, so every page stays loaded.
            if (tabTitles.size() > 1) {
                tabWrapperLayout.setVisibility(View.VISIBLE);
                setupTabs(tabTitles);
                productSetPager.setOffscreenPageLimit(tabTitles.size());
            } else {
                tabWrapperLayout.setVisibility(View.GONE);
            }

            //加载海外商品
            if (response.checkOverseaProducts()) {
                overseasLayout.setVisibility(View.VISIBLE);
                // The cover image and the count string come straight from the response; the list
                // itself is kept in overseasProducts.
                overseasPhotoIv.setImage(response.getOverseaProductsCover(), ImageConfig.CornerStyle.ROUNDED_CORNER_3DP);
                overseasCountTv.setText(getString(R.string.overseas_product_count, response.getOverseaProductsCount()));
                overseasProducts = response.getOverseaProducts();
            } else {
                overseasLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadProductSets(String rankingId) {
        // The tag lets onDestroy cancel this request.
        ApiClient.getInstance().listProductSets(rankingId, "ProductSetActivity", productSetsCallback);
    }

    /**
     * Feeds the offer flipper; getView inflates a fresh view on each call and fills it from
     * preferentialItems at that position.
     */
    private FlipView.Adapter preferentialAdapter = new FlipView.Adapter() {
        @Override
        public int getCount() {
            return preferentialItems == null ? 0 : preferentialItems.size();
        }

        @Override
        public View getView(Context context, int position) {
            View convertView = getLayoutInflater().inflate(R.layout.view_product_set_preferential,
                    preferentialView, false);
            CImageView productIv = (CImageView) convertView.findViewById(R.id.product_iv);
            TextView productSummaryTv = (TextView) convertView.findViewById(R.id.product_summary_tv);
            TextView specialOfferTv = (TextView) convertView.findViewById(R.id.special_offer_tv);
            TextView recommendModelTv = (TextView) convertView.findViewById(R.id.recommend_model_tv);
            TextView authItemTv = (TextView) convertView.findViewById(R.id.auth_item_tv);
            TextView couponTv1 = (TextView) convertView.findViewById(R.id.coupon_tv1);
            TextView couponTv2 = (TextView) convertView.findViewById(R.id.coupon_tv2);
            TextView priceTv = (TextView) convertView.findViewById(R.id.price_tv); //价格
            LinearLayout timeToEndLayout = (LinearLayout) convertView.findViewById(R.id.time_to_end_layout); //剩余时间布局
            // Groups the five countdown views so the static handler can update them without
            // holding the activity.
            CountdownViews views = new CountdownViews();
            views.titleTv = (TextView) convertView.findViewById(R.id.time_title_tv); //时间标题
            views.timeLayout = (LinearLayout) convertView.findViewById(R.id.time_layout); //时间布局
            views.hourTv = (TextView) convertView.findViewById(R.id.hour_tv); //小时
            views.minuteTv = (TextView) convertView.findViewById(R.id.minute_tv); //分
            views.secondTv = (TextView) convertView.findViewById(R.id.second_tv); //秒

            PreferentialItem item = preferentialItems.get(position);
            // The two branches match the two PreferentialItem constructors: the timed one shows
            // badges and a countdown, the untimed one shows coupons.
            if (item.hasTimeLimit) {
                timeToEndLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.specialOfferText)) {
                    specialOfferTv.setVisibility(View.VISIBLE);
                    specialOfferTv.setText(item.specialOfferText);
                } else {
                    specialOfferTv.setVisibility(View.GONE);
                }
                if (item.recommended) {
                    recommendModelTv.setVisibility(View.VISIBLE);
                } else {
                    recommendModelTv.setVisibility(View.GONE);
                }
                if (item.authenticated) {
                    authItemTv.setVisibility(View.VISIBLE);
                } else {
                    authItemTv.setVisibility(View.GONE);
                }
                // Timed items have a null coupons list, so the coupon views are hidden rather than
                // filled.
                couponTv1.setVisibility(View.GONE);
                couponTv2.setVisibility(View.GONE);

                // Each timed view gets its own handler, created on the UI thread so it runs there;
                // the first message paints the countdown at once, and the handler then repeats
                // every second until the end time passes.
                ProductSetHandler countdownHandler = new ProductSetHandler(views);
                Message msg = Message.obtain();
                msg.obj = item;
                countdownHandler.sendMessage(msg);
            } else {
                timeToEndLayout.setVisibility(View.GONE);
                specialOfferTv.setVisibility(View.GONE);
                recommendModelTv.setVisibility(View.GONE);
                authItemTv.setVisibility(View.GONE);
                couponTv1.setVisibility(View.VISIBLE);
                // Safe to read index 0 because untimed items are created only with at least one
                // coupon; a second coupon shows in couponTv2 and any beyond two are not shown.
                couponTv1.setText(item.coupons.get(0));
                if (item.coupons.size() > 1) {
                    couponTv2.setVisibility(View.VISIBLE);
                    couponTv2.setText(item.coupons.get(1));
                } else {
                    couponTv2.setVisibility(View.GONE);
                }
            }
            // Image, title and price are set for both kinds of item.
            productIv.setImage(item.photoUrl);
            productSummaryTv.setText(item.title);
            priceTv.setText(item.price);

            return convertView;
        }
    };

    /**
     * 设置Tab标题
     *
     * @param tabTitles Tab标题
     */
    private void setupTabs(List<String> tabTitles) {
        // Clears any existing tabs so the tab list matches tabTitles one to one before custom
        // views are added.
        tabLayout.removeAllTabs();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < tabTitles.size(); index++) {
            View mView = inflater.inflate(R.layout.view_autosize_comprehensive_tab, null);
            AppCompatTextView textView = (AppCompatTextView) mView.findViewById(R.id.tab_title_tv);
            textView.setText(tabTitles.get(index));
            // The price tab starts with a gray arrow; tabSelectedListener swaps it for a blue up
            // or down arrow when the tab is selected.
            if (getString(R.string.prices).equals(tabTitles.get(index))) {
                textView.setCompoundDrawablePadding(PlatformUtil.dip2px(7));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_arrow_gary_30, 0);
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(mView);
            tabLayout.addTab(tab);
        }
        // Second pass sizes the tab views, which TabLayout holds in order inside its first child.
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(index);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            if (getString(R.string.prices).equals(tabTitles.get(index))) {
                int width = PlatformUtil.dip2px(14);
                // Width is 14dp per character plus 4dp, and 14dp more for the arrow; a
                // two-character title gives 32dp, or 46dp on the price tab.
                params.width = tabTitles.get(index).length() * width +
                        PlatformUtil.dip2px(14) + PlatformUtil.dip2px(4); //有箭头时加上箭头的宽度
            } else {
                int width = PlatformUtil.dip2px(14);
                params.width = tabTitles.get(index).length() * width + PlatformUtil.dip2px(4);
            }
            // The same 13.33dp gap is set on both sides of every tab.
            params.setMargins(PlatformUtil.dip2px(13.33f), 0, PlatformUtil.dip2px(13.33f), 0);
            tabView.setLayoutParams(params);
        }

        // Registered after the tabs exist; onDestroy removes it.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView shareTv = (TextView) findViewById(R.id.share_tv);
        shareTv.setOnClickListener(actionClickListener);

        // Closed for good by the delete icon through actionClickListener.
        productSetDescriptionLayout = (RelativeLayout) findViewById(R.id.product_set_description_layout);
        ImageView deleteIv = (ImageView) findViewById(R.id.delete_iv);
        deleteIv.setOnClickListener(actionClickListener);

        preferentialLayout = (FrameLayout) findViewById(R.id.preferential_layout);
        preferentialView = (FlipView) findViewById(R.id.preferential_view);

        tabWrapperLayout = (FrameLayout) findViewById(R.id.tab_wrapper_layout);
        tabLayout = (TabLayout) findViewById(R.id.product_set_tab_layout);
        brandScrollView = (HorizontalScrollView) findViewById(R.id.brand_name_hsv);
        brandNameLayout = (LinearLayout) findViewById(R.id.brand_name_layout);
        // Starting with no children keeps getChildAt(index) in scrollToBrand aligned with the
        // button tags.
        brandNameLayout.removeAllViews();
        productSetPager = (ViewPager) findViewById(R.id.product_set_vp);
        pagerAdapter = new ProductSetPagerAdapter(getSupportFragmentManager());
        productSetPager.setAdapter(pagerAdapter);
        productSetPager.addOnPageChangeListener(pageChangeListener);
        // Links tab selection and page selection, so changing either one moves the other.
        tabLayout.setupWithViewPager(productSetPager);

        overseasLayout = (RelativeLayout) findViewById(R.id.overseas_products_layout);
        overseasContentLayout = (LinearLayout) findViewById(R.id.overseas_products_content_layout);
        overseasPhotoIv = (CImageView) findViewById(R.id.oversea_photo_iv);
        overseasCountTv = (TextView) findViewById(R.id.overseas_products_count_tv);
        // Opens the overseas list through actionClickListener, after a short delay.
        overseasContentLayout.setOnClickListener(actionClickListener);
    }

    private View.OnClickListener brandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the brand index set in handleProductSets.
            int position = (int) v.getTag();
            // Acts only when the first tab is the order tab, which is what makes the cast of
            // fragment 0 to OrderFragment valid.
            if (getString(R.string.order).equals(tabTitles.get(0))) {
                ((OrderFragment) tabFragments.get(0)).selectBrand(position);
                scrollToBrand(position);
            }
        }
    };

    /**
     * Shared by the flipper, delete icon, share button and overseas entry, told apart by view id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.preferential_view: //优惠
                    PreferentialActivity.start(ProductSetActivity.this, rankingId);
                    break;
                case R.id.delete_iv: //关闭
                    productSetDescriptionLayout.setVisibility(View.GONE);
                    break;
                case R.id.share_tv: //分享
                    // Wraps the share title in the app-name format before building the share
                    // parameters from the fields set in onCreate.
                    String title = getString(R.string.app_name_colon_format, shareTitle);
                    ShareParams.Builder builder = new ShareParams.Builder().setTitle(title)
                            .setTargetUrl(shareUrl).setContent(shareSummary).setPhotoUrl(sharePhotoUrl);
                    new ShareDialog(ProductSetActivity.this, builder.create());
                    break;
                case R.id.overseas_products_content_layout:
                    // The overseas screen opens 500 ms after the click on a new main-thread
                    // Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OverseaProductsInProductSetActivity.start(ProductSetActivity.this,
                                    rankingId);
                        }
                    }, 500);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (getString(R.string.order).equals(tabTitles.get(position))) {
                brandScrollView.setVisibility(View.VISIBLE);
            } else {
                brandScrollView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Keeps the price tab's arrow icon in step with the sort order of the PriceSortFragment at
     * index 2; other tabs are left as they are.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                View popupView = tab.getCustomView();
                TextView titleTv = (TextView) popupView.findViewById(R.id.tab_title_tv);

                // Tabs are told apart by comparing their title text with the price string, not by
                // index.
                if (getString(R.string.prices).equals(titleTv.getText())) {
                    if (((PriceSortFragment) tabFragments.get(2)).isAscending()) { //升序
                        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_uparrow_blue_30, 0);
                    } else {
                        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_downarrow_blue_30, 0);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Leaving the price tab resets its arrow to gray, whatever the sort order.
            if (tab.getCustomView() != null) {
                View popupView = tab.getCustomView();
                TextView titleTv = (TextView) popupView.findViewById(R.id.tab_title_tv);

                if (getString(R.string.prices).equals(titleTv.getText())) {
                    titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_arrow_gary_30, 0);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                View popupView = tab.getCustomView();
                TextView titleTv = (TextView) popupView.findViewById(R.id.tab_title_tv);

                if (getString(R.string.prices).equals(titleTv.getText())) {
                    PriceSortFragment fragment = (PriceSortFragment) tabFragments.get(2);
                    fragment.toggleSortOrder();
                    if (fragment.isAscending()) { //升序
                        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_uparrow_blue_30, 0);
                    } else {
                        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.product_set_icon_downarrow_blue_30, 0);
                    }
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the page, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the shared dispatcher along with the returned
        // intent.
        ActivityResultDispatcher.getInstance(getApplicationContext()).dispatch(this, data);
    }

    /**
     * getCount reads the list given to setFragments, while getItem reads the activity's
     * tabFragments; handleProductSets passes that same list, so both agree on positions.
     */
    class ProductSetPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        ProductSetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
            // Makes the pager read the new count and create the new pages.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }
    }

    /**
     * Selects the brand button at index and, when it differs from the current one, centers it in
     * the scroll view; a button at x 300 and 80 wide in a 360-wide view scrolls to 300 + 40 - 180
     * = 160.
     */
    public void scrollToBrand(int index) {
        if (brandNameLayout != null && brandScrollView != null) {
            View itemView = brandNameLayout.getChildAt(index);
            // An index with no button, such as an out-of-range value, does nothing.
            if (itemView != null) {
                itemView.setSelected(true);

                // selectedBrandView changes and the row scrolls only when a selection already
                // exists and the new button differs from it; picking the current button changes
                // nothing.
                if (selectedBrandView != null && selectedBrandView != itemView) {
                    selectedBrandView.setSelected(false);
                    selectedBrandView = itemView;

                    int scrollPx = (int) itemView.getX() + itemView.getWidth() / 2 - brandScrollView.getWidth() / 2;
                    brandScrollView.smoothScrollTo(scrollPx, 0);
                }
            }
        }
    }

    /**
     * Null until a response with globals has been handled; it then holds only the brands with
     * cullings.
     */
    public List<GlobalItem> getGlobalItems() {
        return globalItems;
    }

    /**
     * Drives one offer view's countdown: each message carries its PreferentialItem, and each run
     * paints the current state and re-posts itself one second later until the end time has passed.
     */
    private static class ProductSetHandler extends Handler {
        private CountdownViews views;

        ProductSetHandler(CountdownViews views) {
            this.views = views;
        }

        @Override
        public void handleMessage(Message msg) {
            // It keeps only the views and reads the item from each message.
            if (views != null && msg != null) { //倒计时
                PreferentialItem item = (PreferentialItem) msg.obj;
                long currentTimeMills = System.currentTimeMillis();
                // Strictly greater, so at the exact end time the item still shows as running with
                // zero time left; after that the title reads expired and no further message is
                // sent.
                if (currentTimeMills > item.endTime) { //已结束
                    views.timeLayout.setVisibility(View.GONE);
                    views.titleTv.setText(R.string.expired);
                } else {
                    // Thirty seconds before startTime this branch shows the start title with 30 s
                    // on the clock; the digits are marked selected here and unselected while
                    // running.
                    if (currentTimeMills < item.startTime) { //即将开始
                        views.timeLayout.setVisibility(View.VISIBLE);
                        views.titleTv.setText(R.string.time_to_start);
                        // The returned array is read as hours, minutes and seconds at indexes 0, 1
                        // and 2.
                        String[] timeToStart = TimeUtil.getFormatTime(item.startTime - currentTimeMills);
                        views.hourTv.setSelected(true);
                        views.hourTv.setText(timeToStart[0]);
                        views.minuteTv.setSelected(true);
                        views.minuteTv.setText(timeToStart[1]);
                        views.secondTv.setSelected(true);
                        views.secondTv.setText(timeToStart[2]);
                    } else { //进行中，显示剩余时间
                        views.timeLayout.setVisibility(View.VISIBLE);
                        views.titleTv.setText(R.string.time_to_end);
                        String[] timeToEnd = TimeUtil.getFormatTime(item.endTime - currentTimeMills);
                        views.hourTv.setSelected(false);
                        views.hourTv.setText(timeToEnd[0]);
                        views.minuteTv.setSelected(false);
                        views.minuteTv.setText(timeToEnd[1]);
                        views.secondTv.setSelected(false);
                        views.secondTv.setText(timeToEnd[2]);
                    }

                    //发送消息，倒计时
                    Message nextMsg = obtainMessage();
                    nextMsg.obj = item;
                    sendMessageDelayed(nextMsg, 1000);
                }
            }
        }
    }

    /**
     * Holds the five countdown views of one inflated offer view for ProductSetHandler.
     */
    private static class CountdownViews {
        TextView titleTv;
        LinearLayout timeLayout;
        TextView hourTv;
        TextView minuteTv;
        TextView secondTv;
    }

    /**
     * One offer in the flipper, in one of two shapes chosen by hasTimeLimit: timed from a brand
     * dynamic, or untimed with coupons.
     */
    private class PreferentialItem {
        String title;
        String photoUrl;
        String specialOfferText;
        String price;
        List<String> coupons;
        boolean hasTimeLimit;
        long startTime;
        long endTime;
        boolean recommended;
        boolean authenticated;

        /**
         * Timed shape from a brand dynamic; coupons stays null, so getView must not read it while
         * hasTimeLimit is true.
         */
        PreferentialItem(String title, String photoUrl, String specialOfferText, String price,
                         boolean hasTimeLimit, long startTime, long endTime, boolean recommended,
                         boolean authenticated) {
            this.title = title;
            this.photoUrl = photoUrl;
            this.specialOfferText = specialOfferText;
            this.price = price;
            this.hasTimeLimit = hasTimeLimit;
            this.startTime = startTime;
            this.endTime = endTime;
            this.recommended = recommended;
            this.authenticated = authenticated;
        }

        /**
         * Untimed coupon shape; specialOfferText stays null and both times stay 0, and
         * hasTimeLimit false sends getView to the coupon branch.
         */
        PreferentialItem(String title, String photoUrl, String price, List<String> coupons) {
            this.title = title;
            this.photoUrl = photoUrl;
            this.price = price;
            this.coupons = coupons;
            this.hasTimeLimit = false;
        }
    }
}
