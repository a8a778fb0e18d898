package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** A08: the shopping subsidy page lists the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingSubsidyTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a08");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void theFirstPageOfOrdersIsAskedOnceAndEachOrderListedOnce() {
        Activity income = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingSubsidyActivity.launch(income);
        Activity page = Jobs.started(income);

        long asked = Jobs.sent().stream()
                .filter(r -> r.path.equals("/api/app/memberOrder/pageMemberOrder") && r.body.contains("\"page\":0")).count();
        assertEquals(1, asked);
        List<String> texts = Jobs.texts(page);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "订单编号：2024001"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "订单编号：2024002"));
        // The filter tabs 待到账 and 已到账 share one row, side by side.
        View accounting = page.findViewById(R.id.accounting_tv);
        View accounted = page.findViewById(R.id.accounted_tv);
        Jobs.inRow(accounting, accounted);
        // An order's words lie beside its photo, 复制 after the order number on its line.
        View number = Jobs.withText(page.getWindow().getDecorView(), "订单编号：2024001");
        View order = (View) number.getParent(), copy = order.findViewById(R.id.copy_tv);
        Jobs.inRow(order.findViewById(R.id.photo_iv), number, copy);
        // 到账规则 and 上传订单 share the header's line; 购物补贴 and 本地生活补贴 share the bottom bar.
        View upload = page.findViewById(R.id.upload_order_tv);
        View rule = ((View) upload.getParent().getParent()).findViewById(R.id.arrival_rule_tv);
        Jobs.inRow(rule, upload);
        Jobs.inRow(page.findViewById(R.id.shopping_subsidy_tv), page.findViewById(R.id.local_life_subsidy_tv));
    }
}
