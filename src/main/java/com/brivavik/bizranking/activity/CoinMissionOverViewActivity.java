/*
 * Runs the daily coin mission screen: a header with a coin total and animated progress toward a
 * 40-coin cap, check marks for five daily tasks, a two-column prize grid, a flipping list of prize
 * winners and an optional announcement. Two fields are shared, coinCount and awardRecord. The
 * intent extras fill them in onCreate, the user fetch callbacks overwrite them, and
 * refreshMissionState redraws from them. onResume reloads the mall items and, when logged in, the
 * user; onPause cancels the requests made under tag. EventBus messages of type 4 reload the user,
 * and type 19 resets the screen to its logged-out look.
 */
package com.brivavik.bizranking.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CoinPrizesAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.MallRequests;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.Announcement;
import com.brivavik.bizranking.network.bean.DailyAwardRecord;
import com.brivavik.bizranking.network.bean.MallItem;
import com.brivavik.bizranking.network.bean.PrizeWinner;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.network.response.ListMallItemsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.CustomScrollView;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.view.GoldenProgressBar;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinMissionOverViewActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path segment placed between the web page base and the item's target id when a type 33 prize
     * is opened.
     */
    private static final String LOTTERY_PATH = "/lottery/";
    /**
     * Coin cap used to turn a count into a percentage and back. Being a float, it keeps both
     * divisions in floating point, so 5 coins give 5 / 40 * 100 = 12.5 rather than 0.
     */
    private static final float MAX_COIN_COUNT = 40;
    /**
     * Starting count, and the value restored when the user fetch fails.
     */
    private static final int DEFAULT_COIN_COUNT = 5;

    private RelativeLayout toolbarLayout;
    private Toolbar toolbar;

    private TextView coinCountTv;
    private TextView coinGetCountTv;
    private TextView coinToGetCountTv;
    private LinearLayout coinLayout;
    private GoldenProgressBar coinProgress;

    private TextView loginBtnTv;
    private TextView coinMissionItemTv;

    private ImageView openDoneIv;
    private ImageView readRankingDoneIv;
    private ImageView readArticleDoneIv;
    private ImageView readCityrankingDoneIv;
    private ImageView shareDoneIv;
    private TextView openAppTv;
    private TextView readRankingTv;
    private TextView readArticleTv;
    private TextView readCityrankingTv;
    private TextView shareContentTv;
    private TextView openAppCoinTv;
    private TextView readRankingCoinTv;
    private TextView readArticleCoinTv;
    private TextView readCityrankingCoinTv;
    private TextView shareContentCoinTv;

    private CustomScrollView scrollView;
    /**
     * Pixel distance the scroll listener uses to fade the toolbar from clear to white; initView
     * sets it to 200dp, the same as the header height.
     */
    private int scrollRange;

    private LinearLayout prizeWinnerLayout;
    private FlipView prizeWinnerView;

    private RelativeLayout announcementLayout;
    private TextView announcementTitleTv;

    private CoinPrizesAdapter prizesAdapter;

    /**
     * Must be filled before winnersAdapter is attached, because the adapter reads this list for
     * both its count and its rows.
     */
    private List<PrizeWinner> prizeWinners;

    /**
     * Kept so the announcement click can open it by id; stays null until a mall response carries
     * one.
     */
    private Announcement announcement;
    private boolean fromPush;

    /**
     * Passed with each request this screen makes (user, push refresh and mall items), so onPause
     * can cancel them together by this one tag.
     */
    private final String tag = CoinMissionOverViewActivity.class.getSimpleName();

    private int coinCount = DEFAULT_COIN_COUNT;

    /**
     * Per-task completion flags. When this is null, every task is drawn as not done and its texts
     * disabled.
     */
    private DailyAwardRecord awardRecord;

    private CoinPrizesAdapter.OnItemClickListener itemClickListener = new CoinPrizesAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(MallItem item) {
            // Type 32 opens the native prize detail page. Type 33 opens a web page whose address
            // is the share-link host, then LOTTERY_PATH, then the target id. Any other type does
            // nothing.
            if (item.getTargetType() == 32) {
                PrizeDetailActivity.start(CoinMissionOverViewActivity.this, item.getTargetId());
            } else if (item.getTargetType() == 33) {
                BizrankingWebviewActivity.openWebPage(CoinMissionOverViewActivity.this, String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + LOTTERY_PATH + item.getTargetId(), true, null, null, null, true);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_btn_tv:
                    LoginManager.startLoginFresh(CoinMissionOverViewActivity.this);
                    break;
                case R.id.my_prize_layout:
                    // Opening the prize list needs a logged-in user: onLogin opens it once login
                    // succeeds, and a failed login leaves the screen as it is.
                    LoginManager.startLogin(CoinMissionOverViewActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            MyPrizesActivity.start(CoinMissionOverViewActivity.this);
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.announcement_layout:
                    // Ignores clicks that come before an announcement has been stored.
                    if (announcement != null) {
                        AnnouncementActivity.launch(CoinMissionOverViewActivity.this, announcement.getAnnouncementId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ResponseCallBack<ListMallItemsResponse> mallItemsCallback = new ResponseCallBack<ListMallItemsResponse>() {
        @Override
        public void onSuccess(ListMallItemsResponse data) {
            // A null response or a null item list leaves the grid, the winners and the
            // announcement exactly as they were.
            if (data != null && data.getItems() != null) {
                prizesAdapter.setData(data.getItems());
                if (data.getPrizeWinners() != null && data.getPrizeWinners().size() > 0) {
                    prizeWinnerLayout.setVisibility(View.VISIBLE);
                    // Stored before setAdapter because winnersAdapter reads prizeWinners for its
                    // count and rows; this branch only runs with a non-empty list.
                    prizeWinners = data.getPrizeWinners();

                    prizeWinnerView.setAdapter(winnersAdapter);
                } else {
                    prizeWinnerLayout.setVisibility(View.GONE);
                }
                if (data.getAnnouncement() == null) {
                    announcementLayout.setVisibility(View.GONE);
                } else {
                    announcementLayout.setVisibility(View.VISIBLE);
                    announcement = data.getAnnouncement();
                    announcementTitleTv.setText(announcement.getTitle());
                    // The click listener is attached only here, so the layout does nothing until
                    // an announcement has arrived.
                    announcementLayout.setOnClickListener(clickListener);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    /**
     * Used on resume and for event 4. It stores coinCount and awardRecord, updates the item
     * text and redraws the progress and task marks through refreshMissionState.
     */
    private ResponseCallBack<GetUserByUserIdResponse> userCallback = new ResponseCallBack<GetUserByUserIdResponse>() {
        @Override
        public void onSuccess(GetUserByUserIdResponse data) {
            if (data != null && data.getUser() != null) {
                // A null response or null user skips everything, including the redraw, so the
                // screen keeps whatever it last showed.
                coinCount = data.obtainedCoinCount();
                awardRecord = data.getAwardRecord();
                coinMissionItemTv.setText(getString(R.string.coin_mission_item, data.getUser().getTreasure()));
                refreshMissionState();
            }
        }

        @Override
        public void onError(CustomException e) {
            // Only the count is reset here; nothing is redrawn, so the new value shows only at the
            // next refreshMissionState call.
            coinCount = DEFAULT_COIN_COUNT;
        }
    };

    /**
     * Used for push launches. It draws the mission state once the fetch completes, from the fresh
     * record or, without one, from the intent extras.
     */
    private ResponseCallBack<GetUserByUserIdResponse> refreshUserCallback = new ResponseCallBack<GetUserByUserIdResponse>() {
        @Override
        public void onSuccess(GetUserByUserIdResponse data) {
            // Without a user in the response, the values read from the intent extras are kept, and
            // the redraw below runs in either case.
            if (data != null && data.getUser() != null) {
                awardRecord = data.getAwardRecord();
                coinCount = data.obtainedCoinCount();
            }
            refreshMissionState();
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            // The redraw still runs on failure, so the screen is drawn at least once from the
            // extras' values.
            refreshMissionState();
        }
    };

    private FlipView.Adapter winnersAdapter = new FlipView.Adapter() {
        @Override
        public int getCount() {
            // Only attached after prizeWinners was set to a non-empty list, so the list is
            // non-null whenever this is called.
            return prizeWinners.size();
        }

        @Override
        public View getView(Context context, int position) {
            View winnerView = LayoutInflater.from(context).inflate(R.layout.item_view_prize_winners, prizeWinnerView, false);
            CircleAvatarView avatar = (CircleAvatarView) winnerView.findViewById(R.id.avatar);
            TextView winnerTv = (TextView) winnerView.findViewById(R.id.winner_tv);
            PrizeWinner prizeWinner = prizeWinners.get(position);
            if (prizeWinner != null) {
                // The name stays empty when the winner has no user, so the black span covers
                // nothing and the yellow span starts right after the separator.
                String winnerName = "";
                if (prizeWinner.getUser() != null) {
                    avatar.setAvatar(CircleAvatarView.AvatarSize.SIZE_24, prizeWinner.getUser().getAvatarUrl());
                    winnerName = prizeWinner.getUser().getNickname();
                }
                String prizeName = prizeWinner.getPrize();
                SpannableStringBuilder builder = new SpannableStringBuilder(winnerName + " 抽中 " + prizeName);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_secondary));
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_yellow));
                builder.setSpan(blackSpan, 0, winnerName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The separator between name and prize is four characters long, so the prize span
                // starts at name length + 4. With a 3-character name and a 3-character prize the
                // text is 10 characters; black covers 0–3 and yellow covers 7–10.
                builder.setSpan(yellowSpan, winnerName.length() + 4, winnerName.length() + 4 + prizeName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                winnerTv.setText(builder);
                // A TextView scrolls as a marquee only while it is selected, so this turns on any
                // marquee the row layout declares.
                winnerTv.setSelected(true);
            }
            return winnerView;
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 滚动过程中的回调
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            float scrollY = scrollView.getScrollY();
            // The fade completes once the content has scrolled the header height minus the 56dp
            // toolbar and the status bar height.
            int total = scrollRange - PlatformUtil.dip2px(56) - PlatformUtil.getStatusBarHeight(CoinMissionOverViewActivity.this);
            // Example: scrollRange 400px, toolbar 112px and status bar 48px give total 240. A
            // scrollY of 60 gives ratio 0.25, which takes the dark-icon branch and a background
            // alpha of (int)(255 * 0.25) = 63.
            float ratio = scrollY / total;
            // Up to a fifth of the way, the bar keeps a white back icon and title with light
            // status bar mode off. Beyond that, both switch to black for the whitening background.
            if (ratio <= 0.2f) {
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.icon_back_white);
                toolbar.setTitleTextColor(ContextCompat.getColor(CoinMissionOverViewActivity.this, R.color.white));
            } else {
                setLightStatusBar(true);
                toolbar.setTitleTextColor(ContextCompat.getColor(CoinMissionOverViewActivity.this, R.color.black));
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
            }
            float alpha = Math.max(0, ratio);
            // Ratios above 1 would push the alpha past 255, so the bar is held fully opaque once
            // the fade distance is passed.
            if (alpha <= 1.0) {
                toolbarLayout.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            } else {
                toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }

        }
    };

    private void loadUser(String userId) {
        PersonalApiCalls.getUserByUserId(userId, tag, userCallback);
    }

    /**
     * onCreate reads the extras back under the same keys; a missing "coin" extra falls back to 5
     * there.
     */
    public static void start(Context context, DailyAwardRecord record, int coinCount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dailyAwardRecord", record);
        bundle.putInt("coin", coinCount);

        BaseActivity.startActivity(context, bundle, CoinMissionOverViewActivity.class);
    }

    /**
     * 推送时的开启页面,此时只要用户登录过，就要获取任务的最新状态
     */
    public static void startWithPush(Context context, DailyAwardRecord record, int coinCount, boolean fromPush) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dailyAwardRecord", record);
        bundle.putInt("coin", coinCount);
        bundle.putBoolean("from_push", fromPush);

        // A true from_push makes onCreate refetch the user before its first draw, but only when
        // someone is logged in.
        BaseActivity.startActivity(context, bundle, CoinMissionOverViewActivity.class, fromPush);
    }

    private void loadMallItems() {
        MallRequests.loadMallItems(tag, mallItemsCallback);
    }

    private void refreshMissionState() {
        // When logged out, the header shows a fixed 5 and a login prompt instead of the progress
        // bar, and coinCount is not shown at all.
        if (checkLogin()) {
            coinLayout.setVisibility(View.VISIBLE);
            loginBtnTv.setVisibility(View.GONE);
            animateCoinProgress(coinCount);
        } else {
            loginBtnTv.setVisibility(View.VISIBLE);
            coinLayout.setVisibility(View.GONE);
            coinCountTv.setText(String.valueOf(5));
            coinMissionItemTv.setText(R.string.login_now);
        }
        // Each task's check mark is shown, and its label and coin text enabled, exactly when its
        // flag is set, so the enabled look marks finished tasks.
        if (awardRecord != null) {

            if (awardRecord.isLaunchFlag()) {
                openDoneIv.setVisibility(View.VISIBLE);
            } else {
                openDoneIv.setVisibility(View.GONE);
            }

            if (awardRecord.isReadRankingFlag()) {
                readRankingDoneIv.setVisibility(View.VISIBLE);
            } else {
                readRankingDoneIv.setVisibility(View.GONE);
            }

            if (awardRecord.isReadArticleSpFlag()) {
                readArticleDoneIv.setVisibility(View.VISIBLE);
            } else {
                readArticleDoneIv.setVisibility(View.GONE);
            }

            if (awardRecord.isReadCityRankingFlag()) {
                readCityrankingDoneIv.setVisibility(View.VISIBLE);
            } else {
                readCityrankingDoneIv.setVisibility(View.GONE);
            }

            if (awardRecord.isShareArticleRankingFlag()) {
                shareDoneIv.setVisibility(View.VISIBLE);
            } else {
                shareDoneIv.setVisibility(View.GONE);
            }

            openAppTv.setEnabled(awardRecord.isLaunchFlag());
            openAppCoinTv.setEnabled(awardRecord.isLaunchFlag());

            readRankingTv.setEnabled(awardRecord.isReadRankingFlag());
            readRankingCoinTv.setEnabled(awardRecord.isReadRankingFlag());

            readArticleTv.setEnabled(awardRecord.isReadArticleSpFlag());
            readArticleCoinTv.setEnabled(awardRecord.isReadArticleSpFlag());

            readCityrankingTv.setEnabled(awardRecord.isReadCityRankingFlag());
            readCityrankingCoinTv.setEnabled(awardRecord.isReadCityRankingFlag());

            shareContentTv.setEnabled(awardRecord.isShareArticleRankingFlag());
            shareContentCoinTv.setEnabled(awardRecord.isShareArticleRankingFlag());
        } else {
            openDoneIv.setVisibility(View.GONE);
            readRankingDoneIv.setVisibility(View.GONE);
            readArticleDoneIv.setVisibility(View.GONE);
            readCityrankingDoneIv.setVisibility(View.GONE);
            shareDoneIv.setVisibility(View.GONE);

            openAppTv.setEnabled(false);
            readRankingTv.setEnabled(false);
            readArticleTv.setEnabled(false);
            readCityrankingTv.setEnabled(false);
            shareContentTv.setEnabled(false);

            openAppCoinTv.setEnabled(false);
            readRankingCoinTv.setEnabled(false);
            readArticleCoinTv.setEnabled(false);
            readCityrankingCoinTv.setEnabled(false);
            shareContentCoinTv.setEnabled(false);
        }
    }

    private void animateCoinProgress(int coinCount) {
        // The count becomes a whole percentage of MAX_COIN_COUNT, truncated: 7 coins give 7 / 40 *
        // 100 = 17.5, which becomes 17.
        final ValueAnimator valueAnimator = coinProgress.createValueChangeAnimation((int) ((coinCount / MAX_COIN_COUNT) * 100));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps each animated percentage back to coins, rounding up. At the end value 17
                // this gives ceil(17 * 40 / 100) = ceil(6.8) = 7, so the original count is
                // recovered, and the remaining count reads 40 - 7 = 33.
                int animationValue = (int) Math.ceil(((float) animation.getAnimatedValue() * MAX_COIN_COUNT) / 100);
                coinCountTv.setText(String.valueOf(animationValue));
                coinGetCountTv.setText(String.valueOf(animationValue));
                coinToGetCountTv.setText(String.valueOf((int) (MAX_COIN_COUNT - animationValue)));
            }
        });
        // The animator starts one second after this call. The Handler is created here on the main
        // thread, so start() also runs there, and each refresh posts its own animator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                valueAnimator.start();
            }
        }, 1000);
    }

    private void initView() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        RelativeLayout missionInfoLayout = (RelativeLayout) findViewById(R.id.mission_info_layout);
        LinearLayout.LayoutParams missionInfoLp = (LinearLayout.LayoutParams) missionInfoLayout.getLayoutParams();
        LinearLayout coinCountLayout = (LinearLayout) findViewById(R.id.coin_count_layout);
        RelativeLayout.LayoutParams coinCountLp = (RelativeLayout.LayoutParams) coinCountLayout.getLayoutParams();
        coinCountTv = (TextView) findViewById(R.id.coin_count_tv);
        coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
        coinProgress = (GoldenProgressBar) findViewById(R.id.coin_progress);
        coinGetCountTv = (TextView) findViewById(R.id.coin_get_count_tv);
        coinToGetCountTv = (TextView) findViewById(R.id.coin_to_get_count_tv);
        loginBtnTv = (TextView) findViewById(R.id.login_btn_tv);
        coinMissionItemTv = (TextView) findViewById(R.id.coin_mission_item_tv);
        RelativeLayout myPrizeLayout = (RelativeLayout) findViewById(R.id.my_prize_layout);

        scrollView = (CustomScrollView) findViewById(R.id.scrollView);

        prizeWinnerLayout = (LinearLayout) findViewById(R.id.prize_winner_layout);
        prizeWinnerView = (FlipView) findViewById(R.id.prize_winner_view);

        openDoneIv = (ImageView) findViewById(R.id.open_done_iv);
        readRankingDoneIv = (ImageView) findViewById(R.id.read_ranking_done_iv);
        readArticleDoneIv = (ImageView) findViewById(R.id.read_article_done_iv);
        readCityrankingDoneIv = (ImageView) findViewById(R.id.read_cityranking_done_iv);
        shareDoneIv = (ImageView) findViewById(R.id.share_done_iv);

        openAppTv = (TextView) findViewById(R.id.open_app_tv);
        readRankingTv = (TextView) findViewById(R.id.read_ranking_tv);
        readArticleTv = (TextView) findViewById(R.id.read_article_tv);
        readCityrankingTv = (TextView) findViewById(R.id.read_cityranking_tv);
        shareContentTv = (TextView) findViewById(R.id.share_content_tv);

        openAppCoinTv = (TextView) findViewById(R.id.open_app_coin_tv);
        readRankingCoinTv = (TextView) findViewById(R.id.read_ranking_coin_tv);
        readArticleCoinTv = (TextView) findViewById(R.id.read_article_coin_tv);
        readCityrankingCoinTv = (TextView) findViewById(R.id.read_cityranking_coin_tv);
        shareContentCoinTv = (TextView) findViewById(R.id.share_content_coin_tv);

        announcementLayout = (RelativeLayout) findViewById(R.id.announcement_layout);
        announcementTitleTv = (TextView) findViewById(R.id.announcement_title_tv);
        RecyclerView prizeGv = (RecyclerView) findViewById(R.id.prize_gv);
        // Two prize columns with a vertical divider of size 1 between them.
        prizeGv.setLayoutManager(new GridLayoutManager(this, 2));
        VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(this).colorResId(R.color.C_EEEEEE).size(1).build();
        prizeGv.addItemDecoration(dividerItemDecoration);
        // With nested scrolling off, the grid moves with the outer scroll view instead of
        // scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(prizeGv, false);
        prizesAdapter = new CoinPrizesAdapter(this);
        prizeGv.setAdapter(prizesAdapter);
        prizesAdapter.setOnItemClickListener(itemClickListener);

        // Pads the toolbar layout by the status bar height so its content sits below the status
        // bar.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        // The header fills the screen width and is 200dp tall, matching the scrollRange set below.
        missionInfoLp.width = PlatformUtil.getScreenDisplayMetrics()[0];
        missionInfoLp.height = PlatformUtil.dip2px(200);

        coinCountLp.setMargins(0, PlatformUtil.dip2px(80), 0, 0);

        scrollRange = PlatformUtil.dip2px(200);

        toolbar.setNavigationOnClickListener(backClickListener);
        loginBtnTv.setOnClickListener(clickListener);
        myPrizeLayout.setOnClickListener(clickListener);

        // This listener is registered on the scroll view's ViewTreeObserver, so it fires on every
        // scroll change and recomputes the toolbar look from the current scroll position.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events of types 4 and 19 reach
        // this screen for its whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_coin_mission_over_view);
        setLightStatusBar(false);
        // Without extras, the defaults stay in place: no award record, 5 coins and not from push.
        if (getIntent().getExtras() != null) {
            awardRecord = (DailyAwardRecord) getIntent().getSerializableExtra("dailyAwardRecord");
            coinCount = getIntent().getIntExtra("coin", 5);
            fromPush = getIntent().getBooleanExtra("from_push", false);
        }

        initView();

        // A push launch with a logged-in user waits for the fresh record before its first draw;
        // any other launch draws from the extras at once. onResume can still start its own user
        // load alongside this one.
        if (fromPush && checkLogin()) {
            PersonalApiCalls.getUserByUserId(UserRepository.getCurrentUser().getUserId(), tag, refreshUserCallback);
        } else {
            refreshMissionState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        switch (message.getEventType()) {
            // Reloads the user through userCallback, which stores the values and redraws.
            case 4:
                loadUser(UserRepository.getCurrentUser().getUserId());
                break;
            // Gives the same result as refreshMissionState's logged-out branch with no award
            // record, but leaves coinCount and awardRecord untouched.
            case 19:
                loginBtnTv.setVisibility(View.VISIBLE);
                coinLayout.setVisibility(View.GONE);
                coinCountTv.setText(String.valueOf(5));
                coinMissionItemTv.setText(R.string.login_now);
                openDoneIv.setVisibility(View.GONE);
                readRankingDoneIv.setVisibility(View.GONE);
                readArticleDoneIv.setVisibility(View.GONE);
                readCityrankingDoneIv.setVisibility(View.GONE);
                shareDoneIv.setVisibility(View.GONE);

                openAppTv.setEnabled(false);
                openAppCoinTv.setEnabled(false);
                readRankingTv.setEnabled(false);
                readRankingCoinTv.setEnabled(false);
                readArticleTv.setEnabled(false);
                readArticleCoinTv.setEnabled(false);
                readCityrankingTv.setEnabled(false);
                readCityrankingCoinTv.setEnabled(false);
                shareContentTv.setEnabled(false);
                shareContentCoinTv.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels this screen's pending requests; onResume issues the mall and user loads again.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mall items load on every resume whether or not anyone is logged in; the user loads only
        // when logged in.
        loadMallItems();
        if (checkLogin()) {
            loadUser(UserRepository.getCurrentUser().getUserId());
        }
    }
}
