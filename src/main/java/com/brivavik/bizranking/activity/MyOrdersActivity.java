/*
 * Shows the user's orders in five tabs, one MyOrdersFragment per status value, and opens on the
 * tab given by the type extra. Tabs get custom views with fixed widths and margins, and the
 * initial tab is selected through a posted task. payOrder fetches an order's details and passes
 * them to ChoosePayPlatformActivity. setAnnouncements fills a rotating strip of announcements
 * above the pages. The screen also subscribes to the EventBus between onCreate and onDestroy, and
 * closes itself on an event of type 201.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.MyOrdersFragment;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ShoppingOrderResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.FlipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BizrankingBaseToolbarActivity {
    /**
     * Tag attached to the order request so it can be cancelled by tag.
     */
    private final String className = getClass().getSimpleName();
    private String[] tabTitles;
    /**
     * Status handed to each tab's fragment, in tab order. Index i matches tabTitles[i], and the
     * array length sets both the page count and the offscreen limit.
     */
    private static int[] statusValues = new int[]{-1, 0, 3, 4, 5};
    /**
     * Tab index taken from the type extra: type 2 opens the third tab, whose fragment gets status
     * 3.
     */
    private int selectedTab;
    private FlipView announcementFlipView;
    /**
     * Filled once by the first non-empty setAnnouncements call, then read by the flip adapter and
     * the click handler.
     */
    private List<ShoppingAnnouncement> announcements = new ArrayList<>();

    public static void start(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        startActivity(context, bundle, MyOrdersActivity.class, new int[0]);
    }

    private void setupTabs(TabLayout orderTabLayout) {
        // Drops the tabs setupWithViewPager made, so each is rebuilt with the custom layout, one
        // per title.
        orderTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        View tabView;
        TextView titleTV;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String title : tabTitles) {
            tab = orderTabLayout.newTab();
            tabView = inflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(tabView);
            titleTV = (TextView) tabView.findViewById(R.id.tab_title_tv);
            titleTV.setText(title);
            orderTabLayout.addTab(tab);
        }
        // The TabLayout's first child is taken as the strip holding the tab views, so its i-th
        // child matches the i-th tab.
        ViewGroup slidingTabStrip = (ViewGroup) orderTabLayout.getChildAt(0);
        View tabItem;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < orderTabLayout.getTabCount(); i++) {
            tabItem = slidingTabStrip.getChildAt(i);
            layoutParams = (LinearLayout.LayoutParams) tabItem.getLayoutParams();
            // Every tab is 56dp wide with 8dp on each side, converted to pixels.
            layoutParams.width = PlatformUtil.dip2px(56);
            layoutParams.setMargins(PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(8), 0);
            tabItem.setLayoutParams(layoutParams);
        }
    }

    private ResponseCallBack<ShoppingOrderResponse> orderCallback = new ResponseCallBack<ShoppingOrderResponse>() {
        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }

        @Override
        public void onSuccess(ShoppingOrderResponse response) {
            // No screen opens unless the reply carries an order.
            if (response != null && response.getOrder() != null) {
                ChoosePayPlatformActivity.start(MyOrdersActivity.this, response.getOrder().getOrderId(), response.getOrder().getReceiverInfo(), response.getOrder().getPrice(), response.getOrder().getRealTotalPrice(), response.getOrder().getSubmitTime());
            }
        }
    };

    private void fetchOrder(String orderId) {
        ShoppingService.getShoppingOrder(orderId, className, orderCallback);
    }

    /**
     * Public entry for paying an order; the reply to the fetch opens the payment platform screen.
     */
    public void payOrder(String orderId) {
        fetchOrder(orderId);
    }

    private void setupViewPager() {
        final ViewPager orderViewPager = (ViewPager) findViewById(R.id.order_vp);
        orderViewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        // Posted to the main thread's queue, so the tab is selected only after the rest of this
        // setup, tab building included, has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                orderViewPager.setCurrentItem(selectedTab);
            }
        });
        // Keeps all five pages alive, since the limit equals the page count.
        orderViewPager.setOffscreenPageLimit(statusValues.length);
        TabLayout orderTabLayout = (TabLayout) findViewById(R.id.order_tab_layout);
        orderTabLayout.setupWithViewPager(orderViewPager);
        setupTabs(orderTabLayout);
        // setAnnouncements uses this view, so it has to be called only after setupViewPager has
        // run.
        announcementFlipView = (FlipView) findViewById(R.id.announcement_fv);

    }

    public void setAnnouncements(List<ShoppingAnnouncement> list) {
        // An empty list hides the strip. Only the first non-empty list is stored and adapted;
        // later non-empty lists just keep the strip visible.
        if (list.size() > 0) {
            announcementFlipView.setVisibility(View.VISIBLE);
            if (announcements.size() == 0) {
                announcements.addAll(list);
                announcementFlipView.removeAllViews();
                announcementFlipView.setAutoStart(true);
                announcementFlipView.setAdapter(new FlipView.Adapter() {
                    @Override
                    public int getCount() {
                        return announcements.size();
                    }

                    @Override
                    public View getView(Context context, int position) {
                        View view = LayoutInflater.from(MyOrdersActivity.this).inflate(R.layout.item_view_shopping_announcement,
                                        announcementFlipView, false);
                        TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
                        titleTV.setText(announcements.get(position).getTitle());
                        return view;
                    }
                });
                announcementFlipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index of the displayed child is used directly as the position in
                        // announcements.
                        int position = announcementFlipView.getDisplayedChild();
                        AnnouncementActivity.start(MyOrdersActivity.this, announcements.get(position).getAnnouncementId(), true);
                    }
                });
            }
        } else {
            announcementFlipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist and unregistered in onDestroy. A type 201 event can
        // arrive as soon as this line runs.
        EventBus.getDefault().register(this);
        tabTitles = new String[]{getString(R.string.order_status_all), getString(R.string.order_status_to_pay),
                        getString(R.string.order_status_to_ship), getString(R.string.order_status_shipping), getString(R.string.order_status_to_evaluating)};
        // Reads type, which start always puts in the bundle.
        selectedTab = getIntent().getExtras().getInt("type");
        setContentView(R.layout.activity_my_orders);
        setTitle(R.string.my_orders);
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies one MyOrdersFragment per entry of statusValues.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map to statuses -1, 0, 3, 4 and 5.
            return MyOrdersFragment.newInstance(statusValues[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and statuses share indexes, so the two arrays must stay the same length.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return statusValues.length;
        }
    }

    /** 接收总线消息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Delivered on the main thread because of the subscription's thread mode; every type other
        // than 201 is ignored.
        switch (event.getEventType()) {
            case 201:
                // An event of type 201 closes this screen.
                finish();
                break;
        }
    }
}
