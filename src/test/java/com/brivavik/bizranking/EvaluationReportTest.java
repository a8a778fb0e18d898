/*
 * Robolectric tests for the evaluation report page opened through target type 66. Each test starts
 * the report from a bare Activity, taps its tabs or its buy button, and reads the texts shown, the
 * buy dialog that opened, and the request bodies Jobs.body returns. The class runs on the a12
 * setup. Some tests switch to a12/multi or a12/nullgroup without switching back, which relies on
 * the per-test reset to a12.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.EvaluationReportBuyDialog;
import com.brivavik.bizranking.dialog.EvaluationSetBuyDialog;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A12: buying from an evaluation report (target type 66) lists the platforms' offers of its sample,
 * the cheapest after the subsidy first, each labelled by its discount, and buys one through the
 * promotion link that names the report; a multi-sample report shows its report and commodity
 * tabs, the latter listing its samples by group.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReportTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a12");
    }

    /**
     * Runs before every test. The multi-sample tests switch setups without restoring them, so this
     * puts each test back on a12.
     */
    @Before
    public void serveTheJobsFolder() {
        Jobs.use("a12");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /**
     * One test saves user u-1. Logging out keeps the next test from starting logged in.
     */
    @After
    public void logout() {
        UserRepository.logout2();
    }

    @Test
    public void aMultiSampleReportShowsItsTwoTabsAndListsItsSamplesUnderTheCommodityTab() {
        Jobs.use("a12/multi");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 66, "ev-4", null, "app:test");
        EvaluationReportActivity report = (EvaluationReportActivity) Jobs.started(from);
        // 全部商品(2) counts the two samples that the commodity tab lists below.
        assertTrue(Jobs.texts(report).toString(), Jobs.texts(report).containsAll(List.of("测评报告", "全部商品(2)")));

        // The commodity tab shows the group title 5L 以上 together with both samples.
        Jobs.tap(report.findViewById(R.id.all_commodity_tv));
        List<String> shown = Jobs.texts(report);
        assertTrue(shown.toString(), shown.containsAll(List.of("5L 以上", "美的空气炸锅 5L", "小熊空气炸锅 6L")));
    }

    @Test
    public void theReportsOffersComeCheapestAfterTheSubsidyFirstAndBuyThroughThePromotionLink() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 66, "ev-3", null, "app:test");
        EvaluationReportActivity report = (EvaluationReportActivity) Jobs.started(from);
        // The report is loaded with its id, ev-3, taken from the target.
        assertTrue(Jobs.body("/api/app/evaluation/getEvaluationDetail.do").contains("ev-3"));

        Jobs.tap(report.findViewById(R.id.buy_tv));
        Jobs.settle();
        // The most recently shown dialog must be the single-sample buy dialog.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof EvaluationReportBuyDialog);
        Jobs.layout(buy.getWindow().getDecorView());
        RecyclerView offers = buy.findViewById(R.id.self_rv);
        List<String> shown = Jobs.texts(offers);
        // Texts are read in list order, so the JD self-run offer must come before the flagship
        // store.
        assertTrue(shown.toString(), shown.indexOf("美的京东自营") < shown.indexOf("美的官方旗舰店"));
        assertTrue(shown.toString(), shown.containsAll(List.of("补贴后", "京东原价 ¥329.0", "¥ 279.00", "额外补贴¥20.00", "天猫价", "¥ 289.00")));

        Jobs.sent();
        // Position 0 is the first offer, the one listed cheapest after the subsidy.
        Jobs.tap(offers.findViewHolderForAdapterPosition(0).itemView);
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        // The body must name the offer's item link, the report id ev-3 and 3004466283 together.
        assertTrue(body, body.contains("https://item.jd.example/3.html") && body.contains("ev-3") && body.contains("3004466283"));
        Intent jd = shadowOf(report).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        // JDManager must get the link from the answer under extra_url.
        assertEquals("https://u.jd.example/aff-9", jd.getStringExtra("extra_url"));
    }

    @Test
    public void aMultiSampleReportsBuyListStillListsItsGroupWhenAnEmptyGroupComesFirst() {
        Jobs.use("a12/nullgroup");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 66, "ev-4", null, "app:test");
        EvaluationReportActivity report = (EvaluationReportActivity) Jobs.started(from);

        Jobs.tap(report.findViewById(R.id.buy_tv));
        Jobs.settle();
        Dialog buy = ShadowDialog.getLatestDialog();
        // With the nullgroup setup the buy button opens the multi-sample dialog rather than the
        // single-sample one.
        assertTrue(buy instanceof EvaluationSetBuyDialog);
        Jobs.layout(buy.getWindow().getDecorView());
        // The group's tab brings its row into the list.
        RecyclerView tabs = buy.findViewById(R.id.tab_rv);
        Jobs.tap(tabs.findContainingItemView(Jobs.withText(tabs, "5L 以上")));
        List<String> shown = Jobs.texts(buy.findViewById(R.id.group_rv));
        // The group's row must be listed even though an empty group comes before it.
        assertTrue(shown.toString(), shown.contains("5L 以上"));
    }
}
