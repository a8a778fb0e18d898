/*
 * Covers the car ranking against the a20 data: opened through the router, reached from the car
 * page of the category tab, and the price inquiry's city chooser handing its pick back.
 * openRanking forgets earlier requests before the page starts, so its check on getRankingById.do
 * proves that this opening sent it. The first test opens the ranking twice, and the alert fragment
 * is expected only on the first opening.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A20: the car ranking, reached through the router and from the car category page; the price
 * inquiry's city chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class CarTest {

    /**
     * The a20 data must be served before any ranking opens, because the page asks for its ranking
     * as it starts.
     */
    @BeforeClass
    public static void serve() {
        Jobs.serve("a20");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    /**
     * Starts the ranking through the router and returns it once its ranking request is seen. The
     * caller casts it further when it needs a CarRankingActivity.
     */
    private static FragmentActivity openRanking() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 64, "c9", null, null);
        // Forgets what earlier tests and openings sent, so the assertion below sees only this
        // page's request.
        Jobs.sent();
        Activity page = Jobs.started(host);
        assertNotNull(Jobs.request("/api/app/car/getRankingById.do"));
        return (FragmentActivity) page;
    }

    @Test
    public void rankingRouteListsTheCarsShowsItsAlertOnceADayAndAsksAGuestToLogIn() {
        FragmentActivity page = openRanking();
        assertTrue(page instanceof CarRankingActivity);
        List<String> texts = Jobs.texts(page);
        // A car is named by its alias, else by its series titles.
        assertTrue(texts.toString(), texts.contains("紧凑型轿车榜") && texts.contains("星河") && texts.contains("甲款 | 乙款"));
        // On this first opening of the day, the alert fragment is expected to be added under its
        // tag.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("RankingAlertFragment"));
        // The bottom bar is one row; a car's head reads its logo, name and origin along one line.
        Jobs.inRow(page.findViewById(R.id.share_tv), page.findViewById(R.id.collect_tv), page.findViewById(R.id.feedback_tv), page.findViewById(R.id.reward_tv));
        View head = page.findViewById(R.id.expand_click_view);
        Jobs.inRow(head.findViewById(R.id.logo_iv), head.findViewById(R.id.name_tv), head.findViewById(R.id.country_tv));
        // A row opened by a finger draws its 展开 apart from a closed row's.
        Bitmap closed = Jobs.drawn(page.findViewById(R.id.expand_click_view));
        Jobs.tap(page.findViewById(R.id.expand_click_view));
        assertFalse(closed.sameAs(Jobs.drawn(page.findViewById(R.id.expand_click_view))));

        // No user is logged in here, so collecting the ranking starts the login page instead of
        // saving it.
        Jobs.tap(page.findViewById(R.id.collect_tv));
        assertEquals(LoginManager.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A second opening in the same test, and so the same day, must not add the alert again.
        assertNull(openRanking().getSupportFragmentManager().findFragmentByTag("RankingAlertFragment"));
    }

    @Test
    public void aThirdLevelCategoryOfTheCarCategoryPageOpensItsRanking() {
        // The category list is saved before the main page starts, because the 汽车榜 entrance is
        // looked up among what the main page shows from it.
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(new CategoryPageIconInfo(0), new CategoryPageIconInfo(1)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageActivity.startMainPage(host);
        Activity main = Jobs.started(host);
        // The home page's entrance opens the category tab at the car page, which loads its first ranking category.
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.category_entrance_rv), "汽车榜").getParent());
        // The ranking categories lie beside the left column, on the page's own white ground.
        View left = main.findViewById(R.id.first_category_elv), right = main.findViewById(R.id.second_category_lv);
        // The card is the left column's grandparent, and its drawing is sampled in the middle of
        // the right list to check its ground is white.
        View card = (View) left.getParent().getParent();
        Jobs.inRow(left, right);
        // The pixel is taken at the right list's horizontal centre and the card's half height,
        // where no text is expected.
        assertEquals(Color.WHITE, Jobs.drawn(card).getPixel(right.getLeft() + right.getWidth() / 2, card.getHeight() / 2));
        Jobs.tap((View) Jobs.withText(main.findViewById(R.id.second_category_lv), "紧凑型轿车").getParent());

        Activity ranking = Jobs.started(main);
        assertTrue(ranking instanceof CarRankingActivity);
        assertTrue(Jobs.texts(ranking).contains("紧凑型轿车榜"));
    }

    @Test
    public void theInquiryPagesCityChooserListsItsCitiesBesideTheLetterIndexAndReturnsThePick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the edition comparison opens it for an edition.
        CarInquiryPriceActivity.start(host, null, "星河", "2024款", 1L, 2);
        Activity inquiry = Jobs.started(host);
        Jobs.tap(inquiry.findViewById(R.id.choose_city_layout));
        // Peeking keeps the chooser's intent queued so Jobs.started can still start it. The intent
        // is kept because receiveResult must be handed the same request.
        Intent asked = shadowOf(inquiry).peekNextStartedActivity();
        Activity cities = Jobs.started(inquiry);

        View list = cities.findViewById(R.id.city_elv);
        View index = cities.findViewById(R.id.letter_sv);
        // The letter index sits in the right half of the list's width and starts above the list's
        // bottom, so the two lie side by side.
        assertTrue(index.getLeft() > list.getWidth() / 2 && index.getTop() < list.getBottom());
        Jobs.tap(Jobs.withText(list, "杭州"));
        // The chooser's result code and intent are handed back by hand, as the answer to the
        // intent asked for above.
        shadowOf(inquiry).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) inquiry.findViewById(R.id.city_tv)).getText().toString());
    }
}
