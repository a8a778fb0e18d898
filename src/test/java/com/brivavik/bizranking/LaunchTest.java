/*
 * Drives the launch screen under Robolectric against the a01 responses: a first start fetches the
 * launch ads and moves on to the main page, and a second start shows a cached ad with a countdown
 * until skipped. Declining the privacy dialog twice closes the screen without going on. The review
 * responses suppress the ad even with one cached. A return from the background longer ago than the
 * configured interval opens the launch ad screen. Preferences set by one test stay visible to the
 * steps that follow within it.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.activity.FlashLaunchAdDisplayActivity;
import com.brivavik.bizranking.activity.MainPageActivity;
import com.brivavik.bizranking.activity.SplashActivity;
import com.brivavik.bizranking.dialog.PrivacySecondConfirmDialog;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * A01: the launcher asks for the launch ads and shows one on the next start with its countdown,
 * unless the privacy dialog is declined or this is the version under review; back from the
 * background after the interval, the launch ad screen shows the ad again until skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void serve() {
        // Every test here runs against the a01 responses unless it switches set itself.
        Jobs.serve("a01");
    }

    @AfterClass
    public static void serveDefault() {
        // Restores the default responses so test classes run after this one are not served a01.
        Jobs.serveDefault();
    }

    @Test
    public void launchAdsFetchedOnOneStartShowOnTheNextWithTheirCountdownUntilSkipped() {
        // With the flag cleared no privacy dialog appears, so the splash goes straight to its ad
        // request and the main page.
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        SplashActivity first = Jobs.open(SplashActivity.class, null);
        Jobs.waitFor(first::isFinishing, Duration.ofSeconds(5));
        assertEquals(MainPageActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The first start sends the ad list request even though no ad is shown yet, and this body
        // is what the server got.
        assertEquals("{\"adCode\":\"\",\"customer\":0}", Jobs.body("/api/app/ad/listLaunchADByCity.do"));

        SplashActivity second = Jobs.open(SplashActivity.class, null);
        View skip = second.findViewById(R.id.skip_ad_layout);
        TextView countdown = second.findViewById(R.id.skip_ad_tv);
        Jobs.waitFor(skip::isShown, Duration.ofSeconds(5));
        assertTrue(second.findViewById(R.id.ad_layout).isShown());
        // The countdown starts at 5 and ticks once a second: after 1500 ms one tick has passed, at
        // 1000 ms, and the second is due at 2000 ms, so it reads 4.
        assertEquals("跳过 5", countdown.getText().toString());
        Jobs.run(Duration.ofMillis(1500));
        assertEquals("跳过 4", countdown.getText().toString());

        Jobs.tap(skip);
        assertTrue(second.isFinishing());
        assertEquals(MainPageActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedPrivacyLeavesTheAppAndTheReviewVersionSkipsTheAd() {
        SplashActivity declined = Jobs.open(SplashActivity.class, null);
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.not_agree_tv));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PrivacySecondConfirmDialog);
        // Its words lie on a panel of its own, not on the dimmed page.
        View panel = (View) confirm.findViewById(R.id.not_agree_tv).getParent();
        // Without a layout pass the panel's width and height are zero, and createBitmap rejects a
        // zero size.
        Jobs.layout(confirm.getWindow().getDecorView());
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        View notAgree = confirm.findViewById(R.id.not_agree_tv);
        // The pixel sampled sits two pixels in from the panel's right edge, level with the middle
        // of the decline button. An alpha of 255 means the panel paints an opaque ground there.
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() - 2, notAgree.getTop() + notAgree.getHeight() / 2)));
        Jobs.tap(confirm.findViewById(R.id.not_agree_tv));
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());
        // Declining leaves the flag set, so the privacy dialog pops again on the next start.
        assertTrue(BizrankingPreHelper.getNeedPopPrivacyDialog());

        // With the flag cleared and one ad cached, only the review responses are left to keep the
        // ad from showing.
        Jobs.use("a01/review");
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        BizrankingPreHelper.putLaunchAds(Collections.singletonList(new AD()));
        SplashActivity reviewed = Jobs.open(SplashActivity.class, null);
        Jobs.waitFor(reviewed::isFinishing, Duration.ofSeconds(5));
        assertFalse(reviewed.findViewById(R.id.ad_layout).isShown());
        assertEquals(MainPageActivity.class.getName(), shadowOf(reviewed).getNextStartedActivity().getComponent().getClassName());
        Jobs.use("a01");
    }

    @Test
    public void backFromTheBackgroundAfterTheIntervalTheLaunchAdShowsAgain() {
        // Sets the interval to 30 minutes; the two checks below fall one minute on each side of
        // it.
        BizrankingPreHelper.putInitData("{\"SplashAdIntervalMinute\":\"30\"}");
        AD ad = new AD();
        ad.setPicture("file://src/test/data/a01/ad.png");
        ad.setLink("https://www.example.com/ad");
        BizrankingPreHelper.putLaunchAds(Collections.singletonList(ad));
        // A plain Activity is enough: the return from the background is noticed without any screen
        // of the app being open.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

        // The last ad was shown 29 minutes ago, under the 30-minute interval, so coming back
        // starts nothing.
        BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis() - 29 * 60 * 1000L);
        // Pause, stop, restart and resume take the activity to the background and back.
        controller.pause().stop().restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // At 31 minutes the interval has passed, and the same return must open the launch ad
        // screen.
        BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        controller.pause().stop().restart().resume();
        Activity flash = Jobs.started(controller.get());
        assertTrue(flash instanceof FlashLaunchAdDisplayActivity);
        // The ad screen shows the ad's picture under its countdown until skipped.
        View skip = flash.findViewById(R.id.skip_ad_layout);
        Jobs.waitFor(skip::isShown, Duration.ofSeconds(5));
        assertNotNull(((ImageView) flash.findViewById(R.id.ad_iv)).getDrawable());
        Jobs.tap(skip);
        assertTrue(flash.isFinishing());
    }
}
