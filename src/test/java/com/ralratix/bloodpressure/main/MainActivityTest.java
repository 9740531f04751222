/*
 * Checks that MainActivity's bottom tabs each put one embedded page into viewsContainer through
 * its LocalActivityManager and mark their tab selected. The page helper asserts that the container
 * holds exactly that page's window. The test switches tabs and back, then opens the input and
 * statistics screens from the blood pressure page.
 */
package com.ralratix.bloodpressure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.ui.BloodCountChooseActivity;
import com.ralratix.bloodpressure.ui.BloodInputActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	/** The page embedded under the given id, once its window stands in the container. */
	private static Activity page(MainActivity main, String id) {
		// "bloodpressure", "morningAssistant" and "usermanager" are the ids the pages are fetched
		// under.
		Activity page = main.getLocalActivityManager().getActivity(id);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.viewsContainer);
		// Exactly one child must remain, so switching tabs has to replace the previous page rather
		// than add to it.
		assertEquals(1, container.getChildCount());
		assertEquals(page.getWindow().getDecorView(), container.getChildAt(0));
		return page;
	}

	@Test
	public void tabsPutTheirPagesInTheContainer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(page(main, "bloodpressure").findViewById(R.id.bloodMeasure));
		assertTrue(main.findViewById(R.id.bottom_home_layout_ly).isSelected());

		main.findViewById(R.id.bottom_style_layout_cqzs).performClick();
		assertNotNull(page(main, "morningAssistant").findViewById(R.id.infolinst));
		main.findViewById(R.id.bottom_user).performClick();
		assertNotNull(page(main, "usermanager").findViewById(R.id.listViewUser));

		// bottom_cam_layout_ly takes the selection from bottom_user while the container still
		// holds the usermanager page.
		main.findViewById(R.id.bottom_cam_layout_ly).performClick();
		assertTrue(main.findViewById(R.id.bottom_cam_layout_ly).isSelected());
		assertFalse(main.findViewById(R.id.bottom_user).isSelected());
		page(main, "usermanager");

		main.findViewById(R.id.bottom_home_layout_ly).performClick();
		Activity page = page(main, "bloodpressure");
		page.findViewById(R.id.bloodMeasure).performClick();
		// getNextStartedActivity removes the intent it returns, so the next startNext sees only
		// the statistics click.
		startNext(page, BloodInputActivity.class);
		page.findViewById(R.id.bloodStatistics).performClick();
		startNext(page, BloodCountChooseActivity.class);
	}
}
