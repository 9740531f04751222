package com.ralratix.bloodpressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralratix.bloodpressure.db.RecordStoreManager;
import com.ralratix.bloodpressure.frame.Configure;
import com.ralratix.bloodpressure.main.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Each test starts on an empty database in the device's data folder, as a new install would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
	@Before
	public void freshInstall() {
		Host.prepare();
		new File(Host.DATA_DIR, "appDatabase.db").delete();
		new File(Host.DATA_DIR, "appDatabase.db-journal").delete();
		Configure.gDayDatas = new ArrayList<String>();
		Configure.gMonthDatas = new ArrayList<ArrayList<String>>();
		HomeActivity.mWeather = null;
	}

	@After
	public void closeDatabase() {
		if (RecordStoreManager.instance != null) {
			RecordStoreManager.instance.close();
		}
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
}
