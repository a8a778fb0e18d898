/*
 * Shows the signed-in user's personal page and sends taps on each entry to another screen. The
 * page holds the avatar, nickname, coin balance, counts of videos, follows, fans, collections and
 * drafts, unread messages and order states. onResume and pull-to-refresh fire up to two ApiClient
 * requests tagged with className. messageCountCallback updates the message badge and posts bus
 * events; userCallback redraws the header through refreshUserInfo and fills the coin and order
 * counts. Bus events arriving in onLoopBack patch the cached user, the red points and the badges,
 * and a scroll listener fades the toolbar in as the header scrolls away. initViews must run before
 * any callback or event touches the views, and onDestroy unregisters from the bus and cancels
 * requests by tag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.DailyAwardRecord;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetMyMessageCountResponse;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.VideoDraftManager;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.CustomScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container. Its spinner is stopped by messageCountCallback, by onRefresh when
     * logged out, or never if neither runs; scrollListener enables it only while the content is
     * scrolled to the very top.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private Toolbar toolbar;
    private RelativeLayout toolbarLayout;
    private View topDivider;
    private CustomScrollView contentScrollView;
    private CircleAvatarView avatarView;
    private TextView userNameTv;
    private TextView coinCountTv;
    private TextView coinMissionCountTv;
    private TextView bindPhoneTv;
    private LinearLayout userDataLayout;
    private TextView videoCountTv;
    private TextView followCountTv;
    private TextView fansCountTv;

    private TextView collectionCountTv;
    private TextView draftsCountTv;

    private TextView msgRedPointTv;
    private ImageView settingRedPointIv;

    private TextView orderToPayCountTv;
    private TextView orderToShipCountTv;
    private TextView orderShippingCountTv;
    private TextView orderToEvaluateCountTv;

    /**
     * Request tag passed to ApiClient for every request issued here and again to cancelRequests in
     * onDestroy, so both sides must use the same value.
     */
    private final String className = getClass().getName();
    /**
     * Coin count from the last successful user load, handed to CoinMissionOverViewActivity; it
     * stays 0 until the first load succeeds.
     */
    private int coinCount = 0;

    /**
     * Cached current user, set by refreshUserInfo (null when logged out) and by event type 5. The
     * scroll listener, the video, follow and fans clicks and event 51 read it directly, so they
     * rely on it being set.
     */
    private User user;
    /**
     * Award record from the last user response, passed on to the coin mission screen; it is null
     * before a load and after event type 35.
     */
    private DailyAwardRecord awardRecord;
    /**
     * Lets event type 35 redraw the header only once; event type 5 clears it so the next 35
     * redraws again.
     */
    private boolean userInfoLoaded = false;
    //标记是否需要显示设置红点
    private boolean redPointPending = false;

    /**
     * Opens this screen through BaseActivity2's launch helper.
     */
    public static void start(Context context) {
        launch(context, PersonalActivity.class);
    }

    /**
     * Requests the user by id; the result lands in userCallback, tagged with className so
     * onDestroy can cancel it.
     */
    private void loadUser(String userId) {
        ApiClient.getInstance().getUserByUserId(userId, className, userCallback);
    }

    /**
     * Binds every view, attaches the shared click listener, sizes the header for the platform
     * version, hooks the scroll listener and shows or hides the orders block. It must run after
     * setContentView, because every findViewById here depends on the inflated layout.
     */
    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        topDivider = findViewById(R.id.top_divider);
        // The toolbar must be installed as action bar before getSupportActionBar can return it;
        // the up arrow is then handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_blue));
        swipeRefreshLayout.setRefreshing(false);
        // A pull gesture calls onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);

        userDataLayout = (LinearLayout) findViewById(R.id.user_data_layout);
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        LinearLayout followLayout = (LinearLayout) findViewById(R.id.follow_layout);
        LinearLayout fansLayout = (LinearLayout) findViewById(R.id.fans_layout);
        videoCountTv = (TextView) findViewById(R.id.video_count_tv);
        followCountTv = (TextView) findViewById(R.id.follow_count_tv);
        fansCountTv = (TextView) findViewById(R.id.fans_count_tv);

        RelativeLayout crowdTestsLayout = (RelativeLayout) findViewById(R.id.my_crowd_tests_layout);
        RelativeLayout msgLayout = (RelativeLayout) findViewById(R.id.msg_layout);
        RelativeLayout collectLayout = (RelativeLayout) findViewById(R.id.collect_layout);
        TextView settingTv = (TextView) findViewById(R.id.setting_tv);
        RelativeLayout draftsLayout = (RelativeLayout) findViewById(R.id.drafts_layout);

        draftsCountTv = (TextView) findViewById(R.id.drafts_count_tv);
        collectionCountTv = (TextView) findViewById(R.id.collection_count_tv);
        settingRedPointIv = (ImageView) findViewById(R.id.setting_red_point_iv);
        msgRedPointTv = (TextView) findViewById(R.id.msg_red_point_tv);
        avatarView = (CircleAvatarView) findViewById(R.id.avatar);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        coinCountTv = (TextView) findViewById(R.id.coin_count_tv);
        bindPhoneTv = (TextView) findViewById(R.id.bind_phone_tv);
        RelativeLayout coinMissionLayout = (RelativeLayout) findViewById(R.id.coin_mission_layout);
        coinMissionCountTv = (TextView) findViewById(R.id.coin_mission_count_tv);
        RelativeLayout getCouponLayout = (RelativeLayout) findViewById(R.id.get_coupon_layout);
        ImageView inviteIv = (ImageView) findViewById(R.id.invite_iv);

        //订单模块
        RelativeLayout myOrdersLayout = (RelativeLayout) findViewById(R.id.my_orders_rl);
        RelativeLayout orderToPayLayout = (RelativeLayout) findViewById(R.id.order_to_pay_rl);
        RelativeLayout orderToShipLayout = (RelativeLayout) findViewById(R.id.order_to_ship_rl);
        RelativeLayout orderShippingLayout = (RelativeLayout) findViewById(R.id.order_shipping_rl);
        RelativeLayout orderToEvaluateLayout = (RelativeLayout) findViewById(R.id.order_to_evaluate_rl);
        RelativeLayout orderRefundLayout = (RelativeLayout) findViewById(R.id.order_refund_rl);
        orderToPayCountTv = (TextView) findViewById(R.id.order_to_pay_count_tv);
        orderToShipCountTv = (TextView) findViewById(R.id.order_to_ship_count_tv);
        orderShippingCountTv = (TextView) findViewById(R.id.order_shipping_count_tv);
        orderToEvaluateCountTv = (TextView) findViewById(R.id.order_to_evaluate_count_tv);

        // Every entry shares one listener that switches on the view id. The avatar gets it later
        // in refreshUserInfo, and coinCountTv only after a successful user load.
        userNameTv.setOnClickListener(clickListener);
        bindPhoneTv.setOnClickListener(clickListener);
        coinMissionLayout.setOnClickListener(clickListener);
        crowdTestsLayout.setOnClickListener(clickListener);
        msgLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        settingTv.setOnClickListener(clickListener);
        getCouponLayout.setOnClickListener(clickListener);
        inviteIv.setOnClickListener(clickListener);
        draftsLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        fansLayout.setOnClickListener(clickListener);

        myOrdersLayout.setOnClickListener(clickListener);
        orderToPayLayout.setOnClickListener(clickListener);
        orderToShipLayout.setOnClickListener(clickListener);
        orderShippingLayout.setOnClickListener(clickListener);
        orderToEvaluateLayout.setOnClickListener(clickListener);
        orderRefundLayout.setOnClickListener(clickListener);

        // A null source here serves as a placeholder until refreshUserInfo sets a real avatar.
        avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_50, null);
        LinearLayout.LayoutParams userInfoLayoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.user_info_layout)).getLayoutParams();
        RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // Below Lollipop the header is 200dp minus the status bar and the toolbar is not padded.
        // From Lollipop the header keeps the full 200dp, and both the toolbar and the avatar are
        // pushed down by the status bar height. With a status bar of 72 px the avatar's top margin
        // is 72 + dip2px(62). scrollListener divides by the same heights, so the two must change
        // together.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            userInfoLayoutParams.width = PlatformUtil.getScreenDisplayMetrics()[0];
            userInfoLayoutParams.height = PlatformUtil.dip2px(200) - PlatformUtil.getStatusBarHeight(this);
            toolbarLayout.setPadding(0, 0, 0, 0);
            avatarLayoutParams.setMargins(0, PlatformUtil.dip2px(62), 0, 0);
        } else {
            userInfoLayoutParams.width = PlatformUtil.getScreenDisplayMetrics()[0];
            userInfoLayoutParams.height = PlatformUtil.dip2px(200);
            toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
            avatarLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(62), 0, 0);
        }

        contentScrollView = (CustomScrollView) findViewById(R.id.content_sv);
        // Added to the scroll view's tree observer, so onScrollChanged fires for scroll changes in
        // this window.
        contentScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        //根据购物开关显示订单模块
        LinearLayout ordersLayout = (LinearLayout) findViewById(R.id.orders_ll);
        // The shopping switch is read only here, so a change to it shows up only when the activity
        // is created again.
        if (BizrankingPreHelper.getShoppingSwitch()) {
            ordersLayout.setVisibility(View.VISIBLE);
        } else {
            ordersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the header from UserManager's cached user, not from any network response. When
     * logged in but the cached user is null, no view is touched. Re-attaching the avatar listener
     * on each call just replaces the same listener.
     */
    private void refreshUserInfo() {
        avatarView.setOnClickListener(clickListener);
        if (isLogin()) {
            user = UserManager.getInstance().getCurrentUser();

            if (user != null) {
                // Loads the avatar from its URL with a fixed style suffix appended.
                avatarView.setAvatarNetwork(CircleAvatarView.AvatarSize.SIZE_50, user.getAvatarUrl(), "?x-oss-process=style/150_70");
                userNameTv.setText(user.getNickname());
                userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_right_arrow_white_stroke, 0);

                coinCountTv.setVisibility(View.VISIBLE);
                coinMissionCountTv.setVisibility(View.VISIBLE);
                // Formats the treasure value into the coin_count string resource.
                coinCountTv.setText(getString(R.string.coin_count, user.getTreasure()));

                userDataLayout.setVisibility(View.VISIBLE);
                followCountTv.setText(String.valueOf(user.getFollowCount()));
                fansCountTv.setText(String.valueOf(user.getFansCount()));
                videoCountTv.setText(String.valueOf(user.getVideoCount()));

                collectionCountTv.setVisibility(View.VISIBLE);
                collectionCountTv.setText(String.valueOf(user.getCollectionCount()));
                // The bind-phone prompt shows only while the user's mobile is empty or null.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    bindPhoneTv.setVisibility(View.GONE);
                } else {
                    bindPhoneTv.setVisibility(View.VISIBLE);
                }

                draftsCountTv.setVisibility(View.VISIBLE);
                // The draft count is read from the local draft store for this user id, not from
                // the server.
                final VideoDraftManager draftManager = new VideoDraftManager(user.getUserId());
                draftsCountTv.setText(String.valueOf(draftManager.getDrafts().size()));

                // The settings dot is hidden only when the mobile is bound and the font-size
                // prompt flag is off; any other combination shows it. redPointPending is not read
                // here.
                if (user.haveBindMobile() && !BizrankingPreHelper.getFontSizePrompt()) {
                    settingRedPointIv.setVisibility(View.INVISIBLE);
                } else {
                    settingRedPointIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Clearing the cached user when logged out.
            user = null;
            // The logged-out branch swaps in the default head image, shows the login/register
            // text, drops the arrow and hides every count.
            avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_50, R.drawable.common_image_manhead_normal_288);
            userNameTv.setText(getString(R.string.login_register));
            userNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            coinCountTv.setVisibility(View.INVISIBLE);
            coinMissionCountTv.setVisibility(View.INVISIBLE);
            bindPhoneTv.setVisibility(View.GONE);

            collectionCountTv.setVisibility(View.INVISIBLE);
            userDataLayout.setVisibility(View.INVISIBLE);

            draftsCountTv.setVisibility(View.INVISIBLE);

            // When logged out, only the font-size prompt flag decides the settings dot.
            if (BizrankingPreHelper.getFontSizePrompt()) {
                settingRedPointIv.setVisibility(View.VISIBLE);
            } else {
                settingRedPointIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Handles the unread-message request fired by onResume, onRefresh and event 36.
     */
    private ResponseCallback<GetMyMessageCountResponse> messageCountCallback = new ResponseCallback<GetMyMessageCountResponse>() {
        @Override
        public void onSuccess(GetMyMessageCountResponse response) {
            // Stopping the spinner here ends pull-to-refresh for both logged-in and logged-out
            // users, since loadMessageCount runs either way.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (response != null) {
                int count = response.getUnreadMsgCount();
                /**
                 * 根据是否有新优惠发送相应事件
                 */
                if (response.getNewDiscountCount() == 0) {
                    EventBus.getDefault().post(new BusEvent(61));
                } else {
                    EventBus.getDefault().post(new BusEvent(60));
                }
                // The badge shows the raw unread count; zero or a negative count hides it with
                // GONE.
                if (count > 0) {
                    msgRedPointTv.setVisibility(View.VISIBLE);
                    msgRedPointTv.setText(String.valueOf(count));
                } else {
                    msgRedPointTv.setVisibility(View.GONE);
                }
                // Forwards the whole response as event 62. This activity is registered too, but
                // onLoopBack has no case for 60, 61 or 62.
                EventBus.getDefault().post(new BusEvent(62, response));
            } else {
                // A null response hides the badge but posts no events.
                msgRedPointTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(ApiError error) {
            // On error the spinner stops, the message is shown as a toast and the badge is hidden.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            showToast(error.getMessage());
            msgRedPointTv.setVisibility(View.GONE);
        }
    };
    /**
     * Handles the user request. It acts only when both the response and its user are non-null, and
     * otherwise leaves the page as it was.
     */
    private ResponseCallback<GetUserByUserIdResponse> userCallback = new ResponseCallback<GetUserByUserIdResponse>() {
        @Override
        public void onSuccess(GetUserByUserIdResponse response) {
            if (response != null && response.getUser() != null) {
                // The header is redrawn from UserManager's cached user rather than from
                // response.getUser(), so it shows whatever the store holds at this moment.
                refreshUserInfo();

                coinCount = response.obtainedCoinCount();
                awardRecord = response.getAwardRecord();
                coinMissionCountTv.setText(getString(R.string.coin_mission_to_complete, response.getUnCompletedMissions()));
                // The coin balance becomes tappable only after a user load has succeeded.
                coinCountTv.setOnClickListener(clickListener);

                // Each order badge shows its number when it is above 0 and goes INVISIBLE
                // otherwise, which keeps its space in the layout. For example, 3 awaiting payment
                // shows "3", and 0 hides the badge.
                if (response.getWaitForPaymentNum() > 0) {
                    orderToPayCountTv.setVisibility(View.VISIBLE);
                    orderToPayCountTv.setText(String.valueOf(response.getWaitForPaymentNum()));
                } else {
                    orderToPayCountTv.setVisibility(View.INVISIBLE);
                }

                if (response.getWaitForDeliveryNum() > 0) {
                    orderToShipCountTv.setVisibility(View.VISIBLE);
                    orderToShipCountTv.setText(String.valueOf(response.getWaitForDeliveryNum()));
                } else {
                    orderToShipCountTv.setVisibility(View.INVISIBLE);
                }

                if (response.getWaitForReceiveNum() > 0) {
                    orderShippingCountTv.setVisibility(View.VISIBLE);
                    orderShippingCountTv.setText(String.valueOf(response.getWaitForReceiveNum()));
                } else {
                    orderShippingCountTv.setVisibility(View.INVISIBLE);
                }

                if (response.getWaitForCommentNum() > 0) {
                    orderToEvaluateCountTv.setVisibility(View.VISIBLE);
                    orderToEvaluateCountTv.setText(String.valueOf(response.getWaitForCommentNum()));
                } else {
                    orderToEvaluateCountTv.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            // Only a toast is shown on error; the spinner and the existing counts are left as they
            // were.
            showToast(error.getMessage());
        }
    };


    /**
     * Maps the scroll offset to sub = scrollY / header height. With a 600 px header, scrollY 150
     * gives sub 0.25 and a white toolbar with alpha (int)(255 × 0.25) = 63. scrollY 450 gives
     * 0.75, which switches to dark status-bar text, the title and the black back icon. Any offset
     * beyond 600 makes the toolbar fully opaque.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Refresh is allowed only at the very top, so a downward drag mid-page scrolls the
            // content instead of starting a refresh.
            swipeRefreshLayout.setEnabled(contentScrollView.getScrollY() == 0);
            float sub;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sub = contentScrollView.getScrollY() / (float) (PlatformUtil.dip2px(200) - PlatformUtil.getStatusBarHeight(PersonalActivity.this));
            } else {
                sub = contentScrollView.getScrollY() / (float) PlatformUtil.dip2px(200);
            }
            if (sub <= 1) {
                // Math.max clamps a negative offset, such as from overscroll, to a fully
                // transparent toolbar.
                toolbarLayout.setBackgroundColor(Color.argb((int) (255 * Math.max(sub, 0)), 255, 255, 255));
            } else {
                toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }

            // At exactly half the header height the toolbar still uses the light style; it
            // switches only once sub goes above 0.5.
            if (sub <= 0.5) {
                setStatusBarDarkFont(false);
                toolbar.setTitle(" ");
                toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
            } else {
                setStatusBarDarkFont(true);
                if (isLogin()) {
                    // The title comes from the cached user field, not from UserManager.
                    toolbar.setTitle(user.getNickname());
                } else {
                    toolbar.setTitle(R.string.not_login);
                }
                toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
            }
            // The divider alpha takes the unclamped ratio, so it grows with the offset and is not
            // capped at 1 here.
            topDivider.setAlpha(sub);
        }
    };

    /**
     * Runs without a login check, so the message count is fetched in both states.
     */
    private void loadMessageCount() {
        ApiClient.getInstance().getMyMessageCount(className, messageCountCallback);
    }

    /**
     * Called by a pull gesture and by event 36. When logged out only the message count is fetched,
     * and the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        loadMessageCount();
        if (isLogin()) {
            loadUser(UserManager.getInstance().getCurrentUser().getUserId());
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar text is set light first to match the white icons over the header image.
        // Registration comes before the layout exists; the handlers run on the main thread, so
        // none of them can run while onCreate is still going.
        super.onCreate(savedInstanceState);

        setStatusBarDarkFont(false);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_personal);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further bus delivery, and cancelling by tag drops the requests still
        // pending for this screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApiClient.getInstance().cancelRequests(className);
    }


    /**
     * Runs on the main thread so it can touch views directly. Only types 29, 5, 35, 36, 51 and 53
     * are handled; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        // Type 29 resets the avatar to the default image, but only when logged out.
        if (busEvent.getType() == 29) {
            if (!isLogin()) {
                avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_50, R.drawable.common_image_manhead_normal_288);
            }
        } else if (busEvent.getType() == 5) {
            // Type 5 re-reads the cached user and re-arms the one-shot redraw without redrawing
            // now; the next type 35 does the redraw.
            userInfoLoaded = false;
            user = UserManager.getInstance().getCurrentUser();
        } else if (busEvent.getType() == 35) {
            // For type 35 the settings dot shows if event 53 has ever arrived or the font-size
            // prompt flag is set. This is the only place redPointPending is read.
            if (redPointPending || BizrankingPreHelper.getFontSizePrompt()) {
                settingRedPointIv.setVisibility(View.VISIBLE);
            } else {
                settingRedPointIv.setVisibility(View.INVISIBLE);
            }

            // The header is redrawn at most once per type 5 event, and the award record is
            // dropped.
            if (!userInfoLoaded) {
                userInfoLoaded = true;
                refreshUserInfo();
                awardRecord = null;
            }
            // All four order badges are hidden until the next successful user load fills them
            // again.
            orderToPayCountTv.setVisibility(View.INVISIBLE);
            orderToShipCountTv.setVisibility(View.INVISIBLE);
            orderShippingCountTv.setVisibility(View.INVISIBLE);
            orderToEvaluateCountTv.setVisibility(View.INVISIBLE);
        } else if (busEvent.getType() == 36) {
            // Type 36 scrolls to the top, shows the spinner and calls onRefresh 500 ms later. The
            // Handler is created on the main thread, so it posts there.
            contentScrollView.smoothScrollTo(0, 0);
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 500);
        } else if (busEvent.getType() == 51) {
            // Type 51 recounts the local drafts for the cached user, so it relies on user being
            // non-null.
            draftsCountTv.setVisibility(View.VISIBLE);
            final VideoDraftManager draftManager = new VideoDraftManager(user.getUserId());
            draftsCountTv.setText(String.valueOf(draftManager.getDrafts().size()));
        } else if (busEvent.getType() == 53) {
            // Type 53 records the pending dot so that a later type 35 keeps it visible. The null
            // check covers delivery before initViews has bound the view.
            redPointPending = true;
            if (settingRedPointIv != null) {
                settingRedPointIv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The toolbar's up arrow closes the screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean entrusted = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                entrusted = super.onOptionsItemSelected(item);
                break;
        }
        return entrusted;
    }

    /**
     * Fetches the message count, and the user only when logged in. refreshUserInfo then draws the
     * header at once from cached data, and userCallback draws it again when the fresh load
     * succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessageCount();
        if (isLogin()) {
            loadUser(UserManager.getInstance().getCurrentUser().getUserId());
        }
        refreshUserInfo();
    }

    /**
     * Shared listener for every entry on the page. Most targets are posted 150 ms later on a
     * Handler made on the main thread. Login-gated targets open LoginActivity when logged out,
     * while coin and bind-phone open at once.
     */
    private View.OnClickListener clickListener = new OnBizrankingClickListener() {
        long delayMillis = 150;
        Handler handler = new Handler();

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.coin_count_tv:
                case R.id.coin_mission_layout:
                    // No login check is made here. Before the first user load, awardRecord may be
                    // null and coinCount 0 when they are passed on.
                    CoinMissionOverViewActivity.start(PersonalActivity.this, awardRecord, coinCount);
                    break;
                case R.id.msg_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MessageSummaryActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.my_crowd_tests_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                CrowdTestMainActivity.start(PersonalActivity.this, 1);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.drafts_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyVideoDraftsActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.user_name_tv:
                case R.id.avatar:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                EditProfileActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.bind_phone_tv:
                    BindMobileActivity.start(PersonalActivity.this);
                    break;
                // Video, follow and fans carry no login check. Their parent userDataLayout is
                // INVISIBLE when logged out, so they take no touches then. user is read only when
                // the runnable fires, 150 ms after the tap.
                case R.id.video_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserProfileActivity.start(PersonalActivity.this, user.getUserId());
                        }
                    }, delayMillis);
                    break;
                case R.id.follow_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Follows pass 2 and fans pass 1 as the list kind, both with the
                            // personal flag true.
                            UserFansFollowsActivity.startPersonal(PersonalActivity.this,
                                    user.getUserId(), 2, true);
                        }
                    }, delayMillis);
                    break;
                case R.id.fans_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserFansFollowsActivity.startPersonal(PersonalActivity.this,
                                    user.getUserId(), 1, true);
                        }
                    }, delayMillis);
                    break;
                case R.id.collect_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyCollectionActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                // Settings opens whether or not the user is logged in.
                case R.id.setting_tv:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SettingActivity.start(PersonalActivity.this);
                        }
                    }, delayMillis);
                    break;
                case R.id.get_coupon_layout:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyPurchasingCouponsActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                // Opens a fixed invitation page in WebViewActivity, with no login check.
                case R.id.invite_iv:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebViewActivity.startWithAttachment(PersonalActivity.this,
                                    "https://h5.shop.example/invitation/#/index", true, null, null, null, true);
                        }
                    }, delayMillis);
                    break;
                // The all-orders entry passes 0, and the four status entries pass 1 to 4 in the
                // same order as their badges.
                case R.id.my_orders_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyOrdersActivity.start(PersonalActivity.this, 0);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.order_to_pay_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyOrdersActivity.start(PersonalActivity.this, 1);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.order_to_ship_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyOrdersActivity.start(PersonalActivity.this, 2);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.order_shipping_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyOrdersActivity.start(PersonalActivity.this, 3);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                case R.id.order_to_evaluate_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                MyOrdersActivity.start(PersonalActivity.this, 4);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                // Refunds open the after-sale list rather than MyOrdersActivity.
                case R.id.order_refund_rl:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLogin()) {
                                ListMyAfterSaleActivity.start(PersonalActivity.this);
                            } else {
                                LoginActivity.start(PersonalActivity.this);
                            }
                        }
                    }, delayMillis);
                    break;
                default:
                    break;
            }
        }
    };
}
