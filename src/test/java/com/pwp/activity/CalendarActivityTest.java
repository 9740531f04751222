/*
 * Checks the calendar screen opened from Home's note button, and LunarCalendar's names. The first
 * test rebuilds the expected grid from the current date: seven heads, blanks up to the first week
 * day, then each day with its lunar name. The second pins day and month names of fixed dates,
 * including a leap month. The third serves weather data with a changed date and checks that Home's
 * lunar line names a leap month's first day.
 */
package com.pwp.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.main.HomeActivity;
import com.ralratix.bloodpressure.main.HomeActivityTest;
import com.ralratix.bloodpressure.util.LunarCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import standin.WeatherStandIn;

public class CalendarActivityTest extends AppTestBase {

	@Test
	public void homeNoteShowsTheCurrentMonthWithLunarDays() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.homeNote).performClick();
		// startNext fails unless the click asked for CalendarActivity, and otherwise builds it
		// from that intent.
		CalendarActivity calendar = startNext(home, CalendarActivity.class);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		assertEquals(year + "年" + month + "月", text(calendar, R.id.toptext));
		// The grid is the flipper's first child, as onCreate adds it.
		ListAdapter cells = ((GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0)).getAdapter();
		now.set(Calendar.DAY_OF_MONTH, 1);
		// This is the index of day 1: seven heads plus DAY_OF_WEEK minus 1 blanks. A month
		// starting on a Sunday gives 7; one starting on a Saturday gives 13.
		int first = 7 + now.get(Calendar.DAY_OF_WEEK) - 1;
		int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals("日", cells.getItem(0));
		for (int blank = 7; blank < first; blank++) {
			assertEquals("", cells.getItem(blank));
		}
		// Nothing follows the last day. With first at 10 and 31 days, the adapter holds 41 cells.
		assertEquals(first + days, cells.getCount());
		LunarCalendar lc = new LunarCalendar();
		for (int day = 1; day <= days; day++) {
			// The expected name comes from the same call the activity makes, so this checks
			// placement; the names themselves are checked in the next test.
			assertEquals(day + "\n" + lc.getLunarDate(year, month, day, true), cells.getItem(first + day - 1));
		}
	}

	@Test
	public void lunarNamesOfKnownDates() {
		LunarCalendar lc = new LunarCalendar();
		// New year's day of 2026: the first day of a month gives the month's name.
		assertEquals("正月", lc.getLunarDate(2026, 2, 17, true));
		// Without isday, the same first day gives its day name.
		assertEquals("初一", lc.getLunarDate(2026, 2, 17, false));
		assertEquals("正月", lc.getLunarMonth());
		assertEquals("初九", lc.getLunarDate(2026, 12, 17, true));
		assertEquals("冬月", lc.getLunarMonth());
		// Days 10, 20 and 30 have their own names; other days join a tens word and a unit, as in
		// 廿一.
		assertEquals("初十", lc.getLunarDate(2026, 12, 18, true));
		assertEquals("三十", lc.getLunarDate(2026, 12, 8, true));
		assertEquals("二十", lc.getLunarDate(2026, 12, 28, true));
		assertEquals("廿一", lc.getLunarDate(2026, 12, 29, true));
		assertEquals("廿九", lc.getLunarDate(2026, 2, 16, true));
		// getLunarMonth follows the most recent call, here the day before the new year.
		assertEquals("腊月", lc.getLunarMonth());
		// 2025 had a leap sixth month from July 25th.
		assertEquals("初二", lc.getLunarDate(2025, 7, 26, true));
		assertEquals("闰六月", lc.getLunarMonth());
	}

	@Test
	public void homeNamesTheFirstDayOfALeapMonth() throws Exception {
		// The week day is swapped along with the date, since Home shows the served week day.
		serveWeather(weatherData().replace("2026年12月17日", "2025年07月25日").replace("星期四", "星期五"));
		WeatherStandIn.start();
		assertEquals("乙巳 闰六月初一 星期五", text(HomeActivityTest.startHome(), R.id.dateWeekTV));
	}
}
