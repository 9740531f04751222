/*
 * Stores readings through the blood-pressure input screen and checks what RecordStoreManager keeps
 * for each user and place. Each test opens the screen from home with bob saved as currUser in the
 * "SP" preferences. enter fills both pressures, picks the date and time through their dialogs and
 * presses ok. A stored list comes back as one string in which readings are joined by "|" and their
 * fields by "#".
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class BloodInputActivityTest extends AppTestBase {
	BloodInputActivity input;

	@Before
	public void openFromHome() {
		// Two users, so the spinner check shows that bob comes from the preference and is not
		// simply the first name.
		addUsers("ann|bob");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// commit writes the preference at once, before the click opens the input screen that reads
		// it.
		home.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("currUser", "bob").commit();
		home.findViewById(R.id.blood).performClick();
		input = startNext(home, BloodInputActivity.class);
	}

	private void enter(String sys, String dia, int hour, int minute) {
		((EditText) input.findViewById(R.id.shousuoya)).setText(sys);
		((EditText) input.findViewById(R.id.shuzhangya)).setText(dia);
		input.findViewById(R.id.dateLayout).performClick();
		// The month argument is zero-based: 11 is stored as month "12".
		pickDate(2026, 11, 17);
		input.findViewById(R.id.timeLayout).performClick();
		pickTime(hour, minute);
		input.findViewById(R.id.ok).performClick();
	}

	@Test
	public void twoMorningReadingsOfOneDayAreOneRowOfTheChosenTable() {
		// rad2 picks the clinic place, which the store check at the end confirms; without it the
		// readings go under home.
		input.findViewById(R.id.rad2).performClick();
		input.findViewById(R.id.next).performClick();
		assertEquals("bob", ((Spinner) input.findViewById(R.id.user)).getSelectedItem());

		enter("135", "85", 7, 30);
		assertEquals("成功保存数据", confirmAlert());
		// A successful save clears the input fields for the next reading.
		assertEquals("", text(input, R.id.shousuoya));
		// 9 o'clock is still the morning window that the prompt and the charts use.
		enter("128", "82", 9, 15);
		assertEquals("成功保存数据", confirmAlert());

		RecordStoreManager store = RecordStoreManager.getInstance();
		// Minutes are stored unpadded ("7:30", "9:15"), and both readings of the day are one list
		// element joined by "|".
		assertEquals(Arrays.asList("4#12#20261217#7:30#135#85|4#12#20261217#9:15#128#82"),
				store.getUserBloodRecord("bob", "clinic"));
		assertNull(store.getUserBloodRecord("bob", "home"));
	}

	@Test
	public void emptyPressureIsRefusedAndAnEveningReadingAsksFirst() {
		input.findViewById(R.id.next).performClick();
		// An empty systolic value is refused, and nothing is stored for home.
		enter("", "80", 7, 0);
		assertEquals("请输入数据", confirmAlert());
		assertNull(RecordStoreManager.getInstance().getUserBloodRecord("bob", "home"));

		enter("142", "90", 20, 5);
		// 20:05 falls outside the morning window, so a first alert names the 6 to 10 o'clock
		// range; confirming it lets the save go on.
		assertTrue(confirmAlert().contains("6点至10点"));
		assertEquals("成功保存数据", confirmAlert());
		assertEquals(Arrays.asList("4#12#20261217#20:5#142#90"),
				RecordStoreManager.getInstance().getUserBloodRecord("bob", "home"));
	}
}
