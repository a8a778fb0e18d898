/*
 * A product detail screen: it loads one discount by type and id, binds it to a sectioned
 * RecyclerView and keeps three tabs in step with the scroll position. The detail response first
 * goes through detailCallback. That callback either binds it at once or, for non-101 user types
 * with a detail page, runs DescriptionParseTask to pull image URLs from that page before calling
 * bindDetail. Side requests for size sniffing, hot discounts and a buy link all carry requestTag,
 * so onDestroy can cancel them together. Buttons stay disabled until the data their clicks read
 * has arrived, and an EventBus message of type 4 reloads the detail.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DiscountDetailRecyclerAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.bean.ComparePriceBean;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.GetDiscountDetailResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.SizeResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.DiscountRobotView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

/**
 * Opened through the static start helpers, which pack the target type, id and optional extras into
 * a Bundle that onCreate reads back before building the views.
 */
public class DiscountDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The default Object.toString() includes the identity hash, so each activity instance gets its
     * own tag; every request here passes it, letting onDestroy cancel just this screen's calls.
     */
    private final String requestTag = toString();

    private TextView searchHintView;
    private TextView searchView;

    /**
     * Header bar holding the three tabs; onScrolled hides it while the first item is still near
     * the top of the list.
     */
    private ConstraintLayout tabLayout;
    private TextView commodityTab;
    private TextView recommendTab;
    private TextView detailTab;
    private View commodityStrip;
    private View recommendStrip;
    private View detailStrip;

    private TextView collectView;
    private TextView buyView;
    private DiscountRobotView robotView;

    private DiscountDetailRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Read from the intent in onCreate; targetType also picks the buy button label in initView,
     * and both are sent again whenever the detail is reloaded or starred.
     */
    private int targetType;
    private String targetId;
    /**
     * Mirrors the server's star state: set from isStared() in bindDetail and flipped by the star
     * callbacks, so a click on the star button knows whether to star or unstar.
     */
    private boolean collected;

    /**
     * Copied from the discount when the detail arrives and sent as the item name in the analytics
     * event after a successful star.
     */
    private String title;

    /**
     * Both stay null until detailCallback succeeds; the search, star, buy and robot views that
     * dereference them are enabled only once they are set.
     */
    private DiscountView discount;
    private GetDiscountDetailResponse detailResponse;

    /**
     * screenWidth in pixels is the scroll distance after which the tab bar appears; tabHeight is
     * 44dp in pixels and serves both as the scroll offset for tab jumps and as the threshold for
     * picking a tab.
     */
    private int screenWidth;
    private int tabHeight;
    // 当 Tab 被点击时，RecyclerView 滚动完成前，锁定 onScrolled 方法的 Tab 刷新操作
    private boolean tabSelectionLocked;
    /**
     * buyTogether is handed to the adapter constructor, so it must be read before initView;
     * adZoneId is sent with the buy-link request.
     */
    private boolean buyTogether;
    private String adZoneId;

    /**
     * On a successful star, logs an analytics event carrying the title, then switches the button
     * to its starred look and text; an error leaves the button as it was.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            HashMap<String, String> event = new HashMap<>(1);
            event.put("item", title);
            MobclickAgent.onEvent(DiscountDetailActivity.this, "__collect", event);
            collected = true;
            collectView.setSelected(true);
            collectView.setText(R.string.have_collected);
            showToastRes(R.string.star_success);
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Reverses the starred look after the server accepts the unstar request.
     */
    private ResponseCallBack<VoidResponse> cancelCollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            collected = false;
            collectView.setSelected(false);
            collectView.setText(R.string.collection);
            showToastRes(R.string.cancel_star_success);
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Entry point for the loaded detail; a null response or one without a discount is ignored,
     * which leaves every action button disabled.
     */
    private ResponseCallBack<GetDiscountDetailResponse> detailCallback = new ResponseCallBack<GetDiscountDetailResponse>() {
        @Override
        public void onSuccess(GetDiscountDetailResponse response) {
            if (response == null || response.getDiscount() == null) {
                return;
            }
            // Stored on the activity before any background parsing starts, so DescriptionParseTask
            // can read and update this same object in onPostExecute.
            detailResponse = response;
            discount = response.getDiscount();

            title = discount.getTitle();

            searchHintView.setText(detailResponse.getCatLeafName());
            // Search stays disabled until this point because its click handler reads
            // detailResponse and discount.
            searchView.setEnabled(true);
            int accountType = discount.getUserType();
            // Type 101 skips page parsing and binds at once; other types with at least one detail
            // page URL fetch the first page and bind later, from the task's onPostExecute, or bind
            // at once when there is no page.
            if (accountType == 101) {
                bindDetail(response);
            } else {
                if (detailResponse.getDetailPage() != null && detailResponse.getDetailPage().size() > 0) {
                    // 解析淘宝网页
                    new DescriptionParseTask(DiscountDetailActivity.this).execute(detailResponse.getDetailPage().get(0));
                } else {
                    bindDetail(response);
                }
            }

            // 嗅探尺码
            if (!TextUtils.isEmpty(discount.getShortTitle())) {
                // Size sniffing runs alongside detail binding; the robot view only becomes
                // clickable once sizeCallback receives a result.
                loadRobotSize(discount.getShortTitle());
            }

            // Hot discounts load here only for type 101; for other types the list comes from
            // loadCouponList when the adapter fires its action callback.
            if (accountType == 101) {
                loadDiscountList(detailResponse.getCatLeafName(), detailResponse.getCatLeafId());
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    /**
     * Static with a weak reference, so the background download does not keep a finished activity
     * alive; if the activity is gone by onPostExecute the result is dropped.
     */
    private static class DescriptionParseTask extends AsyncTask<String, Void, String> {

        private WeakReference<DiscountDetailActivity> activityRef;

        DescriptionParseTask(DiscountDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... strings) {
            String doc = null;
            try {
                // Runs off the main thread: fetches the page and keeps the serialized body HTML;
                // an IOException leaves the result null, which onPostExecute treats the same as an
                // empty page.
                doc = Jsoup.connect(strings[0]).get().body().toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return doc;
        }

        @Override
        protected void onPostExecute(String doc) {
            DiscountDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(doc)) {
                // The lazy group with a lookahead takes everything after the newWapDescJson key up
                // to, but not including, the following newWapDescDynUrl key; group() returns the
                // key prefix too, which the next pattern skips over.
                String pattern = "\"newWapDescJson\":(.*?)(?=,\"newWapDescDynUrl\")";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(doc);
                if (matcher.find()) {
                    String result = matcher.group();
                    pattern = "(http|img\\.)(.*?)(jpg|png)";
                    p = Pattern.compile(pattern);
                    matcher = p.matcher(result);
                    List<String> urlList = new ArrayList<>();
                    while (matcher.find()) {
                        String url = matcher.group();
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        if (url.startsWith("img.")) {
                            url = "https://" + url;
                        }
                        urlList.add(url);
                    }
                    // The detail page list is replaced, and the success flag set, only when at
                    // least one image URL was found; otherwise the original page URLs stay.
                    if (urlList.size() > 0) {
                        activity.detailResponse.setParseTbHtmlSuccessed(true);
                        activity.detailResponse.setDetailPage(urlList);
                    }
                }
            }
            // Binds whenever the activity still exists, so a failed fetch or a page without
            // matches still enables the buttons and shows the unparsed detail.
            activity.bindDetail(activity.detailResponse);
        }
    }

    // =======================详情获取优惠列表=================================start
    private ResponseCallBack<ListDiscountViewResponse> couponsCallback = new ResponseCallBack<ListDiscountViewResponse>() {
        @Override
        public void onSuccess(ListDiscountViewResponse response) {
            // Both list callbacks feed adapter.setHotDiscounts, passing null in place of a list on
            // a null response or an error. The shouldCancelAsyncWorker() check comes first so
            // that, when it reports true, a late reply touches neither the adapter nor the toast.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                adapter.setHotDiscounts(response.getCoupons());
            } else {
                adapter.setHotDiscounts(null);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            } else {
                showToast2(e.getMessage());
                adapter.setHotDiscounts(null);
            }
        }
    };


    /**
     * Same handling as couponsCallback but reads getDiscounts(); it answers loadDiscountList,
     * which only runs for type 101.
     */
    private ResponseCallBack<DiscountViewListResponse> discountListCallback = new ResponseCallBack<DiscountViewListResponse>() {
        @Override
        public void onSuccess(DiscountViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                adapter.setHotDiscounts(response.getDiscounts());
            } else {
                adapter.setHotDiscounts(null);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            } else {
                showToast2(e.getMessage());
                adapter.setHotDiscounts(null);
            }
        }
    };

    /**
     * The robot view is enabled only here, with the returned size and the discount's short title;
     * errors and null results leave it disabled.
     */
    private ResponseCallBack<SizeResponse> sizeCallback = new ResponseCallBack<SizeResponse>() {
        @Override
        public void onSuccess(SizeResponse result) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (result != null) {
                robotView.setEnabled(true);
                robotView.setData(result.getSize(), discount.getShortTitle());
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };
    // =========================详情获取优惠列表================================end

    // =======================获取购买链接=================================start
    private final ResponseCallBack<UrlResponse> buyUrlCallback = new ResponseCallBack<UrlResponse>() {
        // Answers loadBuyUrl. A non-empty generated URL is opened with the final flag true; a null
        // response or empty URL falls back to the discount's own link with the flag false.
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(DiscountDetailActivity.this,
                        101, response.getUrl(), discount.getCashback(), true);
            } else {
                PurchasingClickUtil.click(DiscountDetailActivity.this, 101,
                        discount.getLink(), discount.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
                // A failed request takes the same fallback as an empty URL, so the buy tap still
                // leads to the discount link.
                PurchasingClickUtil.click(DiscountDetailActivity.this, 101, discount.getLink(), discount.getCashback(), false);
        }
    };

    /**
     * The adapter calls back when it wants the coupon list; the call is ignored until the detail
     * has loaded because the category name and id come from detailResponse.
     */
    private DiscountDetailRecyclerAdapter.OnActionCallback actionCallback = new DiscountDetailRecyclerAdapter.OnActionCallback() {
        @Override
        public void onAction() {
            if (detailResponse != null) {
                loadCouponList(detailResponse.getCatLeafName(), detailResponse.getCatLeafId());
            }
        }
    };
    // =========================获取购买链接================================end

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The robot view gets every vertical delta before the tab lock check, so it reacts
            // even during tab-triggered jumps.
            robotView.onScrollChanged(dy);

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            View view = layoutManager.findViewByPosition(firstVisibleItem);
            // The tab bar stays hidden while item 0 is first and scrolled less than one screen
            // width: on a 1080px wide screen, item 0 with its top at -500 keeps it hidden, at
            // -1200 shows it.
            if (firstVisibleItem == 0 && view!= null && Math.abs(view.getTop()) < screenWidth) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }

            // Bar visibility above is still updated while locked; only tab highlighting is
            // skipped.
            if (tabSelectionLocked) {
                return;
            }

            // Positions 0, 1 and 2 map to the commodity, recommend and detail sections. A section
            // stays current while its bottom edge is more than tabHeight from the top: with
            // tabHeight 132px, item 0 with bottom at 300 selects commodity, at 100 selects
            // recommend. Any position past 1 selects detail.
            if (firstVisibleItem == 0) {
                if (view != null && Math.abs(view.getBottom()) > tabHeight) {
                    selectTab(R.id.tab_commodity_tv);
                } else {
                    selectTab(R.id.tab_recommend_tv);
                }
            } else if (firstVisibleItem == 1) {
                if (view != null && Math.abs(view.getBottom()) > tabHeight) {
                    selectTab(R.id.tab_recommend_tv);
                } else {
                    selectTab(R.id.tab_detail_tv);
                }
            } else {
                selectTab(R.id.tab_detail_tv);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Unlocks once the user starts dragging or scrolling comes to rest, so manual
            // scrolling drives the tab highlight again.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                tabSelectionLocked = false;
            }
        }
    };

    /**
     * Dispatches by view id. Star and buy require checkLogin() and otherwise open the login
     * screen; tab clicks lock highlighting, select the tab and jump the list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_tv:
                    // Both search entries pass 1 for user type 101 and 0 otherwise; the search
                    // button sends the category leaf name, the robot view sends the short title
                    // with the fifth argument true instead of false.
                    if (discount.getUserType() == 101) {
                        SearchAllPlatformsActivity.launchWithOptions(DiscountDetailActivity.this, detailResponse.getCatLeafName(), 1, true, false, 3);
                    } else {
                        SearchAllPlatformsActivity.launchWithOptions(DiscountDetailActivity.this, detailResponse.getCatLeafName(), 0, true, false, 3);
                    }
                    break;
                case R.id.discount_robot_view:
                    if (discount.getUserType() == 101) {
                        SearchAllPlatformsActivity.launchWithOptions(DiscountDetailActivity.this, discount.getShortTitle(), 1, true, true, 3);
                    } else {
                        SearchAllPlatformsActivity.launchWithOptions(DiscountDetailActivity.this, discount.getShortTitle(), 0, true, true, 3);
                    }
                    break;
                case R.id.star_tv:
                    if (checkLogin()) {
                        if (collected) {
                            CommunityApi.cancelStar(targetId, targetType, cancelCollectCallback);
                        } else {
                            CommunityApi.star(targetId, targetType, collectCallback);
                        }
                    } else {
                        LoginManager.startLoginFresh(DiscountDetailActivity.this);
                    }
                    break;
                case R.id.buy_tv:
                    if (checkLogin()) {
                        // Type 101 first requests a generated buy link and opens it from
                        // buyUrlCallback; other types open the discount link directly, with a
                        // ComparePriceBean built from the item id, prices and cashback.
                        if (discount.getUserType() == 101) {
                            loadBuyUrl(discount.getItemId(), discount.getCouponUrl());
                        } else {
                            PurchasingClickUtil.click(DiscountDetailActivity.this, discount.getUserType(), discount.getLink(), discount.getCashback(),
                          new ComparePriceBean(discount.getItemId(), discount.getFloatOrgPrice(), discount.getFloatOff(), discount.getCashback()));
                        }
                    } else {
                        LoginManager.startLoginFresh(DiscountDetailActivity.this);
                    }
                    break;
                case R.id.tab_commodity_tv:
                    tabSelectionLocked = true;
                    selectTab(view.getId());
                    // Offset 0 puts item 0 at the very top; the other two tabs use tabHeight as
                    // the offset, so their section starts tabHeight below the top of the list.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    break;
                case R.id.tab_recommend_tv:
                    tabSelectionLocked = true;
                    selectTab(view.getId());
                    layoutManager.scrollToPositionWithOffset(1, tabHeight);
                    break;
                case R.id.tab_detail_tv:
                    tabSelectionLocked = true;
                    selectTab(view.getId());
                    layoutManager.scrollToPositionWithOffset(2, tabHeight);
                    break;
            }
        }
    };


    /**
     * Sends the short title to the sniff request; the reply goes to sizeCallback.
     */
    private void loadRobotSize(String title) {
        RankingApiClient.sniffDiscount(true, title, requestTag, sizeCallback);
    }

    /**
     * Reached only for user type 101; passes the item id, coupon URL, the ad zone from the intent
     * and a fixed numeric constant, with the reply handled by buyUrlCallback.
     */
    private void loadBuyUrl(String itemId, String couponUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(itemId, couponUrl, adZoneId, 3101909220L, requestTag, buyUrlCallback);
    }

    /**
     * Called from onCreate and again on EventBus reloads; each reply runs the whole detailCallback
     * path, including parsing and size sniffing.
     */
    private void loadDetail(int targetType, String targetId) {
        HomeApiClient.getDiscountDetail(targetType, targetId, requestTag, detailCallback);
    }

    /**
     * Default entry uses ad zone "19" with no pid and a rate of 0.
     */
    public static void start(Context context, int targetType, String targetId) {
        startWithZone(context, targetType, targetId, "19");
    }

    public static void startWithZone(Context context, int targetType, String targetId, String adZoneId) {
        startWithPidAndRate(context, targetType, targetId, adZoneId, null, 0D);
    }

    /**
     * Packs the type, id, ad zone, pid and rate into one Bundle for the base-class launcher.
     */
    public static void startWithPidAndRate(Context context, int targetType, String targetId, String adZoneId, String pid, double flRate) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_type", targetType);
        bundle.putString("extra_target_id", targetId);
        bundle.putString("extra_jd_ad_zone_id", adZoneId);
        bundle.putString("extra_pid", pid);
        bundle.putDouble("extra_fl_rate", flRate);
        startActivity(context, bundle, DiscountDetailActivity.class);
    }

    /**
     * Like startWithZone but adds the buy-together flag, which onCreate reads and initView hands
     * to the adapter.
     */
    public static void startBuyTogether(Context context, int discountType, String discountId, String adZoneId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_type", discountType);
        bundle.putString("extra_target_id", discountId);
        bundle.putString("extra_jd_ad_zone_id", adZoneId);
        bundle.putBoolean("extra_is_buy_together", true);
        startActivity(context, bundle, DiscountDetailActivity.class);
    }


    /**
     * Hands clearTop on to BaseActivity.startActivity alongside the type and id.
     */
    public static void startWithFlag(Context context, int targetType, String targetId, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_type", targetType);
        bundle.putString("extra_target_id", targetId);
        BaseActivity.startActivity(context, bundle, DiscountDetailActivity.class, clearTop);
    }

    /**
     * Queries by category leaf name and id with fixed paging and filter arguments; results land in
     * discountListCallback.
     */
    private void loadDiscountList(String catLeafName, Long catLeafId) {
        TbkMemberRequests.queryJdGoodsForCashback(catLeafName, 4, 0, 6, false, false, false, false, false, false, catLeafId, requestTag, discountListCallback);
    }

    private void loadCouponList(String catLeafName, Long catLeafId) {
        SpecialSaleRequests.searchTbkCoupon(catLeafName, 0, 6, 1, true, catLeafId, requestTag, couponsCallback);
    }

    /**
     * Runs once per load, either directly from detailCallback or after the parse task. It shows
     * the detail tab only when there is at least one detail page, restores the star state and
     * enables the star and buy buttons.
     */
    private void bindDetail(GetDiscountDetailResponse response) {
        if (response.getDetailPage() != null && response.getDetailPage().size() > 0) {
            detailTab.setVisibility(View.VISIBLE);
        } else {
            detailTab.setVisibility(View.GONE);
        }

        collected = response.isStared();

        if (collected) {
            collectView.setSelected(true);
            collectView.setText(R.string.have_collected);
        } else {
            collectView.setSelected(false);
            collectView.setText(R.string.collection);
        }
        collectView.setEnabled(true);
        buyView.setEnabled(true);

        adapter.setDetailResponse(response);
    }

    /**
     * The tab whose id matches ends up selected, bold and with its strip shown, the other two are
     * cleared; an id matching none clears all three.
     */
    private void selectTab(int tabId) {
        commodityTab.setSelected(tabId == R.id.tab_commodity_tv);
        commodityTab.setTypeface(tabId == R.id.tab_commodity_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        commodityStrip.setVisibility(tabId == R.id.tab_commodity_tv ? View.VISIBLE : View.GONE);

        recommendTab.setSelected(tabId == R.id.tab_recommend_tv);
        recommendTab.setTypeface(tabId == R.id.tab_recommend_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        recommendStrip.setVisibility(tabId == R.id.tab_recommend_tv ? View.VISIBLE : View.GONE);

        detailTab.setSelected(tabId == R.id.tab_detail_tv);
        detailTab.setTypeface(tabId == R.id.tab_detail_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        detailStrip.setVisibility(tabId == R.id.tab_detail_tv ? View.VISIBLE : View.GONE);
    }

    /**
     * screenWidth and tabHeight are set here, before the scroll listener is attached and reads
     * them. Star, buy, search and robot views start disabled and are enabled as their data
     * arrives.
     */
    private void initView() {
        screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // 44dp, e.g. 132px at a density of 3.
        tabHeight = PlatformUtil.dip2px(44.0F);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchHintView = (TextView) findViewById(R.id.search_hint_tv);
        searchView = (TextView) findViewById(R.id.search_tv);
        searchView.setOnClickListener(clickListener);
        searchView.setEnabled(false);

        tabLayout = (ConstraintLayout) findViewById(R.id.tab_layout);
        commodityTab = (TextView) findViewById(R.id.tab_commodity_tv);
        recommendTab = (TextView) findViewById(R.id.tab_recommend_tv);
        detailTab = (TextView) findViewById(R.id.tab_detail_tv);
        commodityStrip = findViewById(R.id.tab_commodity_strip_view);
        recommendStrip = findViewById(R.id.tab_recommend_strip_view);
        detailStrip = findViewById(R.id.tab_detail_strip_view);
        commodityTab.setSelected(true);
        commodityTab.setTypeface(Typeface.DEFAULT_BOLD);
        commodityStrip.setVisibility(View.VISIBLE);
        commodityTab.setOnClickListener(clickListener);
        recommendTab.setOnClickListener(clickListener);
        detailTab.setOnClickListener(clickListener);

        recyclerView = (RecyclerView) findViewById(R.id.discount_detail_rv);
        collectView = (TextView) findViewById(R.id.star_tv);
        buyView = (TextView) findViewById(R.id.buy_tv);
        // The default type 39 from onCreate gets the coupon-buy label; every other type gets the
        // plain buy label.
        if (targetType == 39) {
            buyView.setText(R.string.acquire_coupon_buy);
        } else {
            buyView.setText(R.string.immediately_buy);
        }
        robotView = (DiscountRobotView) findViewById(R.id.discount_robot_view);
        recyclerView = (RecyclerView) findViewById(R.id.discount_detail_rv);
        // The adapter receives buyTogether, so this must run after the intent is read in onCreate.
        adapter = new DiscountDetailRecyclerAdapter(getSupportFragmentManager(), buyTogether);
        adapter.setOnActionCallback(actionCallback);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        collectView.setEnabled(false);
        buyView.setEnabled(false);
        robotView.setEnabled(false);
        collectView.setOnClickListener(clickListener);
        buyView.setOnClickListener(clickListener);
        robotView.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent values come first because initView reads targetType and buyTogether.
        targetType = getIntent().getIntExtra("extra_target_type", 39);
        targetId = getIntent().getStringExtra("extra_target_id");
        buyTogether = getIntent().getExtras().getBoolean("extra_is_buy_together", false);
        // The ad zone the caller passed goes with the JD buy link; startWithFlag passes none.
        adZoneId = getIntent().getStringExtra("extra_jd_ad_zone_id");
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_discount_detail);
        initView();
        // The detail request starts after initView because its callback writes into the views.
        loadDetail(targetType, targetId);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        // Cancels the requests sent under this instance's tag, alongside removing the scroll
        // listener and the EventBus registration.
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; event type 4 requests the detail again, which rebinds the views and
     * reruns parsing and size sniffing; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            case 4:
                loadDetail(targetType, targetId);
                break;
            default:
                break;
        }
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
