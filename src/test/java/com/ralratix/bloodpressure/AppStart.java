/*
 * After Host.prepare and WeatherStandIn.start, builds the chosen activity. It then alternates
 * idling the main looper with looking for newly started threads named "Thread-…", for up to 20
 * seconds, and idles once more. Finally it prints the shown texts and draws the decor view into
 * the PNG.
 */
package com.ralratix.bloodpressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Set;

import standin.WeatherStandIn;

/**
 * Starts one of the app's two programs under Robolectric, as a device would from its launcher:
 * mvn test -Dtest=AppStart -Dactivity=HomeActivity (or MainActivity). Prints the text on the
 * screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.prepare();
		WeatherStandIn.start();
		// Defaults to HomeActivity. The class must sit in the main package and extend Activity, or
		// Class.forName or asSubclass throws.
		String name = System.getProperty("activity", "HomeActivity");
		Class<? extends Activity> cls = Class.forName("com.ralratix.bloodpressure.main." + name).asSubclass(Activity.class);
		// Threads alive before the build are left out, so only threads started afterwards are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// The network threads hand on to each other; the screen is final once none is left.
		long end = System.currentTimeMillis() + 20000;
		boolean busy;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// "Thread-" is the default name Java gives unnamed threads, so only such plain
				// threads keep the loop waiting.
				busy |= !before.contains(t) && t.isAlive() && t.getName().startsWith("Thread-");
			}
			Thread.sleep(50);
		} while (busy && System.currentTimeMillis() < end);
		// This last idle runs whatever the final threads posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("==== " + name);
		print(screen);
		// NATIVE graphics mode makes this draw produce real pixels; the size is the decor view's
		// laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== screenshot: target/screen.png");
	}

	private static void print(View view) {
		// Only shown TextViews with text are printed; buttons are TextViews too, so their labels
		// appear.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		// Walks depth first in child order, so lines come out in view-tree order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
