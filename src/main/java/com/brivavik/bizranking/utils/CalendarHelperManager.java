/*
 * Reads and writes device calendar events through the app-wide ContentResolver, using each event's
 * description to hold a notice link. One lazily built instance holds the resolver and the id of
 * the first calendar the provider returns, and new events are attached to that calendar. Lookups
 * match a notice's getLink() value against the descriptions of events not flagged as deleted.
 * Deletion goes either by event id or by description.
 */
package com.brivavik.bizranking.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarHelperManager {
    private static final Uri CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;
    private static volatile CalendarHelperManager sInstance;

    private ContentResolver contentResolver;
    /**
     * -1 means no calendar was found. insertPriceReductionNoticeEvent queries again while
     * calendarId holds that value.
     */
    private long calendarId = -1L;

    private CalendarHelperManager() {
        contentResolver = BizrankingApp.getInstance().getContentResolver();
        initCalendarId();
    }

    /**
     * Every call takes the class lock. The first call also builds the instance, whose constructor
     * queries the calendar provider.
     */
    public static CalendarHelperManager getInstance() {
        synchronized (CalendarHelperManager.class) {
            if (sInstance == null) {
                synchronized (CalendarHelperManager.class) {
                    if (sInstance == null) {
                        sInstance = new CalendarHelperManager();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * Takes the _ID from the first row of the unfiltered calendar query. With a null or empty
     * cursor, calendarId keeps its earlier value. The cursor is closed in finally, even if reading
     * throws.
     */
    private void initCalendarId() {
        Cursor userCursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                null, null, null, null);
        try {
            if (userCursor != null && userCursor.getCount() > 0) {
                if (userCursor.moveToNext()) {
                    calendarId = userCursor.getLong(userCursor
                            .getColumnIndex(CalendarContract.Calendars._ID));
                }
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    /**
     * Deletes one event by id and returns the row count, which is 0 when nothing matched. Any
     * exception from the provider is turned into -1.
     */
    public int deleteEvent(long id) {
        Uri uri = ContentUris.withAppendedId(CALENDAR_EVENT_URI, id);
        int rows = 0;
        try {
            rows = contentResolver.delete(uri, null, null);
        } catch (Exception e) {
            rows = -1;
        }
        return rows;
    }

    /**
     * Removes every event whose description equals link, in whichever calendar it sits. Exceptions
     * are not caught here.
     */
    public int deletePriceReductionNoticeEvent(String link) {
        String selection = "description=?";
        String[] selectionArgs = {link};
        return contentResolver.delete(CALENDAR_EVENT_URI, selection, selectionArgs);
    }

    /**
     * Returns one Boolean per rawData item, in the same order, true when some non-deleted event's
     * description equals that item's getLink(). All descriptions are loaded first, and
     * List.contains is a linear scan, so the cost grows with events times items. A null cursor
     * makes every entry false.
     */
    public List<Boolean> getOrderedPriceReductionNotices(List<PurchasePriceReductionNoticeDisplayView> rawData) {
        List<Boolean> result = new ArrayList<>();
        List<String> links = new ArrayList<>();
        Cursor userCursor = contentResolver.query(CALENDAR_EVENT_URI, new String[]{CalendarContract.Events.DESCRIPTION}, CalendarContract.Events.DELETED + "!=1", null, null);
        if (userCursor != null) {
            while (userCursor.moveToNext()) {
                String link = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                links.add(link);
            }
            userCursor.close();
        }
        for (int i = 0; i < rawData.size(); i++) {
            String description = rawData.get(i).getLink();
            result.add(links.contains(description));
        }
        return result;
    }

    /**
     * Returns the new event id, or -1 when no calendar is found or an insert throws.
     */
    public long insertPriceReductionNoticeEvent(long startTime, long endTime, String title, String description) {
        long eventID = -1L;

        if (calendarId == -1L) {
            initCalendarId();
        }

        if (calendarId != -1L) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // The event's time zone is the device default's id; start and end are stored exactly
            // as given.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            try {
                Uri newEvent = contentResolver.insert(CALENDAR_EVENT_URI, event);
                eventID = ContentUris.parseId(newEvent);
                ContentValues values = new ContentValues();
                // Adds an alert reminder 10 minutes before the start, tied to the event by the id
                // parsed from the insert's returned Uri.
                values.put(CalendarContract.Reminders.MINUTES, 10);
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
            } catch (Exception e) {
                eventID = -1L;
            }
        }
        return eventID;
    }

    /**
     * True when at least one non-deleted event has exactly this description. The cursor is closed
     * on both paths.
     */
    public boolean isPriceReductionNoticeOrdered(String description) {
        String selection = CalendarContract.Events.DELETED + "!=1 and " + CalendarContract.Events.DESCRIPTION + "=?";
        Cursor userCursor = contentResolver.query(CALENDAR_EVENT_URI, new String[]{CalendarContract.Events.DESCRIPTION}, selection, new String[]{description}, null);
        if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.close();
            return true;
        }
        if (userCursor != null) {
            userCursor.close();
        }
        return false;
    }

    /**
     * Maps each notice's getId() to the id of the event whose description equals its getLink().
     * When several events share a description, the row read last wins in dbData. No events, or a
     * null or empty rawData, gives an empty map. Notices without a matching event are left out.
     */
    public Map<Integer, Long> queryEvent(List<PurchasePriceReductionNoticeDisplayView> rawData) {
        Map<Integer, Long> result = new HashMap<>();
        Map<String, Long> dbData = new HashMap<>();

        Cursor userCursor = contentResolver.query(CALENDAR_EVENT_URI,
                null, "(" + CalendarContract.Events.DELETED + " != 1)", null, null);
        try {
            if (userCursor != null && userCursor.getCount() > 0) {
                while (userCursor.moveToNext()) {
                    long eventID = userCursor.getLong(userCursor
                            .getColumnIndex(CalendarContract.Events._ID));
                    String description = userCursor.getString(userCursor
                            .getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    dbData.put(description, eventID);
                }
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        if (!dbData.isEmpty() && rawData != null && !rawData.isEmpty()) {
            for (PurchasePriceReductionNoticeDisplayView noticeDisplayView : rawData) {
                String description = noticeDisplayView.getLink();
                if (dbData.containsKey(description)) {
                    long eventID = dbData.get(description);
                    int id = noticeDisplayView.getId();
                    result.put(id, eventID);
                }
            }
        }
        return result;
    }

}
