/*
 * Shows one recommended set of goods, chosen by an ID and a type from the launch extras, with a
 * header photo, an optional summary banner, a row of coupons, optional category tabs and a
 * RecyclerView of the set's parts. onCreate reads the type, builds the views and picks the
 * adapter, then starts one of three loads. The loads share one cancel tag and fill the share
 * fields and setId before binding the response into the views. The category tabs and the list stay
 * in step in both directions: a tab click scrolls the list, and scrolling the list highlights a
 * tab, with categoryClickScrolling deciding which way applies. A share-completed event from
 * EventBus records a behavior for the loaded set.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.GoodCommodityRecyclerAdapter;
import com.brivavik.bizranking.adapter.RecommendedMerchandiseSetRecyclerAdapter;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.bean.RecommendedMerchandiseSet;
import com.brivavik.bizranking.network.bean.RecommendedMerchandiseSetPart;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSet;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingSetPart;
import com.brivavik.bizranking.network.bean.ShoppingCoupon;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.OverSeasProductSetResponse;
import com.brivavik.bizranking.network.response.RecommendedMerchandiseSetResponse;
import com.brivavik.bizranking.network.response.RecommendedPurchasingSetResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodCommodityActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Bundle keys written by start and startWithFlag and read back in onCreate; a missing type
     * reads as 0, which loads a purchasing set.
     */
    private static final String EXTRA_SET_ID = "extra_set_id";
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * Holds the ID returned by the server, not the launch extra; it stays null until a load
     * callback binds a set, and onLoopBack sends whatever it holds at that moment.
     */
    private String setId;
    /**
     * Must be read before initViews runs, because initViews picks the adapter from it.
     */
    private int type;
    /**
     * Filled by the load callbacks just before binding; the share button stays disabled until
     * then, so the dialog never gets these fields while they are still null.
     */
    private String shareUrl, shareTitle, shareContent, sharePhotoUrl;
    private TextView titleView;
    private RecyclerView commodityList;
    private AppBarLayout appBarLayout;
    private CImageView photoView, summaryView;
    private TextView shareView;
    private HorizontalScrollView couponScrollView, categoryScrollView;
    private LinearLayout couponLayout, categoryContainer;
    private FrameLayout categoryOuterLayout;
    private GoodCommodityRecyclerAdapter purchasingAdapter;
    private RecommendedMerchandiseSetRecyclerAdapter merchandiseAdapter;

    /**
     * True while the list is moving because a tab was clicked, so the scroll listener does not
     * re-highlight tabs mid-animation; the user's next drag clears it.
     */
    private boolean categoryClickScrolling;

    /**
     * Defaults come from initViews, and a three-part page color from the server replaces all
     * three; the tab colors are read again by both listeners on every click and scroll.
     */
    private int backgroundColor, selectedTabColor, normalTabColor;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Shared by the share button and the summary banner, told apart by view ID; the banner only
     * gets this listener when a detail URL exists, and that URL travels in the view's tag.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_tv:
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTargetUrl(shareUrl).setTitle(shareTitle).setContent(shareContent).setPhotoUrl(sharePhotoUrl);
                    new ShareDialog(GoodCommodityActivity.this, builder.create());
                    break;

                case R.id.summary_iv:
                    String url = (String) view.getTag();
                    BizrankingWebviewActivity.openWebPage(GoodCommodityActivity.this, url, false, null, getString(R.string.detail),
                            null, true);
                    break;
            }
        }
    };

    /**
     * Each tab's tag is its index in parts, which is also used directly as the adapter position to
     * scroll to, so one list item per part is assumed.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickIndex = (int) v.getTag();
            // Centres the tab in its scroll view: a tab at x = 300 with width 100 in a 400-wide
            // strip gives 300 + 50 - 200 = 150; smoothScrollTo clamps values past either end.
            int scrollX = (int) (v.getX() + v.getWidth() / 2 - categoryScrollView.getWidth() / 2);
            categoryScrollView.smoothScrollTo(scrollX, 0);


            for (int index = 0; index < categoryContainer.getChildCount(); index++) {
                View child = categoryContainer.getChildAt(index);
                if (index == clickIndex) {
                    child.setBackgroundColor(selectedTabColor);
                } else {
                    child.setBackgroundColor(normalTabColor);
                }
            }

            // Set before the smooth scroll starts, so the onScrolled calls it triggers leave the
            // highlight on the clicked tab.
            categoryClickScrolling = true;
            commodityList.smoothScrollToPosition(clickIndex);
            // Collapsing the app bar gives the list the full height, so the chosen part can reach
            // the top.
            appBarLayout.setExpanded(false, true);
        }
    };

    /**
     * Maps the list's visible position back to a tab index, highlights that tab and centres it
     * with the same formula as the click listener; it is only attached when tabs exist.
     */
    private RecyclerView.OnScrollListener categoryScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A user drag ends any click-driven scroll, so from here on the list position drives
            // the tab highlight again.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                categoryClickScrolling = false;
            }
            if (!categoryClickScrolling) {
                int topLocation;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scrolling down tracks the last visible item and scrolling up the first: with
                // items 2 to 4 on screen, moving down selects tab 4 and moving up selects tab 2; a
                // position with no tab leaves every tab in the normal color.
                if (dy > 0) {
                    topLocation = layoutManager.findLastVisibleItemPosition();
                } else {
                    topLocation = layoutManager.findFirstVisibleItemPosition();
                }
                for (int index = 0; index < categoryContainer.getChildCount(); index++) {
                    View child = categoryContainer.getChildAt(index);
                    if (index == topLocation) {
                        child.setBackgroundColor(selectedTabColor);

                        float x = child.getX();
                        int scrollX = (int) (child.getWidth() / 2 + x - categoryScrollView.getWidth() / 2);
                        categoryScrollView.smoothScrollTo(scrollX, 0);
                    } else {
                        child.setBackgroundColor(normalTabColor);
                    }
                }
            }
        }
    };

    /**
     * Reports a coupon claim: a true result shows a success toast, a false or null result shows
     * nothing, and an error shows its message; both paths stay silent once the activity is winding
     * down.
     */
    private ResponseCallBack<BooleanResultResponse> receiveCouponCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse data) {
            handleResponse(data);
        }

        @Override
        public void onError(CustomException error) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                GoodCommodityActivity.this.showToast2(error.getMessage());
            }
        }

        protected void handleResponse(BooleanResultResponse data) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                if (data != null && data.isResult()) {
                    showToast(R.string.receive_success);
                }
            }
        }
    };

    /**
     * Used for types 0 and 2; errors are ignored, so a failed load leaves the share button
     * disabled and the header empty.
     */
    private ResponseCallBack<RecommendedPurchasingSetResponse> purchasingSetCallback = new ResponseCallBack<RecommendedPurchasingSetResponse>() {
        @Override
        public void onSuccess(RecommendedPurchasingSetResponse data) {
            handleResponse(data);
        }

        @Override
        public void onError(CustomException error) {
        }

        protected void handleResponse(RecommendedPurchasingSetResponse data) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                if (data != null && data.getSet() != null) {
                    RecommendedPurchasingSet set = data.getSet();
                    // The share fields are set before bindPurchasingSet enables the share button,
                    // so a tap on share always sees them filled.
                    shareUrl = "https://zone.app.example/app-wx/#/recommendedPurchasing/" + set.getSetId();
                    shareTitle = getString(R.string.app_name_colon_format, set.getTitle());
                    shareContent = set.getSummary();
                    sharePhotoUrl = set.getPhotoUrl();

                    setId = set.getSetId();
                    bindPurchasingSet(set);
                }
            }
        }
    };

    /**
     * Used for type 1; the response carries the same set class as the purchasing load, so it is
     * bound the same way with the same share link path.
     */
    private ResponseCallBack<OverSeasProductSetResponse> overSeasSetCallback = new ResponseCallBack<OverSeasProductSetResponse>() {
        @Override
        public void onSuccess(OverSeasProductSetResponse data) {
            handleResponse(data);
        }

        @Override
        public void onError(CustomException error) {

        }

        protected void handleResponse(OverSeasProductSetResponse data) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                if (data != null && data.getSet() != null) {
                    RecommendedPurchasingSet set = data.getSet();
                    shareUrl = "https://zone.app.example/app-wx/#/recommendedPurchasing/" + set.getSetId();
                    shareTitle = getString(R.string.app_name_colon_format, set.getTitle());
                    shareContent = set.getSummary();
                    sharePhotoUrl = set.getPhotoUrl();

                    setId = set.getSetId();
                    bindPurchasingSet(set);
                }
            }
        }
    };

    /**
     * Used for any other type; the share link uses the merchandise path, and binding goes through
     * bindMerchandiseSet, which needs the merchandise adapter created in initViews.
     */
    private ResponseCallBack<RecommendedMerchandiseSetResponse> merchandiseSetCallback = new ResponseCallBack<RecommendedMerchandiseSetResponse>() {
        @Override
        public void onSuccess(RecommendedMerchandiseSetResponse data) {
            handleResponse(data);
        }

        @Override
        public void onError(CustomException error) {

        }

        protected void handleResponse(RecommendedMerchandiseSetResponse data) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                if (data != null && data.getSet() != null) {
                    RecommendedMerchandiseSet set = data.getSet();
                    shareUrl = "https://zone.app.example/app-wx/#/recommendedMerchandise/" + set.getSetId();
                    shareTitle = getString(R.string.app_name_colon_format, set.getTitle());
                    shareContent = set.getSummary();
                    sharePhotoUrl = set.getPhotoUrl();

                    setId = set.getSetId();
                    bindMerchandiseSet(set);
                }
            }
        }
    };

    /**
     * Result of recording a share: when the response says an award was given, a coin toast is
     * shown with the number 10, and any other response, including null, shows the plain
     * share-success toast.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> shareRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse data) {
            handleResponse(data);
        }

        @Override
        public void onError(CustomException error) {

        }

        protected void handleResponse(AddBehaviorRecordResponse data) {
            if (!GoodCommodityActivity.this.shouldCancelAsyncWorker()) {
                if (data != null && data.isAward()) {
                    showCoinToast(R.string.share_get_coin, 10);
                } else {
                    showToast(R.string.share_success);
                }
            }
        }
    };

    /**
     * Puts the set ID and type into a bundle under the keys onCreate reads; the two entry points
     * differ only in the last argument passed to the base class's startActivity.
     */
    public static void start(Context context, String setId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SET_ID, setId);
        bundle.putInt(EXTRA_TYPE, type);
        startActivity(context, bundle, GoodCommodityActivity.class, new int[0]);
    }

    public static void startWithFlag(Context context, String setId, int type, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SET_ID, setId);
        bundle.putInt(EXTRA_TYPE, type);
        startActivity(context, bundle, GoodCommodityActivity.class, flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String setId = getIntent().getStringExtra(EXTRA_SET_ID);
        setContentView(R.layout.activity_good_commodity);
        initViews();
        // types 0 and 2 load a purchasing set, 1 an overseas set, any other a merchandise set
        if (type == 0 || type == 2) {
            loadPurchasingSet(setId);
        } else if (type == 1) {
            loadOverSeasSet(setId);
        } else {
            loadMerchandiseSet(setId);
        }

        // Registered after the load starts and unregistered in onDestroy, so onLoopBack only runs
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on whatever its request code, so QQ share results reach
        // QqShareManager.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This tag has to match the one passed to each load request. The behavior record in
        // onLoopBack uses the tag "share" and is not cancelled here, so its callback can still run
        // after destroy and relies on shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag("GoodCommodityActivity");
        // The scroll listener is only attached when tabs exist, and removing it here drops the
        // list's last reference back to this activity's listener.
        commodityList.removeOnScrollListener(categoryScrollListener);
    }


    private void loadPurchasingSet(String setId) {
        HomeApiClient.getRecommendedPurchasingSet(setId, "GoodCommodityActivity", purchasingSetCallback);
    }

    private void loadOverSeasSet(String setId) {
        SpecialSaleRequests.getOverSeasProductSet(setId, "GoodCommodityActivity", overSeasSetCallback);
    }

    private void loadMerchandiseSet(String setId) {
        SpecialSaleRequests.getRecommendedMerchandiseSet(setId, "GoodCommodityActivity", merchandiseSetCallback);
    }

    /**
     * Finds every view the bind methods later fill and sets the default colors, which a page color
     * from the server can replace.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(backClickListener);

        shareView = (TextView) findViewById(R.id.share_tv);
        // Enabled again only by a bind method, once the share fields hold a loaded set.
        shareView.setEnabled(false);
        shareView.setOnClickListener(shareClickListener);
        titleView = (TextView) findViewById(R.id.title_tv);
        // The list background defaults to the same color as the selected tab until the server
        // sends its own.
        backgroundColor = ContextCompat.getColor(this, R.color.tab_pressed);
        selectedTabColor = ContextCompat.getColor(this, R.color.tab_pressed);
        normalTabColor = ContextCompat.getColor(this, R.color.tab_normal);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        photoView = (CImageView) findViewById(R.id.photo_iv);
        summaryView = (CImageView) findViewById(R.id.summary_iv);
        couponScrollView = (HorizontalScrollView) findViewById(R.id.coupon_sv);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);

        commodityList = (RecyclerView) findViewById(R.id.good_commodity_rv);
        categoryOuterLayout = (FrameLayout) findViewById(R.id.category_outer_layout);
        categoryScrollView = (HorizontalScrollView) findViewById(R.id.category_sv);
        categoryContainer = (LinearLayout) findViewById(R.id.category_container_layout);

        LinearLayoutManagerWithSmoothScroller linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        commodityList.setLayoutManager(linearLayoutManager);

        // Only type 3 gets a RecommendedMerchandiseSetRecyclerAdapter, and every other type gets a
        // GoodCommodityRecyclerAdapter.
        // bindPurchasingSet uses only purchasingAdapter and bindMerchandiseSet only
        // merchandiseAdapter, so the type has to agree with the branch taken in onCreate.
        if (type == 3) {
            merchandiseAdapter = new RecommendedMerchandiseSetRecyclerAdapter();
            commodityList.setAdapter(merchandiseAdapter);
        } else {
            purchasingAdapter = new GoodCommodityRecyclerAdapter();
            commodityList.setAdapter(purchasingAdapter);
        }
    }

    /**
     * Fills the header, coupons, colors and tabs from a purchasing set, then hands the parts to
     * purchasingAdapter; the page color is parsed before the tabs are built, so new tabs get the
     * server colors.
     */
    private void bindPurchasingSet(final RecommendedPurchasingSet set) {
        shareView.setEnabled(true);
        // set title
        titleView.setText(set.getTitle());

        // set photo
        if (!TextUtils.isEmpty(set.getPhotoUrl())) {
            photoView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            // Sizes the photo to a 9:16 height of the first display metric: 0.5625 × 1080 = 607.5,
            // truncated to 607 pixels.
            params.height = (int) (0.5625f * PlatformUtil.getScreenDisplayMetrics()[0]);
            photoView.setLayoutParams(params);
            photoView.setImage(set.getPhotoUrl());
        } else {
            photoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(set.getEventSummaryImgUrl())) {
            summaryView.setVisibility(View.VISIBLE);
            String summaryImgUrl = set.getEventSummaryImgUrl();
            // A summary URL may end in "#" plus a height-to-width ratio; for "banner.png#0.4" on a
            // 1080-pixel display, the image loads from "banner.png" at 432 pixels high, and
            // without "#" the layout's own height stays.
            if (summaryImgUrl.lastIndexOf("#") >= 0) {
                String imgUrl = summaryImgUrl.split("#")[0];
                int height = (int) (Double.parseDouble(summaryImgUrl.split("#")[1]) * PlatformUtil.getScreenDisplayMetrics()[0]);
                AppBarLayout.LayoutParams appBarParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, height);
                summaryView.setLayoutParams(appBarParams);
                summaryView.setImage(imgUrl);
            } else {
                summaryView.setImage(summaryImgUrl);
            }
            String detailUrl = set.getEventDetailImgUrl();
            if (!TextUtils.isEmpty(detailUrl)) {
                // The detail URL goes into the view's tag for shareClickListener, which opens it
                // in the web page activity.
                summaryView.setTag(detailUrl);
                summaryView.setOnClickListener(shareClickListener);
            }
        } else {
            summaryView.setVisibility(View.GONE);
        }


        List<Coupon> coupons = set.getCoupons();
        // The coupon row shows only when there is at least one coupon; an optional background
        // color for the row is parsed from the set.
        if (coupons != null && coupons.size() > 0) {
            couponScrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(set.getCouponBackgroundColor())) {
                couponScrollView.setBackgroundColor(Color.parseColor(set.getCouponBackgroundColor()));
            }
            int count = coupons.size();
            int height = PlatformUtil.dip2px(72);
            int[] display = PlatformUtil.getScreenDisplayMetrics();
            int couponWidth = 0;

            // One coupon spans the width less 32 dp, two share it less 40 dp, and three or more
            // are sized so three fit less 48 dp, with the rest reached by scrolling; the 8 dp and
            // 16 dp extras pay for one and two gaps. If dip2px(48) is 144 on a 1080-pixel display,
            // each of three is (1080 - 144) / 3 = 312 pixels.
            if (count == 1) {
                couponWidth = display[0] - PlatformUtil.dip2px(32);
            } else if (count == 2) {
                couponWidth = (display[0] - PlatformUtil.dip2px(40)) / 2;
            } else {
                couponWidth = (display[0] - PlatformUtil.dip2px(48)) / 3;
            }

            for (int i = 0; i < count; i++) {
                final Coupon coupon = coupons.get(i);
                CImageView couponIv = new CImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(couponWidth, height);
                // Every coupon after the first gets an 8 dp left margin, which matches the gap the
                // width formulas allow for.
                if (i > 0) {
                    params.setMargins(PlatformUtil.dip2px(8), 0, 0, 0);
                }
                couponIv.setLayoutParams(params);
                couponIv.setImage(coupon.getPhotoUrl());
                couponIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Purchasing coupons open their own click URL, while merchandise coupons
                        // are claimed through the API.
                        LinkClickUtil.click(GoodCommodityActivity.this, coupon.getClickUrl());
                    }
                });
                couponLayout.addView(couponIv);
            }
        } else {
            couponScrollView.setVisibility(View.GONE);
        }

        // The page color must be exactly three comma-separated colors, for the background, the
        // selected tab and the normal tab; any other count keeps the defaults.
        String colorValue = set.getPageColor();
        String[] colors = null;
        if (!TextUtils.isEmpty(colorValue)) {
            colors = colorValue.split(",");
        }
        if (colors != null && colors.length == 3) {
            backgroundColor = Color.parseColor(colors[0]);
            selectedTabColor = Color.parseColor(colors[1]);
            normalTabColor = Color.parseColor(colors[2]);
        }

        commodityList.setBackgroundColor(backgroundColor);

        final List<RecommendedPurchasingSetPart> parts = set.getParts();
        categoryContainer.removeAllViews();

        // Tabs appear only for two or more parts; the old tabs are removed first, so binding again
        // does not pile them up.
        if (parts != null && parts.size() > 1) {
            // 需要显示part
            categoryOuterLayout.setVisibility(View.VISIBLE);
            categoryOuterLayout.setBackgroundColor(normalTabColor);
            for (int index = 0; index < parts.size(); index++) {
                RecommendedPurchasingSetPart part = parts.get(index);
                if (part != null) {
                    TextView view = new TextView(this);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view.setTextColor(ContextCompat.getColor(this, R.color.white));
                    view.setGravity(Gravity.CENTER);
                    view.setPadding(PlatformUtil.dip2px(20), 0, PlatformUtil.dip2px(20), 0);
                    view.setHeight(PlatformUtil.dip2px(48));
                    view.setText(part.getTitle());
                    view.setTag(index);
                    view.setOnClickListener(categoryClickListener);

                    // The first tab starts selected, matching the list's first item.
                    if (index == 0) {
                        view.setBackgroundColor(selectedTabColor);
                    } else {
                        view.setBackgroundColor(normalTabColor);
                    }
                    categoryContainer.addView(view);
                }
            }
            // Clearing all scroll listeners before adding this one keeps categoryScrollListener
            // attached only once if a set is bound more than once.
            commodityList.clearOnScrollListeners();
            commodityList.addOnScrollListener(categoryScrollListener);
        } else {
            // 不需要显示
            categoryOuterLayout.setVisibility(View.GONE);
        }
        // The set's type goes to the adapter along with the parts; the list is filled even when no
        // tabs are shown.
        purchasingAdapter.setData(set.getType(), parts);
    }

    /**
     * Mirrors bindPurchasingSet for a merchandise set, with two differences: coupons are claimed
     * through the API instead of opening a link, and the parts go to merchandiseAdapter.
     */
    private void bindMerchandiseSet(final RecommendedMerchandiseSet set) {
        shareView.setEnabled(true);
        // set title
        titleView.setText(set.getTitle());

        // set photo
        if (!TextUtils.isEmpty(set.getPhotoUrl())) {
            photoView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            params.height = (int) (0.5625f * PlatformUtil.getScreenDisplayMetrics()[0]);
            photoView.setLayoutParams(params);
            photoView.setImage(set.getPhotoUrl());
        } else {
            photoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(set.getEventSummaryImgUrl())) {
            summaryView.setVisibility(View.VISIBLE);
            String summaryImgUrl = set.getEventSummaryImgUrl();
            if (summaryImgUrl.lastIndexOf("#") >= 0) {
                String imgUrl = summaryImgUrl.split("#")[0];
                int height = (int) (Double.parseDouble(summaryImgUrl.split("#")[1]) * PlatformUtil.getScreenDisplayMetrics()[0]);
                AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, height);
                summaryView.setLayoutParams(params);
                summaryView.setImage(imgUrl);
            } else {
                summaryView.setImage(summaryImgUrl);
            }
            String detailUrl = set.getEventDetailImgUrl();
            if (!TextUtils.isEmpty(detailUrl)) {
                summaryView.setTag(detailUrl);
                summaryView.setOnClickListener(shareClickListener);
            }
        } else {
            summaryView.setVisibility(View.GONE);
        }

        List<ShoppingCoupon> coupons = set.getShoppingCoupons();
        if (coupons != null && coupons.size() > 0) {
            couponScrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(set.getCouponBackgroundColor())) {
                couponScrollView.setBackgroundColor(Color.parseColor(set.getCouponBackgroundColor()));
            }
            int count = coupons.size();
            int height = PlatformUtil.dip2px(72);
            int[] display = PlatformUtil.getScreenDisplayMetrics();
            int couponWidth = 0;

            if (count == 1) {
                couponWidth = display[0] - PlatformUtil.dip2px(32);
            } else if (count == 2) {
                couponWidth = (display[0] - PlatformUtil.dip2px(40)) / 2;
            } else {
                couponWidth = (display[0] - PlatformUtil.dip2px(48)) / 3;
            }

            for (int i = 0; i < count; i++) {
                final ShoppingCoupon coupon = coupons.get(i);
                CImageView couponIv = new CImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(couponWidth, height);
                if (i > 0) {
                    params.setMargins(PlatformUtil.dip2px(8), 0, 0, 0);
                }
                couponIv.setLayoutParams(params);
                couponIv.setImage(coupon.getPhotoUrl());
                couponIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A signed-in user claims the coupon by its ID, and anyone else is sent to
                        // login first.
                        if (checkLogin()) {
                            receiveCoupon(coupon.getCouponId());
                        } else {
                            LoginManager.startLoginFresh(GoodCommodityActivity.this);
                        }
                    }
                });
                couponLayout.addView(couponIv);
            }
        } else {
            couponScrollView.setVisibility(View.GONE);
        }

        String colorValue = set.getPageColor();
        String[] colors = null;
        if (!TextUtils.isEmpty(colorValue)) {
            colors = colorValue.split(",");
        }
        if (colors != null && colors.length == 3) {
            backgroundColor = Color.parseColor(colors[0]);
            selectedTabColor = Color.parseColor(colors[1]);
            normalTabColor = Color.parseColor(colors[2]);
        }

        commodityList.setBackgroundColor(backgroundColor);

        final List<RecommendedMerchandiseSetPart> parts = set.getParts();
        categoryContainer.removeAllViews();

        if (parts != null && parts.size() > 1) {
            // 需要显示part
            categoryOuterLayout.setVisibility(View.VISIBLE);
            categoryOuterLayout.setBackgroundColor(normalTabColor);
            for (int index = 0; index < parts.size(); index++) {
                RecommendedMerchandiseSetPart part = parts.get(index);
                if (part != null) {
                    TextView view = new TextView(this);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view.setTextColor(ContextCompat.getColor(this, R.color.white));
                    view.setGravity(Gravity.CENTER);
                    view.setPadding(PlatformUtil.dip2px(20), 0, PlatformUtil.dip2px(20), 0);
                    view.setHeight(PlatformUtil.dip2px(48));
                    view.setText(part.getTitle());
                    view.setTag(index);
                    view.setOnClickListener(categoryClickListener);

                    if (index == 0) {
                        view.setBackgroundColor(selectedTabColor);
                    } else {
                        view.setBackgroundColor(normalTabColor);
                    }
                    categoryContainer.addView(view);
                }
            }
            commodityList.clearOnScrollListeners();
            commodityList.addOnScrollListener(categoryScrollListener);
        } else {
            // 不需要显示
            categoryOuterLayout.setVisibility(View.GONE);
        }
        // The list is filled even when no tabs are shown.
        merchandiseAdapter.setData(parts);
    }

    /**
     * Shares the screen's cancel tag, so a claim still in flight is cancelled in onDestroy.
     */
    private void receiveCoupon(String couponId) {
        ShoppingService.claimCoupon(couponId, "GoodCommodityActivity", receiveCouponCallback);
    }

    /**
     * Runs on the main thread for every EventMessage posted while this screen is registered, and
     * acts only on event type 12.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // a share has completed: record it as a behavior
        if (event.getEventType() == 12) {
            // Uses the tag "share", not the screen's tag, so onDestroy does not cancel this
            // request; setId is whatever the last load returned.
            RankingApiClient.addBehaviorRecordForResult(setId, 43, "share", shareRecordCallback);
        }
    }
}
