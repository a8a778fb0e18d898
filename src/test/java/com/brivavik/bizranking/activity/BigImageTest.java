/*
 * Opens a restaurant page through the router and refuses its location prompt so the page loads. It
 * then taps the album photo and checks that the full-screen viewer counts the photos as its pager
 * turns. The a27 data is served for the whole class, and the default data is brought back
 * afterwards.
 */
package com.brivavik.bizranking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.Jobs;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ShadowWeiboSsoSdk;
import com.brivavik.bizranking.utils.OpenTargetManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A27: a page's photos, opened full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class BigImageTest {

    /**
     * The a27 data must be served before any page opens, because the pages send their requests as
     * they start.
     */
    @BeforeClass
    public static void serve() {
        Jobs.serve("a27");
    }

    /**
     * Serving the default data again keeps a27's answers out of the test classes that run later.
     */
    @AfterClass
    public static void done() {
        Jobs.serveDefault();
    }

    @Test
    public void restaurantsAlbumOpensItsPhotosFullScreenAndCountsThemAsTheyTurn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenTargetManager.startPage(host, 209, "12", null, null);
        Activity restaurant = Jobs.started(host);
        // The page asks for a permission before it loads. Answering with a refusal lets it load
        // its detail without coordinates.
        String[] asked = shadowOf(restaurant).getLastRequestedPermission().requestedPermissions;
        restaurant.onRequestPermissionsResult(24, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Settling lets the detail arrive, so the album's count and photo are bound before they
        // are read.
        Jobs.settle();
        // More than one photo: the album says so.
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.normal_album_tv).getVisibility());

        Jobs.tap(restaurant.findViewById(R.id.normal_album_iv));
        FragmentActivity album = (FragmentActivity) Jobs.started(restaurant);
        assertTrue(album instanceof BigImageActivity);
        TextView index = album.findViewById(R.id.index_tv);
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) album.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        assertEquals("3/3", index.getText().toString());
    }
}
