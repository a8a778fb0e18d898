package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A21: a crowd test's page, reached through the router, closed or still open; the pages of my crowd tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class CrowdTestTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a21");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    /**
     * The page sets its toolbar's icons and title on every layout of its folding header, which asks
     * for the next layout: frames follow the clock, as on a device, instead of running all at once.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void closedTestWithItsReportPublishedLeadsWithTheReportAndShowsTheTestersList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 49, "t5", null, null);
        FragmentActivity page = (FragmentActivity) Jobs.started(host);
        assertTrue(page instanceof CrowdTestDetailActivity);
        assertTrue(Jobs.body("/api/app/crowdTest/getCrowdTestById.do").contains("t5"));

        List<String> texts = Jobs.texts(page);
        // The deposit comes in fen.
        assertTrue(texts.toString(), texts.contains("降噪耳机众测") && texts.contains("押金¥19.9") && !texts.contains("null"));
        // The share button lies whole on the screen, with room for its icon and word.
        TextView share = page.findViewById(R.id.share_tv);
        Rect shareShown = new Rect();
        assertTrue(share.getGlobalVisibleRect(shareShown) && shareShown.width() == share.getWidth() && shareShown.right <= page.getWindow().getDecorView().getWidth());
        assertTrue(share.getWidth() >= share.getCompoundPaddingLeft() + share.getCompoundPaddingRight() + share.getLayout().getLineWidth(0));
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals("试用报告", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title_tv)).getText().toString());
        // Under the time bar the list shows its first row, the report, and the tabs take a finger.
        RecyclerView list = page.findViewById(R.id.crowd_test_detail_rv);
        assertTrue(Jobs.texts(list).toString(), Jobs.texts(list).contains("戴了两周的降噪耳机"));
        Rect tabsShown = new Rect();
        Rect listShown = new Rect();
        assertTrue(tabs.getGlobalVisibleRect(tabsShown) && list.getGlobalVisibleRect(listShown));
        assertTrue(tabsShown.toShortString() + " " + listShown.toShortString(), tabsShown.bottom <= listShown.top);
        Jobs.tap(tabs.getTabAt(1).view);
        assertEquals(1, tabs.getSelectedTabPosition());
        // The tab folds the header: the bar reads its back arrow, 众测 and 分享 on one line under the status bar.
        Jobs.run(Duration.ofSeconds(1));
        Jobs.layout(page);
        Toolbar bar = page.findViewById(R.id.toolbar);
        ArrayList<View> back = new ArrayList<>();
        bar.findViewsWithText(back, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View title = Jobs.withText(page.findViewById(R.id.toolbar_layout), "众测");
        Jobs.inRow(back.get(0), title, page.findViewById(R.id.share_btn_rl));
        assertEquals("[众测, 分享]", Jobs.texts(bar).toString());
        Rect backShown = new Rect();
        back.get(0).getGlobalVisibleRect(backShown);
        for (View beside : new View[] {title, page.findViewById(R.id.share_btn_rl)}) {
            Rect shown = new Rect();
            assertTrue(beside.getGlobalVisibleRect(shown) && Math.abs(shown.centerY() - backShown.centerY()) <= 1);
        }
        TextView state = page.findViewById(R.id.state_tv);
        assertEquals("查看试用名单", state.getText().toString());

        Jobs.tap(state);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("AwardListDialogFragment"));
    }

    @Test
    public void anOpenTestSentWithoutTheAppliedFlagOffersToApply() {
        Jobs.use("a21/open");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            OpenTargetManager.startPage(host, 49, "t6", null, null);
            Activity page = Jobs.started(host);
            TextView state = page.findViewById(R.id.state_tv);
            assertEquals("立即申请众测", state.getText().toString());
        } finally {
            Jobs.use("a21");
        }
    }

    @Test
    public void myCrowdTestsSwitchTheirPagesByTheTabsWords() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CrowdTestMainActivity.start(host, CrowdTestMainActivity.TAB_MY_TESTS_PAGE);
        Activity page = Jobs.started(host);
        View tabs = page.findViewById(R.id.apply_layout);
        ViewPager pages = page.findViewById(R.id.apply_vp);
        Jobs.layout(page);
        Jobs.inRow(page.findViewById(R.id.applying_tv), page.findViewById(R.id.apply_success_tv));
        // The bar shows the back arrow it listens on.
        assertNotNull(((Toolbar) ((View) tabs.getParent()).findViewById(R.id.toolbar)).getNavigationIcon());
        String[] words = {"申请成功", "申请记录", "申请中"};
        int[] shown = {1, 2, 0};
        for (int i = 0; i < words.length; i++) {
            View tab = Jobs.withText(tabs, words[i]);
            Jobs.tap(tab);
            assertEquals(words[i], shown[i], pages.getCurrentItem());
            assertTrue(words[i], tab.isSelected());
        }
    }
}
