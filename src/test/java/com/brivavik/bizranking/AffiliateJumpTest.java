package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.PddManager;
import com.brivavik.bizranking.activity.PlatformShoppingCartActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.ShadowGifInfoHandle;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.PlatformShiftInstructionDialog;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A09: a goods link (target type 90) is turned into the platform's promotion link and opened in the
 * platform's app, after the app's transition to it; without the JD app the JD page opens in the
 * app's browser, without the Taobao SDK the failure is reported, without the PDD app the user is
 * told; what cannot be promoted opens as given. The savings cart lists the goods that can no longer
 * be bought under the others, and clears them; its recommendations load their next page at their end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWeiboSsoSdk.class, ShadowGifInfoHandle.class}, instrumentedPackages = {"com.weibo.ssosdk", "pl.droidsonroids.gif"})
public class AffiliateJumpTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a09");
    }

    @Before
    public void serveTheJobsFolder() {
        Jobs.use("a09");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    private final List<Activity> jumps = new ArrayList<>();

    /** Opens the jump screen started last; it is destroyed after the test, as the system does once it finishes. */
    private Activity jump(Activity from) {
        Activity jump = Jobs.started(from);
        jumps.add(jump);
        return jump;
    }

    @After
    public void logout() {
        UserRepository.logout2();
        BizrankingPreHelper.putInitData(null);
        for (Activity jump : jumps) {
            new Instrumentation().callActivityOnDestroy(jump);
        }
    }

    private static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void login() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.sent();
    }

    /** Fetches the platform-shift notice as the launch does; a jump shows it first, once. */
    private static void fetchTheShiftNotice() {
        MiscApi.getPlatformShiftInstruction();
        Jobs.settle();
    }

    private static void closeTheShiftNotice() {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PlatformShiftInstructionDialog);
        assertTrue(Jobs.texts(notice.getWindow().getDecorView()).contains("跳转购物平台说明"));
        // Its card lies in the middle of the dimmed screen, not at its top.
        Jobs.layout(notice.getWindow().getDecorView());
        View card = (View) notice.findViewById(R.id.title_tv).getParent();
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        assertTrue(at[1] + " " + card.getHeight(), Math.abs(at[1] + card.getHeight() / 2 - 960) <= 1);
        Jobs.tap(notice.findViewById(R.id.close_tv));
        Jobs.settle();
    }

    @Test
    public void aJdGoodsLinkOpensAsThePromotionLinkInTheBrowserWithoutTheJdApp() {
        fetchTheShiftNotice();
        Activity from = from();
        OpenTargetManager.startPage(from, 90, "g-7", "https://item.jd.example/100.html#guiderank_jd", "app:test");
        assertEquals(LoginManager.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        login();
        OpenTargetManager.startPage(from, 90, "g-7", "https://item.jd.example/100.html#guiderank_jd", "app:test");
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("https://item.jd.example/100.html") && body.contains("g-7"));
        closeTheShiftNotice();
        JDManager jd = (JDManager) jump(from);

        // The JD app is not installed here: the promotion link opens in the app's browser.
        Jobs.waitFor(() -> shadowOf(jd).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        Intent web = shadowOf(jd).getNextStartedActivity();
        assertEquals(BizrankingWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://u.jd.example/aff-7", web.getStringExtra("extra_page_url"));
        Jobs.waitFor(jd::isFinishing, Duration.ofSeconds(2));
        assertTrue(jd.isFinishing());

        // The notice is shown once: the next jump goes through the app's transition to JD, which
        // then hands over.
        Dialog notice = ShadowDialog.getLatestDialog();
        OpenTargetManager.startPage(from, 90, "g-7", "https://item.jd.example/100.html#guiderank_jd", "app:test");
        Jobs.settle();
        assertSame(notice, ShadowDialog.getLatestDialog());
        JDManager again = (JDManager) jump(from);
        assertFalse(again.getIntent().getBooleanExtra("extra_is_skip_dialog", true));
        Dialog transition = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(transition.getWindow().getDecorView()).contains("正在打开京东"));
        // The card stands in the middle of the screen.
        Jobs.layout(transition.getWindow().getDecorView());
        Rect card = new Rect();
        assertTrue(transition.findViewById(R.id.normal_layout).getGlobalVisibleRect(card) && Math.abs(card.centerY() - 1920 / 2) <= 1);
        // JD's logo shows above the words.
        assertTrue(transition.findViewById(R.id.app_logo_iv).getGlobalVisibleRect(new Rect()));
        Jobs.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        assertEquals("https://u.jd.example/aff-7", shadowOf(again).getNextStartedActivity().getStringExtra("extra_page_url"));
        assertFalse(transition.isShowing());
    }

    @Test
    public void aRefusedPromotionOrAJingxiLinkOpensTheGivenPageWithoutItsMarkers() {
        Activity from = from();
        login();
        Jobs.use("a09/refused");
        OpenTargetManager.startPage(from, 90, "g-8", "https://item.jd.example/200.html?guiderankNumIid=200#guiderank_jd", "app:test");
        Jobs.settle();
        Intent jd = shadowOf(from).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://item.jd.example/200.html", jd.getStringExtra("extra_url"));
        assertFalse(jd.getBooleanExtra("extra_is_jx", true));

        // A Jingxi link is not sent for a promotion link: it opens in Jingxi as given.
        Jobs.sent();
        OpenTargetManager.startPage(from, 90, "g-9", "https://item.jd.example/300.html#guiderank_jx", "app:test");
        Jobs.settle();
        assertNull(Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do"));
        Intent jx = shadowOf(from).getNextStartedActivity();
        assertEquals("https://item.jd.example/300.html", jx.getStringExtra("extra_url"));
        assertTrue(jx.getBooleanExtra("extra_is_jx", false));
    }

    @Test
    public void aTaobaoLinkIsMarkedForTheOrderAndTheMissingTaobaoSdkReported() {
        Activity from = from();
        fetchTheShiftNotice();
        login();
        OpenTargetManager.startPage(from, 90, "g-5", "https://item.taobao.example/i5.htm#guiderank_tb", "app:test");
        Jobs.settle();
        String mark = Jobs.body("/api/app/memberOrder/markTbkOrder.do");
        assertTrue(mark, mark.contains("https://item.taobao.example/i5.htm") && mark.contains("g-5"));
        closeTheShiftNotice();
        TaobaoManager taobao = (TaobaoManager) jump(from);
        assertEquals("https://s.click.taobao.example/t-7", taobao.getIntent().getStringExtra("click_url"));

        // A member goes on to Taobao; the trade SDK cannot start here, which is reported.
        Jobs.waitFor(() -> Jobs.body("/api/app/report/errorReport.do") != null, Duration.ofSeconds(5));
        assertTrue(Jobs.body("/api/app/report/errorReport.do").contains("阿里百川SDK初始化失败"));
        assertTrue(taobao.isFinishing());
    }

    @Test
    public void aRefusedMemberCheckIsToldAndClosesTheJump() {
        Activity from = from();
        login();
        Jobs.use("a09/refused");
        OpenTargetManager.startPage(from, 90, "g-6", "https://item.taobao.example/i6.htm#guiderank_tb", "app:test");
        Jobs.settle();
        // The order could not be marked: the link opens as given.
        TaobaoManager taobao = (TaobaoManager) jump(from);
        assertEquals("https://item.taobao.example/i6.htm#guiderank_tb", taobao.getIntent().getStringExtra("click_url"));
        assertEquals("淘宝授权已过期", Jobs.toast());
        assertTrue(taobao.isFinishing());
    }

    @Test
    public void aPddGoodsChecksTheUsersAuthorisationOnceAndWithoutThePddAppTellsSo() {
        Activity from = from();
        login();
        GeneralUrlParams pdd = new GeneralUrlParams.Builder().userType(106).targetType(94).targetId("12")
                .link("https://mobile.yangkeduo.example/goods.html?goods_id=77").spuId("sign-77").pddAdzoneId("32").build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(from, pdd, "test");
        PddManager manager = (PddManager) jump(from);
        assertTrue(Jobs.body("/api/app/tbkMember/checkPddUserFiling.do") != null);
        String body = Jobs.body("/api/app/memberOrder/generatePddPromotionGoodsUrl.do");
        // The goods' link is sent; its sign goes only with a goods that has no link.
        assertTrue(body, body.contains("goods_id=77") && body.contains("\"adZoneId\":\"32\"") && !body.contains("sign-77"));
        assertEquals("未安装拼多多", Jobs.toast());
        assertTrue(manager.isFinishing());

        // The authorised user is remembered: the next PDD goods goes straight to its link.
        Jobs.sent();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(from, pdd, "test");
        jump(from);
        assertNull(Jobs.body("/api/app/tbkMember/checkPddUserFiling.do"));
        assertTrue(Jobs.body("/api/app/memberOrder/generatePddPromotionGoodsUrl.do") != null);
    }

    @Test
    public void theSavingsCartShowsItsInvalidGoodsUnderTheValidOnesAndClearsThem() {
        BizrankingPreHelper.putInitData("{\"OldGuideShoppingCartSwitch\": \"1\"}");
        BizrankingPreHelper.putMyShoppingCartItemCount(9);
        Activity from = from();
        PlatformShoppingCartActivity.launch(from);
        Activity carts = Jobs.started(from);
        Jobs.tap(carts.findViewById(R.id.to_old_shopping_cart_cl));
        Activity cart = Jobs.started(carts);
        // A goods row shows its name beside its photo; the shop's name lies beside its logo.
        View list = cart.findViewById(R.id.valid_items_elv);
        Jobs.inRow(list.findViewById(R.id.photo_iv), list.findViewById(R.id.title_tv));
        Jobs.inRow(list.findViewById(R.id.logo_iv), list.findViewById(R.id.shop_name_tv));

        // The title bar with 编辑 lies above the goods; 编辑 brings the bottom bar of 全选 and 删除.
        int[] edit = new int[2];
        int[] goods = new int[2];
        cart.findViewById(R.id.edit_tv).getLocationOnScreen(edit);
        cart.findViewById(R.id.valid_items_elv).getLocationOnScreen(goods);
        assertTrue(edit[1] + " " + goods[1], edit[1] < goods[1]);
        Jobs.tap(cart.findViewById(R.id.edit_tv));
        Rect bar = new Rect();
        assertTrue(cart.findViewById(R.id.edit_operation_rl).getGlobalVisibleRect(bar));
        assertEquals(1920, bar.bottom);
        assertTrue(Jobs.texts(cart).containsAll(List.of("完成", "全选", "删除")));
        Jobs.tap(cart.findViewById(R.id.edit_tv));

        // Seven valid goods fill the screen: the user drags the page up to the invalid ones.
        for (int i = 0; i < 3 && !Jobs.texts(cart).contains("苏泊尔电饭煲 4L"); i++) {
            swipeUp(cart, 1000, true);
        }
        List<String> shown = Jobs.texts(cart);
        assertTrue(shown.toString(), shown.contains("苏泊尔电压力锅 5L") && shown.contains("苏泊尔电饭煲 4L"));

        Jobs.sent();
        Jobs.tap(cart.findViewById(R.id.clear_invalid_items_tv));
        assertEquals("{\"idList\":[12,13]}", Jobs.body("/api/app/memberGoodFavorite/removeFavoriteGoods.do"));
        // The cart is loaded again.
        assertNotNull(Jobs.request("/api/app/memberGoodFavorite/listFavoriteGoods.do"));

        // The user flings the page on, past the cart, to the end of the recommendations: their next page is asked for.
        for (int i = 0; i < 3 && Jobs.request(RECOMMENDS) == null; i++) {
            swipeUp(cart, 1000, false);
            Jobs.settle();
        }
        String next = Jobs.sent().stream().filter(r -> r.path.equals(RECOMMENDS)).map(r -> r.body).findFirst().orElse(null);
        assertTrue(String.valueOf(next), next != null && next.contains("\"page\":1,"));
        // Each recommendation shows its cover across the card, above its name.
        View recommendation = ((ViewGroup) cart.findViewById(R.id.recommends_rv)).getChildAt(0);
        View cover = recommendation.findViewById(R.id.item_cover_iv);
        assertTrue(cover.getWidth() + "x" + cover.getHeight(), cover.getWidth() == recommendation.getWidth() && cover.getHeight() > 0);

        // The carts page's bar shows a back arrow, which closes the page.
        Toolbar toolbar = carts.findViewById(R.id.toolbar);
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            back = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : back;
        }
        Jobs.tap(back);
        assertTrue(carts.isFinishing());
    }

    private static final String RECOMMENDS = "/api/app/specialSale/listTbkRecommendDiscount.do";

    /**
     * Swipes a finger up the page by the given pixels: slowly, resting before it lifts, so that the
     * page follows the finger only, or fast, so that it flings.
     */
    private static void swipeUp(Activity activity, int by, boolean slowly) {
        View root = activity.getWindow().getDecorView();
        long step = slowly ? 100 : 10;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1200, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * step, MotionEvent.ACTION_MOVE, 540, 1200 - by * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + (slowly ? 12 : 11) * step, MotionEvent.ACTION_UP, 540, 1200 - by, 0));
        Jobs.layout(activity);
    }

    @Test
    public void inTheReviewVersionAMissingPlatformAppIsToldInsteadOfOpened() {
        BizrankingPreHelper.putInitData("{\"AndroidReviewVersion\": \"41508\"}");
        Activity from = from();
        login();
        LinkClickUtil.click(from, "https://mobile.yangkeduo.example/goods.html?id=1#guiderank_pdd");
        assertEquals("未安装目标应用", Jobs.toast());
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
