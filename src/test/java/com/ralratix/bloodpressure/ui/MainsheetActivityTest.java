/*
 * Adds lab sheets, each a date, a note and a picture, through NewMainsheetActivity, then checks
 * the list in MainsheetActivity and what opening a row starts. newSheet drives one form: it picks
 * the date, types the note, presses a picture button, hands a result back to that request and
 * saves. The album button xp gets its picture as a Uri in the result data. The camera button pz
 * gets null data, and the sheet then keeps the path the form put in EXTRA_OUTPUT.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainsheetActivityTest extends AppTestBase {

	/**
	 * pictureButton is R.id.xp or R.id.pz; picked is the album result intent, or null for the
	 * camera.
	 */
	private static void newSheet(Activity sheets, int day, String note, int pictureButton, Intent picked) {
		sheets.findViewById(R.id.more).performClick();
		NewMainsheetActivity sheet = startNext(sheets, NewMainsheetActivity.class);
		sheet.findViewById(R.id.dateLayout).performClick();
		pickDate(2026, 11, day);
		((EditText) sheet.findViewById(R.id.t1)).setText(note);
		sheet.findViewById(pictureButton).performClick();
		Intent asked = shadowOf(sheet).getNextStartedActivityForResult().intent;
		// The result answers the request the picture button just started.
		shadowOf(sheet).receiveResult(asked, Activity.RESULT_OK, picked);
		sheet.findViewById(R.id.ok).performClick();
	}

	@Test
	public void sheetsWithAnAlbumAndACameraPictureAreListedAndOpened() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.mainsheet).performClick();
		ActivityController<MainsheetActivity> controller =
				Robolectric.buildActivity(MainsheetActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		MainsheetActivity sheets = controller.get();

		Uri album = Uri.parse("content://media/external/images/media/12");
		newSheet(sheets, 1, "血常规", R.id.xp, new Intent().setData(album));
		newSheet(sheets, 9, "血脂四项", R.id.pz, null);
		// Kept so that the camera's EXTRA_OUTPUT path can be compared with what the second sheet
		// opens.
		Intent camera = shadowOf(sheets).getNextStartedActivity();
		// The list rebuilds from stored sheets when the screen resumes.
		controller.pause().resume();

		LinearLayout rows = (LinearLayout) sheets.findViewById(R.id.scrollView);
		// Each sheet adds two children, with its row second, so the sheet rows are at 1 and 3.
		assertEquals(4, rows.getChildCount());
		View first = rows.getChildAt(1);
		View second = rows.getChildAt(3);
		// The day in the shown date is not zero-padded.
		assertEquals("2026-12-1", text(first, R.id.t2));
		assertEquals("血常规", text(first, R.id.t3));
		assertEquals("2026-12-9", text(second, R.id.t2));
		assertEquals("血脂四项", text(second, R.id.t3));

		first.performClick();
		Intent view = shadowOf(sheets).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(album, view.getData());
		assertEquals("image/*", view.getType());
		second.performClick();
		view = shadowOf(sheets).getNextStartedActivity();
		// A camera sheet opens the bare file path that was given to the camera, as its data
		// string.
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), view.getData().toString());
	}

	@Test
	public void aCameraPictureIsKeptWhenTheFormIsMadeAnewMeanwhile() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.mainsheet).performClick();
		MainsheetActivity sheets = startNext(home, MainsheetActivity.class);
		sheets.findViewById(R.id.more).performClick();
		ActivityController<NewMainsheetActivity> form =
				Robolectric.buildActivity(NewMainsheetActivity.class, shadowOf(sheets).getNextStartedActivity()).setup();
		form.get().findViewById(R.id.pz).performClick();
		Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
		// The system may end the form while the camera is open, and makes it anew for the result.
		form.recreate();
		// Null data, as in a real capture, where the picture is at the output path rather than in
		// the result.
		shadowOf(form.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
		form.get().findViewById(R.id.ok).performClick();
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
				RecordStoreManager.getInstance().getAllMainsheetDataRecord().get(0).mainsheetdata_pic);
	}
}
