/*
 * Tests that an order reached through its target type shows the amount due, and that paying either
 * fails because no payment app is installed or is refused by the server. They also cover
 * cancelling an order and exchanging a won prize with a receiver's address. Every test runs
 * against the "a10" server answers, which are set once for the class. Tests that need other
 * answers switch to them and switch back in a finally block. openOrder is the shared entry point:
 * it starts from a bare activity and returns whichever screen the target type opened.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.brivavik.bizranking.activity.ChoosePayPlatformActivity;
import com.brivavik.bizranking.activity.OrderDetailActivity;
import com.brivavik.bizranking.activity.SpuOrderDetailActivity;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A10: an order opened by its target type shows what is to be paid; paying goes through the
 * platform chosen, which is not installed here, or is refused by the server; a won prize is
 * exchanged with its receiver's address.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    @BeforeClass
    public static void serve() {
        // Set once before any test, so each test's requests are answered from the "a10" set unless
        // a test switches it.
        Jobs.serve("a10");
    }

    @AfterClass
    public static void serveDefault() {
        // Restores the default answers so the next test class does not inherit this class's set.
        Jobs.serveDefault();
    }

    @Test
    public void anOrderAwaitingPaymentGoesToPayWhereNoPaymentAppIsInstalled() {
        SpuOrderDetailActivity order = openOrder();
        String asked = Jobs.body("/api/app/shopping/getOrderById.do");
        assertTrue(asked, asked.contains("\"orderId\":\"order-55\""));
        List<String> shown = Jobs.texts(order);
        assertTrue(shown.toString(), shown.containsAll(List.of("待付款", "美的电饭煲 4L", "4L 白色", "¥ 299.00", "¥ 199.00", "王芳 13800000000")));
        // The order's buttons share one bar at the bottom.
        Jobs.inRow(order.findViewById(R.id.cancel_order_tv), order.findViewById(R.id.go_to_pay_tv));

        Jobs.tap(order.findViewById(R.id.go_to_pay_tv));
        // Tapping pay finishes the order screen at the same time as it starts the payment screen.
        assertTrue(order.isFinishing());
        Activity pay = Jobs.started(order);
        assertEquals(ChoosePayPlatformActivity.class, pay.getClass());

        // With no platform chosen, confirming only shows a toast and sends nothing.
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("请选择支付方式", Jobs.toast());
        Jobs.tap(pay.findViewById(R.id.ali_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("未安装支付宝", Jobs.toast());
        Jobs.tap(pay.findViewById(R.id.wechat_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("未安装微信", Jobs.toast());
        // The payment screen survives each failed attempt, so the user can still pick another
        // platform.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void withThePaymentAppsInstalledTheServerIsAskedForThePaymentAndItsRefusalShown() {
        // Both package names are registered with Robolectric's package manager, so the app's
        // installed check passes and the flow goes on to the server.
        for (String app : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        SpuOrderDetailActivity order = openOrder();
        Jobs.tap(order.findViewById(R.id.go_to_pay_tv));
        Activity pay = Jobs.started(order);

        Jobs.tap(pay.findViewById(R.id.ali_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        // The first platform row sends payPlatform 0, and the second sends 1 (checked below).
        // goodId carries the id the order was opened with.
        assertEquals("{\"payPlatform\":0,\"goodType\":1,\"goodId\":\"order-55\",\"customAmount\":0,\"anonymous\":false}",
                Jobs.body("/api/app/pay/createOrder.do"));
        assertEquals("订单已超时关闭，无法支付", Jobs.toast());

        // WeChat: the screen waits behind a dialog that cannot be closed, until the order fails.
        Jobs.tap(pay.findViewById(R.id.wechat_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertTrue(Jobs.body("/api/app/pay/createOrder.do").startsWith("{\"payPlatform\":1,"));
        assertEquals("订单已超时关闭，无法支付", Jobs.toast());
        // The waiting dialog is dismissed once the refusal comes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cancellingAnOrderAwaitingPaymentShowsItCancelled() {
        SpuOrderDetailActivity order = openOrder();
        Jobs.use("a10/cancelled");
        // The finally block restores "a10" even when an assertion fails, so the later tests in
        // this class keep their expected answers.
        try {
            Jobs.tap(order.findViewById(R.id.cancel_order_tv));
            String cancel = Jobs.body("/api/app/shopping/cancelOrderByUser.do");
            assertTrue(cancel, cancel.contains("\"orderId\":\"order-55\""));
            assertEquals("订单已取消", Jobs.toast());
            assertTrue(Jobs.texts(order).contains("已取消"));
            // A cancelled order hides its pay button and pay time, and offers delete instead.
            assertFalse(order.findViewById(R.id.go_to_pay_tv).isShown());
            assertFalse(order.findViewById(R.id.order_pay_time_tv).isShown());
            assertTrue(order.findViewById(R.id.delete_order_tv).isShown());
        } finally {
            Jobs.use("a10");
        }
    }

    @Test
    public void aWonPrizeIsExchangedOnceItsReceiverIsGiven() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailActivity.start(from, "record-9");
        Activity prize = Jobs.started(from);
        assertTrue(Jobs.body("/api/app/mall/getPrizeRecord.do").contains("record-9"));
        assertTrue(Jobs.texts(prize).containsAll(List.of("小米手环 8", "未兑换")));

        View exchange = prize.findViewById(R.id.exchange_tv);
        ((EditText) prize.findViewById(R.id.name_et)).setText("王芳");
        ((EditText) prize.findViewById(R.id.tel_et)).setText("13800000000");
        // With the name and phone filled but the address still empty, exchange stays disabled.
        // Filling the address is what enables it.
        assertFalse(exchange.isEnabled());
        ((EditText) prize.findViewById(R.id.addr_tv)).setText("杭州市西湖区文三路1号");
        Jobs.tap(exchange);
        // remark is sent as an empty string because nothing was typed into it.
        assertEquals("{\"recordId\":\"record-9\",\"receiverName\":\"王芳\",\"receiverPhone\":\"13800000000\","
                + "\"receiverAddress\":\"杭州市西湖区文三路1号\",\"remark\":\"\"}", Jobs.body("/api/app/mall/fillInPrizeRecord.do"));
        assertEquals("订单已提交", Jobs.toast());
        assertTrue(prize.isFinishing());
    }

    /**
     * The cast throws ClassCastException if the target type 55 routes anywhere other than the
     * order detail screen.
     */
    static SpuOrderDetailActivity openOrder() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 55, "order-55", null, "app:test");
        return (SpuOrderDetailActivity) Jobs.started(from);
    }
}
