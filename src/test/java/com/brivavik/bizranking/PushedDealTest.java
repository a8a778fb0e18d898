package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.PushPreferentialActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.activity.TikTokGroupBuyingActivity;
import com.brivavik.bizranking.activity.TikTokGroupBuyingCategoryActivity;
import com.brivavik.bizranking.activity.TikTokGroupBuyingSearchActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A11: a pushed deal (target type 77) and a pushed shop event (78) show their offer; the deal's
 * platform comes from its link and a JD deal is bought through the promotion link asked for by its
 * id, the event's platform comes from its user type. A group buying category in the user's own city
 * lists the goods within 5 km, under a tab row that spreads its nearby, category and sort tabs from
 * edge to edge; a sort row sends the order it names. With no location fix, the group buying page's
 * city chooser opens the city list, whose letter index takes it to the letter under the finger and
 * whose picked city comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedDealTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a11");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    @Test
    public void aPushedDealAndAShopEventShowTheirOfferAndBuyOnTheirPlatform() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 77, "5", null, "push");
        PushPreferentialActivity deal = (PushPreferentialActivity) Jobs.started(from);
        Jobs.layout(deal);
        List<String> shown = Jobs.texts(deal);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("美的空气炸锅直降百元", "今晚八点开抢", "小满", "京东",
                "¥20优惠券", "九阳豆浆机半价")));
        // The back bar lies in the page's header, which turns white as the page scrolls.
        Rect header = new Rect();
        Rect bar = new Rect();
        deal.findViewById(R.id.toolbar_layout).getGlobalVisibleRect(header);
        deal.findViewById(R.id.toolbar).getGlobalVisibleRect(bar);
        assertTrue(header.contains(bar));
        // 立即领券 is a button at the end of its coupon's line.
        Jobs.inRow(deal.findViewById(R.id.preferential_tv), deal.findViewById(R.id.acquire_tv));

        Jobs.sent();
        Jobs.tap(deal.findViewById(R.id.link_tv));
        Jobs.settle();
        String body = Jobs.body("/api/app/memberOrder/generateJDPromotionGoodsUrl.do");
        assertTrue(body, body.contains("\"5\"") && body.contains("https://coupon.jd.example/5"));
        Intent jd = shadowOf(deal).getNextStartedActivity();
        assertEquals(JDManager.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://u.jd.example/aff-500", jd.getStringExtra("extra_url"));

        OpenTargetManager.startPage(from, 78, "6", null, "push");
        PushPreferentialActivity event = (PushPreferentialActivity) Jobs.started(from);
        assertTrue(Jobs.texts(event).containsAll(Arrays.asList("天猫家电节", "满300减50", "淘宝")));
        Jobs.tap(event.findViewById(R.id.link_tv));
        Intent taobao = shadowOf(event).getNextStartedActivity();
        assertEquals(TaobaoManager.class.getName(), taobao.getComponent().getClassName());
        assertEquals("https://s.click.taobao.example/e6", taobao.getStringExtra("click_url"));
    }

    @Test
    public void aCategoryInTheUsersCityListsTheGoodsNearbyUnderItsThreeTabs() {
        BizrankingPreHelper.putMyLocation(new Gson().toJson(new Location(30.27, 120.15, "浙江省", "杭州市", "330100")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingCategoryActivity.start(from, 7, "美食", "330100");
        Activity category = Jobs.started(from);

        List<String> shown = Jobs.texts(category);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("5km", "全部美食", "销量", "双人火锅套餐")));
        // The category's name reads in the bar, beside its back arrow.
        Rect bar = new Rect(), title = new Rect();
        category.findViewById(R.id.toolbar).getGlobalVisibleRect(bar);
        assertTrue(category.findViewById(R.id.title_tv).getGlobalVisibleRect(title) && bar.contains(title));
        String query = Jobs.request("/api/p25/douyin/searchGoods").query;
        assertTrue(query, query.contains("cityCode=330100") && query.contains("distanceMax=5000"));
        View nearby = category.findViewById(R.id.nearby_tv);
        View sort = category.findViewById(R.id.sort_tv);
        assertEquals(0, nearby.getLeft());
        assertEquals(((View) sort.getParent()).getWidth(), sort.getRight());
        // The filter drop-down opens only from a tab.
        assertFalse(category.findViewById(R.id.filter_layout).isShown());

        // The sort rows name the order each sends: the highest price first is sort type 3.
        Jobs.tap(sort);
        // The sort rows drop down right under the tab row, over the goods.
        int[] tabs = new int[2], drop = new int[2];
        ((View) sort.getParent()).getLocationOnScreen(tabs);
        category.findViewById(R.id.filter_rv).getLocationOnScreen(drop);
        assertEquals(tabs[1] + ((View) sort.getParent()).getHeight(), drop[1]);
        ArrayList<View> rows = new ArrayList<>();
        category.findViewById(R.id.filter_rv).findViewsWithText(rows, "价格最高", View.FIND_VIEWS_WITH_TEXT);
        Jobs.tap(rows.get(0));
        query = Jobs.request("/api/p25/douyin/searchGoods").query;
        assertTrue(query, query.contains("sortType=3"));
        assertEquals("价格最高", ((TextView) sort).getText().toString());
    }

    @Test
    public void aSubCategoryTappedInTheCategoryTabListsItsOwnGoods() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingCategoryActivity.start(from, 7, "美食", "330100");
        Activity category = Jobs.started(from);
        Jobs.tap(category.findViewById(R.id.category_tv));
        Jobs.tap(Jobs.withText(category.findViewById(R.id.second_category_rv), "火锅"));
        String query = Jobs.request("/api/p25/douyin/searchGoods").query;
        assertTrue(query, query.contains("categoryId=71"));
        assertEquals("火锅", ((TextView) category.findViewById(R.id.category_tv)).getText().toString());
    }

    @Test
    public void theGroupBuyingSearchKeepsItsDistanceListShutUntilItsDistanceButtonIsTapped() {
        BizrankingPreHelper.putMyLocation(new Gson().toJson(new Location(30.27, 120.15, "浙江省", "杭州市", "330100")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingCategoryActivity.start(from, 7, "美食", "330100");
        Activity category = Jobs.started(from);
        Jobs.tap(category.findViewById(R.id.search_layout));
        Activity search = Jobs.started(category);
        TextView input = search.findViewById(R.id.search_input);
        input.setText("火锅");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.settle();
        Jobs.layout(search);

        // The sort words read apart, 价格 among them.
        TextView price = search.findViewById(R.id.price_tv);
        assertTrue(price.getText().toString().equals("价格") && price.getLeft() > search.findViewById(R.id.subsidy_tv).getRight());
        // The results show with no distance list over them; 距离 opens it on a ground of its own.
        View distances = search.findViewById(R.id.distance_size_layout);
        assertTrue(Jobs.texts(search).toString(), Jobs.texts(search).contains("双人火锅套餐") && !distances.isShown());
        TextView distance = search.findViewById(R.id.distance_size_tv);
        assertEquals("距离", distance.getText().toString());
        Jobs.tap(distance);
        assertTrue(distances.isShown() && Jobs.texts(distances).contains("10km"));
        View list = search.findViewById(R.id.distance_size_rv);
        assertEquals(255, Color.alpha(Jobs.drawn(list).getPixel(list.getWidth() - 2, list.getHeight() - 2)));
        // Below 10km the list's mask reaches the results' end, so no result peeks out under its last row.
        assertEquals(search.findViewById(R.id.goods_rv).getBottom(), distances.getBottom());
    }

    @Test
    public void clearingTheGroupBuyingSearchHistoryTakesItsKeywordsAway() {
        SearchPreHelper.putTikTokSearchHistoryKey("火锅");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingSearchActivity.start(from, "330100");
        Activity search = Jobs.started(from);
        assertTrue(Jobs.texts(search).contains("火锅"));
        Jobs.tap(search.findViewById(R.id.clear_search_history_tv));
        assertFalse(Jobs.texts(search).toString(), Jobs.texts(search).contains("火锅"));
    }

    @Test
    public void theGroupBuyingHomeShowsItsTabsWithTheHeaderOpenAndATabTurnsTheGoods() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingActivity.start(from);
        Activity page = Jobs.started(from);
        // Refused the location, the page still loads its tabs.
        page.onRequestPermissionsResult(24, shadowOf(page).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.settle();
        View tabs = page.findViewById(R.id.category_tab_rv);
        Rect shown = new Rect();
        assertTrue(tabs.getGlobalVisibleRect(shown) && shown.height() == tabs.getHeight() && shown.bottom <= 1920);
        // The strip lies right under the categories' last row, and under the bar once they have scrolled away.
        RecyclerView grid = page.findViewById(R.id.category_rv);
        Rect edge = new Rect();
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).getGlobalVisibleRect(edge) && edge.bottom == shown.top);
        // A category's icon fits its cell of the grid.
        assertTrue(grid.getChildAt(0).findViewById(R.id.photo_iv).getWidth() <= grid.getChildAt(0).getWidth());
        ((AppBarLayout) page.findViewById(R.id.appbar_layout)).setExpanded(false, false);
        Jobs.layout(page);
        assertTrue(page.findViewById(R.id.toolbar).getGlobalVisibleRect(edge) && tabs.getGlobalVisibleRect(shown) && edge.bottom == shown.top);
        Jobs.tap((View) Jobs.withText(tabs, "酒店").getParent());
        assertEquals(1, ((ViewPager2) page.findViewById(R.id.group_buying_vp)).getCurrentItem());
    }

    @Test
    public void withNoLocationFixTheCityChooserTakesTheCityPickedFromTheList() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokGroupBuyingActivity.start(from);
        Activity page = Jobs.started(from);
        TextView city = page.findViewById(R.id.city_tv);
        // Unscrolled, the header holds the city beside the search and the title bar's copy stays hidden.
        Jobs.inRow(city, page.findViewById(R.id.search_layout));
        assertFalse(page.findViewById(R.id.title_layout).isShown());
        Jobs.tap(city);
        Intent asked = shadowOf(page).peekNextStartedActivity();
        Activity cities = Jobs.started(page);

        // The letter index stands at the right edge over the city list, which fills the page.
        View list = cities.findViewById(R.id.city_rv);
        View index = cities.findViewById(R.id.letter_sv);
        assertTrue(index.getLeft() > list.getWidth() / 2 && index.getTop() < list.getBottom());
        // Scrolled past its header, the list keeps its group's letter over its top.
        RecyclerView rows = (RecyclerView) list;
        rows.scrollBy(0, rows.getHeight() / 2);
        Jobs.layout(cities);
        TextView letter = cities.findViewById(R.id.letter_tv);
        int[] at = new int[2], top = new int[2];
        letter.getLocationOnScreen(at);
        list.getLocationOnScreen(top);
        assertTrue(letter.isShown() && letter.getText().toString().equals("H") && at[1] == top[1]);
        rows.scrollToPosition(0);
        Jobs.layout(cities);
        // A finger on a letter of the index, at the centre of its row as drawn, picks that letter:
        // on H (the ninth row, after 顶部) the list brings the H group to its top, on 顶部 it goes
        // back to its own top.
        Paint paint = new Paint();
        paint.setTextSize(PlatformUtil.dip2px(11.0F));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float first = paint.measureText("顶部") + (fm.ascent + fm.descent) / 2;
        float pitch = (fm.bottom - fm.top - fm.ascent - fm.descent) / 2 + PlatformUtil.dip2px(6.0F);
        IntConsumer finger = row -> {
            index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, first + row * pitch, 0));
            Jobs.layout(cities);
        };
        finger.accept(8);
        assertTrue(letter.isShown() && letter.getText().toString().equals("H"));
        finger.accept(0);
        assertFalse(letter.isShown());
        Jobs.tap((View) Jobs.withText(list, "杭州市").getParent());
        shadowOf(page).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州市", city.getText().toString());
    }
}
