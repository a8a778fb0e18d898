/*
 * Loads one business by id through CityService and lays it out as a header above a sectioned
 * RecyclerView, with a horizontal tab strip that jumps between sections. detailCallback gives the
 * whole response to BusinessDetailRecyclerAdapter, binds the header, decides whether booking is
 * offered and then builds the tabs from the adapter's section counts. sectionStart turns a tab
 * title into the adapter position where that section begins, and both tab taps and the scroll
 * listener rely on it, with userScrolling deciding which of the two moves the selected tab.
 * Collecting goes through LoginManager and flips the local state only after the server accepts the
 * change.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BusinessDetailRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.BusinessDetailTabRecyclerAdapter;
import com.brivavik.bizranking.dialog.BookingListDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.CityService;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetBusinessByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情：封面、名称、人均和商圈，下面按导语点评、推荐菜品、商家信息、分店、所在榜单分段，顶部标签跳到对应分段。
 * 可收藏、分享，有预订渠道时可预订。
 */
public class BusinessDetailActivity extends BizrankingBaseToolbarActivity {

    /**
     * Tag of the detail request, cancelled in onDestroy; the star requests are sent without a tag.
     */
    private static final String TAG = BusinessDetailActivity.class.getSimpleName();
    private static final String EXTRA_BUSINESS_ID = "extra_business_id";
    private static final String EXTRA_FROM = "extra_from";

    /**
     * Opened from a city ranking: the rankings the business is in are not shown again, and the
     * page opens on the dishes or the business information.
     */
    public static final int FROM_CITY_RANKING = 1;

    private String businessId;
    /**
     * 0 when the extra is absent; only FROM_CITY_RANKING changes behaviour.
     */
    private int from;
    /**
     * Null until a response with a business arrives; the share click reads it, so the share button
     * starts out disabled.
     */
    private Business business;
    private List<CityBooking> bookings;
    /**
     * Set from isStared and toggled only in collectCallback.onSuccess; it decides between star and
     * cancelStar on the next tap.
     */
    private boolean collected;

    private CImageView coverIv;
    private TextView nameTv;
    private TextView infoTv;
    private TextView collectTv;
    private TextView bookTv;
    private RecyclerView detailRv;
    private LinearLayoutManager layoutManager;
    private BusinessDetailRecyclerAdapter detailAdapter;
    private BusinessDetailTabRecyclerAdapter tabAdapter;
    /**
     * Titles of the sections that have rows, in adapter order; a title's index here is its tab
     * position, and sectionStart maps the title back to an adapter position.
     */
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * True after the user drags the detail list; a tab tap sets it back to false so the jump it
     * causes does not move the selection.
     */
    private boolean userScrolling;

    public static void start(Context context, String businessId) {
        // A from value of 0 is an ordinary entry: the related rankings section is kept and the
        // page opens at the top.
        startFromContextWithFrom(context, businessId, 0);
    }

    /**
     * Sets no from extra, so the page behaves as if from were 0; clearTop is passed on to
     * BaseActivity.startActivity.
     */
    public static void start(Context context, String businessId, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUSINESS_ID, businessId);
        BaseActivity.startActivity(context, bundle, BusinessDetailActivity.class, clearTop);
    }

    public static void startFromContextWithFrom(Context context, String businessId, int from) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUSINESS_ID, businessId);
        bundle.putInt(EXTRA_FROM, from);
        BaseActivity.startActivity(context, bundle, BusinessDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.business_information);
        setContentView(R.layout.activity_business_detail);
        businessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);
        from = getIntent().getIntExtra(EXTRA_FROM, 0);

        coverIv = findViewById(R.id.cover_iv);
        nameTv = findViewById(R.id.name_tv);
        infoTv = findViewById(R.id.info_tv);
        collectTv = findViewById(R.id.collect_tv);
        bookTv = findViewById(R.id.book_tv);
        TextView shareTv = findViewById(R.id.share_tv);
        collectTv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        bookTv.setOnClickListener(clickListener);
        // Both stay disabled until bindBusiness runs, so neither click branch can run before the
        // business is loaded.
        collectTv.setEnabled(false);
        shareTv.setEnabled(false);

        RecyclerView tabRv = findViewById(R.id.tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new BusinessDetailTabRecyclerAdapter();
        // A tap highlights the tab and jumps straight to the first row of its section.
        tabAdapter.setOnItemSelectedListener(position -> {
            userScrolling = false;
            tabAdapter.setSelectedPosition(position);
            scrollToSection(tabTitles.get(position));
        });
        tabRv.setAdapter(tabAdapter);

        detailRv = findViewById(R.id.detail_rv);
        layoutManager = new LinearLayoutManager(this);
        detailRv.setLayoutManager(layoutManager);
        detailAdapter = new BusinessDetailRecyclerAdapter(this, from != FROM_CITY_RANKING);
        detailRv.setAdapter(detailAdapter);
        detailRv.addOnScrollListener(scrollListener);

        progressBar.setVisibility(View.VISIBLE);
        CityService.getBusinessById(businessId, TAG, detailCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailRv.removeOnScrollListener(scrollListener);
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final ResponseCallBack<GetBusinessByIdResponse> detailCallback = new ResponseCallBack<GetBusinessByIdResponse>() {
        @Override
        public void onSuccess(GetBusinessByIdResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (response == null) {
                return;
            }
            // The adapter gets the whole response first because setupTabs below reads its section
            // counts.
            detailAdapter.setBusinessDetail(response);
            // Without a business the header stays empty and collect and share stay disabled, but
            // sections and tabs are still built.
            if (response.getBusiness() != null) {
                business = response.getBusiness();
                bindBusiness(business);
            }
            bookings = response.getBookings();
            // The book button shows only when at least one booking channel exists, so
            // BookingListDialog is never opened on null or empty data.
            bookTv.setVisibility(bookings == null || bookings.isEmpty() ? View.GONE : View.VISIBLE);
            setupTabs();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            showToast2(e.getMessage());
        }
    };

    private void bindBusiness(Business business) {
        setTitle(business.getName());
        // Enabled here, once business is set, so the share click can read it.
        findViewById(R.id.collect_tv).setEnabled(true);
        findViewById(R.id.share_tv).setEnabled(true);
        collected = business.isStared();
        collectTv.setText(collected ? R.string.have_collected : R.string.collection);
        // The first photo becomes the cover; with no photos the cover keeps its layout default.
        if (business.getPhotoUrls() != null && !business.getPhotoUrls().isEmpty()) {
            coverIv.setImage(business.getPhotoUrls().get(0));
        }
        nameTv.setText(business.getName());
        List<String> infos = new ArrayList<>();
        // avgList takes precedence over avg and has no currency symbol.
        if (!TextUtils.isEmpty(business.getAvgList())) {
            infos.add(getString(R.string.avg_cost_no_symbol, business.getAvgList()));
        } else if (!TextUtils.isEmpty(business.getAvg())) {
            infos.add(getString(R.string.avg_cost, business.getAvg()));
        }
        if (!TextUtils.isEmpty(business.getAreaName())) {
            infos.add(business.getAreaName());
        }
        // Empty parts are skipped and the rest are joined with slashes: a price and an area name
        // give "price / area", and neither gives a blank line.
        infoTv.setText(TextUtils.join(" / ", infos));
    }

    /**
     * Tabs follow the adapter's section order; a section without rows gets no tab, and the
     * business information tab is always there.
     */
    private void setupTabs() {
        tabTitles.clear();
        if (detailAdapter.getSummaryItemCount() > 0) {
            tabTitles.add(getString(R.string.guider_comment));
        }
        if (detailAdapter.getRecommendCount() > 0) {
            tabTitles.add(getString(R.string.recommend_dishes));
        }
        tabTitles.add(getString(R.string.business_information));
        if (detailAdapter.getSubbranchCount() > 0) {
            tabTitles.add(getString(R.string.recommend_branch));
        }
        if (detailAdapter.getRelatedRankingCount() > 0) {
            tabTitles.add(getString(R.string.within_ranking));
        }
        tabAdapter.setData(tabTitles);
        // Tab 0 is selected without scrolling, since the list already starts at its first row.
        tabAdapter.setSelectedPosition(0);
        // From a city ranking, the first tab titled dishes or business information is selected and
        // scrolled to; dishes wins when it has rows because it comes earlier, and business
        // information is always in the list, so the loop always finds a match.
        if (from == FROM_CITY_RANKING) {
            for (int i = 0; i < tabTitles.size(); i++) {
                String title = tabTitles.get(i);
                if (title.equals(getString(R.string.recommend_dishes)) || title.equals(getString(R.string.business_information))) {
                    tabAdapter.setSelectedPosition(i);
                    scrollToSection(title);
                    break;
                }
            }
        }
    }

    /**
     * Walks the sections in adapter order, adding each section's row count until the title
     * matches. Example: 2 summary rows, 3 dishes and 4 business rows give starts of 0, 2 and 5 for
     * the comment, dishes and information tabs, 9 for branches, and 9 plus the branch row count
     * for any other title, such as the rankings tab.
     */
    private int sectionStart(String title) {
        int position = 0;
        if (title.equals(getString(R.string.guider_comment))) {
            return position;
        }
        position += detailAdapter.getSummaryItemCount();
        if (title.equals(getString(R.string.recommend_dishes))) {
            return position;
        }
        position += detailAdapter.getRecommendCount();
        if (title.equals(getString(R.string.business_information))) {
            return position;
        }
        position += detailAdapter.getBusinessItemCount();
        if (title.equals(getString(R.string.recommend_branch))) {
            return position;
        }
        return position + detailAdapter.getSubbranchCount();
    }

    private void scrollToSection(String title) {
        // Offset 0 puts the section's first row at the top of the list instead of only bringing it
        // into view.
        layoutManager.scrollToPositionWithOffset(sectionStart(title), 0);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Only a drag moves the tab; a scroll started by a tab tap leaves it alone.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Stays true after the drag ends, so a following fling keeps updating the tab.
                userScrolling = true;
            }
            if (!userScrolling || tabTitles.isEmpty()) {
                return;
            }
            // The selected tab is the last one whose section starts at or before the first visible
            // row; with starts 0, 2, 5 and 9 and row 6 at the top, that is the third tab.
            int first = layoutManager.findFirstVisibleItemPosition();
            int selected = 0;
            for (int i = 0; i < tabTitles.size(); i++) {
                if (sectionStart(tabTitles.get(i)) <= first) {
                    selected = i;
                }
            }
            tabAdapter.setSelectedPosition(selected);
        }
    };

    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.collect_tv) {
            LoginManager.startLogin(this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    // Sends cancelStar when already collected and star otherwise, using the
                    // business id from the intent.
                    if (collected) {
                        CommunityApi.cancelStar(businessId, 28, collectCallback);
                    } else {
                        CommunityApi.star(businessId, 28, collectCallback);
                    }
                }

                @Override
                public void onLoginFailed() {
                }
            });
        } else if (id == R.id.share_tv) {
            // An empty photo URL is passed when the business has no photos.
            String photoUrl = business.getPhotoUrls() != null && !business.getPhotoUrls().isEmpty() ? business.getPhotoUrls().get(0) : "";
            // The share target is built from the host that BizrankingPreHelper.getShareLink
            // returns and the business id.
            ShareParams shareParams = new ShareParams.Builder()
                    .setTitle(business.getName())
                    .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/business/" + business.getBusinessId())
                    .setContent(business.getDescription())
                    .setPhotoUrl(photoUrl).create();
            new SharePopupDialog(this, shareParams);
        } else if (id == R.id.book_tv) {
            // bookings is non-empty here, because the button is visible only in that case.
            new BookingListDialog(this, bookings);
        }
    };

    private final ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Flipped only after the server accepts the change, so the label and the next request
            // follow the server's state.
            collected = !collected;
            showToastRes(collected ? R.string.star_success : R.string.cancel_star_success);
            collectTv.setText(collected ? R.string.have_collected : R.string.collection);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the state and the label stay as they were.
            showToast2(e.getMessage());
        }
    };
}
