/*
 * Exercises the main page's entry points under Robolectric against the a02 responses. A static
 * starter such as startWithPushRecord or startWithShortCut first hands its intent to the
 * application. openStarted then builds the main page from that intent, so every test calls a
 * starter before it. Tests check the push record dialog and its target, the new version offer,
 * each shortcut's destination, the evaluation categories loaded while the page is paused, the
 * category tab after the activity is recreated, and the "more" category entrance on two tabs.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CommodityEvaluationActivity;
import com.brivavik.bizranking.activity.InformationFlowActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.CityServiceCategoryFragment;
import com.brivavik.bizranking.fragment.MainFragment;
import com.brivavik.bizranking.fragment.MainSearchPageFragment;
import com.brivavik.bizranking.fragment.dialog.MoreCategoryEntranceDialogFragment;
import com.brivavik.bizranking.fragment.dialog.NewVersionDialogFragment;
import com.brivavik.bizranking.fragment.dialog.PushNotificationRecordDialogFragment;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * A02: the main page opens what a push or a shortcut hands it, and offers a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @BeforeClass
    public static void serve() {
        // Every test here runs against the a02 responses unless it switches set itself.
        Jobs.serve("a02");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /**
     * The starters launch through the application, not an activity, so the pending intent is read
     * from the application's shadow.
     */
    private static MainPageActivity openStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return Jobs.open(MainPageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushRecordOpensOverTheMainPageAndItsButtonOpensItsTarget() {
        MainPageActivity.startWithPushRecord(RuntimeEnvironment.getApplication(), 7);
        MainPageActivity main = openStarted();

        // The push record id given to the starter, 7, is sent as recordId.
        assertEquals("{\"recordId\":7}", Jobs.body("/api/app/common/getNotificationRecordById.do"));
        DialogFragment record = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PushNotificationRecordDialogFragment");
        assertTrue(record instanceof PushNotificationRecordDialogFragment);
        // A dialog's views live in their own window, so texts and buttons are looked up from its
        // decor view.
        View dialog = record.getDialog().getWindow().getDecorView();
        assertTrue(Jobs.texts(dialog).containsAll(Arrays.asList("双十一榜单出炉", "看看今年的品牌榜")));
        // The important newer version is offered at the same time.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("NewVersionDialogFragment") instanceof NewVersionDialogFragment);

        Jobs.tap(dialog.findViewById(R.id.confirm_tv));
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandRankingActivity.class.getName(), target.getComponent().getClassName());
        // Only the extras' string form is checked, for the id r-3.
        assertTrue(target.getExtras().toString().contains("r-3"));
    }

    @Test
    public void aFailedPushRecordShowsTheServerMessage() {
        // The failing responses are in use only while the page opens, and a02 is restored before
        // any assertion can stop the test.
        Jobs.use("a02/failed");
        MainPageActivity.startWithPushRecord(RuntimeEnvironment.getApplication(), 8);
        MainPageActivity main = openStarted();
        Jobs.use("a02");

        assertEquals("该消息已过期", Jobs.toast());
        // When the record request fails, no record dialog is added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PushNotificationRecordDialogFragment"));
    }

    @Test
    public void shortcutsOpenTheirFeedTheLoginOrAskForAnUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity.startWithShortCut(app, 27);
        Intent feed = shadowOf(openStarted()).getNextStartedActivity();
        assertEquals(InformationFlowActivity.class.getName(), feed.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing feed type fails this check instead of passing.
        assertEquals(2, feed.getIntExtra("extra_feed_type", 0));

        // Inviting friends needs a user: a guest is sent to the login first.
        MainPageActivity.startWithShortCut(app, 20);
        assertEquals(LoginManager.class.getName(), shadowOf(openStarted()).getNextStartedActivity().getComponent().getClassName());

        // Code 99 is answered with the upgrade toast.
        MainPageActivity.startWithShortCut(app, 99);
        openStarted();
        assertEquals("请升级到最新版本查看", Jobs.toast());
    }

    @Test
    public void theEvaluationCategoriesLeftWhileTheyLoadShowWhenThePageComesBack() {
        // Shortcut 31 hands over the evaluation page's intent. That page is then built by hand, so
        // its lifecycle can be paused mid-load.
        MainPageActivity.startWithShortCut(RuntimeEnvironment.getApplication(), 31);
        Intent evaluations = shadowOf(openStarted()).getNextStartedActivity();
        ActivityController<CommodityEvaluationActivity> page = Robolectric.buildActivity(CommodityEvaluationActivity.class, evaluations)
                .create().start().resume();
        // The user leaves the page before its categories come, and comes back after.
        page.pause();
        // Settling while paused lets the category response arrive before the page resumes.
        Jobs.settle();
        page.resume();
        Jobs.settle();
        // After the resume the tab row must hold the served category, proving the data that came
        // while paused was not lost.
        Jobs.withText(page.get().findViewById(R.id.categories_tablayout), "空气炸锅");
    }

    @Test
    public void aCategoryPagePickedAfterTheScreenIsBuiltAgainOpens() {
        MainPageActivity.startMainPage(RuntimeEnvironment.getApplication());
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Jobs.settle();
        // Taps need measured positions, so the screen is laid out first.
        Jobs.layout(controller.get());
        Jobs.tap(controller.get().findViewById(R.id.tab_category_tv));

        // Turning the phone builds the screen again from its saved state, on the home page.
        controller.recreate();
        Jobs.settle();
        MainPageActivity main = controller.get();
        Jobs.layout(main);
        // Recreation returns to the home page, so the category tab must be opened again.
        Jobs.tap(main.findViewById(R.id.tab_category_tv));
        View restaurants = Jobs.withText(main.findViewById(R.id.tabLayout), "餐厅");
        // The text found is inside a tab; the loop climbs to the enclosing TabView, whose tap
        // selects the tab.
        while (!(restaurants instanceof TabLayout.TabView)) {
            restaurants = (View) restaurants.getParent();
        }
        Jobs.tap(restaurants);
        ViewPager pages = main.findViewById(R.id.category_vp);
        // instantiateItem returns the fragment already held for the current position, so this
        // checks what page is showing.
        assertTrue(pages.getAdapter().instantiateItem(pages, pages.getCurrentItem()) instanceof CityServiceCategoryFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void theMoreEntranceOfAShortCategoryListOpensItsDialogOnTheHomeAndAiPages() {
        // Three category entries are saved before the page opens, so it builds its entrance row
        // from them.
        BizrankingPreHelper.saveCategoryInfoList(Arrays.asList(
                new CategoryPageIconInfo(0), new CategoryPageIconInfo(1), new CategoryPageIconInfo(4)));
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity main = Jobs.open(MainPageActivity.class, new Intent(app, MainPageActivity.class));

        RecyclerView entrances = main.findViewById(R.id.category_entrance_rv);
        // Two categories and the "more" entrance after them.
        assertEquals(3, entrances.getChildCount());
        // The third child, at index 2, is the "more" entrance. Its dialog goes on the home
        // fragment's child manager, found under tag main_tab_0.
        Jobs.tap(entrances.getChildAt(2));
        MainSearchPageFragment home = (MainSearchPageFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        assertTrue(home.getChildFragmentManager().findFragmentByTag("MoreCategoryEntranceDialogFragment") instanceof MoreCategoryEntranceDialogFragment);

        // The AI page's ranking row ends in the same "more" entrance.
        Jobs.tap(main.findViewById(R.id.tab_ai_tv));
        RecyclerView rankings = main.findViewById(R.id.ranking_rv);
        // The last child of the ranking row is its "more" entrance, and that dialog lands on the
        // AI fragment under main_tab_1.
        Jobs.tap(rankings.getChildAt(rankings.getChildCount() - 1));
        MainFragment ai = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        assertTrue(ai.getChildFragmentManager().findFragmentByTag("MoreCategoryEntranceDialogFragment") instanceof MoreCategoryEntranceDialogFragment);
    }
}
