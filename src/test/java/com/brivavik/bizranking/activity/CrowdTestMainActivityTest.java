/*
 * Robolectric tests open the crowd test screen the way the app does: a plain host activity calls
 * the start method with a tab constant, and the intent it fires is captured and used to build the
 * real screen. One test checks where the main page places its progress bar. The other opens on the
 * my-tests tab, rebuilds the activity, then taps back to the main tab.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.CrowdTestMainFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The crowd test page, opened from its start call: its lazy-load fragment puts the progress bar
 * under the status bar and the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdTestMainActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before both tests, so each builds its screen against the default backend from
        // Jobs.
        Jobs.serveDefault();
    }

    @Test
    public void mainPageShowsTheProgressBarUnderTheToolbar() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrowdTestMainActivity.start(host, CrowdTestMainActivity.TAB_MAIN_PAGE);
        // The start call only hands the intent to the host, and the shadow returns it so the
        // screen gets the same extras the app sends.
        Intent intent = shadowOf(host).getNextStartedActivity();
        CrowdTestMainActivity screen = Robolectric.buildActivity(CrowdTestMainActivity.class, intent).setup().get();

        CrowdTestMainFragment page = (CrowdTestMainFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container_fl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.mProgressBar.getLayoutParams();
        // The bar sits under the status bar plus a 56 dp toolbar; at density 1 and a 24 px status
        // bar, that is 24 + 56 = 80.
        assertEquals(PlatformUtil.getStatusBarHeight(screen) + PlatformUtil.dip2px(56.0f), params.topMargin);
        // The reports' sort words 最新 and 最热 lie side by side.
        Jobs.layout(screen);
        // The layout pass gives both views positions before their rows are compared.
        Jobs.inRow(screen.findViewById(R.id.latest_sort_tv), screen.findViewById(R.id.hottest_sort_tv));
    }

    @Test
    public void afterTheScreenIsRebuiltTheMainTabStillShowsTheMainPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrowdTestMainActivity.start(host, CrowdTestMainActivity.TAB_MY_TESTS_PAGE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CrowdTestMainActivity> controller = Robolectric.buildActivity(CrowdTestMainActivity.class, intent).setup();
        Jobs.settle();
        // Turning the phone rebuilds the screen with its pages restored.
        CrowdTestMainActivity screen = controller.recreate().get();
        // The restored pages need queued work run and a layout pass before the tap can land on the
        // tab.
        Jobs.settle();
        Jobs.layout(screen);

        Jobs.tap(screen.findViewById(R.id.crowd_test_main_page_rl));
        View latest = screen.findViewById(R.id.latest_sort_tv);
        // The null check makes a missing view fail this assertion instead of throwing.
        assertTrue(latest != null && latest.isShown());
    }
}
