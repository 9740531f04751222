/*
 * Drives the blood pressure chart. saveReadings fills the store, openChart opens the chart from
 * Home and finishes loading line.html, and each test reads the javascript:update URL last loaded
 * into the WebView. That URL carries comma-ended date labels, systolic and diastolic lists, and
 * two numbers that differ between home and clinic. The tests cover paging weeks by fling, the
 * clinic switch, landscape, a user with no readings, the page's JS dialogs, and sharing a
 * screenshot.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Spinner;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.main.HomeActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class BloodCountChooseActivityTest extends AppTestBase {
	BloodCountChooseActivity chart;
	WebView web;

	/** Two weeks of ann's home readings (evening ones among them, the 16th's alone) and a clinic one. */
	public static void saveReadings() {
		// bob has no readings; he is the user the empty-chart test selects at spinner position 1.
		addUsers("ann|bob");
		RecordStoreManager store = RecordStoreManager.getInstance();
		// Dates are yyyymmdd ints, and the last two values are systolic and diastolic.
		store.saveUserBloodRecord("ann", "home", "1", "12", 20261207, "07:10", "130", "85");
		store.saveUserBloodRecord("ann", "home", "1", "12", 20261207, "08:20", "140", "80");
		store.saveUserBloodRecord("ann", "home", "3", "12", 20261209, "07:00", "128", "82");
		store.saveUserBloodRecord("ann", "home", "1", "12", 20261214, "07:30", "135", "88");
		store.saveUserBloodRecord("ann", "home", "2", "12", 20261215, "06:40", "132", "86");
		store.saveUserBloodRecord("ann", "home", "2", "12", 20261215, "20:00", "150", "95");
		store.saveUserBloodRecord("ann", "home", "3", "12", 20261216, "21:30", "152", "97");
		store.saveUserBloodRecord("ann", "home", "4", "12", 20261217, "09:30", "138", "84");
		store.saveUserBloodRecord("ann", "clinic", "3", "12", 20261216, "08:00", "145", "92");
	}

	/** Opens the chart from Home's line button and lets its page finish loading. */
	public static BloodCountChooseActivity openChart() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.line).performClick();
		BloodCountChooseActivity chart = startNext(home, BloodCountChooseActivity.class);
		// Focus is delivered by calling the method directly; the check below expects line.html to
		// be loaded by then.
		chart.onWindowFocusChanged(true);
		WebView web = (WebView) chart.findViewById(R.id.mWebView);
		assertEquals("file:///android_asset/line.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView runs no page, so onPageFinished is called by hand, after which the
		// chart sends its first update.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/line.html");
		return chart;
	}

	@Before
	public void open() {
		saveReadings();
		chart = openChart();
		web = (WebView) chart.findViewById(R.id.mWebView);
	}

	private String sent() {
		// This is the latest loadUrl, which is the last update sent to the page.
		return shadowOf(web).getLastLoadedUrl();
	}

	private void fling(float fromX, float toX) {
		fling(web, fromX, toX);
	}

	/** A quick horizontal swipe across the view. */
	public static void fling(WebView web, float fromX, float toX) {
		// Sends down, a move to the midpoint and up, at 0, 50 and 100 ms, all at y 100; going from
		// 20 to 320 is a 300 px swipe to the right.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void latestWeeksMorningMaximaThenTheWeekBeforeAndTheClinic() {
		// The 16th has no morning reading, so it has no label either.
		assertEquals("javascript:update('1214,1215,1217,','135,132,138,','88,86,84,',85,135)", sent());
		fling(20, 320);
		// Maxima are taken per value: the 7th's readings of 130/85 and 140/80 give 140 and 85.
		assertEquals("javascript:update('1207,1209,','140,128,','85,82,',85,135)", sent());
		chart.findViewById(R.id.clinicTV).performClick();
		// Only the clinic reading, 145/92 on the 16th, shows, and the closing numbers change from
		// 85,135 to 90,140.
		assertEquals("javascript:update('1216,','145,','92,',90,140)", sent());
	}

	@Test
	public void landscapeShowsTheChartAlone() {
		Configuration land = new Configuration(chart.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// After the orientation change, line.html loads into mWebViewOnly, which needs its own
		// onPageFinished before it gets the same data.
		chart.onConfigurationChanged(land);
		WebView only = (WebView) chart.findViewById(R.id.mWebViewOnly);
		assertEquals("file:///android_asset/line.html", shadowOf(only).getLastLoadedUrl());
		shadowOf(only).getWebViewClient().onPageFinished(only, "file:///android_asset/line.html");
		assertEquals("javascript:update('1214,1215,1217,','135,132,138,','88,86,84,',85,135)",
				shadowOf(only).getLastLoadedUrl());
	}

	@Test
	public void aUserWithoutReadingsGetsAnEmptyChart() {
		((Spinner) chart.findViewById(R.id.user)).setSelection(1);
		// homeTV's click resends the home chart, now for bob.
		chart.findViewById(R.id.homeTV).performClick();
		// Empty lists still carry the home numbers 85 and 135.
		assertEquals("javascript:update('','','',85,135)", sent());
		// No week of the user before is left to swipe to.
		fling(20, 320);
		assertEquals("javascript:update('','','',85,135)", sent());
	}

	@Test
	public void thePagesAlertIsAnsweredAndItsConfirmLeftToTheWebView() {
		WebChromeClient client = shadowOf(web).getWebChromeClient();
		final boolean[] answer = new boolean[2];
		// The callback records that it ran and whether the result was confirmed (true) or
		// cancelled.
		JsResult result = new JsResult(r -> {
			answer[0] = true;
			answer[1] = r.getResult();
		});
		// true means the client handled the alert itself, showing the message in an AlertDialog
		// and confirming the result at once.
		assertTrue(client.onJsAlert(web, "file:///android_asset/line.html", "提示", result));
		assertTrue(answer[0] && answer[1]);
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// false leaves the confirm to the WebView's default handling.
		assertFalse(client.onJsConfirm(web, "file:///android_asset/line.html", "确定？", new JsResult(r -> { })));
	}

	@Test
	public void shareSendsTheScreenshotToWechatMoments() {
		// SENT is static and keeps earlier tests' requests, so it is cleared first.
		WXAPIFactory.SENT.clear();
		chart.findViewById(R.id.more_share).performClick();
		// The screenshot is already written under the files folder before the share choice is
		// shown.
		assertTrue(new File(chart.getFilesDir(), "klztemp/screen_shot_qx.jpg").length() > 0);
		// Item 1 is the choice that sends with the timeline scene asserted below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// Both the full image and its thumbnail must carry data.
		assertNotNull(req.message.mediaObject.imageData);
		assertTrue(req.message.thumbData.length > 0);
	}
}
