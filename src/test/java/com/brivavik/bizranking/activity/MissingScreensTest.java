/*
 * Robolectric tests that open app screens the way the app does, through a search click, a link
 * route, a shortcut route or a screen's own start method, and then check what each screen shows
 * against the served test data. Each test builds a bare FragmentActivity host and hands it to the
 * starting call. It then takes back the Intent that the host recorded and builds the target
 * activity from that Intent, so the screen gets the caller's extras. Screens that load data are
 * waited on, up to fifteen seconds, for a visible text or a list count before the other assertions
 * run. The data server is started once, before any test in the class.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * Each screen that the code starts but that had no source, opened through the call that starts it,
 * with the backend stand-in's data from src/test/data/backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {

    /**
     * JUnit runs this once for the class, so every test reads the same served data; no test here
     * switches to another data set.
     */
    @BeforeClass
    public static void startBackend() {
        Jobs.serveDefault();
    }

    /**
     * setup() takes the activity through create, start and resume, so it can start other
     * activities, and Robolectric's shadow records each Intent it starts.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens the screen that the host started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened(Activity host, Class<T> type) {
        // Robolectric does not launch started activities; it records their Intents, and this call
        // takes one of them out. If nothing was started, intent is null and the next line throws a
        // NullPointerException instead of failing an assertion.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checking the class name first means a start to the wrong screen fails here with both
        // names shown, before that screen is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent passes its extras, such as the product id, to the new
        // screen exactly as the caller set them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * An id absent from the layout makes findViewById return null and this throws a
     * NullPointerException; a view that is not a TextView throws a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void modelRankingFromSearchListsTheSetAndOpensAProduct() {
        FragmentActivity host = host();
        // The next line asserts that this promotion click, with 4 and sr1, starts the product
        // ranking screen.
        SearchUtils.clickSearchPromotionView(host, 4, "sr1", null, null);
        ProductRankingActivity screen = opened(host, ProductRankingActivity.class);
        // The title comes from the served data, so it is waited on; once it matches, the summary
        // is asserted without a further wait.
        Jobs.waitFor(() -> "无线吸尘器型号榜".equals(text(screen, R.id.title_tv)), Duration.ofSeconds(15));

        assertEquals("按吸力和续航排名", text(screen, R.id.summary_tv));
        RecyclerView list = screen.findViewById(R.id.product_rv);
        // A RecyclerView has no child views until it is laid out, so getChildAt(0) would be null
        // without this step.
        Jobs.layout(screen);
        View row = list.getChildAt(0);
        Jobs.inRow(row.findViewById(R.id.seq_tv), row.findViewById(R.id.photo_iv), (View) row.findViewById(R.id.name_tv).getParent(), row.findViewById(R.id.buy_layout));
        Jobs.tap(row.findViewById(R.id.buy_layout));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id p1 carried to the detail screen is the same id that the next test opens
        // by link.
        assertEquals("p1", detail.getStringExtra("extra_product_id"));
    }

    @Test
    public void productDetailFromALinkShowsTheProductAndItsRanking() {
        FragmentActivity host = host();
        // Route 15 with id p1 and source "app" is expected to start the product detail screen.
        OpenTargetManager.startPage(host, 15, "p1", null, "app");
        ProductInfoDetailActivity screen = opened(host, ProductInfoDetailActivity.class);
        Jobs.waitFor(() -> "甲款吸尘器".equals(text(screen, R.id.name_tv)), Duration.ofSeconds(15));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_tv).getVisibility());
        // The first child of the set container is the ranking that the product belongs to, and
        // tapping it must lead back to the ranking screen from the first test.
        TextView set = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.product_set_container)).getChildAt(0);
        assertEquals("无线吸尘器型号榜", set.getText().toString());
        Jobs.tap(set);
        Intent ranking = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductRankingActivity.class.getName(), ranking.getComponent().getClassName());
    }

    @Test
    public void brandReportShowsTheBrandsIndicatorsAndStatement() {
        FragmentActivity host = host();
        BrandRankingReportActivity.startReportWithParams(host, 7, "吸尘器", true, false, true);
        BrandRankingReportActivity screen = opened(host, BrandRankingReportActivity.class);
        Jobs.waitFor(() -> "甲品牌".equals(text(screen, R.id.name_tv)), Duration.ofSeconds(15));

        assertEquals("吸尘器调研报告", text(screen, R.id.title_tv));
        // The adapter's item count reflects the loaded data without any layout, unlike a count of
        // child views.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.indicator_rv)).getAdapter().getItemCount());
        assertEquals("数据来自公开渠道", text(screen, R.id.statement_tv));
    }

    @Test
    public void businessDetailFromALinkShowsTheBusinessAndItsSections() {
        FragmentActivity host = host();
        OpenTargetManager.startPage(host, 28, "b1", null, "app");
        BusinessDetailActivity screen = opened(host, BusinessDetailActivity.class);
        Jobs.waitFor(() -> "老街面馆".equals(text(screen, R.id.name_tv)), Duration.ofSeconds(15));

        // Guide comment, one dish and the business information.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.detail_rv)).getAdapter().getItemCount());
        // The tab strip's adapter also holds three items, one for each section counted above.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.tab_rv)).getAdapter().getItemCount());
        // The three tabs lie side by side in the strip.
        Jobs.layout(screen);
        // getChildCount counts only the views actually laid out, so it reaches 3 only if every tab
        // fits inside the strip's laid-out width.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.tab_rv)).getChildCount());
    }

    @Test
    public void captureOpensForTheChatAndBackReturnsNothing() {
        FragmentActivity host = host();
        CustomServiceCaptureActivity.startForResult(host, 1);
        // A start for a result is recorded separately with its request code, so the Intent is
        // taken from getNextStartedActivityForResult and the screen is built here rather than
        // through opened.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CustomServiceCaptureActivity screen = Robolectric.buildActivity(CustomServiceCaptureActivity.class, intent).setup().get();

        Jobs.tap(screen.findViewById(R.id.back_iv));
        assertTrue(screen.isFinishing());
        // A page that closes without calling setResult reports RESULT_CANCELED, so the caller
        // receives no data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void zeroYuanShortcutListsThePurchasesAndOpensOneAsZeroYuan() {
        FragmentActivity host = host();
        ShortCutRouteManager.toPageByType(host, 23, null);
        ZeroYuanPurchaseActivity screen = opened(host, ZeroYuanPurchaseActivity.class);
        RecyclerView list = screen.findViewById(R.id.purchase_rv);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 1, Duration.ofSeconds(15));

        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 4000 bounds on the next line
        // give the list enough room to create its first row, so that row can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        Jobs.tap(list.getChildAt(0));
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(NonListDiscountDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The default false makes the assertion fail if the extra is absent.
        assertTrue(goods.getBooleanExtra("extra_is_zero_yuan_purchase", false));
        // The price paid is after the coupon.
        Activity detail = Jobs.open(goods);
        assertTrue(Jobs.texts(detail).contains("天猫原价 ¥49.9"));
        // 商品 and 推荐 stand apart; the prices read along one line.
        assertTrue(detail.findViewById(R.id.tab_recommend_tv).getLeft() > detail.findViewById(R.id.tab_commodity_tv).getRight());
        Jobs.inRow(detail.findViewById(R.id.org_price_tv), detail.findViewById(R.id.coupon_price_tv), detail.findViewById(R.id.final_price_tv));
        Jobs.inRow(detail.findViewById(R.id.price_title_tv), detail.findViewById(R.id.price_tv));
    }

    @Test
    public void allCategorySubsidyShortcutShowsTheGroupsWithTheirTabs() {
        FragmentActivity host = host();
        ShortCutRouteManager.toPageByType(host, 18, null);
        AllCategorySubsidyActivity screen = opened(host, AllCategorySubsidyActivity.class);
        RecyclerView groups = screen.findViewById(R.id.group_rv);
        // The tab strip is checked only after the groups have arrived.
        Jobs.waitFor(() -> groups.getAdapter().getItemCount() == 2, Duration.ofSeconds(15));

        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.tab_rv)).getAdapter().getItemCount());
    }

    @Test
    public void prizeDetailShowsThePrizeToExchange() {
        FragmentActivity host = host();
        PrizeDetailActivity.start(host, "c1");
        PrizeDetailActivity screen = opened(host, PrizeDetailActivity.class);
        Jobs.waitFor(() -> "定制帆布袋".equals(text(screen, R.id.prize_title_tv)), Duration.ofSeconds(15));

        assertEquals("500金币", text(screen, R.id.cost_tv));
        assertEquals("立即兑换", text(screen, R.id.action_tv));
    }

    @Test
    public void orderCommentIsSentForEachGoodsAndClosesThePage() {
        // The goods are built in the test and passed in, so their title is shown straight after
        // setup without any wait.
        Sku sku = new Sku();
        sku.setSkuId("k1");
        sku.setSpuId("s1");
        sku.setSpuTitle("蓝牙耳机");
        FragmentActivity host = host();
        AddShoppingCommentActivity.start(host, Collections.singletonList(sku), "o1");
        AddShoppingCommentActivity screen = opened(host, AddShoppingCommentActivity.class);

        assertEquals("蓝牙耳机", text(screen, R.id.sku_title_tv));
        ((EditText) screen.findViewById(R.id.content_et)).setText("音质不错");
        Jobs.tap(screen.findViewById(R.id.commit_tv));
        // The page finishing is what shows the comment was sent; the assertion after the wait
        // fails the test if the wait ends without it.
        Jobs.waitFor(screen::isFinishing, Duration.ofSeconds(15));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void evaluationSampleShowsTheSampleAndOpensItsReport() {
        // Gson fills the sample's fields straight from JSON, including hasReport and price,
        // without going through setters.
        EvaluationSampleView sample = new Gson().fromJson(
                "{\"evaluationId\":\"e1\",\"sampleName\":\"乙款电饭煲\",\"selectReason\":\"米饭口感好\",\"hasReport\":true,\"price\":299}",
                EvaluationSampleView.class);
        FragmentActivity host = host();
        EvaluationCommodityDetailActivity.launch(host, sample);
        EvaluationCommodityDetailActivity screen = opened(host, EvaluationCommodityDetailActivity.class);

        assertEquals("乙款电饭煲", text(screen, R.id.name_tv));
        Jobs.tap(screen.findViewById(R.id.report_tv));
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluationReportActivity.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void crowdTestReportFromALinkShowsItsComments() {
        FragmentActivity host = host();
        // Route 61 with report id r1 is expected to start the crowd-test report screen.
        OpenTargetManager.startPage(host, 61, "r1", null, "app");
        PublicTestReportDetailActivity screen = opened(host, PublicTestReportDetailActivity.class);
        ListView comments = screen.findViewById(R.id.comment_lv);
        // The report header is the first row.
        Jobs.waitFor(() -> comments.getAdapter().getCount() == 2, Duration.ofSeconds(15));

        assertEquals(2, comments.getAdapter().getCount());
        // The body of the comment-list request must match exactly: report r1, offset 0 and limit
        // 20.
        assertEquals("{\"reportId\":\"r1\",\"offset\":0,\"limit\":20}", Jobs.body("/api/app/crowdTest/listReportComment.do"));
    }

    @Test
    public void crowdTestApplicationGoesToTheDefaultAddressAndIsSent() {
        CrowdTest crowdTest = new Gson().fromJson("{\"testId\":\"t1\",\"title\":\"扫地机众测\"}", CrowdTest.class);
        FragmentActivity host = host();
        ApplyPublicTestActivity.launch(host, crowdTest, "app");
        ApplyPublicTestActivity screen = opened(host, ApplyPublicTestActivity.class);
        // The receiver line is filled from the served default address, so it is waited on before
        // the rest is read.
        Jobs.waitFor(() -> text(screen, R.id.receiver_tv).startsWith("张三"), Duration.ofSeconds(15));

        assertTrue(text(screen, R.id.receiver_tv).endsWith("浙江省杭州市西湖区文三路 1 号"));
        ((EditText) screen.findViewById(R.id.reason_et)).setText("家里有宠物，想试试");
        Jobs.tap(screen.findViewById(R.id.commit_tv));
        // As with the order comment, finishing is the sign that the application was sent.
        Jobs.waitFor(screen::isFinishing, Duration.ofSeconds(15));
        assertTrue(screen.isFinishing());
    }
}
