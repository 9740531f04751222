/*
 * Drives the monthly table screen reached from the blood-pressure chart and checks the JavaScript
 * call it loads into its WebView. openTable taps the chart's "更多" caption and gives the new screen
 * window focus. sent reads back the last URL that the shadow WebView loaded. The tests cover a
 * month of per-day values and paging back one month, opening one day's readings and flinging on to
 * the next month, a place with no readings, and sharing a screenshot, which is counted through
 * WXAPIFactory.SENT.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class BloodCountMoreActivityTest extends AppTestBase {

	/**
	 * Opens the chart with the readings the test has already stored, then moves on to the table.
	 */
	private static BloodCountMoreActivity openTable() {
		return openTable(BloodCountChooseActivityTest.openChart());
	}

	/** Taps the word on the chart's more button. */
	private static BloodCountMoreActivity openTable(BloodCountChooseActivity chart) {
		// The caption is the parent's second child, not the more button itself; the assertion on
		// the next line catches a layout where that index no longer holds.
		TextView word = (TextView) ((ViewGroup) chart.findViewById(R.id.more).getParent()).getChildAt(1);
		assertEquals("更多", word.getText().toString());
		tap(word);
		BloodCountMoreActivity table = startNext(chart, BloodCountMoreActivity.class);
		// Robolectric gives no window focus by itself, and the assertions on the loaded URL that
		// follow expect the page call to have been made once focus arrives.
		table.onWindowFocusChanged(true);
		return table;
	}

	/**
	 * Gives null when the page has loaded nothing yet.
	 */
	private static String sent(BloodCountMoreActivity table) {
		return shadowOf((WebView) table.findViewById(R.id.mWebViewMore)).getLastLoadedUrl();
	}

	@Test
	public void monthsOfDailyMaximaAndOneDaysReadings() {
		addUsers("ann");
		RecordStoreManager store = RecordStoreManager.getInstance();
		store.saveUserBloodRecord("ann", "home", "2", "11", 20261124, "07:00", "130", "80");
		store.saveUserBloodRecord("ann", "home", "4", "11", 20261126, "07:10", "128", "78");
		store.saveUserBloodRecord("ann", "home", "4", "11", 20261126, "08:30", "126", "81");
		store.saveUserBloodRecord("ann", "home", "2", "12", 20261201, "07:00", "135", "85");
		store.saveUserBloodRecord("ann", "home", "2", "12", 20261201, "08:00", "140", "82");
		store.saveUserBloodRecord("ann", "home", "4", "12", 20261203, "07:30", "132", "84");
		BloodCountMoreActivity table = openTable();
		// The table opens on the latest month that has readings.
		assertEquals("2026-12", text(table, R.id.monthTV));
		assertEquals("javascript:updata('01,03','周二(07:00),周四(07:30)','140,132','85,84')", sent(table));
		// Fewer than five days in a row give the plain share text; the last test gets
		// sharemessage5 instead.
		assertEquals(table.getString(R.string.sharemessage), ReflectionHelpers.getField(table, "shareMessage"));

		table.findViewById(R.id.leftPage).performClick();
		assertEquals("2026-11", text(table, R.id.monthTV));
		assertEquals("javascript:updata('24,26','周二(07:00),周四(07:10)','130,128','80,81')", sent(table));

		// A tapped row of the page asks for goto::table::<row>.
		WebView web = (WebView) table.findViewById(R.id.mWebViewMore);
		// Row 1 of the November page is day 26, so the intent carries that row as dayIndex and
		// November as month index 0.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "goto::table::1");
		BloodCountEveryDayActivity day = startNext(table, BloodCountEveryDayActivity.class);
		assertEquals(0, day.getIntent().getIntExtra("currentMonth", -1));
		assertEquals(1, day.getIntent().getIntExtra("dayIndex", -1));
		day.onWindowFocusChanged(true);
		WebView dayWeb = (WebView) day.findViewById(R.id.mWebViewMore);
		// The day page lists every reading of that day, in stored order, with no maxima taken.
		assertEquals("javascript:updata('07:10,08:30','128,126','78,81')", shadowOf(dayWeb).getLastLoadedUrl());
		// A fling to the left shows the same row of the next month.
		BloodCountChooseActivityTest.fling(dayWeb, 320, 20);
		// Row 1 of December is day 03, which has a single reading.
		assertEquals("javascript:updata('07:30','132','84')", shadowOf(dayWeb).getLastLoadedUrl());
	}

	@Test
	public void aPlaceWithoutReadingsGivesAnEmptyTable() {
		// bob has readings only at the clinic and ann only at home, so the chart first shows ann's
		// home readings.
		addUsers("ann|bob");
		RecordStoreManager.getInstance().saveUserBloodRecord("bob", "clinic", "4", "12", 20261217, "08:00", "145", "92");
		RecordStoreManager.getInstance().saveUserBloodRecord("ann", "home", "4", "12", 20261217, "07:00", "130", "80");
		BloodCountChooseActivity chart = BloodCountChooseActivityTest.openChart();
		// ann's home readings were read first; bob has none at home.
		((Spinner) chart.findViewById(R.id.user)).setSelection(1);
		// Choosing bob and then the home place leaves nothing to show, so all four lists of the
		// page call are empty.
		chart.findViewById(R.id.homeTV).performClick();
		BloodCountMoreActivity table = openTable(chart);
		assertEquals("javascript:updata('','','','')", sent(table));
	}

	@Test
	public void fiveDaysInARowAreSharedWithTheirOwnText() {
		addUsers("ann");
		// Sunday the 13th to Thursday the 17th.
		String[] weekdays = { "7", "1", "2", "3", "4" };
		// The weekday codes run 7, 1, 2, 3, 4 beside days 13 to 17, so the five stored days are
		// consecutive.
		for (int i = 0; i < 5; i++) {
			RecordStoreManager.getInstance().saveUserBloodRecord("ann", "home", weekdays[i], "12", 20261213 + i, "07:00", "130", "80");
		}
		BloodCountMoreActivity table = openTable();
		// Five consecutive days switch the share text to sharemessage5.
		assertEquals(table.getString(R.string.sharemessage5), ReflectionHelpers.getField(table, "shareMessage"));

		// Cleared first so that the size check below counts only this share.
		WXAPIFactory.SENT.clear();
		table.findViewById(R.id.more_share).performClick();
		// The share button writes a screenshot under the files directory before it offers the
		// dialog.
		assertTrue(new File(table.getFilesDir(), "klztemp/screen_shot.jpg").length() > 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The send is only checked after the main looper has been idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, WXAPIFactory.SENT.size());
		// The message carries a thumbnail made from the screenshot.
		assertTrue(WXAPIFactory.SENT.get(0).message.thumbData.length > 0);
	}
}
