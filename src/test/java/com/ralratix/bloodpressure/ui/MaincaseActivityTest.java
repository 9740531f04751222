/*
 * Creates a medication plan and reopens it. The path runs from the plan list (MaincaseActivity) to
 * the plan screen (MaincaseTwoActivity) and then to a drug form (NewMaincaseActivity) for each
 * drug. The list and plan controllers are kept, so pause().resume() makes those screens rebuild
 * their rows from stored data after each change. select idles the main looper after a spinner
 * change, so the selection handler has run before the next step reads the form.
 */
package com.ralratix.bloodpressure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MaincaseActivityTest extends AppTestBase {
	ActivityController<MaincaseActivity> plans;
	ActivityController<MaincaseTwoActivity> plan;

	@Before
	public void openNewPlan() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.maincase).performClick();
		// With no plans stored, the list starts with no children, as the next line checks.
		plans = Robolectric.buildActivity(MaincaseActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		assertEquals(0, ((LinearLayout) plans.get().findViewById(R.id.scrollView)).getChildCount());
		plans.get().findViewById(R.id.more).performClick();
		plan = Robolectric.buildActivity(MaincaseTwoActivity.class, shadowOf(plans.get()).getNextStartedActivity()).setup();
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// Spinner selection callbacks are posted, so the looper has to be idled for the form to
		// react.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPlanWithAChosenAndAFreeTextDrugIsSavedAndListed() {
		MaincaseTwoActivity two = plan.get();
		two.findViewById(R.id.dateLayout).performClick();
		// The date layout sets the date later shown split over t1 and t3; touching t4 sets the
		// second date, shown whole in t4.
		pickDate(2027, 0, 31);
		touch(two.findViewById(R.id.t4));
		pickDate(2026, 11, 20);

		two.findViewById(R.id.more).performClick();
		NewMaincaseActivity drug = startNext(two, NewMaincaseActivity.class);
		// Position 1 of each spinner gives the drug, dose, amount and frequency checked later in
		// the first drug row.
		select((Spinner) drug.findViewById(R.id.t5Spinner), 1);
		select((Spinner) drug.findViewById(R.id.t6), 1);
		select((Spinner) drug.findViewById(R.id.t7), 1);
		drug.findViewById(R.id.ok).performClick();
		assertTrue(drug.isFinishing());

		// The added drug only appears after the plan screen rebuilds its rows.
		plan.pause().resume();
		LinearLayout rows = (LinearLayout) two.findViewById(R.id.scrollView);
		// The add row is the last one.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		drug = startNext(two, NewMaincaseActivity.class);
		Spinner names = (Spinner) drug.findViewById(R.id.t5Spinner);
		// The last name entry is the free-text choice, which shows the t66 dose field beside the
		// t55 name field.
		select(names, names.getCount() - 1);
		assertEquals(View.VISIBLE, drug.findViewById(R.id.t66).getVisibility());
		((EditText) drug.findViewById(R.id.t55)).setText("自备降压药");
		((EditText) drug.findViewById(R.id.t66)).setText("10mg");
		drug.findViewById(R.id.ok).performClick();
		// A free-text drug keeps its name when its dose is left empty.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		drug = startNext(two, NewMaincaseActivity.class);
		names = (Spinner) drug.findViewById(R.id.t5Spinner);
		select(names, 1);
		// Choosing a listed drug and then the free-text entry still gives an empty dose, as the
		// row check for this drug shows.
		select(names, names.getCount() - 1);
		((EditText) drug.findViewById(R.id.t55)).setText("中药");
		drug.findViewById(R.id.ok).performClick();

		plan.pause().resume();
		// date, line, then a line and a row for each drug.
		View first = rows.getChildAt(3);
		assertEquals("氨氯地平片", text(first, R.id.t3));
		assertEquals("5mg", text(first, R.id.t4));
		assertEquals("1片/次", text(first, R.id.t5));
		assertEquals("1次/每日", text(first, R.id.t6));
		assertEquals("自备降压药", text(rows.getChildAt(5), R.id.t3));
		assertEquals("10mg", text(rows.getChildAt(5), R.id.t4));
		assertEquals("中药", text(rows.getChildAt(7), R.id.t3));
		assertEquals("", text(rows.getChildAt(7), R.id.t4));

		two.findViewById(R.id.ok).performClick();
		assertEquals("降压方案保存成功！", ShadowToast.getTextOfLatestToast());
		plans.pause().resume();
		LinearLayout list = (LinearLayout) plans.get().findViewById(R.id.scrollView);
		// The plan list holds one plan row after its first child.
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		// The list row shows the first two drug names, then the second date as year-month, day and
		// weekday.
		assertEquals("氨氯地平片", text(row, R.id.t1));
		assertEquals("自备降压药", text(row, R.id.t2));
		assertEquals("2026-12", text(row, R.id.t4));
		assertEquals("20", text(row, R.id.t5));
		assertEquals("星期日", text(row, R.id.t6));

		row.performClick();
		Intent open = shadowOf(plans.get()).getNextStartedActivity();
		// Reopening with the intent the row click started loads the stored plan into the plan
		// screen.
		MaincaseTwoActivity saved = Robolectric.buildActivity(MaincaseTwoActivity.class, open).setup().get();
		assertEquals("2027", text(saved, R.id.t1));
		assertEquals("31", text(saved, R.id.t3));
		assertEquals("2026-12-20", text(saved, R.id.t4));
		assertEquals("自备降压药", text(((LinearLayout) saved.findViewById(R.id.scrollView)).getChildAt(5), R.id.t3));

		// A changed date of a saved plan is kept, in the same row.
		touch(saved.findViewById(R.id.t4));
		// Changing the second date and saving updates the existing row: the list keeps two
		// children and shows day 24 and its weekday.
		pickDate(2026, 11, 24);
		saved.findViewById(R.id.ok).performClick();
		plans.pause().resume();
		assertEquals(2, list.getChildCount());
		assertEquals("24", text(list.getChildAt(1), R.id.t5));
		assertEquals("星期四", text(list.getChildAt(1), R.id.t6));
	}

	@Test
	public void aPlanWithoutItsDatesIsNotSaved() {
		// Saving with no dates set shows an empty-time toast and stores no plan.
		plan.get().findViewById(R.id.ok).performClick();
		assertEquals("时间不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RecordStoreManager.getInstance().getAllMedicationOneRecord().size());
	}
}
