/*
 * Holds the date and time fields of one Calendar and classifies how far that time lies before a
 * second instance's time. compareSetType subtracts this instance's millis from the other's,
 * derives whole minutes, hours and days, and stores a type constant, plus a count under RULE_A,
 * which callers read back through getType and getInterval. Both instances need a calendar, so both
 * must come from the Calendar constructor.
 */
package com.brivavik.bizranking.utils;

import java.util.Calendar;

public class FormatTime {
    public static final int TYPE_MINUTES = 2;
    public static final int TYPE_HOURS = 3;
    public static final int TYPE_DAYS = 4;
    public static final int TYPE_TIME = 7;
    public static final int TYPE_YESTERDAY = 8;
    public static final int TYPE_THE_DAY_BEFORE_YESTERDAY = 9;
    public static final int TYPE_DATE = 16;
    public static final int RULE_A = 17;
    public static final int RULE_B = 18;
    public static final int RULE_C = 19;
    private Calendar calender;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private int mInterval;
    private int mType;

    /**
     * Copies the fields once as ints, so later changes to the calendar or a setCalender call do
     * not update them.
     */
    public FormatTime(Calendar calender) {
        this.calender = calender;
        this.mYear = calender.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0.
        this.mMonth = calender.get(Calendar.MONTH);
        this.mDay = calender.get(Calendar.DAY_OF_MONTH);
        this.mHour = calender.get(Calendar.HOUR_OF_DAY);
        this.mMinute = calender.get(Calendar.MINUTE);
        this.mSecond = calender.get(Calendar.SECOND);
    }

    /**
     * Leaves the calendar null and every date field 0; only the type is set.
     */
    public FormatTime(int mType) {
        this.mType = mType;
    }

    public void compareSetType(FormatTime formatTime, int formatRule) {
        long diffMills = formatTime.getCalender().getTimeInMillis() - this.calender.getTimeInMillis();
        // Integer division truncates: a 150-minute gap gives interval 150, interval2 2 and
        // interval3 0. If formatTime is earlier, all three are negative.
        long interval = diffMills / (1000L * 60L);
        long interval2 = interval / 60L;
        long interval3 = interval2 / 24L;
        // Only RULE_A sets the interval; RULE_B sets only the type, and any other rule, RULE_C
        // included, changes neither.
        switch (formatRule) {
            case RULE_A:
                // With the 150-minute gap, minutes are not under 60 but hours are under 24, so the
                // type is TYPE_HOURS and the interval is 2.
                if (interval < 60L) {
                    this.setType(TYPE_MINUTES);
                    this.mInterval = (int) interval;
                } else if (interval2 < 24L) {
                    this.setType(TYPE_HOURS);
                    this.mInterval = (int) interval2;
                } else {
                    this.setType(TYPE_DAYS);
                    this.mInterval = (int) interval3;
                }
                break;
            case RULE_B:
                // Only the hour of day is compared, to tell whether a gap crosses midnight: this
                // at 23:00 and the other at 01:00 next day gives 0 days and 1 < 23, so
                // TYPE_YESTERDAY.
                if (interval3 <= 0L) {
                    if (formatTime.getHour() >= this.mHour) {
                        this.setType(TYPE_TIME);
                    } else {
                        this.setType(TYPE_YESTERDAY);
                    }
                } else if (interval3 == 1L) {
                    if (formatTime.getHour() >= this.mHour) {
                        this.setType(TYPE_YESTERDAY);
                    } else {
                        this.setType(TYPE_THE_DAY_BEFORE_YESTERDAY);
                    }
                } else if (interval3 == 2L && formatTime.getHour() >= this.mHour) {
                    this.setType(TYPE_THE_DAY_BEFORE_YESTERDAY);
                } else {
                    this.setType(TYPE_DATE);
                }
                break;
        }
    }

    public Calendar getCalender() {
        return this.calender;
    }

    public int getDay() {
        return this.mDay;
    }

    public int getHour() {
        return this.mHour;
    }

    public int getInterval() {
        return this.mInterval;
    }

    public int getMinute() {
        return this.mMinute;
    }

    public int getMonth() {
        return this.mMonth;
    }

    public int getSecond() {
        return this.mSecond;
    }

    public int getType() {
        return this.mType;
    }

    public int getYear() {
        return this.mYear;
    }

    public void setCalender(Calendar calender) {
        this.calender = calender;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public void setHour(int hour) {
        this.mHour = hour;
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public void setSecond(int second) {
        this.mSecond = second;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setYear(int year) {
        this.mYear = year;
    }
}
