package com.ralratix.bloodpressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.frame.Configure;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Each test starts on an empty database in the device's data folder, as a new install would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	@Before
	public void freshInstall() {
		Host.prepare();
		new File(Host.DATA_DIR, "appDatabase.db").delete();
		new File(Host.DATA_DIR, "appDatabase.db-journal").delete();
		Configure.gDayDatas = new ArrayList<String>();
		Configure.gMonthDatas = new ArrayList<ArrayList<String>>();
		HomeActivity.mWeather = null;
		System.clearProperty("weather.data");
	}

	@After
	public void closeDatabase() {
		if (RecordStoreManager.instance != null) {
			RecordStoreManager.instance.close();
		}
	}

	/** The weather stand-in's default data, stubs/weather-data.json, as text. */
	public static String weatherData() throws IOException {
		return new String(Files.readAllBytes(new File("stubs/weather-data.json").toPath()), StandardCharsets.UTF_8);
	}

	/** Makes the weather stand-in answer from the given data until the next test. */
	public static void serveWeather(String json) throws IOException {
		File data = new File("target/weather-data.json");
		Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
		System.setProperty("weather.data", data.getPath());
	}

	/** Runs the main looper until the condition holds, while background threads do their part. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger lifted off the view, as a tap ends: views that act on onTouch see it. */
	public static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap on the middle of the view, sent from the top of its window. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a date (month 0 to 11) in the date dialog on screen and confirms it. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pickTime(int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the alert on screen; confirms it. */
	public static String confirmAlert() {
		AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** UserTable as CreateUserActivity leaves it: names joined by "|". */
	public static void addUsers(String names) {
		RecordStoreManager store = RecordStoreManager.getInstance();
		store.readRecord("UserTable");
		store.insertRecord("UserTable", names);
	}
}
