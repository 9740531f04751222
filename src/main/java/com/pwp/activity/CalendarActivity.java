/*
 * Builds a seven-column grid for the current month and adds it to the layout's flipper, with the
 * year and month in the top text. The grid holds the seven week-day heads, then blank cells up to
 * the first day's week day, then each day's number above its lunar name.
 */
package com.pwp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralratix.bloodpressure.R;
import com.ralratix.bloodpressure.util.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The current month as a grid under the week-day heads, each day with its lunar day.
 */
public class CalendarActivity extends Activity {
	private static final String[] WEEK_HEADS = { "日", "一", "二", "三", "四", "五", "六" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 that the title and
		// getLunarDate expect.
		int month = cal.get(Calendar.MONTH) + 1;
		((TextView) findViewById(R.id.toptext)).setText(year + "年" + month + "月");

		ArrayList<String> cells = new ArrayList<String>();
		for (String head : WEEK_HEADS) {
			cells.add(head);
		}
		// This must come before the blank loop, which reads DAY_OF_WEEK of day 1. For example, a
		// month starting on a Wednesday (DAY_OF_WEEK 4) runs i from 1 to 3, so it gets three
		// blanks at positions 7 to 9.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Blank cells before the first day, so it stands under its week day (Sunday first).
		for (int i = 1; i < cal.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add("");
		}
		LunarCalendar lc = new LunarCalendar();
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			// With isday true, the first day of a lunar month shows the month's name, such as 正月,
			// instead of 初一.
			cells.add(day + "\n" + lc.getLunarDate(year, month, day, true));
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(7);
		// The stock one-line row is restyled in every getView call, because a recycled convertView
		// may come back with any state.
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				cell.setTextSize(13);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 8, 0, 8);
				return cell;
			}
		});
		((ViewFlipper) findViewById(R.id.flipper)).addView(grid);
	}
}
