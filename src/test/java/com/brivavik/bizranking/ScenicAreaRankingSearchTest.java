package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivavik.bizranking.activity.SearchScenicAreaRankingsActivity;
import com.brivavik.bizranking.utils.PlatformUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A07: the scenic area rankings found for a search are listed under a back button that the page
 * keeps clear of the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicAreaRankingSearchTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a07");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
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
    }
}
