package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.KolPlatformRankingListActivity;
import com.brivavik.bizranking.activity.NetworkCelebrityBloggerActivity;
import com.brivavik.bizranking.adapter.HotRankingsAdapter;
import com.brivavik.bizranking.adapter.NewRankingAdapter;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.KolPlatformDisplayView;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A05: a brand ranking opened by its target type shows its default child ranking with the brands in
 * their places, each card opened by its header, and its promotion picture over it (a promotion
 * whose colours lack their hash in the default colours); collecting it needs a user. A KOL platform's ranking
 * list shows its title picture at the ratio its address carries, and its next page even when the
 * page is left while it loads. A later page of the hot or the new rankings reaches the list as rows
 * added after the shown ones. A blogger of the KOL ranking shows
 * each tag's level with a bar at its share of the row. The super filter, after its clip, shows the
 * products that fit the answers under their count in red, a ranked one under its ranking's name.
 * Its categories, sent with only hot ones, list them under 热门分类.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a05");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    @After
    public void logout() {
        UserRepository.logout2();
    }

    private static BrandRankingActivity openRanking() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(from, 3, "r-1", null, "app:test");
        return (BrandRankingActivity) Jobs.started(from);
    }

    /** The row of the brand's card on the page shown. */
    private static View card(ViewPager pages, String brand) {
        ArrayList<View> names = new ArrayList<>();
        pages.findViewsWithText(names, brand, View.FIND_VIEWS_WITH_TEXT);
        for (View row : names) {
            if (row.getGlobalVisibleRect(new Rect())) {
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError(brand + " is not shown");
    }

    @Test
    public void aBrandRankingShowsItsDefaultChildRankingWithTheBrandsInOrderEachOpenedByItsHeader() {
        BrandRankingActivity ranking = openRanking();

        assertEquals("2024空调品牌榜", ((TextView) ranking.findViewById(R.id.title_tv)).getText().toString());
        ViewPager pages = ranking.findViewById(R.id.brand_ranking_vp);
        // Sub rankings 11 and 12, then the non ranking: the ranking's default is the second.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertTrue(Jobs.sent().toString().contains("{\"rankingId\":\"r-1\",\"subRankingId\":12}"));
        List<String> shown = Jobs.texts(pages);
        assertTrue(shown.toString(), shown.indexOf("格力") < shown.indexOf("美的") && shown.indexOf("格力") >= 0);

        // The header (rank, logo, name and arrow) opens the card to the brand's report.
        assertFalse(Jobs.texts(card(pages, "格力")).contains("制冷快，噪音低。"));
        Jobs.tap(card(pages, "格力").findViewById(R.id.expand_click_view));
        assertTrue(Jobs.texts(card(pages, "格力")).contains("制冷快，噪音低。"));
    }

    @Test
    public void aBrandWithAProvinceButNoCountryShowsTheProvinceAfterItsName() {
        BrandRankingActivity ranking = openRanking();
        List<String> shown = Jobs.texts(ranking.findViewById(R.id.brand_ranking_vp));
        assertTrue(shown.toString(), shown.contains("海尔 | 山东"));
    }

    @Test
    public void itsPromotionPictureShowsAtThreeToFourAndOpensItsTarget() {
        BrandRankingActivity ranking = openRanking();
        DialogFragment promotion = (DialogFragment) ranking.getSupportFragmentManager().findFragmentByTag("RankingPromotionDialogFragment");
        View dialog = promotion.getDialog().getWindow().getDecorView();
        Jobs.layout(dialog);
        View photo = dialog.findViewById(R.id.photo_iv);
        // The picture alone fills its card's width at 3:4 and is the card's tap.
        assertEquals(((View) photo.getParent()).getWidth(), photo.getWidth());
        assertEquals(photo.getWidth() * 4 / 3, photo.getHeight());

        Jobs.tap(dialog.findViewById(R.id.content_layout));
        Intent target = shadowOf(ranking).getNextStartedActivity();
        assertEquals(BrandRankingActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("r-2", target.getStringExtra("extra_ranking_id"));
    }

    @Test
    public void aPromotionWhoseColoursLackTheirHashShowsItsWordsInTheDefaultColours() {
        Jobs.use("a05/colour");
        BrandRankingActivity ranking;
        try {
            ranking = openRanking();
        } finally {
            Jobs.use("a05");
        }
        DialogFragment promotion = (DialogFragment) ranking.getSupportFragmentManager().findFragmentByTag("RankingPromotionDialogFragment");
        View dialog = promotion.getDialog().getWindow().getDecorView();
        Jobs.layout(dialog);
        List<String> shown = Jobs.texts(dialog);
        assertTrue(shown.toString(), shown.containsAll(List.of("节能空调季", "一级能效机型限时补贴", "去看看")));
        assertEquals(ContextCompat.getColor(ranking, R.color.C_666666), ((TextView) dialog.findViewById(R.id.summary_tv)).getCurrentTextColor());
    }

    @Test
    public void collectingTheRankingNeedsAUser() {
        BrandRankingActivity ranking = openRanking();
        View collect = ranking.findViewById(R.id.collect_tv);
        Jobs.inRow(ranking.findViewById(R.id.title_tv), collect);
        Jobs.tap(collect);
        assertEquals(LoginManager.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());

        UserRepository.saveUser(new User.Builder().userId("u-1").create());
        Jobs.tap(collect);
        Jobs.settle();
        assertEquals("{\"starTargetId\":\"r-1\",\"starTargetType\":3}", Jobs.body("/api/app/community/toStarById.do"));
        assertEquals("已收藏", ((TextView) collect).getText().toString());
        assertEquals("收藏成功", Jobs.toast());
    }

    @Test
    public void aKolPlatformsRankingListShowsItsTitlePictureAtTheRatioItsAddressCarries() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        KolPlatformRankingListActivity.start(from, new Gson().fromJson("{\"platformId\":3,\"title\":\"抖音\"}", KolPlatformDisplayView.class));
        Activity list = Jobs.started(from);
        assertTrue(Jobs.body("/api/app/kol/getPlatformRankingPage.do").contains("\"platformId\":3"));

        Jobs.layout(list);
        View title = list.findViewById(R.id.platform_title_iv);
        // The address ends in "#3.5": the picture spans the list's width at 3.5:1.
        assertEquals(list.findViewById(R.id.kol_rankings_rv).getWidth(), title.getWidth());
        assertEquals(Math.round(title.getWidth() / 3.5f), title.getHeight());
    }

    @Test
    public void aKolPlatformsNextRankingsPageStillShowsWhenThePageIsLeftWhileItLoads() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        KolPlatformRankingListActivity.start(from, new Gson().fromJson("{\"platformId\":3,\"title\":\"抖音\"}", KolPlatformDisplayView.class));
        ActivityController<KolPlatformRankingListActivity> list = Robolectric.buildActivity(KolPlatformRankingListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Jobs.settle();
        Jobs.layout(list.get());
        RecyclerView rankings = list.get().findViewById(R.id.kol_rankings_rv);
        int rows = rankings.getAdapter().getItemCount();

        // The user scrolls to the end and, while the next page loads, switches away and back.
        rankings.scrollBy(0, 5000);
        list.pause().resume();
        Jobs.settle();
        assertEquals(rows + 12, rankings.getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageOfTheHotOrTheNewRankingsReachesTheListAsRowsAddedAfterTheShownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotRankingsAdapter hot = new HotRankingsAdapter(activity, null);
        // The hot rankings end with the link to all categories, as on their screen.
        hot.addFooterView(new View(activity));
        NewRankingAdapter latest = new NewRankingAdapter(activity, null);
        hot.setData(Arrays.asList(new SimpleTargetView(), new SimpleTargetView()));
        latest.setData(Arrays.asList(new SimpleTargetView(), new SimpleTargetView()));
        List<String> hotSaid = Jobs.announced(hot);
        List<String> latestSaid = Jobs.announced(latest);

        hot.setData(Arrays.asList(new SimpleTargetView()));
        latest.setData(Arrays.asList(new SimpleTargetView()));
        assertEquals(List.of("1 inserted at 2"), hotSaid);
        assertEquals(List.of("1 inserted at 2"), latestSaid);
    }

    @Test
    public void aBloggersTagShowsItsLevelAndABarAtItsShareOfTheRow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkCelebrityBloggerActivity.start(from, 7, 1);
        NetworkCelebrityBloggerActivity blogger = (NetworkCelebrityBloggerActivity) Jobs.started(from);

        assertEquals("{\"itemId\":7}", Jobs.body("/api/app/kol/getRankingItemDetail"));
        assertTrue(Jobs.texts(blogger).containsAll(List.of("内容质量", "A")));
        View row = ((RecyclerView) blogger.findViewById(R.id.indicator_rv)).getChildAt(0);
        // Level 3 of 6 fills 68% of the row.
        assertEquals(0.68, (double) row.findViewById(R.id.progress_view).getWidth() / row.getWidth(), 0.01);
        // The score box reaches down to the list's bottom.
        assertEquals(blogger.findViewById(R.id.indicator_rv).getBottom(), blogger.findViewById(R.id.comprehensive_score_view).getBottom());
        // The share button lies in the page's header, on its colour.
        Rect header = new Rect();
        Rect share = new Rect();
        blogger.findViewById(R.id.toolbar_layout).getGlobalVisibleRect(header);
        blogger.findViewById(R.id.share_iv).getGlobalVisibleRect(share);
        assertTrue(header.contains(share));
    }

    @Test
    public void theSuperFilterShowsTheProductsThatFitTheAnswersUnderTheirCountInRed() {
        // The filter's clip plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortCutRouteManager.toPageByType(from, 17, from.getSupportFragmentManager());
        Activity categories = Jobs.started(from);
        // The title bar lies above the search box.
        Rect title = new Rect();
        Rect search = new Rect();
        assertTrue(categories.findViewById(R.id.toolbar).getGlobalVisibleRect(title) && categories.findViewById(R.id.search_hint_tv).getGlobalVisibleRect(search));
        assertTrue(title.toShortString() + " " + search.toShortString(), title.bottom <= search.top);
        // The first-level categories stand in a column left of the second-level list.
        Jobs.inRow(categories.findViewById(R.id.category_lv), categories.findViewById(R.id.category_content_lv));
        Jobs.tap(tappable(Jobs.withText(categories.getWindow().getDecorView(), "空调")));
        Activity filter = Jobs.started(categories);
        // The back bar lies in the filter's app bar.
        Rect appBar = new Rect();
        Rect bar = new Rect();
        filter.findViewById(R.id.app_bar_layout).getGlobalVisibleRect(appBar);
        assertTrue(filter.findViewById(R.id.toolbar).getGlobalVisibleRect(bar) && appBar.contains(bar));
        // The filter count and 查看空调榜单 read on the back arrow's line, below the status bar.
        Rect filtered = new Rect();
        Rect check = new Rect();
        assertTrue(filter.findViewById(R.id.filter_count_tv).getGlobalVisibleRect(filtered) && bar.contains(filtered)
                && filter.findViewById(R.id.check_ranking_tv).getGlobalVisibleRect(check) && bar.contains(check));
        // A question reads its number first, an answer its letter; reset and submit are one row of buttons.
        Jobs.inRow(filter.findViewById(R.id.q_seq_tv), filter.findViewById(R.id.q_title_tv));
        Jobs.inRow(filter.findViewById(R.id.option_num_tv), filter.findViewById(R.id.answer_title_tv));
        Jobs.inRow(filter.findViewById(R.id.reset_tv), filter.findViewById(R.id.submit_tv));
        Jobs.tap(tappable(Jobs.withText(filter.getWindow().getDecorView(), "20平以上")));
        // A second tap counts once the first is 700 ms old.
        Jobs.run(Duration.ofMillis(700));
        Jobs.tap(filter.findViewById(R.id.submit_tv));
        assertEquals("{\"rankingId\":\"r-1\",\"choices\":[[1]]}", Jobs.body("/api/app/ranking/listRecommendedProductByChoice.do"));

        // The clip's surface is made as the window shows it; the results follow the clip.
        SurfaceView surface = filter.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        View results = filter.findViewById(R.id.results_rv);
        Jobs.waitFor(results::isShown, Duration.ofSeconds(10));
        Jobs.layout(filter);
        // The first is ranked: its ranking's name reads with one 榜.
        assertTrue(Jobs.texts(results).toString(), Jobs.texts(results).containsAll(List.of("已为您筛选出2款好空调", "格力云佳 1.5匹", "美的酷省电 1.5匹", "空调型号榜")));
        Jobs.inRow(results.findViewById(R.id.rmb_symbol_tv), results.findViewById(R.id.price_tv));
        Spanned count = (Spanned) ((TextView) filter.findViewById(R.id.results_count_tv)).getText();
        ForegroundColorSpan red = count.getSpans(0, count.length(), ForegroundColorSpan.class)[0];
        assertEquals("2", count.subSequence(count.getSpanStart(red), count.getSpanEnd(red)).toString());
        assertEquals(ContextCompat.getColor(filter, R.color.sub_red), red.getForegroundColor());
    }

    @Test
    public void theSuperFilterCategoriesSentWithOnlyHotOnesListThemUnderHot() {
        Jobs.use("a05/hot");
        try {
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ShortCutRouteManager.toPageByType(from, 17, from.getSupportFragmentManager());
            Activity categories = Jobs.started(from);
            List<String> shown = Jobs.texts(categories);
            assertTrue(shown.toString(), shown.containsAll(List.of("热门分类", "空调", "冰箱")));
        } finally {
            Jobs.use("a05");
        }
    }

    /** The view that takes a finger's tap on the view: it or the nearest parent that listens. */
    private static View tappable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
