/*
 * Shows price-cut notices for a search, optionally led by one pinned item, and lets the user
 * subscribe items into the system calendar, open them and share the page. onCreate reads the
 * search from the intent, sets up the list and settles calendar permission before calling
 * loadData. When topItemId is positive, loadData fetches the pinned item first and then always
 * continues to the search, so searchCallback is where the list is filled. The pinned item and the
 * full response are kept in fields and reused by the date handler and the share link. Requests
 * carry the class-name tag so onStop can cancel them, and onRestart reissues them while loading is
 * still true.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.PriceCutNoticeAdapter;
import com.brivavik.bizranking.adapter.PriceCutNoticeDatesAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 降价预告 Activity
 */

public class PriceCutNoticeActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tags every request so onStop can cancel them by this value; it is also passed to the URL
     * generator on item clicks.
     */
    private final String tag = PriceCutNoticeActivity.class.getSimpleName();
    /**
     * Read from "top_item_id" with a default of 0; a positive value makes loadData fetch a pinned
     * item first and makes onCreate mark it read.
     */
    private int topItemId;
    /**
     * Comes from the intent; onCreate clears its price, domestic and necessary-word settings
     * before it is sent to searchWithParams.
     */
    private SearchBean searchBean;
    /**
     * input, brandId and categoryId are copied from searchBean in onCreate and used only to build
     * the share title and URL.
     */
    private String input;
    private String categoryId;
    private String brandId;

    private RelativeLayout defaultLayout;

    private LinearLayoutManager linearLayoutManager;
    private LoadMoreRecycleView recyclerView;
    private PriceCutNoticeAdapter adapter;
    /**
     * Share image: the photo of the first notice in a successful search, or null when the list was
     * empty or the search failed.
     */
    private String photoUrl;
    private PurchasePriceReductionNoticeDisplayView displayView; //置顶的Top1 View
    private SearchWithParamsResponse searchResponse;//所有的数据
    private boolean hasCalendarPermission = false;//系统日历的权限
    /**
     * Becomes true once the first load has been started, so onRequestPermissionsResult starts
     * loadData at most once and later answers only refresh subscriptions.
     */
    private boolean permissionChecked = false;
    private boolean loading = false;//列表请求是否仍在进行
    /**
     * Mirrors a persisted flag; once set, a later onCreate asks for calendar access before loading
     * instead of loading without it.
     */
    private boolean calendarPermissionTriggered;//是否触发过日历权限申请

    private void markRead(String targetId) {
        RankingApiClient.addBehaviorRecord(targetId, 413, "read");
    }

    /**
     * Packs the pinned id and the search bean under the keys onCreate reads back.
     */
    public static void start(Context context, int topId, SearchBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id", topId);
        bundle.putSerializable("search_bean", bean);
        BaseActivity.startActivity(context, bundle, PriceCutNoticeActivity.class);
    }

    /**
     * loading is set before either request and cleared only in searchCallback, so it stays true
     * through the pinned-item step as well.
     */
    private void loadData() {
        loading = true;
        if (topItemId > 0) {
            loadPromotion();
        } else {
            loadSearchResults();
        }
    }

    private void loadPromotion() {
        AccurateSearchService.searchTargetToPromotion(11, String.valueOf(topItemId), tag, promotionCallback);
    }


    private void loadSearchResults() {
        AccurateSearchService.searchWithParams(searchBean, 1024L, null, null
                , tag, searchCallback);
    }

    /**
     * Both outcomes continue to the search, so a failed pinned lookup still shows the list, only
     * without a pinned row.
     */
    private final ResponseCallBack<SearchTargetToPromotionResponse> promotionCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            // When shouldCancelAsyncWorker reports true, the callback returns before touching any
            // state or view.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                // The target is converted by writing it to JSON and reading it back as
                // PurchasePriceReductionNoticeDisplayView, whatever type getTarget returns.
                displayView = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), PurchasePriceReductionNoticeDisplayView.class);
            }
            loadSearchResults();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadSearchResults();
        }
    };


    private final ResponseCallBack<SearchWithParamsResponse> searchCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loading = false;
            // loading is cleared before any view work, so onRestart will not reissue a request
            // that has already answered.
            recyclerView.setLoadMoreComplete();
            // The pinned item is added before setData is called with the list for an empty date
            // and the pinned id, or 0 when there is no pinned item.
            if (displayView != null) {
                adapter.addItem(displayView);
            }
            if (response != null && response.getPriceReductionNotices() != null) {
                searchResponse = response;
                adapter.setData(response.getPriceReductionDateByDate("", displayView == null ? 0 : displayView.getId()));
                // Exposure tracking starts only after the adapter has been given rows.
                exposureListener.initExposure(recyclerView);
                if (!response.getPriceReductionNotices().isDataEmpty()) {
                    // The first entry of the data list is cast to the notice view type to take its
                    // photo for sharing.
                    photoUrl = ((PurchasePriceReductionNoticeDisplayView) response.getPriceReductionNotices().getDataList().get(0)).getPhotoUrl();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loading = false;
            recyclerView.setLoadMoreComplete();
            // On failure the pinned item, if any, is still shown before the error message appears
            // as a toast.
            if (displayView != null) {
                adapter.addItem(displayView);
            }
            showToast2(e.getMessage());
        }
    };


    /**
     * Rebuilds the list from the kept searchResponse without a new request, so it relies on a
     * successful search with notices. An empty date restores the full list; for a set date,
     * isSameDateById tells whether the pinned item belongs to that date, and only then is it shown
     * and its id passed. For example, if the pinned item falls on date D and D has no other
     * notices, the list comes back empty, isSameDateById is true, and only the pinned row is
     * visible; on a date with no notices and no pinned item, the default layout replaces the list.
     */
    private final PriceCutNoticeDatesAdapter.OnDateSelectedListener dateSelectedListener = new PriceCutNoticeDatesAdapter.OnDateSelectedListener() {
        @Override
        public void onDateSelected(String date) {
            // Scrolling to the top and clearing first keep rows from the previous date from mixing
            // with the new ones.
            linearLayoutManager.scrollToPosition(0);
            adapter.clearItems();
            if (TextUtils.isEmpty(date)) {
                defaultLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (displayView != null) {
                    adapter.addItem(displayView);
                }
                adapter.setData(searchResponse.getPriceReductionDateByDate("", displayView == null ? 0 : displayView.getId()));
            } else {
                // With no pinned item, id 0 is looked up.
                boolean isSameDateById = Objects.equals(date, searchResponse.getPriceReductionDateById(displayView == null ? 0 : displayView.getId()));
                //获取列表数据的时候需要判断是否需要同一个日期需要带有displayView
                List<PurchasePriceReductionNoticeDisplayView> list = searchResponse.getPriceReductionDateByDate(date, isSameDateById ? displayView.getId() : 0);
                if (list.isEmpty()) {
                    if (isSameDateById) {
                        defaultLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.addItem(displayView);
                    } else {
                        defaultLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    defaultLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (isSameDateById) {
                        adapter.addItem(displayView);
                    }
                    adapter.setData(list);
                }
            }
        }
    };

    //降价预告Item上的订阅和取消订阅
    private final PriceCutNoticeAdapter.OnPriceCutSubscribeListener subscribeListener = new PriceCutNoticeAdapter.OnPriceCutSubscribeListener() {
        // With calendar access, each subscription inserts a calendar event built from the item's
        // start time, end time, title and link. An event id of -1 means the insert failed and a
        // toast is shown; otherwise the adapter stores the event id for that row and item. Without
        // access on API 23 or later, the first request is remembered persistently and read plus
        // write access is requested with code 53, which onRequestPermissionsResult handles. Below
        // API 23, onCreate has already set the flag to true.
        @Override
        public void onSubscribe(int position, PurchasePriceReductionNoticeDisplayView item) {
            if (hasCalendarPermission) {
                long id = CalendarHelperManager.getInstance().insertPriceReductionNoticeEvent(item.getStartTime(), item.getEndTime(), item.getTitle(), item.getLink());
                // EventMessage(51) is posted after every insert attempt, including failed ones.
                EventBus.getDefault().post(new EventMessage(51));
                if (id != -1 && adapter != null) {
                    adapter.markSubscribed(position, id, item.getId());
                } else {
                    showToastRes(R.string.price_cut_ordered_failed);
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (!calendarPermissionTriggered) {
                    calendarPermissionTriggered = true;
                    BizrankingPreHelper.putCalendarPermissionTriggered(calendarPermissionTriggered);
                }
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR}, 53);
            }
        }

        // Deletes the calendar event by its stored id; the adapter clears the row only when at
        // least one event was deleted, and a zero count changes nothing and shows no message.
        @Override
        public void onUnsubscribe(int position, long systemEventId, int itemIndex) {
            if (hasCalendarPermission) {
                int count = CalendarHelperManager.getInstance().deleteEvent(systemEventId);
                EventBus.getDefault().post(new EventMessage(51));
                if (count > 0 && adapter != null) {
                    adapter.cancelSubscription(position, itemIndex);
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (!calendarPermissionTriggered) {
                    calendarPermissionTriggered = true;
                    BizrankingPreHelper.putCalendarPermissionTriggered(calendarPermissionTriggered);
                }
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR}, 53);
            }
        }
    };


    private final PriceCutNoticeAdapter.OnItemClickListener clickListener = view -> {
        if (view != null) {
            markRead(String.valueOf(view.getId()));
        }
        // The item's id, target type 413 and link go to GeneratePlatformGoodsUrlManager, which
        // builds and opens the destination.
        GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(413).targetId(String.valueOf(view.getId())).link(view.getLink()).build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(PriceCutNoticeActivity.this, params, tag);
    };


    /**
     * Turns visible positions into exposure records stamped with a single time and saved in one
     * batch. Positions outside the adapter's items are skipped: with 5 items and positions [3, 4,
     * 5], only items 3 and 4 are recorded.
     */
    private final RecyclerOnExposureScrollListener exposureListener = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> exposurePositionList) {
            List<PurchasePriceReductionNoticeDisplayView> promotionLists = adapter.getItems();
            if (exposurePositionList != null && promotionLists != null && !exposurePositionList.isEmpty() && !promotionLists.isEmpty()) {
                final List<ExposeRecord> records = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                for (Integer i : exposurePositionList) {
                    if (i < 0 || i >= promotionLists.size()) {
                        continue;
                    }
                    PurchasePriceReductionNoticeDisplayView promotion = promotionLists.get(i);
                    records.add(new ExposeRecord(currentTime, 413, String.valueOf(promotion.getId())));
                }
                ExposeRecordManager.saveRecords(PriceCutNoticeActivity.this, records);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_price_cut_notice);
        if (getIntent() != null) {
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            topItemId = getIntent().getIntExtra("top_item_id", 0);
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
                // Clearing these fields means the search sends no price range, domestic or
                // necessary-word filter from the caller.
                searchBean.setNeedDomestic(null);
                searchBean.setNecessaryWord(null);
                searchBean.setMaxPrice(null);
                searchBean.setMinPrice(null);
            }
        }

        calendarPermissionTriggered = BizrankingPreHelper.getCalendarPermissionTriggered();

        // The screen has no toolbar, so the header row, the title and the collapsed bar height
        // below are all offset by the status bar height.
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this);

        final TextView pageTitleTv = (TextView) findViewById(R.id.page_title_tv);
        ((ViewGroup.MarginLayoutParams) pageTitleTv.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(6.0F);

        final TextView scrollPageTitleTv = (TextView) findViewById(R.id.scroll_page_title_tv);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Any non-zero offset means the bar has moved from fully expanded, so the compact title
        // replaces the large one; offset 0 shows the large title again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i != 0) {
                    scrollPageTitleTv.setVisibility(View.VISIBLE);
                    pageTitleTv.setVisibility(View.INVISIBLE);
                } else {
                    scrollPageTitleTv.setVisibility(View.INVISIBLE);
                    pageTitleTv.setVisibility(View.VISIBLE);
                }
            }


        });

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // Status bar height plus 52dp keeps the collapsed bar clear of the status bar with room
        // for the compact title.
        toolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(52.0F));

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener2);
        shareIv.setOnClickListener(clickListener2);

        recyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PriceCutNoticeAdapter(PriceCutNoticeActivity.this);
        adapter.setOnPriceCutSubscribeListener(subscribeListener);
        adapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
        // Load-more is turned off: the whole result comes from one search request.
        recyclerView.setCanLoadMore(false);
        recyclerView.addOnScrollListener(exposureListener);

        defaultLayout = (RelativeLayout) findViewById(R.id.default_rl);
        defaultLayout.setVisibility(View.GONE);

        if (topItemId > 0) {
            markRead(String.valueOf(topItemId));
        }

        // Three outcomes: both permissions granted loads with calendar sync on; not granted and
        // never asked loads with sync off; not granted but asked before requests access again and
        // leaves loading to onRequestPermissionsResult, since permissionChecked stays false.
        if (Build.VERSION.SDK_INT >= 23) {//6.0+需要申请权限
            int checkCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
            int checkWriteCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);

            if (checkCalendarPermission != PackageManager.PERMISSION_GRANTED || checkWriteCalendarPermission != PackageManager.PERMISSION_GRANTED) {
                if (calendarPermissionTriggered) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR}, 53);
                } else {
                    hasCalendarPermission = false;
                    permissionChecked = true;
                    adapter.setCalendarSyncEnabled(false);
                    loadData();
                }
            } else {
                hasCalendarPermission = true;
                permissionChecked = true;
                adapter.setCalendarSyncEnabled(true);
                loadData();
            }
        } else {
            hasCalendarPermission = true;
            permissionChecked = true;
            adapter.setCalendarSyncEnabled(true);
            loadData();
        }
    }

    private final View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if ( vId == R.id.back_iv) {
                finish();
            } else if ( vId == R.id.share_iv) {
                // Builds the share URL from the share domain, the encoded input and, when present,
                // brandId, categoryId and the pinned id; for example brandId 7 and pinned id 12
                // with no category end the URL with "&brandId=7&id=12". The title is the input
                // followed by the price-cut label, and photoUrl may be null.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/search/priceReductionNotice?input=" + BizrankingTextUtil.getEncodedString(input, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    targetUrl += "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    targetUrl += "&categoryId=" + categoryId;
                }
                if (displayView != null) {
                    targetUrl += "&id=" + displayView.getId();
                }
                String title = input + "降价预告";
                String description = "快来看看我给你分享的好价。";
                ShareParams.Builder builder = new ShareParams.Builder().setTitle(title).setTargetUrl(targetUrl).setContent(description).setPhotoUrl(photoUrl);
                new SharePopupDialog(PriceCutNoticeActivity.this, builder.create());
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 53) {
            // Results follow the order requested: read, then write. An empty array, as on a
            // cancelled dialog, counts as denied.
            hasCalendarPermission = (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED);
            if (adapter != null) {
                adapter.setCalendarSyncEnabled(hasCalendarPermission);
            }
            // The first answer after a deferred onCreate starts the load; answers to later
            // requests from subscribe taps only refresh the rows' subscription state.
            if (!permissionChecked) {
                permissionChecked = true;
                loadData();
            } else if (adapter != null) {
                adapter.refreshSubscriptions();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When onStop cancelled a load still in progress, the whole chain restarts, including the
        // pinned-item request when topItemId is positive.
        if (loading) {
            loadData();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
            int checkWriteCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
            // Picks up access granted while the screen was away, such as in system settings; here
            // the flag only changes from false to true.
            if (checkCalendarPermission == PackageManager.PERMISSION_GRANTED && checkWriteCalendarPermission == PackageManager.PERMISSION_GRANTED) {
                if (!hasCalendarPermission) {
                    hasCalendarPermission = true;
                    if (adapter != null) {
                        adapter.setCalendarSyncEnabled(hasCalendarPermission);
                        adapter.refreshSubscriptions();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests still running when the screen stops are cancelled, and onRestart issues
        // them again.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
