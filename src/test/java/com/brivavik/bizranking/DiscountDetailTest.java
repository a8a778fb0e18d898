/*
 * Robolectric tests for the discount detail page, the comparison-goods screens started from it,
 * and the goods panel that opens when a copied shop link is found. Each test launches a screen
 * from a bare Activity through the app's own starter and gets the started screen with
 * Jobs.started. It then taps views and checks the texts shown, the views that must share a row,
 * and the request bodies that Jobs.body returns for an endpoint path. The whole class runs on the
 * a06 setup. Tests that switch to a sub-setup with Jobs.use switch back to a06 in a finally block,
 * so later tests are unaffected even when an assertion fails.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.BuyerConsultationReportActivity;
import com.brivavik.bizranking.activity.BuyerConsultationResultActivity;
import com.brivavik.bizranking.activity.BuyerRequestSelectComparisonGoodsActivity;
import com.brivavik.bizranking.activity.DiscountDetailActivity;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.entity.ExposeRecord2;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A06: a coupon discount opened by its target type shows its prices and its place in the ranking;
 * buying a JD item asks for the promotion link first (of the ad zone it was opened from) and opens
 * JD with it, and needs a user; the goods offered for a price comparison are recorded as shown; a
 * goods chosen for a comparison is submitted, even when its one specification comes without
 * properties, and its progress shown, from which its report opens, its related goods marked with
 * their evaluation; a goods link copied in a shop's app shows its goods when the page comes back,
 * and a Vipshop goods under 80 yuan is bought from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountDetailTest {

    /**
     * Runs once, before any test, so every test starts on the a06 setup.
     */
    @BeforeClass
    public static void serve() {
        Jobs.serve("a06");
    }

    /**
     * Runs once after the last test, so test classes that run later are not left on a06.
     */
    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /**
     * Several tests save user u-1. Without this logout the next test would start logged in, and
     * the first test expects the login screen before it saves a user.
     */
    @After
    public void logout() {
        UserRepository.logout2();
    }

    @Test
    public void aCouponDiscountShowsItsPricesAndBuyingOpensJdWithThePromotionLink() {
        // A plain launcher activity, so the intent it starts can be read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Target type 39 with id d-1 must lead to DiscountDetailActivity, or the cast on the next
        // line fails.
        OpenTargetManager.startPage(from, 39, "d-1", null, "app:test");
        DiscountDetailActivity detail = (DiscountDetailActivity) Jobs.started(from);

        List<String> shown = Jobs.texts(detail);
        // containsAll ignores order and extra texts, and the message prints everything shown when
        // a text is missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("京东美的电饭煲 4L 智能预约", "¥ 199.00", "京东原价 ¥299.0",
                "用券省¥100.00", "电饭煲榜第2名", "领券购买")));
        // The bottom bar, 券后价 with its price and the price line each read as one row, their words apart.
        View prices = detail.findViewById(R.id.price_layout);
        Jobs.inRow(detail.findViewById(R.id.star_tv), detail.findViewById(R.id.buy_tv));
        Jobs.inRow(detail.findViewById(R.id.price_title_tv), detail.findViewById(R.id.price_tv));
        Jobs.inRow(prices.findViewById(R.id.org_price_tv), prices.findViewById(R.id.coupon_price_tv), prices.findViewById(R.id.final_price_tv));

        // No user is saved yet, so the buy tap must start LoginManager instead of asking for a
        // link.
        Jobs.tap(detail.findViewById(R.id.buy_tv));
        assertEquals(LoginManager.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.sent();
        // Second tap, now with user u-1 saved. This time the flow goes on to the promotion-link
        // request.
        Jobs.tap(detail.findViewById(R.id.buy_tv));
        // The request and the JD launch that follows it are checked only after Jobs.settle.
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("https://coupon.jd.example/c1"));
        Intent jd = shadowOf(detail).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://u.jd.example/promo-100", jd.getStringExtra("extra_url"));
    }

    @Test
    public void buyingAJdItemOpenedFromAnAdZoneAsksForThePromotionLinkOfThatZone() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Zone 23 is given at launch, and the request must carry it as the JSON string "23", not
        // as a number.
        DiscountDetailActivity.startWithZone(from, 39, "d-1", "23");
        Activity detail = Jobs.started(from);
        Jobs.tap(detail.findViewById(R.id.buy_tv));
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("\"adZoneId\":\"23\""));
    }

    @Test
    public void theGoodsOfferedForAComparisonAreRecordedAsShownOnceTheListIsScrolled() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Two goods, 71 and 72, are built from JSON with Gson, as the screen receives them from a
        // search.
        List<ComparisonGoodsView> goods = new Gson().fromJson("[{\"goodsId\":71,\"title\":\"美的电饭煲\"},"
                + "{\"goodsId\":72,\"title\":\"苏泊尔电饭煲\"}]", new TypeToken<List<ComparisonGoodsView>>() {
        }.getType());
        BuyerRequestSelectComparisonGoodsActivity.launchWithSearchResult(from, null, "https://item.example/1", goods, 1);
        Activity select = Jobs.started(from);
        // The back arrow stands above the goods.
        assertTrue(select.findViewById(R.id.back_iv).getBottom() <= select.findViewById(R.id.items_rv).getTop());

        // The user scrolls the goods; those shown are recorded once the list comes to rest.
        ((RecyclerView) select.findViewById(R.id.items_rv)).smoothScrollBy(0, 200);
        Jobs.settle();
        List<String> shown = new ArrayList<>();
        // Reads every exposure record in the app database and keeps only those of type 87, in the
        // order the DAO returns them.
        for (ExposeRecord2 record : AppDatabase.getInstance(select).getExposeRecordDao().getAll()) {
            if (record.getType() == 87) {
                shown.add(record.getPayload());
            }
        }
        // List equality means each goods is recorded exactly once, 71 before 72. A duplicate or a
        // missing record fails.
        assertEquals(List.of("71", "72"), shown);
    }

    @Test
    public void theGoodsSearchedForAComparisonKeepTheCategorysFilters() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The price arguments are 800.0 then 200.0, and the body must read maxPrice 800.0 and
        // minPrice 200.0. So the maximum comes before the minimum in this call.
        BuyerRequestSelectComparisonGoodsActivity.launchWithSearchParams(from, "电饭煲", new ArrayList<>(List.of(3)), null,
                true, "IH", 800.0, 200.0, 2);
        Jobs.started(from);

        String body = Jobs.body("/api/app/comparison/searchComparisonGoods.do");
        assertTrue(body, body.contains("\"needDomestic\":true") && body.contains("\"necessaryWord\":\"IH\"")
                && body.contains("\"minPrice\":200.0") && body.contains("\"maxPrice\":800.0"));
    }

    @Test
    public void aGoodsChosenForAComparisonShowsItsProgressAndOpensItsReport() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<ComparisonGoodsView> goods = new Gson().fromJson("[{\"goodsId\":71,\"title\":\"美的电饭煲\"}]",
                new TypeToken<List<ComparisonGoodsView>>() {
                }.getType());
        BuyerRequestSelectComparisonGoodsActivity.launchWithSearchResult(from, null, "https://item.example/1", goods, 1);
        Activity select = Jobs.started(from);

        // Its one specification is submitted at once.
        RecyclerView items = select.findViewById(R.id.items_rv);
        // Tapping the row that holds the title must send the request with specId 501 straight
        // away, with no step to choose a specification.
        Jobs.tap(items.findContainingItemView(Jobs.withText(items, "美的电饭煲")));
        assertTrue(Jobs.body("/api/app/comparison/request.do").contains("\"specId\":501"));
        // The result screen is started by the selection screen, not by the launcher.
        BuyerConsultationResultActivity result = (BuyerConsultationResultActivity) Jobs.started(select);

        // The state animation comes in over the progress.
        ImageView state = result.findViewById(R.id.state_iv);
        // Waits up to ten seconds for the state image to get a drawable, then lays the screen out
        // before reading its texts.
        Jobs.waitFor(() -> state.getDrawable() != null, Duration.ofSeconds(10));
        Jobs.layout(result);
        List<String> shown = Jobs.texts(result);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("预计等待：25分钟", "家电组买手小林已接单")));
        Jobs.tap(result.findViewById(R.id.view_report_tv));
        Intent report = shadowOf(result).getNextStartedActivity();
        assertEquals(BuyerConsultationReportActivity.class.getName(), report.getComponent().getClassName());
        // The report gets request id 81 as a long extra. The default of 0 makes a missing extra
        // fail.
        assertEquals(81, report.getLongExtra("extra_request_id", 0));
    }

    @Test
    public void aReportsRelatedGoodsWithAnEvaluationShowTheEvaluationMarkAfterTheirPlatform() {
        // Switches to the a06/report setup for this test only. The finally block restores a06.
        Jobs.use("a06/report");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            BuyerConsultationReportActivity.start(from, 82);
            Activity report = Jobs.started(from);

            // The goods' title reads its platform, the evaluation mark and its name.
            TextView title = (TextView) Jobs.withText(report.findViewById(R.id.recommend_rv), "美的电饭煲 4L");
            Spanned text = (Spanned) title.getText();
            // Index 0 to 1 holds the platform 京东, index 2 the @ that the mark covers, and index 3
            // a space before the name.
            assertEquals("京东@ 美的电饭煲 4L", text.toString());
            CenterImageSpan[] marks = text.getSpans(0, text.length(), CenterImageSpan.class);
            // Exactly one CenterImageSpan, spanning 2 to 3, so the mark covers only the @
            // character.
            assertTrue(marks.length == 1 && text.getSpanStart(marks[0]) == 2 && text.getSpanEnd(marks[0]) == 3);
        } finally {
            Jobs.use("a06");
        }
    }

    @Test
    public void aGoodsWhoseOneSpecificationCameWithoutPropertiesIsSubmittedAtOnce() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        // The a06/plain setup gives goods 73 a single specification without properties. It still
        // must be submitted at once, as specId 502.
        Jobs.use("a06/plain");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            List<ComparisonGoodsView> goods = new Gson().fromJson("[{\"goodsId\":73,\"title\":\"九阳豆浆机\"}]",
                    new TypeToken<List<ComparisonGoodsView>>() {
                    }.getType());
            BuyerRequestSelectComparisonGoodsActivity.launchWithSearchResult(from, null, "https://item.example/3", goods, 1);
            Activity select = Jobs.started(from);

            RecyclerView items = select.findViewById(R.id.items_rv);
            Jobs.tap(items.findContainingItemView(Jobs.withText(items, "九阳豆浆机")));
            String body = Jobs.body("/api/app/comparison/request.do");
            assertTrue(body, body.contains("\"specId\":502"));
        } finally {
            Jobs.use("a06");
        }
    }

    @Test
    public void aShopLinkCopiedWhileAwayShowsItsGoodsOnAPanelWhenThePageComesBack() {
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        BizrankingPreHelper.putGoodsLinkPlatforms("{\"patterns\":[{\"userType\":101,\"patterns\":[\"item\\\\.jd\\\\.example/\\\\d+\"]}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 39, "d-1", null, "app:test");
        // Building from the intent the launcher started yields a controller, so the test can drive
        // the page's lifecycle by hand.
        ActivityController<DiscountDetailActivity> detail = Robolectric.buildActivity(DiscountDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Jobs.settle();

        // The user copies a goods link in the shop's app and comes back to the page.
        detail.pause().stop();
        // The clip is set while the page is stopped, so it can only be picked up when the page
        // comes back on restart and resume.
        ClipboardManager clipboard = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://item.jd.example/200.html"));
        detail.restart().resume();
        Jobs.settle();
        // The copied link, unchanged, is what gets searched for on the platforms.
        assertTrue(Jobs.body("/api/app/platformGoods/searchLinkOnPlatforms.do").contains("https://item.jd.example/200.html"));
        // The panel is looked up by its fragment tag. If no panel was shown, found is null and the
        // next line fails.
        DialogFragment found = (DialogFragment) detail.get().getSupportFragmentManager().findFragmentByTag("FetchGoodResultDialogFragment");
        View panel = found.getView();
        // Lays out the dialog's window, so the positions and sizes read below are real.
        Jobs.layout(found.getDialog().getWindow().getDecorView());
        List<String> shown = Jobs.texts(panel);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("苏泊尔电饭煲 5L 球釜内胆", "252.5")));
        Jobs.inRow(panel.findViewById(R.id.price_type_tv), panel.findViewById(R.id.act_price_tv));
        Jobs.inRow(panel.findViewById(R.id.coupon_view), panel.findViewById(R.id.cashback_view));
        // Its close button stands at the panel's top end, above the goods.
        View close = panel.findViewById(R.id.close_iv);
        // The close button's right edge must equal the panel's width, and its bottom must not go
        // below the top of root_layout.
        assertTrue(close.getRight() == panel.getWidth() && close.getBottom() <= panel.findViewById(R.id.root_layout).getTop());

        // The goods lie on a panel of their own, not on the dimmed page.
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the panel alone into an ARGB bitmap, so only the panel's own pixels are checked.
        panel.draw(new Canvas(drawn));
        View price = Jobs.withText(panel, "252.5");
        // getDrawingRect gives the price view's own bounds. The next line moves them into the
        // panel's coordinates to find the price row's vertical centre.
        Rect at = new Rect();
        price.getDrawingRect(at);
        ((ViewGroup) panel).offsetDescendantRectToMyCoords(price, at);
        // Two pixels in from the panel's right edge, level with the price, alpha must be 255. That
        // means the panel there is opaque, not the translucent dim.
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() - 2, at.centerY())));
    }

    @Test
    public void aVipshopGoodsUnderEightyYuanCopiedWhileAwayIsBoughtFromItsPanel() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        // Same pattern setup as above, here detail\.vip\.example/\d+ for userType 103, which the
        // copied link on detail.vip.example/300 matches.
        BizrankingPreHelper.putGoodsLinkPlatforms("{\"patterns\":[{\"userType\":103,\"patterns\":[\"detail\\\\.vip\\\\.example/\\\\d+\"]}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 39, "d-1", null, "app:test");
        ActivityController<DiscountDetailActivity> detail = Robolectric.buildActivity(DiscountDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Jobs.settle();

        // The user copies the link of a 59 yuan Vipshop goods in its app and comes back to the page.
        detail.pause().stop();
        ClipboardManager clipboard = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://detail.vip.example/300.html"));
        // a06/vip is in use only for the restart and settle in which the link is looked up. a06 is
        // back before the buy tap.
        Jobs.use("a06/vip");
        detail.restart().resume();
        Jobs.settle();
        Jobs.use("a06");
        DialogFragment found = (DialogFragment) detail.get().getSupportFragmentManager().findFragmentByTag("FetchGoodResultDialogFragment");
        Jobs.layout(found.getDialog().getWindow().getDecorView());
        Jobs.tap(found.getView().findViewById(R.id.buy_now_tv));

        String body = Jobs.body("/api/app/memberOrder/generateVipPromotionGoodsUrlById");
        // String.valueOf keeps the message printable when body is null, and the explicit null
        // check makes a missing request fail the assertion instead of throwing.
        assertTrue(String.valueOf(body), body != null && body.contains("vip-300"));
    }
}
