/*
 * These Robolectric tests cover the information flow screen against the a11 answers: the feed's
 * texts and layout, the offset its page request carries from one visit to the next, and a price
 * cut reminder that the phone calendar refuses. Each visit clears the request window before
 * launching, so Jobs.body reads only that visit's requests. Leaving calls only onStop, through
 * Instrumentation. Tests that switch to a sub-folder switch back to a11 once the screen has
 * loaded.
 */
package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CalendarContract;

import com.brivavik.bizranking.activity.InformationFlowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A11: an information flow (here the new arrivals) shows its items and, left while it can load
 * more, starts the next visit after the last item seen; left after a refused page, from the top.
 * A masterpiece in the feed shows its brand and category line above its model.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationFlowTest {

    /**
     * Points the backend at src/test/data/a11 before this class's tests.
     */
    @BeforeClass
    public static void serve() {
        Jobs.serve("a11");
    }

    /**
     * Puts the default folder back so that later classes get their usual answers.
     */
    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /**
     * Clears the request window, launches feed type 2 and opens the started screen, which
     * Jobs.started settles and lays out.
     */
    private static InformationFlowActivity visit(Activity from) {
        Jobs.sent();
        InformationFlowActivity.launch(from, 2);
        return (InformationFlowActivity) Jobs.started(from);
    }

    private static void leave(InformationFlowActivity feed) {
        // Only onStop runs, so the screen is neither paused nor destroyed.
        new Instrumentation().callActivityOnStop(feed);
    }

    @Test
    public void aMasterpieceInTheFeedShowsItsBrandAndCategoryAboveItsModel() {
        Jobs.use("a11/masterpiece");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InformationFlowActivity feed = visit(from);
        // The masterpiece answers are needed only for the first load.
        Jobs.use("a11");
        assertTrue(Jobs.texts(feed).toString(), Jobs.texts(feed).containsAll(Arrays.asList("戴森代表作：吹风机", "戴森吹风机 HD16")));
    }

    @Test
    public void theFeedResumesAfterTheLastItemSeenAndFromTheTopAfterARefusal() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InformationFlowActivity feed = visit(from);
        assertTrue(Jobs.texts(feed).toString(), Jobs.texts(feed).containsAll(Arrays.asList("新品上市",
                "小米空气净化器 5", "除甲醛更快", "戴森吹风机 HD16", "更轻的机身")));
        // The first visit asks for ten items starting at offset 0.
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
        // Both items of the first page were seen, so the offset moves from 0 to 2.
        assertEquals("{\"feedType\":2,\"offset\":2,\"limit\":10}", Jobs.body("/api/app/recommender/pageRecommendedFeedByType"));
        leave(feed);

        Jobs.use("a11/refused");
        feed = visit(from);
        // The refused answer shows 推荐服务繁忙.
        assertEquals("推荐服务繁忙", Jobs.toast());
        leave(feed);
        Jobs.use("a11");
        visit(from);
        // After a refused page, the next visit asks from offset 0 again.
        assertEquals("{\"feedType\":2,\"offset\":0,\"limit\":10}", Jobs.body("/api/app/recommender/pageRecommendedFeedByType"));
    }

    @Test
    public void aPriceCutReminderTheCalendarRefusesIsReportedAsNotOrdered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers RefusingCalendar under the calendar authority, so the app's calendar calls
        // reach it.
        Robolectric.setupContentProvider(RefusingCalendar.class, CalendarContract.AUTHORITY);
        Jobs.use("a11/notice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Jobs.sent();
        // Feed type 4 with the a11/notice answers shows the reminder action.
        InformationFlowActivity.launch(from, 4);
        InformationFlowActivity feed = (InformationFlowActivity) Jobs.started(from);
        Jobs.use("a11");
        Jobs.tap(feed.findViewById(R.id.action_tv));
        // The provider's insert throws, and the toast must report that the reminder failed.
        assertEquals("预约降价提醒失败", Jobs.toast());
    }

    /** A phone calendar with one calendar and no events, which refuses new events. */
    public static class RefusingCalendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a cursor with _ID and DESCRIPTION columns. Only the calendars URI
            // gets a row, calendar id 1 with no description, so event queries find nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Events.DESCRIPTION});
            if (uri.equals(CalendarContract.Calendars.CONTENT_URI)) {
                cursor.addRow(new Object[]{1, null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true means the provider starts with no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert throws, so no event is ever added.
            throw new SecurityException("calendar is read-only");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // There is nothing to delete, so no rows are affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // There is nothing to update, so no rows are affected.
            return 0;
        }
    }
}
