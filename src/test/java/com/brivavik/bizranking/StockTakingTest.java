package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.activity.CommonStockTakingListActivity;
import com.brivavik.bizranking.activity.FashionStockTakingListActivity;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.LiveStockTakingListActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.app.ShadowGifInfoHandle;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;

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

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A11: a stock-taking (target types 94 and 97) shows its header, its categories after "all" and
 * its goods with their prices; buying one asks for the promotion link with the stock-taking's
 * ids; its shared link names type 97; a withdrawn one is told. A fashion one (type 95) shows its
 * goods under its row of photos. A live stock-taking (type 98) of the home feed compares its
 * goods with their live rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWeiboSsoSdk.class, ShadowGifInfoHandle.class}, instrumentedPackages = {"com.weibo.ssosdk", "pl.droidsonroids.gif"})
public class StockTakingTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a11");
    }

    @Before
    public void serveTheJobsFolder() {
        Jobs.use("a11");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    private static CommonStockTakingListActivity open(int targetType) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, targetType, "12", null, "app:test");
        return (CommonStockTakingListActivity) Jobs.started(from);
    }

    @Test
    public void aStockTakingShowsItsGoodsAndBuysOneThroughItsPromotionLink() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        CommonStockTakingListActivity page = open(94);
        Jobs.layout(page);

        List<String> shown = Jobs.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("电饭煲盘点", "全部", "小家电",
                "苏泊尔电饭煲 4L", "【亮点】到手价最低", "米饭软糯，预约好用")));
        // The comment follows a quote mark drawn in place of "@@".
        assertTrue(shown.contains("@@ 买前必看的几款"));
        // The back and share buttons lie in the page's header, on its colour.
        Rect header = new Rect();
        Rect share = new Rect();
        page.findViewById(R.id.toolbar_layout).getGlobalVisibleRect(header);
        page.findViewById(R.id.share_iv).getGlobalVisibleRect(share);
        assertTrue(header.contains(share));
        // The title lies in the folding header at the top of the page.
        Rect appBar = new Rect();
        Rect title = new Rect();
        page.findViewById(R.id.appbar_layout).getGlobalVisibleRect(appBar);
        assertTrue(page.findViewById(R.id.page_title_tv).getGlobalVisibleRect(title) && appBar.contains(title));
        String list = Jobs.body("/api/app/stockTaking/getStockTakingGoodsPageItemList.do");
        assertTrue(list, list.contains("\"targetId\":12") && list.contains("\"targetType\":94") && list.contains("\"page\":0"));
        // The price lies below the goods' photo: the list is scrolled to it.
        View price = page.findViewById(R.id.price_tv);
        price.requestRectangleOnScreen(new Rect(0, 0, price.getWidth(), price.getHeight()), true);
        Jobs.layout(page);
        assertTrue(Jobs.texts(page).toString(), Jobs.texts(page).contains("¥259"));
        // 去购买 follows the price on its line.
        Jobs.inRow(price, page.findViewById(R.id.buy_btn_tv));

        Jobs.sent();
        Jobs.tap(page.findViewById(R.id.buy_btn_tv));
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("https://item.jd.example/500.html") && body.contains("3004425190"));
        Intent jd = shadowOf(page).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://u.jd.example/aff-500", jd.getStringExtra("extra_url"));
    }

    @Test
    public void theSharedLinkOfTypeNinetySevenNamesItsTypeAndAWithdrawnOneIsTold() {
        CommonStockTakingListActivity page = open(97);
        Jobs.tap(page.findViewById(R.id.share_iv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharePopupDialog);
        Jobs.tap(sheet.findViewById(R.id.copy_tv));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.app-share.example/guiderank-wx/#/stockTaking/stockTakingCurrencyPage/12?targetType=97",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Jobs.use("a11/refused");
        Jobs.sent();
        open(94);
        assertEquals("该盘点已下线", Jobs.toast());
        assertNull(Jobs.body("/api/app/stockTaking/getStockTakingGoodsPageItemList.do"));
    }

    @Test
    public void aShopOfAStockTakingIsOpenedWithTheStockTakingsId() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 99, "12", null, "app:test");
        Activity page = Jobs.started(from);
        RecyclerView shops = page.findViewById(R.id.shop_rv);

        Jobs.tap(shops.findViewHolderForAdapterPosition(0).itemView);
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("\"targetId\":\"12\""));
    }

    @Test
    public void aFashionStockTakingShowsItsPhotosInARowAboveItsGoods() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 95, "12", null, "app:test");
        FashionStockTakingListActivity page = (FashionStockTakingListActivity) Jobs.started(from);

        assertEquals("{\"targetId\":12,\"targetType\":95}", Jobs.body("/api/app/stockTaking/getStockTakingPageMainInfo"));
        // The three photos and 查看更多 share one row above the tabs; the goods list shows below.
        View more = page.findViewById(R.id.check_more_fashion_layout);
        assertEquals(more.getTop(), page.findViewById(R.id.header_photo_layout3).getTop());
        RecyclerView goods = page.findViewById(R.id.viewpager).findViewById(R.id.items_rv);
        assertTrue(Jobs.texts(goods).toString(), Jobs.texts(goods).containsAll(Arrays.asList("苏泊尔电饭煲 4L", "¥259")));
        // The second goods shows its two photos side by side, each as tall as the code makes it wide.
        goods.scrollToPosition(1);
        Jobs.layout(page);
        RecyclerView photos = goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pics_rv);
        assertEquals(2, photos.getChildCount());
        assertEquals(PlatformUtil.dip2px(128), photos.getChildAt(1).findViewById(R.id.pic_iv).getHeight());
        assertTrue(photos.getChildAt(1).getGlobalVisibleRect(new Rect()));

        // The back button lies in the header and closes the page.
        Rect header = new Rect();
        Rect back = new Rect();
        page.findViewById(R.id.appbar_layout).getGlobalVisibleRect(header);
        assertTrue(page.findViewById(R.id.back_iv).getGlobalVisibleRect(back) && header.contains(back));
        Jobs.tap(page.findViewById(R.id.back_iv));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLiveStockTakingOfTheHomeFeedComparesItsGoodsWithTheirLiveRooms() {
        Jobs.use("a11/live");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        RecyclerView feed = main.findViewById(R.id.stock_taking_items_rv);
        // The stock-takings follow the header's banners: the feed is scrolled to the first.
        feed.scrollToPosition(1);
        Jobs.layout(main);
        Jobs.tap(feed.findViewHolderForAdapterPosition(1).itemView);
        LiveStockTakingListActivity page = (LiveStockTakingListActivity) Jobs.started(main);

        assertEquals("{\"targetId\":21,\"targetType\":98}", Jobs.body("/api/app/stockTaking/getStockTakingPageMainInfo"));
        List<String> shown = Jobs.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("直播间好价盘点", "美的电饭煲 3L", "比好物优选直播间便宜30元",
                "九阳豆浆机", "与厨房达人直播间同价", "【亮点】小巧", "【亮点】免滤")));
        // The live room entrance plays its GIF.
        assertTrue(((GifDrawable) ((GifImageView) page.findViewById(R.id.live_room_gif_iv)).getDrawable()).isRunning());
        assertEquals(Arrays.asList("进入直播间"), Jobs.texts(page.findViewById(R.id.to_live_room_ll)));
        // The chosen tab reads 全部 on one line.
        assertEquals(1, ((TextView) Jobs.withText(page.findViewById(R.id.categories_tablayout), "全部")).getLineCount());

        // The title and the back button lie in the coloured header; back closes the page.
        Rect header = new Rect();
        Rect title = new Rect();
        Rect back = new Rect();
        page.findViewById(R.id.appbar_layout).getGlobalVisibleRect(header);
        assertTrue(page.findViewById(R.id.header_title_tv).getGlobalVisibleRect(title) && header.contains(title));
        assertTrue(page.findViewById(R.id.back_iv).getGlobalVisibleRect(back) && header.contains(back));
        Jobs.tap(page.findViewById(R.id.back_iv));
        assertTrue(page.isFinishing());
    }
}
