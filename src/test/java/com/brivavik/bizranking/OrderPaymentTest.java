package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.brivavik.bizranking.activity.ChoosePayPlatformActivity;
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
 * platform chosen, which is not installed here, or is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a10");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @Test
    public void anOrderAwaitingPaymentGoesToPayWhereNoPaymentAppIsInstalled() {
        SpuOrderDetailActivity order = openOrder();
        String asked = Jobs.body("/api/app/shopping/getOrderById.do");
        assertTrue(asked, asked.contains("\"orderId\":\"order-55\""));
        List<String> shown = Jobs.texts(order);
        assertTrue(shown.toString(), shown.containsAll(List.of("待付款", "美的电饭煲 4L", "4L 白色", "¥ 299.00", "¥ 199.00", "王芳 13800000000")));

        Jobs.tap(order.findViewById(R.id.go_to_pay_tv));
        assertTrue(order.isFinishing());
        Activity pay = Jobs.started(order);
        assertEquals(ChoosePayPlatformActivity.class, pay.getClass());

        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("请选择支付方式", Jobs.toast());
        Jobs.tap(pay.findViewById(R.id.ali_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("未安装支付宝", Jobs.toast());
        Jobs.tap(pay.findViewById(R.id.wechat_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertEquals("未安装微信", Jobs.toast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void withThePaymentAppsInstalledTheServerIsAskedForThePaymentAndItsRefusalShown() {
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
        assertEquals("{\"payPlatform\":0,\"goodType\":1,\"goodId\":\"order-55\",\"customAmount\":0,\"anonymous\":false}",
                Jobs.body("/api/app/pay/createOrder.do"));
        assertEquals("订单已超时关闭，无法支付", Jobs.toast());

        // WeChat: the screen waits behind a dialog that cannot be closed, until the order fails.
        Jobs.tap(pay.findViewById(R.id.wechat_pay_rl));
        Jobs.tap(pay.findViewById(R.id.confirm_tv));
        assertTrue(Jobs.body("/api/app/pay/createOrder.do").startsWith("{\"payPlatform\":1,"));
        assertEquals("订单已超时关闭，无法支付", Jobs.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cancellingAnOrderAwaitingPaymentShowsItCancelled() {
        SpuOrderDetailActivity order = openOrder();
        Jobs.use("a10/cancelled");
        try {
            Jobs.tap(order.findViewById(R.id.cancel_order_tv));
            String cancel = Jobs.body("/api/app/shopping/cancelOrderByUser.do");
            assertTrue(cancel, cancel.contains("\"orderId\":\"order-55\""));
            assertEquals("订单已取消", Jobs.toast());
            assertTrue(Jobs.texts(order).contains("已取消"));
            assertFalse(order.findViewById(R.id.go_to_pay_tv).isShown());
            assertFalse(order.findViewById(R.id.order_pay_time_tv).isShown());
            assertTrue(order.findViewById(R.id.delete_order_tv).isShown());
        } finally {
            Jobs.use("a10");
        }
    }

    static SpuOrderDetailActivity openOrder() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 55, "order-55", null, "app:test");
        return (SpuOrderDetailActivity) Jobs.started(from);
    }
}
