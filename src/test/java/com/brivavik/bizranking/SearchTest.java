package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.activity.SearchAllPlatformsActivity;
import com.brivavik.bizranking.activity.SearchScenicAreaRankingsActivity;
import com.brivavik.bizranking.activity.ShopRedEnvelopeActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.SearchDecorationFragment;
import com.brivavik.bizranking.fragment.SearchHospitalFragment;
import com.brivavik.bizranking.fragment.SearchRestaurantFragment;
import com.brivavik.bizranking.fragment.SearchResultClothesFragment;
import com.brivavik.bizranking.fragment.SearchResultCommonFragment;
import com.brivavik.bizranking.fragment.SearchScenicAreaFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A07: a search link opens the search on the goods tab; a keyword the server recognises is searched
 * with its brand, category and price, and the result sections come in the order the server gives.
 * The goods search input is one line whose keyboard key searches what was typed. An unrecognised
 * keyword is searched as typed; a shop's reward found with the goods is taken on its
 * envelope and opens on its amount. The restaurant tab beside the goods tab opens its own
 * search, whose city panel stays shut and whose results show every restaurant found, and whose
 * filter button, 筛选, opens its panel over the results on a ground of its own; a sort is picked by
 * its word. A restaurant whose name holds a lone '>' shows the keyword the server marks in it. A brand row of the rankings found opens on its report by a finger on its arrow. A market
 * intelligence row opens to its summary and photo. The scenic area rankings found for a search are
 * listed under a back button that the page keeps clear of the status bar, and one opens on its
 * province's scenic areas. Under rankings that fill the page, a finger scrolls down to the
 * platforms and the goods, and a platform tapped lists its goods. A search on the all-platform page
 * lists the goods found under a sort bar whose 价格 lies beside 销量, below the search input, each
 * goods row with its title and price whole. A clothes keyword's evaluation tab lists a video
 * evaluation sent without photos. After the phone is turned, the decoration search still asks for
 * suggestions for a word typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a07");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    private static SearchActivity search() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LinkClickUtil.click(from, "guiderank://search?keyword=空调");
        return (SearchActivity) Jobs.started(from);
    }

    @Test
    public void aRecognisedKeywordIsSearchedWithItsFiltersAndTheSectionsComeInTheServersOrder() {
        SearchActivity search = search();

        assertEquals(0, ((ViewPager) search.findViewById(R.id.search_vp)).getCurrentItem());
        assertEquals("{\"input\":\"空调\"}", Jobs.body("/api/app/accurateSearch/matchKeyword"));
        String body = Jobs.body("/api/app/accurateSearch/searchWithParamsAndPage");
        assertTrue(body, body.startsWith("{\"brandId\":\"b-1\",\"categoryId\":\"12\",\"input\":\"空调\",\"minPrice\":2000.0,"));
        List<String> shown = Jobs.texts(search);
        assertTrue(shown.toString(), shown.indexOf("城市榜") >= 0 && shown.indexOf("城市榜") < shown.indexOf("品牌榜"));
        assertTrue(shown.containsAll(List.of("上海空调维修榜", "空调品牌榜")));

        // The goods search input is one line whose keyboard offers the search key, and that key
        // searches what was typed.
        EditText input = search.findViewById(R.id.search_input);
        EditorInfo info = new EditorInfo();
        InputConnection typing = input.onCreateInputConnection(info);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, info.imeOptions & EditorInfo.IME_MASK_ACTION);
        assertEquals(0, info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.getText().clear();
        typing.commitText("冰箱", 1);
        Jobs.sent();
        typing.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        Jobs.settle();
        assertEquals("{\"input\":\"冰箱\"}", Jobs.body("/api/app/accurateSearch/matchKeyword"));
    }

    @Test
    public void aSectionsViewMoreAndEachTabOpenTheirResultPages() {
        SearchActivity search = search();
        ViewPager results = search.findViewById(R.id.result_vp);

        // A section's 查看更多 lies at the end of its title's line.
        View more = search.findViewById(R.id.more_tv);
        Jobs.inRow(((View) more.getParent()).findViewById(R.id.title_tv), more);
        Jobs.tap(more);
        assertEquals(SearchResultCommonFragment.TAB_RANKING, results.getCurrentItem());
        Jobs.tap(((RecyclerView) search.findViewById(R.id.tab_rv)).getChildAt(SearchResultCommonFragment.TAB_EVALUATION));
        assertEquals(SearchResultCommonFragment.TAB_EVALUATION, results.getCurrentItem());

        // The category tabs lie side by side: the second, 餐厅, is chosen and opens the restaurant
        // search, which asks for its cities.
        Jobs.sent();
        RecyclerView tabs = search.findViewById(R.id.search_tab_rv);
        Jobs.tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) search.findViewById(R.id.search_vp)).getCurrentItem());
        assertTrue(tabs.getLayoutManager().findViewByPosition(1).findViewById(R.id.tab_tv).isSelected());
        assertTrue(Jobs.request("/api/app/restaurant/getRestaurantCities.do") != null);

        // Its city panel stays shut until the city is tapped, and a keyword searched lists both
        // restaurants found. (The pager scrolls to the page as a frame is drawn.)
        search.findViewById(R.id.search_vp).computeScroll();
        View restaurants = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchRestaurantFragment).findFirst().get().getView();
        assertEquals(View.GONE, restaurants.findViewById(R.id.city_grid_rl).getVisibility());
        ((TextView) restaurants.findViewById(R.id.input_et)).setText("火锅");
        Jobs.tap(restaurants.findViewById(R.id.search_btn_tv));
        assertTrue(Jobs.texts(restaurants).toString(), Jobs.texts(restaurants).containsAll(List.of("老城涮肉", "弄堂小馆")));
        Jobs.inRow(restaurants.findViewById(R.id.input_et), restaurants.findViewById(R.id.search_btn_tv));
        View name = Jobs.withText(restaurants, "老城涮肉");
        Jobs.inRow(((View) name.getParent().getParent()).findViewById(R.id.photo_iv), name);

        // The filter button shows its word, and its panel lies opaque over the results beside 重置.
        Jobs.tap(Jobs.withText(restaurants.findViewById(R.id.filter_btns_hsv), "筛选"));
        ViewGroup panel = restaurants.findViewById(R.id.filter_content_rl);
        View reset = restaurants.findViewById(R.id.reset_filter_condition_tv);
        Rect at = new Rect(0, 0, reset.getWidth(), reset.getHeight());
        panel.offsetDescendantRectToMyCoords(reset, at);
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() - 2, at.centerY())));

        // The sort button opens its choices, each showing its word; the one taken sorts the search.
        Jobs.tap(Jobs.withText(restaurants.findViewById(R.id.filter_btns_hsv), "榜单排序"));
        Jobs.tap(Jobs.withText(restaurants.findViewById(R.id.sort_ll), "人均从高到低"));
        assertTrue(Jobs.body("/api/app/restaurant/searchRestaurant.do").contains("\"sortType\":2"));
        assertEquals("人均从高到低", ((TextView) restaurants.findViewById(R.id.sort_btn_tv)).getText().toString());
    }

    @Test
    public void aRestaurantWhoseNameHoldsALoneClosingBracketShowsTheMarkedKeyword() {
        SearchActivity search = search();
        Jobs.tap(((RecyclerView) search.findViewById(R.id.search_tab_rv)).getChildAt(1));
        search.findViewById(R.id.search_vp).computeScroll();
        View restaurants = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchRestaurantFragment).findFirst().get().getView();

        // The server marks the keyword with '<' and '>'; the name holds a '>' of its own before it.
        Jobs.use("a07/bracket");
        ((TextView) restaurants.findViewById(R.id.input_et)).setText("火锅");
        Jobs.tap(restaurants.findViewById(R.id.search_btn_tv));
        Jobs.use("a07");
        Spanned name = (Spanned) ((TextView) Jobs.withText(restaurants, "川湘 火锅")).getText();
        ForegroundColorSpan mark = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals("火锅", name.subSequence(name.getSpanStart(mark), name.getSpanEnd(mark)).toString());
    }

    @Test
    public void afterTheScreenIsTurnedTheDecorationSearchStillSuggestsForWhatIsTyped() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 11 is the decoration tab.
        SearchActivity.startWithRegion(from, null, null, null, 11);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Jobs.settle();
        // Turning the phone rebuilds the screen with its pages restored.
        SearchActivity search = controller.recreate().get();
        Jobs.settle();
        View decoration = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchDecorationFragment).findFirst().get().getView();

        // A word typed afterwards asks for its suggestions.
        Jobs.sent();
        ((TextView) decoration.findViewById(R.id.input_et)).setText("瓷砖");
        Jobs.settle();
        assertEquals("{\"input\":\"瓷砖\"}", Jobs.body("/api/app/decoration/getSearchSuggest.do"));
    }

    @Test
    public void aHospitalSearchScrolledToItsEndKeepsItsHospitalsWhenNoFurtherPageComes() {
        SearchActivity search = search();

        // The hospital tab, eighth in the strip, opens the hospital search.
        RecyclerView tabs = search.findViewById(R.id.search_tab_rv);
        tabs.scrollToPosition(7);
        Jobs.layout(search);
        Jobs.tap(tabs.getLayoutManager().findViewByPosition(7));
        search.findViewById(R.id.search_vp).computeScroll();
        View hospitals = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchHospitalFragment).findFirst().get().getView();

        // A keyword finds a first page of hospitals; the finger scrolls to its end, and the next
        // page the server sends holds no hospitals.
        Jobs.use("a07/hospital");
        ((TextView) hospitals.findViewById(R.id.search_input)).setText("医院");
        Jobs.tap(hospitals.findViewById(R.id.search_tv));
        for (int i = 0; i < 10 && Jobs.request("/api/app/hospital/searchHospital") == null; i++) {
            dragUp(search);
        }
        assertTrue(Jobs.body("/api/app/hospital/searchHospital").contains("\"page\":1"));
        Jobs.use("a07");
        Jobs.layout(search);
        assertTrue(Jobs.texts(hospitals).toString(), Jobs.texts(hospitals).contains("武汉大学人民医院"));
    }

    @Test
    public void theScenicAreaProvincePickerClosesByATapOnItsBackdrop() {
        SearchActivity search = search();

        // The scenic area tab, fourth in the strip, opens its search; its province label opens
        // the picker, and a tap on the picker's backdrop closes it.
        RecyclerView tabs = search.findViewById(R.id.search_tab_rv);
        tabs.scrollToPosition(3);
        Jobs.layout(search);
        Jobs.tap(tabs.getLayoutManager().findViewByPosition(3));
        search.findViewById(R.id.search_vp).computeScroll();
        View areas = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchScenicAreaFragment).findFirst().get().getView();
        View province = areas.findViewById(R.id.province_name_tv), picker = areas.findViewById(R.id.province_grid_rl);
        Jobs.tap(province);
        assertTrue(picker.isShown());
        Jobs.tap(picker);
        assertFalse(picker.isShown() || province.isSelected());
    }

    @Test
    public void aClothesSearchListsAVideoEvaluationSentWithoutPhotos() {
        BizrankingPreHelper.putInitData("{\"EvaluationVideoSwitch\": \"1\"}");
        Jobs.use("a07/clothes");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LinkClickUtil.click(from, "guiderank://search?keyword=羽绒服");
        SearchActivity search = (SearchActivity) Jobs.started(from);

        Jobs.tap(((RecyclerView) search.findViewById(R.id.tab_rv)).getChildAt(SearchResultClothesFragment.TAB_EVALUATION));
        // The pager scrolls to the page as a frame is drawn.
        search.findViewById(R.id.result_vp).computeScroll();
        Jobs.settle();
        Jobs.layout(search);
        Jobs.use("a07");
        assertTrue(Jobs.texts(search).toString(), Jobs.texts(search).contains("比好评测组"));
    }

    @Test
    public void anUnrecognisedKeywordIsSearchedAsTyped() {
        Jobs.use("a07/unmatched");
        SearchActivity search = search();
        Jobs.use("a07");

        String body = Jobs.body("/api/app/accurateSearch/searchWithParamsAndPage");
        assertTrue(body, body.startsWith("{\"input\":\"空调\","));
        assertTrue(Jobs.texts(search).contains("上海空调维修榜"));

        // The platform strip's names show whole under their logos.
        Jobs.layout(search);
        RecyclerView platforms = search.findViewById(R.id.skl_platform_rv);
        assertEquals(5, platforms.getChildCount());
        for (int i = 0; i < platforms.getChildCount(); i++) {
            TextView name = platforms.getChildAt(i).findViewById(R.id.platform_tv);
            assertTrue(name.getText() + " " + name.getHeight(), name.getHeight() >= name.getLayout().getHeight());
        }
    }

    @Test
    public void underRankingsThatFillThePageAFingerReachesThePlatformsAndTheGoodsOfTheOneTapped() {
        Jobs.use("a07/rankings");
        SearchActivity search = search();

        // The brand ranking and the 历史低价 section fill the page; the platform strip lies below.
        View strip = search.findViewById(R.id.skl_platform_rv);
        assertFalse(strip.getGlobalVisibleRect(new Rect()));
        Rect at = new Rect();
        for (int i = 0; i < 10 && !(strip.getGlobalVisibleRect(at) && at.height() == strip.getHeight()); i++) {
            dragUp(search);
        }
        touch(search, Jobs.withText(strip, "京东"));
        assertTrue(Jobs.request("/api/app/tbkMember/queryJDGoods.do") != null);
        // Its filters 京东自营 and 优惠券 lie side by side.
        Jobs.inRow(search.findViewById(R.id.self_filter_tv), search.findViewById(R.id.coupon_filter_tv));
        Jobs.use("a07");

        // The finger goes on up to the goods found on 京东: each row shows whole on the screen.
        RecyclerView goods = search.findViewById(R.id.skl_rv);
        View first = goods.findContainingItemView(Jobs.withText(goods, "格力天丽 1.5匹 京东空调"));
        View second = goods.findContainingItemView(Jobs.withText(goods, "美的静优风 1.5匹 京东空调"));
        for (int i = 0; i < 10 && !(second.getGlobalVisibleRect(at) && at.height() == second.getHeight()); i++) {
            dragUp(search);
        }
        for (View row : new View[]{first, second}) {
            assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(at) && at.height() == row.getHeight()
                    && at.top >= 0 && at.bottom <= search.getWindow().getDecorView().getHeight());
        }
    }

    @Test
    public void aBrandRowOpensByAFingerOnItsArrowToTheBrandsReport() {
        Jobs.use("a07/rankings");
        SearchActivity search = search();

        // The first brand row's head holds its arrow; a finger on the arrow asks for the brand's
        // detail and the row opens on its report.
        View head = (View) search.findViewById(R.id.brand_name_tv).getParent();
        Jobs.sent();
        touch(search, head.findViewById(R.id.expand_iv));
        assertTrue(Jobs.sent().stream().anyMatch(r -> r.path.equals("/api/app/multiRanking/getSubRankingBrandDetail")));
        Jobs.use("a07");
        assertTrue(Jobs.texts(search).toString(), Jobs.texts(search).contains("格力的变频技术自主研发，能效与静音领先。"));
    }

    @Test
    public void aBrandWithAProvinceButNoCountryShowsTheProvinceBesideItsName() {
        Jobs.use("a07/province");
        SearchActivity search = search();
        Jobs.use("a07");

        assertEquals("格力 | 广东", ((TextView) search.findViewById(R.id.brand_name_tv)).getText().toString());
    }

    /**
     * A finger drags the page up by 600 px from near the screen's foot, then the page settles and
     * shows its next frame.
     */
    private static void dragUp(Activity activity) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 540, 1700, 0));
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 540, 1700 - i * 30, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 336, MotionEvent.ACTION_UP, 540, 1100, 0));
        Jobs.settle();
        frame(activity);
    }

    /**
     * A finger presses and lifts at the centre of the view as it lies on the screen, then the page
     * settles and shows its next frame.
     */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.settle();
        frame(activity);
    }

    /**
     * The page is laid out and about to be drawn, as on a device's next frame: views that follow
     * another (the list under a bar that a fling has moved) take their place.
     */
    private static void frame(Activity activity) {
        Jobs.layout(activity);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
    }

    @Test
    public void aShopRewardFoundWithTheGoodsIsTakenOnItsEnvelopeAndOpensOnItsAmount() {
        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.use("a07/envelope");
        SearchActivity search = search();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Jobs.layout(dialog);
        // The close button stands over the envelope, not off at the screen's edge.
        View envelope = dialog.findViewById(R.id.red_envelope_layout), close = dialog.findViewById(R.id.close_iv);
        assertTrue(close.isShown() && close.getLeft() >= envelope.getLeft() && close.getRight() <= envelope.getRight());
        Jobs.tap(dialog.findViewById(R.id.red_envelope_layout));
        assertEquals("{\"rewardId\":8}", Jobs.body("/api/app/eventReward/receiveShopReward"));
        Activity reward = Jobs.started(search);
        Jobs.use("a07");
        assertTrue(reward instanceof ShopRedEnvelopeActivity);
        assertTrue(Jobs.texts(reward).toString(), Jobs.texts(reward).containsAll(List.of("格力官方旗舰店", "10.00元")));
    }

    @Test
    public void aMarketIntelligenceRowOpensToItsSummaryAndItsPhotoAtTheRatioItsAddressGives() {
        Jobs.use("a07/intelligence");
        SearchActivity search = search();
        Jobs.use("a07");

        // The comprehensive page's first section, and its list of rows.
        View page = ((ViewPager) search.findViewById(R.id.result_vp)).getChildAt(0);
        View section = ((RecyclerView) page.findViewById(R.id.result_rv)).getChildAt(0);
        RecyclerView rows = section.findViewById(R.id.result_rv);
        Jobs.tap(rows.getChildAt(0));
        assertTrue(Jobs.texts(search).contains("入夏以来安装费普遍上涨两成。"));
        // "#0.5" after the photo's address: the photo is half as high as it is wide.
        View photo = rows.getChildAt(0).findViewById(R.id.photo_iv);
        assertEquals(0.5, (double) photo.getHeight() / photo.getWidth(), 0.01);
    }

    @Test
    public void theRankingsFoundAreListedUnderTheBackButtonBelowTheStatusBar() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchScenicAreaRankingsActivity.launch(from, "杭州", 11, null);
        Activity rankings = Jobs.started(from);

        assertTrue(Jobs.body("/api/app/scenicArea/searchScenicAreaRanking.do").contains("\"杭州\""));
        assertTrue(Jobs.texts(rankings).toString(), Jobs.texts(rankings).contains("杭州景区榜"));
        View back = rankings.findViewById(R.id.back_iv);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertEquals(PlatformUtil.getStatusBarHeight(rankings) + PlatformUtil.dip2px(8), at[1]);

        // A ranking found opens on its province's scenic areas, listed one under another down to
        // the last.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Jobs.tap(((RecyclerView) rankings.findViewById(R.id.rankings_rv)).getChildAt(0));
        Activity ranking = Jobs.started(rankings);
        int[] first = new int[2], last = new int[2];
        Jobs.withText(ranking.getWindow().getDecorView(), "西湖").getLocationOnScreen(first);
        Jobs.withText(ranking.getWindow().getDecorView(), "乌镇").getLocationOnScreen(last);
        assertTrue(Jobs.texts(ranking).toString(), Jobs.texts(ranking).contains("乌镇") && last[1] > first[1]);
        View westLake = Jobs.withText(ranking.getWindow().getDecorView(), "西湖");
        Jobs.inRow(((View) westLake.getParent()).findViewById(R.id.seq_tv), westLake);
    }

    @Test
    public void aSearchOnTheAllPlatformPageListsTheGoodsUnderASortBarWhosePriceWordLiesBesideSales() {
        Jobs.use("a07/allplatforms");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAllPlatformsActivity.launch(from, "空调", SearchAllPlatformsActivity.TYPE_ALL);
        Activity search = Jobs.started(from);
        Jobs.use("a07");

        // The Taobao page lists the goods found; its 价格 reads as a word in one row with 销量,
        // above the list.
        View title = Jobs.withText(search.findViewById(R.id.results_vp), "格力云佳 1.5匹 天猫空调"), results = title;
        while (results.getId() != R.id.results_rv) {
            results = (View) results.getParent();
        }
        View page = (View) results.getParent();
        TextView price = page.findViewById(R.id.price_search_tv);
        View sales = page.findViewById(R.id.sales_search_tv);
        assertEquals("价格", price.getText().toString());
        int[] at = new int[2], beside = new int[2], list = new int[2];
        price.getLocationOnScreen(at);
        sales.getLocationOnScreen(beside);
        results.getLocationOnScreen(list);
        assertTrue(price.isShown() && at[1] == beside[1] && at[0] >= beside[0] + sales.getWidth()
                && at[1] + price.getHeight() <= list[1]);

        // The search input lies on the top row above the results; a goods row shows its title and price whole.
        View input = search.findViewById(R.id.input_et), cost = Jobs.withText(page, "2399");
        Rect top = new Rect(), name = new Rect(), paid = new Rect();
        assertTrue(input.getGlobalVisibleRect(top) && top.bottom <= list[1] && title.getGlobalVisibleRect(name) && name.height() == title.getHeight()
                && name.width() == title.getWidth() && cost.getGlobalVisibleRect(paid) && paid.height() == cost.getHeight());
    }
}
