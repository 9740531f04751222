/*
 * Opens the news list from the home screen's info button, checks one of its three bundled
 * articles, and taps it to check the HTML page that WebActivity loads, with its title, formatted
 * time and body.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MorningAssistantActivityTest extends AppTestBase {

	@Test
	public void listsTheBundledNewsAndOpensAnArticle() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.info).performClick();
		MorningAssistantActivity news = startNext(home, MorningAssistantActivity.class);
		ListView list = (ListView) news.findViewById(R.id.infolinst);
		assertEquals(3, list.getAdapter().getCount());
		// getView builds the row directly, so the ListView is never laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("家庭自测血压的正确方法", text(row, R.id.title));
		assertTrue(text(row, R.id.summary).startsWith("测量前静坐5分钟"));

		list.performItemClick(row, 1, 1);
		WebActivity article = startNext(news, WebActivity.class);
		String page = shadowOf((WebView) article.findViewById(R.id.wv_webview_body)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<h1>家庭自测血压的正确方法</h1>"));
		// The expected time is formatted from the article's stored epoch milliseconds in the
		// default time zone, so the check holds whatever zone the test runs in.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1766023200000L));
		assertTrue(page.contains("<div class=\"time\">" + time + "</div>"));
		// The article body goes into the page with its own paragraph markup kept.
		assertTrue(page.contains("测量前30分钟内不吸烟、不喝咖啡、不运动。<p>坐位测量"));
	}
}
