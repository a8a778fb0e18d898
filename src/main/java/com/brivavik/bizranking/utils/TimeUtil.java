/*
 * Formats epoch-millisecond timestamps and durations into Chinese display strings, checks whether
 * a time falls on today, and lists the days around today. covert2DisplayTime first asks
 * getFormatTime to classify the time against the current moment, then picks a wording from that
 * classification and the requested display type. Every method reads the current clock and the
 * default time zone, so results change with when and where they run. The other helpers work on
 * their own and share no state.
 */
package com.brivavik.bizranking.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtil {

	/**
	 * 格式化后的时间类型
	 */
	public final static int FORMAT_TIME_MINUTE = 2; // 显示：分钟
	/**
	 * FORMAT_TIME_ values are compared with FormatTime.getType() in covert2DisplayTime to pick the
	 * wording.
	 */
	public final static int FORMAT_TIME_HOUR = 3; // 显示：小时
	public final static int FORMAT_TIME_DAY = 4; // 显示：天
	public final static int FORMAT_TIME_TODAY = 7; // 显示：时:分
	public final static int FORMAT_TIME_YESTERDAY = 8; // 显示：昨天
	public final static int FORMAT_TIME_THE_DAY_BEFORE_YESTERDAY = 9; // 显示：前天
	public final static int FORMAT_TIME_DEFAULT = 16; // 显示：年月日

	/**
	 * 显示类型
	 */
	public final static int DISPLAY_LIST_TYPE_AGO = 17; // 显示：20分钟前
	/**
	 * DISPLAY_LIST_TYPE_ values select the outer branch in covert2DisplayTime and are also passed
	 * to compareSetType.
	 */
	public final static int DISPLAY_LIST_TYPE_YEAR_MOUTH_DAY = 18; // 显示：时:分、昨天、前天 或 2016年11月12日
	public final static int DISPLAY_LIST_TYPE_YYYY_MM_DD = 19; // 显示：2016/11/12

	/**
	 * Returns null for an unknown displayType, and also when the classified type has no case in
	 * the chosen branch.
	 */
	public static String covert2DisplayTime(long mills, int displayType) {
		String result = null;

		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(mills);

		FormatTime formatTime = getFormatTime(mills, displayType);

		switch (displayType) {
		case DISPLAY_LIST_TYPE_AGO:

			switch (formatTime.getType()) {

			case FORMAT_TIME_MINUTE:
				result = String.format("%d分钟前", formatTime.getInterval());
				break;
			case FORMAT_TIME_HOUR:
				result = String.format("%d小时前", formatTime.getInterval());
				break;
			case FORMAT_TIME_DAY:
				// An interval of 1 gives "1天前"; any other value falls to "2天前".
				result = formatTime.getInterval() == 1 ? "1天前" : "2天前";
				break;

			}
			break;

		case DISPLAY_LIST_TYPE_YEAR_MOUTH_DAY:

			switch (formatTime.getType()) {

			case FORMAT_TIME_TODAY:
				// Only the minute is zero-padded, so 9 hours and 5 minutes shows as "9:05".
				result = formatTime.getHour() + ":" + String.format("%02d", formatTime.getMinute());
				break;
			case FORMAT_TIME_YESTERDAY:
				result = "昨天";
				break;
			case FORMAT_TIME_THE_DAY_BEFORE_YESTERDAY:
				result = "前天";
				break;
			case FORMAT_TIME_DEFAULT:
				// getMonth is treated as zero-based like Calendar, so a stored 10 prints as 11月.
				result = formatTime.getYear() + "年" + (formatTime.getMonth() + 1) + "月" + formatTime.getDay() + "日";
			}
			break;

		case DISPLAY_LIST_TYPE_YYYY_MM_DD:

			StringBuilder sb = new StringBuilder();
			sb.append(formatTime.getYear()).append("/");

			// Month and day are padded by hand to two digits, so March 7 2016 gives "2016/03/07".
			if ((formatTime.getMonth() + 1) < 10) {
				sb.append("0");
			}
			sb.append(formatTime.getMonth() + 1).append("/");

			if ((formatTime.getDay()) < 10) {
				sb.append("0");
			}
			sb.append(formatTime.getDay());

			result = sb.toString();

			break;
		default:

			break;
		}
		return result;
	}

	/**
	 * Builds one FormatTime for now and one for beginTime, then lets the begin-time object compare
	 * itself with now. The returned object carries the begin time's fields together with the type
	 * and interval set by compareSetType.
	 */
	private static FormatTime getFormatTime(long beginTime, int displayType) {
		Calendar currentCalendar = Calendar.getInstance();
		FormatTime currentFormatTime = new FormatTime(currentCalendar);

		Calendar beginTimeCalendar = Calendar.getInstance();
		beginTimeCalendar.setTimeInMillis(beginTime);
		FormatTime beginTimeFormatTime = new FormatTime(beginTimeCalendar);

		beginTimeFormatTime.compareSetType(currentFormatTime, displayType);

		return beginTimeFormatTime;
	}

	public static String getCommodityDisplayTime(long orgTime) {
		String result;
		int times;

		// Elapsed whole minutes by integer division; 150000 ms gives 2, shown as "2分钟前".
		times = (int) ((System.currentTimeMillis() - orgTime) / 1000 / 60);
		final int minute = 60;
		if (times < minute) {
			// 小于60分钟
			result = String.format("%d分钟前", times);
		} else {
			// Minutes become whole hours; 135 minutes gives 2, so "2小时前". From 24 hours on,
			// orgTime's own month and day are shown instead.
			times = times / minute;
			if (times < 24) {
				// 小于24H
				result = String.format("%d小时前", times);
			} else {
				SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
				result = format.format(new Date(orgTime));
			}
		}

		return result;
	}

	/*
	 * 获取格式化的时间
	 */
	public static String[] getFormatTime(long orgTime) {
		// Splits a duration into hour, minute and second strings. 3725000 ms gives 1 hour, leaving
		// 125000 for 2 minutes, then 5000 for 5 seconds: ["01","02","05"]. Hours above 99 take as
		// many digits as they need.
		String[] result = new String[3];
		// 都不满2位，补0
		// 0-1:时，1-2:分，2-3:秒
		if (orgTime < 3600000) {
			result[0] = "00";
		} else {
			int hour = (int) (orgTime / 3600000);
			if (hour < 10) {
				result[0] = "0" + String.valueOf(hour);
			} else {
				result[0] = String.valueOf(hour);
			}
			// The long literal keeps the product in long arithmetic before the subtraction.
			orgTime = orgTime - hour * 3600000L;
		}

		if (orgTime < 60000) {
			result[1] = "00";
		} else {
			int minute = (int) (orgTime / 60000);
			result[1] = String.format("%02d", minute);
			orgTime = orgTime - minute * 60000L;
		}

		if (orgTime < 1000) {
			result[2] = "00";
		} else {
			int second = (int) (orgTime / 1000);
			result[2] = String.format("%02d", second);
		}

		return result;
	}

	/*
	 * 获取格式化的时间（含天）
	 */
	public static String[] getFormatTimeDay(long orgTime) {
		// Same scheme with a day field first. 90061000 ms gives 1 day, leaving 3661000 for 1 hour,
		// then 61000 for 1 minute, then 1000 for 1 second: ["01","01","01","01"].
		String[] result = new String[4];
		// 都不满2位，补0
		// 0-1:天 1-2:小时 2-3:分 3-4:秒
		if (orgTime < 86400000) {
			result[0] = "00";
		} else {
			int day = (int) (orgTime / 86400000);
			result[0] = String.format("%02d", day);

			orgTime = orgTime - day * 86400000L;
		}

		if (orgTime < 3600000) {
			result[1] = "00";
		} else {
			int hour = (int) (orgTime / 3600000);
			if (hour < 10) {
				result[1] = "0" + String.valueOf(hour);
			} else {
				result[1] = String.valueOf(hour);
			}
			orgTime = orgTime - hour * 3600000L;
		}

		if (orgTime < 60000) {
			result[2] = "00";
		} else {
			int minute = (int) (orgTime / 60000);
			result[2] = String.format("%02d", minute);
			orgTime = orgTime - minute * 60000L;
		}

		if (orgTime < 1000) {
			result[3] = "00";
		} else {
			int second = (int) (orgTime / 1000);
			result[3] = String.format("%02d", second);
		}

		return result;
	}

	/**
	 * Two instants count as the same day when their yyyy/MM/dd strings match in the default time
	 * zone.
	 */
	public static boolean isSameAsToday(long orgTime) {
		boolean result = false;
		long currentTimeMillis = System.currentTimeMillis();

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String currentTime = format.format(new Date(currentTimeMillis));

		String targetTime = format.format(new Date(orgTime));
		result = currentTime.equals(targetTime);
		return result;
	}

	public static String getIMTime(long orgTime) {
		String result = null;

		if (isSameAsToday(orgTime)) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(orgTime);

			int minutes = calendar.get(Calendar.MINUTE);
			String min = String.format("%02d", minutes);

			// HOUR is the 12-hour field (0–11) and AM_PM is 1 after noon. Noon therefore reads
			// hour 0 and is shown as 12, so 12:30 gives "下午 12:30".
			int hours = calendar.get(Calendar.HOUR);
			int typeHour = calendar.get(Calendar.AM_PM);
			if (typeHour == 1 && hours == 0) {
				hours = 12;
			}
			String beforeOrAfterNoon = typeHour == 0 ? "上午" : "下午";

			result = beforeOrAfterNoon + " " + hours + ":" + min;

		} else {
			// Times on other days get a 24-hour month-day form such as "03月07日 14:05".
			SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日 HH:mm");
			result = fmt.format(new Date(orgTime));
		}

		return result;
	}

	public static boolean isToday(long date) {
		boolean res = false;
		try {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and re-parsing truncates now to local midnight. The check then requires
			// date to lie strictly between that midnight and the next one.
			final Date today = sdf.parse(sdf.format(new Date()));
			if (date > today.getTime() && date < today.getTime() + 86400000) {
				res = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static long getTodayTimeMillis() {
		// Midnight at the start of today in the system zone, as epoch milliseconds.
		LocalDateTime localDateTime = LocalDate.now().atStartOfDay();
		Instant toInstant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
		return toInstant.toEpochMilli();
	}

	/**
	 * Returns 2*count+1 entries centred on today, each shaped "day#weekday". For count 1, the
	 * calendar starts two days back and steps forward once before each entry, giving yesterday,
	 * today and tomorrow. DAY_OF_WEEK runs 1 (Sunday) to 7, hence the -1 index into weeks.
	 */
	public static List<String> getDaysAroundToday(int count) {
		String weeks[] = { "日", "一", "二", "三", "四", "五", "六" };
		List<String> dateWeeksList = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -(count + 1));
		for (int i = 0; i < count * 2 + 1; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			dateWeeksList.add(calendar.get(Calendar.DAY_OF_MONTH) + "#" + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		}
		return dateWeeksList;
	}
}
