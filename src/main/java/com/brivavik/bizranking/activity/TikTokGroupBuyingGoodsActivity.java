/*
 * Shows the detail page of one group-buying product. The product id comes from the launching
 * extras, and an optional saved location is read from preferences. Both are sent in a single info
 * request, and the result fills the header, price, offers and detail lists. A collapsing app bar
 * switches between the large header and a compact title, and the photo pager keeps a
 * "current/total" counter. The group-buying button asks for login, then requests promotion deep
 * links and opens them. Every request carries requestTag, and onDestroy cancels them and removes
 * the listeners that initView added.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.ImageAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingGoodPhotoRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingItemRecyclerAdapter;
import com.brivavik.bizranking.network.API.LifeActivityRequests;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.DouyinGroupBuyingGoodInfo;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateDouyinGroupBuyingPromotionUrlResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoopViewPager;

/**
 * 抖音团购 商品详情
 */
public class TikTokGroupBuyingGoodsActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tags both network requests so that onDestroy can cancel whatever is still pending with one
     * cancelByTag call.
     */
    private final String requestTag = toString();
    /**
     * Read from the "productId" extra that start writes. It is used for both the info request and
     * the promotion-link request.
     */
    private Long productId;
    /**
     * This field and the two below stay null unless loadMyLocation finds a saved location. They
     * are passed to the info request as nullable values.
     */
    private String adCode;
    private Double longitude;
    private Double latitude;

    private TextView priceTv;
    private TextView volumeTv;
    private TextView allowanceTv;
    private TextView couponTv;
    private LinearLayout preferentialLayout;
    private TextView titleTv;
    private TextView nameTv;
    private TextView descTv;
    private TextView pageTv;
    private LoopViewPager photoVp;
    private TextView shopNameTv;
    private LinearLayout detailLayout;
    private RecyclerView itemDetailRv;
    private TikTokGroupBuyingItemRecyclerAdapter itemAdapter;
    private TextView photoDetailTv;
    private RecyclerView photoDetailRv;
    private TikTokGroupBuyingGoodPhotoRecyclerAdapter photoAdapter;
    private TextView groupBuyingTv;

    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;
    private NestedScrollView goodsNsv;

    /**
     * Fires on every app bar scroll step. The bar is fully collapsed only when the offset's
     * magnitude equals the total scroll range. For example, with a range of 300 the offset -300
     * counts as collapsed, while -299 does not.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // When collapsed, the status bar goes light and the compact title replaces the header. Any
        // partial or full expansion restores the header and hides the title.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            setLightStatusBar(true);
            titleTv.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            setLightStatusBar(false);
            titleTv.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Keeps the page counter in sync with the looping photo pager.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int count = photoVp.getAdapter().getCount();
            // The looping pager's raw position is mapped back to an index within count, and 1 is
            // added for display. For example, real index 0 of 5 photos shows as 1 of 5 through the
            // ratio format string.
            pageTv.setText(getString(R.string.format_ratio_format, LoopViewPager.toRealPosition(position, count) + 1, count));
        }
    };

    /**
     * Shared by the back icon and the group-buying button, which initView registers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.group_buying_tv) {
                // The promotion link is requested only after a successful login. A failed login
                // does nothing.
                LoginManager.requireLogin(TikTokGroupBuyingGoodsActivity.this, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        generatePromotionUrl(productId);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }
        }
    };

    /**
     * Looks up every view, sets up both detail lists and registers the listeners. onCreate calls
     * it before any request, so the fields are non-null when the callbacks bind data.
     */
    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        goodsNsv = findViewById(R.id.goods_nsv);

        // The toolbar is pushed down by the status bar height so it sits below the status bar
        // instead of under it.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setOnClickListener(v -> finish());

        priceTv = findViewById(R.id.price_tv);
        volumeTv = findViewById(R.id.volume_tv);
        allowanceTv = findViewById(R.id.allowance_tv);
        couponTv = findViewById(R.id.coupon_tv);
        preferentialLayout = findViewById(R.id.preferential_layout);
        titleTv = findViewById(R.id.title_tv);
        nameTv = findViewById(R.id.name_tv);
        descTv = findViewById(R.id.desc_tv);
        pageTv = findViewById(R.id.page_tv);
        photoVp = findViewById(R.id.photo_vp);
        shopNameTv = findViewById(R.id.shop_name_tv);
        detailLayout = findViewById(R.id.detail_layout);
        itemDetailRv = findViewById(R.id.item_detail_rv);
        itemAdapter = new TikTokGroupBuyingItemRecyclerAdapter();
        itemDetailRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so these lists scroll together with the enclosing scroll
        // view rather than on their own. The photo list below is set up the same way.
        itemDetailRv.setNestedScrollingEnabled(false);
        itemDetailRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        itemDetailRv.setAdapter(itemAdapter);
        photoDetailTv = findViewById(R.id.photo_detail_tv);
        photoDetailRv = findViewById(R.id.photo_detail_rv);
        photoAdapter = new TikTokGroupBuyingGoodPhotoRecyclerAdapter();
        photoDetailRv.setLayoutManager(new LinearLayoutManager(this));
        photoDetailRv.setNestedScrollingEnabled(false);
        photoDetailRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
        photoDetailRv.setAdapter(photoAdapter);
        groupBuyingTv = findViewById(R.id.group_buying_tv);

        groupBuyingTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);

        // Both listeners are added here and removed in onDestroy.
        photoVp.addOnPageChangeListener(pageChangeListener);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Asks for a promotion link for the product and hands the two returned deep links to the
     * platform launcher. That launcher also receives a string resource to use when the app is not
     * installed.
     */
    private void generatePromotionUrl(Long id) {
        LifeActivityRequests.loadDouyinPromotionUrl(id, requestTag, new RetrofitCallBack<GenerateDouyinGroupBuyingPromotionUrlResponse>() {
            @Override
            public void onSuccess(GenerateDouyinGroupBuyingPromotionUrlResponse response) {
                // Both callbacks return early when shouldCancelAsyncWorker reports true, so a late
                // response does not touch this screen.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The launcher runs only when at least one of the two deep links is non-empty. A
                // null response, or one with two empty links, is silently ignored.
                if (response != null && (!TextUtils.isEmpty(response.getDy_deeplink())
                        || !TextUtils.isEmpty(response.getDylite_deeplink()))) {
                    PlatformUtil.launchDeepLinkTransition(getSupportFragmentManager(),
                            TikTokGroupBuyingGoodsActivity.this, 111, response.getDy_deeplink(),
                            response.getDylite_deeplink(), R.string.tiktok_not_installed);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Request failures are shown to the user as a toast with the exception message.
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Fetches the product details. adCode, longitude and latitude may be null when no location was
     * saved.
     */
    private void loadGoodInfo(Long productId, @Nullable String adCode, @Nullable Double longitude, @Nullable Double latitude) {
        P25Service.getGroupBuyingGoodInfo(productId, adCode, longitude, latitude, requestTag, new RetrofitCallBack<DouyinGroupBuyingGoodInfo>() {
            @Override
            public void onSuccess(DouyinGroupBuyingGoodInfo douyinGroupBuyingGoodInfo) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The scroll view is made visible only after a non-null result has been bound. A
                // null result leaves it as it was.
                if (douyinGroupBuyingGoodInfo != null) {
                    bindGoodInfo(douyinGroupBuyingGoodInfo);
                    goodsNsv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Fills adCode, longitude and latitude from the location JSON kept in preferences. A null or
     * empty string leaves all three fields null.
     */
    private void loadMyLocation() {
        String locationJson = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(locationJson)) {
            Gson gson = new Gson();
            Location location = gson.fromJson(locationJson, Location.class);
            adCode = location.getAdCode();
            longitude = location.getLon();
            latitude = location.getLat();
        }
    }

    /**
     * Entry point for opening this page. The id is stored as a Serializable under "productId",
     * which is the same key onCreate reads back.
     */
    public static void start(Context context, Long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productId", id);
        BaseActivity.startActivity(context, bundle, TikTokGroupBuyingGoodsActivity.class);
    }

    /**
     * Copies every field of the fetched product into the views. Optional sections are shown or
     * hidden depending on whether their data is present.
     */
    private void bindGoodInfo(DouyinGroupBuyingGoodInfo douyinGroupBuyingGoodInfo) {
        if (douyinGroupBuyingGoodInfo != null) {
            shopNameTv.setText(getString(R.string.nearest_poi_format, douyinGroupBuyingGoodInfo.getNearestPoi().getName()));
        }

        // A new adapter replaces the photo pages, and the counter is reset to the first page out
        // of the adapter's count.
        ImageAdapter imageAdapter = new ImageAdapter(getSupportFragmentManager(), douyinGroupBuyingGoodInfo.getPhotoUrls());
        photoVp.setAdapter(imageAdapter);
        int count = photoVp.getAdapter().getCount();
        pageTv.setText(getString(R.string.format_ratio_format, 1, count));

        String priceString = BizrankingTextUtil.getRmbPriceWithTwoDecimal(douyinGroupBuyingGoodInfo.getPriceAfterCashback());
        SpannableString spannableString = new SpannableString(priceString);
        // Only the first character of the formatted price gets an absolute size of 18, with the
        // flag set to true so the size is in dip. The rest keeps the TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(spannableString);

        if (TextUtils.isEmpty(douyinGroupBuyingGoodInfo.getVolumeText())) {
            volumeTv.setVisibility(View.GONE);
        } else {
            volumeTv.setVisibility(View.VISIBLE);
            volumeTv.setText(getString(R.string.sale_volume_string_format, douyinGroupBuyingGoodInfo.getVolumeText()));
        }
        nameTv.setText(douyinGroupBuyingGoodInfo.getTitle());
        // The same title fills the large name view and the compact title shown when the app bar is
        // collapsed.
        titleTv.setText(douyinGroupBuyingGoodInfo.getTitle());

        StringBuilder descBuilder = new StringBuilder();
        if (douyinGroupBuyingGoodInfo.getSaleTags() != null) {
            // Each sale tag is followed by "|", and then the shop-count text is added. For
            // example, tags A and B give "A|B|" followed by the formatted count. With no tags,
            // only the count text remains.
            for (String tag : douyinGroupBuyingGoodInfo.getSaleTags()) {
                descBuilder.append(tag).append("|");
            }
        }
        descBuilder.append(getString(R.string.poi_count_format, douyinGroupBuyingGoodInfo.getPoiCount()));
        descTv.setText(descBuilder);

        // The allowance line appears only when the member cashback is positive, and it is
        // formatted the same way as the price.
        if (douyinGroupBuyingGoodInfo.getMemberCashback() > 0) {
            allowanceTv.setVisibility(View.VISIBLE);
            allowanceTv.setText(getString(R.string.allowance_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(douyinGroupBuyingGoodInfo.getMemberCashback())));
        } else {
            allowanceTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(douyinGroupBuyingGoodInfo.getDiscountTag())) {
            couponTv.setVisibility(View.GONE);
        } else {
            couponTv.setVisibility(View.VISIBLE);
            couponTv.setText(douyinGroupBuyingGoodInfo.getDiscountTag());
        }

        // The offers row is visible exactly when at least one of its two children above is
        // visible. That is, the cashback is above zero or a discount tag exists.
        preferentialLayout.setVisibility(douyinGroupBuyingGoodInfo.getMemberCashback() > 0 || !TextUtils.isEmpty(douyinGroupBuyingGoodInfo.getDiscountTag())
                ? View.VISIBLE : View.GONE);
        itemAdapter.setData(douyinGroupBuyingGoodInfo.getProductItemDetail());
        // The photo-detail heading and list are hidden together when the URL list is null or
        // empty. Otherwise both are shown and filled.
        if (douyinGroupBuyingGoodInfo.getDetailUrlList() == null || douyinGroupBuyingGoodInfo.getDetailUrlList().size() <= 0) {
            photoDetailTv.setVisibility(View.GONE);
            photoDetailRv.setVisibility(View.GONE);
        } else {
            photoDetailTv.setVisibility(View.VISIBLE);
            photoDetailRv.setVisibility(View.VISIBLE);
            photoAdapter.setData(douyinGroupBuyingGoodInfo.getDetailUrlList());
        }

        // The whole detail section is hidden only when both adapters report zero items.
        if (itemAdapter.getItemCount() == 0 && photoAdapter.getItemCount() == 0) {
            detailLayout.setVisibility(View.GONE);
        } else {
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar starts dark to match the expanded header. The offset listener switches it
        // once the app bar collapses.
        setLightStatusBar(false);
        setContentView(R.layout.activity_tiktok_group_buying_goods);

        // The id must be read before initView, because the group-buying click handler and the info
        // request both use it.
        productId = (Long) getIntent().getSerializableExtra("productId");

        // The order matters. Views must exist before any callback binds data, and the location
        // must be loaded before the request that uses it.
        initView();
        loadMyLocation();
        loadGoodInfo(productId, adCode, longitude, latitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests for this page are cancelled by tag, and then the listeners added in
        // initView are detached.
        ApiClient.getInstance().cancelByTag(requestTag);
        photoVp.removeOnPageChangeListener(pageChangeListener);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }
}
