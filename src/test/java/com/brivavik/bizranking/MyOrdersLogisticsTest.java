package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.activity.MyOrdersActivity;
import com.brivavik.bizranking.activity.TrackLogisticsActivity;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The order list lists the user's orders with the shop's announcement above them, and a shipped
 * order's logistics open with one page per package. A list refreshed while its next page is on
 * its way shows each order once.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersLogisticsTest {

    @Test
    public void aShippedOrderOpensItsLogisticsWithATabPerPackage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class).putExtra("type", 0);
        Activity orders = Jobs.open(MyOrdersActivity.class, intent);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.announcement_fv).getVisibility());
        assertTrue(Jobs.texts(orders).contains("春节期间发货安排"));
        // The order's goods show one under the other.
        assertTrue(Jobs.texts(orders).containsAll(List.of("保温杯", "杯套")));

        // Each status name reads on one line, and the announcement leaves most of the page to the list.
        TabLayout statusTabs = orders.findViewById(R.id.order_tab_layout);
        for (int i = 0; i < statusTabs.getTabCount(); i++) {
            assertEquals(1, ((TextView) statusTabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title_tv)).getLineCount());
        }
        ViewPager pages = orders.findViewById(R.id.order_vp);
        assertTrue(pages.getHeight() > 1920 / 2);
        RecyclerView list = pages.getChildAt(0).findViewById(R.id.items_rv);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A goods item's name sits beside its photo, and the order's two actions share one row.
        Jobs.inRow(row.findViewById(R.id.photo_iv), row.findViewById(R.id.name_tv));
        Jobs.inRow(row.findViewById(R.id.check_logistics_tv), row.findViewById(R.id.confirm_receive_tv));
        Jobs.tap(row.findViewById(R.id.check_logistics_tv));
        Activity logistics = Jobs.started(orders);

        assertEquals(TrackLogisticsActivity.class, logistics.getClass());
        assertTrue(Jobs.body("/api/app/shopping/getExpressInfoByOrderId.do").contains("\"orderId\":\"order-1\""));
        TabLayout tabs = logistics.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(Jobs.texts(logistics).contains("包裹2"));
        // 复制 follows the package's number on its line.
        Jobs.inRow(logistics.findViewById(R.id.logistics_no_tv), logistics.findViewById(R.id.copy_tv));
    }

    @Test
    public void aListRefreshedWhileItsNextPageLoadsShowsEachOrderOnce() {
        Jobs.use("backend-orders-page");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class).putExtra("type", 0);
        Activity orders = Jobs.open(MyOrdersActivity.class, intent);
        RecyclerView list = ((ViewPager) orders.findViewById(R.id.order_vp)).getChildAt(0).findViewById(R.id.items_rv);
        int rows = list.getAdapter().getItemCount();

        // The user scrolls to the end, which asks for the next page; before it arrives, an order
        // confirmed as received refreshes the lists.
        list.scrollBy(0, 5000);
        EventBus.getDefault().post(new EventMessage(33));
        Jobs.settle();
        Jobs.serveDefault();

        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
