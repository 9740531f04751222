/*
 * Runs Home against WeatherStandIn, which is started before each test, and checks what Home shows
 * from the served weather and PM2.5 data. startHome idles until the qczs text is non-empty before
 * anything is read, and the other test files reuse it. The first test checks Home's texts, risk
 * images and risk note. The second follows the more button to WeatherActivity and its three
 * forecast days. The third serves edited JSON for each case to pin the risk bands' edges.
 */
package com.ralratix.bloodpressure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ImageView;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.ui.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WeatherStandIn;

public class HomeActivityTest extends AppTestBase {

	@Before
	public void startWeatherServices() throws Exception {
		WeatherStandIn.start();
	}

	public static HomeActivity startHome() throws InterruptedException {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// idleUntil throws after ten seconds if the text stays empty.
		idleUntil(() -> text(home, R.id.qczs).length() > 0);
		return home;
	}

	@Test
	public void showsServedWeatherLunarDateAndRisk() throws Exception {
		HomeActivity home = startHome();
		assertEquals("-6℃~2℃ 北京", text(home, R.id.mDayTemps));
		assertEquals("晴", text(home, R.id.mCurrentTempDescriptTv));
		assertEquals("0℃", text(home, R.id.currentTemp));
		assertEquals("西北风 湿度32%", text(home, R.id.tempAndWedTV));
		assertEquals("2026年12月17日", text(home, R.id.date));
		assertEquals("丙午 冬月初九 星期四", text(home, R.id.dateWeekTV));
		assertEquals("PM2.5: 56 良", text(home, R.id.pm));
		// 0 - (-6) = 6 degrees of rise gives 1, a PM2.5 of 56 gives 1.
		assertEquals("清晨指数\t2级", text(home, R.id.qczs));
		assertEquals("风险为略高", text(home, R.id.fxdj));
		assertNotNull(((ImageView) home.findViewById(R.id.riskImage2)).getDrawable());
		// Of the two risk images checked, only riskImage2 has a drawable at index 2.
		assertNull(((ImageView) home.findViewById(R.id.riskImage0)).getDrawable());
		assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.more).getVisibility());
		// No user is chosen on a fresh install, so the label ends at the colon.
		assertEquals("当前用户：", text(home, R.id.users));

		home.findViewById(R.id.rishNote).performClick();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(org.robolectric.Shadows.shadowOf(note).getMessage().toString().startsWith("血压升高风险高"));
	}

	@Test
	public void moreOpensTodaysDetailsAndThreeDayForecast() throws Exception {
		HomeActivity home = startHome();
		home.findViewById(R.id.more).performClick();
		WeatherActivity weather = startNext(home, WeatherActivity.class);
		// The trailing space is part of the expected text.
		assertEquals("0℃ ", text(weather, R.id.qiwen));
		assertEquals("-6℃~2℃", text(weather, R.id.qiwends));
		assertEquals("晴", text(weather, R.id.todayText));
		assertEquals("西北风3-4级 湿度32%", text(weather, R.id.k));
		assertEquals("2026年12月17日 星期四", text(weather, R.id.time));
		assertEquals("寒冷", text(weather, R.id.cyzs));
		assertTrue(text(weather, R.id.cyzsxx).startsWith("天气寒冷"));
		assertEquals("较不宜", text(weather, R.id.clzs));
		// Rows are the three forecast days in order; columns are weather, low, high and wind,
		// matched with the view ids below.
		String[][] days = {
				{ "晴", "-6℃", "2℃", "西北风3-4级" },
				{ "多云", "-5℃", "3℃", "北风微风" },
				{ "小雪", "-7℃", "1℃", "东北风3-4级" } };
		int[][] views = {
				{ R.id.todayText1, R.id.jtgd, R.id.jtdd, R.id.jtwf },
				{ R.id.todayText2, R.id.mtgd, R.id.mtdd, R.id.mtwf },
				{ R.id.todayText3, R.id.htgd, R.id.htdd, R.id.htwf } };
		for (int d = 0; d < 3; d++) {
			for (int v = 0; v < 4; v++) {
				assertEquals(days[d][v], text(weather, views[d][v]));
			}
		}
	}

	/** Each band edge goes to the higher risk, and every PM2.5 gets its air-quality word. */
	@Test
	public void riskBandsMeetAtTheirEdges() throws Exception {
		// From these cases, indexes 1 and 2 read 略高, 3 and 6 read 很高, and 7 reads 极高. PM2.5 50 is
		// still 优 while 51 is 良.
		Object[][] cases = {
				// temp, low of the day's range, PM2.5, index, level, PM2.5 line
				{ 35, 35, 0, 1, "风险为略高", "PM2.5: 0 优" },
				{ -3, -8, 50, 3, "风险为很高", "PM2.5: 50 优" },
				{ -10, -18, 51, 6, "风险为很高", "PM2.5: 51 良" },
				{ 0, 0, 100, 1, "风险为略高", "PM2.5: 100 良" },
				{ 0, -7, 150, 3, "风险为很高", "PM2.5: 150 轻度污染" },
				{ 0, 0, 200, 2, "风险为略高", "PM2.5: 200 中度污染" },
				{ 0, 0, 300, 3, "风险为很高", "PM2.5: 300 重度污染" },
				{ 40, 32, 301, 7, "风险为极高", "PM2.5: 301 严重污染" },
		};
		String template = weatherData();
		for (Object[] c : cases) {
			// Makes three literal replacements in the default JSON: the current temp, the day's
			// range (with its high set to 45℃) and the 北京 PM2.5 entry. Each pattern must match the
			// file exactly, or the data is left unchanged and the case fails.
			String json = template.replace("\"temp\": \"0\"", "\"temp\": \"" + c[0] + "\"")
					.replace("\"temperature\": \"-6℃~2℃\", \"weather\": \"晴\", \"wind\": \"西北风3-4级\", \"week\": \"星期四\", \"city\"",
							"\"temperature\": \"" + c[1] + "℃~45℃\", \"weather\": \"晴\", \"wind\": \"西北风3-4级\", \"week\": \"星期四\", \"city\"")
					.replace("\"北京\": \"56\"", "\"北京\": \"" + c[2] + "\"");
			serveWeather(json);
			// Each case builds a new Home, since serveWeather has swapped the data file.
			HomeActivity home = startHome();
			// Used as the assertion message, so a failure names the case's inputs.
			String expected = "temp " + c[0] + " low " + c[1] + " pm " + c[2];
			assertEquals(expected, "清晨指数\t" + c[3] + "级", text(home, R.id.qczs));
			assertEquals(expected, c[4], text(home, R.id.fxdj));
			assertEquals(expected, c[5], text(home, R.id.pm));
		}
	}
}
