/*
 * Shows one book ranking whose id comes from the launching intent. It requests the ranking detail
 * and, on reply, fills a collapsing app bar, a horizontal index strip, a score chart, and a list
 * framed by a header and a footer view; it also records a read. Every network reply arrives
 * through a ResponseCallBack field that first checks shouldCancelAsyncWorker(), and requests sent
 * with requestTag are cancelled in onDestroy. The action buttons stay disabled until showDetail
 * stores rankingDetail, which the click handlers then dereference. Scrolling drives the toolbar's
 * collapsed style, the index strip's visibility and a sliding bottom bar, and EventBus events
 * received between onStart and onStop add a share record.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.BookRankingRecyclerAdapter;
import com.brivavik.bizranking.dialog.PreviousRankingDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.RankingAlertFragment;
import com.brivavik.bizranking.fragment.dialog.QRCodeDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.BookRankingRequests;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.BookFlagShipStores;
import com.brivavik.bizranking.network.bean.BookRankingDetail;
import com.brivavik.bizranking.network.bean.BookRankingItemView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.IndexInfo;
import com.brivavik.bizranking.network.bean.RankingAlert;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetBookRankingDetailResponse;
import com.brivavik.bizranking.network.response.GetBookRankingListResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.widget.RankingScoreLayout;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍榜单
 */
public class BookRankingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Public path segment placed between the shared H5 base and the ranking id in every share URL
     * built by clickListener.
     */
    public static final String BOOK_RANKING_PATH = "/bookRanking/";
    /**
     * Bundle key written by start and startWithFlags and read back in onCreate and onNewIntent;
     * the two sides must use this same key.
     */
    private static final String EXTRA_RANKING_ID = "extra_ranking_id";

    /**
     * Computed once when the instance is constructed and passed with detail, list and coupon
     * requests, so that onDestroy can cancel them all with cancelByTag using the same value.
     */
    private final String requestTag = toString();
    private AppBarLayout appBarLayout;
    private LinearLayout indexLayout;
    private TextView topShareTv;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView explanationTv;
    private RecyclerView indexRv;
    private IndexAdapter indexAdapter;
    private RecyclerView bookRankingRv;
    private BookRankingRecyclerAdapter rankingAdapter;
    private LinearLayout bottomLayout;
    private TextView shareTv;
    private TextView collectTv;
    private TextView feedbackTv;
    private ImageView previousRankingIv;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private TextView indexTv;
    private ConstraintLayout scoreLayout;
    private RankingScoreLayout rankingScoreLayout;
    private LinearLayout relatedShopsLayout;
    private LinearLayout relatedShopsContainer;
    private ConstraintLayout promotionLayout;
    private FlipView promotionFlipView;
    private FrameLayout wxGroupLayout;
    private TextView wxGroupTv;
    private TextView createTimeTv;
    private TextView readCountTv;

    /**
     * Cache for the previous-rankings dialog: null means the list still has to be fetched on the
     * next tap. onNewIntent resets it so a newly shown ranking loads its own list.
     */
    private PreviousRankingDialog rankingListDialog;

    /**
     * Header and footer are inflated once in initView and re-added to rankingAdapter on every
     * showDetail, so fields found inside them stay valid across reloads.
     */
    private View headerView;
    private View footerView;
    private String rankingId;
    private BookRankingDetail rankingDetail;
    /**
     * Set in onDiscountClick just before fetchCoupon; couponCallback reads it in all three of its
     * branches, so it must be assigned before the request is sent.
     */
    private DiscountView selectedDiscount;
    /**
     * True only when the loaded detail's first item has a non-zero overall score; it gates the
     * index-strip visibility logic in scrollListener.
     */
    private boolean hasOverallScore;

    /**
     * A null response or a null detail is ignored without any message; only onError tells the
     * user, by showing the exception message.
     */
    private ResponseCallBack<GetBookRankingDetailResponse> detailCallback = new ResponseCallBack<GetBookRankingDetailResponse>() {
        @Override
        public void onSuccess(GetBookRankingDetailResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getBookRankingDetail() != null) {
                showDetail(response.getBookRankingDetail());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * The dialog is created and cached only for a non-empty list; on an empty or null list
     * rankingListDialog stays null, so the next tap on the previous-ranking icon fetches again.
     */
    private ResponseCallBack<GetBookRankingListResponse> rankingListCallback = new ResponseCallBack<GetBookRankingListResponse>() {
        @Override
        public void onSuccess(GetBookRankingListResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getRankingList() != null && response.getRankingList().size() > 0) {
                rankingListDialog = new PreviousRankingDialog(BookRankingActivity.this, response.getRankingList());
                rankingListDialog.show();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * The read record always goes out; a toast appears only when the reply carries the award flag,
     * and it passes 5 along with the string to showCoinToast.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> readRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.isAward()) {
                showCoinToast(R.string.read_ranking, 5);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * On success the model's starred flag and the button are both updated, so the next collect
     * tap, which branches on rankingDetail.isStared(), takes the cancel path.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) return;
            showToastRes(R.string.collect_success);
            //noinspection ConstantConditions
            rankingDetail.setStared(true);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * Mirror of collectCallback: it clears the starred flag so the next tap stars the ranking
     * again.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) return;
            showToastRes(R.string.uncollect_success);
            //noinspection ConstantConditions
            rankingDetail.setStared(false);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
        }
    };

    /**
     * Opens the purchase with the server-generated URL when one comes back, passing true; an empty
     * URL or an error falls back to the discount's own link with false. Both paths use
     * selectedDiscount's cashback.
     */
    private final ResponseCallBack<UrlResponse> couponCallback = new ResponseCallBack<UrlResponse>() {
        @Override
        public void onSuccess(UrlResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(BookRankingActivity.this,
                        101, response.getUrl(),
                        selectedDiscount.getCashback(), true);
            } else {
                PurchasingClickUtil.click(BookRankingActivity.this,
                        101, selectedDiscount.getLink(),
                        selectedDiscount.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            PurchasingClickUtil.click(BookRankingActivity.this,
                    101, selectedDiscount.getLink(),
                    selectedDiscount.getCashback(), false);
        }
    };

    /**
     * A non-award reply and an error both end in the plain share-success toast. onError here does
     * not check shouldCancelAsyncWorker, unlike the other callbacks.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> shareRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.isAward()) {
                showCoinToast(R.string.share_get_coin, 10);
            } else {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException e) {
            showToastRes(R.string.share_success);
        }
    };

    /**
     * Both launchers put only the ranking id into the bundle. This one forwards a clear-top
     * choice; startWithFlags forwards raw intent flags.
     */
    public static void start(Context context, String rankingId, boolean isClearTop) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RANKING_ID, rankingId);
        BaseActivity.startActivity(context, bundle, BookRankingActivity.class, isClearTop);
    }

    public static void startWithFlags(Context context, String rankingId, int... flags) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RANKING_ID, rankingId);
        BaseActivity.startActivity(context, bundle, BookRankingActivity.class, flags);
    }

    /**
     * star and cancelStar receive no requestTag, so they are not among the requests cancelled in
     * onDestroy. Their callbacks still guard the UI with shouldCancelAsyncWorker.
     */
    private void cancelCollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 74, uncollectCallback);
    }

    private void collectRanking(String rankingId) {
        CommunityApi.star(rankingId, 74, collectCallback);
    }

    /**
     * goodId must be non-null; couponUrl may be null when the discount has no coupon. The reply
     * goes to couponCallback, which falls back to the discount link on failure.
     */
    private void fetchCoupon(@NonNull String goodId, @Nullable String couponUrl) {
        MemberOrderService.generateJDPromotionGoodsUrlBasic(goodId,
                couponUrl, null, 3101909220L, requestTag, couponCallback);
    }

    private void loadDetail(String rankingId) {
        BookRankingRequests.loadRankingDetail(rankingId, requestTag, detailCallback);
    }

    /**
     * Boxed Integer parameters take whatever type and category ids the current detail holds, nulls
     * included.
     */
    private void loadRankingList(Integer typeId, Integer categoryId) {
        BookRankingRequests.loadRankingList(typeId, categoryId, requestTag, rankingListCallback);
    }

    /**
     * Inserts the overall-score entry into the caller's own list, so the list held by
     * rankingDetail now starts with it. Strip position 0 is therefore "overall", and every later
     * strip position is one above its original index, which scrollToIndex undoes with position -
     * 1. A null list returns early and leaves the strip showing its previous data.
     */
    private void addOverallScoreIndex(List<IndexInfo> list, String rule) {
        if (list == null) {
            return;
        }

        list.add(0, new IndexInfo(getString(R.string.overall_score), rule));
        indexAdapter.setSelectedPosition(0);
        indexAdapter.setData(list);
    }

    /**
     * Null or empty targets hide the promotion block. Otherwise the flip view gets an adapter that
     * reads the captured final list, so count and items always come from the same list.
     */
    private void setupPromotions(final List<SimpleTargetView> targets) {
        if (targets != null && targets.size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionFlipView.setAdapter(new FlipView.Adapter() {
                @Override
                public int getCount() {
                    return targets.size();
                }

                @Override
                public View getView(Context context, int position) {
                    // Passing the flip view as the parent with attach false gives the row that
                    // parent's layout params without adding it; the flip view decides when to add
                    // it.
                    View returnView = LayoutInflater.from(BookRankingActivity.this).inflate(R.layout.item_view_ranking_comprehensive_promotion, promotionFlipView, false);
                    TextView titleTv = (TextView) returnView.findViewById(R.id.title_tv);
                    TextView summaryTv = (TextView) returnView.findViewById(R.id.summary_tv);
                    SimpleTargetView item = targets.get(position);
                    titleTv.setText(item.getTitle());
                    summaryTv.setText(item.getSummary());
                    // The click opens the promotion's target through OpenTargetManager, passing
                    // "app:ranking" as the source.
                    returnView.setOnClickListener(v -> OpenTargetManager.startPage(BookRankingActivity.this, item.getTargetType(), item.getTargetId(), null, "app:ranking"));
                    return returnView;
                }
            });
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The result data is forwarded to the QQ share manager on every activity result, whatever the
     * request code, so a share started from the footer can finish its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(BookRankingActivity.this, data);
    }

    /**
     * Order matters here: the id is read and initView builds every view before loadDetail, because
     * detailCallback binds straight into those views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingId = getIntent().getStringExtra(EXTRA_RANKING_ID);

        setLightStatusBar(false);
        setContentView(R.layout.activity_book_ranking);
        initView();
        loadDetail(rankingId);
        recordRead(rankingId);

    }

    /**
     * Listeners are removed and tagged requests cancelled. Untagged requests still rely on each
     * callback's shouldCancelAsyncWorker check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        bookRankingRv.removeOnScrollListener(scrollListener);
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Delivered on the main thread only while registered, from onStart to onStop; only event type
     * 12 adds a share behaviour record for the current ranking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 12:
                RankingApiClient.addBehaviorRecordForResult(rankingId,
                        74,
                        "share",
                        shareRecordCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses this instance for another ranking id from the new intent. showDetail later resets the
     * scroll state, and the cached dialog is dropped so the old list is not shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        rankingId = intent.getStringExtra(EXTRA_RANKING_ID);
        rankingListDialog = null;
        loadDetail(rankingId);
        recordRead(rankingId);
    }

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

    /**
     * Registration is paired with unregister in onStop, so onLoopBack only runs while the activity
     * is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records a read for the given id each time it is called, which happens on onCreate and on
     * every onNewIntent.
     */
    public void recordRead(String rankingId) {
        RankingApiClient.addBehaviorRecordForResult(rankingId,
                74,
                "read",
                readRecordCallback);
    }

    /**
     * Centers the tapped chip in the strip: dx = chip left + half the chip width - half the strip
     * width. For example, left 300, width 100 and strip 1000 give 350 - 500 = -150, a 150px scroll
     * toward the start. A chip that is not laid out is not scrolled, but the text and chart still
     * update.
     */
    private void scrollToIndex(int position, String explanation) {
        View view = indexRv.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            int dx = view.getLeft() + view.getWidth() / 2 - indexRv.getWidth() / 2;
            indexRv.smoothScrollBy(dx, 0);
        }

        indexTv.setText(explanation);
        // Converts the strip position to a chart index: chip 0, the overall entry, becomes -1, and
        // chip 3 becomes index 2. It relies on rankingDetail, which is always set by the time any
        // chip exists.
        rankingScoreLayout.setBookRankingItemViews(rankingDetail.getItemList(), position - 1);
        rankingScoreLayout.startAnimator();
    }

    /**
     * Before binding, it resets everything a previous ranking may have moved: the app bar is
     * expanded without animation, the list is back at the top and the bottom bar is fully shown.
     * Only then does it store the new detail and enable the buttons.
     */
    private void showDetail(BookRankingDetail rankingDetail) {
        setLightStatusBar(false);
        appBarLayout.setExpanded(true, false);
        layoutManager.scrollToPositionWithOffset(0, 0);
        bottomLayout.setTranslationY(0);

        this.rankingDetail = rankingDetail;
        topShareTv.setEnabled(true);
        shareTv.setEnabled(true);
        collectTv.setEnabled(true);
        feedbackTv.setEnabled(true);
        previousRankingIv.setEnabled(true);

        collectTv.setSelected(rankingDetail.isStared());
        if (rankingDetail.isStared()) {
            collectTv.setText(R.string.have_collected);
        } else {
            collectTv.setText(R.string.collection);
        }

        titleTv.setText(rankingDetail.getTitle());
        subTitleTv.setText(rankingDetail.getSubTitle());
        explanationTv.setText(rankingDetail.getExplanation());

        List<BookRankingItemView> itemList = rankingDetail.getItemList();
        // The overall-score mode needs a non-empty list whose first item has a non-zero overall
        // score. An empty list, a null list or a zero first score falls to the plain chart with
        // the strip and its explanation hidden.
        if (itemList != null && itemList.size() != 0 && itemList.get(0).getOverallScore() != 0) {
            hasOverallScore = true;
            indexLayout.setVisibility(View.VISIBLE);
            addOverallScoreIndex(rankingDetail.getIndexInfoList(), rankingDetail.getOverallScoreRule());
            // -1 selects the overall score in the chart, matching strip position 0 set by
            // addOverallScoreIndex.
            rankingScoreLayout.setBookRankingItemViews(itemList, -1);
            indexTv.setVisibility(View.VISIBLE);
            indexTv.setText(rankingDetail.getOverallScoreRule());
        } else {
            hasOverallScore = false;
            rankingScoreLayout.setBookRankingItemViews(itemList);
            indexLayout.setVisibility(View.GONE);
            indexTv.setVisibility(View.GONE);
        }
        rankingScoreLayout.startAnimator();

        // The store list comes from the cached init data, not from this ranking, so the same
        // stores appear for every ranking. The container is cleared first so that repeated
        // showDetail calls do not stack duplicate rows.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null && initData.getBookFlagShipStores() != null && initData.getBookFlagShipStores().size() > 0) {
            List<BookFlagShipStores> bookFlagShipStores = initData.getBookFlagShipStores();
            relatedShopsLayout.setVisibility(View.VISIBLE);
            relatedShopsContainer.removeAllViews();

            for (int i = 0; i < bookFlagShipStores.size(); i++) {
                final BookFlagShipStores store = bookFlagShipStores.get(i);
                View storeView = getLayoutInflater().inflate(R.layout.item_view_book_ranking_store_info, relatedShopsContainer, false);
                CImageView storeIv = storeView.findViewById(R.id.store_info_iv);
                TextView storeTv = storeView.findViewById(R.id.store_info_tv);

                int logo = UserTypeMap.getLogo(store.getUserType());
                // -1 from UserTypeMap means no logo; INVISIBLE rather than GONE keeps the logo's
                // space so the store names stay aligned.
                if (logo == -1) {
                    storeIv.setVisibility(View.INVISIBLE);
                } else {
                    storeIv.setVisibility(View.VISIBLE);
                    storeIv.setImage(logo, ImageLoader.ImageShape.ROUNDED_CORNER_MIDDLE);
                }
                storeTv.setText(store.getStoreNick());
                storeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchasingClickUtil.click(BookRankingActivity.this, store.getUserType(), store.getLink(), 0);
                    }
                });
                // The cast holds because the row was inflated against the LinearLayout container,
                // whose layout params extend MarginLayoutParams; each row gets a 12dp top margin.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) storeView.getLayoutParams();
                p.topMargin = PlatformUtil.dip2px(12);
                relatedShopsContainer.addView(storeView, p);
            }

        } else {
            relatedShopsLayout.setVisibility(View.GONE);
        }
        setupPromotions(rankingDetail.getPromotionList());

        // Clearing before adding keeps exactly one header, and likewise one footer below, however
        // many times a detail is shown.
        rankingAdapter.clearHeaderViews();
        rankingAdapter.addHeaderView(headerView);

        // The group entry shows only when a QR code string exists; its label embeds the ranking's
        // subtitle.
        if (!TextUtils.isEmpty(rankingDetail.getWechatGroupQrCode())) {
            wxGroupLayout.setVisibility(View.VISIBLE);
            wxGroupTv.setText(getString(R.string.click_to_add_wx_group, rankingDetail.getSubTitle()));
        } else {
            wxGroupLayout.setVisibility(View.GONE);
        }
        createTimeTv.setText(rankingDetail.getPublishDate());
        readCountTv.setText(getString(R.string.read_count_format, rankingDetail.getReadCount()));

        rankingAdapter.clearFooterViews();
        rankingAdapter.addFooterView(footerView);
        rankingAdapter.setData(rankingDetail.getItemList());

        // The alert comes last so it opens over a fully bound page.
        showRankingAlert(rankingDetail.getRankingAlert());
    }

    /**
     * Shows a ranking's alert at most once per local calendar day. The day is formatted as
     * yyyy/MM/dd and stored per ranking id in preferences, so if the stored string for this id
     * equals today's, nothing appears. While isStopped is set nothing is shown or recorded, so a
     * later load that day can still show it.
     */
    private void showRankingAlert(@Nullable RankingAlert rankingAlert) {
        if (rankingAlert != null && !isStopped) {
            String now = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            Map<String, String> map = BizrankingPreHelper.getRankingAlerts();
            String s = map.get(rankingId);
            if (!now.equals(s)) {
                RankingAlertFragment.newInstance(rankingAlert)
                        .show(getSupportFragmentManager(), "RankingAlertFragment");
                map.put(rankingId, now);
                BizrankingPreHelper.putRankingAlerts(map);
            }
        }
    }

    /**
     * Finds and wires all views, including those inside the inflated header and footer, and must
     * run before any detail is bound.
     */
    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar, which the layout otherwise draws under.
        toolbar.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        topShareTv = findViewById(R.id.top_share_tv);
        titleTv = findViewById(R.id.title_tv);
        subTitleTv = findViewById(R.id.sub_title_tv);
        explanationTv = findViewById(R.id.explanation_tv);
        bottomLayout = findViewById(R.id.bottom_layout);
        shareTv = findViewById(R.id.share_tv);
        collectTv = findViewById(R.id.collect_tv);
        feedbackTv = findViewById(R.id.feedback_tv);
        previousRankingIv = findViewById(R.id.previous_ranking_iv);
        indexLayout = findViewById(R.id.index_layout);
        indexRv = findViewById(R.id.index_rv);
        indexRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        indexAdapter = new IndexAdapter();
        indexRv.setAdapter(indexAdapter);
        bookRankingRv = findViewById(R.id.book_ranking_rv);
        rankingAdapter = new BookRankingRecyclerAdapter();
        rankingAdapter.setOnActionCallback(actionCallback);
        layoutManager = new LinearLayoutManager(this);
        bookRankingRv.setLayoutManager(layoutManager);
        bookRankingRv.addOnScrollListener(scrollListener);
        bookRankingRv.setAdapter(rankingAdapter);

        // Inflated without a parent; the RecyclerView supplies the layout params when
        // rankingAdapter adds it as a header.
        headerView = getLayoutInflater().inflate(R.layout.item_view_book_ranking_header, null);
        indexTv = headerView.findViewById(R.id.index_tv);
        indexTv.setOnClickListener(clickListener);
        scoreLayout = headerView.findViewById(R.id.score_layout);
        rankingScoreLayout = headerView.findViewById(R.id.ranking_score_layout);
        rankingScoreLayout.setOnScoreClickListener(scoreClickListener);
        relatedShopsLayout = headerView.findViewById(R.id.related_shops_layout);
        relatedShopsContainer = headerView.findViewById(R.id.related_shops_container_layout);
        promotionLayout = headerView.findViewById(R.id.promotion_layout);
        promotionFlipView = headerView.findViewById(R.id.promotion_fv);

        footerView = getLayoutInflater().inflate(R.layout.item_view_book_ranking_footer, null);
        TextView wechatTv = footerView.findViewById(R.id.wechat_tv);
        TextView weiboTv = footerView.findViewById(R.id.weibo_tv);
        TextView wechatCircleTv = footerView.findViewById(R.id.wechat_circle_tv);
        TextView qqTv = footerView.findViewById(R.id.qq_tv);
        TextView qqZoneTv = footerView.findViewById(R.id.qq_zone_tv);
        wxGroupLayout = footerView.findViewById(R.id.wx_group_layout);
        wxGroupTv = footerView.findViewById(R.id.wx_group_tv);
        // The group label shrinks uniformly from 17sp down to 11sp in 1sp steps to fit the
        // subtitle inserted in showDetail.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(wxGroupTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(wxGroupTv, 11, 17, 1, TypedValue.COMPLEX_UNIT_SP);
        FrameLayout feedbackBtnLayout = footerView.findViewById(R.id.feedback_btn_layout);
        createTimeTv = footerView.findViewById(R.id.create_time_tv);
        readCountTv = footerView.findViewById(R.id.read_count_tv);
        wechatTv.setOnClickListener(clickListener);
        weiboTv.setOnClickListener(clickListener);
        wechatCircleTv.setOnClickListener(clickListener);
        qqTv.setOnClickListener(clickListener);
        qqZoneTv.setOnClickListener(clickListener);
        wxGroupLayout.setOnClickListener(clickListener);
        feedbackBtnLayout.setOnClickListener(clickListener);

        topShareTv.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        previousRankingIv.setOnClickListener(clickListener);

        // These buttons stay disabled until showDetail, because their handlers read rankingDetail,
        // which is null before then.
        topShareTv.setEnabled(false);
        shareTv.setEnabled(false);
        collectTv.setEnabled(false);
        feedbackTv.setEnabled(false);
        previousRankingIv.setEnabled(false);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * The toolbar title doubles as the style flag: an empty title means the expanded, transparent
     * style is applied. Each branch returns early when that style is already in place, so repeated
     * offset callbacks do not reapply it. The bar counts as collapsed once |offset| reaches the
     * total scroll range; with no detail yet the title stays empty, so the collapsed style is
     * applied again on each such callback.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (!TextUtils.isEmpty(toolbar.getTitle())) {
                    return;
                }
                // collapsed
                setLightStatusBar(true);
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                topShareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_share_black_60x60, 0, 0, 0);
                int color = ContextCompat.getColor(BookRankingActivity.this, R.color.C_333333);
                if (rankingDetail != null) {
                    toolbar.setTitle(rankingDetail.getTitle());
                }
                toolbar.setTitleTextColor(color);
                topShareTv.setTextColor(color);
            } else {
                if (TextUtils.isEmpty(toolbar.getTitle())) {
                    return;
                }
                // expanded
                setLightStatusBar(false);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
                topShareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_share_white_60x60, 0, 0, 0);
                int color = ContextCompat.getColor(BookRankingActivity.this, R.color.white);
                toolbar.setTitle("");
                topShareTv.setTextColor(color);
            }
        }
    };

    /**
     * In overall-score mode the index strip is visible only while the header at position 0 is on
     * screen and its top has scrolled less than the score block's height. The bottom bar then
     * follows the scroll, with translation += dy clamped to [0, bar height]. For example, with
     * height 150 and translation 100, dy 80 gives 180, clamped to 150 (fully hidden), and a later
     * dy -120 gives 30.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (hasOverallScore) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos == 0) {
                    View view = layoutManager.findViewByPosition(pos);
                    if (view != null) {
                        if (Math.abs(view.getTop()) < scoreLayout.getHeight()) {
                            indexLayout.setVisibility(View.VISIBLE);
                        } else {
                            indexLayout.setVisibility(View.GONE);
                        }
                    } else {
                        indexLayout.setVisibility(View.GONE);
                    }
                } else {
                    indexLayout.setVisibility(View.GONE);
                }
            }

            float transestionY = bottomLayout.getTranslationY();
            transestionY += dy;
            if (transestionY > 0) {
                bottomLayout.setTranslationY(Math.min(transestionY, bottomLayout.getHeight()));
            } else {
                bottomLayout.setTranslationY(Math.max(transestionY, 0));
            }

        }
    };

    /**
     * Adapter for the index chips. selectedPosition starts at 0, and addOverallScoreIndex sets it
     * to 0 again on each load; every change redraws all chips.
     */
    private class IndexAdapter extends RecyclerView.Adapter<IndexViewHolder> {
        private List<IndexInfo> indexList;
        private int selectedPosition;

        @NonNull
        @Override
        public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IndexViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_view_book_ranking_index,
                            parent,
                            false));
        }

        @Override
        public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
            IndexInfo info = indexList.get(position);
            if (position == selectedPosition) {
                holder.titleView.setSelected(true);
                holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.setTypeface(Typeface.DEFAULT);
                holder.dividerView.setVisibility(View.INVISIBLE);
            }
            holder.titleView.setText(info.getName());
            // The listener is rebound on every bind. It asks for the adapter position at click
            // time, because the bound position can be stale, and a negative value means the holder
            // is no longer placed, so the tap is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition < 0) {
                        return;
                    }
                    setSelectedPosition(adapterPosition);
                    scrollToIndex(adapterPosition, info.getExplanation());
                }
            });
        }

        /**
         * A full refresh is used because both the old and the new chip change style.
         */
        void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return indexList == null ? 0 : indexList.size();
        }

        public void setData(List<IndexInfo> indexList) {
            this.indexList = indexList;
            notifyDataSetChanged();
        }
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View dividerView;

        IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.index_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Collapses the app bar and scrolls the list to that item; +1 skips the header, which occupies
     * adapter position 0. A double tap does nothing.
     */
    private RankingScoreLayout.OnScoreClickListener scoreClickListener = new RankingScoreLayout.OnScoreClickListener() {
        @Override
        public void onScoreClick(int position) {
            appBarLayout.setExpanded(false);
            layoutManager.scrollToPositionWithOffset(position + 1, 0);
        }

        @Override
        public void onScoreDoubleClick(int position) {
        }
    };

    /**
     * A discount tap remembers the discount and requests a coupon URL only when logged in;
     * otherwise it opens the login flow and drops the tap.
     */
    private BookRankingRecyclerAdapter.OnActionCallback actionCallback = new BookRankingRecyclerAdapter.OnActionCallback() {
        @Override
        public void onDiscountClick(DiscountView discountView) {
            if (checkLogin()) {
                selectedDiscount = discountView;
                fetchCoupon(discountView.getItemId(), discountView.getCouponUrl());
            } else {
                LoginManager.startLoginFresh(BookRankingActivity.this);
            }
        }
    };

    /**
     * One listener serves every button, branching on view id. All share links are built from the
     * share-link domain kept in preferences, the fixed path, BOOK_RANKING_PATH and the current
     * rankingId.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_share_tv:
                case R.id.share_tv:
                    String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId;
                    String title = rankingDetail.getTitle();
                    String content = rankingDetail.getSummary();
                    String photoUrl = rankingDetail.getPhotoUrl();
                    ShareParams shareParams = new ShareParams.Builder()
                            .setTargetUrl(targetUrl)
                            .setTitle(title)
                            .setContent(content)
                            .setPhotoUrl(photoUrl)
                            .create();
                    new SharePopupDialog(BookRankingActivity.this, shareParams);
                    break;
                case R.id.collect_tv:
                    // Goes through LoginManager first; onLogin picks star or cancel from the
                    // current starred flag, and a failed login does nothing.
                    LoginManager.startLogin(BookRankingActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (!rankingDetail.isStared()) {
                                collectRanking(rankingId);
                            } else {
                                cancelCollect(rankingId);
                            }
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.wx_group_layout:
                    // The QR dialog is only shown while the activity is not stopped.
                    if (!isStopped) {
                        QRCodeDialogFragment.newInstance(rankingDetail.getWechatGroupQrCode())
                                .show(getSupportFragmentManager(), "QRCodeDialogFragment");
                    }
                    break;
                case R.id.feedback_tv:
                case R.id.feedback_btn_layout:
                    RankingFeedbackActivity.startActivity4(BookRankingActivity.this, rankingId, 74);
                    break;
                case R.id.previous_ranking_iv:
                    // The list is fetched once and the same dialog is reused on later taps, until
                    // onNewIntent clears it.
                    if (rankingListDialog == null) {
                        loadRankingList(rankingDetail.getTypeId(), rankingDetail.getCategoryId());
                    } else {
                        rankingListDialog.show();
                    }
                    break;
                // The external share targets below all use the title wrapped in the app-name
                // format, the summary, the photo URL and the same H5 link; the two chat-app
                // entries differ only in their scene constant.
                case R.id.wechat_tv:
                    WXManager wxManager = WXManager.getInstance(BookRankingActivity.this);
                    String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId;
                    String textContent = rankingDetail.getSummary();
                    wxManager.shareWebpage(url, getString(R.string.app_name_colon_format, rankingDetail.getTitle()), textContent, rankingDetail.getPhotoUrl(), WXManager.SCENE_SESSION);
                    break;
                case R.id.wechat_circle_tv:
                    WXManager manager = WXManager.getInstance(BookRankingActivity.this);
                    String pageLink = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId;
                    String pageContent = rankingDetail.getSummary();
                    manager.shareWebpage(pageLink, getString(R.string.app_name_colon_format, rankingDetail.getTitle()), pageContent, rankingDetail.getPhotoUrl(), WXManager.SCENE_TIMELINE);
                    break;
                case R.id.weibo_tv:
                    WeiboManager weiboManager = WeiboManager.getInstance(BookRankingActivity.this);
                    weiboManager.shareWithRemoteImage(BookRankingActivity.this, rankingDetail.getPhotoUrl(), getString(R.string.app_name_colon_format, rankingDetail.getTitle()), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId, rankingDetail.getSummary());
                    break;
                case R.id.qq_tv:
                    QqShareManager qqManager = QqShareManager.getInstance(BookRankingActivity.this);
                    qqManager.shareWebToQQ(BookRankingActivity.this, getString(R.string.app_name_colon_format, rankingDetail.getTitle()), rankingDetail.getSummary(), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId, rankingDetail.getPhotoUrl(), getString(R.string.app_name));
                    break;
                case R.id.qq_zone_tv:
                    QqShareManager qqManager2 = QqShareManager.getInstance(BookRankingActivity.this);
                    qqManager2.shareWebToQzone(BookRankingActivity.this, getString(R.string.app_name_colon_format, rankingDetail.getTitle()), rankingDetail.getSummary(), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + BOOK_RANKING_PATH + rankingId, rankingDetail.getPhotoUrl(), getString(R.string.app_name));
                    break;
                default:
                    break;
            }
        }
    };
}
