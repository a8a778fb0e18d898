/*
 * Shows one paged recommendation feed whose type comes from an intent extra. It styles the header
 * for that type and fetches PAGE_SIZE items at a time through RecommenderNetwork into the adapter.
 * The start offset is read from preferences for each feed type. On onStop it is written back as
 * the position just past the last fully seen item, so a later visit resumes there. For type 4 the
 * first load may wait for a calendar permission result, and the adapter's tag display follows that
 * grant. A scroll listener records item exposures and tracks the furthest position reached while
 * scrolling down, which onStop uses.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InformationFlowRecyclerAdapter;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.API.RecommenderNetwork;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageRecommendedFeedByTypeResponse;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InformationFlowActivity extends BizrankingBaseNoToolbarActivity {

    private static final String EXTRA_FEED_TYPE = "extra_feed_type";
    /**
     * toString() gives a per-instance string, so cancelByTag in onDestroy cancels only this page's
     * requests and not those of another open feed page.
     */
    private final String tag = toString();
    private TextView titleTv;
    private LoadMoreRecycleView recyclerView;
    private InformationFlowRecyclerAdapter adapter;
    private RecyclerOnExposureScrollListener exposureScrollListener;
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener;
    private final int PAGE_SIZE = 10;
    /**
     * Offset sent with the next request. It starts at the saved offset and advances by PAGE_SIZE
     * only after a page that reports more data, e.g. 20, then 30, then 40.
     */
    private int loadedOffset;
    /**
     * feedTypeOffset keeps the offset this visit started from. lastVisiblePosition is the last
     * fully visible adapter position seen during a downward scroll.
     */
    private int lastVisiblePosition, feedType, feedTypeOffset;
    private LinearLayoutManager layoutManager;
    private OnOrderCalendarListener calendarListener;

    public static void launch(Context context, int feedType) {
        Bundle extra = new Bundle();
        extra.putInt(EXTRA_FEED_TYPE, feedType);
        BaseActivity.startActivity(context, extra, InformationFlowActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_flow);
        // A missing extra falls back to type 1.
        feedType = getIntent().getIntExtra(EXTRA_FEED_TYPE, 1);
        feedTypeOffset = loadedOffset = BizrankingPreHelper.getFeedTypeOffset(feedType);
        initView();
        // 类型 4 的列表带降价提醒，需要日历权限
        if (feedType == 4) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // The permission is asked up front only after a calendar tap has set the triggered
                // flag; otherwise the feed loads at once with tags hidden and no prompt appears.
                if (BizrankingPreHelper.getCalendarPermissionTriggered()) {
                    // Nothing is fetched yet: the 4097 branch of onRequestPermissionsResult
                    // performs the first load once the user answers.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 4097);
                } else {
                    adapter.setShowTag(false);
                    loadFeed(feedType, loadedOffset);
                }
            } else {
                adapter.setShowTag(true);
                loadFeed(feedType, loadedOffset);
            }
        } else {
            loadFeed(feedType, loadedOffset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(exposureScrollListener);
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4097) {
            // Granted or denied, the first load still runs; only the tag display depends on the
            // grant.
            boolean isQueryGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            adapter.setShowTag(isQueryGranted);
            loadFeed(feedType, loadedOffset);
        } else if (requestCode == 4098) {
            // Starts false for an empty result array, so tags stay hidden unless every requested
            // calendar permission was granted. The tap that caused the request is not repeated
            // here; the list is only redrawn.
            boolean isGrantedAll = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGrantedAll = false;
                    break;
                }
            }
            adapter.setShowTag(isGrantedAll);
            adapter.notifyDataSetChanged();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title text set in initView tells which feed type was read.
        PageReadRecordManager.putRecordToDB(titleTv.getText() + "信息流页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        int saveOffset = 0;
        // When no more pages can load, because the end was reached or a request failed, 0 is saved
        // and the next visit starts from the beginning.
        if (recyclerView.canLoadMore()) {
            // Positions are relative to the list loaded this visit, so feedTypeOffset makes them
            // absolute. Example: started at 20 with last fully seen position 7 saves 28. The max
            // covers a user who scrolled back up, since lastVisiblePosition changes only on
            // downward scrolls.
            saveOffset = feedTypeOffset + Math.max(lastVisiblePosition, layoutManager.findLastCompletelyVisibleItemPosition()) + 1;
        }
        BizrankingPreHelper.putFeedTypeOffset(feedType, saveOffset);
    }

    private void initView() {
        setLightStatusBar(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Offsets the toolbar by the status bar height so it sits below the status bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleTv = (TextView) findViewById(R.id.title_tv);
        ImageView titleIconIv = (ImageView) findViewById(R.id.title_iv);
        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        recyclerView = (LoadMoreRecycleView) findViewById(R.id.information_flow_rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Reads loadedOffset when it fires, so each load-more request continues from the latest
        // advanced offset.
        loadMoreListener = () -> loadFeed(feedType, loadedOffset);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        exposureScrollListener = new RecyclerOnExposureScrollListener() {
            @Override
            protected void onExposureRange(List<Integer> range) {
                List<SearchPromotionView> searchPromotionViews = adapter.getSearchPromotionViews();
                if (range != null && searchPromotionViews != null) {
                    List<ExposeRecord> exposes = new ArrayList<>();
                    long exposeTime = System.currentTimeMillis();
                    for (Integer index : range) {
                        // Indices outside the current list are skipped. All records from one
                        // callback share a single timestamp.
                        if (index >= 0 && index < searchPromotionViews.size()) {
                            SearchPromotionView promotionView = searchPromotionViews.get(index);
                            exposes.add(new ExposeRecord(exposeTime, SearchUtils.searchPromotionViewTypeToTargetType(promotionView.getSearchPromotionViewType()), promotionView.getTargetId()));
                        }
                    }
                    ExposeRecordManager.saveRecords(InformationFlowActivity.this, exposes);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls update the position, so scrolling back up does not lower
                // the offset saved in onStop.
                if (dy > 0) {
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                }
            }
        };
        recyclerView.addOnScrollListener(exposureScrollListener);
        adapter = new InformationFlowRecyclerAdapter();
        calendarListener = new OnOrderCalendarListener() {
            @Override
            public void onOrderSelected(int position, String title, String description, long startTime, long endTime) {
                // If either calendar permission is missing, the flag is set and the request goes
                // out with code 4098. No event is inserted on this tap; the result handler only
                // refreshes tags.
                List<String> permissions = getMissingCalendarPermissions();
                if (!permissions.isEmpty()) {
                    BizrankingPreHelper.putCalendarPermissionTriggered(true);
                    ActivityCompat.requestPermissions(InformationFlowActivity.this, permissions.toArray(new String[0]), 4098);
                } else {
                    // A return of -1 means the insert failed. On success the adapter is redrawn so
                    // the item can show the new reminder.
                    long eventId = CalendarHelperManager.getInstance().insertPriceReductionNoticeEvent(startTime, endTime, title, description);
                    if (eventId != -1) {
                        adapter.notifyDataSetChanged();
                        showToastRes(R.string.order_price_reduction_notice_success);
                    } else {
                        showToastRes(R.string.order_price_reduction_notice_failed);
                    }
                }
            }

            @Override
            public void onOrderDismissed(int position, String title) {
                List<String> permissions = getMissingCalendarPermissions();
                if (!permissions.isEmpty()) {
                    BizrankingPreHelper.putCalendarPermissionTriggered(true);
                    ActivityCompat.requestPermissions(InformationFlowActivity.this, permissions.toArray(new String[0]), 4098);
                } else {
                    // The event is matched by title, and zero deleted rows counts as failure.
                    int rows = CalendarHelperManager.getInstance().deletePriceReductionNoticeEvent(title);
                    if (rows > 0) {
                        adapter.notifyDataSetChanged();
                        showToastRes(R.string.cancel_order_price_reduction_notice_success);
                    } else {
                        showToastRes(R.string.cancel_order_price_reduction_notice_failed);
                    }
                }
            }
        };
        adapter.setOrderCalendarListener(calendarListener);
        recyclerView.setAdapter(adapter);
        int spaceDp = PlatformUtil.dip2px(16.0f);
        int desSpaceDp = PlatformUtil.dip2px(8.0f);
        // Types 1, 2, 4 and the fallback share bottom-only padding and an 8dp divider and differ
        // only in background and title. Type 1 alone shows the title icon. Type 3 adds 12dp side
        // and 16dp top padding with a 12dp divider.
        if (feedType == 1) {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_ffb700_fe9300_horizontal_gradient);
            titleTv.setText(R.string.king_of_cost);
            titleIconIv.setVisibility(View.VISIBLE);
            recyclerView.setPadding(0, 0, 0, spaceDp);
            recyclerView.addItemDecoration(new DividerItemDecoration(desSpaceDp));
        } else if (feedType == 2) {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_212124_101114_horizontal_gradient);
            titleTv.setText(R.string.new_arrival);
            titleIconIv.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, spaceDp);
            recyclerView.addItemDecoration(new DividerItemDecoration(desSpaceDp));
        } else if (feedType == 3) {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_2d2924_4d4640_horizontal_gradient);
            titleTv.setText(R.string.masterpiece);
            titleIconIv.setVisibility(View.GONE);
            int mSpaceDp = PlatformUtil.dip2px(12.0f);
            recyclerView.setPadding(mSpaceDp, spaceDp, mSpaceDp, spaceDp);
            recyclerView.addItemDecoration(new DividerItemDecoration(mSpaceDp));
        } else if (feedType == 4) {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_f97665_ef4135_horizontal_gradient);
            titleTv.setText(R.string.low_price_pick_up);
            titleIconIv.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, spaceDp);
            recyclerView.addItemDecoration(new DividerItemDecoration(desSpaceDp));
        } else {
            rootLayout.setBackgroundResource(R.drawable.shape_rect_212124_101114_horizontal_gradient);
            titleTv.setText(R.string.guide_fashion);
            titleIconIv.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, spaceDp);
            recyclerView.addItemDecoration(new DividerItemDecoration(desSpaceDp));
        }
    }

    /**
     * Collects the calendar permissions not yet granted, READ before WRITE; an empty list means
     * both are granted.
     */
    private List<String> getMissingCalendarPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CALENDAR);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_CALENDAR);
        }
        return permissions;
    }

    private void loadFeed(int feedType, int offset) {
        // Every page goes to responseCallBack, and the instance tag lets onDestroy cancel requests
        // still in flight.
        RecommenderNetwork.fetchPageRecommendedFeedByType(feedType, offset, PAGE_SIZE, tag, responseCallBack);
    }

    private final ResponseCallBack<PageRecommendedFeedByTypeResponse> responseCallBack = new ResponseCallBack<PageRecommendedFeedByTypeResponse>() {
        @Override
        public void onSuccess(PageRecommendedFeedByTypeResponse data) {
            // When shouldCancelAsyncWorker reports true, the response is dropped before any view
            // is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            recyclerView.setLoadMoreComplete();
            if (data != null) {
                if (data.getDataList() != null) {
                    // Null entries are removed before the list reaches the adapter.
                    data.getDataList().removeIf(Objects::isNull);
                }
                adapter.addSearchPromotionViews(data.getDataList());
                // loadedOffset advances only below, so it still equals feedTypeOffset for the
                // first page response of this visit.
                if (loadedOffset == feedTypeOffset) {//仅在首次加载或已加载的offset和上次保留offset相同时初始化曝光事件
                    exposureScrollListener.initExposure(recyclerView);
                }
                if (data.isLoadMore()) {
                    recyclerView.setCanLoadMore(true);
                    // When a page reports no more data, the offset stays put and load-more is
                    // disabled, which makes onStop save 0.
                    loadedOffset += PAGE_SIZE;
                } else {
                    recyclerView.setCanLoadMore(false);
                }
            } else {
                // A null response is treated as the end of the feed.
                recyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
            recyclerView.setLoadMoreComplete();
            // After an error, load-more stays off for this visit, so onStop resets the saved
            // offset to 0.
            recyclerView.setCanLoadMore(false);
        }
    };
}
