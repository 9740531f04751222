package com.ralratix.bloodpressure.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Lunar (Chinese calendar) names of a Gregorian date.
 */
public class LunarCalendar {
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	private String lunarMonth = "";

	/**
	 * The lunar day's name (初一 … 三十) of the given date, month 1 to 12; with isday, the first day of
	 * a month gives the month's name, without 闰, instead. getLunarMonth then gives that date's month.
	 */
	public String getLunarDate(int year, int month, int day, boolean isday) {
		ChineseCalendar cc = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
		int lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
		String monthName = MONTHS[cc.get(ChineseCalendar.MONTH)] + "月";
		lunarMonth = (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + monthName;
		if (isday && lunarDay == 1) {
			return monthName;
		}
		if (lunarDay == 10) {
			return "初十";
		} else if (lunarDay == 20) {
			return "二十";
		} else if (lunarDay == 30) {
			return "三十";
		}
		return DAY_TENS[lunarDay / 10] + NUMBERS[lunarDay % 10 - 1];
	}

	/** The lunar month of the last date given to getLunarDate, e.g. 正月, 冬月 or 闰四月. */
	public String getLunarMonth() {
		return lunarMonth;
	}
}
