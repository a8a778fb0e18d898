package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HotelCategoryRankingsAdapter;
import com.brivavik.bizranking.adapter.RecreationCategoryRankingsAdapter;
import com.brivavik.bizranking.adapter.RestaurantCategoryRankingsAdapter;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

/**
 * A16: the city service pages, reached through the router's local-life types, the restaurant
 * ranking of the category tab, a later page of the hotel, recreation and restaurant rankings
 * added after the rows shown, the reward dialog and the map of a city ranking, and the city's
 * discovery map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class CityServiceTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a16");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void restaurantRouteAsksForTheLocationThenShowsTheRestaurantAndItsNeighbours() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 209, "12", null, null);
        Activity page = Jobs.started(host);
        assertTrue(page instanceof CityServiceRestaurantActivity);

        // Before the user answers the location prompt nothing is loaded; a refusal loads the page
        // without coordinates.
        assertTrue(Jobs.request("/api/app/restaurant/getRestaurantDetail") == null);
        Jobs.sent();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.settle();

        BackendStandIn.Request detail = Jobs.request("/api/app/restaurant/getRestaurantDetail");
        assertNotNull(detail);
        assertTrue(detail.body, detail.body.contains("12"));
        List<String> texts = Jobs.texts(page);
        assertTrue(texts.toString(), texts.contains("老城涮肉"));
        // Each cuisine, the average cost and the business area, in that order.
        assertTrue(texts.toString(), texts.contains("火锅 | 京菜 | 人均¥88.5 | 鼓楼"));
        assertTrue(texts.contains("10:00-22:00"));
        // No fix: the distance stays hidden.
        assertFalse(page.findViewById(R.id.distance_tv).isShown());
        // A ranked restaurant with a location asks for its neighbours; only recreation answered.
        assertNotNull(Jobs.request("/api/app/cityService/getNearbyMerchants"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.merchant_layout).getVisibility());
        assertTrue(page.findViewById(R.id.merchant_recreation_tv).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.merchant_food_tv).getVisibility());

        Jobs.inRow(page.findViewById(R.id.title_tv), page.findViewById(R.id.collect_iv), page.findViewById(R.id.share_iv));

        // The map opens on the restaurant's place, under its place search.
        Jobs.tap(page.findViewById(R.id.map_tv));
        FragmentActivity map = (FragmentActivity) Jobs.started(page);
        // The loaded map reports where it stands, and the city's types and filters come in.
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        baidu.setMapStatus(MapStatusUpdateFactory.newLatLng(baidu.getMapStatus().target));
        Jobs.settle();
        // Only the chosen type's filters show.
        Jobs.tap(map.findViewById(R.id.hotel_btn_tv));
        Jobs.tap(map.findViewById(R.id.restaurant_btn_tv));
        assertFalse(map.findViewById(R.id.hotel_filter_btns_ll).isShown() || map.findViewById(R.id.recreation_filter_btns_ll).isShown());
        // Each filter's list opens just beside the word tapped, alongside it.
        for (int filter : new int[]{R.id.restaurant_grade_filter_tv, R.id.restaurant_cuisine_filter_tv}) {
            View word = map.findViewById(filter);
            Jobs.tap(word);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View list = popup.getContentView();
            int[] tapped = new int[2], at = new int[2];
            word.getLocationOnScreen(tapped);
            list.getLocationOnScreen(at);
            assertEquals(tapped[0] + word.getWidth() + PlatformUtil.dip2px(3), at[0]);
            assertTrue(at[1] <= tapped[1] && at[1] + list.getHeight() >= tapped[1] + word.getHeight());
            popup.dismiss();
        }
        // The 商圈 list shows a district's areas beside it.
        Jobs.tap(map.findViewById(R.id.restaurant_business_area_filter_tv));
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Jobs.inRow(Jobs.withText(areas.getContentView(), "东城区"), Jobs.withText(areas.getContentView(), "鼓楼"));
        areas.dismiss();
        Rect shown = new Rect(), search = new Rect();
        assertTrue(map.findViewById(R.id.map_view).getGlobalVisibleRect(shown));
        assertTrue(map.findViewById(R.id.search_btn_tv).getGlobalVisibleRect(search) && shown.contains(search));
        Jobs.tap(map.findViewById(R.id.search_btn_tv));
        Dialog sheet = ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("CityServiceMapSearchPOIDialogFragment")).getDialog();
        // Its input and its results list lie on the screen, each with a height.
        Jobs.layout(sheet.getWindow().getDecorView());
        for (int part : new int[]{R.id.input_et, R.id.poi_results_rv}) {
            Rect at = new Rect();
            assertTrue(sheet.findViewById(part).getGlobalVisibleRect(at) && at.height() > 0 && at.bottom <= 1920);
        }
    }

    @Test
    public void hotelRouteGetsNoFixThenShowsTheServersRefusalAndStopsWaiting() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 210, "7", null, null);
        Activity page = Jobs.started(host);
        assertTrue(page instanceof CityServiceHotelActivity);
        Jobs.sent();
        // Location granted: the device gets no fix, and the page loads without coordinates.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        Jobs.settle();
        assertNotNull(Jobs.request("/api/app/hotel/getHotelDetail"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv);
        assertEquals("酒店已下线", toast.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aHotelAnsweredWithoutItsDetailStopsWaiting() {
        Jobs.use("a16/nodetail");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OpenTargetManager.startPage(host, 210, "7", null, null);
            Activity page = Jobs.started(host);
            String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
            page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
            Jobs.settle();

            assertNotNull(Jobs.request("/api/app/hotel/getHotelDetail"));
            assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            Jobs.use("a16");
        }
    }

    @Test
    public void aHotelWithoutTagsEndsItsOneLineDescriptionBeforeTheFacilityLinkAtTheRowsEnd() {
        Jobs.use("a16/hotel");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OpenTargetManager.startPage(host, 210, "7", null, null);
            Activity page = Jobs.started(host);
            String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
            page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
            Jobs.settle();
            Jobs.layout(page);

            assertTrue(Jobs.texts(page).contains("2015年开业 | 西湖 | 高档型 | 度假酒店"));
            View desc = page.findViewById(R.id.desc_tv);
            View facility = page.findViewById(R.id.facility_tv);
            assertEquals(((View) facility.getParent()).getWidth(), facility.getRight());
            assertEquals(facility.getLeft() - PlatformUtil.dip2px(8), desc.getRight());
            assertEquals(page.findViewById(R.id.name_tv).getBottom() + PlatformUtil.dip2px(7), facility.getTop());
            Jobs.inRow(page.findViewById(R.id.title_tv), page.findViewById(R.id.collect_iv), page.findViewById(R.id.share_iv));
        } finally {
            Jobs.use("a16");
        }
    }

    @Test
    public void aRestaurantWithoutNearbyMerchantsShowsNoNearbyTabs() {
        Jobs.use("a16/unranked");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OpenTargetManager.startPage(host, 209, "12", null, null);
            Activity page = Jobs.started(host);
            String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
            page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
            Jobs.settle();

            // An unranked restaurant asks for no neighbours, and no tab offers them.
            assertTrue(Jobs.texts(page).contains("老城涮肉"));
            assertNull(Jobs.request("/api/app/cityService/getNearbyMerchants"));
            for (int tab : new int[]{R.id.merchant_hotel_tv, R.id.merchant_food_tv, R.id.merchant_recreation_tv}) {
                assertFalse(page.findViewById(tab).isShown());
            }
        } finally {
            Jobs.use("a16");
        }
    }

    @Test
    public void theScenicAreasHeaderScrollsAwayUnderAFingerAndItsGuideTakesTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 212, "5", null, null);
        Activity page = Jobs.started(host);
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Jobs.settle();
        assertTrue(Jobs.texts(page).contains("西湖风景区"));

        // The user drags the header up: it scrolls away, its name moves into the bar, the tabs
        // stay, and the guide fills the rest of the screen from its first section.
        View screen = page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1800, 0));
        for (int i = 1; i <= 17; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 540, 1800 - i * 100, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1800, MotionEvent.ACTION_UP, 540, 100, 0));
        Jobs.settle();
        Jobs.layout(page);
        assertTrue(page.findViewById(R.id.title_tv).isShown());
        assertTrue(page.findViewById(R.id.guide_tab_tv).isShown());
        Rect guide = new Rect();
        assertTrue(page.findViewById(R.id.guide_sv).getGlobalVisibleRect(guide));
        assertTrue(guide.toShortString(), guide.height() > 1920 / 2);
        assertTrue(Jobs.texts(page.findViewById(R.id.guide_sv)).toString(),
                Jobs.texts(page.findViewById(R.id.summary_tv)).get(0).startsWith("西湖一年四季皆可游"));
    }

    @Test
    public void aRouteMapWithoutDaysOpensWithItsRouteAndNoDayRow() {
        Jobs.use("a16/noday");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            List<CityServiceScenicAreaView.RouteView> routes = new Gson().fromJson("[{\"id\": 51, \"areaId\": 5, \"title\": \"经典半日游\"}]",
                    new TypeToken<List<CityServiceScenicAreaView.RouteView>>() {}.getType());
            ScenicAreaRouteMapActivity.start(host, routes, 0, "330100");
            Activity map = Jobs.started(host);

            assertNotNull(Jobs.request("/api/app/scenicArea/getRouteSingleDayMap.do"));
            assertTrue(Jobs.texts(map).toString(), Jobs.texts(map).contains("经典半日游"));
            assertFalse(map.findViewById(R.id.route_agenda_rl).isShown());
        } finally {
            Jobs.use("a16");
        }
    }

    @Test
    public void theRestaurantRankingOfTheCategoryTabListsItsRowsBesideItsFilterColumn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(4)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "餐馆榜").getParent());

        // A sort in the filter column folds the panel under the city list, and the ranked
        // restaurants show beside the column.
        View filters = main.findViewById(R.id.filter_rv);
        Jobs.tap(Jobs.withText(filters, "人均从高到低"));
        assertTrue(Jobs.texts(main.findViewById(R.id.top_city_layout)).contains("北京"));
        View row = (View) Jobs.withText(main.findViewById(R.id.restaurants_rv), "老城涮肉").getParent();
        int[] column = new int[2], at = new int[2];
        filters.getLocationOnScreen(column);
        row.getLocationOnScreen(at);
        assertTrue(at[0] >= column[0] + filters.getWidth());
        Jobs.tap(row);
        assertEquals(CityServiceRestaurantActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A grade chosen by a finger in the column draws apart from how it drew unchosen.
        Bitmap unchosen = Jobs.drawn((View) Jobs.withText(filters, "五星").getParent());
        Jobs.tap((View) Jobs.withText(filters, "五星").getParent());
        assertFalse(unchosen.sameAs(Jobs.drawn((View) Jobs.withText(filters, "五星").getParent())));
        // Its flag draws in the app's blue.
        View flag = ((View) Jobs.withText(filters, "五星").getParent()).findViewById(R.id.grade_flag);
        assertEquals(main.getColor(R.color.primary_blue), Jobs.drawn(flag).getPixel(flag.getWidth() / 2, 0));
    }

    @Test
    public void aLaterPageOfAHotelRecreationOrRestaurantRankingReachesTheListAsRowsAddedAfterTheShownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each ranking keeps its filter header above its rows, as on the category tab.
        HotelCategoryRankingsAdapter hotels = new HotelCategoryRankingsAdapter(activity);
        RecreationCategoryRankingsAdapter recreations = new RecreationCategoryRankingsAdapter(activity);
        RestaurantCategoryRankingsAdapter restaurants = new RestaurantCategoryRankingsAdapter(activity);
        hotels.addHeaderView(new View(activity));
        recreations.addHeaderView(new View(activity));
        restaurants.addHeaderView(new View(activity));
        hotels.setData(Arrays.asList(new CityServiceHotelRankingView(), new CityServiceHotelRankingView()));
        recreations.setData(Arrays.asList(new CityServiceRecreationRankingView(), new CityServiceRecreationRankingView()));
        restaurants.setData(Arrays.asList(new CityServiceRestaurantRankingView(), new CityServiceRestaurantRankingView()));
        List<String> hotelsSaid = Jobs.announced(hotels);
        List<String> recreationsSaid = Jobs.announced(recreations);
        List<String> restaurantsSaid = Jobs.announced(restaurants);

        hotels.setData(Arrays.asList(new CityServiceHotelRankingView()));
        recreations.setData(Arrays.asList(new CityServiceRecreationRankingView()));
        restaurants.setData(Arrays.asList(new CityServiceRestaurantRankingView()));
        assertEquals(List.of("1 inserted at 3"), hotelsSaid);
        assertEquals(List.of("1 inserted at 3"), recreationsSaid);
        assertEquals(List.of("1 inserted at 3"), restaurantsSaid);
    }

    @Test
    public void theBusinessAreaListReopenedOnAChosenDistrictShowsItsAreasFromTheirAllRow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(4)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "餐馆榜").getParent());
        // A sort folds the panel, which brings the column's 商圈 into sight.
        View filters = main.findViewById(R.id.filter_rv);
        Jobs.tap(Jobs.withText(filters, "人均从高到低"));

        // An area of the third district, which holds more areas than fit, is chosen.
        Jobs.tap(Jobs.withText(filters, "商圈"));
        Jobs.run(Duration.ofSeconds(1));
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Jobs.tap(Jobs.withText(areas.findViewById(R.id.business_districts_rv), "朝阳区"));
        Jobs.tap(Jobs.withText(areas.findViewById(R.id.business_areas_rv), "国贸"));

        // Opened again, the list shows that district's areas from its 全部 row on.
        Jobs.tap(Jobs.withText(filters, "朝阳区"));
        Jobs.run(Duration.ofSeconds(1));
        PopupWindow reopened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reopened.isShowing());
        List<String> shown = Jobs.texts(reopened.getContentView().findViewById(R.id.business_areas_rv));
        assertEquals(shown.toString(), Arrays.asList("全部", "三里屯", "国贸"), shown.subList(0, 3));
    }

    @Test
    public void aCityRankingLeftWhileItLoadsStillShowsWhenTheUserComesBack() {
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 23, "c-3", null, null);
        ActivityController<CityRankingDetailActivity> page = Robolectric.buildActivity(CityRankingDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        page.pause().resume();
        Jobs.waitFor(() -> Jobs.texts(page.get()).contains("老城涮肉"), Duration.ofSeconds(5));
        assertTrue(Jobs.texts(page.get()).contains("老城涮肉"));
    }

    @Test
    public void aCityRankingsRewardShowsItsAmountsOnAPanelOverThePage() {
        // The ranking page lays its folding header out on every frame: frames follow the clock, as on a device.
        ShadowChoreographer.setPaused(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 23, "c-3", null, null);
        FragmentActivity page = (FragmentActivity) Jobs.started(host);
        // The ranking lays its restaurants out a moment after it comes in.
        Jobs.waitFor(() -> Jobs.texts(page).contains("老城涮肉"), Duration.ofSeconds(5));
        assertTrue(Jobs.texts(page).contains("老城涮肉"));

        // The user drags the ranking up to its end, where 打赏 closes it.
        View screen = page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1500, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 540, 1500 - i * 100, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 540, 500, 0));
        Jobs.layout(page);
        Jobs.inRow(page.findViewById(R.id.wechat_tv), page.findViewById(R.id.weibo_tv), page.findViewById(R.id.wechat_circle_tv),
                page.findViewById(R.id.qq_zone_tv), page.findViewById(R.id.qq_tv));
        Jobs.tap(Jobs.withText(page.findViewById(R.id.item_rv), "打赏调查员"));
        Dialog reward = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("RewardDialogFragment")).getDialog();
        assertTrue(reward.isShowing());
        // Its amounts and ways to pay lie on a panel of their own, not on the dimmed page.
        View panel = reward.findViewById(R.id.reward_layout);
        Jobs.layout(reward.getWindow().getDecorView());
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        View aliPay = reward.findViewById(R.id.ali_pay_layout);
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() - 2, aliPay.getTop() + aliPay.getHeight() / 2)));
    }

    @Test
    public void aCityRankingsMapShowsNoPhotoForABusinessWithoutOneOnItsCardOrInARowScrolledTo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CityRankingMapActivity.launch(host, "c-3");
        Activity map = Jobs.started(host);
        // Half a second after the businesses come in, the first one (the only one with a photo)
        // takes the card and the list its first row.
        ListView rows = map.findViewById(R.id.items_lv);
        Jobs.waitFor(() -> rows.getCount() == 5, Duration.ofSeconds(5));
        Jobs.layout(map);
        ImageView card = map.findViewById(R.id.city_item_rl).findViewById(R.id.photo_iv);
        ImageView firstRow = rows.getChildAt(0).findViewById(R.id.photo_iv);
        // The list's bar slides in over the map's foot once the markers are down.
        View results = map.findViewById(R.id.search_results_rl);
        Jobs.waitFor(() -> showsPicture(card) && showsPicture(firstRow) && results.getTranslationY() == 0, Duration.ofSeconds(5));

        // The user drags the list up by its bar and scrolls it to its end: the rows come again
        // for the later businesses, none of which has a photo.
        View bar = map.findViewById(R.id.count_tv);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        View screen = map.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        int x = at[0] + bar.getWidth() / 2, y = at[1] + bar.getHeight() / 2;
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, y - 1000, 0));
        Jobs.layout(map);
        assertTrue(rows.isShown());
        rows.scrollListBy(5 * rows.getHeight());
        Jobs.layout(map);
        assertEquals(4, rows.getLastVisiblePosition());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(Jobs.texts(rows.getChildAt(i)).toString(), showsPicture(rows.getChildAt(i).findViewById(R.id.photo_iv)));
        }

        // The last business, tapped, takes the card without the first one's photo.
        Jobs.tap(rows.getChildAt(rows.getChildCount() - 1));
        assertTrue(Jobs.texts(map.findViewById(R.id.city_item_rl)).contains("鼓楼卤煮"));
        assertFalse(showsPicture(card));
    }

    @Test
    public void theCitysDiscoveryMapShowsNoPhotoForASiteWithoutImagesOnItsCardOrInItsRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CityDiscoveryActivity.launch(host, "110100", null, 0);
        Activity discovery = Jobs.started(host);
        // A random spot of the city is scanned; its first site, with a photo, takes the card and
        // the list's first row.
        ListView rows = discovery.findViewById(R.id.items_lv);
        Jobs.waitFor(() -> rows.getCount() == 2, Duration.ofSeconds(10));
        Jobs.layout(discovery);
        ImageView card = discovery.findViewById(R.id.city_item_rl).findViewById(R.id.photo_iv);
        ImageView firstRow = rows.getChildAt(0).findViewById(R.id.photo_iv);
        Jobs.waitFor(() -> showsPicture(card) && showsPicture(firstRow), Duration.ofSeconds(5));

        // The user picks another kind of place there, whose sites have no images.
        Jobs.use("a16/discovery");
        try {
            Jobs.tap(((TabLayout) discovery.findViewById(R.id.tabLayout)).getTabAt(3).view);
            View item = discovery.findViewById(R.id.city_item_rl);
            Jobs.waitFor(() -> Jobs.texts(item).contains("南锣鼓巷"), Duration.ofSeconds(10));
            Jobs.layout(discovery);
            // The first row, bound now to the first of these sites, shows no photo either.
            assertEquals("南锣鼓巷", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
            assertFalse(showsPicture(card));
            assertFalse(showsPicture(rows.getChildAt(0).findViewById(R.id.photo_iv)));
        } finally {
            Jobs.use("a16");
        }
    }

    /** A picture loaded into the view, not its placeholder. */
    private static boolean showsPicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable || drawable instanceof TransitionDrawable;
    }
}
