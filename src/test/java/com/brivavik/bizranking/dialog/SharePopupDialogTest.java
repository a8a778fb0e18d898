/*
 * Drives the share sheet from a content page under Robolectric. A bare host activity opens target
 * 49 with id t5 through OpenTargetManager, and a tap on the page's share_tv shows a
 * SharePopupDialog; the test then checks the sheet's layout, its copy and "more" buttons, and a
 * share button. The class hooks call Jobs.serve with "a23" before any test runs and
 * Jobs.serveDefault after the last one. Before each test, frames are paused so the page's layout
 * work runs as the clock moves.
 */
package com.brivavik.bizranking.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A23: the share sheet, as a content page opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class SharePopupDialogTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a23");
    }

    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    /** The crowd test page lays its folding header out on every frame: frames follow the clock, as on a device. */
    @Before
    public void framesFollowTheClock() {
        // While paused, Choreographer frame callbacks wait for the shadow clock to reach their
        // time rather than running as soon as they are posted.
        ShadowChoreographer.setPaused(true);
    }

    private static String toast() {
        // Reads the latest toast through the content_tv view of its custom layout; if no toast has
        // been shown, getLatestToast gives null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void crowdTestsShareSheetCopiesItsPageLinkAndClosesAfterAShare() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens target type 49 with id t5; Jobs.started then hands back the page that this start
        // launched, and its id later shows up in the copied link.
        OpenTargetManager.startPage(host, 49, "t5", null, null);
        Activity page = Jobs.started(host);

        Jobs.tap(page.findViewById(R.id.share_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharePopupDialog && sheet.isShowing());
        // Its words lie on a panel of its own, not on the dimmed page.
        View words = sheet.findViewById(R.id.normal_share_ll);
        // The panel is the parent of the row holding the words, and it is drawn into a bitmap
        // below to check that it is opaque.
        View panel = (View) words.getParent();
        // Lays out the whole dialog window so the panel has a real size; a zero width or height
        // would make createBitmap throw.
        Jobs.layout(sheet.getWindow().getDecorView());
        Jobs.inRow(sheet.findViewById(R.id.weChat_share_tv), sheet.findViewById(R.id.circle_share_tv));
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        View copy = sheet.findViewById(R.id.copy_tv);
        // Samples a pixel two pixels in from the panel's right edge, at the vertical middle of
        // copy_tv; adding the words row's top turns copy_tv's offset into panel coordinates, and
        // alpha 255 means the panel paints an opaque background there.
        assertEquals(255, Color.alpha(drawn.getPixel(panel.getWidth() - 2, words.getTop() + copy.getTop() + copy.getHeight() / 2)));

        // Copy and "more" leave the sheet open.
        Jobs.tap(sheet.findViewById(R.id.copy_tv));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the id t5 that was passed when the page was opened.
        assertEquals("https://h5.app-share.example/guiderank-wx/#/crowdTest/t5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        Jobs.tap(sheet.findViewById(R.id.more_tv));
        // Here "more" answers with the toast saying the device does not support sharing, and the
        // sheet stays up.
        assertEquals("该设备不支持分享", toast());
        assertTrue(sheet.isShowing());

        // Unlike copy and "more", a tap on a share target dismisses the sheet.
        Jobs.tap(sheet.findViewById(R.id.qq_share_tv));
        assertFalse(sheet.isShowing());
    }
}
