package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Rect;

import com.brivavik.bizranking.activity.InformationFlowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A11: an information flow (here the new arrivals) shows its items and, left while it can load
 * more, starts the next visit after the last item seen; left after a refused page, from the top.
 * A masterpiece in the feed shows its brand and category line above its model.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationFlowTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a11");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    private static InformationFlowActivity visit(Activity from) {
        Jobs.sent();
        InformationFlowActivity.launch(from, 2);
        return (InformationFlowActivity) Jobs.started(from);
    }

    private static void leave(InformationFlowActivity feed) {
        new Instrumentation().callActivityOnStop(feed);
    }

    @Test
    public void aMasterpieceInTheFeedShowsItsBrandAndCategoryAboveItsModel() {
        Jobs.use("a11/masterpiece");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InformationFlowActivity feed = visit(from);
        Jobs.use("a11");
        assertTrue(Jobs.texts(feed).toString(), Jobs.texts(feed).containsAll(Arrays.asList("戴森代表作：吹风机", "戴森吹风机 HD16")));
    }

    @Test
    public void theFeedResumesAfterTheLastItemSeenAndFromTheTopAfterARefusal() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InformationFlowActivity feed = visit(from);
        assertTrue(Jobs.texts(feed).toString(), Jobs.texts(feed).containsAll(Arrays.asList("新品上市",
                "小米空气净化器 5", "除甲醛更快", "戴森吹风机 HD16", "更轻的机身")));
        assertEquals("{\"feedType\":2,\"offset\":0,\"limit\":10}", Jobs.body("/api/app/recommender/pageRecommendedFeedByType"));
        // The feed's coloured backdrop lies behind its rows.
        Rect backdrop = new Rect();
        Rect rows = new Rect();
        feed.findViewById(R.id.root_layout).getGlobalVisibleRect(backdrop);
        feed.findViewById(R.id.information_flow_rv).getGlobalVisibleRect(rows);
        assertTrue(backdrop.contains(rows));
        // The page's title reads in its bar, beside the back arrow.
        Rect bar = new Rect();
        Rect title = new Rect();
        assertTrue(feed.findViewById(R.id.toolbar).getGlobalVisibleRect(bar) && feed.findViewById(R.id.title_tv).getGlobalVisibleRect(title) && bar.contains(title));
        leave(feed);

        // Both items were seen: the next visit asks for what follows them.
        feed = visit(from);
        assertEquals("{\"feedType\":2,\"offset\":2,\"limit\":10}", Jobs.body("/api/app/recommender/pageRecommendedFeedByType"));
        leave(feed);

        Jobs.use("a11/refused");
        feed = visit(from);
        assertEquals("推荐服务繁忙", Jobs.toast());
        leave(feed);
        Jobs.use("a11");
        visit(from);
        assertEquals("{\"feedType\":2,\"offset\":0,\"limit\":10}", Jobs.body("/api/app/recommender/pageRecommendedFeedByType"));
    }
}
